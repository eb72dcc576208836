/*
 * Accessors for a logged-in user's data: profile, published date, photos and access token.
 */
package com.ixvelio.slq.core.auth.model;

import com.ixvelio.slq.sdk.model.dto.DatingDTO;
import com.ixvelio.slq.sdk.model.dto.PhotoDTO;
import com.ixvelio.slq.sdk.model.dto.UserInfoDTO;

import java.util.List;

/**
 * 授权信息
 */
public interface IAuthInfo {

    UserInfoDTO getUserInfoDTO();

    DatingDTO getDatingDTO();

    List<PhotoDTO> getPhotoDTOs();

    String getAccessToken();
}

/*
 * Carries one photo's id, image address, uuid, review and visibility codes and creation time;
 * Serializable, so it can go through Java serialization.
 */
package com.ixvelio.slq.sdk.model.dto;

import java.io.Serializable;

/**
 * 照片DTO
 */
public class PhotoDTO implements Serializable {

    /**
     * No counterpart in PhotoEO, so a TransUtils copy to it drops this value.
     */
    private String photoId;		// 照片ID
    private String imageURL;		// 图片地址
    private String uuid;		// 唯一标识
    /**
     * int here but Integer in PhotoEO: an unset value is written as 0 rather than skipped.
     */
    private int checkStatus;		// 审核状态 PhotoCheckStatus
    private int lookAuthority;		// 查看权限 PhotoPower
    /**
     * Long here, Double in PhotoEO; TransUtils turns 1500 into 1500.0 and back again.
     */
    private Long createTime;		// 创建时间(毫秒)

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }

    public int getLookAuthority() {
        return lookAuthority;
    }

    public void setLookAuthority(int lookAuthority) {
        this.lookAuthority = lookAuthority;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }
}

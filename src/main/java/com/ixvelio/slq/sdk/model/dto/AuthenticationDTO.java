package com.ixvelio.slq.sdk.model.dto;

/**
 * 认证申请DTO(ApplyAuthenRequest的参数)
 */
public class AuthenticationDTO {

}

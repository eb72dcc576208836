package com.ixvelio.slq.sdk.model.dto;

/**
 * 投诉DTO(ComplainRequest的参数)
 */
public class ComplainDTO {

}

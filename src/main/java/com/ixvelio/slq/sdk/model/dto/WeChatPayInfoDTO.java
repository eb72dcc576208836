package com.ixvelio.slq.sdk.model.dto;

/**
 * 微信预支付信息DTO(order/weixprepay)
 */
public class WeChatPayInfoDTO {

}

package com.ixvelio.slq.sdk.model.dto;

/**
 * 商品信息DTO(goods/query的列表元素)
 */
public class GoodsInfoDTO {

}

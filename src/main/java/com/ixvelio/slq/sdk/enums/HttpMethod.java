package com.ixvelio.slq.sdk.enums;

/**
 * 发送的HttpMethod
 */
public enum HttpMethod {
    /**
     * GET
     */
    GET,
    /**
     * POST
     */
    POST,
    /**
     * DELETE
     */
    DELETE,
    /**
     * PUT
     */
    PUT
}

/*
 * Names the push providers; BAUDUYUN is the only one.
 */
package com.ixvelio.slq.core.push.enums;

/**
 * 推送服务商
 */
public enum PushType {
    BAUDUYUN
}

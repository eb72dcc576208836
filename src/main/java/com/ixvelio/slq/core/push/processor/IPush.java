package com.ixvelio.slq.core.push.processor;

import com.ixvelio.slq.core.push.enums.PushType;

/**
 *  推送接口。支持多家推送服务商的实现
 */
public interface IPush {
    /**
     * 获取推送服务商代码
     *
     * @return
     */
    public PushType getPushType();

    /**
     * 推送接口
     */
    public void push();

    /**
     * 停止推送。
     */

    public void stop();
}

package com.ixvelio.slq.core.pay.model;

import android.app.Activity;

import com.ixvelio.slq.core.pay.enums.PayResult;

/**
 * 一笔支付的信息，由对应的支付平台完成支付
 */
public interface IPayInfo {

    /**
     * 在调用线程上支付，返回平台同步给出的结果
     */
    PayResult pay(Activity activity);
}

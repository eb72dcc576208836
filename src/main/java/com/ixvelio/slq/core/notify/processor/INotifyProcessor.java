/*
 * Handles one received notification. LetterProcessor and OtherProcessor implement it.
 */
package com.ixvelio.slq.core.notify.processor;

import com.ixvelio.slq.core.notify.model.INotify;

/**
 * 通知处理器
 */
public interface INotifyProcessor {

    void process(INotify notify);
}

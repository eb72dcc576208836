/*
 * Handles a letter notification by first fetching that conversation's letters from the server on
 * the calling thread. It then delegates to OtherProcessor to save the notification and broadcast.
 */
package com.ixvelio.slq.core.notify.processor.impl;

import com.ixvelio.slq.common.utils.RequestUtils;
import com.ixvelio.slq.core.notify.model.INotify;
import com.ixvelio.slq.data.eo.NotifyEO;
import com.ixvelio.slq.data.utils.TransUtils;
import com.ixvelio.slq.sdk.exception.HttpEngineException;
import com.ixvelio.slq.view.ui.GmSlqApplication;

/**
 * 私信通知处理器：先同步该对话的私信到本地，再像其它通知一样保存并广播
 */
public class LetterProcessor extends OtherProcessor {

    @Override
    public void process(INotify notify) {
        NotifyEO notifyEO = TransUtils.Transform(notify, NotifyEO.class);
        try {
            // The fetch completes before super.process, so the MSG_UPDATE broadcast is sent only
            // after it finishes.
            RequestUtils.getSelfLetterList(GmSlqApplication.getContext(), notifyEO.getFromUid(),
                    notifyEO.getRefUid(), notifyEO.getApplyUid());
        } catch (HttpEngineException e) {
            // A failed fetch is only printed, so the notification is still saved and broadcast.
            e.printStackTrace();
        }
        super.process(notify);
    }
}

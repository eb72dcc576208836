/*
 * Saves a notification into the local notify table and tells the UI to refresh. It converts the
 * notification to a NotifyEO, negates its unread count and prefixes image paths with the server
 * root. It then updates the existing row by notify id or inserts a new one. Finally it sets
 * Main_QUERY_FROM_LOCAL in preferences and broadcasts MSG_UPDATE. It reads AuthCore's uid, so it
 * needs a logged-in user.
 */
package com.ixvelio.slq.core.notify.processor.impl;

import android.content.Intent;

import com.ixvelio.slq.common.ConfigureContants;
import com.ixvelio.slq.common.utils.SharedPreferencesUtils;
import com.ixvelio.slq.core.auth.AuthCore;
import com.ixvelio.slq.core.notify.model.INotify;
import com.ixvelio.slq.core.notify.processor.INotifyProcessor;
import com.ixvelio.slq.data.DataFactory;
import com.ixvelio.slq.data.IDataDAO;
import com.ixvelio.slq.data.enums.DataType;
import com.ixvelio.slq.data.eo.NotifyEO;
import com.ixvelio.slq.data.utils.TransUtils;
import com.ixvelio.slq.view.ui.GmSlqApplication;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 默认通知处理器：通知存入本地消息表（与 RequestUtils.getSelfMsgList 相同），然后广播 MSG_UPDATE
 */
public class OtherProcessor implements INotifyProcessor {

    @Override
    public void process(INotify notify) {
        NotifyEO notifyEO = TransUtils.Transform(notify, NotifyEO.class);
        // 未读数取反后保存
        notifyEO.setUnReadCount(-notifyEO.getUnReadCount());
        if (notifyEO.getFromAvatarURL() != null) {
            // The prefix is joined without adding a slash, so a path /a.jpg becomes FILE_PREFIX
            // followed by /a.jpg. A null path stays null.
            notifyEO.setFromAvatarURL(ConfigureContants.FILE_PREFIX + notifyEO.getFromAvatarURL());
        }
        // 关联用户为登陆用户时,RefImageURL存登陆用户头像,否则补全HTTP图片地址
        if (AuthCore.instance().getAuthInfo().getUserInfoDTO().getUid().equals(notifyEO.getRefUid())) {
            notifyEO.setRefImageURL(AuthCore.instance().getAuthInfo().getUserInfoDTO().getAvatarURL());
        } else if (notifyEO.getRefImageURL() != null) {
            // Only a non-null path from another user gets the server prefix.
            notifyEO.setRefImageURL(ConfigureContants.FILE_PREFIX + notifyEO.getRefImageURL());
        }
        IDataDAO<NotifyEO, String> dataDAO = new DataFactory().getDataDAO(
                GmSlqApplication.getContext(), DataType.NOTIFY);
        // An existing row is updated in place. Null image URLs are left out of the map, so the
        // stored images are kept.
        if (dataDAO.isExist(notifyEO)) {
            Map<String, Object> updateMap = new HashMap<String, Object>();
            updateMap.put("CONTENT", notifyEO.getContent());
            updateMap.put("NOTIFYDATATIME", notifyEO.getNotifyDateTime());
            if (notifyEO.getFromAvatarURL() != null) {
                updateMap.put("FROMAVATARURL", notifyEO.getFromAvatarURL());
            }
            if (notifyEO.getRefImageURL() != null) {
                updateMap.put("REFIMAGEURL", notifyEO.getRefImageURL());
            }
            updateMap.put("FROMNICK", notifyEO.getFromNick());
            // The negated count replaces the stored value rather than adding to it. A count of 3
            // is stored as -3.
            updateMap.put("UNREADCOUNT", notifyEO.getUnReadCount());
            // The update is keyed by notifyId alone.
            dataDAO.updateSQL(updateMap, Collections.singletonList(notifyEO.getNotifyId()));
        } else {
            dataDAO.insert(notifyEO);
        }
        // The flag is committed before the broadcast, so any receiver that reads it already sees
        // true.
        SharedPreferencesUtils.getInstance().put("Main_QUERY_FROM_LOCAL", true).commit();
        GmSlqApplication.getContext().sendBroadcast(new Intent("MSG_UPDATE"));
    }
}

/*
 * Process-wide singleton that holds a thread-safe key/value cache, computes request signatures and
 * sends stored private messages in the background. upLoadLetter converts a LetterEO to a LetterDTO
 * and posts it through HttpEngine on ThreadPoolEngine. On a 200 code it marks the local row as
 * uploaded and broadcasts MSG_UPDATE. Signing reads AuthCore's current auth info, so it needs a
 * logged-in user.
 */
package com.ixvelio.slq.core;

import android.content.Intent;

import com.ixvelio.slq.common.enums.MessageType;
import com.ixvelio.slq.core.auth.AuthCore;
import com.ixvelio.slq.core.auth.model.impl.SLQAuthInfoImpl;
import com.ixvelio.slq.core.thread.CustomRunnable;
import com.ixvelio.slq.core.thread.ThreadPoolEngine;
import com.ixvelio.slq.data.eo.LetterEO;
import com.ixvelio.slq.data.utils.DBUtils;
import com.ixvelio.slq.data.utils.TransUtils;
import com.ixvelio.slq.sdk.core.HttpEngine;
import com.ixvelio.slq.sdk.exception.HttpEngineException;
import com.ixvelio.slq.sdk.model.dto.LetterDTO;
import com.ixvelio.slq.sdk.model.request.PostLetterRequest;
import com.ixvelio.slq.sdk.model.response.PostLetterResponse;
import com.ixvelio.slq.view.ui.GmSlqApplication;

import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 应用核心：进程内缓存、请求签名、私信上传
 */
public class AppCore {

    private static AppCore instance;

    /**
     * The synchronized map lets pool threads and the UI thread read and write together without
     * corrupting it. Entries are stored as given and never expire.
     */
    private Map<String, Object> cacheMap = Collections.synchronizedMap(new HashMap<String, Object>());

    private AppCore() {
    }

    public static AppCore instance() {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads from both creating one.
        if (instance == null) {
            synchronized (AppCore.class) {
                if (instance == null) {
                    instance = new AppCore();
                }
            }
        }
        return instance;
    }

    public void setCacheMap(String key, Object value) {
        cacheMap.put(key, value);
    }

    public Object getCacheMap(String key) {
        return cacheMap.get(key);
    }

    /**
     * 请求签名：MD5(uid + timestamp + accessToken) 的小写十六进制
     */
    public String generateSign(String timestamp) {
        SLQAuthInfoImpl authInfo = AuthCore.instance().getAuthInfo();
        // The parts are joined without separators. For example, uid 12, timestamp 1000 and token
        // abc give 121000abc.
        String source = authInfo.getUserInfoDTO().getUid() + timestamp + authInfo.getAccessToken();
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes("UTF-8"));
            StringBuilder sign = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0 to 255 so that negative bytes print as two
                // hex digits; -1 becomes ff. The 16 MD5 bytes give 32 characters.
                sign.append(String.format("%02x", b & 0xff));
            }
            return sign.toString();
        } catch (Exception e) {
            // The platform is required to provide MD5 and UTF-8. The checked exceptions are
            // rethrown unchecked.
            throw new RuntimeException(e);
        }
    }

    /**
     * 在线程池中发送本地已保存的私信（图片私信上传本地图片文件），成功后标记为已上传并广播 MSG_UPDATE
     */
    public void upLoadLetter(final LetterEO letterEO) {
        ThreadPoolEngine.getInstance().submit(new CustomRunnable() {
            @Override
            public void run() {
                PostLetterRequest request = new PostLetterRequest();
                LetterDTO letterDTO = TransUtils.Transform(letterEO, LetterDTO.class);
                // For a picture letter, the stored imageURL is a local path. It is sent as the
                // file to upload and cleared from the DTO.
                if (letterEO.getMediaType() == MessageType.Picture.getTypeCode()) {
                    letterDTO.setImageURL(null);
                    request.setFilePath(letterEO.getImageURL());
                }
                request.setLetter(letterDTO);
                try {
                    PostLetterResponse response = new HttpEngine<PostLetterRequest, PostLetterResponse>()
                            .syncRequest(request, PostLetterResponse.class);
                    // Only the string code 200 counts as success. Any other response leaves
                    // HASUPLOAD unchanged, so the letter stays marked as unsent.
                    if (response != null && "200".equals(response.getCode())) {
                        // The update is matched by the letter's UUID, bound as a parameter.
                        DBUtils.instance().getWritableDatabase().execSQL(
                                "UPDATE " + DBUtils.T_SLQ_LETTER + " SET HASUPLOAD=1 WHERE UUID=?",
                                new Object[]{letterEO.getUuid()});
                        GmSlqApplication.getContext().sendBroadcast(new Intent("MSG_UPDATE"));
                    }
                } catch (HttpEngineException e) {
                    // Failures are only printed and are not retried here.
                    e.printStackTrace();
                }
            }
        });
    }
}

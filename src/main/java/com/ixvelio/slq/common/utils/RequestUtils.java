/*
 * Static helpers that talk to the server through the SDK HttpEngine and copy the results into the
 * app's local state. Each method builds one request, calls syncRequest and treats only a non-null
 * response whose code is "200" as success. On success it prefixes server-relative file paths with
 * ConfigureContants.FILE_PREFIX and stores the result in the AuthCore session, a DataFactory DAO
 * table, the AppCore cache map or SharedPreferences, sometimes sending a broadcast. login and
 * registerUser put a user into AuthCore; getSelfData, getSelfPhotoList and getSelfMsgList read
 * that user's uid from AuthCore, so they need one of those to have run first. An
 * HttpEngineException from any request propagates to the caller, and any steps after it are
 * skipped.
 */
package com.ixvelio.slq.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.ixvelio.slq.common.ConfigureContants;
import com.ixvelio.slq.common.Page;
import com.ixvelio.slq.common.enums.FetchDataType;
import com.ixvelio.slq.common.enums.FileType;
import com.ixvelio.slq.common.enums.MessageBoxType;
import com.ixvelio.slq.common.enums.PhotoCheckStatus;
import com.ixvelio.slq.common.enums.PhotoPower;
import com.ixvelio.slq.core.AppCore;
import com.ixvelio.slq.core.auth.AuthCore;
import com.ixvelio.slq.core.auth.model.impl.SLQAuthInfoImpl;
import com.ixvelio.slq.data.DataFactory;
import com.ixvelio.slq.data.IDataDAO;
import com.ixvelio.slq.data.enums.DataType;
import com.ixvelio.slq.data.eo.FollowEO;
import com.ixvelio.slq.data.eo.LetterEO;
import com.ixvelio.slq.data.eo.NotifyEO;
import com.ixvelio.slq.data.eo.PhotoEO;
import com.ixvelio.slq.data.utils.TransUtils;
import com.ixvelio.slq.sdk.core.HttpEngine;
import com.ixvelio.slq.sdk.exception.HttpEngineException;
import com.ixvelio.slq.sdk.model.dto.ApplyDTO;
import com.ixvelio.slq.sdk.model.dto.DatingDTO;
import com.ixvelio.slq.sdk.model.dto.FollowDTO;
import com.ixvelio.slq.sdk.model.dto.LetterDTO;
import com.ixvelio.slq.sdk.model.dto.NotifyDTO;
import com.ixvelio.slq.sdk.model.dto.PhotoDTO;
import com.ixvelio.slq.sdk.model.dto.SessionDTO;
import com.ixvelio.slq.sdk.model.dto.UserInfoDTO;
import com.ixvelio.slq.sdk.model.request.AddFollowRequest;
import com.ixvelio.slq.sdk.model.request.AuthCodeRequest;
import com.ixvelio.slq.sdk.model.request.CodeLoginRequest;
import com.ixvelio.slq.sdk.model.request.GetMyPhotoRequest;
import com.ixvelio.slq.sdk.model.request.GetNotifyListRequest;
import com.ixvelio.slq.sdk.model.request.OpenBoxRequest;
import com.ixvelio.slq.sdk.model.request.PhotostateRequest;
import com.ixvelio.slq.sdk.model.request.QueryFollowRequest;
import com.ixvelio.slq.sdk.model.request.QueryLetterRequest;
import com.ixvelio.slq.sdk.model.request.QueryUserInfoRequest;
import com.ixvelio.slq.sdk.model.request.RegisterRequest;
import com.ixvelio.slq.sdk.model.request.RoomDatingRequest;
import com.ixvelio.slq.sdk.model.request.UnFollowRequest;
import com.ixvelio.slq.sdk.model.request.UploadRequest;
import com.ixvelio.slq.sdk.model.response.AddFollowResponse;
import com.ixvelio.slq.sdk.model.response.AuthCodeResponse;
import com.ixvelio.slq.sdk.model.response.CodeLoginResponse;
import com.ixvelio.slq.sdk.model.response.GetMyPhotoResponse;
import com.ixvelio.slq.sdk.model.response.GetNotifyListResponse;
import com.ixvelio.slq.sdk.model.response.OpenBoxResponse;
import com.ixvelio.slq.sdk.model.response.PhotostateResponse;
import com.ixvelio.slq.sdk.model.response.QueryFollowResponse;
import com.ixvelio.slq.sdk.model.response.QueryLetterResponse;
import com.ixvelio.slq.sdk.model.response.QueryUserInfoResponse;
import com.ixvelio.slq.sdk.model.response.RegisterResponse;
import com.ixvelio.slq.sdk.model.response.RoomDatingResponse;
import com.ixvelio.slq.sdk.model.response.UnFollowResponse;
import com.ixvelio.slq.sdk.model.response.UploadResponse;
import com.ixvelio.slq.view.ui.GmSlqApplication;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Holds no instance state. Every method creates its own HttpEngine and request, so calls do not
 * share request objects; they share only the AuthCore, AppCore, DAO and preference state they
 * write.
 */
public class RequestUtils {

    /**
     * Log tag passed to LogUtils and android.util.Log throughout the class.
     */
    private static final String TAG = "---------RequestUtils----------";
    /**
     * 方法说明:用户登陆，注册接口
     *
     * @param phone   电话号码
     * @param code    登陆验证码
     * @param context 上下文
     * @return 返回登陆是否成功
     * @throws HttpEngineException HTTP请求过程中发生的异常
     */
    public static boolean login(String phone, String code, Context context) throws HttpEngineException {
        // A new engine is created for each call and bound to the login request and response types.
        HttpEngine<CodeLoginRequest, CodeLoginResponse> codeLoginService =
                new HttpEngine<CodeLoginRequest, CodeLoginResponse>();
        CodeLoginRequest codeLoginRequest = new CodeLoginRequest();
        codeLoginRequest.setPhone(phone);
        codeLoginRequest.setVerifyCode(code);
        CodeLoginResponse codeLoginResponse =
                codeLoginService.syncRequest(codeLoginRequest, CodeLoginResponse.class);
        // Any other outcome (null response or a code other than "200") returns false and leaves
        // the session and local tables untouched.
        if (codeLoginResponse != null && "200".equals(codeLoginResponse.getCode())) {
            LogUtils.getInstance().outPut(TAG, "用户登录成功");
            // Local user data is cleared through SlqUtils before the new token and user info are
            // stored, so the sync calls below write into cleared storage.
            SlqUtils.clearUserDAO();
            // The existing auth info object is updated in place and then passed back to
            // AuthCore.logined, which registers it as the signed-in session.
            SLQAuthInfoImpl authInfo = AuthCore.instance().getAuthInfo();
            authInfo.setAccessToken(codeLoginResponse.getAuthkey());
            authInfo.setUserInfoDTO(codeLoginResponse.getUserInfo());
            AuthCore.instance().logined(authInfo);
            // 登陆成功,立即同步相册,动态,个人信息,关注,消息
            getSelfPhotoList(context);
            getSelfData();
            getSelfInfo();
            getSelfFollowList(context);
            getSelfMsgList(context);
            return true;
        }
        return false;
    }

    /**
     * 方法说明:请求服务器端发送验证码到指定手机号上
     *
     * @param phone 电话号码
     * @throws HttpEngineException HTTP请求过程中发生的异常
     */
    public static boolean getLoginCode(String phone) throws HttpEngineException {

        // Asks the server to send a verification code to the given number for use with login.
        HttpEngine<AuthCodeRequest, AuthCodeResponse> authCodeHttpEngine =
                new HttpEngine<AuthCodeRequest, AuthCodeResponse>();
        AuthCodeRequest authCodeRequest = new AuthCodeRequest();
        authCodeRequest.setPhone(phone);
        AuthCodeResponse authCodeResponse = authCodeHttpEngine.syncRequest(authCodeRequest,
                AuthCodeResponse.class);
        // true only when the server answers with code "200"; a null response gives false.
        if (authCodeResponse != null
                && authCodeResponse.getCode().equals("200")) {
            return true;
        }
        return false;
    }

    /**
     * 方法说明:获取用户个人信息
     *
     * @throws HttpEngineException HTTP请求过程中发生的异常
     */

    public static void getSelfInfo() throws HttpEngineException {
        // HTTP请求服务端,获取用户信息
        HttpEngine<QueryUserInfoRequest, QueryUserInfoResponse> queryUserInfoHttpEngine =
                new HttpEngine<QueryUserInfoRequest, QueryUserInfoResponse>();
        // No fields are set on this request; the method only sets something from the response.
        QueryUserInfoRequest queryUserInfoRequest = new QueryUserInfoRequest();
        QueryUserInfoResponse queryUserInfoResponse =
                queryUserInfoHttpEngine.syncRequest(queryUserInfoRequest,
                        QueryUserInfoResponse.class);
        if (queryUserInfoResponse != null
                && "200".equals(queryUserInfoResponse.getCode())) {
            // The server returns relative paths. Each non-null one gets FILE_PREFIX in front; for
            // example an avatar path "a/1.jpg" becomes FILE_PREFIX + "a/1.jpg". Null paths stay
            // null.
            UserInfoDTO resUserInfoDTO = queryUserInfoResponse.getUserInfoDTO();
            if (resUserInfoDTO.getAvatarURL() != null) {
                resUserInfoDTO.setAvatarURL(ConfigureContants.FILE_PREFIX
                        + resUserInfoDTO.getAvatarURL());
            }

            if (resUserInfoDTO.getBackImageURL() != null) {
                resUserInfoDTO.setBackImageURL(ConfigureContants.FILE_PREFIX
                        + resUserInfoDTO.getBackImageURL());
            }

            if (resUserInfoDTO.getAuthAudioURL() != null) {
                resUserInfoDTO.setAuthAudioURL(ConfigureContants.FILE_PREFIX
                        + resUserInfoDTO.getAuthAudioURL());
            }

            if (resUserInfoDTO.getAuthVideoImageURL() != null) {
                resUserInfoDTO.setAuthVideoImageURL(ConfigureContants.FILE_PREFIX
                        + resUserInfoDTO.getAuthVideoImageURL());
            }

            if (resUserInfoDTO.getAuthVideoURL() != null) {
                resUserInfoDTO.setAuthVideoURL(ConfigureContants.FILE_PREFIX
                        + resUserInfoDTO.getAuthVideoURL());
            }
            // The whole cached UserInfoDTO is replaced by the server copy, so any local-only
            // change to the old object is lost.
            SLQAuthInfoImpl slqAuthInfoImpl = AuthCore.instance().getAuthInfo();
            slqAuthInfoImpl.setUserInfoDTO(resUserInfoDTO);
            AuthCore.instance().logined(slqAuthInfoImpl);
        }

    }

    /**
     * 方法说明:获取用户动态
     *
     * @throws HttpEngineException HTTP请求过程中发生的异常
     */
    public static void getSelfData() throws HttpEngineException {
        // Fetches the signed-in user's dating record and stores it on the auth info.
        HttpEngine<RoomDatingRequest, RoomDatingResponse> roomDatingHttpEngine =
                new HttpEngine<RoomDatingRequest, RoomDatingResponse>();
        RoomDatingRequest roomDatingRequest = new RoomDatingRequest();
        // Requests the first page of 10 (fetch type Before, index 0) for the current user's uid.
        // The uid comes from AuthCore, so this needs a logged-in user with user info set.
        roomDatingRequest.setFetchType(FetchDataType.Before);
        roomDatingRequest.setIndex(0L);
        roomDatingRequest.setPageSize(10);
        roomDatingRequest.setUid(AuthCore.instance().getAuthInfo().getUserInfoDTO().getUid());
        RoomDatingResponse roomDatingResponse =
                roomDatingHttpEngine.syncRequest(roomDatingRequest, RoomDatingResponse.class);
        if (roomDatingResponse != null
                && "200".equals(roomDatingResponse.getCode())) {
            // The cached dating is replaced only when the response contains one. A null dating
            // keeps whatever was cached before.
            if (roomDatingResponse.getDating() != null) {
                SLQAuthInfoImpl slqAuthInfoImpl = AuthCore.instance().getAuthInfo();
                slqAuthInfoImpl.setDatingDTO(roomDatingResponse.getDating());
                AuthCore.instance().logined(slqAuthInfoImpl);
            }
        }

    }

    /**
     * @param context 上下文
     * @throws HttpEngineException
     * @功能描述: 批量取收藏数据
     */
    public static void getSelfFollowList(Context context) throws HttpEngineException {
        // Rebuilds the local FOLLOW table from the first page of the server's follow list.
        HttpEngine<QueryFollowRequest, QueryFollowResponse> queryFollowHttpEngine =
                new HttpEngine<QueryFollowRequest, QueryFollowResponse>();
        QueryFollowRequest queryFollowRequest = new QueryFollowRequest();
        // Only one page of 10 entries is fetched (Before, index 0), so the local table holds at
        // most 10 follows after this call.
        queryFollowRequest.setFetchType(FetchDataType.Before);
        queryFollowRequest.setIndex(0L);
        queryFollowRequest.setPageSize(10);
        QueryFollowResponse queryFollowResponse =
                queryFollowHttpEngine.syncRequest(queryFollowRequest, QueryFollowResponse.class);

        if (queryFollowResponse != null
                && "200".equals(queryFollowResponse.getCode())) {
            LogUtils.getInstance().outPut(TAG,
                    "关注query----" + new Gson().toJson(queryFollowResponse));
            // The page and its data list are read without null checks, so a 200 response is
            // expected to carry both.
            Page<FollowDTO> followPage = queryFollowResponse.getPage();
            List<FollowDTO> followDTOs = followPage.getData();
            DataFactory dataFactory = new DataFactory();
            IDataDAO<FollowEO, String> followDAOImpl = dataFactory.getDataDAO(context,
                    DataType.FOLLOW);
            // The table is emptied only after a successful response. A failed request leaves the
            // old rows in place. An exception thrown inside the loop leaves a partly filled table.
            followDAOImpl.deleteAll(); // 先清除本地数据库
            for (int i = 0; i < followDTOs.size(); i++) {
                FollowEO followEO = TransUtils.Transform(followDTOs.get(i), FollowEO.class);
                // Every row here came from the server's follow list, so each is marked as
                // followed.
                followEO.setHasFollow(true);
                // The avatar is prefixed only when it is non-blank, so empty paths are stored as
                // they came.
                if (!StringUtils.isBlank(followEO.getAvatarURL())) {
                    followEO.setAvatarURL(ConfigureContants.FILE_PREFIX + followEO.getAvatarURL());
                }
                // This log line calls isExist separately from the check below, so the existence
                // query runs twice per entry.
                Log.i(TAG, "==IsExist==" + String.valueOf(followDAOImpl.isExist(followEO)));
                // Skips an entry already present, so a duplicate within the page is inserted only
                // once.
                if (!followDAOImpl.isExist(followEO)) {
                    followDAOImpl.insert(followEO);
                }
            }
            // The flag is set only after a successful rebuild. A failed request leaves it
            // unchanged.
            SharedPreferencesUtils.getInstance().put(
                    "MAIN_QUERY_FROM_LOCAL_FOLLOW", true);

        }
    }

    /**
     * @param context 安卓系统上下文
     * @throws HttpEngineException
     * @功能描述: 批量取相册数据
     */
    public static void getSelfPhotoList(Context context) throws HttpEngineException {
        // Replaces the local PHOTO table with the latest page of the user's own album.
        HttpEngine<GetMyPhotoRequest, GetMyPhotoResponse> getMyPhotoHttpEngine = new HttpEngine<GetMyPhotoRequest, GetMyPhotoResponse>();
        GetMyPhotoRequest getMyPhotoRequest = new GetMyPhotoRequest();
        // Fetch type After with the current time in milliseconds as the index, up to 20 photos,
        // for the logged-in uid.
        getMyPhotoRequest.setFetchType(FetchDataType.After);
        getMyPhotoRequest.setIndex(new Date().getTime());
        getMyPhotoRequest.setUID(AuthCore.instance().getAuthInfo().getUserInfoDTO().getUid());
        getMyPhotoRequest.setPageSize(20);
        LogUtils.getInstance().outPut("==BrowseBaseActivity==", "执行网路连接");
        GetMyPhotoResponse getMyPhotoResponse = getMyPhotoHttpEngine
                .syncRequest(getMyPhotoRequest, GetMyPhotoResponse.class);
        LogUtils.getInstance().outPut(TAG,
                "==BrowseBaseActivity==" + new Gson().toJson(getMyPhotoResponse));
        // HTTP请求成功,并返回相册数据
        if (getMyPhotoResponse != null
                && "200".equals(getMyPhotoResponse.getCode())) {
            // getPage() is dereferenced directly; a 200 response is expected to include a page.
            List<PhotoDTO> photoDTOs = getMyPhotoResponse.getPage().getData();

            DataFactory photoDataFactory = new DataFactory();
            IDataDAO<PhotoEO, String> photoDataDAO = photoDataFactory.getDataDAO(context,
                    DataType.PHOTO);
            // 每次取相册时,先清空本地缓存
            photoDataDAO.deleteAll();
            // A null or empty list still leaves the table emptied by the deleteAll above.
            if (photoDTOs != null && photoDTOs.size() > 0) {
                for (int i = 0; i < photoDTOs.size(); i++) {
                    // The prefix is written onto the DTO before TransUtils.Transform, so the
                    // PhotoEO copy already holds the full URL. Unlike the other methods, no null
                    // check is made here.
                    photoDTOs.get(i).setImageURL(
                            ConfigureContants.FILE_PREFIX + photoDTOs.get(i).getImageURL());

                    PhotoEO photoEO = TransUtils.Transform(photoDTOs.get(i), PhotoEO.class);
                    photoDataDAO.insert(photoEO);
                }

            }

        }
    }

    /**
     * @param context 安卓系统上下文
     * @return 是否取到了通知数据
     * @throws HttpEngineException
     * @功能描述: 取通知列表并存入本地数据库
     */

    public static boolean getSelfMsgList(Context context) throws HttpEngineException {

        // Fetches the latest notifications, publishes the unread total and merges each entry into
        // the local NOTIFY table.
        HttpEngine<GetNotifyListRequest, GetNotifyListResponse> notifyHttpEngine = new HttpEngine<GetNotifyListRequest, GetNotifyListResponse>();
        GetNotifyListRequest notifyRequest = new GetNotifyListRequest();
        // Index is the current time in milliseconds, with a page of 10.
        notifyRequest.setFetchType(FetchDataType.After); // 取后面的数据方式
        notifyRequest.setIndex(new Date().getTime());
        notifyRequest.setPageSize(10);
        GetNotifyListResponse notifyResponse = notifyHttpEngine.syncRequest(notifyRequest,
                GetNotifyListResponse.class);
        if (notifyResponse != null
                && "200".equals(notifyResponse.getCode())) {
            // The unread total is cached and "MSG_UPDATE" is broadcast before the list is
            // processed, so listeners get the new count even when the page is empty.
            AppCore.instance().setCacheMap("unReadMsgCount", notifyResponse.getAllUnReadCountKey());
            Intent userIntent = new Intent("MSG_UPDATE");
            GmSlqApplication.getContext().sendBroadcast(userIntent);

            // page.getData() is read without a null check on page.
            Page<NotifyDTO> page = notifyResponse.getPage();
            List<NotifyDTO> listData = page.getData();
            if (listData != null && listData.size() > 0) {
                for (int i = 0; i < listData.size(); i++) {
                    NotifyEO notifyEO = TransUtils.Transform(listData.get(i), NotifyEO.class);
                    // The unread count is stored negated: a server count of 3 is saved as -3. The
                    // update branch below writes this negated value as well.
                    notifyEO.setUnReadCount(-notifyEO.getUnReadCount());
                    // A DAO is created for each entry, using the application context rather than
                    // the context parameter.
                    DataFactory dataFactory = new DataFactory();
                    IDataDAO<NotifyEO, String> dataDAO = dataFactory.getDataDAO(
                            GmSlqApplication.getContext(), DataType.NOTIFY);
                    // Single quotes in the id are doubled before it is placed in the SQL
                    // condition. For example, an id ab'c becomes NOTIFYID='ab''c'.
                    List<String> pks = dataDAO.getPKsByParams("NOTIFYID='"
                            + String.valueOf(notifyEO.getNotifyId()).replace("'", "''") + "'");
                    // An existing row for this notification id is updated column by column;
                    // otherwise a new row is inserted.
                    if (pks != null && pks.size() > 0) {
                        LogUtils.getInstance().outPut(TAG,
                                "NotifyCore" + "待更新的记录数：" + String.valueOf(pks.size()));
                        Map<String, Object> updateMap = new HashMap<String, Object>();
                        updateMap.put("CONTENT", notifyEO.getContent());
                        updateMap.put("NOTIFYDATATIME", notifyEO.getNotifyDateTime());
                        // In the update path the prefixed URLs go only into the column map; the
                        // notifyEO object itself keeps the raw paths.
                        if (notifyEO.getFromAvatarURL() != null) {
                            updateMap.put("FROMAVATARURL", ConfigureContants.FILE_PREFIX
                                    + notifyEO.getFromAvatarURL());
                        }
                        if (notifyEO.getRefImageURL() != null) {
                            updateMap.put("REFIMAGEURL", ConfigureContants.FILE_PREFIX
                                    + notifyEO.getRefImageURL());
                        }
                        updateMap.put("FROMNICK", notifyEO.getFromNick());
                        updateMap.put("UNREADCOUNT", notifyEO.getUnReadCount());
                        // Every primary key returned by the lookup is updated, so duplicates
                        // sharing a NOTIFYID all receive the same values.
                        dataDAO.updateSQL(updateMap, pks);
                    } else {
                        LogUtils.getInstance().outPut(TAG, "NotifyCore:插入通知");
                        if (notifyEO.getFromAvatarURL() != null) {
                            notifyEO.setFromAvatarURL(ConfigureContants.FILE_PREFIX
                                    + notifyEO.getFromAvatarURL());
                        }
                        // 关联用户为登陆用户时,RefImageURL存登陆用户头像,否则补全HTTP图片地址
                        if (!AuthCore.instance().getAuthInfo().getUserInfoDTO().getUid()
                                .equals(notifyEO.getRefUid())) {
                            if (notifyEO.getRefImageURL() != null) {
                                notifyEO.setRefImageURL(ConfigureContants.FILE_PREFIX
                                        + notifyEO.getRefImageURL());
                            }
                        } else {
                            notifyEO.setRefImageURL(AuthCore.instance().getAuthInfo()
                                    .getUserInfoDTO().getAvatarURL());
                        }
                        dataDAO.insert(notifyEO);
                    }
                }
                // The preference is committed explicitly. true means at least one notification was
                // processed.
                SharedPreferencesUtils.getInstance().put(
                        "Main_QUERY_FROM_LOCAL", true).commit();
                return true;
            } else {
                // An empty page still marks local data as queryable but returns false.
                SharedPreferencesUtils.getInstance().put(
                        "Main_QUERY_FROM_LOCAL", true).commit();
                return false;
            }
        }
        // Reached only on a null or non-200 response; neither the flag nor the table is changed.
        return false;
    }

    /**
     * 方法说明:获取指定对话框中内容
     *
     * @param context 上下文
     * @throws HttpEngineException HTTP请求过程中发生的异常
     */
    public static void getSelfLetterList(Context context, String serviceID, String refUID,
                                         String applyID) throws HttpEngineException {
        // Refreshes the local LETTER rows for one conversation, identified by the service, ref and
        // apply ids.
        DataFactory dataFactory = new DataFactory();
        IDataDAO<LetterEO, String> letterDataDAO = dataFactory.getDataDAO(context, DataType.LETTER);

        HttpEngine<QueryLetterRequest, QueryLetterResponse> queryLetterHttpEngine = new HttpEngine<QueryLetterRequest, QueryLetterResponse>();
        QueryLetterRequest queryLetterRequest = new QueryLetterRequest();
        // Fetch type Before, index 0 and page size 0, filtered by the three conversation ids.
        queryLetterRequest.setFetchType(FetchDataType.Before);
        queryLetterRequest.setIndex(0L);
        queryLetterRequest.setPageSize(0);
        queryLetterRequest.setToUid(serviceID);
        queryLetterRequest.setRefUID(refUID);
        queryLetterRequest.setApplyUid(applyID);
        QueryLetterResponse queryLetterResponse = queryLetterHttpEngine.syncRequest(
                queryLetterRequest, QueryLetterResponse.class);
        if (queryLetterResponse != null
                && "200".equals(queryLetterResponse.getCode())) {
            // 覆盖数据库操作
            Map<String, Object> params = new HashMap<String, Object>();
            // These three columns select the conversation to delete before reinsertion. The delete
            // runs only after a 200 response, so a failed request leaves the cached letters
            // unchanged.
            params.put("TOUID", serviceID);
            params.put("REFUID", refUID);
            params.put("APPLYID", applyID);
            letterDataDAO.deleteById(params);
            List<LetterDTO> resLetterDTOs = queryLetterResponse.getPage().getData();
            // A null or empty list leaves the conversation with no local letters, because the
            // delete has already run.
            if (resLetterDTOs != null && resLetterDTOs.size() > 0) {
                for (int i = 0; i < resLetterDTOs.size(); i++) {
                    // Each DTO is copied to a LetterEO, and each of the three image or avatar
                    // paths gets the prefix only when it is non-null.
                    LetterEO refreshLetterEO = TransUtils.Transform(resLetterDTOs.get(i),
                            LetterEO.class);
                    // 属性补全操作
                    if (refreshLetterEO.getImageURL() != null) {
                        refreshLetterEO.setImageURL(ConfigureContants.FILE_PREFIX
                                + refreshLetterEO.getImageURL());
                    }
                    if (refreshLetterEO.getFromAvatarURL() != null) {
                        refreshLetterEO.setFromAvatarURL(ConfigureContants.FILE_PREFIX
                                + refreshLetterEO.getFromAvatarURL());
                    }

                    if (refreshLetterEO.getProAvatarURL() != null) {
                        refreshLetterEO.setProAvatarURL(ConfigureContants.FILE_PREFIX
                                + refreshLetterEO.getProAvatarURL());
                    }

                    // 数据入库
                    refreshLetterEO.setHasUpload(true);
                    // Rows are inserted with hasUpload set to true because they came from the
                    // server.
                    letterDataDAO.insert(refreshLetterEO);
                }
            }
        }
    }

    /**
     * @param serviceID       请求开启聊天列表的服务器用户ID
     * @param datingID        请求开启聊天列表的专家ID
     * @param refUID          请求开启聊天列表的委托人ID
     * @param applyID         请求开启聊天列表的某委托人给某个专家的系列委托ID
     * @param messageBoxTyeCode 请求开启聊天列表的聊天类型
     * @return OpenBoxResponse 返回聊天列表服务器回应结果
     * @throws HttpEngineException
     * @功能描述: 开启聊天列表
     */
    public static OpenBoxResponse openSession(String serviceID, String datingID, String refUID,
                                              String applyID, Integer messageBoxTyeCode) throws HttpEngineException {
        // Opens or fetches a chat session and returns the raw response to the caller.
        HttpEngine<OpenBoxRequest, OpenBoxResponse> openBoxHttpEngine = new HttpEngine<OpenBoxRequest, OpenBoxResponse>();
        OpenBoxRequest openBoxRequest = new OpenBoxRequest();
        // Each id is sent only when it is non-blank, so blank arguments leave the request field
        // unset rather than empty.
        if (!StringUtils.isBlank(serviceID)) {
            openBoxRequest.setServiceId(serviceID);
        }
        if (!StringUtils.isBlank(datingID)) {
            openBoxRequest.setDatingId(datingID);
        }
        if (!StringUtils.isBlank(refUID)) {
            openBoxRequest.setRefUid(refUID);
        }
        if (!StringUtils.isBlank(applyID)) {
            openBoxRequest.setApplyUid(applyID);
        }
        // null or -1 means no message box type is sent. Any other value is mapped through
        // MessageBoxType.getMessageBoxTypeByCode.
        if (messageBoxTyeCode != null && messageBoxTyeCode != -1) {
            openBoxRequest.setMessageBoxType(MessageBoxType
                    .getMessageBoxTypeByCode(messageBoxTyeCode));
        }
        OpenBoxResponse openBoxResponse = openBoxHttpEngine.syncRequest(openBoxRequest,
                OpenBoxResponse.class);
        if (openBoxResponse != null
                && "200".equals(openBoxResponse.getCode())) {
            // 补全专家及申请者头像地址
            SessionDTO sessionDTO = openBoxResponse.getSession();
            // getSession() is used without a null check once the code is "200".
            DatingDTO datingDTO = sessionDTO.getDating();
            // The expert and applicant avatars are prefixed only when present and non-blank. The
            // modified objects are set back onto the session and the response.
            if (datingDTO != null && !StringUtils.isBlank(datingDTO.getAvatarURL())) {
                datingDTO.setAvatarURL(ConfigureContants.FILE_PREFIX + datingDTO.getAvatarURL());
                sessionDTO.setDating(datingDTO);
            }
            ApplyDTO applyDTO = sessionDTO.getApply();
            if (applyDTO != null && !StringUtils.isBlank(applyDTO.getApplyAvatarURL())) {
                applyDTO.setApplyAvatarURL(ConfigureContants.FILE_PREFIX
                        + applyDTO.getApplyAvatarURL());
                sessionDTO.setApply(applyDTO);
            }
            openBoxResponse.setSession(sessionDTO);
        }
        // Returned even when null or not "200", so callers must check the response and its code
        // themselves.
        return openBoxResponse;
    }

    /**
     * @param UID 移除关注的UID
     * @return boolean 是否移除成功
     * @throws HttpEngineException
     * @功能描述: 移除关注列表里的数据
     */
    public static boolean removeFollow(String UID) throws HttpEngineException {
        // Unfollows on the server only; the local FOLLOW table is not changed here.
        HttpEngine<UnFollowRequest, UnFollowResponse> unFollowHttpEngine = new HttpEngine<UnFollowRequest, UnFollowResponse>();
        UnFollowRequest unFollowRequest = new UnFollowRequest();
        unFollowRequest.setFollowUid(UID);
        LogUtils.getInstance().outPut(TAG,
                "==UnFollowRequest==" + new Gson().toJson(unFollowRequest));
        UnFollowResponse unFollowResponse = unFollowHttpEngine.syncRequest(unFollowRequest,
                UnFollowResponse.class);
        // true only when the server returns code "200".
        if (unFollowResponse != null && unFollowResponse.getCode().equals("200")) {
            return true;
        }
        return false;

    }

    /**
     * @param UID 添加关注的UID
     * @return返回添加关注状态
     * @throws HttpEngineException
     * @功能描述: 添加关注列表里的数据
     */
    public static boolean addFollow(String UID) throws HttpEngineException {
        // Follows on the server only; nothing is written locally, so the FOLLOW table catches up
        // only through getSelfFollowList.
        HttpEngine<AddFollowRequest, AddFollowResponse> addFollowHttpEngine = new HttpEngine<AddFollowRequest, AddFollowResponse>();
        AddFollowRequest addFollowRequest = new AddFollowRequest();
        addFollowRequest.setFollowUid(UID);
        AddFollowResponse addFollowResponse = addFollowHttpEngine.syncRequest(addFollowRequest,
                AddFollowResponse.class);
        // true only when the server returns code "200".
        if (addFollowResponse != null && addFollowResponse.getCode().equals("200")) {
            return true;
        }
        return false;

    }

    /**
     * 方法说明:注册用户
     *
     * @param deviceId 安卓设备唯一ID
     * @throws HttpEngineException  HTTP请求过程中发生的异常
     * @throws InterruptedException 等待过程中发生的异常
     */
    public static boolean registerUser(String deviceId) throws HttpEngineException,
            InterruptedException {
        // Registers this device and signs it in with the returned user and auth key.
        HttpEngine<RegisterRequest, RegisterResponse> registerHttpEngine = new HttpEngine<RegisterRequest, RegisterResponse>();
        RegisterRequest registerRequest = new RegisterRequest();
        registerRequest.setDeviceId(deviceId);
        RegisterResponse registerResponse = registerHttpEngine.syncRequest(registerRequest,
                RegisterResponse.class);
        if (registerResponse != null && registerResponse.getCode().equals("200")) {
            LogUtils.getInstance().outPut(TAG,
                    "注册成功" + new Gson().toJson(registerResponse.getUserInfo()));
            // A new auth info object is built, so nothing from a previous session is carried over.
            // Three map values start with fixed defaults: MessagePush true, PhotoVisible true,
            // isEverPublishDatingSuccess false.
            SLQAuthInfoImpl authInfo = new SLQAuthInfoImpl();
            authInfo.setUserInfoDTO(registerResponse.getUserInfo());
            authInfo.setMapValue("MessagePush", true);
            authInfo.setMapValue("PhotoVisible", true);
            authInfo.setMapValue("isEverPublishDatingSuccess", false);
            authInfo.setAccessToken(registerResponse.getAuthkey());
            // The session is handed to AuthCore only after the token is set, so it is complete
            // when registered.
            AuthCore.instance().logined(authInfo);
            return true;
        }
        return false;
    }

    /**
     * @param targetPower 需要改变的相册权限
     * @param fromUID     用户UID
     * @param photoUUID   需要修改的图片唯一码
     * @param photoID     需要修改的图片ID
     * @return 返回是否修改成功
     * @throws HttpEngineException
     * @功能描述: 请求HTTP服务器端改变相册权限
     */
    public static boolean changeImageState(PhotoPower targetPower, String fromUID,
                                           String photoUUID, Long photoID) throws HttpEngineException {
        // Asks the server to change the visibility power of one photo, identified by its numeric
        // id.
        HttpEngine<PhotostateRequest, PhotostateResponse> photostateRequestHttpEngine = new HttpEngine<PhotostateRequest, PhotostateResponse>();
        PhotostateRequest photostateRequest = new PhotostateRequest();
        photostateRequest.setFromUid(fromUID);
        // The power is sent only when targetPower is non-null; otherwise that field stays unset.
        if (targetPower != null) {
            photostateRequest.setPower(targetPower.getCode());
        }
        photostateRequest.setImageId(photoID);
        // The home page flag is sent as 0 on every call.
        photostateRequest.setHomePage(0);
        PhotostateResponse photostateResponse = photostateRequestHttpEngine.syncRequest(
                photostateRequest, PhotostateResponse.class);
        // Returns only the server result; the local PHOTO table is not updated here.
        if (photostateResponse != null
                && "200".equals(photostateResponse.getCode())) {
            return true;
        }
        return false;

    }

    /**
     * @param intent   调用相机后系统返回的回调
     * @param activity 安卓页面上下文
     * @return 上传头像是否成功
     * @throws HttpEngineException
     * @功能描述: 选择或拍摄头像,压缩上传
     */
    public static boolean uploadAvatURL(Intent intent, Activity activity)
            throws HttpEngineException {
        // Uploads the image chosen or captured by the returned intent as the user's avatar.
        HttpEngine<UploadRequest, UploadResponse> uploadAvatarHttpEngine = new HttpEngine<UploadRequest, UploadResponse>();

        UploadRequest requestAvater = new UploadRequest();
        // SlqUtils resolves the local file path from the intent and activity, and that path is
        // what gets uploaded.
        String imageUrl = SlqUtils.getLastImagePathFromAction(intent, activity);// 当前文件路径
        LogUtils.getInstance().outPut(TAG,
                "待上传的头像地址：" + imageUrl);
        requestAvater.setFilePathString(imageUrl);
        requestAvater.setType(FileType.Avatar);
        UploadResponse responseAvatar = uploadAvatarHttpEngine.syncRequest(requestAvater,
                UploadResponse.class);
        // On success only the avatar URL of the cached user is changed, built from the returned
        // user's relative path plus the prefix. The rest of the user info stays as cached.
        if (responseAvatar != null && "200".equals(responseAvatar.getCode())) {
            SLQAuthInfoImpl authInfo = AuthCore.instance().getAuthInfo();
            UserInfoDTO uploadDTO = authInfo.getUserInfoDTO();
            uploadDTO.setAvatarURL(ConfigureContants.FILE_PREFIX
                    + responseAvatar.getUser().getAvatarURL());
            authInfo.setUserInfoDTO(uploadDTO);
            AuthCore.instance().logined(authInfo);
            Log.e(TAG, "上传头像成功");
            return true;
        } else {
            return false;
        }

    }

    /**
     * @param intent
     * @param activity
     * @return
     * @throws HttpEngineException
     * @功能描述: 请求HTTP服务器端上传后景图片
     */
    public static boolean uploadBackImage(Intent intent, Activity activity)
            throws HttpEngineException {
        // Same flow as uploadAvatURL, but the upload type is BackImage and only the background URL
        // is updated.
        HttpEngine<UploadRequest, UploadResponse> uploadBackImageHttpEngine = new HttpEngine<UploadRequest, UploadResponse>();
        UploadRequest requestBackImage = new UploadRequest();
        String imageUrl = SlqUtils.getLastImagePathFromAction(intent, activity);// 当前文件路径
        LogUtils.getInstance().outPut(TAG,
                "待上传的背景图片地址：" + imageUrl);
        requestBackImage.setFilePathString(imageUrl);
        requestBackImage.setType(FileType.BackImage);
        UploadResponse responseBackImage = uploadBackImageHttpEngine.syncRequest(requestBackImage,
                UploadResponse.class);

        // The response user's background path is prefixed and written into the cached user info,
        // which is then passed back to AuthCore.logined.
        if (responseBackImage != null && "200".equals(responseBackImage.getCode())) {
            SLQAuthInfoImpl authInfo = AuthCore.instance().getAuthInfo();
            UserInfoDTO uploadDTO = authInfo.getUserInfoDTO();
            uploadDTO.setBackImageURL(ConfigureContants.FILE_PREFIX
                    + responseBackImage.getUser().getBackImageURL());
            authInfo.setUserInfoDTO(uploadDTO);
            AuthCore.instance().logined(authInfo);
            LogUtils.getInstance().outPut(TAG,
                    "上传背景图片成功");
            return true;
        } else {
            return false;
        }

    }


    /**
     * @param intent
     * @param activity
     * @throws HttpEngineException
     * @功能描述: 上传相片
     */
    public static void uploadPhoto(Intent intent, Activity activity) throws HttpEngineException {
        // Adds a photo to the album optimistically: the local row is inserted first, then the
        // upload runs, and the row's status is advanced on success.
        DataFactory photoDataFactory = new DataFactory();
        IDataDAO<PhotoEO, String> photoDAOImpl = photoDataFactory.getDataDAO(activity,
                DataType.PHOTO);

        // 先插入本地数据库,再请求服务器上传,成功后修改本地数据缓存状态
        String photoUUid = UUID.randomUUID().toString();
        PhotoEO photoEO = new PhotoEO();
        // The row stores the device file path as its image URL, without the server prefix, until
        // the album is next refreshed from the server.
        String imageUrl = SlqUtils.getLastImagePathFromAction(intent, activity);
        photoEO.setImageURL(imageUrl);
        photoEO.setUuid(photoUUid);
        // Creation time is the current time in milliseconds, stored as a double.
        photoEO.setCreateTime((double) new Date().getTime());
        photoEO.setCheckStatus(PhotoCheckStatus.UPLOADING.getCode());
        LogUtils.getInstance().outPut(TAG,
                "开始插入本地数据库");
        photoDAOImpl.insert(photoEO);
        // "HOMEPAGE_ALBUM_UPDATE" is broadcast right after the insert, so the album shows the
        // photo in UPLOADING state before the upload finishes.
        Intent userIntent = new Intent("HOMEPAGE_ALBUM_UPDATE");
        activity.sendBroadcast(userIntent);

        HttpEngine<UploadRequest, UploadResponse> uploadPhotoEngine = new HttpEngine<UploadRequest, UploadResponse>();
        UploadRequest uploadRequest = new UploadRequest();
        uploadRequest.setFilePathString(imageUrl);
        uploadRequest.setType(FileType.Photo);

        UploadResponse uploadResponse = uploadPhotoEngine.syncRequest(uploadRequest,
                UploadResponse.class);
        // If the response is null or not "200", the row stays UPLOADING. The same happens when
        // syncRequest throws.
        if (uploadResponse != null && "200".equals(uploadResponse.getCode())) {
            // Moves the row inserted above from UPLOADING to Checking, matched by its UUID, and
            // then broadcasts again so the album redraws.
            String updateSqlStr = "update T_SLQ_PHOTO set CHECK_STATUS="
                    + PhotoCheckStatus.Checking.getCode() + " where UUID='" + photoUUid + "'";
            photoDAOImpl.updateSqlStr(updateSqlStr);
            Intent userIntent2 = new Intent("HOMEPAGE_ALBUM_UPDATE");
            activity.sendBroadcast(userIntent2);
        }
    }

    /**
     * Uploads the recorded verification video whose path was cached earlier under
     * "LOCAL_VIDEO_URI_TEMP" in AppCore. That cache entry must already hold a String path, or the
     * cast fails.
     */
    public static boolean uploadVideo() throws HttpEngineException {

        HttpEngine<UploadRequest, UploadResponse> userVideoUploadHttpEngine = new HttpEngine<UploadRequest, UploadResponse>();
        UploadRequest userVideoUploadRequest = new UploadRequest();
        userVideoUploadRequest.setType(FileType.AuthVideo);
        userVideoUploadRequest.setFilePathString((String) AppCore.instance().getCacheMap(
                "LOCAL_VIDEO_URI_TEMP"));
        UploadResponse userVideoResponse = userVideoUploadHttpEngine.syncRequest(
                userVideoUploadRequest, UploadResponse.class);
        if (userVideoResponse != null
                && "200".equals(userVideoResponse.getCode())) {

            LogUtils.getInstance().outPut(TAG,
                    "返回的用户信息："
                            + new Gson().toJson(userVideoResponse.getUser()));
            LogUtils.getInstance().outPut(TAG,
                    "开始保存用户录制视频后的信息");
            SLQAuthInfoImpl authInfo = AuthCore.instance().getAuthInfo();
            UserInfoDTO resInfoDTO = userVideoResponse.getUser();
            // Only non-null video URLs are prefixed and written into the cached user info in
            // place; null ones leave the old values untouched.
            if (resInfoDTO.getAuthVideoImageURL() != null) {
                authInfo.getUserInfoDTO().setAuthVideoImageURL(
                        ConfigureContants.FILE_PREFIX + resInfoDTO.getAuthVideoImageURL());
            }
            if (resInfoDTO.getAuthVideoURL() != null) {
                authInfo.getUserInfoDTO().setAuthVideoURL(
                        ConfigureContants.FILE_PREFIX + resInfoDTO.getAuthVideoURL());
            }
            AuthCore.instance().logined(authInfo);
            LogUtils.getInstance().outPut(TAG,
                    "结束保存用户录制视频后的信息");
            return true;
        } else {
            return false;
        }

    }
}

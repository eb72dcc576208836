/*
 * Holds the SDK's HTTP request header names, a network timeout value, and the endpoint URLs it
 * calls. Almost every URL is API_URL_SERVICE_PREFIX plus a resource/action path such as
 * account/register or funds/withdraw. That prefix is in turn ConfigureContants.FILE_PREFIX plus a
 * fixed facade services path, so changing FILE_PREFIX moves every endpoint here at once. The poll
 * URL is the exception: it joins FILE_PREFIX directly to a separate comet path and does not go
 * through the services prefix. Endpoints are grouped by their first path segment, for example
 * account, user, dating, applydating, relation, room, letter, order, funds and bankcard, which
 * mirrors how the constants are named.
 */
package com.ixvelio.slq.sdk.utils;

import com.ixvelio.slq.common.ConfigureContants;

/**
 * Holds only static constants. The URL strings are built once, in declaration order, when the
 * class is initialized. API_URL_SERVICE_PREFIX must therefore stay declared above every constant
 * that concatenates it, since a forward reference by simple name would not compile.
 * API_URL_ROOM_USERPHOTO and API_URL_ROOM_MYPHOTO resolve to the same room/myphoto path.
 */
public class HttpConstants {
    /**
     * Custom request header names. Five of them share the X-Slq- prefix. HTTP treats header names
     * case-insensitively, so their mixed case does not matter on the wire, but the exact spelling
     * does.
     */
    public static final String REQUEST_HEADER_UID = "X-Slq-Uid";
    public static final String REQUEST_HEADER_SIGN = "X-Slq-Sign";
    public static final String REQUEST_HEADER_TIMESTAMP = "X-Slq-Timestamp";
    public static final String REQUEST_HEADER_DEVICETYPE = "X-Slq-DeviceType";
    public static final String REQUEST_HEADER_DEVICE_ID = "X-Slq-DeviceId";
    /**
     * Unlike the other headers, this name has no X-Slq- prefix and is all lower case, so code that
     * derived header names by pattern from the others would produce a different header.
     */
    public static final String REQUEST_HEADER_AUTHKEY = "slq-token";

    /**
     * Evaluates to 60,000. If it is passed as a socket timeout in milliseconds, as its name
     * suggests, a stalled read waits one minute before failing.
     */
    public static final int SO_TIMEOUT = 1000 * 60; // 超时时间

    /**
     * 相关服务URL
     */

    // 服务地址前缀
    public static final String API_URL_SERVICE_PREFIX = ConfigureContants.FILE_PREFIX + "/slq-facade-frontend/services/";
    // 注册地址
    public static final String API_URL_REGISTER = API_URL_SERVICE_PREFIX + "account/register";
    // 密码登录地址
    public static final String API_URL_PD_LOGIN = API_URL_SERVICE_PREFIX + "account/pdlogin";
    // 验证码登录地址
    public static final String API_URL_CODE_LOGIN = API_URL_SERVICE_PREFIX + "account/codelogin";
    // 获取验证码
    public static final String API_URL_AUTH_CODE = API_URL_SERVICE_PREFIX + "account/verify";
    // 修改用户信息
    public static final String API_URL_MODIFY_USER = API_URL_SERVICE_PREFIX + "user/modify";
    // 修改位置信息
    public static final String API_URL_UPDATE_LOCATION = API_URL_SERVICE_PREFIX + "user/updatelocation";
    // 获取用户信息
    public static final String API_URL_USER_GETINFO = API_URL_SERVICE_PREFIX + "user/getinfo";
    //上传文件
    public static final String API_URL_POST_FILE = API_URL_SERVICE_PREFIX + "user/postfile";
    // 提交认证申请
    public static final String API_URL_AUTHENTICATION_APPLY = API_URL_SERVICE_PREFIX + "authentication/apply";
    //设置用户偏好
    public static final String API_URL_SET_USERSETTING = API_URL_SERVICE_PREFIX + "usersetting/setting";
    //获取用户偏好
    public static final String API_URL_GET_USERSETTING = API_URL_SERVICE_PREFIX + "usersetting/getsetting";
    // 发布邀约
    public static final String API_URL_PUBLISH_DATING = API_URL_SERVICE_PREFIX + "dating/publish";
    //邀请约会
    public static final String API_URL_INVITE_DATING = API_URL_SERVICE_PREFIX + "dating/invite";
    //查询邀约
    public static final String API_URL_QUERY_DATING = API_URL_SERVICE_PREFIX + "dating/query";
    // 某个邀请的申请
    public static final String API_URL_APPLY_DATING = API_URL_SERVICE_PREFIX + "applydating/apply";
    //处理某个邀请的应征申请
    public static final String API_URL_DEAL_DATING = API_URL_SERVICE_PREFIX + "applydating/deal";
    // 查询邀约申请
    public static final String API_URL_GETAPPLY_DATING = API_URL_SERVICE_PREFIX + "applydating/getapply";
    // 关注
    public static final String API_URL_FOLLOW = API_URL_SERVICE_PREFIX + "relation/follow";
    // 取消关注
    public static final String API_URL_UNFOLLOW = API_URL_SERVICE_PREFIX + "relation/unfollow";
    //查询关系
    public static final String API_URL_QUERY_FOLLOW = API_URL_SERVICE_PREFIX + "relation/query";
    // 用户详细信息
    public static final String API_URL_ROOM_USERINFO = API_URL_SERVICE_PREFIX + "room/userinfo";
    //用户照片
    public static final String API_URL_ROOM_USERPHOTO = API_URL_SERVICE_PREFIX + "room/myphoto";
    //用户邀约
    public static final String API_URL_ROOM_USERDATING = API_URL_SERVICE_PREFIX + "room/userdating";
    //我的照片
    public static final String API_URL_ROOM_MYPHOTO = API_URL_SERVICE_PREFIX + "room/myphoto";
    // 发信
    public static final String API_URL_POST_LETTER = API_URL_SERVICE_PREFIX + "letter/post";
    // 查询信件
    public static final String API_URL_QUERY_LETTER = API_URL_SERVICE_PREFIX + "letter/query";
    // 系统通知
    public static final String API_URL_NOTIFY_LIST = API_URL_SERVICE_PREFIX + "notify/list";
    //举报
    public static final String API_URL_FEEDBACK_COMPLAIN = API_URL_SERVICE_PREFIX + "feedback/complain";
    //余额查询
    public static final String API_URL_FUNDS_BALANCE = API_URL_SERVICE_PREFIX + "funds/balance";
    //商品信息
    public static final String API_URL_GOODS_QUERY = API_URL_SERVICE_PREFIX + "goods/query";
    //订单充值
    public static final String API_URL_ORDER_RECHARGE = API_URL_SERVICE_PREFIX + "order/recharge";
    //订单兑换
    public static final String API_URL_ORDER_EXCHANGE = API_URL_SERVICE_PREFIX + "order/exchange";
    // 邀请
    public static final String API_URL_RELATION_INVITE = API_URL_SERVICE_PREFIX + "relation/invite";
    // 轮询
    public static final String API_URL_POLL = ConfigureContants.FILE_PREFIX + "/slq-comet/poll";
    // 女神榜
    public static final String API_URL_TOPLIST_WOMANTOP = API_URL_SERVICE_PREFIX + "toplist/womantop";
    // 金主榜
    public static final String API_URL_TOPLIST_MANTOP = API_URL_SERVICE_PREFIX + "toplist/mantop";
    // 意见反馈
    public static final String API_URL_FEEDBACK_POSTFB = API_URL_SERVICE_PREFIX + "feedback/postfb";
    //意见状态
    public static final String API_URL_FEEDBACK_QUERY = API_URL_SERVICE_PREFIX + "feedback/query";
    // 联系客服
    public static final String API_URL_SERVICE_GET = API_URL_SERVICE_PREFIX + "service/get";
    //信箱列表
    public static final String API_URL_LETTER_OPENBOX = API_URL_SERVICE_PREFIX + "letter/openbox";
    //查询用户
    public static final String API_URL_USER_QUERY = API_URL_SERVICE_PREFIX + "user/query";
    //提交订单
    public static final String API_URL_ORDER_POSTORDER = API_URL_SERVICE_PREFIX + "order/postorder";
    // 用户上线
    public static final String API_URL_USER_ONLINE = API_URL_SERVICE_PREFIX + "user/online";
    // 用户离线
    public static final String API_URL_USER_OFFLINE = API_URL_SERVICE_PREFIX + "user/offline";
    //生成交易
    public static final String API_URL_ORDER_GENETRADE = API_URL_SERVICE_PREFIX + "order/genetrade";
    //设备令牌
    public static final String API_URL_DEVICE_ANDROIDTOKEN = API_URL_SERVICE_PREFIX + "device/androidtoken";
    //照片状态
    public static final String API_URL_ROOM_PHOTOSTATE = API_URL_SERVICE_PREFIX + "room/photostate";
    //补充用户资料
    public static final String API_URL_ACCOUNT_USERFILL = API_URL_SERVICE_PREFIX + "account/userfill";
    //用户邀请
    public static final String API_URL_ACTIVE_INVITE = API_URL_SERVICE_PREFIX + "active/invite";
    //查看用户邀请状态
    public static final String API_URL_ACTIVE_INVITESTATUS = API_URL_SERVICE_PREFIX + "active/inviteStatus";
    //微信充值
    public static final String API_URL_ORDER_WEIXPREPAY = API_URL_SERVICE_PREFIX + "order/weixprepay";
    //我的账单
    public static final String API_URL_BILL_MYBILL = API_URL_SERVICE_PREFIX + "bill/mybill";
    //提现
    public static final String API_URL_FUNDS_WITHDRAW = API_URL_SERVICE_PREFIX + "funds/withdraw";
    //我的银行卡
    public static final String API_URL_BANKCARD_MYCARD = API_URL_SERVICE_PREFIX + "bankcard/mycard";
    //绑定银行卡
    public static final String API_URL_BANKCARD_BIND = API_URL_SERVICE_PREFIX + "bankcard/bind";


}

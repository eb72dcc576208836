/*
 * 应用后端的替身（拿不到的 slq-facade-frontend 服务与 slq-comet 长连接）：一个在内存里保存状态的小服务器。
 * 每个应答都是 {"code","message","data"} 信封；媒体路径是相对的 "/files/..."，上传的文件存在临时目录并由 GET 提供；
 * 发出的验证码打印到控制台；运营审核（照片、视频、约会）即时通过；支付平台是计费替身，只有测试调用 markOrderPaid 才算付款。
 * 启动：java stubserver.StubServer [端口]（默认 18080，绑定 127.0.0.1）；测试里用 ensureStarted()。
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixvelio.slq.common.enums.ApplyState;
import com.ixvelio.slq.common.enums.AuthenCheckStatus;
import com.ixvelio.slq.common.enums.DatingState;
import com.ixvelio.slq.common.enums.DatingType;
import com.ixvelio.slq.common.enums.FetchDataType;
import com.ixvelio.slq.common.enums.FileType;
import com.ixvelio.slq.common.enums.MessageType;
import com.ixvelio.slq.common.enums.OrderState;
import com.ixvelio.slq.common.enums.OrderType;
import com.ixvelio.slq.common.enums.PhotoCheckStatus;
import com.ixvelio.slq.common.enums.PhotoPower;
import com.ixvelio.slq.common.enums.Sex;
import com.ixvelio.slq.common.enums.UserSettingType;
import com.ixvelio.slq.core.notify.enums.NotifyType;
import com.ixvelio.slq.sdk.model.dto.ApplyDTO;
import com.ixvelio.slq.sdk.model.dto.BankCardDTO;
import com.ixvelio.slq.sdk.model.dto.BillDTO;
import com.ixvelio.slq.sdk.model.dto.DatingDTO;
import com.ixvelio.slq.sdk.model.dto.FeedbackDTO;
import com.ixvelio.slq.sdk.model.dto.FollowDTO;
import com.ixvelio.slq.sdk.model.dto.InviteStatusDTO;
import com.ixvelio.slq.sdk.model.dto.LetterDTO;
import com.ixvelio.slq.sdk.model.dto.NotifyDTO;
import com.ixvelio.slq.sdk.model.dto.OrderDTO;
import com.ixvelio.slq.sdk.model.dto.PhotoDTO;
import com.ixvelio.slq.sdk.model.dto.RankingDTO;
import com.ixvelio.slq.sdk.model.dto.SessionDTO;
import com.ixvelio.slq.sdk.model.dto.UserInfoDTO;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.ToLongFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    public static final int DEFAULT_PORT = 18080;
    static final String SERVICES = "/slq-facade-frontend/services/";
    static final String SERVICE_UID = "1000001";   // 客服账号，每个用户的 serviceId
    static final String SYSTEM_UID = "1000072";    // 系统通知账号
    static final int INVITE_BONUS = 10;            // 每邀请一位好友奖励的金额
    static final Gson GSON = new Gson();
    static final Gson ENVELOPE = new GsonBuilder().serializeNulls().create();
    static final Object LOCK = new Object();

    static HttpServer server;
    static File fileDir;
    static long seq = 1000100;
    static final Random RANDOM = new Random();
    static final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    static final Map<String, Account> byToken = new HashMap<String, Account>();
    static final Map<String, String> anonByDevice = new HashMap<String, String>();   // 设备 -> 该设备的匿名账号
    static final Map<String, String> deviceUser = new HashMap<String, String>();     // 设备 -> 当前登录的账号
    static final Map<String, String> verifyCodes = new HashMap<String, String>();
    static final Map<String, Account> datingOwner = new HashMap<String, Account>();
    static final Map<String, List<LetterDTO>> letters = new HashMap<String, List<LetterDTO>>();
    static final Map<String, Order> orders = new HashMap<String, Order>();
    static final Map<String, List<String>> cometQueue = new HashMap<String, List<String>>();
    static final Map<String, Integer> cometGen = new HashMap<String, Integer>();

    static class Account {
        UserInfoDTO info = new UserInfoDTO();
        String token, device;
        boolean service;
        double lat, lng;
        DatingDTO dating;
        Map<String, ApplyDTO> applies = new LinkedHashMap<String, ApplyDTO>();   // 对我约会的申请
        List<PhotoDTO> photos = new ArrayList<PhotoDTO>();                        // 新的在前
        Map<String, Long> follows = new LinkedHashMap<String, Long>();            // 我关注的 uid -> 时间
        Map<Integer, Boolean> settings = new HashMap<Integer, Boolean>();
        List<BillDTO> bills = new ArrayList<BillDTO>();
        Map<String, NotifyDTO> notices = new HashMap<String, NotifyDTO>();       // 会话 -> 通知
        List<FeedbackDTO> feedbacks = new ArrayList<FeedbackDTO>();
        BankCardDTO card;
        String inviter;
        int inviteCount, inviteBonus;
    }

    static class Order {
        OrderDTO dto;
        OrderType type;
        Account owner;
        String refUid, applyUid;
        long fromBalance;
        boolean paid;
    }

    static class Refused extends RuntimeException {
        final String code;

        Refused(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    static {
        Account svc = newAccount(SERVICE_UID);
        svc.info.setNick("小秘书");
        svc.info.setPhone("4008001000");
        svc.info.setWeChatId("slq_kefu");
        Account sys = newAccount(SYSTEM_UID);
        sys.info.setNick("系统通知");
        svc.service = sys.service = true;
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT, false);
        System.out.println("[StubServer] listening on http://127.0.0.1:" + server.getAddress().getPort());
    }

    /**
     * 在本进程启动（后台线程，端口取系统属性 slq.server 的端口，默认 18080），端口已被占用时什么也不做。
     */
    public static synchronized void ensureStarted() {
        if (server != null) {
            return;
        }
        try {
            start(java.net.URI.create(System.getProperty("slq.server", "http://127.0.0.1:" + DEFAULT_PORT)).getPort(), true);
        } catch (BindException e) {
            // 已有服务在监听该端口
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static void start(int port, boolean daemon) throws Exception {
        final HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        fileDir = Files.createTempDirectory("slq-stub-files").toFile();
        s.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "StubServer");
            t.setDaemon(true);
            return t;
        }));
        s.createContext("/", StubServer::handle);
        // 分发线程继承启动线程的 daemon 属性
        Thread starter = new Thread(s::start);
        starter.setDaemon(daemon);
        starter.start();
        starter.join();
        server = s;
    }

    // ---------------------------------------------------------------- 测试钩子（应用从不调用）

    /** 支付平台替身答复未支付；测试以此把待付订单（充值或差额）标为已付，订单随即生效。 */
    public static boolean markOrderPaid(String orderId) {
        synchronized (LOCK) {
            Order o = orders.get(orderId);
            if (o == null || o.paid) {
                return false;
            }
            o.paid = true;
            if (o.type == OrderType.Recharge) {
                o.owner.info.setChargeNumber(o.owner.info.getChargeNumber() + o.dto.getAmount());
                funds(o.owner, o.dto.getAmount(), "充值");
            } else {
                takeEffect(o);
            }
            return true;
        }
    }

    /** 运营给用户加（负数为减）余额：写账单并发资金通知。 */
    public static void addBalance(String uid, long amount) {
        synchronized (LOCK) {
            funds(accounts.get(uid), amount, "系统调整");
        }
    }

    /** 运营回复该用户最新一条未回复的反馈。 */
    public static boolean answerFeedback(String uid, String answer) {
        synchronized (LOCK) {
            for (FeedbackDTO f : accounts.get(uid).feedbacks) {
                if (f.getDealContent() == null) {
                    f.setDealContent(answer);
                    f.setReplayDate(now());
                    return true;
                }
            }
            return false;
        }
    }

    public static String lastVerifyCode(String phone) {
        synchronized (LOCK) {
            return verifyCodes.get(phone);
        }
    }

    /** 给用户发一条通知：Letter 为其客服发来的私信，Logout 踢下其当前设备，其余为系统通知。 */
    public static void pushNotice(String uid, NotifyType type, String content) {
        synchronized (LOCK) {
            Account a = accounts.get(uid);
            if (type == NotifyType.Letter) {
                serviceLetter(a, a.info.getServiceId(), null, uid, null, content);
            } else if (type == NotifyType.Logout) {
                logout(a.device, a, content);
            } else {
                sysNotice(a, type, content);
            }
        }
    }

    /** 服务器结束该设备当前的长连接（如服务重启），设备上的应用应自行重连。 */
    public static void endComet(String device) {
        synchronized (LOCK) {
            cometGen.put(device, cometGen.get(device) + 1);
            LOCK.notifyAll();
        }
    }

    /** 服务器结束所有设备的长连接（如服务重启）。 */
    public static void endAllComets() {
        synchronized (LOCK) {
            cometGen.replaceAll((device, gen) -> gen + 1);
            LOCK.notifyAll();
        }
    }

    // ---------------------------------------------------------------- HTTP

    static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                File f = new File(fileDir, path.substring(7));
                if (!f.isFile()) {
                    ex.sendResponseHeaders(404, -1);
                    return;
                }
                byte[] b = Files.readAllBytes(f.toPath());
                ex.sendResponseHeaders(200, b.length);
                ex.getResponseBody().write(b);
                return;
            }
            if (path.equals("/slq-comet/poll")) {
                comet(ex);
                return;
            }
            if (!path.startsWith(SERVICES)) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            JsonObject p = new JsonObject();
            byte[] file = params(ex, p);
            JsonObject data = new JsonObject();
            String code = "200", message = "成功";
            try {
                synchronized (LOCK) {
                    route(path.substring(SERVICES.length()), ex, p, file, data);
                }
            } catch (Refused r) {
                code = r.code;
                message = r.getMessage();
            } catch (IllegalArgumentException e) {
                code = "400";
                message = e.getMessage();
            }
            JsonObject envelope = new JsonObject();
            envelope.addProperty("code", code);
            envelope.addProperty("message", message);
            envelope.add("data", data);
            byte[] b = ENVELOPE.toJson(envelope).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
        } catch (Exception e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    /**
     * 收集参数：GET 的查询串，POST 的 JSON 体，或 multipart 的 "data" 部分；返回 "file" 部分的字节。
     */
    static byte[] params(HttpExchange ex, JsonObject p) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    p.addProperty(pair.substring(0, eq),
                            URLDecoder.decode(pair.substring(eq + 1).replace("+", "%2B"), "UTF-8"));
                }
            }
        }
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] file = null;
        String json = null;
        if (type != null && type.startsWith("multipart/")) {
            byte[] boundary = ("--" + type.replaceAll(".*boundary=\"?([^\";]+).*", "$1"))
                    .getBytes(StandardCharsets.ISO_8859_1);
            Pattern name = Pattern.compile("\\bname=\"([^\"]*)\"");
            int pos = indexOf(body, boundary, 0);
            while (pos >= 0 && pos + boundary.length + 2 <= body.length && body[pos + boundary.length] != '-') {
                int head = pos + boundary.length + 2;
                int content = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), head) + 4;
                int next = indexOf(body, boundary, content);
                Matcher m = name.matcher(new String(body, head, content - head, StandardCharsets.UTF_8));
                String partName = m.find() ? m.group(1) : "";
                byte[] part = Arrays.copyOfRange(body, content, next - 2);
                if (partName.equals("data")) {
                    json = new String(part, StandardCharsets.UTF_8);
                } else if (partName.equals("file")) {
                    file = part;
                }
                pos = next;
            }
        } else if (body.length > 0) {
            json = new String(body, StandardCharsets.UTF_8);
        }
        if (json != null && json.trim().startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(json).getAsJsonObject().entrySet()) {
                p.add(e.getKey(), e.getValue());
            }
        }
        return file;
    }

    static void route(String api, HttpExchange ex, JsonObject p, byte[] file, JsonObject data) {
        String device = ex.getRequestHeaders().getFirst("X-Slq-DeviceId");
        if (api.equals("account/register")) {
            String dev = s(p, "deviceId") != null ? s(p, "deviceId") : device;
            Account a = accounts.get(anonByDevice.get(dev));
            if (a == null) {
                a = newAccount(next());
                anonByDevice.put(dev, a.info.getUid());
            }
            onDevice(a, dev);
            data.addProperty("authkey", a.token);
            data.add("userInfoKey", tree(view(a, a)));
            return;
        }
        if (api.equals("account/verify")) {
            String phone = s(p, "phone");
            if (phone == null || !phone.matches("1\\d{10}")) {
                throw new Refused("400", "手机号码格式不正确");
            }
            String code = String.format("%04d", RANDOM.nextInt(10000));
            verifyCodes.put(phone, code);
            System.out.println("[StubServer] 验证码 " + phone + " : " + code);
            return;
        }
        if (api.equals("account/codelogin")) {
            String phone = s(p, "phone");
            if (phone == null || !verifyCodes.containsKey(phone) || !verifyCodes.get(phone).equals(s(p, "verifyCode"))) {
                throw new Refused("400", "验证码错误");
            }
            verifyCodes.remove(phone);
            Account a = byPhone(phone);
            if (a == null) {
                a = newAccount(next());
                a.info.setPhone(phone);
                a.info.setLoginAccount(phone);
            }
            if (a.device != null && !a.device.equals(device) && a.info.getUid().equals(deviceUser.get(a.device))) {
                logout(a.device, a, "账号已在其他设备登录");
            }
            byToken.remove(a.token);
            a.token = UUID.randomUUID().toString();
            byToken.put(a.token, a);
            onDevice(a, device);
            data.addProperty("authkey", a.token);
            data.add("userInfoKey", tree(view(a, a)));
            return;
        }
        Account me = byToken.get(ex.getRequestHeaders().getFirst("slq-token"));
        if (me == null) {
            throw new Refused("401", "登录已失效");
        }
        UserInfoDTO my = me.info;
        switch (api) {
        case "account/userfill": {
            String phone = s(p, "phone");
            Account owner = byPhone(phone);
            if (owner != null && owner != me) {
                throw new Refused("400", "该手机号已被注册");
            }
            my.setNick(s(p, "nick"));
            my.setPhone(phone);
            my.setLoginAccount(phone);
            data.add("userInfoKey", tree(view(me, me)));
            break;
        }
        case "user/getinfo":
            data.add("userInfoKey", tree(view(me, me)));
            break;
        case "user/modify": {
            // 只改用户可编辑且本次发来的字段
            JsonObject cur = tree(my).getAsJsonObject();
            for (String k : new String[] {"nick", "sex", "age", "weight", "height", "income", "weChatId", "sign",
                    "province", "city", "thoroughfare", "marryStatus", "profession"}) {
                if (s(p, k) != null) {
                    cur.add(k, p.get(k));
                }
            }
            me.info = GSON.fromJson(cur, UserInfoDTO.class);
            data.add("userInfoKey", tree(view(me, me)));
            break;
        }
        case "user/postfile": {
            int type = i(p, "fileType", 0);
            if (file == null) {
                throw new Refused("400", "没有收到文件");
            }
            if (type == FileType.Avatar.getTypeCode()) {
                my.setAvatarURL(save(file, ".jpg"));
            } else if (type == FileType.BackImage.getTypeCode()) {
                my.setBackImageURL(save(file, ".jpg"));
            } else if (type == FileType.Photo.getTypeCode()) {
                PhotoDTO photo = new PhotoDTO();
                photo.setPhotoId(next());
                photo.setImageURL(save(file, ".jpg"));
                photo.setUuid(UUID.randomUUID().toString());
                photo.setCheckStatus(PhotoCheckStatus.Pass.getCode());
                photo.setLookAuthority(PhotoPower.AllVisible.getCode());
                photo.setCreateTime(now());
                me.photos.add(0, photo);
            } else if (type == FileType.AuthAudio.getTypeCode()) {
                my.setAuthAudioURL(save(file, ".amr"));
                my.setAudioDuration(l(p, "duration", 0));
            } else if (type == FileType.AuthVideo.getTypeCode()) {
                my.setAuthVideoURL(save(file, ".mp4"));
                my.setHasAuthVideo(AuthenCheckStatus.Pass.getCode());
            } else {
                throw new Refused("400", "未知的文件类型");
            }
            data.add("userInfoKey", tree(view(me, me)));
            break;
        }
        case "user/query": {
            String key = s(p, "keyboard");
            List<Account> found = new ArrayList<Account>();
            for (Account a : accounts.values()) {
                if (!a.service && a != me && key != null && (contains(a.info.getNick(), key) || contains(a.info.getPhone(), key))) {
                    found.add(a);
                }
            }
            data.add("followInfoPageKey", page(found, i(p, "index", 0), i(p, "pageSize", 0), a -> follow(me, a)));
            break;
        }
        case "room/userinfo": {
            Account a = account(s(p, "uid"));
            data.add("userInfoKey", tree(view(a, me)));
            if (a.dating != null) {
                data.add("datingKey", tree(datingView(a, me)));
            }
            break;
        }
        case "room/userdating": {
            Account a = account(s(p, "uid"));
            data.add("datingKey", a.dating == null ? JsonNull.INSTANCE : tree(datingView(a, me)));
            break;
        }
        case "room/myphoto":
            data.add("photoPageKey", timePage(visiblePhotos(s(p, "uid") == null ? me : account(s(p, "uid")), me),
                    PhotoDTO::getCreateTime, p, x -> x));
            break;
        case "room/photostate": {
            PhotoDTO photo = null;
            for (PhotoDTO ph : me.photos) {
                if (ph.getPhotoId().equals(s(p, "imageId"))) {
                    photo = ph;
                }
            }
            if (photo == null) {
                throw new Refused("404", "照片不存在");
            }
            Integer power = i(p, "power");
            if (power == null) {
                me.photos.remove(photo);
            } else {
                photo.setLookAuthority(power);
            }
            data.add("photoKey", tree(photo));
            break;
        }
        case "relation/follow":
        case "relation/unfollow": {
            Account a = account(s(p, "followUid"));
            boolean follow = api.equals("relation/follow");
            if (follow != me.follows.containsKey(a.info.getUid())) {
                if (follow) {
                    me.follows.put(a.info.getUid(), now());
                } else {
                    me.follows.remove(a.info.getUid());
                }
                a.info.setFollowCount(a.info.getFollowCount() + (follow ? 1 : -1));
            }
            data.add("followInfoKey", tree(follow(me, a)));
            break;
        }
        case "relation/query": {
            List<Account> followed = new ArrayList<Account>();
            for (String uid : me.follows.keySet()) {
                followed.add(0, accounts.get(uid));
            }
            data.add("followInfoPageKey", timePage(followed, a -> me.follows.get(a.info.getUid()), p, a -> follow(me, a)));
            break;
        }
        case "dating/publish": {
            DatingDTO d = me.dating;
            if (d == null) {
                d = me.dating = new DatingDTO();
                d.setDatingId(next());
                datingOwner.put(d.getDatingId(), me);
            }
            d.setDatingType(s(p, "datingType"));
            d.setDenomination(l(p, "denomination"));
            d.setDemandUnit(s(p, "demandUnit"));
            d.setPublishType(i(p, "publishType"));
            d.setCreateTime(now());
            d.setLastUpdateTime(now());
            // 我送礼金的约会要付清礼金（PublishDating 订单）才通过，其余即时审核通过
            d.setAuthState(d.getPublishType() != null && d.getPublishType() == DatingType.Give.getCode()
                    ? DatingState.Checking.getCode() : DatingState.Pass.getCode());
            data.add("datingKey", tree(datingView(me, me)));
            break;
        }
        case "dating/query": {
            if (d(p, "latitude") != 0 || d(p, "longitude") != 0) {
                me.lat = d(p, "latitude");
                me.lng = d(p, "longitude");
            }
            Integer sex = i(p, "sex");
            List<Account> found = new ArrayList<Account>();
            for (Account a : accounts.values()) {
                // 自己的约会也在列表里（应用对自己的一行显示地区、"修改约会"，点开转到"我"）
                if (a.dating != null && a.dating.getAuthState() == DatingState.Pass.getCode()
                        && (sex == null || sex == 0 || sex.equals(a.info.getSex()))) {
                    found.add(a);
                }
            }
            Collections.sort(found, Comparator.comparing((Account a) -> a.dating.getCreateTime()).reversed());
            int size = i(p, "pageSize", 10), pageNub = Math.max(1, i(p, "pageNub", 1));
            data.add("datingPageKey", page(found, (pageNub - 1) * size, size, a -> datingView(a, me)));
            break;
        }
        case "toplist/womantop":
        case "toplist/mantop": {
            final boolean woman = api.endsWith("womantop");
            List<Account> ranked = ranking(woman ? Sex.Woman.getCode() : Sex.Man.getCode());
            data.add("rankingPageKey", page(ranked, i(p, "index", 0), i(p, "pageSize", 0), StubServer::rankingView));
            break;
        }
        case "usersetting/setting":
            me.settings.put(i(p, "notifyType"), Boolean.valueOf(s(p, "isEnable")));
            break;
        case "letter/openbox": {
            Account owner = datingOwner.get(s(p, "datingId"));
            String svc = s(p, "serviceId") != null ? s(p, "serviceId")
                    : owner != null ? owner.info.getServiceId() : my.getServiceId();
            SessionDTO session = new SessionDTO();
            session.setServiceInfo(view(account(svc), me));
            if (owner != null) {
                session.setDating(datingView(owner, me));
                session.setApply(applyView(owner.applies.get(s(p, "applyUid"))));
            }
            data.add("sessionKey", tree(session));
            // 用户打开会话即读过其通知（后台拉取私信 letter/query 不算）
            String conv = conv(svc, s(p, "refUid"), s(p, "applyUid"));
            if (me.notices.containsKey(conv)) {
                me.notices.get(conv).setUnReadCount(0);
            }
            break;
        }
        case "letter/query": {
            String conv = conv(s(p, "toUid"), s(p, "refUid"), s(p, "applyUid"));
            List<LetterDTO> list = new ArrayList<LetterDTO>(letters(conv));
            Collections.reverse(list);
            data.add("letterPageKey", timePage(list, LetterDTO::getCreateTime, p, x -> x));
            break;
        }
        case "letter/post": {
            String to = s(p, "toUid"), refUid = s(p, "refUid"), applyUid = s(p, "applyUid");
            Integer media = i(p, "mediaType");
            LetterDTO letter = letter(me, to, s(p, "refId"), refUid, applyUid, s(p, "content"), media,
                    file == null ? null : save(file, ".jpg"));
            letter.setUuid(s(p, "uuid"));
            letter.setAudioDuration(l(p, "audioDuration"));
            // 会话里的其他人（客服、约会发布者、报名者）收到通知
            for (String uid : new LinkedHashSet<String>(Arrays.asList(to, refUid, applyUid))) {
                if (uid != null && accounts.containsKey(uid) && accounts.get(uid) != me) {
                    notice(accounts.get(uid), NotifyType.Letter, to, s(p, "refId"), refUid, applyUid,
                            summary(letter), media);
                }
            }
            data.add("letterKey", tree(letter));
            break;
        }
        case "notify/list": {
            List<NotifyDTO> list = new ArrayList<NotifyDTO>(me.notices.values());
            Collections.sort(list, Comparator.comparing(NotifyDTO::getNotifyDateTime).reversed());
            int unread = 0;
            for (NotifyDTO n : list) {
                unread += n.getUnReadCount();
            }
            data.add("notifyPageKey", timePage(list, NotifyDTO::getNotifyDateTime, p, x -> x));
            data.addProperty("allUnReadCountKey", unread);
            break;
        }
        case "order/postorder":
            data.add("payOrderKey", tree(postOrder(me, p)));
            break;
        case "bill/mybill":
            data.add("billPageKey", timePage(me.bills, BillDTO::getCreateTime, p, x -> x));
            data.addProperty("balance", my.getBalance());
            break;
        case "bankcard/bind":
            me.card = new BankCardDTO();
            me.card.setCardNo(s(p, "cardNo"));
            me.card.setBankName(s(p, "bankName"));
            me.card.setRealName(s(p, "realName"));
            my.setHasBindCard(true);
            data.add("userInfoKey", tree(view(me, me)));
            break;
        case "bankcard/mycard":
            if (me.card != null) {
                data.add("bankCardKey", tree(me.card));
            }
            data.addProperty("balance", my.getBalance());
            break;
        case "funds/withdraw": {
            long amount = l(p, "amount", 0);
            if (me.card == null) {
                throw new Refused("400", "请先绑定银行卡");
            }
            if (amount <= 0 || amount > my.getBalance()) {
                throw new Refused("400", "余额不足");
            }
            funds(me, -amount, "提现");
            break;
        }
        case "active/inviteStatus": {
            InviteStatusDTO status = new InviteStatusDTO();
            status.setMyInviteCode(my.getPhone());   // 好友填写的邀请人就是这个手机号
            status.setMyInviteCount(me.inviteCount);
            status.setMyInviteAmout(me.inviteBonus);
            status.setHasRepay(me.inviter != null);
            data.add("inviteStatusKey", tree(status));
            break;
        }
        case "active/invite": {
            Account inviter = byPhone(s(p, "invitePhone"));
            if (inviter == null || inviter == me) {
                throw new Refused("400", "邀请人手机号未注册");
            }
            if (me.inviter != null) {
                throw new Refused("400", "已填写过邀请人");
            }
            me.inviter = inviter.info.getUid();
            inviter.inviteCount++;
            inviter.inviteBonus += INVITE_BONUS;
            funds(inviter, INVITE_BONUS, "邀请奖励");
            break;
        }
        case "feedback/postfb": {
            FeedbackDTO f = new FeedbackDTO();
            f.setContent(s(p, "content"));
            f.setType(i(p, "type", 0));
            f.setMobile(s(p, "Mobile") != null ? s(p, "Mobile") : s(p, "mobile"));
            f.setWeiXin(s(p, "weiXin"));
            f.setPostDate(now());
            me.feedbacks.add(0, f);
            break;
        }
        case "feedback/query": {
            List<FeedbackDTO> list = new ArrayList<FeedbackDTO>();
            for (FeedbackDTO f : me.feedbacks) {
                if (f.getType() == i(p, "feedbackType", 0)) {
                    list.add(f);
                }
            }
            data.add("feedbackPageKey", timePage(list, FeedbackDTO::getPostDate, p, x -> x));
            break;
        }
        default:
            throw new Refused("404", "没有这个接口: " + api);
        }
    }

    // ---------------------------------------------------------------- 订单与资金

    static OrderDTO postOrder(Account me, JsonObject p) {
        Order o = new Order();
        o.owner = me;
        o.type = OrderType.getTypeByCode(i(p, "payOrderType"));
        o.refUid = s(p, "refUid");
        o.applyUid = s(p, "applyUid");
        long amount;
        if (o.type == OrderType.Recharge || o.type == OrderType.VIP) {
            amount = l(p, "amount", 0);
        } else if (o.type == OrderType.PublishDating) {
            if (me.dating == null) {
                throw new Refused("404", "还没有发布约会");
            }
            amount = me.dating.getDenomination();
        } else if (o.type == OrderType.ApplyDating) {
            DatingDTO d = account(o.refUid).dating;
            if (d == null) {
                throw new Refused("404", "约会不存在");
            }
            // 想要礼金的约会由报名者付礼金，送礼金的约会报名免费
            amount = d.getPublishType() != null && d.getPublishType() == DatingType.Accept.getCode() ? d.getDenomination() : 0;
        } else {
            if (me.dating == null || !me.applies.containsKey(o.applyUid)) {
                throw new Refused("404", "没有这个约会申请");
            }
            amount = 0;
        }
        o.dto = new OrderDTO();
        o.dto.setOrderId(next());
        o.dto.setPayOrderType(o.type.getCode());
        o.dto.setAmount(amount);
        // 余额够付的部分在订单生效时扣除，充值和差额等待支付平台，未付的订单不动余额
        o.fromBalance = o.type == OrderType.Recharge ? 0 : Math.min(amount, me.info.getBalance());
        o.dto.setShortfall(amount - o.fromBalance);
        o.dto.setNeedPayment(amount - o.fromBalance > 0);
        orders.put(o.dto.getOrderId(), o);
        if (!o.dto.isNeedPayment()) {
            o.paid = true;
            takeEffect(o);
        }
        return o.dto;
    }

    static void takeEffect(Order o) {
        Account me = o.owner;
        if (o.fromBalance > 0) {
            funds(me, -o.fromBalance, billName(o.type));
        }
        if (o.type == OrderType.VIP) {
            me.info.setHasVip(true);
        } else if (o.type == OrderType.PublishDating) {
            me.dating.setAuthState(DatingState.Pass.getCode());
        } else if (o.type == OrderType.ApplyDating) {
            Account owner = account(o.refUid);
            ApplyDTO apply = new ApplyDTO();
            apply.setApplyUid(me.info.getUid());
            apply.setApplyStatus(ApplyState.InviteStatusProcess.getTypeCode());
            apply.setOrderStatus(OrderState.Paid.getCode());
            owner.applies.put(me.info.getUid(), apply);
            serviceLetter(owner, owner.info.getServiceId(), owner.dating.getDatingId(), owner.info.getUid(),
                    me.info.getUid(), nick(me) + "报名了你的约会");
        } else if (o.type == OrderType.AcceptDating) {
            me.applies.get(o.applyUid).setApplyStatus(ApplyState.Accept.getTypeCode());
            serviceLetter(account(o.applyUid), me.info.getServiceId(), me.dating.getDatingId(), me.info.getUid(),
                    o.applyUid, nick(me) + "接受了你的约会申请");
        }
    }

    static String billName(OrderType type) {
        switch (type) {
        case VIP:
            return "开通会员";
        case PublishDating:
            return "发布约会礼金";
        case ApplyDating:
            return "约会报名礼金";
        default:
            return "接受约会";
        }
    }

    /** 余额变动：写账单，发资金通知。 */
    static void funds(Account a, long delta, String name) {
        a.info.setBalance(a.info.getBalance() + delta);
        BillDTO bill = new BillDTO();
        bill.setBillName(name);
        bill.setHasIncome(delta > 0);
        bill.setAmount((double) Math.abs(delta));
        bill.setCreateTime(now());
        a.bills.add(0, bill);
        sysNotice(a, NotifyType.Funds, name + (delta > 0 ? " +" : " -") + Math.abs(delta) + "，余额 " + a.info.getBalance());
    }

    // ---------------------------------------------------------------- 私信、通知与长连接

    static String conv(String serviceUid, String refUid, String applyUid) {
        return serviceUid + "|" + refUid + "|" + applyUid;
    }

    static List<LetterDTO> letters(String conv) {
        if (!letters.containsKey(conv)) {
            letters.put(conv, new ArrayList<LetterDTO>());
        }
        return letters.get(conv);
    }

    static LetterDTO letter(Account from, String to, String refId, String refUid, String applyUid, String content,
            Integer mediaType, String imageURL) {
        LetterDTO l = new LetterDTO();
        l.setLetterId(next());
        l.setFromUid(from.info.getUid());
        l.setFromNick(from.info.getNick());
        l.setFromAvatarURL(from.info.getAvatarURL());
        Account service = accounts.get(to);
        if (service != null) {
            l.setToUid(to);
            l.setToNick(service.info.getNick());
            l.setToAvatarURL(service.info.getAvatarURL());
        }
        l.setRefId(refId);
        l.setRefUid(refUid);
        l.setApplyUid(applyUid);
        l.setContent(content);
        l.setMediaType(mediaType);
        l.setImageURL(imageURL);
        l.setCreateTime(now());
        letters(conv(to, refUid, applyUid)).add(l);
        return l;
    }

    static String summary(LetterDTO l) {
        return l.getMediaType() != null && l.getMediaType() == MessageType.Picture.getTypeCode() ? "[图片]" : l.getContent();
    }

    /** 客服在会话里给用户写一条私信并通知他。 */
    static void serviceLetter(Account to, String serviceUid, String refId, String refUid, String applyUid, String content) {
        letter(account(serviceUid), serviceUid, refId, refUid, applyUid, content, MessageType.Text.getTypeCode(), null);
        notice(to, NotifyType.Letter, serviceUid, refId, refUid, applyUid, content, MessageType.Text.getTypeCode());
    }

    /** 系统通知：存为系统账号会话里的一条私信，并发该类型的通知。 */
    static void sysNotice(Account to, NotifyType type, String content) {
        String uid = to.info.getUid();
        letter(accounts.get(SYSTEM_UID), SYSTEM_UID, null, uid, null, content, MessageType.Text.getTypeCode(), null);
        notice(to, type, SYSTEM_UID, null, uid, null, content, MessageType.Text.getTypeCode());
    }

    /** 每个会话一条通知，新消息更新其内容、时间并累加未读数，再推给用户当前的设备。 */
    static void notice(Account to, NotifyType type, String serviceUid, String refId, String refUid, String applyUid,
            String content, Integer mediaType) {
        String conv = conv(serviceUid, refUid, applyUid);
        NotifyDTO n = to.notices.get(conv);
        if (n == null) {
            n = new NotifyDTO();
            n.setNotifyId(next());
            n.setUid(to.info.getUid());
            n.setUnReadCount(0);
            to.notices.put(conv, n);
        }
        Account service = accounts.get(serviceUid), ref = accounts.get(refUid);
        n.setNotifyType(type.getCode());
        n.setNotifyDateTime(now());
        n.setContent(content);
        n.setMediaType(mediaType);
        n.setFromUid(serviceUid);
        n.setFromNick(service.info.getNick());
        n.setFromAvatarURL(service.info.getAvatarURL());
        n.setRefId(refId);
        n.setRefUid(refUid);
        n.setApplyUid(applyUid);
        n.setRefNick(ref == null ? null : ref.info.getNick());
        n.setRefImageURL(ref == null ? null : ref.info.getAvatarURL());
        n.setUnReadCount(n.getUnReadCount() + 1);
        if (to.device != null && to.info.getUid().equals(deviceUser.get(to.device))) {
            push(to.device, n);
        }
    }

    static void logout(String device, Account a, String content) {
        if (device == null) {
            return;
        }
        NotifyDTO n = new NotifyDTO();
        n.setNotifyId(next());
        n.setNotifyType(NotifyType.Logout.getCode());
        n.setUid(a.info.getUid());
        n.setNotifyDateTime(now());
        n.setContent(content);
        n.setFromUid(SYSTEM_UID);
        push(device, n);
    }

    static void push(String device, NotifyDTO n) {
        // CometCore 按字节数花括号切分（不识别字符串），所以字符串里的花括号写成 \\u 转义
        StringBuilder json = new StringBuilder();
        boolean inString = false, escaped = false;
        for (char c : GSON.toJson(n).toCharArray()) {
            if (inString && (c == '{' || c == '}')) {
                json.append(c == '{' ? "\\u007b" : "\\u007d");
                continue;
            }
            if (escaped) {
                escaped = false;
            } else if (c == '\\') {
                escaped = true;
            } else if (c == '"') {
                inString = !inString;
            }
            json.append(c);
        }
        queue(device).add(json.toString());
        LOCK.notifyAll();
    }

    static List<String> queue(String device) {
        if (!cometQueue.containsKey(device)) {
            cometQueue.put(device, new ArrayList<String>());
        }
        return cometQueue.get(device);
    }

    /** 长连接：一直开着，把设备当前账号的新通知逐个写成 JSON 对象，空闲时写换行保活；同一设备新连上时旧连接结束。 */
    static void comet(HttpExchange ex) throws IOException {
        String device = ex.getRequestHeaders().getFirst("X-Slq-DeviceId");
        int gen;
        synchronized (LOCK) {
            gen = cometGen.containsKey(device) ? cometGen.get(device) + 1 : 1;
            cometGen.put(device, gen);
            LOCK.notifyAll();
        }
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, 0);
        OutputStream os = ex.getResponseBody();
        try {
            while (true) {
                StringBuilder out = new StringBuilder();
                synchronized (LOCK) {
                    if (queue(device).isEmpty()) {
                        LOCK.wait(20000);
                    }
                    if (cometGen.get(device) != gen) {
                        break;
                    }
                    for (String s : queue(device)) {
                        out.append(s).append('\n');
                    }
                    queue(device).clear();
                }
                os.write((out.length() == 0 ? "\n" : out.toString()).getBytes(StandardCharsets.UTF_8));
                os.flush();
            }
        } catch (Exception e) {
            // 客户端断开
        }
    }

    // ---------------------------------------------------------------- 账号与视图

    static Account newAccount(String uid) {
        Account a = new Account();
        UserInfoDTO u = a.info;
        u.setUid(uid);
        u.setServiceId(SERVICE_UID);
        u.setCreateTime(now());
        u.setFollowCount(0L);
        u.setDatingCount(0L);
        u.setBalance(0L);
        u.setChargeNumber(0L);
        u.setHasBindCard(false);
        u.setMarryStatus(0);   // 未婚（资料页按此显示，不判空）
        a.token = UUID.randomUUID().toString();
        accounts.put(uid, a);
        byToken.put(a.token, a);
        return a;
    }

    static void onDevice(Account a, String device) {
        a.device = device;
        if (!a.info.getUid().equals(deviceUser.put(device, a.info.getUid()))) {
            queue(device).clear();   // 设备换了账号：为旧账号排队的通知不再写出
        }
    }

    static Account byPhone(String phone) {
        for (Account a : accounts.values()) {
            if (phone != null && phone.equals(a.info.getPhone())) {
                return a;
            }
        }
        return null;
    }

    static Account account(String uid) {
        Account a = uid == null ? null : accounts.get(uid);
        if (a == null) {
            throw new Refused("404", "用户不存在");
        }
        return a;
    }

    static String nick(Account a) {
        return a.info.getNick() != null ? a.info.getNick() : a.info.getUid();
    }

    /** 用户资料，带上按提问者计算的字段。 */
    static UserInfoDTO view(Account a, Account viewer) {
        UserInfoDTO u = a.info;
        int rank = ranking(u.getSex() == null ? 0 : u.getSex()).indexOf(a);
        u.setTopNumber(rank + 1);
        u.setDatingCount((long) a.applies.size());
        u.setHasFollow(a == viewer ? null : viewer.follows.containsKey(u.getUid()));
        return u;
    }

    static boolean videoPassed(Account a) {
        return a.info.getHasAuthVideo() == AuthenCheckStatus.Pass.getCode();
    }

    static List<PhotoDTO> visiblePhotos(Account owner, Account viewer) {
        List<PhotoDTO> list = new ArrayList<PhotoDTO>();
        if (owner != viewer && Boolean.FALSE.equals(owner.settings.get(UserSettingType.PhotoVisible.getTypeNum()))) {
            return list;
        }
        for (PhotoDTO ph : owner.photos) {
            // 上锁的照片仅对钻石用户（充值满 5000）可见
            if (owner == viewer || ph.getCheckStatus() == PhotoCheckStatus.Pass.getCode()
                    && (ph.getLookAuthority() != PhotoPower.CostVisible.getCode() || viewer.info.getChargeNumber() >= 5000)) {
                list.add(ph);
            }
        }
        return list;
    }

    static DatingDTO datingView(Account owner, Account viewer) {
        DatingDTO d = owner.dating;
        UserInfoDTO u = owner.info;
        List<PhotoDTO> photos = visiblePhotos(owner, viewer);
        d.setUid(u.getUid());
        d.setNick(u.getNick());
        d.setAvatarURL(u.getAvatarURL());
        d.setAge(u.getAge());
        d.setHeight(u.getHeight());
        d.setSex(u.getSex());
        d.setProvince(u.getProvince());
        d.setCity(u.getCity());
        d.setThoroughfare(u.getThoroughfare());
        d.setProfession(u.getProfession());
        d.setHasVideoAuth(videoPassed(owner));
        d.setHasPhotoAuth(!photos.isEmpty());
        d.setPhotoCount(photos.size());
        d.setImageURL(photos.isEmpty() ? null : photos.get(0).getImageURL());
        d.setFollowCount(u.getFollowCount());
        d.setServiceId(u.getServiceId());
        d.setBalance(u.getBalance());
        d.setChargeBalance(u.getChargeNumber());
        d.setHasFollow(viewer.follows.containsKey(u.getUid()));
        ApplyDTO apply = owner.applies.get(viewer.info.getUid());
        d.setInviteStatus(apply == null ? ApplyState.InviteStatusNone.getTypeCode() : apply.getApplyStatus());
        d.setDistance(distance(viewer, owner));
        return d;
    }

    static ApplyDTO applyView(ApplyDTO apply) {
        if (apply != null) {
            UserInfoDTO u = accounts.get(apply.getApplyUid()).info;
            apply.setApplyNick(u.getNick());
            apply.setApplyAvatarURL(u.getAvatarURL());
            apply.setSex(u.getSex() == null ? 0 : u.getSex());
        }
        return apply;
    }

    /** 两人最后位置间的球面距离（米）。 */
    static long distance(Account a, Account b) {
        double dLat = Math.toRadians(b.lat - a.lat), dLng = Math.toRadians(b.lng - a.lng);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a.lat)) * Math.cos(Math.toRadians(b.lat)) * Math.pow(Math.sin(dLng / 2), 2);
        return Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
    }

    static FollowDTO follow(Account me, Account a) {
        UserInfoDTO u = a.info;
        FollowDTO f = new FollowDTO();
        f.setUid(u.getUid());
        f.setNick(u.getNick());
        f.setAvatarURL(u.getAvatarURL());
        f.setAge(u.getAge());
        f.setHeight(u.getHeight());
        f.setSex(u.getSex());
        f.setProvince(u.getProvince());
        f.setCity(u.getCity());
        f.setHasFollow(me.follows.containsKey(u.getUid()));
        f.setHasFans(a.follows.containsKey(me.info.getUid()));
        f.setFollowTime(me.follows.get(u.getUid()));
        f.setFansTime(a.follows.get(me.info.getUid()));
        f.setCreateTime(u.getCreateTime());
        f.setHasAuthVideo(videoPassed(a));
        f.setHasAuthPhoto(!visiblePhotos(a, me).isEmpty());
        f.setBalance(u.getBalance());
        f.setChargeBalance(u.getChargeNumber());
        f.setChargeNumber(u.getChargeNumber());
        return f;
    }

    /** 女神榜按关注数，金主榜按充值总额，只列分数大于 0 的人。 */
    static List<Account> ranking(int sex) {
        final boolean woman = sex == Sex.Woman.getCode();
        List<Account> list = new ArrayList<Account>();
        for (Account a : accounts.values()) {
            if (!a.service && a.info.getSex() != null && a.info.getSex() == sex && score(a, woman) > 0) {
                list.add(a);
            }
        }
        Collections.sort(list, Comparator.comparing((Account a) -> score(a, woman)).reversed());
        return list;
    }

    static long score(Account a, boolean woman) {
        return woman ? a.info.getFollowCount() : a.info.getChargeNumber();
    }

    static RankingDTO rankingView(Account a) {
        // 同名字段（uid、nick、avatarURL、sex、age、height、weight、province、city、balance、chargeNumber、followCount）照抄
        RankingDTO r = GSON.fromJson(tree(a.info), RankingDTO.class);
        r.setChargeBalance(a.info.getChargeNumber());
        return r;
    }

    // ---------------------------------------------------------------- 分页与工具

    /** common.Page 的形状：{"data": [...], "hasNextPage": bool}，从偏移 from 起取 size 条（size<=0 取全部）。 */
    static <T> JsonObject page(List<T> items, int from, int size, Function<T, Object> view) {
        int to = size <= 0 ? items.size() : (int) Math.min(items.size(), (long) from + size);
        List<Object> out = new ArrayList<Object>();
        for (int k = Math.max(0, from); k < to; k++) {
            out.add(view.apply(items.get(k)));
        }
        JsonObject page = new JsonObject();
        page.add("data", tree(out));
        page.addProperty("hasNextPage", to < items.size());
        return page;
    }

    /** 按时间分页（items 新的在前）：index 为 0 取最新一页，After 取早于 index 的，Before 取晚于 index 的。 */
    static <T> JsonObject timePage(List<T> items, ToLongFunction<T> time, JsonObject p, Function<T, Object> view) {
        long index = l(p, "index", 0);
        boolean after = i(p, "fetchType", 0) == FetchDataType.After.getTypeCode();
        List<T> selected = new ArrayList<T>();
        for (T t : items) {
            if (index <= 0 || (after ? time.applyAsLong(t) < index : time.applyAsLong(t) > index)) {
                selected.add(t);
            }
        }
        return page(selected, 0, i(p, "pageSize", 0), view);
    }

    static JsonElement tree(Object o) {
        return GSON.toJsonTree(o);
    }

    static String s(JsonObject p, String key) {
        JsonElement e = p.get(key);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        String v = e.isJsonPrimitive() ? e.getAsString() : e.toString();
        return v.isEmpty() || v.equals("null") ? null : v;
    }

    static double d(JsonObject p, String key) {
        return s(p, key) == null ? 0 : Double.parseDouble(s(p, key));
    }

    static Long l(JsonObject p, String key) {
        return s(p, key) == null ? null : (long) Double.parseDouble(s(p, key));
    }

    static long l(JsonObject p, String key, long def) {
        return s(p, key) == null ? def : l(p, key);
    }

    static Integer i(JsonObject p, String key) {
        return s(p, key) == null ? null : l(p, key).intValue();
    }

    static int i(JsonObject p, String key, int def) {
        return s(p, key) == null ? def : (int) Math.min(Integer.MAX_VALUE, l(p, key));
    }

    static boolean contains(String text, String part) {
        return text != null && text.contains(part);
    }

    static long now() {
        return new Date().getTime();
    }

    static String next() {
        return String.valueOf(++seq);
    }

    static String save(byte[] content, String ext) {
        String name = next() + ext;
        try {
            Files.write(new File(fileDir, name).toPath(), content);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return "/files/" + name;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static int indexOf(byte[] data, byte[] target, int from) {
        outer:
        for (int k = from; k <= data.length - target.length; k++) {
            for (int j = 0; j < target.length; j++) {
                if (data[k + j] != target[j]) {
                    continue outer;
                }
            }
            return k;
        }
        return -1;
    }
}

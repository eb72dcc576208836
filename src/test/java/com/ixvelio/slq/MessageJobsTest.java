/*
 * Tests the messages tab, its unread counts and the tab badge, the message push setting, and
 * notices arriving over the comet stream. StubServer pushes letters and balance changes for the
 * uid that messages() records. The list, badge and open chat are then polled until the text
 * arrives, using until or waitFor, which sleep and let the main looper settle in turns. Other
 * helpers read rows and the badge, simulate returning to the main screen, and pull to refresh. The
 * helpers peer and call act as other clients by posting JSON straight to the service API; the
 * follow tests reuse several of them.
 */
package com.ixvelio.slq;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixvelio.gm_slq_android.R;
import com.ixvelio.slq.common.DeviceHelper;
import com.ixvelio.slq.core.auth.AuthCore;
import com.ixvelio.slq.core.notify.enums.NotifyType;
import com.ixvelio.slq.sdk.utils.HttpConstants;
import com.ixvelio.slq.view.ui.activity.DialogActivity;
import com.ixvelio.slq.view.ui.activity.SettingMsgBaseActivity;
import com.ixvelio.slq.view.ui.widget.UISwitchButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J9 messages and their badges, J20 comet notices: the notices come from the stub server as the app's world makes them. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {

    /**
     * Set only in messages(), so every test must call that before pushing notices for the user.
     */
    private String uid;

    @Before
    public void setUp() throws Exception {
        AppDriver.freshDevice();
    }

    @Test
    public void messagesShowNoticesWithUnreadCountsAndReadingClearsThem() throws Exception {
        Activity main = messages();
        StubServer.pushNotice(uid, NotifyType.Letter, "在吗");
        until(main, "在吗");
        StubServer.pushNotice(uid, NotifyType.Letter, "明天有空吗");
        until(main, "明天有空吗");
        StubServer.addBalance(uid, 300);
        // Each row reads unread count, sender, text and time, with the count left out once read.
        // The two letters and the one system notice give the badge total 3.
        ListView list = until(main, "系统调整 +300，余额 300");
        assertEquals("newest first", "系统通知", row(list, 0).get(1));
        assertEquals("[1, 系统通知, 系统调整 +300，余额 300, 刚刚]", row(list, 0).toString());
        assertEquals("[2, 客服小秘书, 明天有空吗, 刚刚]", row(list, 1).toString());
        assertEquals("3", badge(main));

        // Position 2 is data row 1 under the pull header, the service account's conversation. Its
        // chat screen lists both letters in order.
        list.performItemClick(null, 2, 0);
        Activity chat = AppDriver.next(main);
        assertTrue(chat instanceof DialogActivity);
        assertTrue(AppDriver.screenText(chat).contains("在吗, 明天有空吗"));
        // After returning, that row loses its count and the badge drops from 3 to 1.
        back(main);
        assertEquals("[客服小秘书, 明天有空吗, 刚刚]", row(list, 1).toString());
        assertEquals("1", badge(main));

        list.performItemClick(null, 1, 0);
        AppDriver.next(main);
        back(main);
        assertEquals("[系统通知, 系统调整 +300，余额 300, 刚刚]", row(list, 0).toString());
        // badge() gives "" when the badge is hidden, so this asserts there is no unread count at
        // all.
        assertEquals("", badge(main));

        // Reloading from the server must agree with the counts cleared locally.
        pullDown(list);
        assertEquals("the server counts agree", "[系统通知, 系统调整 +300，余额 300, 刚刚]", row(list, 0).toString());
        assertEquals("[客服小秘书, 明天有空吗, 刚刚]", row(list, 1).toString());
        assertEquals("", badge(main));
    }

    @Test
    public void messagePushSwitchIsSavedThroughUsersetting() throws Exception {
        Activity main = messages();
        main.findViewById(R.id.btn_msg_fragment_setting).performClick();
        Activity setting = AppDriver.next(main);
        assertTrue(setting instanceof SettingMsgBaseActivity);
        UISwitchButton push = (UISwitchButton) setting.findViewById(R.id.uiSwitch_activity_setting_msg_isAgree);
        // The switch starts on after registration; turning it off and saving must update AuthInfo
        // and also show as off in a newly launched settings screen.
        assertTrue("on since registration", push.isChecked());
        push.setChecked(false);
        setting.findViewById(R.id.txt_activity_setting_msg_save).performClick();
        waitFor(() -> "保存信息成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AuthCore.instance().getAuthInfo().getMapValue("MessagePush"));
        assertFalse(((UISwitchButton) AppDriver.launch(SettingMsgBaseActivity.class, null)
                .findViewById(R.id.uiSwitch_activity_setting_msg_isAgree)).isChecked());
    }

    @Test
    public void cometLettersUpdateTheOpenChatAndFundsTheWallet() throws Exception {
        Activity main = messages();
        StubServer.pushNotice(uid, NotifyType.Letter, "你好");
        ListView list = until(main, "你好");
        list.performItemClick(null, 1, 0);
        Activity chat = AppDriver.next(main);
        StubServer.pushNotice(uid, NotifyType.Letter, "第二条");
        // The letter reaches the open chat live. The list row then shows count 1: the first letter
        // was read by opening the chat, and only the second is new.
        waitFor(() -> AppDriver.screenText(chat).contains("你好, 第二条"));
        assertEquals("[1, 客服小秘书, 第二条, 刚刚]", row(list, 0).toString());

        StubServer.addBalance(uid, 800);
        until(main, "系统调整 +800，余额 800");
        main.findViewById(R.id.LinLayout_self).performClick();
        AppDriver.settle();
        assertTrue(AppDriver.screenText(main).contains("您的余额为:800"));
        // The balance notice must reach both the my page text and the balance held in AuthInfo.
        assertEquals(800L, (long) AuthCore.instance().getAuthInfo().getUserInfoDTO().getBalance());
    }

    @Test
    public void noticesMissedWhileTheStreamIsDownComeByRefreshAndByReconnection() throws Exception {
        Activity main = messages();
        // Ends this device's comet stream and waits 500 ms so the letter is pushed while the
        // stream is down; only the pull-down can then bring it.
        StubServer.endComet(DeviceHelper.getDeviceId());
        Thread.sleep(500);
        StubServer.pushNotice(uid, NotifyType.Letter, "断线时的私信");
        ListView list = (ListView) main.findViewById(R.id.listView_msgFragment);
        pullDown(list);
        assertEquals("[1, 客服小秘书, 断线时的私信, 刚刚]", row(list, 0).toString());
        assertEquals("1", badge(main));

        StubServer.addBalance(uid, 500);
        Thread.sleep(2000);
        AppDriver.settle();
        // The balance notice is not delivered while the stream is down, so the list still has one
        // data row after 2 s.
        assertEquals("not on the stream yet", 1, list.getAdapter().getCount() - 2);
        // Allows up to 45 s for the stream to reconnect and deliver the missed notice, which adds
        // a second unread (badge 2).
        until(main, "系统调整 +500，余额 500", 45);
        assertEquals("[1, 系统通知, 系统调整 +500，余额 500, 刚刚]", row(list, 0).toString());
        assertEquals("2", badge(main));
    }

    // ---------------------------------------------------------------- helpers

    /** First start through the guide to the main screen, then the messages tab. */
    private Activity messages() {
        Activity main = AppDriver.enterMain();
        uid = AuthCore.instance().getAuthInfo().getUserInfoDTO().getUid();
        main.findViewById(R.id.LinLayout_msg).performClick();
        AppDriver.settle();
        return main;
    }

    private static ListView until(Activity main, String text) throws Exception {
        // Default wait of 10 seconds.
        return until(main, text, 10);
    }

    private static ListView until(Activity main, String text, int seconds) throws Exception {
        ListView list = (ListView) main.findViewById(R.id.listView_msgFragment);
        // Polls in 200 ms steps, five per second, so 10 seconds means up to 50 checks. The final
        // assertion prints the list's texts on failure.
        for (int i = 0; i < seconds * 5 && !AppDriver.texts(list).contains(text); i++) {
            Thread.sleep(200);
            AppDriver.settle();
        }
        assertTrue(AppDriver.texts(list).toString(), AppDriver.texts(list).contains(text));
        return list;
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 50 checks of 200 ms, about 10 s; the condition is evaluated once more for the
        // assertion, so it must have no side effects.
        for (int i = 0; i < 50 && !done.call(); i++) {
            Thread.sleep(200);
            AppDriver.settle();
        }
        assertTrue(done.call());
    }

    /** The texts of data row {@code i} (the list's position 0 is its pull header). */
    static List<String> row(ListView list, int i) {
        return AppDriver.texts(list.getAdapter().getView(i + 1, null, list));
    }

    private static String badge(Activity main) {
        TextView badge = (TextView) main.findViewById(R.id.txt_slq_main_message_unread);
        // A hidden badge reads as "" whatever text it still holds.
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    /** The user comes back to the main screen from the activity above it. */
    static void back(Activity main) {
        // Pausing and resuming the main activity stands in for coming back to it, so its
        // resume-time refresh runs.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        AppDriver.settle();
    }

    static void pullDown(ListView list) throws Exception {
        // A synthetic drag from y=10 to y=400 within 100 ms. The header must switch to the loading
        // hint at once, and the method returns only when the hint changes, meaning the reload
        // finished.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 400, 0));
        TextView hint = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.xlistview_header_hint_textview);
        assertEquals("正在加载...", hint.getText().toString());
        waitFor(() -> !"正在加载...".equals(hint.getText().toString()));
    }

    /** Another user's client on its own device: registers, fills in nick and phone; returns its token. */
    static String peer(String nick, String phone) throws Exception {
        // A device id built from the phone makes each peer a distinct device. The returned authkey
        // is its token, and userfill then sets the nick and phone.
        String token = call(null, "account/register", "{\"deviceId\":\"peer" + phone + "\"}").get("authkey").getAsString();
        call(token, "account/userfill", "{\"phone\":\"" + phone + "\",\"nick\":\"" + nick + "\"}");
        return token;
    }

    static JsonObject call(String token, String api, String json) throws Exception {
        // Writing a body makes HttpURLConnection send a POST. The slq-token header is only added
        // when a token exists, since register is called without one.
        HttpURLConnection c = (HttpURLConnection) new URL(HttpConstants.API_URL_SERVICE_PREFIX + api).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        if (token != null) {
            c.setRequestProperty("slq-token", token);
        }
        c.getOutputStream().write(json.getBytes("UTF-8"));
        JsonObject answer = JsonParser.parseReader(new InputStreamReader(c.getInputStream(), "UTF-8")).getAsJsonObject();
        // Any code other than "200" fails the test with the whole response as message; only the
        // "data" object is returned.
        assertEquals(answer.toString(), "200", answer.get("code").getAsString());
        return answer.getAsJsonObject("data");
    }
}

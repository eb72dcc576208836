/*
 * Drives the app's account flows end to end under Robolectric. Each test starts from a fresh
 * device, walks the screens through AppDriver by clicking views and following the activities they
 * start, then checks toasts, dialogs, screen text and the session held by AuthCore. StubServer
 * answers requests, hands out verification codes and pushes notices onto the comet stream. The
 * otherPhone helpers post raw JSON to that server under another device id to create a competing
 * login. Every action is followed by AppDriver.settle so pool threads and the main looper finish
 * before the assertions, and passTime moves the looper clock for countdowns and delayed screens.
 */
package com.ixvelio.slq;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixvelio.gm_slq_android.R;
import com.ixvelio.slq.common.enums.LineIntent;
import com.ixvelio.slq.common.utils.MobclickAgentUtils;
import com.ixvelio.slq.common.utils.RequestUtils;
import com.ixvelio.slq.core.auth.AuthCore;
import com.ixvelio.slq.core.notify.enums.NotifyType;
import com.ixvelio.slq.sdk.model.dto.UserInfoDTO;
import com.ixvelio.slq.sdk.utils.HttpConstants;
import com.ixvelio.slq.view.ui.activity.ActiveInviteBaseActivity;
import com.ixvelio.slq.view.ui.activity.GuideBaseActivity;
import com.ixvelio.slq.view.ui.activity.ImproveActivity;
import com.ixvelio.slq.view.ui.activity.LoadingActivity;
import com.ixvelio.slq.view.ui.activity.LoginActivity;
import com.ixvelio.slq.view.ui.activity.PublishDatingActivity;
import com.ixvelio.slq.view.ui.activity.SlqActivity;
import com.ixvelio.slq.view.ui.activity.SpreadBaseActivity;
import com.ixvelio.slq.view.ui.activity.UpdateVersionBaseActivity;
import com.ixvelio.slq.view.ui.activity.WebPageBaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J3 log in, J4 improve profile, J5 forced logout, J26 settings: from the launcher against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * The toast the app shows when the server ends this session; the tests wait for it both after
     * a pushed Logout notice and after a request refused as unauthorised.
     */
    private static final String KICKED = "您的账户已在其他设备上登录，当前需下线后才可继续使用";

    @Before
    public void setUp() {
        // Each test begins logged out with no comet thread, so enterMain's splash registers a new
        // account; without this, state in the AuthCore singleton would carry over between tests.
        AppDriver.freshDevice();
    }

    @Test
    public void oldUserLogsInFromImproveAndGetsHisDataBack() throws Exception {
        // the old account, made on the user's other phone: a nick and a letter from his service
        String phone = "13600061001";
        // The account is created through raw HTTP under another device id, so the server holds it
        // apart from this device's session; its authkey then authorises the userfill call that
        // sets the nick.
        JsonObject old = otherPhoneAccount(phone);
        otherPhone("account/userfill", old.get("authkey").getAsString(), "{\"nick\":\"老王\",\"phone\":\"" + phone + "\"}");
        String oldUid = old.getAsJsonObject("userInfoKey").get("uid").getAsString();
        // Queued for the old uid before this device logs in, so finding it on the messages tab
        // later shows the notices are synced after switching accounts.
        StubServer.pushNotice(oldUid, NotifyType.Letter, "欢迎回来");

        Activity main = AppDriver.enterMain();
        main.findViewById(R.id.txt_nearbyFragment_addappoint).performClick();
        AppDriver.settle();
        Activity improve = AppDriver.next(main);
        // The improve screen's login-by-existing-account link leads to LoginActivity instead of
        // saving a profile.
        improve.findViewById(R.id.txt_activity_personal_enter_info_login_byExist).performClick();
        AppDriver.settle();
        Activity login = AppDriver.next(improve);
        type(login, R.id.edt_loginFragment_name, phone);
        login.findViewById(R.id.txt_loginFragment_verify_get).performClick();
        AppDriver.settle();
        // The code StubServer issued for this phone on the get-code click, so the test types the
        // real one.
        type(login, R.id.edt_activity_register_code, StubServer.lastVerifyCode(phone));
        login.findViewById(R.id.btn_loginFragment_login).performClick();
        AppDriver.settle();
        // A successful login starts the splash and finishes the login screen.
        Activity splash = AppDriver.next(login);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());

        // The splash moves on only after a delay on the looper clock, so 2000 ms are passed before
        // its next activity is read.
        AppDriver.passTime(2000);
        Activity home = AppDriver.next(splash);
        assertTrue(home instanceof SlqActivity);
        // The session now holds the old account's uid and nick instead of the device's own
        // registration.
        UserInfoDTO me = AuthCore.instance().getAuthInfo().getUserInfoDTO();
        assertEquals(oldUid, me.getUid());
        assertEquals("老王", me.getNick());
        home.findViewById(R.id.LinLayout_self).performClick();
        AppDriver.settle();
        assertTrue(AppDriver.screenText(home).contains("老王"));
        home.findViewById(R.id.LinLayout_msg).performClick();
        AppDriver.settle();
        assertTrue("the notices were synced again", AppDriver.screenText(home).contains("欢迎回来"));
    }

    @Test
    public void loginRefusesBadInputCountsDownAndLetsTheUserRetryAfterAFailure() {
        // The settings' leave-login row opens LoginActivity directly, without going through the
        // improve screen.
        Activity login = open(AppDriver.settings(AppDriver.enterMain()), R.id.txt_activity_setting_leave_login);
        assertTrue(login instanceof LoginActivity);
        TextView getCode = (TextView) login.findViewById(R.id.txt_loginFragment_verify_get);

        // a phone one digit short: no code is asked for, and login says the input is wrong
        type(login, R.id.edt_loginFragment_name, "1360006200");
        // Ten digits fail the phone check: a toast, no request, and the button keeps its label
        // instead of starting a countdown.
        getCode.performClick();
        AppDriver.settle();
        assertEquals("请验证手机号的合法性", ShadowToast.getTextOfLatestToast());
        assertEquals("获取验证码", getCode.getText().toString());
        // With the phone still invalid, even a filled code is refused before any request is made.
        type(login, R.id.edt_activity_register_code, "1234");
        login.findViewById(R.id.btn_loginFragment_login).performClick();
        AppDriver.settle();
        assertEquals("信息有误", ShadowToast.getTextOfLatestToast());

        String phone = "13600062002";
        type(login, R.id.edt_loginFragment_name, phone);
        // A valid phone with an empty code gets the same refusal.
        type(login, R.id.edt_activity_register_code, "");
        login.findViewById(R.id.btn_loginFragment_login).performClick();
        AppDriver.settle();
        assertEquals("empty code", "信息有误", ShadowToast.getTextOfLatestToast());

        getCode.performClick();
        AppDriver.settle();
        assertEquals("获取验证码成功", ShadowToast.getTextOfLatestToast());
        // The label then shows the seconds left; one second of looper time takes it to 59.
        AppDriver.passTime(1000);
        assertEquals("59", getCode.getText().toString());
        // Cleared so that a null latest toast proves the second click made no request and showed
        // nothing.
        ShadowToast.reset();
        getCode.performClick();
        AppDriver.settle();
        assertNull("no second request while counting down", ShadowToast.getTextOfLatestToast());
        // 61 more seconds runs past the end of the countdown, which restores the label and lets a
        // new code be asked for.
        AppDriver.passTime(61000);
        assertEquals("获取验证码", getCode.getText().toString());
        getCode.performClick();
        AppDriver.settle();
        assertEquals("a new code after the countdown", "获取验证码成功", ShadowToast.getTextOfLatestToast());
        // lastVerifyCode gives the code of the latest request, which the successful login at the
        // end uses.
        String code = StubServer.lastVerifyCode(phone);

        // no network: refused with a toast, and no progress dialog blocks the screen
        ConnectivityManager connectivity = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is kept so it can be put back after the offline check; setting null
        // makes the app see no network at all.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        type(login, R.id.edt_activity_register_code, code);
        login.findViewById(R.id.btn_loginFragment_login).performClick();
        AppDriver.settle();
        assertEquals("网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
        Dialog progress = ShadowDialog.getLatestDialog();
        // Either no dialog was ever shown or it has already been dismissed.
        assertTrue(progress == null || !progress.isShowing());
        shadowOf(connectivity).setActiveNetworkInfo(network);

        // a wrong code: the progress dialog closes, so the user can try again
        type(login, R.id.edt_activity_register_code, code.equals("0000") ? "1111" : "0000");
        // The code typed just before is chosen to differ from the real one: 0000, or 1111 when
        // 0000 is the real code.
        login.findViewById(R.id.btn_loginFragment_login).performClick();
        AppDriver.settle();
        assertEquals("登录失败！请重试", ShadowToast.getTextOfLatestToast());
        // After a failure the progress dialog is dismissed and the code field emptied, so the
        // retry starts clean.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", ((EditText) login.findViewById(R.id.edt_activity_register_code)).getText().toString());
        type(login, R.id.edt_activity_register_code, code);
        login.findViewById(R.id.btn_loginFragment_login).performClick();
        AppDriver.settle();
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // The session now carries the phone that logged in.
        assertEquals(phone, AuthCore.instance().getAuthInfo().getUserInfoDTO().getPhone());
    }

    @Test
    public void improveProfileSavesNickAndPhoneThenPublishes() {
        Activity main = AppDriver.enterMain();
        // The add-appointment button on the nearby tab opens the profile form before any
        // publishing.
        main.findViewById(R.id.txt_nearbyFragment_addappoint).performClick();
        AppDriver.settle();
        Activity improve = AppDriver.next(main);
        assertTrue(improve instanceof ImproveActivity);
        type(improve, R.id.edt_activity_personal_enter_info_nick_name, "小林");
        type(improve, R.id.edt_activity_personal_enter_info_phone, "13600063003");
        improve.findViewById(R.id.btn_personal_enter_info_next).performClick();
        AppDriver.settle();

        // Saving writes nick and phone into the AuthCore session; the improve screen then finishes
        // and hands over to publishing.
        UserInfoDTO me = AuthCore.instance().getAuthInfo().getUserInfoDTO();
        assertEquals("小林", me.getNick());
        assertEquals("13600063003", me.getPhone());
        assertTrue(improve.isFinishing());
        assertTrue(AppDriver.next(improve) instanceof PublishDatingActivity);
    }

    @Test
    public void improveRoutesByItsCallerAndRefusesMissingOrTakenInput() throws Exception {
        // Only the fresh registration is needed; the improve screens below are launched directly
        // with a caller code.
        AppDriver.enterMain();
        // The caller code decides both the back button's visibility and where a successful save
        // goes.
        Activity vip = improve(LineIntent.VIP_EXERCISE);
        assertEquals("no way back from the VIP step", View.GONE,
                vip.findViewById(R.id.img_improve_activity_back).getVisibility());
        // The nick is checked before the phone; each missing field has its own toast and the
        // screen stays open.
        fill(vip, "", "13600064004");
        assertEquals("请填写昵称", ShadowToast.getTextOfLatestToast());
        fill(vip, "阿青", "");
        assertEquals("请填写电话号码", ShadowToast.getTextOfLatestToast());
        fill(vip, "阿青", "13600064004");
        assertTrue(AppDriver.next(vip) instanceof SpreadBaseActivity);

        // The recharge caller prefills the nick saved in the previous step, finishes on success
        // and starts nothing, which returns the user to the caller.
        Activity recharge = improve(LineIntent.RECHARGE);
        assertEquals("阿青", ((EditText) recharge.findViewById(R.id.edt_activity_personal_enter_info_nick_name))
                .getText().toString());
        fill(recharge, "阿青", "13600064004");
        assertTrue("back to the recharge", recharge.isFinishing());
        assertNull(AppDriver.next(recharge));

        // Launched with no intent extra, a successful save neither finishes the screen nor starts
        // another.
        Activity none = AppDriver.launch(ImproveActivity.class, null);
        fill(none, "阿青", "13600064004");
        assertFalse("no caller: stays open", none.isFinishing());

        Activity apply = improve(LineIntent.Apply_Data);
        // A phone already registered by another account is refused by the server with a toast, and
        // the screen stays open for another try.
        fill(apply, "阿青", otherPhoneAccount("13600064005").getAsJsonObject("userInfoKey").get("phone").getAsString());
        assertEquals("该手机号已被注册", ShadowToast.getTextOfLatestToast());
        assertFalse(apply.isFinishing());
        fill(apply, "阿青", "13600064004");
        assertTrue("back to the application", apply.isFinishing());
    }

    @Test
    public void logoutNoticeOnTheCometKicksToTheSplashWhichRegistersAgain() throws Exception {
        Activity main = AppDriver.enterMain();
        // The Logout notice for the current uid reaches this device over the comet stream, which
        // runs on its own thread.
        StubServer.pushNotice(AuthCore.instance().getAuthInfo().getUserInfoDTO().getUid(), NotifyType.Logout,
                "账号已在其他设备登录");
        // Delivery happens off the main looper, so the test polls: up to 200 rounds of 50 ms,
        // idling the looper each time and stopping as soon as the kick toast appears.
        for (int i = 0; i < 200 && !KICKED.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(KICKED, ShadowToast.getTextOfLatestToast());
        // Being kicked starts the splash, which registers a new account on this device and
        // continues to the guide.
        Activity splash = AppDriver.next(main);
        assertTrue(splash instanceof LoadingActivity);
        assertNotNull("registered again", AuthCore.instance().getAuthInfo());
        assertTrue(AppDriver.next(splash) instanceof GuideBaseActivity);
    }

    @Test
    public void withAnExpiredSessionTheSaveFailsAndAGetKicksToTheSplash() throws Exception {
        Activity main = AppDriver.enterMain();
        Activity settings = AppDriver.settings(main);
        // The session's token is replaced, so the requests that follow are refused by StubServer.
        AuthCore.instance().getAuthInfo().setAccessToken("expired");
        CheckBox photos = (CheckBox) settings.findViewById(R.id.uiSwitch_activity_setting_personal);
        // The switch is flipped and saved; the failed save toasts a network error and puts the
        // switch back to the stored value without ending the session.
        photos.performClick();
        settings.findViewById(R.id.txt_activity_setting_save).performClick();
        AppDriver.settle();
        assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
        assertTrue("back to the stored value", photos.isChecked());


        // the profile refresh that my page and the VIP row make: a GET answered as unauthorised
        RequestUtils.getSelfInfo();
        // A refused GET, unlike the failed save, ends the session: the kick toast shows and the
        // main screen starts the splash, which registers again with a new token.
        AppDriver.settle();
        assertEquals(KICKED, ShadowToast.getTextOfLatestToast());
        assertTrue(AppDriver.next(main) instanceof LoadingActivity);
        assertNotEquals("registered again", "expired", AuthCore.instance().getAuthInfo().getAccessToken());
    }

    @Test
    public void theVipRowWithAnExpiredSessionKicksToTheSplash() {
        Activity main = AppDriver.enterMain();
        Activity settings = AppDriver.settings(main);
        AuthCore.instance().getAuthInfo().setAccessToken("expired");
        // The VIP row's request is refused as well, which kicks to the splash and dismisses the
        // loading dialog the row opened.
        settings.findViewById(R.id.rel_activity_setting_personal_active_invite).performClick();
        AppDriver.settle();
        assertEquals(KICKED, ShadowToast.getTextOfLatestToast());
        assertTrue(AppDriver.next(settings) instanceof LoadingActivity);
        assertFalse("the loading dialog closes", ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void kickedByARefusedGetOnceThenTheNewAccountsStreamCarriesNoNoticeOfTheOldOne() throws Exception {
        Activity main = AppDriver.enterMain();
        String phone = "13600065001";
        // This device logs in to a fixed phone account, so the other phone can log in to the same
        // account afterwards.
        RequestUtils.getLoginCode(phone);
        assertTrue(RequestUtils.login(phone, StubServer.lastVerifyCode(phone), main));
        // With the stream closed first, the server's Logout cannot arrive as a push; the kick has
        // to come from the refused GET.
        AppDriver.endComet();
        otherPhoneAccount(phone);   // while this device's stream is down: the server queues a Logout for it
        RequestUtils.getSelfInfo();
        // After the kick the splash registers a new account and reopens the stream, where the
        // Logout queued for the old session could still be waiting.
        AppDriver.settle();
        assertEquals(KICKED, ShadowToast.getTextOfLatestToast());
        Activity splash = AppDriver.next(main);
        assertTrue(AppDriver.next(splash) instanceof GuideBaseActivity);   // registered again, the stream reopened
        UserInfoDTO fresh = AuthCore.instance().getAuthInfo().getUserInfoDTO();

        // Settling after the credit notice means any older queued notice has been handled too, so
        // an unchanged uid shows the old Logout did not end the new session.
        WalletJobsTest.credit(100);   // a notice of the new account, after anything queued before
        AppDriver.settle();
        assertNotNull("not kicked a second time", AuthCore.instance().getAuthInfo());
        assertEquals(fresh.getUid(), AuthCore.instance().getAuthInfo().getUserInfoDTO().getUid());
    }

    @Test
    public void settingsSavePhotoPrivacyAndOpenTheirPages() {
        Activity settings = AppDriver.settings(AppDriver.enterMain());
        CheckBox photos = (CheckBox) settings.findViewById(R.id.uiSwitch_activity_setting_personal);
        assertTrue("photos visible after registration", photos.isChecked());
        photos.performClick();
        // Save sends the toggled switch; on success the session's PhotoVisible flag is false, and
        // a new settings screen reads it back unchecked.
        settings.findViewById(R.id.txt_activity_setting_save).performClick();
        AppDriver.settle();
        assertEquals("更改隐私设置成功", ShadowToast.getTextOfLatestToast());
        assertFalse(AuthCore.instance().getAuthInfo().getMapValue("PhotoVisible"));
        Activity again = AppDriver.launch(settings.getClass(), null);
        assertFalse(((CheckBox) again.findViewById(R.id.uiSwitch_activity_setting_personal)).isChecked());

        assertTrue("not VIP", open(settings, R.id.rel_activity_setting_personal_active_invite)
                instanceof ActiveInviteBaseActivity);
        // The about and agreement rows both open the web page screen, each showing its own title.
        Activity about = open(settings, R.id.rel_activity_setting_personal_about_us);
        assertTrue(about instanceof WebPageBaseActivity);
        assertTrue(AppDriver.screenText(about).contains("关于我们"));
        assertTrue(AppDriver.screenText(open(settings, R.id.rel_activity_setting_personal_protacal)).contains("用户协议"));
        // The version screen shows the installed version next to the one offered online.
        Activity version = open(settings, R.id.rel_activity_setting_personal_version_update);
        assertTrue(version instanceof UpdateVersionBaseActivity);
        String text = AppDriver.screenText(version);
        assertTrue(text, text.contains("版本号1.0") && text.contains("更新至1.1"));
        version.findViewById(R.id.btn_activity_update_version).performClick();
        assertTrue(open(settings, R.id.txt_activity_setting_leave_login) instanceof LoginActivity);
    }

    @Test
    public void anUpdateWithATwoDigitVersionPartIsOffered() {
        // Installed 1.9 against online 1.10: compared as strings 1.10 would sort below 1.9, so the
        // update is offered only when each part is compared as a number, 10 against 9.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(
                RuntimeEnvironment.getApplication().getPackageName()).versionName = "1.9";
        // The online version is set as a system property named after the channel key; the finally
        // block clears it so later tests see no update.
        String online = "slq.umeng." + MobclickAgentUtils.STR_APP_VERSION_91MARKET_KEY;   // the app's channel
        System.setProperty(online, "1.10");
        try {
            Activity settings = AppDriver.settings(AppDriver.enterMain());
            assertEquals(View.VISIBLE, settings.findViewById(
                    R.id.txt_activity_setting_personal_isNeedVersonUpdate).getVisibility());
            String text = AppDriver.screenText(open(settings, R.id.rel_activity_setting_personal_version_update));
            assertTrue(text, text.contains("版本号1.9") && text.contains("更新至1.10"));
        } finally {
            System.clearProperty(online);
        }
    }

    /**
     * Clicks a row and returns the activity it started, or null when it started none.
     */
    private static Activity open(Activity from, int row) {
        from.findViewById(row).performClick();
        AppDriver.settle();
        return AppDriver.next(from);
    }

    /**
     * Launches ImproveActivity with the caller code that decides its back button and where it goes
     * after a save.
     */
    private static Activity improve(LineIntent then) {
        Intent intent = new Intent().putExtra(ImproveActivity.HANDLER_SUCCESS_INTENT, then.getCode());
        return AppDriver.launch(ImproveActivity.class, intent);
    }

    /**
     * Types both fields, empty ones included, and presses next; callers then read the outcome from
     * toasts and the finishing state.
     */
    private static void fill(Activity improve, String nick, String phone) {
        type(improve, R.id.edt_activity_personal_enter_info_nick_name, nick);
        type(improve, R.id.edt_activity_personal_enter_info_phone, phone);
        improve.findViewById(R.id.btn_personal_enter_info_next).performClick();
        AppDriver.settle();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** An account logged in with this phone on the user's other phone. */
    private static JsonObject otherPhoneAccount(String phone) throws Exception {
        // account/verify makes StubServer issue a code for the phone, which codelogin then
        // submits; the returned data holds the authkey and userInfoKey that the tests read.
        otherPhone("account/verify", null, "{\"phone\":\"" + phone + "\"}");
        return otherPhone("account/codelogin", null,
                "{\"phone\":\"" + phone + "\",\"verifyCode\":\"" + StubServer.lastVerifyCode(phone) + "\"}");
    }

    /** A call to the server from the user's other phone; returns the answer's data. */
    private static JsonObject otherPhone(String api, String token, String json) throws Exception {
        // The request goes straight to the server URL under its own device id header, outside this
        // device's session and RequestUtils.
        HttpURLConnection c = (HttpURLConnection) new URL(HttpConstants.API_URL_SERVICE_PREFIX + api).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
        c.setRequestProperty("X-Slq-DeviceId", "other-phone");
        if (token != null) {
            c.setRequestProperty("slq-token", token);
        }
        c.getOutputStream().write(json.getBytes("UTF-8"));
        // The \A delimiter makes Scanner return the whole body as one token; only the JSON's data
        // object is handed back.
        String body = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        return JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data");
    }
}

/*
 * Exercises publishing a dating, the chat session about it and the service card through the real
 * screens, with StubServer answering and native graphics so pictures are really encoded and
 * decoded. publish fills in the profile, posts a movie dating and returns the chat it opens.
 * onDevice switches the stored device id and login to act as another phone, and chatOn or chat
 * launch DialogActivity with the extras a list row would give. Many steps answer on request
 * threads, so started and awaitShows poll with passTime until the expected screen or text appears.
 */
package com.ixvelio.slq;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ixvelio.gm_slq_android.R;
import com.ixvelio.slq.common.utils.PreferenceUtils;
import com.ixvelio.slq.core.auth.AuthCore;
import com.ixvelio.slq.core.auth.model.impl.SLQAuthInfoImpl;
import com.ixvelio.slq.sdk.model.dto.DatingDTO;
import com.ixvelio.slq.view.ui.activity.DialogActivity;
import com.ixvelio.slq.view.ui.activity.FeedBackActivity;
import com.ixvelio.slq.view.ui.activity.LoadingActivity;
import com.ixvelio.slq.view.ui.activity.PayTypeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J16 publish a dating, J18 the chat session, J19 the service card: from the launcher against the stub server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)   // picture letters decoded for real
public class DatingChatJobsTest {

    @Before
    public void setUp() {
        AppDriver.freshDevice();
    }

    @Test
    public void publishedDatingOpensChatShowsOnMyPageAndNearbyAndCanBeEdited() {
        Activity main = AppDriver.enterMain();
        Activity chat = publish(main, "阿花", "13800000001", "300");
        assertShows(chat, "客服小秘书", "阿花", "想找个人一起看电影", "礼金300", "审核通过");

        // Closing the chat returns to the main screen, whose my-page tab shows the dating with its
        // publish state.
        chat.finish();
        tap(main, R.id.LinLayout_self);
        assertShows(main, "想找个人一起看电影[发布成功]", "礼金300");
        // The change-dating button opens the publish screen in edit mode, prefilled with the
        // current gift.
        tap(main, R.id.btn_activity_fragment_user_info_new_change_dating);
        Activity edit = AppDriver.next(main);
        assertShows(edit, "修改约会");
        assertEquals("300", text(edit, R.id.edt_activity_publish_dating_money));
        // An amount below 200 is refused with the minimum-amount toast and nothing is saved.
        type(edit, R.id.edt_activity_publish_dating_money, "199");
        tap(edit, R.id.btn_activity_publish_dating_new_publish);
        assertEquals("最低金额不能小于200", ShadowToast.getTextOfLatestToast());
        // An overlong number gets the missing-gift toast instead of the minimum check.
        type(edit, R.id.edt_activity_publish_dating_money, "99999999999999999999");   // too long for an amount
        tap(edit, R.id.btn_activity_publish_dating_new_publish);
        assertEquals("请输入约会礼金", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.edt_activity_publish_dating_money, "400");
        tap(edit, R.id.btn_activity_publish_dating_new_publish);
        // A valid edit opens the chat again, now showing the new gift.
        assertShows(started(edit), "礼金400");

        // A second device with no login registers on its own, and its nearby list then shows the
        // edited dating with its new gift.
        onDevice("phone-of-a-neighbour", null);
        assertShows(AppDriver.enterMain(), "阿花", "想要礼金400");
    }

    @Test
    public void chatSendsTextAndPictureLettersShownAtOnceThenUploaded() throws Exception {
        Activity chat = publish(AppDriver.enterMain(), "小美", "13800000002", "260");
        ListView list = (ListView) chat.findViewById(R.id.list_activity_diaglog);
        // The chat already holds some rows, so the counts below are relative to this one.
        int before = list.getCount();
        type(chat, R.id.edt_activity_diaglog_content, "今晚有空吗");
        // The click is not settled before the check: the letter joins the list and the field
        // clears on the main thread, before any upload.
        chat.findViewById(R.id.btn_activity_diaglog_send).performClick();
        assertEquals("shown before the upload", before + 1, list.getCount());
        assertEquals("", text(chat, R.id.edt_activity_diaglog_content));
        // Settling here lets the text letter's upload finish.
        AppDriver.settle();

        // A real 20 by 20 JPEG in the cache answers the album pick by its file URI; the camera
        // answer carries the bitmap itself in its data extra.
        File jpg = new File(chat.getCacheDir(), "album.jpg");
        Bitmap photo = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(jpg);
        photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        pickPicture(chat, 0, Intent.ACTION_PICK, new Intent().setData(Uri.fromFile(jpg)));
        pickPicture(chat, 1, "android.media.action.IMAGE_CAPTURE", new Intent().putExtra("data", photo));
        // The text and the two pictures make three rows more.
        assertEquals(before + 3, list.getCount());
        assertShows(chat, "今晚有空吗");
        // uploading only looks at rows currently laid out, so this checks the visible letters.
        assertEquals("all marked uploaded", 0, uploading(list));

        // the session opened again lists them from letter/query, pictures now on the server
        chat.finish();
        // Reopening the session lists the letters from the server rather than from the closed
        // screen.
        Activity again = chatOn(AuthCore.instance().getAuthInfo().getDatingDTO(), null);
        ListView letters = (ListView) again.findViewById(R.id.list_activity_diaglog);
        assertEquals(before + 3, letters.getCount());
        String scrolled = "";
        // Selecting each position scrolls it into view so every row is laid out once; the texts of
        // all positions are joined into one string.
        for (int row = 0; row < letters.getCount(); row++) {   // scrolled through: the pictures fill the screen
            letters.setSelection(row);
            scrolled += AppDriver.screenText(again);
        }
        assertTrue(scrolled, scrolled.contains("今晚有空吗"));
    }

    @Test
    public void applicantPaysTheShortfallThenOwnerSeesLetterAndAccepts() {
        Activity ownerChat = publish(AppDriver.enterMain(), "小红", "13800000003", "300");
        SLQAuthInfoImpl owner = AuthCore.instance().getAuthInfo();
        // The owner's device id and session are kept so onDevice can switch back to the owner
        // later.
        String ownerDevice = (String) PreferenceUtils.getSharedPreferencesData("DEVICE_ID", null);
        DatingDTO dating = owner.getDatingDTO();
        ownerChat.finish();

        onDevice("phone-of-an-applicant", null);
        // The new device runs the splash and follows it, which registers a fresh applicant
        // account.
        AppDriver.next(AppDriver.launch(LoadingActivity.class, null));
        String applicant = uid();
        Activity chat = chatOn(dating, applicant);
        assertShows(chat, "小红", "礼金300", "支付礼金");
        tap(chat, R.id.btn_activity_dialog_service_bang_user_top);   // balance 0 < 300: no confirm, the order at once
        // The order screen starts only once the request thread answers; started polls for it.
        Activity pay = started(chat);
        assertTrue(pay instanceof PayTypeActivity);
        assertShows(pay, "￥300 元");
        // The order id from the pay screen's extra is marked paid directly on StubServer, without
        // driving any payment screen.
        assertTrue(StubServer.markOrderPaid(pay.getIntent().getStringExtra(PayTypeActivity.DATING_PAY_ORDERID)));
        type(chat, R.id.edt_activity_diaglog_content, "我报名了");
        tap(chat, R.id.btn_activity_diaglog_send);
        // Reopened, the chat reads the paid state and the letter back from the server.
        chat.finish();
        assertShows(chatOn(dating, applicant), "已付款", "报名了你的约会", "我报名了");

        // Back on the owner's device with the owner's saved session.
        onDevice(ownerDevice, owner);
        Activity mine = chatOn(dating, applicant);
        assertShows(mine, "报名了我的约会", "接受", "我报名了");
        // For the owner the same top button accepts the applicant; the result arrives
        // asynchronously, so awaitShows polls for it.
        tap(mine, R.id.btn_activity_dialog_service_bang_user_top);
        awaitShows(mine, "已接受");
        assertNull("accepting costs nothing", shadowOf(mine).getNextStartedActivity());
    }

    @Test
    public void giftMoneyCoveredByTheBalanceIsPaidAfterConfirming() {
        Activity ownerChat = publish(AppDriver.enterMain(), "小青", "13800000004", "250");
        DatingDTO dating = AuthCore.instance().getAuthInfo().getDatingDTO();
        ownerChat.finish();

        onDevice("phone-of-a-rich-applicant", null);
        AppDriver.next(AppDriver.launch(LoadingActivity.class, null));
        // Only the server's balance changes here; the loop below waits, up to 100 steps of 100 ms,
        // for the session's balance to follow.
        StubServer.addBalance(uid(), 1000);
        for (int i = 0; i < 100 && balance() < 1000; i++) {
            AppDriver.passTime(100);   // the funds notice on the comet stream refreshes the profile
        }
        Activity chat = chatOn(dating, uid());
        tap(chat, R.id.btn_activity_dialog_service_bang_user_top);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // A balance of 1000 covers the 250 gift, so a confirm dialog asks first instead of opening
        // the order screen.
        assertEquals("是否支付250", shadowOf(confirm).getTitle().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitShows(chat, "已付款");
        assertNull("nothing left to pay", shadowOf(chat).getNextStartedActivity());
        // 1000 minus the 250 paid leaves 750 once the refreshed profile arrives.
        for (int i = 0; i < 100 && balance() != 750; i++) {
            AppDriver.passTime(100);
        }
        assertEquals(750L, balance());
    }

    @Test
    public void moreShowsTheServiceCardWithComplaintAndCall() {
        Activity chat = publish(AppDriver.enterMain(), "小兰", "13800000005", "500");
        tap(chat, R.id.btn_activity_dialog_more);
        assertShows(chat, "小兰的专属客服", "客服小秘书", "手机号：4008001000", "微信号：slq_kefu");

        tap(chat, R.id.btn_activity_dialog_setting_more_complain);
        Activity feedback = AppDriver.next(chat);
        assertTrue(feedback instanceof FeedBackActivity);
        // The complaint screen gets its type as an extra; the default 0 would show that the extra
        // is absent.
        assertEquals(2, feedback.getIntent().getIntExtra(FeedBackActivity.FEEDBACKTYPE, 0));
        assertShows(feedback, "我要投诉客服@小秘书");

        tap(chat, R.id.btn_activity_dialog_setting_more_phone_call);
        // The card's call asks in a dialog whose negative button dials; the input row's call below
        // uses the positive one.
        assertCallsService(chat, DialogInterface.BUTTON_NEGATIVE);

        tap(chat, R.id.img_activity_dialog_setting_more_back);
        // Back removes the service card from the view tree, so findViewById returns null.
        assertNull(chat.findViewById(R.id.lin_activity_dialog_setting_more_service_info));
    }

    @Test
    public void systemNoticesHideInputAndBlankLettersAreRefusedAndServiceIsCalled() {
        // Only the splash runs, to register an account; the main screen is not needed.
        AppDriver.launch(LoadingActivity.class, null);
        // The notice session hides the input row, so nothing can be sent there.
        Activity notices = chat("1000072", uid());
        assertShows(notices, "系统通知");
        assertEquals(View.GONE, notices.findViewById(R.id.rel_activity_diaglog_input).getVisibility());

        Activity chat = chat(AuthCore.instance().getAuthInfo().getUserInfoDTO().getServiceId(), null);
        assertShows(chat, "客服小秘书");   // reading the notices left my own service as it was
        ListView list = (ListView) chat.findViewById(R.id.list_activity_diaglog);
        int before = list.getCount();
        // A text of only spaces counts as blank: it is refused with a toast and no row is added.
        type(chat, R.id.edt_activity_diaglog_content, "   ");
        tap(chat, R.id.btn_activity_diaglog_send);
        assertEquals("输入内容不允许为空", ShadowToast.getTextOfLatestToast());
        assertEquals(before, list.getCount());

        // The call button in the input area asks in a dialog whose positive button dials.
        tap(chat, R.id.btn_activity_dialog_content_phone_call);
        assertCallsService(chat, DialogInterface.BUTTON_POSITIVE);
    }

    // ---------------------------------------------------------------- helpers

    /** The main screen's "+": profile filled in, then a movie dating with this gift; returns the chat that opens. */
    private static Activity publish(Activity main, String nick, String phone, String money) {
        tap(main, R.id.txt_nearbyFragment_addappoint);
        Activity improve = AppDriver.next(main);
        type(improve, R.id.edt_activity_personal_enter_info_nick_name, nick);
        type(improve, R.id.edt_activity_personal_enter_info_phone, phone);
        tap(improve, R.id.btn_personal_enter_info_next);
        Activity publish = AppDriver.next(improve);
        tap(publish, R.id.rel_activity_publish_dating_content_movie);
        type(publish, R.id.edt_activity_publish_dating_money, money);
        tap(publish, R.id.btn_activity_publish_dating_new_publish);
        // The chat starts once the publish request answers, and the publish screen finishes.
        Activity chat = started(publish);
        assertTrue(publish.isFinishing());
        // 3000 ms of looper time lets the chat's delayed work run before the caller reads the
        // screen.
        AppDriver.passTime(3000);
        return chat;
    }

    /** Another phone: its own device id and stored login (null: registers on the splash). */
    private static void onDevice(String device, SLQAuthInfoImpl auth) {
        AppDriver.endComet();   // the splash starts the new device's comet
        // Saved before the session is swapped, so the next splash and requests go out under the
        // new device id.
        PreferenceUtils.saveSharedPreferencesData("DEVICE_ID", device);
        AuthCore.instance().logined(auth);
    }

    /** The chat about a dating, with the extras the nearby list's or home page's invite (applicant) or a message row gives. */
    private static Activity chatOn(DatingDTO dating, String applyUid) {
        // All the ids come from the dating except the applicant uid, which is passed as given,
        // null included.
        return open(new Intent().putExtra(DialogActivity.DialogActivity_Service_ID, dating.getServiceId())
                .putExtra(DialogActivity.DialogActivity_Dating_ID, dating.getDatingId())
                .putExtra(DialogActivity.DialogActivity_Apply_ID, applyUid)
                .putExtra(DialogActivity.DialogActivity_Ref_UID, dating.getUid()));
    }

    /** A chat with a service and no dating, as a message row or "ask service" opens it. */
    private static Activity chat(String service, String refUid) {
        return open(new Intent().putExtra(DialogActivity.DialogActivity_Service_ID, service)
                .putExtra(DialogActivity.DialogActivity_Ref_UID, refUid));
    }

    private static Activity open(Intent extras) {
        // setClass gives the intent the component that launch needs; 3000 ms of looper time then
        // let the session's delayed loading finish.
        Activity chat = AppDriver.launch(DialogActivity.class,
                extras.setClass(RuntimeEnvironment.getApplication(), DialogActivity.class));
        AppDriver.passTime(3000);
        return chat;
    }

    /** The picture button's bottom list (0 album, 1 camera), and the picker's answer. */
    private static void pickPicture(Activity chat, int source, String action, Intent result) {
        tap(chat, R.id.img_activity_dialog_send);
        // The list of sources sits in the latest dialog, the bottom list the picture button
        // opened.
        ListView sources = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_view_dialog_personal_info_change);
        shadowOf(sources).performItemClick(source);
        AppDriver.settle();
        // Robolectric only records the picker; receiveResult hands the chosen answer back as if
        // the picker had returned RESULT_OK.
        Intent picker = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(action, picker.getAction());
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, result);
        AppDriver.settle();
    }

    /** Letters whose upload spinner still shows. */
    private static int uploading(ListView list) {
        int count = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only rows now laid out are children of the list, so this counts visible letters
            // only.
            View spinner = list.getChildAt(i).findViewById(R.id.progress_list_dialog_activity);
            if (spinner != null && spinner.getVisibility() == View.VISIBLE) {
                count++;
            }
        }
        return count;
    }

    private static void assertCallsService(Activity chat, int callButton) {
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The confirm dialog's title is the number that will be dialled.
        assertEquals("4008001000", shadowOf(ask).getTitle().toString());
        assertEquals("呼叫", ask.getButton(callButton).getText().toString());
        ask.getButton(callButton).performClick();
        AppDriver.settle();
        // Confirming starts an ACTION_CALL intent with a tel URI for that number.
        Intent call = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4008001000", call.getDataString());
    }

    /** The activity that {@code from} starts once its request thread answers. */
    private static Activity started(Activity from) {
        // peek does not consume the intent, so next still gets it; after 100 steps of 50 ms with
        // nothing started, next returns null.
        for (int i = 0; i < 100 && shadowOf(from).peekNextStartedActivity() == null; i++) {
            AppDriver.passTime(50);
        }
        return AppDriver.next(from);
    }

    private static void awaitShows(Activity a, String text) {
        // Polls the laid-out screen up to 100 times, then asserts, so a timeout fails with the
        // whole screen text in the message.
        for (int i = 0; i < 100 && !AppDriver.screenText(a).contains(text); i++) {
            AppDriver.passTime(50);
        }
        assertShows(a, text);
    }

    private static long balance() {
        return AuthCore.instance().getAuthInfo().getUserInfoDTO().getBalance();
    }

    private static String uid() {
        return AuthCore.instance().getAuthInfo().getUserInfoDTO().getUid();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        AppDriver.settle();
    }

    private static void assertShows(Activity a, String... texts) {
        // The screen is laid out once and every text is checked against that same snapshot.
        String screen = AppDriver.screenText(a);
        for (String text : texts) {
            assertTrue(text + " in " + screen, screen.contains(text));
        }
    }
}

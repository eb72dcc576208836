/*
 * Drives the feedback screens end to end with Robolectric, starting from a fresh device and the
 * main screen that AppDriver provides, with StubServer acting on the server side. One test submits
 * a consult and checks the form's validation toasts. It then checks the list entry before and
 * after the server answers it, and opens the entry in detail. Other tests launch the form with
 * complaint presets, rotate it, or expire the session. The private helpers open the "最新反馈" page,
 * pick one of its three category pages and flatten that page's rows into question and answer
 * texts.
 */
package com.ixvelio.slq;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.ixvelio.gm_slq_android.R;
import com.ixvelio.slq.core.auth.AuthCore;
import com.ixvelio.slq.view.ui.activity.FeedBackActivity;
import com.ixvelio.slq.view.ui.activity.FeedBackDetailsBaseActivity;
import com.ixvelio.slq.view.ui.activity.LoadingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static com.ixvelio.slq.WalletJobsTest.assertText;
import static com.ixvelio.slq.WalletJobsTest.click;
import static com.ixvelio.slq.WalletJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J25 feedback: send a consult, suggestion or complaint, read it with its answer in its list and in detail. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobsTest {

    @Before
    public void setUp() {
        // Runs before every test so each begins from the same device state; the exact list
        // assertions below depend on it, since the consult list must hold only the entry this test
        // sends.
        AppDriver.freshDevice();
    }

    @Test
    public void consultIsSentThenListedWaitingThenWithItsAnswerAndOpensInDetail() {
        Activity main = AppDriver.enterMain();
        click(main, R.id.LinLayout_self);
        click(main, R.id.btn_userinfoFragment_feedback);
        Activity form = AppDriver.next(main);
        // The three submits show the validation order. With nothing typed the content error comes
        // first, with content but no WeChat id the contact error comes, and only with both filled
        // does the save toast appear.
        click(form, R.id.btn_fragment_feedback_want_install);
        assertEquals("内容不可为空", ShadowToast.getTextOfLatestToast());
        type(form, R.id.edt_fragment_feedback_want_content, "怎么充值？");
        click(form, R.id.btn_fragment_feedback_want_install);
        assertEquals("联系方式不可为空", ShadowToast.getTextOfLatestToast());
        type(form, R.id.edt_fragment_feedback_want_weixin, "wx_li");
        click(form, R.id.btn_fragment_feedback_want_install);
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());

        // Page 0 is consults; each row gives its question and then its status, which reads 等待处理
        // until an answer exists.
        assertEquals("[怎么充值？, 等待处理]", rows(lastFeedback(main), 0).toString());
        // The answer is made server-side for the logged-in user's uid, and a new FeedBackActivity
        // is then opened so its list is loaded after the answer.
        assertTrue(StubServer.answerFeedback(AuthCore.instance().getAuthInfo().getUserInfoDTO().getUid(), "在钱包里点充值"));
        Activity last = lastFeedback(main);
        assertEquals("[怎么充值？, 在钱包里点充值]", rows(last, 0).toString());

        ListView list = (ListView) page(last, 0).findViewById(R.id.refreshView_fragment);
        list.performItemClick(null, 1, 0);   // row 1 under the pull header
        Activity details = AppDriver.next(last);
        // The detail screen shows the question and the answer, each with its own time label; the
        // labels end in a tab character.
        assertTrue(details instanceof FeedBackDetailsBaseActivity);
        assertText(details, "怎么充值？");
        assertText(details, "发布时间\t");
        assertText(details, "在钱包里点充值");
        assertText(details, "回复时间\t");
    }

    @Test
    public void complaintFromTheServiceCardIsPrefilledAndListedUnderComplaintsOnly() {
        AppDriver.enterMain();
        // FEEDBACKTYPE 2 plus a nick and uid are the extras for a complaint against a service
        // account, passed without going through the my page.
        Intent intent = new Intent().putExtra(FeedBackActivity.FEEDBACKTYPE, 2)
                .putExtra(FeedBackActivity.COMPLAINNICK, "小秘书").putExtra(FeedBackActivity.COMPLAINUID, "1000001");
        Activity form = AppDriver.launch(FeedBackActivity.class, intent);
        RadioGroup types = (RadioGroup) form.findViewById(R.id.rbtn_fragment_feedback_feedType);
        // The preset is expected on the type group's child at index 4.
        assertEquals(types.getChildAt(4).getId(), types.getCheckedRadioButtonId());
        assertText(form, "我要投诉客服@小秘书");
        type(form, R.id.edt_fragment_feedback_want_phone, "13800004444");
        click(form, R.id.btn_fragment_feedback_want_install);
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());

        // A null intent opens the feedback screen without presets, so its lists show what the
        // server holds.
        Activity last = AppDriver.launch(FeedBackActivity.class, null);
        showLastPage(last);
        assertEquals("[我要投诉客服@小秘书, 等待处理]", rows(last, 2).toString());
        // Empty consult and suggestion pages show the complaint is filed under page 2 only.
        assertTrue(rows(last, 0).isEmpty() && rows(last, 1).isEmpty());
        assertFalse(form.isFinishing());
    }

    @Test
    public void withAnExpiredSessionTheFeedbackListsKickToTheSplash() {
        Activity main = AppDriver.enterMain();
        click(main, R.id.LinLayout_self);
        // Replacing the stored token makes the next list load fail authentication, which should
        // show the other-device toast and move on to LoadingActivity.
        AuthCore.instance().getAuthInfo().setAccessToken("expired");
        Activity last = lastFeedback(main);
        assertEquals("您的账户已在其他设备上登录，当前需下线后才可继续使用", ShadowToast.getTextOfLatestToast());
        assertTrue(AppDriver.next(last) instanceof LoadingActivity);
    }

    @Test
    public void complaintFormKeepsItsPresetWhenTheScreenIsRotated() {
        AppDriver.enterMain();
        Intent intent = new Intent().putExtra(FeedBackActivity.FEEDBACKTYPE, 2)
                .putExtra(FeedBackActivity.COMPLAINNICK, "小秘书").putExtra(FeedBackActivity.COMPLAINUID, "1000001");
        // An ActivityController is used instead of AppDriver.launch so the activity can be
        // recreated; setup() runs it through create, start and resume.
        ActivityController<FeedBackActivity> screen = Robolectric.buildActivity(FeedBackActivity.class, intent).setup();
        AppDriver.settle();
        screen.recreate();   // rotation: the system re-creates the activity and its fragments
        AppDriver.settle();
        Activity form = screen.get();
        RadioGroup types = (RadioGroup) form.findViewById(R.id.rbtn_fragment_feedback_feedType);
        assertEquals(types.getChildAt(4).getId(), types.getCheckedRadioButtonId());
        assertText(form, "我要投诉客服@小秘书");
        // After recreation the outer pager must still switch to page 1, which showLastPage
        // asserts.
        showLastPage(form);
    }

    /** FeedBackActivity opened from the my page and switched to "最新反馈". */
    private static Activity lastFeedback(Activity main) {
        // The caller must already show the my page, where this button lives; the consult test
        // clicks LinLayout_self first.
        click(main, R.id.btn_userinfoFragment_feedback);
        Activity feedback = AppDriver.next(main);
        showLastPage(feedback);
        return feedback;
    }

    private static void showLastPage(Activity feedback) {
        ((RadioGroup) feedback.findViewById(R.id.seg_activity_feedBack_change)).check(R.id.radio_activity_feedBack_Last_new);
        AppDriver.settle();
        assertEquals(1, ((ViewPager) feedback.findViewById(R.id.viewpager_activity_feedback)).getCurrentItem());
    }

    /** 0 consult, 1 suggestion, 2 complaint. */
    private static View page(Activity feedback, int index) {
        // This is the inner pager of the "最新反馈" page; the result is the root view of the fragment
        // getItem returns, which is null if that fragment has no view yet.
        ViewPager pager = (ViewPager) feedback.findViewById(R.id.viewpager_activity_feedback_last);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    /** Question and answer texts of the list's rows. */
    private static List<String> rows(Activity feedback, int index) {
        ListView list = (ListView) page(feedback, index).findViewById(R.id.refreshView_fragment);
        // The pull header makes ListView wrap the data adapter in a HeaderViewListAdapter;
        // unwrapping it makes index 0 the first feedback entry and not the header.
        Adapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < rows.getCount(); i++) {
            // Each row view is built afresh with no convertView and its texts are appended in
            // order, so two entries give four strings.
            texts.addAll(AppDriver.texts(rows.getView(i, null, list)));
        }
        return texts;
    }
}

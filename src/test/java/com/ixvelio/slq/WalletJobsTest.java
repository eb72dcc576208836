/*
 * Drives the wallet, recharge, bank card, withdrawal, VIP and invite screens through their views
 * against the stub server. Each test starts from a reset device and enters the main screen.
 * Balance changes come from the stub server through credit, which waits in simulated time until
 * the cached balance of the signed-in user reaches its target. balance() then reads that cached
 * value from AuthCore. Every click is followed by settle, so the toasts, dialogs and started
 * activities it causes can be checked right away, and answer presses a button on the newest alert
 * dialog. The billing stubs never report a payment as made. State therefore changes only when the
 * balance pays, or when the stub server marks an order as paid.
 */
package com.ixvelio.slq;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.TextView;

import com.ixvelio.gm_slq_android.R;
import com.ixvelio.slq.common.utils.RequestUtils;
import com.ixvelio.slq.common.utils.SharedPreferencesUtils;
import com.ixvelio.slq.core.auth.AuthCore;
import com.ixvelio.slq.core.auth.model.impl.SLQAuthInfoImpl;
import com.ixvelio.slq.sdk.core.HttpEngine;
import com.ixvelio.slq.sdk.model.dto.UserInfoDTO;
import com.ixvelio.slq.sdk.model.request.UserFillRequest;
import com.ixvelio.slq.sdk.model.response.UserFillResponse;
import com.ixvelio.slq.view.ui.activity.ActiveInviteBaseActivity;
import com.ixvelio.slq.view.ui.activity.BundBankCardBaseActivity;
import com.ixvelio.slq.view.ui.activity.ImproveActivity;
import com.ixvelio.slq.view.ui.activity.PayTypeActivity;
import com.ixvelio.slq.view.ui.activity.RapidActivity;
import com.ixvelio.slq.view.ui.activity.SpreadBaseActivity;
import com.ixvelio.slq.view.ui.activity.WithDrawBaseActivity;

import org.apache.commons.lang3.StringUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J21 wallet and recharge, J22 bank card and withdrawal, J23 VIP, J24 invite friends. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    @Before
    public void setUp() {
        AppDriver.freshDevice();
        // the preferences singleton outlives a test's application: as on a device that never withdrew
        SharedPreferencesUtils.getInstance().put("SELF_WALLET_IS_EVER_WITHDRAW", false).commit();
    }

    @Test
    public void walletRechargeIsAnsweredUnpaidAndFundDetailsListTheBills() {
        Activity main = AppDriver.enterMain();
        // 300 arrives as an operator credit, so fund details later list it as a system adjustment
        // (+300.0) and not as a recharge.
        credit(300);
        click(main, R.id.LinLayout_self);
        click(main, R.id.txt_activity_fragment_user_info_wallet);
        assertText(main, "您的余额为:300");

        click(main, R.id.rel_userFragment_change_money);
        Activity rapid = AppDriver.next(main);
        assertTrue(rapid instanceof RapidActivity);
        String screen = AppDriver.screenText(rapid);
        // The assert messages name the payment settings the test assumes: Alipay and UnionPay
        // enabled, WeChat and online payment disabled.
        assertTrue("PAY-ALIPAY/UNIPAY-ENABLE=YES", screen.contains("支付宝支付") && screen.contains("银联支付"));
        assertFalse("PAY-WECHAT/CREDIT-ENABLE=NO", screen.contains("微信支付") || screen.contains("在线支付"));
        type(rapid, R.id.edt_activity_repaid_money, "50");
        click(rapid, R.id.rel_activity_repaid_alipay);
        // The Alipay stub returns resultStatus 4000, which the recharge screen must report with
        // this toast while it stays open.
        assertEquals("支付失败，请重新支付", ShadowToast.getTextOfLatestToast());
        assertFalse(rapid.isFinishing());

        // main's views are clicked while RapidActivity is still open; fund details then open from
        // main.
        click(main, R.id.rel_userFragment_wallet_fund_details);
        Activity fund = AppDriver.next(main);
        assertText(fund, "账户总额(元)：\t300");
        assertText(fund, "系统调整");
        assertText(fund, "+300.0");
        // The failed Alipay payment must not have produced a recharge bill.
        assertFalse("nothing credited", AppDriver.screenText(fund).contains("充值"));
    }

    @Test
    public void rechargeNeedsAPositiveAmountAndUnionPayAnswersUnpaid() {
        AppDriver.enterMain();
        Activity rapid = AppDriver.launch(RapidActivity.class, null);
        // An amount of 0 must be refused with a toast before any payment screen is opened.
        type(rapid, R.id.edt_activity_repaid_money, "0");
        click(rapid, R.id.rel_activity_repaid_uniPay);
        assertEquals("请输入大于0的金额", ShadowToast.getTextOfLatestToast());
        type(rapid, R.id.edt_activity_repaid_money, "80");
        // UnionPay starts a screen for a result, so payOnStandIn has to deliver that result before
        // the failure toast can appear.
        click(rapid, R.id.rel_activity_repaid_uniPay);
        payOnStandIn(rapid);
        assertEquals("支付失败，请重新支付", ShadowToast.getTextOfLatestToast());
        // Nothing was credited in this test, so the balance must still be 0 after the unpaid
        // order.
        assertEquals(0L, balance());
    }

    @Test
    public void bindCardThenWithdrawWithinBalance() {
        Activity main = AppDriver.enterMain();
        credit(300);
        click(main, R.id.LinLayout_self);
        click(main, R.id.rel_userFragment_exchange_money);
        // answer presses OK and returns the same dialog, so its title is read after it was
        // answered; that OK press opens the card-binding screen.
        assertEquals("为了您的资金安全，请先绑定提现银行卡", shadowOf(answer(AlertDialog.BUTTON_POSITIVE)).getTitle());
        Activity bind = AppDriver.next(main);
        assertTrue(bind instanceof BundBankCardBaseActivity);
        // With only the card number typed in, the toast asking for the bank is expected.
        type(bind, R.id.edt_activity_bund_bank_card_number, "6222020200112233445");
        click(bind, R.id.btn_activity_bund_bank_card_banding);
        assertEquals("请输入开户银行", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.edt_activity_bund_bank_card_bankname, "工商银行");
        type(bind, R.id.edt_activity_bund_bank_card_bank_location, "北京市");
        type(bind, R.id.edt_activity_bund_bank_card_net_location, "中关村支行");
        type(bind, R.id.edt_activity_bund_bank_card_my_name, "张三");
        click(bind, R.id.btn_activity_bund_bank_card_banding);
        Activity draw = AppDriver.next(bind);
        assertTrue(draw instanceof WithDrawBaseActivity);
        // A successful binding opens withdrawal and finishes the binding screen.
        assertTrue(bind.isFinishing());
        // The limit shown equals the whole credited balance of 300.
        assertText(draw, "可提限额(元)：\t300");
        assertText(draw, "6222020200112233445");
        assertText(draw, "张三");

        type(draw, R.id.edt_activity_withdraw_fund_wantTO, "150");
        click(draw, R.id.btn_activity_withdraw_fund_install);
        assertEquals("提现成功\n我们将尽快为您处理\n请注意查收消息", shadowOf(answer(AlertDialog.BUTTON_POSITIVE)).getMessage());
        assertTrue(draw.isFinishing());
        // 300 minus the 150 withdrawn leaves 150, and main's wallet text must show the same
        // amount.
        assertEquals(150L, balance());
        assertText(main, "您的余额为:150");
        click(main, R.id.rel_userFragment_wallet_fund_details);
        Activity fund = AppDriver.next(main);
        assertText(fund, "提现");
        assertText(fund, "-150.0");

        // The card bound above is kept, so this time no prompt appears and withdrawal opens at
        // once.
        click(main, R.id.rel_userFragment_exchange_money);
        assertTrue("a bound card goes straight to withdrawal", AppDriver.next(main) instanceof WithDrawBaseActivity);
    }

    @Test
    public void withdrawalIsAtLeast100AndAtMostTheBalance() {
        Activity main = AppDriver.enterMain();
        // 120 is just above the 100 minimum, so the valid range here is 100 to 120.
        credit(120);
        click(main, R.id.LinLayout_self);
        click(main, R.id.rel_userFragment_exchange_money);
        // Presses OK on the bind-card prompt without checking its title, which the previous test
        // already does.
        answer(AlertDialog.BUTTON_POSITIVE);
        Activity bind = AppDriver.next(main);
        for (int id : new int[]{R.id.edt_activity_bund_bank_card_number, R.id.edt_activity_bund_bank_card_bankname,
                R.id.edt_activity_bund_bank_card_bank_location, R.id.edt_activity_bund_bank_card_net_location,
                R.id.edt_activity_bund_bank_card_my_name}) {
            // The test relies on any non-empty text in all five fields being accepted for binding.
            type(bind, id, "x1");
        }
        click(bind, R.id.btn_activity_bund_bank_card_banding);
        Activity draw = AppDriver.next(bind);
        // Each case pairs an input with its expected toast: empty, 99 below the 100 minimum, and
        // 121 above the 120 balance.
        String[][] cases = {{"", "请输入金额"}, {"99", "每次提取额度不得低于100元"}, {"121", "请输入不大于账户总额的提现金额"}};
        for (String[] c : cases) {
            type(draw, R.id.edt_activity_withdraw_fund_wantTO, c[0]);
            click(draw, R.id.btn_activity_withdraw_fund_install);
            // The input is the assert message, so a failure names the case that broke.
            assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
        }
        // 120 equals the balance, the top of the range, and the withdrawal leaves 0.
        type(draw, R.id.edt_activity_withdraw_fund_wantTO, "120");
        click(draw, R.id.btn_activity_withdraw_fund_install);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0L, balance());
        click(main, R.id.rel_userFragment_exchange_money);
        // With a balance of 0 the withdraw row only shows a toast and starts nothing, even though
        // a card is bound.
        assertEquals("金额为0时不允许提现", ShadowToast.getTextOfLatestToast());
        assertNull(AppDriver.next(main));
    }

    @Test
    public void vipIsPaidFromTheBalanceAfterConfirmThenTheInviteRowOpensSpread() {
        Activity main = AppDriver.enterMain();
        // 600 covers the VIP price: it drops by 500 to the 100 checked below, and 500 also matches
        // the shortfall test (200 from the balance plus 300 to pay).
        credit(600);
        Activity settings = AppDriver.settings(main);
        click(settings, R.id.rel_activity_setting_personal_active_invite);
        Activity vip = AppDriver.next(settings);
        assertTrue(vip instanceof ActiveInviteBaseActivity);
        click(vip, R.id.btn_activity_exercise_invite);
        // Cancel comes first: the title is read from the cancelled dialog, and no screen may open.
        assertEquals("确定使用余额支付VIP?", shadowOf(answer(AlertDialog.BUTTON_NEGATIVE)).getTitle());
        assertNull(AppDriver.next(vip));
        click(vip, R.id.btn_activity_exercise_invite);
        // Confirming pays from the balance. This user has no nick or phone yet, so ImproveActivity
        // comes before the invite screen.
        answer(AlertDialog.BUTTON_POSITIVE);
        Activity improve = AppDriver.next(vip);
        assertTrue("no nick or phone yet", improve instanceof ImproveActivity);
        assertEquals(100L, balance());
        type(improve, R.id.edt_activity_personal_enter_info_nick_name, "小李");
        type(improve, R.id.edt_activity_personal_enter_info_phone, "13800002222");
        click(improve, R.id.btn_personal_enter_info_next);
        assertTrue(AppDriver.next(improve) instanceof SpreadBaseActivity);

        // Back on settings, the same row now leads straight to SpreadBaseActivity because the user
        // has VIP.
        click(settings, R.id.rel_activity_setting_personal_active_invite);
        assertTrue("VIP now", AppDriver.next(settings) instanceof SpreadBaseActivity);
    }

    @Test
    public void vipShortfallGoesToPayTypeUnpaidAndTakesEffectOnlyOnceTheOrderIsPaid() {
        Activity main = AppDriver.enterMain();
        // 200 falls 300 short of the 500 VIP price, which is the amount PayTypeActivity must ask
        // for.
        credit(200);
        Activity settings = AppDriver.settings(main);
        click(settings, R.id.rel_activity_setting_personal_active_invite);
        Activity vip = AppDriver.next(settings);
        String token = AuthCore.instance().getAuthInfo().getAccessToken();
        // With this token the stub server is expected to refuse the order; afterwards the latest
        // dialog must not be left showing.
        AuthCore.instance().getAuthInfo().setAccessToken("expired");
        click(vip, R.id.btn_activity_exercise_invite);
        assertFalse("a refused order leaves the screen usable", ShadowDialog.getLatestDialog().isShowing());
        // The real token is put back so the second attempt is accepted and opens the payment
        // screen.
        AuthCore.instance().getAuthInfo().setAccessToken(token);
        click(vip, R.id.btn_activity_exercise_invite);
        Activity pay = AppDriver.next(vip);
        assertTrue(pay instanceof PayTypeActivity);
        assertText(pay, "需支付:\t￥300 元");
        // Both channels go through the billing stubs, so both answer unpaid.
        click(pay, R.id.rel_activity_payType_alipay);
        assertEquals("支付失败，请重新支付", ShadowToast.getTextOfLatestToast());
        click(pay, R.id.rel_activity_payType_unionpay);
        payOnStandIn(pay);
        assertEquals("支付失败，请重新支付", ShadowToast.getTextOfLatestToast());
        click(settings, R.id.rel_activity_setting_personal_active_invite);
        assertTrue("still no VIP", AppDriver.next(settings) instanceof ActiveInviteBaseActivity);
        // fundDetails opens a new fund screen each call; 0 bills of -200.0 means the balance part
        // is not taken while the order is unpaid.
        assertEquals("an unpaid order leaves the balance", 0, StringUtils.countMatches(fundDetails(main), "-200.0"));

        // The order id comes from the intent that opened PayTypeActivity; the assert expects the
        // stub server to find that order and mark it paid.
        assertTrue(StubServer.markOrderPaid(pay.getIntent().getStringExtra(PayTypeActivity.DATING_PAY_ORDERID)));
        click(settings, R.id.rel_activity_setting_personal_active_invite);
        // Right after the click the cached user info must already report VIP.
        assertTrue(AuthCore.instance().getAuthInfo().getUserInfoDTO().isHasVip());
        assertTrue("VIP without nick and phone", AppDriver.next(settings) instanceof ImproveActivity);
        // Exactly one -200.0 bill: the balance part of the 500 is taken once, when the order is
        // paid.
        assertEquals("the balance part taken once", 1, StringUtils.countMatches(fundDetails(main), "-200.0"));
    }

    @Test
    public void inviteShowsCodeAndCountsTakesTheInvitersPhoneOnceAndShares() throws Exception {
        // The inviter is registered and filled in first and this device is signed out, so
        // enterMain below starts a separate user.
        SLQAuthInfoImpl inviter = otherUser("inviter-device", "老王", "13900001111");
        Activity main = AppDriver.enterMain();
        // 500 pays VIP in full, and fill sets nick and phone beforehand, so confirming leads
        // straight to SpreadBaseActivity instead of ImproveActivity.
        credit(500);
        fill("小张", "13800003333");
        Activity settings = AppDriver.settings(main);
        click(settings, R.id.rel_activity_setting_personal_active_invite);
        Activity vip = AppDriver.next(settings);
        click(vip, R.id.btn_activity_exercise_invite);
        answer(AlertDialog.BUTTON_POSITIVE);
        Activity spread = AppDriver.next(vip);
        assertText(spread, "13800003333");
        assertText(spread, "已邀请0名好友，获得奖金0元");
        assertText(spread, "填写邀请人的手机号");

        // Three inputs in order: 7 digits fails the format check, an unregistered 11-digit number
        // is refused, and the inviter's number is accepted.
        type(spread, R.id.edt_activity_spread_share_phone, "1390000");
        click(spread, R.id.txt_activity_spread_share_install);
        assertEquals("请验证手机号的合法性", ShadowToast.getTextOfLatestToast());
        type(spread, R.id.edt_activity_spread_share_phone, "13700009999");
        click(spread, R.id.txt_activity_spread_share_install);
        assertEquals("邀请人手机号未注册", ShadowToast.getTextOfLatestToast());
        type(spread, R.id.edt_activity_spread_share_phone, "13900001111");
        click(spread, R.id.txt_activity_spread_share_install);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        click(spread, R.id.btn_activity_spread_share_weixin);
        // The OnekeyShare stub logs platform and title under this tag; entry 0 must name Wechat,
        // so no earlier share log may exist in this test.
        assertTrue(ShadowLog.getLogsForTag("OnekeyShare").get(0).msg.contains("Wechat"));

        // A fresh invite screen must no longer offer the inviter field once one has been
        // submitted.
        Activity again = AppDriver.launch(SpreadBaseActivity.class, null);
        assertFalse("inviter given once", AppDriver.screenText(again).contains("填写邀请人的手机号"));
        // Signs in locally as the inviter; that user's invite screen must then count 1 friend and
        // a bonus of 10.
        AuthCore.instance().logined(inviter);
        assertText(AppDriver.launch(SpreadBaseActivity.class, null), "已邀请1名好友，获得奖金10元");
    }

    // ------------------------------------------------------------------ helpers

    private static long balance() {
        // Reads the cached user info rather than the server, so it changes only after the app has
        // taken in an update.
        return AuthCore.instance().getAuthInfo().getUserInfoDTO().getBalance();
    }

    /** The operator credits the balance; the app learns it over the long connection. */
    static void credit(long amount) {
        // The target is computed before crediting; for example, 0 plus 300 gives 300.
        long want = balance() + amount;
        StubServer.addBalance(AuthCore.instance().getAuthInfo().getUserInfoDTO().getUid(), amount);
        // Polls up to 100 times with 100 ms of simulated time each, at most 10 s in all, and stops
        // as soon as the cached balance matches.
        for (int i = 0; i < 100 && balance() != want; i++) {
            AppDriver.passTime(100);
        }
        // Fails the test if the update did not arrive within those 10 s.
        assertEquals(want, balance());
    }

    /** The fund details screen opened from my page. */
    private static String fundDetails(Activity main) {
        // Selects my page first because the fund details row is on it; every call opens and reads
        // a new fund screen.
        click(main, R.id.LinLayout_self);
        click(main, R.id.rel_userFragment_wallet_fund_details);
        return AppDriver.screenText(AppDriver.next(main));
    }

    /** Fills nick and phone of the signed-in user, as ImproveActivity sends them. */
    private static void fill(String nick, String phone) throws Exception {
        UserInfoDTO info = new UserInfoDTO();
        info.setNick(nick);
        info.setPhone(phone);
        UserFillRequest request = new UserFillRequest();
        request.setUserInfo(info);
        // Sends the fill request synchronously, without going through ImproveActivity.
        UserFillResponse response = new HttpEngine<UserFillRequest, UserFillResponse>().syncRequest(request, UserFillResponse.class);
        SLQAuthInfoImpl auth = AuthCore.instance().getAuthInfo();
        // The returned user info replaces the cached one, and the user is signed in again with the
        // same auth object so the app sees the new nick and phone.
        auth.setUserInfoDTO(response.getUserInfo());
        AuthCore.instance().logined(auth);
    }

    /** Another phone's user, registered and filled in; this device is left signed out. */
    private static SLQAuthInfoImpl otherUser(String device, String nick, String phone) throws Exception {
        // After registering and filling in, AuthCore's auth info belongs to the new user;
        // logined(null) then signs the device out, while the returned object keeps that user's
        // token.
        RequestUtils.registerUser(device);
        fill(nick, phone);
        SLQAuthInfoImpl auth = AuthCore.instance().getAuthInfo();
        AuthCore.instance().logined(null);
        return auth;
    }

    /** The UnionPay stand-in's screen runs and its result comes back to the paying screen. */
    private static void payOnStandIn(Activity paying) {
        // Peeks at the pending start-for-result before next() takes the started activity, so the
        // original request intent is still at hand.
        ShadowActivity.IntentForResult request = shadowOf(paying).peekNextStartedActivityForResult();
        Activity union = AppDriver.next(paying);
        // receiveResult needs the original intent to find the request code; the result code and
        // data come from the UnionPayActivity stub, which set them in onCreate.
        shadowOf(paying).receiveResult(request.intent, shadowOf(union).getResultCode(), shadowOf(union).getResultIntent());
        AppDriver.settle();
    }

    private static AlertDialog answer(int button) {
        // An alert dialog must have been shown, or getLatestAlertDialog gives null and getButton
        // fails.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        AppDriver.settle();
        return dialog;
    }

    static void click(Activity a, int id) {
        // Every click is followed by settle so the caller can check its effects at once.
        a.findViewById(id).performClick();
        AppDriver.settle();
    }

    /**
     * No settle here: typed text takes effect only through the click that follows.
     */
    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void assertText(Activity a, String text) {
        // The whole screen text is the failure message, so a failure shows what was actually
        // there.
        String screen = AppDriver.screenText(a);
        assertTrue(screen, screen.contains(text));
    }
}

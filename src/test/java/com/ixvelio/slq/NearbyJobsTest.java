/*
 * Drives the app's nearby list, its rankings and other users' home pages through Robolectric,
 * while other accounts are created and act on the backend over plain HTTP through Peer. Each test
 * first publishes data as peers, then starts the main screen with startMain or restart and reads
 * list rows through their adapters. Actions that wait on the server are followed by waitFor, which
 * advances the app's clock until a condition holds. Helpers that find rows by nick (position, row,
 * find) give positions in the wrapped adapter, so list clicks add one for the header. A few tests
 * make an endpoint fail by adding a context to the server's HttpServer and remove it again in a
 * finally block.
 */
package com.ixvelio.slq;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixvelio.gm_slq_android.R;
import com.ixvelio.slq.common.DeviceHelper;
import com.ixvelio.slq.common.enums.OrderType;
import com.ixvelio.slq.common.enums.PayPlatform;
import com.ixvelio.slq.common.enums.UserSettingType;
import com.ixvelio.slq.common.utils.RequestUtils;
import com.ixvelio.slq.core.AppCore;
import com.ixvelio.slq.core.auth.AuthCore;
import com.ixvelio.slq.data.DataFactory;
import com.ixvelio.slq.data.enums.DataType;
import com.ixvelio.slq.data.eo.DatingEO;
import com.ixvelio.slq.view.ui.activity.ActiveInviteBaseActivity;
import com.ixvelio.slq.view.ui.activity.BrowseBaseActivity;
import com.ixvelio.slq.view.ui.activity.DialogActivity;
import com.ixvelio.slq.view.ui.activity.DiamondPKBaseActivity;
import com.ixvelio.slq.view.ui.activity.HomePageActivity;
import com.ixvelio.slq.view.ui.activity.LoadingActivity;
import com.ixvelio.slq.view.ui.activity.SlqActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpServer;

import stubserver.StubServer;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J6 nearby, J7 acting on its rows, J8 rankings, J17 another user's home page; other users are other devices. */
@RunWith(RobolectricTestRunner.class)
public class NearbyJobsTest {

    /**
     * MAN and WOMAN are the sex codes sent to user/modify. GIVE and ACCEPT are publishType values,
     * and only GIVE makes publish pay the amount from a topped-up balance.
     */
    static final int MAN = 1, WOMAN = 2, GIVE = 1, ACCEPT = 2;
    /**
     * Every nick ends with this suffix (nanoTime mod 100000, at most five digits), so rows from
     * earlier runs on the same server are not mistaken for this test's rows.
     */
    final String tag = String.valueOf(System.nanoTime() % 100000);

    @Before
    public void setUp() {
        // Runs before each test, before any peer publishes, so each test starts from
        // AppDriver.freshDevice.
        AppDriver.freshDevice();
    }

    @Test
    public void nearbyShowsOthersDatingsWithDistanceOrRegionInBothPages() throws Exception {
        // Anna accepts a gift of 300 and Bob gives 500; Bob's publish therefore tops up and pays
        // his balance inside Peer.publish.
        Peer.dating("Anna" + tag, WOMAN, "北京市", "北京市", 39.92, 116.40, "2", 300, ACCEPT);
        Peer.dating("Bob" + tag, MAN, "广东省", "深圳市", 22.54, 114.06, "5", 500, GIVE);
        SlqActivity main = startMain();
        ListView broad = nearby(main, 0), entry = nearby(main, 1);
        // words splits on single spaces, so each word must match a whole text view of the row, not
        // a substring.
        assertTrue(row(broad, "Anna" + tag).containsAll(words("1.27km 想找个人一起吃饭 想要礼金300 关注 邀请TA")));
        assertTrue(row(broad, "Bob" + tag).containsAll(words("广东省深圳市 想找个人一起看电影 送礼金500")));
        assertTrue(row(entry, "Anna" + tag).containsAll(words("1.27km 想找个人一起吃饭")));
        assertTrue(row(entry, "Anna" + tag).contains("礼金 300"));
        assertTrue(row(entry, "Bob" + tag).contains("广东省深圳市"));
        // The list's item positions count the header view, while position() counts rows of the
        // wrapped adapter, hence the +1.
        entry.performItemClick(null, position(entry, "Bob" + tag) + 1, 0);
        assertEquals(HomePageActivity.class.getName(), started(main).getComponent().getClassName());
    }

    @Test
    public void pullRefreshLoadMoreAndSexFilter() throws Exception {
        Peer.dating("Max" + tag, MAN, "北京市", "北京市", 39.95, 116.30, "1", 200, ACCEPT);
        // The ten Wen datings are published after Max's. Newer datings come first, so Max is
        // eleventh and lands on the second page.
        for (int i = 0; i < 10; i++) {
            Peer.dating("Wen" + i + tag, WOMAN, "北京市", "北京市", 39.91, 116.39, "7", 200 + i, ACCEPT);
        }
        SlqActivity main = startMain();
        ListView broad = nearby(main, 0);
        assertEquals("first page", 10, adapter(broad).getCount());
        assertNull(row(broad, "Max" + tag));
        loadMore(broad);
        assertNotNull("second page appended", row(broad, "Max" + tag));
        // Reads the row stored in the DATING cache, not the view, to show that fields a later page
        // leaves empty stay null.
        DatingEO max = cached(main, "Max" + tag);
        assertNull("no avatar on a later page stays empty", max.getAvatarURL());
        assertNull("no photo on a later page stays empty", max.getImageURL());

        Peer.dating("Neo" + tag, MAN, "北京市", "北京市", 39.90, 116.40, "8", 250, ACCEPT);
        // Neo is newer than every other dating, so after the refresh he must be row 0, and the
        // list shrinks back from 11 rows to one page of 10.
        pullDown(broad);
        assertTrue(texts(broad, 0).contains("Neo" + tag));
        assertEquals("a refresh keeps the first page only", 10, adapter(broad).getCount());

        View menu = main.findViewById(R.id.Fragment_activity_right);
        main.findViewById(R.id.txt_nearbyFragment_search).performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
        main.findViewById(R.id.rel_fragment_search_man).performClick();
        // Filtering to men reloads the list from the server, so the test waits for Max's row
        // instead of checking straight away.
        waitFor(() -> row(broad, "Max" + tag) != null);
        assertEquals(View.GONE, menu.getVisibility());
        assertNotNull(row(broad, "Neo" + tag));
        assertNull("no women", row(broad, "Wen0" + tag));
        main.findViewById(R.id.txt_nearbyFragment_search).performClick();
        main.findViewById(R.id.rel_fragment_search_all).performClick();
        waitFor(() -> row(broad, "Wen9" + tag) != null);
    }

    @Test
    public void nextStartShowsCachedDatingsAndLoadsTheFollowingPage() throws Exception {
        for (int i = 0; i < 11; i++) {
            // i % 2 + 1 alternates between MAN (1) and WOMAN (2) over the eleven datings.
            Peer.dating("Kai" + i + tag, i % 2 + 1, "北京市", "北京市", 39.91, 116.39, "4", 300, ACCEPT);
        }
        nearby(startMain(), 0);
        // Late is published after the first start has cached its page, so it can only appear if
        // the restarted app asks the server for page one again.
        Peer.dating("Late" + tag, WOMAN, "北京市", "北京市", 39.91, 116.39, "4", 300, ACCEPT);

        ListView broad = nearby(restart(), 0);
        assertEquals("the DATING cache", 10, adapter(broad).getCount());
        assertNull("not asked from the server", row(broad, "Late" + tag));
        loadMore(broad);
        // Kai0 is the oldest dating, so it lies beyond the first ten rows whether or not Late is
        // counted, and only the next page can bring it.
        assertNotNull("the page after the cached one", row(broad, "Kai0" + tag));
    }

    @Test
    public void withoutFixRowsShowTheRegionAndWithoutNetworkRefreshKeepsThem() throws Exception {
        Peer.dating("Ida" + tag, WOMAN, "湖北省", "武汉市", 39.92, 116.40, "3", 400, ACCEPT);
        // With an empty latitude property during start-up, the rows show the region instead of a
        // distance, as the assertion below expects.
        System.setProperty("slq.location.latitude", "");
        SlqActivity main;
        try {
            main = startMain();
        } finally {
            // Cleared in finally so a failed start does not leave the empty property set for the
            // next test.
            System.clearProperty("slq.location.latitude");
        }
        ListView broad = nearby(main, 0);
        assertTrue("asked at (0,0): far away", row(broad, "Ida" + tag).contains("湖北省武汉市"));

        // Removing the active network makes the refresh stop at the toast, and the rows already
        // loaded must stay.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        pullDown(broad);
        assertEquals("网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
        assertNotNull(row(broad, "Ida" + tag));
    }

    @Test
    public void followInviteAndOpenFromTheNearbyList() throws Exception {
        Peer cara = Peer.dating("Cara" + tag, WOMAN, "北京市", "北京市", 39.92, 116.40, "9", 600, ACCEPT);
        cara.upload(3, "photo");
        SlqActivity main = startMain();
        ListView broad = nearby(main, 0);
        // No refresh happens in the follow steps that follow, so pos stays Cara's row throughout.
        int pos = position(broad, "Cara" + tag);

        button(broad, pos, R.id.btn_nearby_attend).performClick();
        answer("确定关注TA吗？", BUTTON_NEGATIVE);
        // Cancelling the confirm dialog must leave the label unchanged, because no follow request
        // is sent.
        assertEquals("cancel sends nothing", "关注", label(broad, pos, R.id.btn_nearby_attend));
        button(broad, pos, R.id.btn_nearby_attend).performClick();
        answer("确定关注TA吗？", BUTTON_POSITIVE);
        waitFor(() -> "取消关注".equals(label(broad, pos, R.id.btn_nearby_attend)));
        // The follow is checked on the server through Cara's own account, not only through the
        // label.
        assertEquals(1, cara.call("user/getinfo").getAsJsonObject("userInfoKey").get("followCount").getAsInt());
        button(broad, pos, R.id.btn_nearby_attend).performClick();
        answer("确定不再关注TA吗", BUTTON_POSITIVE);
        waitFor(() -> "关注".equals(label(broad, pos, R.id.btn_nearby_attend)));

        button(broad, pos, R.id.btn_nearby_invent).performClick();
        // Without VIP the invite button only opens a dialog whose positive button leads to
        // ActiveInviteBaseActivity.
        answer("只有VIP用户才可以邀请", BUTTON_POSITIVE);
        assertEquals(ActiveInviteBaseActivity.class.getName(), started(main).getComponent().getClassName());
        becomeVip();
        button(broad, pos, R.id.btn_nearby_invent).performClick();
        Intent chat = started(main);
        assertEquals(DialogActivity.class.getName(), chat.getComponent().getClassName());
        // The chat intent carries Cara as the other party, this device's user as the applicant,
        // and some dating id.
        assertEquals(cara.uid, chat.getStringExtra("DialogActivity_Ref_UID"));
        assertEquals(myUid(), chat.getStringExtra("DialogActivity_Apply_ID"));
        assertNotNull(chat.getStringExtra("DialogActivity_Dating_ID"));

        rowView(broad, pos).findViewById(R.id.rel_list_nearbyfragment_broad_enter_to_home).performClick();
        assertEquals(cara.uid, started(main).getStringExtra("currentHomePageInfoUID"));
        View photo = rowView(broad, pos).findViewById(R.id.Relative_list_nearby_photo);
        assertEquals(View.VISIBLE, photo.getVisibility());
        photo.performClick();
        Intent photos = started(main);
        assertEquals(BrowseBaseActivity.class.getName(), photos.getComponent().getClassName());
        assertEquals(cara.uid, photos.getStringExtra("FROMUID"));

        // After publishing its own dating, this device's row appears on refresh, with the invite
        // button relabelled and the follow button gone.
        publishMine();
        pullDown(broad);
        int mine = position(broad, "Me" + tag);
        assertEquals("修改约会", label(broad, mine, R.id.btn_nearby_invent));
        assertEquals(View.GONE, button(broad, mine, R.id.btn_nearby_attend).getVisibility());
        rowView(broad, mine).findViewById(R.id.rel_list_nearbyfragment_broad_enter_to_home).performClick();
        assertOnMyTab(main);
    }

    @Test
    public void aFollowConfirmedWhileARefreshLandsGoesToTheTappedUser() throws Exception {
        Peer eve = Peer.dating("Eve" + tag, WOMAN, "北京市", "北京市", 39.92, 116.40, "9", 600, ACCEPT);
        SlqActivity main = startMain();
        ListView broad = nearby(main, 0);
        int pos = position(broad, "Eve" + tag);
        Peer fay = Peer.dating("Fay" + tag, WOMAN, "北京市", "北京市", 39.92, 116.40, "9", 600, ACCEPT);
        // Starts the refresh without waiting for it, so the follow below is tapped while the
        // refresh's answer is pending.
        pull(broad);
        Thread.sleep(1000);   // the refresh's answer waits for the main thread while Eve's follow is tapped
        // pos is still Eve's position from before the refresh, so this taps Eve's row as it was on
        // screen.
        button(broad, pos, R.id.btn_nearby_attend).performClick();
        answer("确定关注TA吗？", BUTTON_POSITIVE);
        // Once the refresh is handled, Fay's newer dating is row pos and Eve has moved down one.
        assertEquals("the newer dating came first", pos + 1, position(broad, "Eve" + tag));
        assertEquals("no other row marked", "关注", label(broad, pos, R.id.btn_nearby_attend));
        // The server counts confirm the follow reached Eve (1) and not Fay (0), who now holds the
        // tapped position.
        assertEquals(1, eve.call("user/getinfo").getAsJsonObject("userInfoKey").get("followCount").getAsInt());
        assertEquals(0, fay.call("user/getinfo").getAsJsonObject("userInfoKey").get("followCount").getAsInt());
    }

    @Test
    public void rankingsListBothChartsLoadMoreCacheAndOpenRows() throws Exception {
        Peer[] fans = {new Peer("F1" + tag, MAN, "", ""), new Peer("F2" + tag, MAN, "", ""),
                new Peer("F3" + tag, MAN, "", "")};
        Peer bel0 = null;
        for (int i = 0; i < 11; i++) {
            Peer belle = new Peer("Bel" + i + tag, WOMAN, "四川省", "成都市");
            // Bel0 gets three followers (fans 0 to 2), Bel1 gets two (fans 0 and 1), and every
            // later belle gets one (fan 0), so Bel0 must rank above Bel1.
            for (int f = 0; f < (i == 0 ? 3 : i == 1 ? 2 : 1); f++) {
                fans[f].follow(belle.uid, true);
            }
            bel0 = i == 0 ? belle : bel0;
        }
        // Rich recharges 35000 and Poor 10000; the rich chart is expected to show 2 diamonds for
        // Poor and a cap of 6 for Rich.
        new Peer("Rich" + tag, MAN, "", "").recharge(35000);
        new Peer("Poor" + tag, MAN, "", "").recharge(10000);
        SlqActivity main = startMain();
        ListView belle = charts(main, 0);
        // The first three ranks carry these prefixes and the fourth uses plain numbering, checked
        // on the first four rows.
        String[] medals = {"冠军 - ", "亚军 - ", "季军 - ", "4."};
        for (int i = 0; i < 4; i++) {
            assertTrue(texts(belle, i).get(0).startsWith(medals[i]));
        }
        // The belles make eleven rows, so Bel10 can only appear after the second page is loaded.
        loadMore(belle);
        // find returns the whole first text (rank plus nick), which position then matches exactly.
        int top = position(belle, find(belle, "Bel0" + tag));
        assertTrue(texts(belle, top).contains("3人关注"));
        assertTrue(top < position(belle, find(belle, "Bel1" + tag)));
        assertNotNull("second page", find(belle, "Bel10" + tag));

        ((ViewGroup) main.findViewById(R.id.seg_activity_charts_change)).getChildAt(1).performClick();
        ListView rich = charts(main, 1);
        assertEquals("capped at 6", 6, diamonds(rich, "Rich" + tag));
        assertEquals(2, diamonds(rich, "Poor" + tag));

        // +1 for the list header, as in the nearby list.
        belle.performItemClick(null, top + 1, 0);
        HomePageActivity home = home(main);
        // Bel0 never published a dating, so her home page shows the no-dating text and hides the
        // invite, photo and video buttons.
        assertShows(home, "Bel0" + tag, "暂无发布约会消息", "资料");
        assertEquals("no dating, no invite", View.GONE, home.findViewById(R.id.btn_activity_hme_page_invent).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.txt_activity_fragment_user_info_photo).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.txt_activity_fragment_user_info_rmvb).getVisibility());

        // The unfollows happen only on the server; the restarted app must still show the cached
        // count of three.
        for (Peer fan : fans) {
            fan.follow(bel0.uid, false);
        }
        SlqActivity again = restart();
        ListView cached = charts(again, 0);
        assertTrue("the RANKING cache", row(cached, find(cached, "Bel0" + tag)).contains("3人关注"));
        publishMine();
        for (Peer fan : fans) {
            fan.follow(myUid(), true);
        }
        // The refresh asks the server again: Bel0 with no followers drops off, and this device's
        // user with three followers appears.
        pullDown(cached);
        assertNull("off the list once unfollowed", find(cached, "Bel0" + tag));
        cached.performItemClick(null, position(cached, find(cached, "Me" + tag)) + 1, 0);
        assertOnMyTab(again);
    }

    @Test
    public void homePageShowsAnotherUsersSpaceAndActsOnIt() throws Exception {
        Peer dora = Peer.dating("Dora" + tag, WOMAN, "浙江省", "杭州市", 30.27, 120.15, "9", 800, ACCEPT);
        dora.upload(3, "photo");
        // The extra pair adds a duration of 12 to the upload's data part, which the page shows as
        // 12''.
        dora.upload(5, "amr", "duration", 12);
        dora.upload(4, "mp4");
        dora.recharge(10000);
        // Every media source is reported as 12000 ms long, so the voice intro can start playing
        // under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(12000, 0));
        SlqActivity main = startMain();
        ListView broad = nearby(main, 0);
        rowView(broad, position(broad, "Dora" + tag)).findViewById(R.id.rel_list_nearbyfragment_broad_enter_to_home)
                .performClick();
        HomePageActivity home = home(main);
        assertShows(home, "Dora" + tag, "0人关注", "12''", "浙江省  杭州市", "想找个人一起旅游", "礼金800", "照片", "视频", "资料");
        home.findViewById(R.id.txt_activity_fragment_user_info_rmvb).performClick();
        // Tapping the video tab must move the pager to page 1.
        assertEquals(1, ((ViewPager) home.findViewById(R.id.viewpager_userFragment_fragment)).getCurrentItem());

        home.findViewById(R.id.rel_activity_home_page_new_audio_play).performClick();
        // Playing hides the time label, so its disappearance shows playback began.
        waitFor(() -> home.findViewById(R.id.txt_activity_home_page_new_audio_time_length).getVisibility() == View.GONE);

        Button attend = (Button) home.findViewById(R.id.btn_activity_hme_page_attend);
        attend.performClick();
        answer("确定关注TA吗？", BUTTON_POSITIVE);
        waitFor(() -> "取消关注".equals(attend.getText().toString()));
        assertTrue(((TextView) home.findViewById(R.id.txt_activity_home_page_new_charts_number)).getText().toString()
                .startsWith("排名 "));
        attend.performClick();
        answer("确定不再关注TA吗？", BUTTON_POSITIVE);
        waitFor(() -> "关注".equals(attend.getText().toString()));

        home.findViewById(R.id.btn_activity_hme_page_invent).performClick();
        answer("只有VIP用户才可以邀请", BUTTON_POSITIVE);
        assertEquals(ActiveInviteBaseActivity.class.getName(), started(home).getComponent().getClassName());
        becomeVip();
        home.findViewById(R.id.btn_activity_hme_page_invent).performClick();
        assertEquals(dora.uid, started(home).getStringExtra("DialogActivity_Ref_UID"));

        // Dora recharged 10000. With 0, then 10000, then 15000 recharged here, the PK screen shows
        // my side as "0", "2" and "3" and the result art goes from failed to deuce to win.
        assertEquals(R.drawable.pk_failed, pk(home, "0"));
        recharge(10000);
        assertEquals(R.drawable.pk_deuce, pk(home, "2"));
        recharge(5000);
        assertEquals(R.drawable.pk_win, pk(home, "3"));
    }

    @Test
    public void failedRefreshesAndLoadMoresStopTheirIndicators() throws Exception {
        // The fan follows each of the eleven Fays, so the belle ranking has rows even while
        // dating/query fails.
        Peer fan = new Peer("Fan" + tag, MAN, "", "");
        for (int i = 0; i < 11; i++) {
            fan.follow(Peer.dating("Fay" + i + tag, WOMAN, "北京市", "北京市", 39.91, 116.39, "3", 300, ACCEPT).uid, true);
        }
        // Made to fail before start-up, so the nearby list's first load fails too.
        HttpContext down = failing("dating/query");
        SlqActivity main = startMain();   // its first page fails
        // Taken with list, not nearby, because nearby would wait for rows that never come.
        ListView broad = list(main, R.id.viewpager_nearby_fragment, 0);
        try {
            loadMoreFails(broad);
            pullDown(broad);
        } finally {
            // Removed in finally so the failing context cannot outlive this block, even if an
            // assertion fails.
            down.getServer().removeContext(down);
        }
        // With the endpoint answering again, a pull fills the list, and Fay10, the newest dating,
        // must be in it.
        pullDown(broad);
        assertNotNull(row(broad, "Fay10" + tag));

        ListView belle = charts(main, 0);
        // HttpServer picks the longest matching path prefix, so this context overrides the
        // server's handling of every call under toplist/.
        down = failing("toplist/");
        try {
            pullDown(belle);
            loadMoreFails(belle);
        } finally {
            down.getServer().removeContext(down);
        }
        // Neither the failed refresh nor the failed load more may clear the ten rows already
        // shown.
        assertEquals("the rows stay", 10, adapter(belle).getCount());
    }

    /** The stub server answers the calls under {@code api} with 503 until the context is removed (a failing backend). */
    static HttpContext failing(String api) throws Exception {
        // Reads the private static field "server" of StubServer by reflection; get(null) only
        // works because the field is static.
        Field server = StubServer.class.getDeclaredField("server");
        server.setAccessible(true);
        return ((HttpServer) server.get(null)).createContext("/slq-facade-frontend/services/" + api, ex -> {
            // 503 with a length of -1 sends the status with no body.
            ex.sendResponseHeaders(503, -1);
            ex.close();
        });
    }

    /** Taps "查看更多" and waits until the footer offers it again. */
    static void loadMoreFails(ListView list) throws Exception {
        // The footer is the last item of the full adapter, after the header and the rows.
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        footer.findViewById(R.id.xlistview_footer_content).performClick();
        TextView hint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
        // The hint must switch to loading at once, then back to 查看更多 once the failure has been
        // handled.
        assertEquals("正在加载...", hint.getText().toString());
        waitFor(() -> "查看更多".equals(hint.getText().toString()));
    }

    /** The DATING cache's row of {@code nick}. */
    static DatingEO cached(Activity a, String nick) {
        // Queries the whole DATING table with a null argument and returns the first row whose nick
        // matches, or null if none does.
        for (Object eo : new DataFactory().getDataDAO(a, DataType.DATING).query(null).getData()) {
            if (nick.equals(((DatingEO) eo).getNick())) {
                return (DatingEO) eo;
            }
        }
        return null;
    }

    @Test
    public void photosHiddenAfterTheListLoadedOpenAnEmptyBrowser() throws Exception {
        Peer dana = Peer.dating("Dana" + tag, WOMAN, "北京市", "北京市", 39.92, 116.40, "3", 300, ACCEPT);
        dana.upload(3, "photo");
        SlqActivity main = startMain();
        ListView broad = nearby(main, 0);
        // Dana hides her photos after the list has loaded, so the row still shows the photo area
        // while the server will no longer return photos.
        dana.call("usersetting/setting", "notifyType", UserSettingType.PhotoVisible.getTypeNum(), "isEnable", false);
        rowView(broad, position(broad, "Dana" + tag)).findViewById(R.id.Relative_list_nearby_photo).performClick();
        Activity browse = AppDriver.next(main);
        // Waits for BrowseBaseActivity to log a message starting with "{", the sign that the
        // answer to its photo request has arrived.
        waitFor(() -> ShadowLog.getLogsForTag("==BrowseBaseActivity==").stream().anyMatch(l -> l.msg.startsWith("{")));
        AppDriver.settle();   // the answer to its photo request is handled
        assertEquals("0/0", ((TextView) browse.findViewById(R.id.txt_activity_browser)).getText().toString());
    }

    @Test
    public void homePageOfAUserTheServerDoesNotKnowOpensWithoutData() throws Exception {
        startMain();
        // The uid is unknown to the server, so the page must finish loading with its content
        // visible but no tab pages.
        HomePageActivity home = AppDriver.launch(HomePageActivity.class,
                new Intent().putExtra(HomePageActivity.CURRENTHOMEPAGINFOUID, "gone" + tag));
        waitFor(() -> home.findViewById(R.id.rel_activity_home_page_new_content).getVisibility() == View.VISIBLE);
        assertEquals("no pages", View.GONE, home.findViewById(R.id.tab_fragment_change).getVisibility());
        home.findViewById(R.id.btn_activity_hme_page_attend).performClick();
        // Following an unknown user still shows the same confirm dialog, and answer checks its
        // title.
        answer("确定关注TA吗？", BUTTON_POSITIVE);
    }

    @Test
    public void leavingAHomePageStopsItsVoiceIntro() throws Exception {
        Peer fay = new Peer("Fay" + tag, WOMAN, "北京市", "北京市");
        fay.upload(5, "amr", "duration", 12);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(12000, 0));
        startMain();
        // Built with its own controller, not launched through AppDriver, so the test can pause and
        // stop this activity itself.
        ActivityController<HomePageActivity> page = Robolectric.buildActivity(HomePageActivity.class,
                new Intent().putExtra(HomePageActivity.CURRENTHOMEPAGINFOUID, fay.uid)).setup();
        HomePageActivity home = page.get();
        waitFor(() -> home.findViewById(R.id.rel_activity_home_page_new_content).getVisibility() == View.VISIBLE);
        View length = home.findViewById(R.id.txt_activity_home_page_new_audio_time_length);
        home.findViewById(R.id.rel_activity_home_page_new_audio_play).performClick();
        waitFor(() -> length.getVisibility() == View.GONE);
        page.pause().stop();
        // Stopping the page must end playback, which shows again as the time label returning.
        assertEquals("stopped: the play state again", View.VISIBLE, length.getVisibility());
    }

    static SlqActivity startMain() throws Exception {
        // Clears AppCore's in-memory state so start-up behaves as in a new process.
        newProcess();
        return (SlqActivity) AppDriver.enterMain();
    }

    static SlqActivity restart() throws Exception {
        newProcess();
        // Starts from the splash screen; 2000 ms of app time is passed before reading the next
        // activity it started.
        Activity splash = AppDriver.launch(LoadingActivity.class, null);
        AppDriver.passTime(2000);
        return (SlqActivity) AppDriver.next(splash);
    }

    /** A new process: AppCore's memory starts empty; the database and preferences stay. */
    static void newProcess() {
        // Both keys are cleared because they live only in memory; the DATING and RANKING caches in
        // the database stay for restart to read.
        AppCore.instance().setCacheMap("Dating_Query_Page_Num", null);
        AppCore.instance().setCacheMap("CURRRENT_LOCATION", null);
    }

    static ListView nearby(SlqActivity main, int page) throws Exception {
        // Waits until the page's list has at least one row, so callers can read rows at once.
        return shown(list(main, R.id.viewpager_nearby_fragment, page));
    }

    static ListView charts(SlqActivity main, int page) throws Exception {
        // Opens the charts tab and lets it settle before its pager children are looked up.
        main.findViewById(R.id.LinLayout_charts).performClick();
        AppDriver.settle();
        return shown(list(main, R.id.viewpager_charts_fragment, page));
    }

    static ListView shown(ListView list) throws Exception {
        // Fails through waitFor's final assertion if no row arrives within its time limit.
        waitFor(() -> adapter(list).getCount() > 0);
        return list;
    }

    static HomePageActivity home(Activity from) throws Exception {
        HomePageActivity home = (HomePageActivity) AppDriver.next(from);
        // Waits until the content view is visible, the sign that the user's data has been loaded.
        waitFor(() -> home.findViewById(R.id.rel_activity_home_page_new_content).getVisibility() == View.VISIBLE);
        return home;
    }

    /** Taps the diamond grid (2 diamonds) and returns the PK screen's result art. */
    static int pk(HomePageActivity home, String mine) {
        GridView grid = (GridView) home.findViewById(R.id.gridView_activity_home_page_new_diamond);
        // The grid must hold exactly two items, and only the first is tapped.
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        Activity pk = AppDriver.next(home);
        assertTrue(pk instanceof DiamondPKBaseActivity);
        assertShows(pk, "2", mine);
        // Returns the resource id the other side's background drawable was made from, so it can be
        // compared with R.drawable values.
        return shadowOf(pk.findViewById(R.id.include_item_activity_jewel_pk_other).getBackground()).getCreatedFromResId();
    }

    static void answer(String title, int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Checks the title of the latest dialog first, so a different dialog fails the test rather
        // than being answered.
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        dialog.getButton(button).performClick();
        // Settles after the click so the request and UI change the button starts are handled
        // before the next assertion.
        AppDriver.settle();
    }

    static void loadMore(ListView list) throws Exception {
        int before = adapter(list).getCount();
        // getCount of the full adapter includes the footer, so count - 1 is the footer.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)
                .findViewById(R.id.xlistview_footer_content).performClick();
        // The count of the wrapped adapter must grow; a load that adds nothing makes waitFor's
        // assertion fail.
        waitFor(() -> adapter(list).getCount() > before);
    }

    static void pullDown(ListView list) throws Exception {
        pull(list);
        // Item 0 of the full adapter is the header, whose hint reads 正在加载... while the refresh is
        // running.
        waitFor(() -> !"正在加载...".equals(((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.xlistview_header_hint_textview)).getText().toString()));
    }

    /** The pull gesture alone: the refresh starts. */
    static void pull(ListView list) {
        long t = SystemClock.uptimeMillis();
        // The gesture starts at y 10 and moves in steps of 30 from 40 to 400, thirteen moves, each
        // stamped y ms after the down event.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int y = 40; y <= 400; y += 30) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        // Releasing at y 400, 500 ms after the start, ends the pull far enough down to start a
        // refresh.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 10, 400, 0));
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        // At most 100 steps of 50 ms, 5000 ms of app time, and the condition is checked before
        // each step.
        for (int i = 0; i < 100 && !done.call(); i++) {
            AppDriver.passTime(50);
        }
        // Checked once more, so a condition still false after the last step fails the test.
        assertTrue(done.call());
    }

    static String myUid() {
        return AuthCore.instance().getAuthInfo().getUserInfoDTO().getUid();
    }

    /** This device's account, using the server's endpoints as the app's request classes do. */
    static Peer me() {
        // Built from this device's id and token, with no registration, so calls act as this
        // device's user.
        return new Peer(DeviceHelper.getDeviceId(), AuthCore.instance().getAuthInfo().getAccessToken(), myUid());
    }

    static void becomeVip() throws Exception {
        // Tops up exactly the 500 the VIP order costs, then reloads the user info so AuthCore's
        // copy reflects the VIP flag.
        StubServer.addBalance(myUid(), 500);
        me().call("order/postorder", "payOrderType", OrderType.VIP.getCode(), "amount", 500);
        RequestUtils.getSelfInfo();
        assertTrue(AuthCore.instance().getAuthInfo().getUserInfoDTO().isHasVip());
    }

    static void recharge(long amount) throws Exception {
        me().recharge(amount);
        // Reloads the user info so the app's copy of this user reflects the new balance.
        RequestUtils.getSelfInfo();
    }

    /** My nick and sex, and a dating of my own. */
    void publishMine() throws Exception {
        me().call("user/modify", "nick", "Me" + tag, "sex", WOMAN);
        me().publish("6", 200, ACCEPT);
    }

    static Intent started(Activity a) {
        // Takes the next started intent from the queue, so each call returns a newer one and fails
        // when none is left.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    static void assertShows(Activity a, String... texts) {
        // The message is the whole screen's text, shown when an expected text is missing.
        assertTrue(AppDriver.screenText(a), AppDriver.texts(a.getWindow().getDecorView()).containsAll(Arrays.asList(texts)));
    }

    static void assertOnMyTab(SlqActivity main) {
        AppDriver.settle();
        TextView me = (TextView) ((ViewGroup) main.findViewById(R.id.LinLayout_self)).getChildAt(0);
        // The self tab counts as selected when its first child's text has the pink colour.
        assertEquals(main.getResources().getColor(R.color.Gmslq_backColor_pink), me.getCurrentTextColor());
    }

    /** The refresh list of page {@code page} of a pager of lists. */
    static ListView list(Activity a, int pagerId, int page) {
        ViewPager pager = (ViewPager) a.findViewById(pagerId);
        List<ListView> lists = new ArrayList<ListView>();
        // Only the pages the pager currently holds as children can be found.
        for (int i = 0; i < pager.getChildCount(); i++) {
            lists.add((ListView) pager.getChildAt(i).findViewById(R.id.refreshView_fragment));
        }
        // Sorted by left edge because the child order need not match the page order, so index page
        // picks the page at that place.
        lists.sort((x, y) -> Integer.compare(x.getLeft(), y.getLeft()));
        return lists.get(page);
    }

    static Adapter adapter(ListView list) {
        // Unwraps the header and footer, so positions and counts here refer to data rows only.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    static View rowView(ListView list, int position) {
        // A null convert view makes the adapter build a fresh row for the position; tapping its
        // children runs that row's listeners.
        return adapter(list).getView(position, null, list);
    }

    static Button button(ListView list, int position, int id) {
        return (Button) rowView(list, position).findViewById(id);
    }

    static String label(ListView list, int position, int id) {
        return button(list, position, id).getText().toString();
    }

    static List<String> texts(ListView list, int position) {
        return AppDriver.texts(rowView(list, position));
    }

    static int position(ListView list, String text) {
        for (int i = 0; i < adapter(list).getCount(); i++) {
            if (texts(list, i).contains(text)) {
                return i;
            }
        }
        // -1 when no row has the text, which row turns into null.
        return -1;
    }

    static List<String> row(ListView list, String text) {
        int i = position(list, text);
        return i < 0 ? null : texts(list, i);
    }

    /** The ranking row's first text (rank and nick) that ends with {@code nick}. */
    static String find(ListView list, String nick) {
        for (int i = 0; i < adapter(list).getCount(); i++) {
            // Ranking rows put the rank before the nick in their first text, so endsWith matches
            // whatever rank is shown.
            if (texts(list, i).get(0).endsWith(nick)) {
                return texts(list, i).get(0);
            }
        }
        return null;
    }

    static int diamonds(ListView list, String nick) {
        // The number of diamond views in the row's diamond layout.
        return ((ViewGroup) rowView(list, position(list, find(list, nick))).findViewById(R.id.lin_refresh_charts_rich_diamond))
                .getChildCount();
    }

    static List<String> words(String s) {
        return Arrays.asList(s.split(" "));
    }

    /** Another user on another device, using the server's endpoints as the app does. */
    static class Peer {
        /**
         * device goes in X-Slq-DeviceId on every request; token is null until registration
         * returns, so the register call sends no slq-token header.
         */
        String device, token, uid;

        Peer(String device, String token, String uid) {
            this.device = device;
            this.token = token;
            this.uid = uid;
        }

        Peer(String nick, int sex, String province, String city) throws Exception {
            // nanoTime gives each peer a new device id, so every Peer registers as a separate
            // account.
            device = "peer-" + System.nanoTime();
            JsonObject data = call("account/register", "deviceId", device);
            token = data.get("authkey").getAsString();
            uid = data.getAsJsonObject("userInfoKey").get("uid").getAsString();
            call("user/modify", "nick", nick, "sex", sex, "province", province, "city", city);
        }

        /** A user who was at (lat, lng) and published a dating; a gift-giving one is paid from the balance. */
        static Peer dating(String nick, int sex, String province, String city, double lat, double lng, String type,
                long amount, int publishType) throws Exception {
            Peer p = new Peer(nick, sex, province, city);
            // Queries from (lat, lng) before publishing, so the server has this user's location
            // when the dating is listed.
            p.call("dating/query", "latitude", lat, "longitude", lng);
            p.publish(type, amount, publishType);
            return p;
        }

        void publish(String type, long amount, int publishType) throws Exception {
            call("dating/publish", "datingType", type, "denomination", amount, "demandUnit", "金币", "publishType", publishType);
            if (publishType == GIVE) {
                // A gift-giving dating is paid by first adding exactly the amount to the balance,
                // then posting the publish order.
                StubServer.addBalance(uid, amount);
                call("order/postorder", "payOrderType", OrderType.PublishDating.getCode());
            }
        }

        void follow(String other, boolean follow) throws Exception {
            call(follow ? "relation/follow" : "relation/unfollow", "followUid", other);
        }

        void recharge(long amount) throws Exception {
            JsonObject order = call("order/postorder", "payOrderType", OrderType.Recharge.getCode(), "amount", amount,
                    "payPlatform", PayPlatform.Alipay.getCode()).getAsJsonObject("payOrderKey");
            // The order must exist and be marked paid, or the recharge fails the test.
            assertTrue(StubServer.markOrderPaid(order.get("orderId").getAsString()));
        }

        /** user/postfile (multipart: the "data" part and the "file" part). */
        void upload(int fileType, String content, Object... more) throws Exception {
            String b = "peer";
            // Extra pairs go into the data part with fileType; upload(5, "amr", "duration", 12)
            // sends {"duration":12,"fileType":5}.
            JsonObject data = json(more);
            data.addProperty("fileType", fileType);
            // The body is assembled by hand: each part starts with --peer, the file part holds
            // content as its bytes, and --peer-- ends the body.
            send("user/postfile", "multipart/form-data; boundary=" + b, "--" + b
                    + "\r\nContent-Disposition: form-data; name=\"data\"\r\n\r\n" + data + "\r\n--" + b
                    + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"f\"\r\n\r\n" + content + "\r\n--"
                    + b + "--\r\n");
        }

        JsonObject call(String api, Object... params) throws Exception {
            return send(api, "application/json", json(params).toString());
        }

        JsonObject send(String api, String type, String body) throws Exception {
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("slq.server", "http://127.0.0.1:18080")
                    + "/slq-facade-frontend/services/" + api).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type);
            c.setRequestProperty("X-Slq-DeviceId", device);
            if (token != null) {
                c.setRequestProperty("slq-token", token);
            }
            OutputStream out = c.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            // HttpURLConnection throws here for an error status, so a failing call ends the test
            // with an exception.
            InputStream in = c.getInputStream();
            // The \A delimiter makes next() return the whole answer in one read.
            String answer = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            in.close();
            JsonObject envelope = JsonParser.parseString(answer).getAsJsonObject();
            // Any code other than "200" fails with the raw answer as the message; only the data
            // member is returned.
            assertEquals(answer, "200", envelope.get("code").getAsString());
            return envelope.getAsJsonObject("data");
        }

        static JsonObject json(Object... pairs) {
            JsonObject o = new JsonObject();
            // pairs alternate key and value, so an odd count throws on the missing last value;
            // each value becomes JSON through Gson, e.g. 12 as a number and false as a boolean.
            for (int i = 0; i < pairs.length; i += 2) {
                o.add((String) pairs[i], new Gson().toJsonTree(pairs[i + 1]));
            }
            return o;
        }
    }
}

/*
 * Tests the follow tab against the stub server: its search box, the follow and unfollow
 * confirmations, the user's own follow list, and following from the nearby tab. Other users are
 * created as separate clients through MessageJobsTest.peer, and every nick and phone carries this
 * run's tag so their names are unique on the server. A test sets its peers up first, then drives
 * the tab through attend, tapFollow and answer. It then checks the rows with rows or row, and
 * often checks the server's copy again with pullDown.
 */
package com.ixvelio.slq;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.ixvelio.gm_slq_android.R;
import com.ixvelio.slq.view.ui.activity.LoadingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static com.ixvelio.slq.MessageJobsTest.call;
import static com.ixvelio.slq.MessageJobsTest.peer;
import static com.ixvelio.slq.MessageJobsTest.pullDown;
import static com.ixvelio.slq.MessageJobsTest.row;
import static com.ixvelio.slq.MessageJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J10 the follow list and user search (tab 3), with other users on their own devices. */
@RunWith(RobolectricTestRunner.class)
public class FollowJobsTest {

    /**
     * Takes nanoTime modulo 100000000 and zero-pads it to eight digits, e.g. 1234567 gives
     * "01234567". With a three-digit prefix this makes an 11-digit phone such as "13801234567".
     */
    private final String tag = String.format("%08d", System.nanoTime() % 100000000);

    @Before
    public void setUp() {
        AppDriver.freshDevice();
    }

    @Test
    public void searchFollowAndUnfollowThenTheOwnListShowsTheFollows() throws Exception {
        // Three peers. Searching tag+" 阿兰" should find only the one with the space, while tag+"阿兰"
        // should find both "阿兰" and "阿兰妹" but not the spaced one.
        peer(tag + "阿兰", "138" + tag);
        peer(tag + "阿兰妹", "139" + tag);
        peer(tag + " 阿兰", "136" + tag);
        Activity main = attend(AppDriver.enterMain());
        EditText box = (EditText) main.findViewById(R.id.edt_attendFragment_search);
        ListView search = (ListView) main.findViewById(R.id.list_activity_fragment_attend_search);
        box.requestFocus();
        box.setText("   ");
        AppDriver.settle();
        // Whitespace-only text must not start a request: no dialog appears and the result list
        // stays hidden.
        assertNull("blank text asks nothing", ShadowDialog.getLatestDialog());
        assertEquals(View.GONE, search.getVisibility());

        box.setText(tag + " 阿兰");   // a space in the search text
        AppDriver.settle();
        assertEquals(View.VISIBLE, search.getVisibility());
        // The count minus 2 leaves out the list's header and footer rows.
        assertEquals(1, search.getAdapter().getCount() - 2);
        assertEquals("[" + tag + " 阿兰, 关注]", row(search, 0).toString());

        box.setText(tag + "阿兰");
        AppDriver.settle();
        assertEquals(View.VISIBLE, search.getVisibility());
        assertEquals(2, search.getAdapter().getCount() - 2);
        assertEquals("[" + tag + "阿兰, 关注]", row(search, 0).toString());
        // Follows both matches and then unfollows the second, so only row 0 (tag+"阿兰") should stay
        // followed; the confirmation title differs between following and unfollowing.
        tapFollow(search, 0, "确定关注TA吗？", "取消关注");
        tapFollow(search, 1, "确定关注TA吗？", "取消关注");
        tapFollow(search, 1, "确定不再关注TA吗", "关注");

        main.findViewById(R.id.txt_activity_fragment_attend_search_cancle).performClick();
        AppDriver.settle();
        ListView own = (ListView) main.findViewById(R.id.list_attentFragment_user);
        assertEquals(View.VISIBLE, own.getVisibility());
        assertEquals("cancel leaves search", View.GONE, search.getVisibility());
        assertEquals("[" + tag + "阿兰, 取消关注]", rows(own).toString());

        // Starting again from the splash, and letting 2000 ms pass, leads back to the main screen,
        // which checks that the follow was kept across a new start.
        Activity splash = AppDriver.launch(LoadingActivity.class, null);
        AppDriver.passTime(2000);
        main = attend(AppDriver.next(splash));
        ListView kept = (ListView) main.findViewById(R.id.list_attentFragment_user);
        assertEquals("kept in FOLLOW", "[" + tag + "阿兰, 取消关注]", rows(kept).toString());
        // A null target means the row is removed instead of relabelled. The pull-down afterwards
        // reloads from the server to show the unfollow was stored.
        tapFollow(kept, 0, "确定不再关注TA吗", null);
        waitFor(() -> rows(kept).isEmpty());
        pullDown(kept);
        assertTrue("relation/query agrees", rows(kept).isEmpty());
    }

    @Test
    public void unfollowingTwoRowsQuicklyRemovesThoseTwo() throws Exception {
        Activity main = attend(AppDriver.enterMain());
        for (String nick : new String[]{"阿甲", "阿乙", "阿丙"}) {
            // These three follows are made directly through the server API, not through the UI, so
            // the list only shows them after the pull-down.
            NearbyJobsTest.me().follow(new NearbyJobsTest.Peer(tag + nick, NearbyJobsTest.WOMAN, "", "").uid, true);
        }
        ListView own = (ListView) main.findViewById(R.id.list_attentFragment_user);
        pullDown(own);
        // Three rows times nick and button text gives 6 strings; index 4 is the third row's nick.
        assertEquals(6, rows(own).size());
        String third = rows(own).get(4);

        // The first unfollow is confirmed and the looper idled. The 1000 ms sleep lets the second
        // tap, on data row 1, happen while the first result is still pending; only the third
        // follow should remain.
        own.getAdapter().getView(1, null, own).findViewById(R.id.btn_attendfragment_remove).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(1000);   // the first row's result waits for the main thread while the second row is tapped
        tapFollow(own, 1, "确定不再关注TA吗", null);
        waitFor(() -> rows(own).size() == 2);
        assertEquals("[" + third + ", 取消关注]", rows(own).toString());
        pullDown(own);
        assertEquals("relation/query agrees", "[" + third + ", 取消关注]", rows(own).toString());
    }

    @Test
    public void typingQuicklyLeavesNoRequestDialogOnScreen() throws Exception {
        peer(tag + "阿兰", "136" + tag);
        Activity main = attend(AppDriver.enterMain());
        EditText box = (EditText) main.findViewById(R.id.edt_attendFragment_search);
        box.requestFocus();
        // Three appends are three text changes, and each one shows a request dialog; all three
        // must be dismissed once settled.
        box.append(tag);
        box.append("阿");
        box.append("兰");
        AppDriver.settle();
        assertEquals(3, ShadowDialog.getShownDialogs().size());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse("正在请求... is dismissed", dialog.isShowing());
        }
        ListView search = (ListView) main.findViewById(R.id.list_activity_fragment_attend_search);
        assertEquals("[" + tag + "阿兰, 关注]", row(search, 0).toString());
    }

    @Test
    public void followingFromNearbyReloadsTheFollowTab() throws Exception {
        String token = peer("小美" + tag, "137" + tag);
        // The peer publishes an offer through the API so it shows up on the nearby lists.
        call(token, "dating/publish", "{\"datingType\":\"4\",\"denomination\":300,\"demandUnit\":\"金币\",\"publishType\":2}");
        Activity main = AppDriver.enterMain();
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager_nearby_fragment);
        ListView broad = null;
        // Takes the list from the pager child placed furthest left.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (broad == null || child.getLeft() < ((View) broad.getParent()).getLeft()) {
                broad = (ListView) child.findViewById(R.id.refreshView_fragment);
            }
        }
        ListView nearby = broad;
        // Position 0 is the pull header, so the scan starts at 1 and runs until a row contains the
        // peer's nick.
        int pos = 1;
        while (!AppDriver.texts(nearby.getAdapter().getView(pos, null, nearby)).contains("小美" + tag)) {
            pos++;
        }
        final int at = pos;
        nearby.getAdapter().getView(at, null, nearby).findViewById(R.id.btn_nearby_attend).performClick();
        answer("确定关注TA吗？");
        waitFor(() -> "取消关注".equals(((Button) nearby.getAdapter().getView(at, null, nearby)
                .findViewById(R.id.btn_nearby_attend)).getText().toString()));

        // Switching to the follow tab must show the new follow without a manual refresh.
        ListView own = (ListView) attend(main).findViewById(R.id.list_attentFragment_user);
        assertEquals("[小美" + tag + ", 取消关注]", rows(own).toString());
    }

    private static Activity attend(Activity main) {
        // Clicks the follow tab, lets it settle and returns the same activity so calls can be
        // chained.
        main.findViewById(R.id.LinLayout_attend).performClick();
        AppDriver.settle();
        return main;
    }

    private static List<String> rows(ListView list) {
        List<String> texts = AppDriver.texts(list);
        // Drops the pull header's texts wherever they occur, leaving each row's nick and button
        // text.
        texts.removeAll(Arrays.asList("下拉刷新", "刚刚"));
        return texts;
    }

    /** Taps a row's follow button, confirms, and waits for the button to read {@code after} (null: the row goes). */
    private static void tapFollow(ListView list, int i, String title, String after) throws Exception {
        // i+1 skips the pull header. The same button id serves for following in search results and
        // for unfollowing in the own list.
        list.getAdapter().getView(i + 1, null, list).findViewById(R.id.btn_attendfragment_remove).performClick();
        answer(title);
        if (after != null) {
            // The row is read again at the same data index each round until its button text
            // changes.
            waitFor(() -> row(list, i).contains(after));
        }
    }

    private static void answer(String title) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Asserting the title first makes a different dialog fail the test before its positive
        // button is pressed.
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle();
    }
}

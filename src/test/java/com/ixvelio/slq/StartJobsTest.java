/*
 * Checks two launches from the splash against the stub server, with the device reset before each
 * test. A first start must leave an access token right after launch. It must then lead through a
 * five-page guide whose last page opens the main screen showing all five tab labels. A returning
 * start must keep the existing token and move to the main screen only once two seconds have
 * passed.
 */
package com.ixvelio.slq;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.ixvelio.gm_slq_android.R;
import com.ixvelio.slq.core.auth.AuthCore;
import com.ixvelio.slq.view.ui.activity.GuideBaseActivity;
import com.ixvelio.slq.view.ui.activity.LoadingActivity;
import com.ixvelio.slq.view.ui.activity.SlqActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J1 first start and J2 returning start, from the launcher against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    @Before
    public void setUp() {
        AppDriver.freshDevice();
    }

    @Test
    public void firstStartRegistersTheDeviceThenGuideLeadsToMainScreen() {
        Activity splash = AppDriver.launch(LoadingActivity.class, null);
        // The test expects registration to be done by the time launch returns, before any time
        // passes.
        assertNotNull("the device is registered", AuthCore.instance().getAuthInfo());
        assertNotNull(AuthCore.instance().getAuthInfo().getAccessToken());

        Activity guide = AppDriver.next(splash);
        assertTrue(guide instanceof GuideBaseActivity);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.view_pager_activity_guide_page);
        assertEquals(5, pager.getAdapter().getCount());
        // Index 4 is the fifth and last page, the one that holds the enter button.
        pager.setCurrentItem(4);
        AppDriver.settle();
        guide.findViewById(R.id.img_activity_guide_05_enter_main).performClick();
        AppDriver.settle();

        Activity main = AppDriver.next(guide);
        assertTrue(main instanceof SlqActivity);
        String screen = AppDriver.screenText(main);
        for (String tab : new String[]{"附近", "排行榜", "消息", "关注", "我"}) {
            assertTrue(screen, screen.contains(tab));
        }
    }

    @Test
    public void returningStartOpensMainScreenAfterTwoSeconds() {
        // One pass through the splash registers the device, so the launch below is a returning
        // start; its token is kept for the final comparison.
        AppDriver.next(AppDriver.launch(LoadingActivity.class, null));
        String token = AuthCore.instance().getAuthInfo().getAccessToken();

        Activity splash = AppDriver.launch(LoadingActivity.class, null);
        AppDriver.passTime(1000);
        // At 1000 ms nothing may be started yet; the next 1000 ms reach the 2 s mark.
        assertNull("not before 2 s", AppDriver.next(splash));
        AppDriver.passTime(1000);
        assertTrue(AppDriver.next(splash) instanceof SlqActivity);
        assertTrue(splash.isFinishing());
        assertEquals("no new registration", token, AuthCore.instance().getAuthInfo().getAccessToken());
    }
}

/*
 * Walks through the app's first and second start in one method, printing each screen's visible
 * text and saving a numbered screenshot after every step. The first run starts on a reset device
 * and goes from the splash to the guide. It pages through the guide, taps the enter button and
 * shows the screen that follows. The second run relaunches the splash on the same device and lets
 * 2000 ms of simulated time pass before showing the next screen.
 */
package com.ixvelio.slq;

import android.app.Activity;

import com.ixvelio.slq.view.ui.activity.LoadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start example (not part of the test run): starts the app from its launcher in Robolectric against the stub
 * server, follows each activity that it starts, and for each screen prints its visible texts and writes a screenshot to
 * target/screens/. First run: splash, device registration, guide, enter, main screen; second run: splash, main screen.
 * Run it with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Counts screenshots across both runs, so the file names sort in the order they were taken.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        AppDriver.freshDevice();
        System.out.println("== first run");
        Activity splash = AppDriver.launch(LoadingActivity.class, null);
        show(splash);
        Activity guide = AppDriver.next(splash);
        show(guide);
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) guide.findViewById(
                com.ixvelio.gm_slq_android.R.id.view_pager_activity_guide_page);
        // Starts at page 1 because page 0 was already captured by the show call above.
        for (int page = 1; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page);
            AppDriver.settle();
            show(guide);
        }
        guide.findViewById(com.ixvelio.gm_slq_android.R.id.img_activity_guide_05_enter_main).performClick();
        AppDriver.settle();
        show(AppDriver.next(guide));

        System.out.println("== second run");
        Activity again = AppDriver.launch(LoadingActivity.class, null);
        show(again);
        AppDriver.passTime(2000);
        show(AppDriver.next(again));
    }

    private void show(Activity activity) throws Exception {
        // The first capture, of the splash, is written as target/screens/01-LoadingActivity.png.
        File file = new File("target/screens", String.format("%02d-%s.png", ++shot, activity.getClass().getSimpleName()));
        AppDriver.screenshot(activity, file);
        System.out.println(activity.getClass().getSimpleName() + ": " + AppDriver.screenText(activity) + " -> " + file);
    }
}

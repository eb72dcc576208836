/*
 * Test harness that runs the app under Robolectric the way a device would. freshDevice resets the
 * comet stream and the session, launch and next build activities from the intents the app starts,
 * and settle pumps the main looper while it waits for the ThreadPoolEngine pool and the AsyncTask
 * threads to drain. passTime moves the looper clock for delayed work, and screenText lays out a
 * window and collects its visible texts for assertions. Tests call settle after every action
 * because the app answers clicks on background threads whose results come back through the main
 * looper.
 */
package com.ixvelio.slq;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvelio.gm_slq_android.R;
import com.ixvelio.slq.core.auth.AuthCore;
import com.ixvelio.slq.core.notify.CometCore;
import com.ixvelio.slq.core.thread.ThreadPoolEngine;
import com.ixvelio.slq.view.ui.activity.LoadingActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app in Robolectric as its host does: starts the stub server, launches activities, runs the main looper and
 * waits for the app's pool threads, follows the activities that the app starts, reads and draws screens.
 */
public final class AppDriver {

    private AppDriver() {
    }

    /** The stub server running, and this process's app state as on a fresh device: no login, no comet stream. */
    public static void freshDevice() {
        StubServer.ensureStarted();
        // The comet stream is ended before the session is cleared, so no thread of the old session
        // delivers notices into the next test.
        endComet();
        AuthCore.instance().logined(null);
    }

    /** The comet stream of the device used before ends, and its thread with it. */
    public static void endComet() {
        // Null when no stream has been started in this process.
        Thread comet = CometCore.instance().getCometThread();
        if (comet != null) {
            StubServer.endAllComets();   // the server ends the stream
            comet.interrupt();           // and so does its wait to reconnect
            try {
                // Waits up to 5 s; a thread still alive after that is stopped through CometCore
                // instead.
                comet.join(5000);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            if (comet.isAlive()) {   // it was still connecting: its stream opened after the end
                CometCore.instance().killComet();
            }
        }
    }

    /** First start: splash, guide turned to its last page, its enter button, the main screen. */
    public static Activity enterMain() {
        // The splash starts the guide by itself; the pager is turned to index 4, the fifth page,
        // whose enter button leads to the main screen.
        Activity guide = next(launch(LoadingActivity.class, null));
        ((ViewPager) guide.findViewById(R.id.view_pager_activity_guide_page)).setCurrentItem(4);
        settle();
        guide.findViewById(R.id.img_activity_guide_05_enter_main).performClick();
        settle();
        return next(guide);
    }

    /** My page's settings button: the settings screen. */
    public static Activity settings(Activity main) {
        main.findViewById(R.id.LinLayout_self).performClick();
        settle();
        main.findViewById(R.id.btn_userinfoFragment_setting).performClick();
        settle();
        return next(main);
    }

    /**
     * setup runs create, start and resume; settle then lets the work they start finish before the
     * activity is returned.
     */
    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        settle();
        return controller.get();
    }

    /** Runs the main looper and waits for the pool and AsyncTask threads until nothing is left to do. */
    public static void settle() {
        // Up to 200 rounds of 50 ms, about 10 s. It returns only when a round after the first
        // finds everything idle, since work done in the first round may still post follow-ups;
        // when the rounds run out it returns without failing.
        for (int round = 0; round < 200; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            // A pool counts as idle when no thread runs a task and none waits in its queue.
            if (idle(pool()) && idle((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR)
                    && shadowOf(Looper.getMainLooper()).isIdle()) {
                if (round > 0) {
                    return;
                }
            }
            sleep(50);
        }
    }

    /** Lets the main looper's clock run on, as time passing on the device. */
    public static void passTime(long millis) {
        // idleFor runs the tasks due within the interval in time order; settle then waits for the
        // background work they started.
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
        settle();
    }

    /** The activity that {@code from} started last, created and resumed; null when it started none. */
    public static Activity next(Activity from) {
        // The activity is checked first, then the application, since the app may start screens
        // from either context; an intent with no component yields null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(from.getApplication()).getNextStartedActivity();
        }
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return launch(cls, intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts of the visible text views under {@code view}, in screen order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        collect(view, out);
        return out;
    }

    public static String screenText(Activity activity) {
        // The window is laid out first so lists bind their latest data; the result is the list's
        // toString, such as [a, b], which the tests search with contains.
        return texts(laidOut(activity)).toString();
    }

    /** The window laid out now, as the next frame would: lists then hold the rows of their latest data. */
    private static View laidOut(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Measure and layout at the decor's current size run the pending layout pass without
        // changing the window's size.
        decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, decor.getWidth(), decor.getHeight());
        return decor;
    }

    /** Draws the activity's window into a PNG file. */
    public static File screenshot(Activity activity, File file) throws Exception {
        View decor = laidOut(activity);
        // At least 1 by 1, because a bitmap cannot be created with a zero width or height.
        int w = Math.max(decor.getWidth(), 1), h = Math.max(decor.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    private static void collect(View view, List<String> out) {
        // A hidden or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Texts are trimmed and blanks dropped, so padding spaces never break a contains
            // check.
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    private static ThreadPoolExecutor pool() {
        try {
            // The pool is a private field of ThreadPoolEngine read by reflection; if the field is
            // renamed, every settle fails with IllegalStateException.
            Field field = ThreadPoolEngine.class.getDeclaredField("executorServicePool");
            field.setAccessible(true);
            return (ThreadPoolExecutor) field.get(ThreadPoolEngine.getInstance());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean idle(ThreadPoolExecutor executor) {
        return executor.getActiveCount() == 0 && executor.getQueue().isEmpty();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // The interrupt flag is set again so callers can still see it.
            Thread.currentThread().interrupt();
        }
    }
}

package com.lorririx.hpwedding;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import webservice.WebService;

/**
 * Runs the app as a user starts it, against the web-service stand-in: the AsyncTasks' background
 * work waits in a queue that settle() runs, together with the main thread's messages.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    PausedExecutorService background;
    MainActivity activity;

    @BeforeClass
    public static void startWebService() throws Exception {
        WebService.start(Integer.getInteger("http.proxyPort"));
    }

    @Before
    public void queueBackgroundWork() {
        background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    /** Runs the main thread's messages and the background work until neither has any left. */
    void settle() {
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (background.runAll() > 0);
    }

    MainActivity start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    /** Picks the section in the drawer, as a user's tap does, and returns the fragment shown. */
    Fragment open(String section) {
        ListView drawerList = activity.findViewById(R.id.left_drawer);
        int position = Arrays.asList(activity.getResources().getStringArray(R.array.sections)).indexOf(section);
        drawerList.performItemClick(drawerList.getChildAt(position), position, position);
        settle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    void goOffline() {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
    }
}

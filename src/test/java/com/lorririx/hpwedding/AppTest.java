package com.lorririx.hpwedding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.lorririx.hpwedding.ImageGrid.DetailsActivity;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import webservice.WebService;

/**
 * Runs the app as a user starts it, against the web-service stand-in: the AsyncTasks' background
 * work waits in a queue that settle() runs, together with the main thread's messages.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static final String WEDDING_AND_RECEPTION_MAP = "https://maps.google.com/?q=Islam%20Gymkhana%2C%2075-A%2C%20Netaji%20Subhash%20Road%2C%20Marine%20Lines%2C%20Marine%20Lines%2C%20Mumbai%2C%20Maharashtra%20400002%2C%20India&ftid=0x3be7ce1e91935035:0x1a486c0579d94219&hl=en-IN&gl=in";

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

    /** Picks the section in the drawer, as a user's tap does. */
    void pick(String section) {
        ListView drawerList = activity.findViewById(R.id.left_drawer);
        int position = Arrays.asList(activity.getResources().getStringArray(R.array.sections)).indexOf(section);
        drawerList.performItemClick(drawerList.getChildAt(position), position, position);
    }

    /** Picks the section, waits for its loads and returns the fragment shown. */
    Fragment open(String section) {
        pick(section);
        settle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    void goOffline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /** What the web-service stand-in serves from one of its data files. */
    static String served(String file) throws IOException {
        return new String(Files.readAllBytes(Paths.get("stubs/webservice", file)), StandardCharsets.UTF_8);
    }

    static String stored(String key) {
        return RuntimeEnvironment.getApplication().getSharedPreferences("WeddingAppPreferences", Context.MODE_PRIVATE)
                .getString(key, null);
    }

    static List<String> photos(int type) {
        return Arrays.asList(photo(type, 1), photo(type, 2), photo(type, 3));
    }

    static String photo(int type, int number) {
        return "http://203.0.113.10:98/photos/type" + type + "_" + number + ".png";
    }

    /** The grid shows the photos of the type, each loaded, and a tap opens the tapped one. */
    void assertPhotoGrid(View screen, int gridId, int type, String captionWord) {
        GridView grid = screen.findViewById(gridId);
        assertEquals(3, grid.getChildCount());
        assertNotNull(((ImageView) grid.getChildAt(2)).getDrawable());

        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(photos(type), details.getStringArrayListExtra("list"));
        assertEquals(Arrays.asList(captionWord + " photo 1", captionWord + " photo 2", captionWord + " photo 3"),
                details.getStringArrayListExtra("captionList"));
        assertEquals(1, details.getIntExtra("position", -1));
    }

    /** A tap on the map image hands its link to whatever app shows it. */
    void assertMapLink(View screen, int mapId, String link) {
        screen.findViewById(mapId).performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals(link, map.getDataString());
    }
}

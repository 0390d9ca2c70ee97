/*
 * Checks that screens fall back to what an earlier online visit saved under WeddingAppPreferences.
 * The first test visits Testimonials and Reception online and confirms the general photos response
 * was stored verbatim. It then drops the connection and expects each screen's photos, counters and
 * testimonials from storage. The second test goes offline before any fetch and expects empty
 * screens.
 */
package com.lorririx.hpwedding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.lorririx.hpwedding.ImageGrid.GridItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class OfflineTest extends AppTest {

    static List<String> shownPhotos(GridView grid) {
        List<String> photos = new ArrayList<>();
        // The URLs are read from the adapter's items rather than the cells, so every photo counts
        // whether or not it was laid out.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            photos.add(((GridItem) grid.getAdapter().getItem(i)).getImage());
        }
        return photos;
    }

    @Test
    public void withNoConnectionEachScreenShowsWhatTheOnlineFetchStored() throws Exception {
        start();
        open("Testimonials");
        open("Reception");
        assertEquals(served("getgenralphotos.json"), stored("offlinegallery"));

        goOffline();
        // Mehendi and Gallery are never opened online, so their photos can only come from the
        // stored general photos response.
        assertEquals(photos(0), shownPhotos(open("Mehendi").getView().findViewById(R.id.mehendiImages)));
        assertEquals(photos(5), shownPhotos(open("Gallery").getView().findViewById(R.id.galleryImages)));
        View reception = open("Reception").getView();
        assertEquals(photos(4), shownPhotos(reception.findViewById(R.id.receptionImages)));
        // Six children make three counters, each a button followed by its dish list.
        assertEquals(6, ((ViewGroup) reception.findViewById(R.id.linearFoodParent)).getChildCount());
        ListView testimonials = open("Testimonials").getView().findViewById(R.id.Testimonial_List);
        assertEquals(3, testimonials.getAdapter().getCount());
    }

    @Test
    public void withNoConnectionAndNothingStoredTheScreensStayEmpty() {
        goOffline();
        // With no connection the web service can't be reached: nothing answers on port 1
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1");
        try {
            start();
            View wedding = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
            // With neither a network nor stored data, the grid gets no adapter at all rather than
            // an empty one.
            assertNull(((GridView) wedding.findViewById(R.id.weddingImages)).getAdapter());
            assertNull(((ListView) open("Testimonials").getView().findViewById(R.id.Testimonial_List)).getAdapter());
            assertEquals(0, ((ViewGroup) open("Reception").getView().findViewById(R.id.linearFoodParent)).getChildCount());
        } finally {
            // Restoring the old port keeps later tests able to reach the web service.
            System.setProperty("http.proxyPort", port);
        }
    }
}

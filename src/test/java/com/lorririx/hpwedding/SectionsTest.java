/*
 * Runs the app's main activity under Robolectric and checks each section screen's text, photo grid
 * and map link. The last test picks several sections back to back and expects the final pick to
 * stay on screen.
 */
package com.lorririx.hpwedding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lorririx.hpwedding.Fragments.AccommodationFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SectionsTest extends AppTest {

    @Test
    public void mehendi() {
        start();
        View screen = open("Mehendi").getView();
        assertEquals("About the Mehendi ceremony.", ((TextView) screen.findViewById(R.id.txtMehendiDesc)).getText().toString());
        assertPhotoGrid(screen, R.id.mehendiImages, 0, "Mehendi");
        assertMapLink(screen, R.id.mapMehendi, "https://goo.gl/maps/zMGfTCzG2Qq");
    }

    @Test
    public void sangeet() {
        start();
        View screen = open("Sangeet").getView();
        assertEquals("About the Sangeet evening.", ((TextView) screen.findViewById(R.id.txtSangeetDesc)).getText().toString());
        assertPhotoGrid(screen, R.id.sangeetImages, 1, "Sangeet");
        assertMapLink(screen, R.id.mapSangeet, "https://goo.gl/maps/jCWzXN72qUm");
    }

    @Test
    public void wedding() {
        start();
        // No section is opened here, because the test expects the fragment already in
        // content_frame after start() to be the wedding screen.
        View screen = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
        assertEquals(activity.getString(R.string.gymkhana_address), ((TextView) screen.findViewById(R.id.address)).getText().toString());
        assertPhotoGrid(screen, R.id.weddingImages, 2, "Wedding");
        assertMapLink(screen, R.id.mapWedding, WEDDING_AND_RECEPTION_MAP);
    }

    @Test
    public void gallery() {
        start();
        assertPhotoGrid(open("Gallery").getView(), R.id.galleryImages, 5, "Gallery");
    }

    @Test
    public void accommodation() {
        start();
        View screen = open("Accommodation").getView();
        assertEquals(activity.getString(R.string.accommodation_address), ((TextView) screen.findViewById(R.id.locationDetail)).getText().toString());
        assertMapLink(screen, R.id.accommodationMap, "https://goo.gl/maps/5FskK3SYDdx");
    }

    @Test
    public void leavingEachPhotoScreenBeforeItsPhotosArrive() {
        // Builds and sets up the activity directly, so the loop below decides when queued
        // main-thread work runs.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (String section : new String[] {"Mehendi", "Sangeet", "Reception", "Gallery", "Accommodation"}) {
            // Idling runs only the main-thread tasks already queued, so work a screen has started
            // may still be pending when the next pick replaces it.
            shadowOf(Looper.getMainLooper()).idle();
            pick(section);
        }
        settle();
        // Accommodation was picked last, so once everything has settled it should be the fragment
        // holding content_frame.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof AccommodationFragment);
    }
}

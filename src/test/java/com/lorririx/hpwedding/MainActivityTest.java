/*
 * Checks that the drawer lists the seven sections in order and that a fresh start shows
 * WeddingFragment. It then checks that picking Accommodation from an open drawer swaps the
 * fragment and closes the drawer. A second test checks that the options menu's gallery item is
 * hidden on the first section, visible on Testimonials, and hidden again once it has opened the
 * gallery.
 */
package com.lorririx.hpwedding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;

import com.lorririx.hpwedding.Fragments.AccommodationFragment;
import com.lorririx.hpwedding.Fragments.GalleryFragment;
import com.lorririx.hpwedding.Fragments.TestimonialFragment;
import com.lorririx.hpwedding.Fragments.WeddingFragment;

import java.util.Arrays;

import org.junit.Test;

public class MainActivityTest extends AppTest {

    @Test
    public void opensOnTheFirstSectionAndTheDrawerShowsThePickedOne() {
        start();
        ListView drawerList = activity.findViewById(R.id.left_drawer);
        // Titles are read back from the drawer's adapter, so the test checks what the drawer
        // really holds, not just the resource.
        String[] sections = new String[drawerList.getAdapter().getCount()];
        for (int i = 0; i < sections.length; i++) {
            sections[i] = (String) drawerList.getAdapter().getItem(i);
        }
        assertEquals(Arrays.asList("Wedding", "Mehendi", "Sangeet", "Reception", "Gallery", "Accommodation",
                "Testimonials"), Arrays.asList(sections));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof WeddingFragment);

        DrawerLayout drawerLayout = activity.findViewById(R.id.drawer_layout);
        // The drawer is opened first so that the later check proves the pick closed it, rather
        // than it never having opened.
        drawerLayout.openDrawer(drawerList);
        settle();
        assertTrue(open("Accommodation") instanceof AccommodationFragment);
        assertFalse(drawerLayout.isDrawerOpen(drawerList));
    }

    @Test
    public void theGalleryItemOpensTheGalleryWhereNoFragmentHidesIt() {
        start();
        assertFalse(shadowOf(activity).getOptionsMenu().findItem(R.id.action_gallery).isVisible());
        assertTrue(open("Testimonials") instanceof TestimonialFragment);
        assertTrue(shadowOf(activity).getOptionsMenu().findItem(R.id.action_gallery).isVisible());

        shadowOf(activity).clickMenuItem(R.id.action_gallery);
        // settle runs the commit that selectSection queued, so the gallery fragment is in place
        // before the check.
        settle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof GalleryFragment);
        assertFalse(shadowOf(activity).getOptionsMenu().findItem(R.id.action_gallery).isVisible());
    }
}

package com.lorririx.hpwedding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;

import com.lorririx.hpwedding.Fragments.AccommodationFragment;
import com.lorririx.hpwedding.Fragments.WeddingFragment;

import org.junit.Test;

public class MainActivityTest extends AppTest {

    @Test
    public void opensOnTheFirstSectionAndTheDrawerShowsThePickedOne() {
        start();
        ListView drawerList = activity.findViewById(R.id.left_drawer);
        assertEquals(7, drawerList.getAdapter().getCount());
        assertEquals("Wedding", drawerList.getAdapter().getItem(0));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof WeddingFragment);

        DrawerLayout drawerLayout = activity.findViewById(R.id.drawer_layout);
        drawerLayout.openDrawer(drawerList);
        settle();
        assertTrue(open("Accommodation") instanceof AccommodationFragment);
        assertFalse(drawerLayout.isDrawerOpen(drawerList));
    }
}

/*
 * Checks the Reception screen's food menu and its stored copy, the photo grid and map link, and
 * the counter map. The menu container holds each counter as a button followed by its dish list.
 * counterName and dishes therefore index children 2*counter and 2*counter+1, so counter 1 is
 * children 2 and 3. Clicking a counter's button shows its list and hides any other open one, and a
 * second click hides it again.
 */
package com.lorririx.hpwedding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.lorririx.hpwedding.DrawerList.FoodMenuListItem;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ReceptionTest extends AppTest {

    static String counterName(ViewGroup menu, int counter) {
        return ((Button) menu.getChildAt(2 * counter)).getText().toString();
    }

    static ListView dishes(ViewGroup menu, int counter) {
        return (ListView) menu.getChildAt(2 * counter + 1);
    }

    @Test
    public void eachCounterTogglesItsOwnDishesOneListOpenAtATime() throws Exception {
        start();
        ViewGroup menu = open("Reception").getView().findViewById(R.id.linearFoodParent);
        // Three counters, each taking a button and a list.
        assertEquals(6, menu.getChildCount());
        assertEquals("Main Course", counterName(menu, 1));
        ListView mainCourse = dishes(menu, 1);
        assertEquals(3, mainCourse.getAdapter().getCount());
        // Index 1 is the second dish of the Main Course counter in the served menu.
        assertEquals("Dal Makhani", ((FoodMenuListItem) mainCourse.getAdapter().getItem(1)).getName());
        assertEquals(View.GONE, mainCourse.getVisibility());

        // Child 2 is the Main Course button, counter 1 at 2*1.
        menu.getChildAt(2).performClick();
        assertEquals(View.VISIBLE, mainCourse.getVisibility());
        menu.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, dishes(menu, 0).getVisibility());
        assertEquals(View.GONE, mainCourse.getVisibility());
        menu.getChildAt(0).performClick();
        assertEquals(View.GONE, dishes(menu, 0).getVisibility());

        // The fetched menu is stored verbatim under foodmenu, which the offline fallback reads.
        assertEquals(served("foodmenu.json"), stored("foodmenu"));
    }

    @Test
    public void aStoredMenuIsShownWithoutAFetch() {
        start();
        // The menu is written after start but before Reception opens, so the fragment finds it
        // when it loads. commit makes the write finish before the pick.
        activity.getSharedPreferences("WeddingAppPreferences", Context.MODE_PRIVATE).edit()
                .putString("foodmenu", "[{\"countername\": \"Bar\"}, {\"countername\": \"Sweets\", \"Items\": []}]").commit();
        ViewGroup menu = open("Reception").getView().findViewById(R.id.linearFoodParent);
        // A counter without its Items gets no button, and the next one's button opens its own list
        assertEquals(2, menu.getChildCount());
        assertEquals("Sweets", counterName(menu, 0));
        menu.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, dishes(menu, 0).getVisibility());
    }

    @Test
    public void photosMapLinkAndCounterMap() {
        start();
        View screen = open("Reception").getView();
        assertPhotoGrid(screen, R.id.receptionImages, 4, "Reception");
        assertMapLink(screen, R.id.mapReception, WEDDING_AND_RECEPTION_MAP);

        screen.findViewById(R.id.counter_map_small).performClick();
        // Tapping the small counter map finishes the host activity as well as starting
        // MenuCounterActivity.
        assertTrue(activity.isFinishing());
        Intent counterMap = shadowOf(activity).getNextStartedActivity();
        assertEquals(MenuCounterActivity.class.getName(), counterMap.getComponent().getClassName());
        MenuCounterActivity counters = Robolectric.buildActivity(MenuCounterActivity.class, counterMap).setup().get();
        // The content frame's first child is the root of MenuCounterActivity's layout, here the
        // map image.
        ImageView map = (ImageView) ((ViewGroup) counters.findViewById(android.R.id.content)).getChildAt(0);
        // The check compares the resource the drawable was built from, not its pixels.
        assertEquals(R.drawable.counter_map, shadowOf(map.getDrawable()).getCreatedFromResId());
    }
}

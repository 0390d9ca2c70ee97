/*
 * Fills the drawer with the sections string array and turns a tapped position into a new fragment
 * in the content frame, marking that row checked and closing the drawer. The options menu's
 * gallery item goes through the same selectSection path with GALLERY. A fresh start shows the
 * first section. On re-creation from saved state, the fragment manager's restored fragment is kept
 * instead of being replaced.
 */
package com.lorririx.hpwedding;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lorririx.hpwedding.Fragments.AccommodationFragment;
import com.lorririx.hpwedding.Fragments.GalleryFragment;
import com.lorririx.hpwedding.Fragments.MehendiFragment;
import com.lorririx.hpwedding.Fragments.ReceptionFragment;
import com.lorririx.hpwedding.Fragments.SangeetFragment;
import com.lorririx.hpwedding.Fragments.TestimonialFragment;
import com.lorririx.hpwedding.Fragments.WeddingFragment;

/**
 * Hosts the sections: a drawer lists them, and picking one shows its fragment. Opens on the first.
 */
public class MainActivity extends FragmentActivity {

    // Position of the gallery in the sections array, which the options menu's Gallery item opens.
    static final int GALLERY = 4;
    DrawerLayout drawerLayout;
    ListView drawerList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ListView) findViewById(R.id.left_drawer);
        drawerList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_activated_1,
                getResources().getStringArray(R.array.sections)));
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectSection(position);
            }
        });
        if (savedInstanceState == null) {
            selectSection(0);
        }
    }

    // Positions follow the sections array.
    void selectSection(int position) {
        Fragment fragment;
        // Positions 0 to 5 each have their own fragment. Any other position falls to the default,
        // including 6, the Testimonials entry.
        switch (position) {
            case 0:
                fragment = new WeddingFragment();
                break;
            case 1:
                fragment = new MehendiFragment();
                break;
            case 2:
                fragment = new SangeetFragment();
                break;
            case 3:
                fragment = new ReceptionFragment();
                break;
            case GALLERY:
                fragment = new GalleryFragment();
                break;
            case 5:
                fragment = new AccommodationFragment();
                break;
            default:
                fragment = new TestimonialFragment();
        }
        // replace drops whichever fragment is in content_frame. The transaction is not added to
        // the back stack, so Back does not return to the previous section. commit runs later on
        // the main thread, not right here.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        // Marking the row keeps the drawer in step when the section came from the options menu
        // rather than a tap in the drawer.
        drawerList.setItemChecked(position, true);
        drawerLayout.closeDrawer(drawerList);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_gallery) {
            selectSection(GALLERY);
            // Returning true marks the item handled, so fragments are not asked to handle it too.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

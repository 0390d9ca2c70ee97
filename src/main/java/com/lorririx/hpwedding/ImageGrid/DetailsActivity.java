/*
 * Opens a swipeable pager over the photo URLs and captions passed in the intent extras "list" and
 * "captionList", then jumps to the extra "position". Each page is inflated when the pager asks for
 * it. It starts its photo download through ImageAdapter.loadImage and gets the caption at the same
 * index. Pages the pager drops are removed from the container.
 */
package com.lorririx.hpwedding.ImageGrid;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorririx.hpwedding.R;

import java.util.ArrayList;

/**
 * Shows a grid's photos one at a time with their captions, starting at the tapped one; the user
 * swipes to the others.
 */
public class DetailsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        final ArrayList<String> imageList = getIntent().getStringArrayListExtra("list");
        final ArrayList<String> captionList = getIntent().getStringArrayListExtra("captionList");

        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // The page count follows the image list alone, so captionList must hold at least
                // as many entries.
                return imageList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page is its own key, because instantiateItem returns the inflated view
                // itself.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = getLayoutInflater().inflate(R.layout.details_page, container, false);
                ImageAdapter.loadImage((ImageView) page.findViewById(R.id.detailImage), imageList.get(position));
                ((TextView) page.findViewById(R.id.detailCaption)).setText(captionList.get(position));
                // The pager only keeps the returned object as the page's key, so the view must be
                // added to the container here.
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // This is set after the adapter so the pager has pages to move to. A missing extra opens
        // the first page.
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }
}

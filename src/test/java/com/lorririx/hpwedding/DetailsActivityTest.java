/*
 * Starts DetailsActivity with three photo URLs, three captions and position 1, and lets the
 * downloads run through settle. It then checks the shown page's caption, image tag and loaded
 * drawable. A fake drag to the left must then bring the pager to the third page and its caption.
 */
package com.lorririx.hpwedding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorririx.hpwedding.ImageGrid.DetailsActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DetailsActivityTest extends AppTest {

    /** The page the pager shows now. */
    static View shownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // A page is on screen when its left edge matches the pager's scroll offset. The
            // neighbouring pages the pager keeps start at other offsets.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        // This is reached when no page's left edge lines up with the scroll offset, as happens in
        // the middle of a scroll.
        throw new AssertionError("no page shown");
    }

    @Test
    public void showsTheTappedPhotoWithItsCaptionAndSwipesToTheNext() {
        Intent intent = new Intent()
                .putExtra("list", new ArrayList<>(photos(5)))
                .putExtra("captionList", new ArrayList<>(Arrays.asList("One", "Two", "Three")))
                .putExtra("position", 1);
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        settle();
        ViewPager pager = details.findViewById(R.id.pager);
        View page = shownPage(pager);
        assertEquals("Two", ((TextView) page.findViewById(R.id.detailCaption)).getText().toString());
        // The tag is the URL that loadImage stored, so it shows which photo the page asked for.
        // The drawable check shows that the download finished.
        assertEquals(photos(5).get(1), page.findViewById(R.id.detailImage).getTag());
        assertNotNull(((ImageView) page.findViewById(R.id.detailImage)).getDrawable());

        pager.beginFakeDrag();
        // A negative distance drags the content left, toward the next page. At 0.6 of the width,
        // the release is expected to settle forward from position 1 to 2.
        pager.fakeDragBy(-0.6f * pager.getWidth());
        pager.endFakeDrag();
        // The settling scroll advances as frames are drawn: the first frame after it ends scrolls
        // to the page, the next one completes the scroll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pager.computeScroll();
        pager.computeScroll();
        assertEquals(2, pager.getCurrentItem());
        assertEquals("Three", ((TextView) shownPage(pager).findViewById(R.id.detailCaption)).getText().toString());
    }
}

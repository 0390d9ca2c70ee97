/*
 * Opens the Testimonials screen, checks the rows built from the served testimonials, and checks
 * that the app kept the served data for offline use.
 */
package com.lorririx.hpwedding;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.lorririx.hpwedding.DrawerList.TestimonialListItem;

import org.junit.Test;

public class TestimonialsTest extends AppTest {

    @Test
    public void listsEachTestimonialWithWhoAddedItAndStoresThem() throws Exception {
        start();
        ListView list = open("Testimonials").getView().findViewById(R.id.Testimonial_List);
        assertEquals(3, list.getChildCount());
        TestimonialListItem second = (TestimonialListItem) list.getAdapter().getItem(1);
        assertEquals("Thank you for having us at every ceremony.", second.getTestimonials());
        assertEquals("A friend of the family", second.getAddBy());

        // The copy kept under offlinetestimonial must equal the served file's content.
        assertEquals(served("testimonial.json"), stored("offlinetestimonial"));
    }
}

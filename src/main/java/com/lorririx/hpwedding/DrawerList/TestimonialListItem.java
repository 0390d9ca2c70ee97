/*
 * Holds one testimonial's text and the name of whoever added it, which TestimonialListAdapter
 * reads for the two lines of its row.
 */
package com.lorririx.hpwedding.DrawerList;

/**
 * One testimonial and who added it.
 */
public class TestimonialListItem {

    private String testimonials;
    private String addBy;

    public String getTestimonials() {
        return testimonials;
    }

    public void setTestimonials(String testimonials) {
        this.testimonials = testimonials;
    }

    public String getAddBy() {
        return addBy;
    }

    public void setAddBy(String addBy) {
        this.addBy = addBy;
    }
}

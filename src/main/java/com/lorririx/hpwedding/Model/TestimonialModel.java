/*
 * Holds one testimonial's text, id, adder and contact id as strings, each read and written through
 * a matching getter and setter pair; the fields keep Java's null default until a setter assigns
 * them.
 */
package com.lorririx.hpwedding.Model;

import java.util.ArrayList;

import org.json.JSONArray;

public class TestimonialModel {

    private String testimonials;
    private String id;
    private String addBy;
    private String contactId;

    ArrayList<TestimonialModel> testimonialModels = new ArrayList<TestimonialModel>();
    /**
     * A null array makes length() throw NullPointerException, which the catch block prints instead
     * of passing to the caller.
     */
    public TestimonialModel(JSONArray jsonArray) {
        try {
            for (int i = 0; i < jsonArray.length(); i++) {

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    public String getTestimonials() {
        return testimonials;
    }

    public void setTestimonials(String testimonials) {
        this.testimonials = testimonials;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAddBy() {
        return addBy;
    }

    public void setAddBy(String addBy) {
        this.addBy = addBy;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

}

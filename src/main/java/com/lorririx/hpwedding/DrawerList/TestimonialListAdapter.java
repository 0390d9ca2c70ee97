/*
 * Binds each TestimonialListItem to the platform's two-line list row: the testimonial text goes in
 * the first text view and who added it goes in the second. A recycled row is reused, and only its
 * texts are replaced.
 */
package com.lorririx.hpwedding.DrawerList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A row a testimonial: the testimonial, and under it who added it.
 */
public class TestimonialListAdapter extends ArrayAdapter<TestimonialListItem> {

    public TestimonialListAdapter(Context context, ArrayList<TestimonialListItem> testimonialListItems) {
        super(context, android.R.layout.simple_list_item_2, testimonialListItems);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflating happens only when the list has no row to recycle. attachToRoot is false
        // because the list view adds the returned row itself.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        TestimonialListItem item = getItem(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(item.getTestimonials());
        ((TextView) row.findViewById(android.R.id.text2)).setText(item.getAddBy());
        return row;
    }
}

/*
 * Binds each FoodMenuListItem to the platform's two-line list row, with the dish name in the first
 * text view and its description in the second. A row handed back for recycling is reused, and only
 * its two texts are replaced.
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
 * A row for one dish of a food counter: its name, and under it its description.
 */
public class FoodMenuListAdapter extends ArrayAdapter<FoodMenuListItem> {

    public FoodMenuListAdapter(Context context, ArrayList<FoodMenuListItem> foodMenuListItems) {
        super(context, android.R.layout.simple_list_item_2, foodMenuListItems);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reusing convertView avoids inflating a new row for every position. Inflating with
        // attachToRoot false leaves adding the row to the list view itself.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        FoodMenuListItem item = getItem(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(item.getName());
        ((TextView) row.findViewById(android.R.id.text2)).setText(item.getDescription());
        return row;
    }
}

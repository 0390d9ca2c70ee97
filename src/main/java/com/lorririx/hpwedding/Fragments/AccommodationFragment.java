/*
 * Shows the accommodation details screen. It inflates its layout and applies one asset font to the
 * three text views. It also sets the map image and makes a tap on that image open the map address
 * with a view intent, so another app can show it. It opts into the options menu only to hide the
 * menu group there.
 */
package com.lorririx.hpwedding.Fragments;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorririx.hpwedding.R;
import com.lorririx.hpwedding.SetFonts;

public class AccommodationFragment extends Fragment {

    public static final String TYPEFACE = "fonts/jaguarw.otf";
    TextView AccommodationHeader;
    TextView AccommodationAddressHeader;
    TextView AccommodationAddress;
    ImageView AccommodationMap;

    /**
     * Parsed into a Uri only when the map is tapped; the view intent lets the system pick an app
     * that handles this link.
     */
    String mapUrl = "https://goo.gl/maps/5FskK3SYDdx";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Get a reference to the fragment_accommodation.xml layout, using inflater
        View rootView = inflater.inflate(R.layout.fragment_accommodation, container, false);
        AccommodationHeader = (TextView) rootView.findViewById(R.id.accommodationHeader);
        AccommodationAddressHeader = (TextView) rootView.findViewById(R.id.location);
        AccommodationAddress = (TextView) rootView.findViewById(R.id.locationDetail);
        AccommodationMap = (ImageView) rootView.findViewById(R.id.accommodationMap);
        AccommodationMap.setImageDrawable(getResources().getDrawable(R.drawable.accommodation_map));

        //Fonts defined in constant string above
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), TYPEFACE);
        // One typeface object is created from the asset path and shared by all three views.
        new SetFonts().setTextFonts(typeface, AccommodationAddress, AccommodationAddressHeader,
                AccommodationHeader);

        AccommodationMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uriLocation = Uri.parse(mapUrl);
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, uriLocation);
                    startActivity(mapIntent);
            }
        });
        // Without this call the fragment's onCreateOptionsMenu below is not invoked, so the menu
        // group would stay visible.
        setHasOptionsMenu(true);
        return rootView;

    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.setGroupVisible(R.id.menu_group,false);

    }

}

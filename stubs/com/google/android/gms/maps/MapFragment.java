/*
 * Stand-in for Google Play services' MapFragment, which no served version offers with getMap().
 * No map is drawn: it holds a GoogleMap stand-in and no more.
 */
package com.google.android.gms.maps;

public class MapFragment extends android.app.Fragment {

    private final GoogleMap map = new GoogleMap();

    public final GoogleMap getMap() {
        return map;
    }
}

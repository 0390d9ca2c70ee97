/*
 * Stand-in for Google Play services' GoogleMap: no map is drawn, so markers and camera moves
 * are taken and dropped.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.MarkerOptions;

public final class GoogleMap {

    public final void addMarker(MarkerOptions options) {
    }

    public final void animateCamera(CameraUpdate update) {
    }
}

// Stand-in for the Google Maps API (stubs/maps): a marker's icon, kept as its hue.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}

// Stand-in for the Google Maps API (stubs/maps): a marker placed on the map.
package com.google.android.gms.maps.model;

/**
 * Empty here, unlike the real Marker, which has getters and remove().
 */
public final class Marker {
}

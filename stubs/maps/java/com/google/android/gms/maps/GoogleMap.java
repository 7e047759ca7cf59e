// Stand-in for the Google Maps API (stubs/maps): draws no map. It keeps the markers and the
// camera it is given, so that they can be read back, and passes a tap to its click listener.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
    private OnMapClickListener clickListener;
    private LatLng cameraTarget;
    private float cameraZoom;
    private int mapType;

    public void setMapType(int type) {
        mapType = type;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        markers.add(options);
        return new Marker();
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            cameraTarget = update.target;
        }
        cameraZoom = update.zoom;
    }

    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        // Moves the camera at once and calls onFinish straight away, ignoring durationMs, whereas
        // the real GoogleMap animates over that time and then calls onFinish, or onCancel if the
        // move is interrupted.
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    public List<MarkerOptions> getMarkers() {
        return markers;
    }

    public LatLng getCameraTarget() {
        return cameraTarget;
    }

    /** A tap on the map's view: reported at the camera's target. */
    void tap() {
        if (clickListener != null) {
            clickListener.onMapClick(cameraTarget);
        }
    }
}

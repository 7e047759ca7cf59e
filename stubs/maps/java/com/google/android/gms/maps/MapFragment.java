// Stand-in for the Google Maps API (stubs/maps): a plain grey view in place of the map; a tap on
// it reaches the GoogleMap's click listener.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(getActivity());
        view.setBackgroundColor(Color.LTGRAY);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap reports the camera target, not the touched point as the real map does.
                map.tap();
            }
        });
        return view;
    }

    public final GoogleMap getMap() {
        return map;
    }
}

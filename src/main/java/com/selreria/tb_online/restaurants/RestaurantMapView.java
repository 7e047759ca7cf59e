/*
 * Builds a map screen for the restaurant in SessionData.selectedRestaurant. A custom action bar
 * view shows its name, and the map fragment gets one blue marker at its latitude and longitude,
 * with the camera there. The session state is read only once, in onCreate, so the restaurant and
 * its coordinates must be set before the screen starts.
 */
package com.selreria.tb_online.restaurants;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.selreria.tb_online.R;
import com.selreria.tb_online.session.SessionData;
import com.selreria.tb_online.utility.Constants;

/**
 * The full-screen map of SessionData.selectedRestaurant, opened by a tap on the Info tab's map;
 * the restaurant's name is the title and a marker stands at its place.
 */
public class RestaurantMapView extends Activity {

	GoogleMap googleMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.restaurant_map_view);
		Constants.currentActivity = this;

		// Inflated with no parent; setCustomView below puts it into the action bar, and its title
		// text is filled only after that.
		View addView = getLayoutInflater().inflate(R.layout.restaurant_map_view_title, null);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayShowCustomEnabled(true);
		// The built-in title is hidden, so the name in the custom view is the only title shown.
		getActionBar().setDisplayShowTitleEnabled(false);
		getActionBar().setIcon(R.drawable.ico_back);
		getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F7F5F2")));
		getActionBar().setCustomView(addView);
		((TextView) addView.findViewById(R.id.actionBarTitle_MapView)).setText(SessionData.selectedRestaurant.name);

		// Latitude and longitude are read from the same session object that gave the title, so
		// marker and title always match.
		LatLng place = new LatLng(SessionData.selectedRestaurant.latitude, SessionData.selectedRestaurant.longitude);
		googleMap = ((MapFragment) getFragmentManager().findFragmentById(R.id.mapFull)).getMap();
		googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		googleMap.addMarker(new MarkerOptions().position(place).title(SessionData.selectedRestaurant.name)
				.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE)));
		// Jumps straight to the place at zoom 15, with no animation.
		googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(place, 15));
	}

	// ACTIONBAR BACK BUTTON
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The class defines no options menu of its own, so the home icon is what reaches here; it
		// leaves the screen as Back would.
		onBackPressed();
		return super.onOptionsItemSelected(item);
	}
}

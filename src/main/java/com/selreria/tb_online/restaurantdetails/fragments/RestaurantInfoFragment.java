/*
 * Shows the details of the restaurant held in SessionData.selectedRestaurant. The details are its
 * name, address, minimum order, cuisines, opening hours, delivery time, tags and a map marker.
 * onCreateView starts a PrefetchData task and inflates the layout. initiallisation fills the views
 * from data already in the session. When the background fetch finishes, onPostExecute sets up the
 * map, refreshes the cuisine and delivery time, and builds the tag table. The fetched JSON is
 * written into the shared SessionData objects, so other screens reading them see the updated
 * fields.
 */
package com.selreria.tb_online.restaurantdetails.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.selreria.tb_online.R;
import com.selreria.tb_online.customization.Fonts;
import com.selreria.tb_online.model.OpenHours;
import com.selreria.tb_online.restaurantdetails.DetailedRestaurantItem;
import com.selreria.tb_online.restaurantdetails.RestaurantTag;
import com.selreria.tb_online.restaurants.RestaurantItem;
import com.selreria.tb_online.restaurants.RestaurantMapView;
import com.selreria.tb_online.session.SessionData;
import com.selreria.tb_online.transport.JsonParser;
import com.selreria.tb_online.transport.ServerURLs;
import com.selreria.tb_online.utility.Constants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantInfoFragment extends Fragment implements
		GoogleMap.OnMapClickListener {

	public View viewCart;
	private TextView txtRestaurantName;
	TextView txtRestName;
	TextView txtRestAddress;
	TextView txtDeliveryMin;
	TextView txtCuisineName;
	TextView txtDeliveryTime;
	TextView txtTimeSlots;
	TextView txtPhone;
	TableLayout tagTable;
	RestaurantItem item;
	/**
	 * Counts doInBackground calls so that the server is queried only on the first run for this
	 * instance.
	 */
	int cnt = 0;
	/**
	 * Counts tagTable calls so that tag rows are added only once per instance, even if
	 * onPostExecute runs again.
	 */
	int cntTable=0;
	ProgressDialog progressDialog;
	DisplayMetrics metrics;
	/**
	 * Static, so the inflated view outlives this instance and is reused or detached by the next
	 * onCreateView.
	 */
	public static View myFragmentView;
	View mapLayout;
	/**
	 * Pending cells of the tag table that tagTable is pairing into rows.
	 */
	String first = null;
	String second = null;
	int j = 0;

	private TextView orderCartCountRest, orderCartTextRest;

	private TextView orderCartCount, orderCartText;
	String response;
	/**
	 * Opening slots converted to 12-hour text; rebuilt on each initiallisation.
	 */
	private ArrayList<OpenHours> timeList;
	// GMAP
	private GoogleMap googleMap;
	MapFragment fragment;
	MarkerOptions marker;
	private double latitude;
	private double longitude;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstantState) {
		super.onCreateView(inflater, container, savedInstantState);
		// Publishes this instance so code elsewhere can reach the fragment on screen.
		Constants.currentFragment = this;
		// The task starts before inflation. Its onPostExecute runs on the main thread after this
		// method returns, so the views it uses are assigned by then.
		new PrefetchData().execute();

		// Every creation inflates, a restored one too, since the fetch fills these views.
		if (container == null)
			return null;
		// A view from an earlier creation may still sit in its old container; it is detached
		// there.
		if (myFragmentView != null) {
			ViewGroup parent = (ViewGroup) myFragmentView.getParent();
			if (parent != null) {
				parent.removeView(myFragmentView);
			}
		}
		// On InflateException myFragmentView keeps its earlier value, and initiallisation then
		// works on that view.
		try {
			myFragmentView = inflater.inflate(
					R.layout.restaurant_information_fragment, container,
					false);

		} catch (InflateException e) {
		}
		initiallisation();
		mapLayout = myFragmentView.findViewById(R.id.mapLayout);

		return myFragmentView;
	}

	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);
		getView();
	}

	/**
	 * Requires SessionData.selectedRestaurant to be non-null, since it is dereferenced before any
	 * check.
	 */
	public void initiallisation() {
		timeList = new ArrayList<OpenHours>();
		txtRestName = (TextView) myFragmentView
				.findViewById(R.id.txtRestaurantNameInfo);
		Fonts.setFontTextView(txtRestName);
		txtRestAddress = (TextView) myFragmentView
				.findViewById(R.id.txtRestaurantAddressInfo);
		// The minimum is shown as "Rs." plus Float.toString, so 150 becomes "Rs.150.0".
		txtDeliveryMin = (TextView) myFragmentView
				.findViewById(R.id.txtactRestDeliveryMinRs);
		Fonts.setFontTextViewNormal(txtDeliveryMin);
		txtDeliveryTime = (TextView) myFragmentView
				.findViewById(R.id.txtactRestDeliveryTime);
		txtCuisineName = (TextView) myFragmentView
				.findViewById(R.id.txtactRestCuisineName);

		Fonts.setFontTextViewNormal(txtCuisineName);
		txtTimeSlots = (TextView) myFragmentView
				.findViewById(R.id.txtRestaurantinfoTimeSlots);
		// Setting data to text view from session data selected rest.
		txtDeliveryMin.setText("Rs."
				+ Float.toString(SessionData.selectedRestaurant.minOrderDeliveryAmount));
		Fonts.setFontTextViewNormal(txtDeliveryMin);
		// The cuisine list may be empty until the fetch fills it; onPostExecute sets this text
		// again afterwards.
		if (SessionData.selectedRestaurant.cuisineList != null)
			if (SessionData.selectedRestaurant != null)
				if (txtCuisineName != null)
					
					txtCuisineName.setText(SessionData.selectedRestaurant.cuisineList);

		txtCuisineName = (TextView) myFragmentView
				.findViewById(R.id.txtactRestCuisineName);

		for (int i = 0; i < SessionData.selectedRestaurant.openHours.size(); i++) {
			OpenHours open = new OpenHours();
			// Converts each slot from the server's 24-hour "HH:mm:ss" to "hh:mm aa", e.g. "12:30:00"
			// becomes "12:30 PM". A slot that fails to parse is skipped, so timeList can be shorter
			// than openHours.
			SimpleDateFormat serverFormat = new SimpleDateFormat("HH:mm:ss");
			SimpleDateFormat displayFormat = new SimpleDateFormat("hh:mm aa");
			try {
				Date datestart = serverFormat
						.parse(SessionData.selectedRestaurant.openHours.get(i).startTime);
				Date dateend = serverFormat
						.parse(SessionData.selectedRestaurant.openHours.get(i).endTime);
				open.startTime = displayFormat.format(datestart);
				open.endTime = displayFormat.format(dateend);
				timeList.add(open);

			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		// Slots are joined with ", ", e.g. "11:00 AM-03:00 PM, 07:00 PM-11:00 PM". With an empty
		// list the loop never runs and the text from the layout stays.
		if (timeList != null) {
			String time = null;
			for (int j = 0; j < timeList.size(); j++) {
				if (timeList.size() == 1)
					time = timeList.get(j).startTime + "-"
							+ timeList.get(j).endTime;
				else if (time != null)
					time = time + ", " + timeList.get(j).startTime + "-"
							+ timeList.get(j).endTime;
				else
					time = timeList.get(j).startTime + "-"
							+ timeList.get(j).endTime;
				txtTimeSlots.setText(time);
			}

		} else
			txtTimeSlots.setText(" ");

		// The address is the zone's address followed by the area name in parentheses. The field is
		// hidden when no area is selected.
		if (SessionData.selectedRestaurant != null) {
			if (SessionData.selectedArea != null) {
				if (SessionData.selectedArea.name != null)
					txtRestAddress.setText(SessionData.selectedZone.address
							+ "(" + SessionData.selectedArea.name + ")");

			} else
				txtRestAddress.setVisibility(View.GONE);
			if (SessionData.selectedRestaurant.name != null) {
				if (txtRestName != null) {
					txtRestName.setText(SessionData.selectedRestaurant.name);
				} else

					Log.d("ELSE Part TextView", "");
			}

		} else
			Log.d("ELSE Part Seesion", "");

	}

	/**
	 * cntTable makes only the first call per instance add rows. Each tag goes into first while first
	 * is null (a hidden tag leaves it null), else into second. A row is added once both are
	 * non-null, and then both are reset.
	 */
	public void tagTable() {
		// Only the first call for this instance passes; later calls do nothing.
		cntTable++;
		if (cntTable <= 1) {
			tagTable = (TableLayout) myFragmentView
					.findViewById(R.id.content_table);

			tagTable.setGravity(Gravity.CENTER_HORIZONTAL);
			// The list is null until a fetch has stored one in the session.
			if (SessionData.selectedRestaurant.restaurantTags != null) {
				// a blank tag at the end fills the second cell of a last tag left alone
				RestaurantTag tag = new RestaurantTag();
				tag.tagName = "";
				tag.tagkey = 0;
				// This adds to the shared session list itself. For example, with tags [Home
				// Delivery] plus this blank, Home Delivery goes into first and the blank becomes
				// "null" in second, giving one row that reads "Home Delivery" and a blank cell.
				SessionData.selectedRestaurant.restaurantTags.add(tag);
				for (int i = 0; i < SessionData.selectedRestaurant.restaurantTags
						.size(); i++) {
					if (first == null) {

						// Names match case-insensitively. Four negative tags become null and so
						// take no cell. "Pure Vegetarian" becomes "Pure Veg" and other known names
						// keep a fixed spelling. Any other name becomes the string "null", which
						// still takes a cell.
						first = SessionData.selectedRestaurant.restaurantTags
								.get(i).tagName;
						if (first
								.equalsIgnoreCase("Online Payment Not Accepted")) {
							first = null;
						} else if (first
								.equalsIgnoreCase("Serves Non Veg")) {
							first = null;
						} else if (first
								.equalsIgnoreCase("Cash On Delivery Not Accepted")) {
							first = null;
						} else if (first
								.equalsIgnoreCase("Home Delivery Not Provided")) {
							first = null;
						} else if (first
								.equalsIgnoreCase("Open Late Night")) {
							first = "Open Late Night";
						} else if (first
								.equalsIgnoreCase("Pure Vegetarian")) {
							first = "Pure Veg";
						} else if (first
								.equalsIgnoreCase("Online Payment Accepted")) {
							first = "Online Payment Accepted";
						} else if (first.equalsIgnoreCase("Cash On Delivery")) {
							first = "Cash On Delivery";
						} else if (first.equalsIgnoreCase("Home Delivery")) {
							first = "Home Delivery";
						} else
							first = "null";
					} else if (i < SessionData.selectedRestaurant.restaurantTags
							.size()) {
						// Reached only while first holds a value, so this tag is the row's second
						// cell and uses the same mapping.
						second = SessionData.selectedRestaurant.restaurantTags
								.get(i).tagName;
						if (second
								.equalsIgnoreCase("Online Payment Not Accepted")) {
							second = null;
						} else if (second
								.equalsIgnoreCase("Serves Non Veg")) {
							second = null;
						} else if (second
								.equalsIgnoreCase("Cash On Delivery Not Accepted")) {
							second = null;
						} else if (second
								.equalsIgnoreCase("Home Delivery Not Provided")) {
							second = null;
						} else if (second
								.equalsIgnoreCase("Open Late Night")) {
							second = "Open Late Night";
						} else if (second
								.equalsIgnoreCase("Pure Vegetarian")) {
							second = "Pure Veg";
						} else if (second
								.equalsIgnoreCase("Online Payment Accepted")) {
							second = "Online Payment Accepted";
						} else if (second.equalsIgnoreCase("Cash On Delivery")) {
							second = "Cash On Delivery";
						} else if (second.equalsIgnoreCase("Home Delivery")) {
							second = "Home Delivery";
						} else
							second = "null";
					}
					// For example, [Home Delivery, Serves Non Veg, Pure Vegetarian] gives first
					// "Home Delivery". The middle tag leaves second null, so no row is added. The
					// third fills second, and one row "Home Delivery | Pure Veg" is added.
					if (first != null && second != null) {
						tagTable = RestaurantInfoFragment.addRowToTable(
								tagTable, first, second);
						first = null;
						second = null;

					} else if (first != null && first != "null") {
						if (second == null || second == "null") {
							if (first != null && second != null) {
								if (first.length() > 0 && second.length() > 0) {
									if (first.equalsIgnoreCase("null"))
										first = "";
									else if (second.equalsIgnoreCase("null"))
										second = "";
									tagTable = RestaurantInfoFragment
											.addRowToTable(tagTable, first,
													second);

								}

							}
						}

					}
				}
			}
		}
	}

	/**
	 * Builds a left-aligned row of two wrap-content TextViews in dark grey and appends it to
	 * table. A second value of "null" shows as a space, and null shows empty. Views use the
	 * application context of Constants.currentActivity, which must be set.
	 */
	private static TableLayout addRowToTable(TableLayout table,
			String contentCol, String nextValue) {
		Context context = Constants.currentActivity.getApplicationContext();
		TableRow tableRow = new TableRow(context);
		TableRow.LayoutParams packedTableRowLp = new TableRow.LayoutParams();
		packedTableRowLp.height = TableRow.LayoutParams.WRAP_CONTENT;
		packedTableRowLp.width = TableRow.LayoutParams.MATCH_PARENT;
		packedTableRowLp.gravity = Gravity.LEFT;
		TableRow.LayoutParams contentColLp = new TableRow.LayoutParams();
		TableRow.LayoutParams nextValueLp = new TableRow.LayoutParams();
		contentColLp.height = TableRow.LayoutParams.WRAP_CONTENT;
		contentColLp.width = TableRow.LayoutParams.WRAP_CONTENT;

		nextValueLp.height = TableRow.LayoutParams.WRAP_CONTENT;
		nextValueLp.width = TableRow.LayoutParams.WRAP_CONTENT;

		contentColLp.gravity = Gravity.LEFT;
		TextView contentVal = new TextView(context);
		if (contentCol != null) {
			contentVal.setTextColor(Color.parseColor("#181818"));
			contentVal.setText(contentCol);
		}
		tableRow.addView(contentVal, contentColLp);
		nextValueLp.gravity = Gravity.LEFT;
		TextView nextVal;
		if (nextValue != null) {
			if (nextValue.equalsIgnoreCase("null"))
				nextValue = " ";
			nextVal = new TextView(context);

			if (nextValue != null) {
				nextVal.setTextColor(Color.parseColor("#181818"));
				nextVal.setText(nextValue);
			}

		} else {
			nextVal = new TextView(context);

			nextVal.setText("");
		}
		tableRow.addView(nextVal, nextValueLp);

		table.addView(tableRow, packedTableRowLp);

		return table;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * True only when Play Services report SUCCESS; any other status gives false.
	 */
	protected boolean isPlayServicesAvailable() {
		int status = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(getActivity());

		if (status == ConnectionResult.SUCCESS) { // Google Play Services are
													// available
			return true;
		} else {

			GooglePlayServicesUtil.isUserRecoverableError(status);
			return false;
		}

	}

	// ==================================================================================
	// * Function : initilizeMap()
	// * Param : none
	// * Returns : void
	// * Description : setting restaurant in google map
	// =================================================================================
	private void initilizeMap() {
		// Runs once a map is obtained; while googleMap stays null, each call tries again to fetch
		// the MapFragment with id map from the activity.
		try {
			if (googleMap == null) {

				Fragment fragment = getActivity()
						.getFragmentManager().findFragmentById(R.id.map);
				MapFragment mapFragment = (MapFragment) fragment;
				if (isPlayServicesAvailable()) {
					if (fragment != null)
						if (mapFragment != null)
							googleMap = mapFragment
									.getMap();
				}

				// Coordinates come from the fetch, so this must run after doInBackground has
				// stored them.
				latitude = SessionData.selectedRestaurant.latitude;
				longitude = SessionData.selectedRestaurant.longitude;
				Log.d("Lati n Longi", latitude + " --" + longitude);
				marker = new MarkerOptions().position(
						new LatLng(latitude, longitude)).title(
						SessionData.selectedRestaurant.name.toString());
				Log.d("RestaurantName IS",
						SessionData.selectedRestaurant.name.toString());
				// Without a map the marker is built but nothing is shown.
				if (googleMap != null) {
					marker.icon(BitmapDescriptorFactory
							.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
					googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
					googleMap.setOnMapClickListener(this);
					googleMap.addMarker(marker);
					// zoom

					LatLng latlng = new LatLng(latitude, longitude);
					// Jumps to zoom 15 on the restaurant, then animates to the same zoom over 2000
					// ms.
					googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
							latlng, 15));

					googleMap.animateCamera(CameraUpdateFactory.zoomTo(15),
							2000, null);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void setMap(GoogleMap map) {
		googleMap = map;
	}

	@Override
	public void onStart() {
		super.onStart();
		setMap(googleMap);
	}

	@Override
	public void onMapClick(LatLng arg0) {
		// A tap anywhere on the map opens RestaurantMapView with a slide-up transition.
		Intent i = new Intent(Constants.currentActivity, RestaurantMapView.class);
		startActivity(i);
		getActivity().overridePendingTransition(R.anim.slide_in_up,
				R.anim.slide_out_up);

	}

	/**
	 * Loads the restaurant details for the selected restaurant and zone into the session, then
	 * fills the rest of the screen.
	 */
	private class PrefetchData extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Log.e("JSON", "Pre execute");

			// Back can cancel the dialog, but a touch outside it cannot.
			progressDialog = new ProgressDialog(getActivity(),
					R.style.NewDialog);
			progressDialog.setMessage("Loading Information..");
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.setIndeterminateDrawable(getActivity()
					.getResources().getDrawable(R.drawable.progress_dailog));
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			cnt++;
			if (cnt <= 1) {
				JsonParser jParser = new JsonParser();
				// The URL is the restaurant-information base, then "/", the restaurant key, "/"
				// and the zone key.
				response = jParser.getJSONFromUrl(ServerURLs.getInstance()
						.getRestaurantInformation()
						+ "/"
						+ SessionData.selectedRestaurantFromList.key
						+ "/"
						+ SessionData.selectedZone.key);
				if (Constants.debug) {
					Log.d("URL___>", ServerURLs.getInstance()
							.getRestaurantInformation()
							+ "/"
							+ SessionData.selectedRestaurantFromList.key
							+ "/" + SessionData.selectedZone.key);
				}
				try {
					Log.d("RestInfo", response);
					JSONObject mainObject;
					// A missing key makes getString throw JSONException, which ends parsing and
					// keeps the fields set so far.
					mainObject = new JSONObject(response);
					item = new RestaurantItem();
					new DetailedRestaurantItem(item);
					if (mainObject.getString("Description") != null) {
						SessionData.selectedRestaurant.restaurantDescription = mainObject
								.getString("Description");
					}
					if (mainObject.getString("EstimatedTime") != null) {
						SessionData.selectedRestaurant.avgTimeToReach = mainObject
								.getInt("EstimatedTime");
					}
					if (mainObject.getString("CuisineList") != null) {
						SessionData.selectedRestaurant.cuisineList = mainObject
								.getString("CuisineList");
					}
					if (mainObject.getString("Latitude") != null) {
						SessionData.selectedRestaurant.latitude = mainObject
								.getDouble("Latitude");
					}
					if (mainObject.getString("Longitude") != null) {
						SessionData.selectedRestaurant.longitude = mainObject
								.getDouble("Longitude");
					}
					if (mainObject.getString("Phone") != null) {
						SessionData.selectedRestaurant.phoneNumber = mainObject
								.getString("Phone");
					}
					// Tags are replaced, not merged, on each successful fetch.
					SessionData.selectedRestaurant.restaurantTags = new ArrayList<RestaurantTag>();
					JSONArray arrTags = mainObject.getJSONArray("restauranttags");
					for (int i = 0; i < arrTags.length(); i++) {
						RestaurantTag tag = new RestaurantTag();
						JSONObject objTag = arrTags.getJSONObject(i);
						if (objTag.getString("RestaurantTagKey") != null) {
							tag.tagkey = objTag.getInt("RestaurantTagKey");
						}
						if (objTag.getString("TagDescription") != null) {
							tag.tagName = objTag.getString("TagDescription");
						}
						SessionData.selectedRestaurant.restaurantTags.add(tag);
					}
				} catch (JSONException e) {
					e.printStackTrace();

				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);
			progressDialog.hide();
			for (int i = 0; i < SessionData.selectedRestaurant.restaurantTags
					.size(); i++) {
				Log.d("TagNameOnPost",
						SessionData.selectedRestaurant.restaurantTags
								.get(i).tagName);

			}
			// Must follow the fetch so the marker uses the fetched latitude and longitude.
			initilizeMap();// set googlemap

			mapLayout.refreshDrawableState();
			// Repeats the cuisine text, now filled by the fetch that finished after
			// initiallisation.
			if (SessionData.selectedRestaurant.cuisineList != null)
				if (SessionData.selectedRestaurant != null)
					if (txtCuisineName != null)
						txtCuisineName
								.setText(SessionData.selectedRestaurant.cuisineList);
			// Shows the fetched estimate with " min", e.g. 45 becomes "45 min".
			txtDeliveryTime
					.setText(Integer
							.toString(SessionData.selectedRestaurant.avgTimeToReach)
							+ " min");
			// Builds the tag rows last, once the fetched tags are in the session.
			tagTable();
			Log.d("TestMenu", "" + response);
		}
	}

}

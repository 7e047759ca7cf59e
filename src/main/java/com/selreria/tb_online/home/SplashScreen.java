/*
 * Runs the start-up sequence: reads the app version, works out the user's city, then loads shared
 * data into SessionData before the app can go on. A city name saved in the City preferences is
 * used directly. Otherwise the GPS fix taken in onCreate is reverse-geocoded on a background task.
 * If no city is stored and location is off, the user is first asked to enable it. getAllCities
 * starts the PrefetchData version check, a passing check starts the cuisine loader,
 * returnCuisineAreaList starts the area loader and returnAreaList starts the image-name fetch,
 * while a failed check shows an update prompt instead.
 */
package com.selreria.tb_online.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.widget.TextView;

import com.selreria.tb_online.BO.AreaListForCuisineManager;
import com.selreria.tb_online.BO.AutoCitySearchManager;
import com.selreria.tb_online.BO.CuisineListManager;
import com.selreria.tb_online.BO.FetchImageNames;
import com.selreria.tb_online.R;
import com.selreria.tb_online.model.Area;
import com.selreria.tb_online.model.City;
import com.selreria.tb_online.model.Cuisine;
import com.selreria.tb_online.session.SessionData;
import com.selreria.tb_online.transport.ConnectionDetector;
import com.selreria.tb_online.transport.GPSTracker;
import com.selreria.tb_online.transport.JsonParser;
import com.selreria.tb_online.transport.ServerURLs;
import com.selreria.tb_online.utility.Constants;
import com.selreria.tb_online.utility.CustomDialogBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SplashScreen extends Activity {
	private Context context = null;
	protected int _splashTime = 5000;

	private Thread splashTread;
	TextView txtVersion;
	public GPSTracker gps;
	ProgressDialog progressDialog;
	ConnectionDetector cd;
	Boolean appResponse;
	String respone;
	String appversion;
	String osType = "2";

	ArrayList<City> cityList = new ArrayList<City>();
	ArrayList<Area> areaList = new ArrayList<Area>();
	Boolean isInternetPresent = false;

	public double latitude;
	public double longitude;
	private static final long SPLASH_TIME_OUT = 1000;
	/**
	 * City loaded from preferences by getCityName; empty when none was saved.
	 */
	private String cityName;
	/**
	 * Locality found by getAddress; stays the text "null" when geocoding finds none, and that text
	 * is what GetCurrentAddress passes on to the city search.
	 */
	private String cityNameGPS = "null";

	public SharedPreferences mPrefs;
	SharedPreferences.Editor prefsEditor;

	// methods executed when first launching the file : Set content

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splashscreen);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		Constants.currentActivity = this;
		context = this;

		// Initialisation of Components defined below
		txtVersion = (TextView) findViewById(R.id.txtVersion);

		// The location is read only once, here, so GetCurrentAddress later geocodes this fix
		// rather than a fresh one.
		gps = new GPSTracker(SplashScreen.this);
		latitude = gps.getLatitude();
		longitude = gps.getLongitude();

		getActionBar().hide();
		// ********************************************************************************************
		// Internet Connectivity Check [START]
		// ********************************************************************************************
		cd = new ConnectionDetector(getApplicationContext());

		// ********************************************************************************************
		// Internet Connectivity Check [END]
		// ********************************************************************************************
		// ********************************************************************************************
		// Checking the application version for validation of application [START]
		// ********************************************************************************************
		String app_ver = null;
		try {
			app_ver = this.getPackageManager().getPackageInfo(getPackageName(),
					0).versionName;
			txtVersion.setTextColor(Color.WHITE);
			txtVersion.setText("v" + app_ver);
			// Each run of dots becomes one underscore for use in the version URL, e.g. versionName
			// "2.1.3" gives "2_1_3".
			Constants.appVersion = app_ver.replaceAll("\\.+", "_");
			getCityName();
			// checkGpsOn returns true only when it has shown the enable-location dialog, whose
			// buttons take over; otherwise the city is resolved here.
			if (checkGpsOn() == false) {
				if (Constants.debug)
					Log.d("CityName>>>>>>",
							cityName.length() + " " + cityName);
				if (cityName != null) {
					if (cityName.length() > 0) {
						if (Constants.debug)
							Log.d("CityName>>>>>> Greater 0",
									cityName.length() + " " + cityName);
						// A stored literal "null" is treated like no city and sent to geocoding.
						if (cityName.equalsIgnoreCase("null")) {
							GetCurrentAddress currentadd = new GetCurrentAddress();
							currentadd.execute();
						} else {

							// A real stored name skips geocoding and goes straight to the city
							// search.
							AutoCitySearchManager citySearch = new AutoCitySearchManager();
							citySearch.getAllCities(cityName, "");
						}
					} else {
						GetCurrentAddress currentadd = new GetCurrentAddress();
						currentadd.execute();
						if (Constants.debug)
							Log.d("CityName>>>>>>",
									cityName.length() + " " + cityName);
						if (Constants.debug)
							Log.d("CityName>>>>>>Else",
									cityName.length() + " " + cityName);

					}
				}
			}
			// ********************************************************************************************
			// Checking the application version for validation of application
			// [END]
			// ********************************************************************************************

		} catch (PackageManager.NameNotFoundException e) {

			e.printStackTrace();
		}

	}

	/**
	 * Loads the saved city name, defaulting to the empty string, and keeps the preference handle
	 * and its editor in fields.
	 */
	public void getCityName() {
		mPrefs = getSharedPreferences("City", MODE_PRIVATE);
		prefsEditor = mPrefs.edit();
		cityName = mPrefs.getString("City", "");

	}

	/**
	 * Returns true only if the stored name is empty and neither the GPS nor the network provider
	 * is enabled; in that case it also shows a dialog. Yes opens the system location settings; No
	 * runs the city search with an empty name and a Processing.. message. A stored name or any
	 * enabled provider gives false and no dialog.
	 */
	public boolean checkGpsOn() {
		LocationManager lm = null;
		boolean gps_enabled = false, network_enabled = false;
		boolean flag = false;
		if (lm == null)
			lm = (LocationManager) context.getSystemService(LOCATION_SERVICE);

		// An exception from the provider query leaves that provider counted as disabled.
		try {
			gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		} catch (Exception ex) {
		}
		try {
			network_enabled = lm
					.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		} catch (Exception ex) {
		}
		if (cityName != null) {
			Log.d("Inside City not nullIf>>", "");
			if (cityName.length() <= 0) {
				if (gps_enabled == true || network_enabled == true) {
					flag = false;

				} else {
					flag = true;

					AlertDialog.Builder dialog = new AlertDialog.Builder(
							context);
					dialog.setTitle("ALERT!");
					dialog.setMessage("Could not detect your city \nDo you wish to turn on GPS?");
					dialog.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(
										DialogInterface paramDialogInterface,
										int paramInt) {

									Intent myIntent = new Intent(
											Settings.ACTION_LOCATION_SOURCE_SETTINGS);
									context.startActivity(myIntent);

								}
							});
					dialog.setNegativeButton("No",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(
										DialogInterface paramDialogInterface,
										int paramInt) {

									AutoCitySearchManager citySearch = new AutoCitySearchManager();
									citySearch.getAllCities("", "Processing..");

								}
							});
					dialog.show();

				}
			}
		}
		Log.d("Inside Flag", flag + "");

		return flag;
	}

	/**
	 * Reverse-geocodes at most one address. The trimmed locality goes into cityNameGPS, and the
	 * returned text is the locality plus a space. With no address, or after an IOException, it
	 * returns an empty string. Geocoder lookups block, which is why this runs from a background
	 * task.
	 */
	public String getAddress(Context ctx, double latitude, double longitude) {
		StringBuilder result = new StringBuilder();
		try {
			Geocoder geocoder = new Geocoder(ctx, Locale.getDefault());
			List<Address> addresses = geocoder.getFromLocation(latitude,
					longitude, 1);
			if (addresses.size() > 0) {
				Address address = addresses.get(0);
				String locality = address.getLocality();

				String country = address.getCountryName();
				String countryCode = address.getCountryCode();
				String postalCode = address.getPostalCode();
				double lat = address.getLatitude();
				double lon = address.getLongitude();
				if (locality != null)
					cityNameGPS = locality.trim();
				result.append(locality + " ");
			}
		} catch (IOException e) {
			Log.e("tag", e.getMessage());
		}

		return result.toString();
	}

	/**
	 * Stores the given list in SessionData and starts the version check, the next step of the
	 * start-up chain.
	 */
	public void getAllCities(ArrayList<City> list) {
		SessionData.cityList = new ArrayList<City>();
		SessionData.cityList = list;
		if (Constants.debug) {
			for (int i = 0; i < cityList.size(); i++) {
				Log.d("Test", cityList.get(i).name);
			}
		}

		new PrefetchData().execute();
	}

	/**
	 * A null list stops the chain here; otherwise the cuisines are stored and the area loader is
	 * started with the Splash tag.
	 */
	public void returnCuisineAreaList(ArrayList<Cuisine> cuisineList) {
		if (cuisineList != null) {
			SessionData.cuisineList = cuisineList;
			new AreaListForCuisineManager().execute("Splash");
		}
	}

	/**
	 * Stores the areas and starts the image-name fetch; a null list stops the chain.
	 */
	public void returnAreaList(ArrayList<Area> areaList) {
		if (areaList != null) {
			SessionData.areaListForCuisine = areaList;
			FetchImageNames imageNames = new FetchImageNames();
			imageNames.execute();
		}
	}

	/**
	 * Version check that gates the rest of start-up: only a positive answer leads on to the
	 * cuisine loader.
	 */
	private class PrefetchData extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// With no connection, an alert is shown whose OK button closes the splash screen.
			isInternetPresent = cd.isConnectingToInternet();

			if (!isInternetPresent) {

				AlertDialog alertDialog = new AlertDialog.Builder(
						SplashScreen.this).create();
				alertDialog.setTitle("Alert!");
				alertDialog.setMessage("Internet Connection Problem!!!");

				alertDialog.setButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								finish();

							}
						});
				alertDialog.show();

			}
			Log.e("JSON", "Pre execute");

		}

		@Override
		protected Void doInBackground(Void... arg0) {

			JsonParser jsonParser = new JsonParser();
			if (Constants.debug)
				Log.d("TEST URL",
						ServerURLs.getInstance().getApplicationVersion()
								+ Constants.osType
								+ "/"
								+ Constants.appVersion);

			// The URL is the server's version endpoint followed by the OS type, a slash and the
			// underscored version, e.g. ending in 2/2_1_3 for OS type 2 and version 2.1.3.
			respone = jsonParser.getJSONFromUrl(ServerURLs.getInstance()
					.getApplicationVersion()
					+ Constants.osType
					+ "/"
					+ Constants.appVersion);
			if (Constants.debug)
				Log.d("Response AppVersion", respone);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Any occurrence of "true" in the raw response counts as an accepted version; anything
			// else shows the update prompt.
			if (respone.contains("true")) {
				CuisineListManager cuisineListManager = new CuisineListManager();
				cuisineListManager.execute("Splash");
			} else {
				TextView view = (TextView) findViewById(R.id.tv_updateMessage);

				CustomDialogBuilder customDialogBuilder = (CustomDialogBuilder) new CustomDialogBuilder(
						SplashScreen.this)
						.setTitle("ALERT!")
						.setTitleColor("#FF0000")
						.setDividerColor("#FF0000")
						.setMessage(
								"Please update your app to continue.")
						.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
									// Cancel only closes the dialog, so the splash screen stays
									// without going further.
									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {

									}
								});
				customDialogBuilder.setPositiveButton("Continue",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								// Continue opens the store page in a viewer and closes the splash
								// screen.
								Intent i = new Intent(Intent.ACTION_VIEW);
								i.setData(Uri
										.parse("https://play.google.com/store/apps/"));
								startActivity(i);
								finish();

							}
						});
				customDialogBuilder.show();
			}
		}
	}

	/**
	 * Geocodes the location taken in onCreate off the main thread, then searches cities by the
	 * locality found.
	 */
	private class GetCurrentAddress extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... urls) {

			if (Constants.debug)
				Log.d("RESULT String>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>",
						"Lati" + latitude + "Longitude" + longitude);

			return getAddress(context, latitude, longitude);
		}

		@Override
		protected void onPostExecute(String resultString) {
			if (Constants.debug)
				Log.d("RESULT String>>>>>>>", resultString);
			// Sets the shared current-activity field back to this screen before the city search
			// begins.
			Constants.currentActivity = SplashScreen.this;
			AutoCitySearchManager citySearch = new AutoCitySearchManager();
			citySearch.getAllCities(cityNameGPS, "");
		}
	}
}

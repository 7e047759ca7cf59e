/*
 * Shows the restaurants of the brand chosen earlier, with a search box that filters them.
 * initiallistion reads the brand key and location from SessionData and starts a BrandListManager
 * fetch. The fetched list comes back through returnsBrandList, which builds the adapter and only
 * then attaches the row-click and search listeners. Tapping a restaurant stores it in
 * SessionData.selectedRestaurantFromList and opens DetailRestaurantNavigationActivity with
 * CallFrom "Cakes". If the cart already holds items from another restaurant, it first asks for
 * confirmation and clears the cart.
 */
package com.selreria.tb_online.home;

import android.app.ActionBar;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.selreria.tb_online.BO.BrandListManager;
import com.selreria.tb_online.R;
import com.selreria.tb_online.model.Order;
import com.selreria.tb_online.restaurantdetails.DetailRestaurantNavigationActivity;
import com.selreria.tb_online.restaurants.RestaurantItem;
import com.selreria.tb_online.session.SessionData;
import com.selreria.tb_online.utility.Constants;
import com.selreria.tb_online.utility.CustomDialogBuilder;
import com.selreria.tb_online.utility.CustomizedListAdapter_BrandList;

import java.util.ArrayList;
import java.util.Locale;

public class CakesAndDesserts extends Activity {
	String callFrom;
	EditText edtSearchArea;
	Button btnBack;
	int txtLength;
	boolean already_queried = false;

	Handler h = new Handler();
	long idle_min = 800; // idle time in milliseconds
	long last_text_edit = 0;
	ArrayList<RestaurantItem> restaurantList ;

	ArrayList<RestaurantItem> tempArrayList = new ArrayList<RestaurantItem>();

	ListView brandList;
	CustomizedListAdapter_BrandList  adapter;
	BrandListManager brands;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cakes_desserts);
		initiallistion();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

	}

	// Call back of asynctask of BrandManager which is used to populate
	// the brand list of a particular brand.
	public void returnsBrandList(ArrayList<RestaurantItem> restaurants) {
		// Replaces the empty list set in initiallistion; the click listener below looks up the
		// tapped row in this field by position.
		restaurantList = restaurants;
		adapter = new CustomizedListAdapter_BrandList(this, restaurantList);
		brandList.setAdapter(adapter);

		// this listner is used to handle user events on click of any row of
		// brand in list
		brandList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1,
					final int position, long arg3) {

				// The dialog appears only when the cart is non-empty and the tapped restaurant's
				// key differs from SessionData.restaurantKey. For example, with two items from key
				// 5 in the cart, a tap on key 7 asks first; a tap on key 5, or any tap with an
				// empty cart, opens the details directly.
				if (!(Order.orderedItems.size() == 0)
						&& !(SessionData.restaurantKey == restaurantList.get(position).key)) {

					CustomDialogBuilder customDialogBuilder = new CustomDialogBuilder(
							CakesAndDesserts.this);

					customDialogBuilder

					.setTitle("ALERT!")
					.setTitleColor("#FF0000")
					.setDividerColor("#FF0000")
					.setMessage(
							"You have pending orders for "
									+ SessionData.selectedRestaurant.name
									+ ". Selecting a new restaurant will automatically clear your cart.\nDo you wish to continue?")
									.setNegativeButton("Cancel",
											new DialogInterface.OnClickListener() {
										// Cancel does nothing, leaving the cart and the current
										// selection unchanged.
										public void onClick(
												DialogInterface arg0,
												int arg1) {
										}
									});

					customDialogBuilder.setPositiveButton("Continue",
							new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0,
								int arg1) {
							
							adapter.cancelCall();
							
							// The cart count and its items are cleared before the new restaurant
							// is selected, so no item from the previous restaurant remains in
							// Order.orderedItems.
							SessionData.orderCart = 0; 
							Order.orderedItems.clear();
							
							// Whatever its previous value, cityCount ends up as 0.
							if(!(SessionData.cityCount==0)){
								SessionData.cityCount=0;
							}
							SessionData.selectedRestaurantFromList = restaurantList
									.get(position);
							Intent listItemIntent = new Intent(
									getApplicationContext(),
									DetailRestaurantNavigationActivity.class);
							listItemIntent.putExtra("CallFrom", "Cakes");
							startActivity(listItemIntent);
						}
					});
					customDialogBuilder.show();

				}

				else {

					SessionData.selectedRestaurantFromList = restaurantList.get(position);
					Intent listItemIntent = new Intent(
							getApplicationContext(),
							DetailRestaurantNavigationActivity.class);
					listItemIntent.putExtra("CallFrom", "Cakes");
					startActivity(listItemIntent);
				}
			}
		});

		edtSearchArea.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Reads the field rather than s, lowercases it with the default locale and filters
				// on every keystroke. This listener only exists after the first result arrives, so
				// text typed earlier is not applied until the next change.
				String text = edtSearchArea.getText().toString()
						.toLowerCase(Locale.getDefault());
				adapter.filter(text);
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});

	}

	public void initiallistion() {
		Constants.currentActivity = this;

		ActionBar act = getActionBar();
		act.setHomeButtonEnabled(true);
		Bundle b = getIntent().getExtras();

		// getExtras is dereferenced directly, so the launching intent must carry extras;
		// Categories passes CallFrom "Home".
		callFrom = b.getString("CallFrom");
		act.setCustomView(R.layout.cakes_desserts_title);
		act.setDisplayShowTitleEnabled(false);
		act.setIcon(R.drawable.ico_back);
		act.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F7F5F2")));
		act.setTitle(R.id.cakes_desserts_title);
		act.setDisplayShowCustomEnabled(true);

		brandList = (ListView) findViewById(R.id.lv_barndList);
		edtSearchArea = (EditText) findViewById(R.id.edt_search_BrandArea);

		// Cleared so that the fetch below is sent with an empty cuisine, regardless of any earlier
		// value.
		SessionData.cuisine = "";
		
		brands = new BrandListManager();
		// selectedBrandKey is stored as a string (Categories writes Integer.toString of the brand
		// key), so it parses back to the same int. A non-numeric value would throw
		// NumberFormatException here.
		brands.getAllBrands(
				Integer.parseInt(SessionData.selectedBrandKey),
				SessionData.currentCity.key, 0, 0, 80, SessionData.offset,
				SessionData.lati, SessionData.longi, SessionData.search,
				SessionData.cuisine, SessionData.dilveryMin,SessionData.isPureVeg,0);
		
		// Set after the fetch is started; returnsBrandList later replaces it with the fetched
		// list.
		restaurantList = new ArrayList<RestaurantItem>();
	}

	public void onBackPressed() {

		finish();
	}

	/**
	 * Every menu item, including the home icon enabled in initiallistion, closes the screen.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {

		onBackPressed();
		return true;

	}
}

/*
 * Shows a grid of brands loaded by BrandsManagerForGridLayout; the result arrives through
 * returnsBrands, which sets up the adapter and tap handling. A tapped entry's key is saved as a
 * string in SessionData.selectedBrandKey. Entries flagged isBrand open CakesAndDesserts to list
 * that brand's restaurants. Any other entry is opened as a single restaurant whose key is the
 * brand key: it goes through the same cart-conflict confirmation and opens
 * DetailRestaurantNavigationActivity with CallFrom "Categories".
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
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.selreria.tb_online.BO.BrandsManagerForGridLayout;
import com.selreria.tb_online.R;
import com.selreria.tb_online.model.Brand;
import com.selreria.tb_online.model.Order;
import com.selreria.tb_online.restaurantdetails.DetailRestaurantNavigationActivity;
import com.selreria.tb_online.restaurants.RestaurantItem;
import com.selreria.tb_online.session.SessionData;
import com.selreria.tb_online.utility.Constants;
import com.selreria.tb_online.utility.CustomDialogBuilder;
import com.selreria.tb_online.utility.GridLayoutAdapter;

import java.util.ArrayList;

public class Categories extends Activity {
	String CategoryName;
	ArrayList<Brand> brandList;
	BrandsManagerForGridLayout mBrands;
	GridView gridView;
	GridLayoutAdapter adapter;
	Intent reciever;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first, before views are built, so code that reads Constants.currentActivity (such as
		// Fonts on its first use) sees this screen.
		Constants.currentActivity = this;
		setContentView(R.layout.category_gridlayout);
		reciever = getIntent();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		
		// The extras key is spelled "CatagoryName"; the launching intent must carry extras, or
		// getExtras returns null and this call throws.
		CategoryName = reciever.getExtras().getString("CatagoryName");

		gridView = (GridView) findViewById(R.id.grid_view);
		 
		ActionBar act = getActionBar();
			act.setHomeButtonEnabled(true);
			act.setCustomView(R.layout.categories_title_text);
			act.setDisplayShowTitleEnabled(false);
			act.setIcon(R.drawable.ico_back);
			act.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F7F5F2")));
			act.setTitle(R.id.CategoriesTitle);
			act.setDisplayShowCustomEnabled(true);

		// Runs asynchronously; the grid has no adapter until returnsBrands is called with the
		// result.
		mBrands = new BrandsManagerForGridLayout();
		mBrands.execute();
		
	}
		
	public void returnsBrands(ArrayList<Brand> brands) {
		
		brandList=brands;
		adapter = new GridLayoutAdapter(this, brandList);
		gridView.setAdapter(adapter);
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					final int position, long id) {

				// Stored before the branch, so it is set for both brand and restaurant taps;
				// CakesAndDesserts parses it back with Integer.parseInt.
				SessionData.selectedBrandKey = Integer
						.toString(brandList.get(position).brandKey);

				if (brandList.get(position).isBrand == true) {

					SessionData.selectedBrandKey = Integer
							.toString(brandList.get(position).brandKey);

					Intent listItemIntent = new Intent(Categories.this,
							CakesAndDesserts.class);
					listItemIntent.putExtra("CallFrom", "Home");
					startActivity(listItemIntent);
				} else {
					// The brand key is compared with SessionData.restaurantKey because a non-brand
					// entry is opened as the restaurant with that key. A non-empty cart for a
					// different key triggers the confirmation.
					if (!(Order.orderedItems.size() == 0)
							&& !(SessionData.restaurantKey == brandList.get(
									position).brandKey)) {

						CustomDialogBuilder customDialogBuilder = new CustomDialogBuilder(
								Categories.this);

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
											public void onClick(
													DialogInterface arg0,
													int arg1) {
											}
										});

						customDialogBuilder.setPositiveButton("Continue",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface arg0,
											int arg1) {
										// On confirmation, the cart count, the ordered items and
										// the city count are reset before the new restaurant is
										// selected.
										SessionData.orderCart = 0;
										Order.orderedItems.clear();
										
										if(!(SessionData.cityCount==0)){
											SessionData.cityCount=0;
										}
										// Only the key is filled in; every other field of the new
										// RestaurantItem keeps its default value, so the detail
										// screen receives just the key.
										SessionData.selectedRestaurantFromList = new RestaurantItem();
										SessionData.selectedRestaurantFromList.key = brandList.get(position).brandKey;
										Intent listItemIntent = new Intent(
												getApplicationContext(),
												DetailRestaurantNavigationActivity.class);
										listItemIntent.putExtra("CallFrom",
												"Categories");
										startActivity(listItemIntent);
									}
								});
						customDialogBuilder.show();

					}

					else {
						SessionData.selectedRestaurantFromList = new RestaurantItem();
						SessionData.selectedRestaurantFromList.key = brandList.get(
								position).brandKey;
						Intent listItemIntent = new Intent(
								getApplicationContext(),
								DetailRestaurantNavigationActivity.class);
						listItemIntent.putExtra("CallFrom", "Categories");
						startActivity(listItemIntent);
					}
				}
			}
		});
}
	
	/**
	 * Any menu item, including the home icon, goes back by finishing the screen.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
     	onBackPressed(); return true; 	
	}
 
   
	public void onBackPressed()
	{
		finish();
	}
}

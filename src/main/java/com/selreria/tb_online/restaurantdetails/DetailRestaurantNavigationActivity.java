/*
 * Shows one restaurant's details as five action-bar tabs: back, menu list, search, info and call.
 * onCreate reads the CallFrom extra to decide whether the shared menu list is kept, then adds the
 * tabs. Each tab's TabListener adds its fragment on first selection and later attaches or detaches
 * it. onStart selects the tab in the static navigationTabIndex, and onBackPressed finishes the
 * activity of the fragment held in the static myFragment.
 */
package com.selreria.tb_online.restaurantdetails;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.selreria.tb_online.R;
import com.selreria.tb_online.restaurantdetails.fragments.BackFragment;
import com.selreria.tb_online.restaurantdetails.fragments.RestaurantCallFragment;
import com.selreria.tb_online.restaurantdetails.fragments.RestaurantInfoFragment;
import com.selreria.tb_online.restaurantdetails.fragments.RestaurantMenuListFragment;
import com.selreria.tb_online.restaurantdetails.fragments.RestaurantSearchFragment;
import com.selreria.tb_online.utility.Constants;

@SuppressWarnings("deprecation")
public class DetailRestaurantNavigationActivity extends Activity{
	ActionBar actionBar;
	/**
	 * Shared across instances; defaults to 1, the menu list tab, and is applied in every onStart.
	 */
	public static int navigationTabIndex = 1;
	View viewCart;
	/**
	 * Static, so its value outlives this instance; each onCreate sets it to "Call" or empty.
	 */
	public static String calledFrom;
	String callfrom,call;
	Intent intnt;

	@Override 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Constants.currentActivity=this;
	
		
		//Retrieves Calledfrom 
		intnt=getIntent();
		// The launching Intent must carry extras with a CallFrom string, since both are
		// dereferenced; callfrom and call get the same value.
		callfrom=intnt.getExtras().getString("CallFrom");
		call=intnt.getExtras().getString("CallFrom");
		// Static list, emptied before any tab fragment is added, unless the call tab reopens the
		// screen: its menu is not fetched again then, so the list already loaded is kept.
		if(callfrom.equalsIgnoreCase("Call")){
			// The match ignores case, so "CALL" also keeps the list.
			calledFrom="Call";
			
		}else{
			calledFrom="";
			RestaurantMenuListFragment.detailed_resto_info_List.clear();
		}
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);	
		setContentView(R.layout.menudetailstabs_activity);

		actionBar = getActionBar();
		// The bar and the stacked tab bar get the same colour.
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F7F5F2")));
		actionBar.setStackedBackgroundDrawable(new ColorDrawable(Color.parseColor("#F7F5F2")));
		
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		
		actionBar.setDisplayShowHomeEnabled(false);
		
		actionBar.setDisplayShowTitleEnabled(false);
		  actionBar.setDisplayShowCustomEnabled(false);
		  
		actionBar.setIcon(R.drawable.ico_back);
	

		// Tab position 0; its listener finishes the activity once its fragment already exists.
		actionBar.addTab(actionBar.newTab().setIcon(R.drawable.ico_back_small)
				.setTabListener(new TabListener<BackFragment>(DetailRestaurantNavigationActivity.this, "Back",BackFragment.class)));
		
		actionBar.addTab(actionBar.newTab().setIcon(R.drawable.menu_layout)
				.setTabListener(new TabListener<RestaurantMenuListFragment>(DetailRestaurantNavigationActivity.this, "MenuList",RestaurantMenuListFragment.class)));

		actionBar.addTab(actionBar.newTab().setIcon(R.drawable.search_imag_layout)
				.setTabListener(new TabListener<RestaurantSearchFragment>(this, "Search",RestaurantSearchFragment.class)));
		 
		actionBar.addTab(actionBar.newTab().setIcon(R.drawable.information_layout)
				.setTabListener(new TabListener<RestaurantInfoFragment>(this, "Info",RestaurantInfoFragment.class)));
		actionBar.addTab(actionBar.newTab().setIcon(R.drawable.call_layout)
				.setTabListener(new TabListener<RestaurantCallFragment>(this, "Call",RestaurantCallFragment.class)));

		
		
		
		if (savedInstanceState != null) 
		{ 
			@SuppressWarnings("unused")
			int SAVED = savedInstanceState.getInt("SAVED_INDEX");
			// Restores the tab from the "tab" key, 0 when absent; onStart runs later and selects
			// navigationTabIndex.
			actionBar.setSelectedNavigationItem(savedInstanceState.getInt("tab", 0));
		} 
		
	}


	/**
	 * One listener per tab, keyed by the tag that names its fragment in the FragmentManager.
	 */
	public static class TabListener<T extends Fragment> implements ActionBar.TabListener {
		private final Activity myActivity;
		private final String myTag;
		private final Class<T> myClass;



		public TabListener(Activity activity, String tag, Class<T> cls) {
			myActivity = activity;
			myTag = tag;
			myClass = cls;
		}

		/**
		 * Looks the fragment up by tag. The first time, it is instantiated from the class and
		 * added over the content view; later, it is reattached. Either way it ends up in the
		 * shared myFragment.
		 */
		public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
			//check if its a new fragmentes is created
			
			 myFragment = myActivity.getFragmentManager().findFragmentByTag(myTag);
			if (myFragment == null) {
				// If not, instantiate and add it to the activity
				myFragment = Fragment.instantiate(myActivity, myClass.getName());
				ft.add(android.R.id.content, myFragment, myTag);
			} else {
				// if its created and hidden 
				int selectedTab = tab.getPosition();
				switch (selectedTab) {
				case 0:
					// The back tab was selected while its fragment exists, so the whole activity
					// closes.
					myActivity.finish();
					break;
				case 1:
					break;
				case 2:
					break;
				case 3:
					break;
				case 4:
					break;
				}
				//just show that fragment
				ft.attach(myFragment);
			}
		}

		public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
			Fragment fragment;
			 // No fragment exists if the tab was never selected, so nothing is detached.
			 fragment = myActivity.getFragmentManager().findFragmentByTag(myTag);

			if (fragment != null) {
				
				//detaching instead of removing prevents clearing UI
				ft.detach(fragment);
			}
			
		}

		public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

			
		}
	}
 
	/**
	 * Shared by all listeners and instances; holds the fragment of the most recently selected tab.
	 */
	static Fragment myFragment;
	/**
	 * Any menu item, the home button included, acts as back and then finishes; returning true
	 * marks it handled.
	 */
	public boolean onOptionsItemSelected(MenuItem item)
	{
		onBackPressed();
	    finish();
	    return true;
	}
	@Override
	protected void onStart() {
		super.onStart();
		Constants.currentActivity=this;
		// Runs after onCreate and on each return to the foreground, so navigationTabIndex wins
		// over any restored tab.
		actionBar.setSelectedNavigationItem(navigationTabIndex);
	}
	@Override
	public void onBackPressed() {

		super.onBackPressed();
		// Relies on myFragment having been set by a tab selection; finishes the activity that
		// fragment is attached to.
		myFragment.getActivity().finish();
	}
	@Override 
	protected void onDestroy() {
		super.onDestroy();
		
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) 
	{
		super.onSaveInstanceState(outState);
		// Saves the selected tab index under "SAVED_INDEX".
		outState.putInt("SAVED_INDEX", getActionBar()
		.getSelectedNavigationIndex());
	}
	
	
}

/*
 * Shows a restaurant's menu categories in an expandable list and loads a category's items when its
 * group is expanded. Expanding a group shows a placeholder "Loading.." child, blocks touches on
 * the window, and asks MenuItemSearchManager for the items. The loadingInterface callback later
 * puts the result into the adapter on the UI thread and restores touch. The category list lives in
 * the static detailed_resto_info_List, which returnMenus replaces and every listener reads by
 * group position. onStart also shows a cart bar with the ordered item count, and tapping it opens
 * OrderSummaryActivity.
 */
package com.selreria.tb_online.restaurantdetails.fragments;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selreria.tb_online.BO.DetailedRestaurantManager;
import com.selreria.tb_online.BO.MenuItemSearchManager;
import com.selreria.tb_online.R;
import com.selreria.tb_online.checkout.OrderSummaryActivity;
import com.selreria.tb_online.customization.Fonts;
import com.selreria.tb_online.menudetails.MenuItemActivity;
import com.selreria.tb_online.model.DetailedMenuItem;
import com.selreria.tb_online.model.MenuItem;
import com.selreria.tb_online.model.Order;
import com.selreria.tb_online.restaurantdetails.DetailRestaurantNavigationActivity;
import com.selreria.tb_online.restaurantdetails.DetailedRestaurantItem;
import com.selreria.tb_online.restaurants.CategoryItem;
import com.selreria.tb_online.restaurants.RestaurantItem;
import com.selreria.tb_online.session.SessionData;
import com.selreria.tb_online.utility.Constants;
import com.selreria.tb_online.utility.MenuExpandableAdapter;
import com.selreria.tb_online.utils.LoadingInterface;

import java.util.ArrayList;

public class RestaurantMenuListFragment extends Fragment implements View.OnClickListener{

	public static ArrayList<DetailedRestaurantItem> detailList;
	DetailedRestaurantItem detailed_items;
	DetailedRestaurantManager drm;
	MenuExpandableAdapter adapter;
	DetailedMenuItem detailItem;

	private TextView orderCartText;
	private TextView orderCartCount;
	private TextView orderCartTextRest;
	private TextView orderCartCountRest;
	private TextView txtRestaurantName;

	public View viewCart;
	public View viewCartRest;

	private int cnt = 0;
	DisplayMetrics metrics;

	private boolean cntMenuClick = false;
	/**
	 * Static, so it keeps its contents across fragment instances; setChildData only ever appends
	 * to it.
	 */
	private static ArrayList <Object> childItems = new ArrayList<Object>();
	/**
	 * Shared by every instance of this fragment; returnMenus replaces it, and the listeners index
	 * into it by group position.
	 */
	public static ArrayList<DetailedRestaurantItem> detailed_resto_info_List = new ArrayList<DetailedRestaurantItem>();
	public static int groupconter = 0;

	/**
	 * Incremented on every expansion and reset to 0 once a load starts, so the load block runs
	 * only when it was 0 before the expansion.
	 */
	int flagGroupClicked = 0;

	RestaurantItem items;
	String response;

	/**
	 * Group expanded last, or -1 before any expansion.
	 */
	int previousItem = -1;

	private boolean groupClickedFlag = false;

	private int selectionCounter = 0;
	int cntCall = 0;
	/**
	 * Last clicked group; it starts at 0, so a first click on group 0 takes the same-group branch.
	 */
	int grpClickedPosition;
	public static boolean flagOpenClose = false;

	CategoryItem catagory;
	ExpandableListView mExpandableList;
	View myFragmentView;

	ProgressBar progressBar;
	ProgressDialog progressDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,		
			Bundle savedInstanceState) {

		Log.d("Test", "Inside Fragment");
		DetailRestaurantNavigationActivity.navigationTabIndex = 1;

		// A view from an earlier onCreateView call may still be attached, so it is detached before
		// a new one is inflated.
		if(myFragmentView != null) {
			ViewGroup parent = (ViewGroup) myFragmentView.getParent();
			if(parent != null) {
				parent.removeView(myFragmentView);
			}
		}
		// If inflation throws, the exception is ignored and myFragmentView keeps its previous
		// value.
		try {
			myFragmentView = inflater.inflate(R.layout.menulist_fragment, container,false);
		}
		catch(InflateException e) {}		

		cntCall++;

		metrics = new DisplayMetrics();
		// onStart reads densityDpi from these metrics, so it depends on onCreateView having filled
		// them first.
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		Constants.currentFragment = this;

		mExpandableList = (ExpandableListView) myFragmentView.findViewById(R.id.expandableListView1);
		// Must follow the findViewById above, because returnMenus sets the adapter on
		// mExpandableList.
		returnMenus(detailed_resto_info_List);

		mExpandableList.setGroupIndicator(null);
		mExpandableList.setClickable(true);

		mExpandableList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int groupPosition) {

				flagGroupClicked++;
				if(flagGroupClicked <= 1) {

					SessionData.flagDataLoading = false;
					// The placeholder child is shown until the real items arrive; onChildClick
					// ignores taps on a child with this name.
					detailItem = new DetailedMenuItem();
					ArrayList<MenuItem> childItemsmenu = new ArrayList<MenuItem>();
					MenuItem menu = new MenuItem();
					menu.name = "Loading..";
					menu.flagUpdate = true;
					childItemsmenu.add(menu);
					detailItem.menuItemList = childItemsmenu;					

					adapter.setChildData(detailItem);
					adapter.notifyDataSetChanged();

					selectionCounter++;

					MenuItemSearchManager mism = new MenuItemSearchManager();
					// Block touches until the menu items have loaded
					getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, 
							WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
					// The returned item replaces detailItem, and loadingInterface.load() later
					// hands that same field to the adapter and clears the touch block.
					detailItem = mism.loadMenuItemListForCourse(SessionData.selectedRestaurant.key, "", 
									detailed_resto_info_List.get(groupPosition).catagoryName.get(groupPosition).name, 
									loadingInterface);

					// Toggles the category's selectedFlag; when it turns on, the group position is
					// recorded as selectedPosition.
					if(detailed_resto_info_List.get(groupPosition).catagoryName.get(groupPosition).selectedFlag == false) {
						detailed_resto_info_List.get(groupPosition).catagoryName.get(groupPosition).selectedFlag = true;
						detailed_resto_info_List.get(groupPosition).catagoryName.get(groupPosition).selectedPosition = groupPosition;
					} else {
						detailed_resto_info_List.get(groupPosition).catagoryName.get(groupPosition).selectedFlag = false;
					}

					flagGroupClicked = 0;
					// Collapsing the previous group keeps at most one group open.
					if(groupPosition != previousItem )
						mExpandableList.collapseGroup(previousItem);

					previousItem = groupPosition;
				}
			}
		});

		mExpandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) 
			{	
				// A second click on the same group clears its selectedFlag and refreshes the list;
				// any other group becomes the new grpClickedPosition. Returning false lets the
				// list expand or collapse the group as usual.
				if(groupPosition == grpClickedPosition) {

					detailed_resto_info_List.get(groupPosition).catagoryName.get(groupPosition).selectedFlag = false;
					adapter.notifyDataSetChanged();
				}
				else
				{
					grpClickedPosition = groupPosition;
				}
				return false;
			}
		});


		mExpandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {

				// Only available items other than the placeholder open MenuItemActivity, with the
				// item key, "NewItem" and position 0. Returning true marks every child click as
				// handled, including ignored ones.
				if(detailItem.menuItemList.get(childPosition).isAvailable == true && !detailItem.menuItemList.get(childPosition).name.equals("Loading..")) {
					int key  = detailItem.menuItemList.get(childPosition).key;
					int pos = 0;
					Intent intent = new Intent(Constants.currentActivity, MenuItemActivity.class); 
					intent.putExtra("Key",key);
	                intent.putExtra("Editing", "NewItem");
	                intent.putExtra("Position", pos);
	                MenuItemActivity.ImageFlag = false;
					startActivity(intent);	        	        
				}

				return true;
			}
		});		

		return myFragmentView;
	}	

	@Override
	public void onStart() {		
		super.onStart();
		// These adapters replace the one bound in returnMenus. When the list is non-null, the
		// second one replaces the first.
		adapter = new MenuExpandableAdapter(detailed_resto_info_List);
		adapter.setInflater((LayoutInflater) Constants.currentActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE), Constants.currentActivity);
		mExpandableList.setAdapter(adapter);

		Constants.currentFragment = this;

		if(detailed_resto_info_List != null) {
			adapter = new MenuExpandableAdapter(detailed_resto_info_List);
			adapter.setInflater((LayoutInflater) Constants.currentActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE), Constants.currentActivity);
			mExpandableList.setAdapter(adapter);
		}

		// The cart bar is looked up in the activity's layout, not in this fragment's view.
		viewCart = getActivity().findViewById(R.id.cartLayout_menuList);		
		viewCart.setVisibility(View.GONE);

		viewCart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Constants.currentActivity, OrderSummaryActivity.class);
				intent.putExtra("From", "Navigation");
				startActivity(intent);	        	
			}
		});

		// With ordered items, the bar shows text such as "3 Items For <restaurant name>". Each
		// setOnClickListener call replaces the previous listener, so the anonymous listener set
		// last handles taps here.
		if(Order.orderedItems.size() != 0) {
			int densityDpi = metrics.densityDpi;

			viewCart.setVisibility(View.VISIBLE);

			viewCart.setOnClickListener(this);

			viewCart.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), OrderSummaryActivity.class);
					intent.putExtra("From", "Navigation");
					startActivity(intent);					
				}
			});



			orderCartText = (TextView)getActivity().findViewById(R.id.txtCartItems);
			Fonts.setFontTextViewNormal(orderCartText);

			Fonts.setFontTextViewNormal(orderCartText);
			orderCartText.setText(Order.orderedItems.size()+ " Items " + "For "+SessionData.selectedRestaurant.name);
		} else {

			// With an empty order, the bar is hidden and taps go to this fragment's onClick.
			viewCart = getActivity().findViewById(R.id.cartLayout_menuList);
			viewCart.setOnClickListener(this);
			viewCart.setVisibility(View.GONE);
		}
	}	

	/**
	 * Appends the same list object once per category, and that list grows on each pass. With 3
	 * categories, childItems gains 3 references to one list holding 3 strings. Repeated calls add
	 * more.
	 */
	public void setChildData() {
		ArrayList<String> child = new ArrayList<String>();
		for(int i=0;i< detailed_resto_info_List.size();i++){
			child.add("Its Child Data");
			childItems.add(child);
		}	
	}

	/**
	 * Replaces the shared list and binds a fresh adapter. It needs mExpandableList to be found
	 * already.
	 */
	public void returnMenus(ArrayList<DetailedRestaurantItem> detailedItem){
		detailed_resto_info_List = detailedItem;

		adapter = new MenuExpandableAdapter(detailed_resto_info_List);
		adapter.setInflater((LayoutInflater) Constants.currentActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE), Constants.currentActivity);
		mExpandableList.setAdapter(adapter);
	}	

	/**
	 * load() may arrive off the UI thread. Its work is posted to the UI thread because it touches
	 * views and the window flags. Items that arrive after the screen has gone are dropped.
	 */
	LoadingInterface loadingInterface = new LoadingInterface() {

		@Override
		public void load() {

			if(getActivity() == null)
				return;
			getActivity().runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					// detailItem here is the value the expand listener got back from
					// loadMenuItemListForCourse.
					detailItem.flagUpdate = false;	
					adapter.setChildData(detailItem);
					getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
					adapter.notifyDataSetChanged();
					adapter.notifyDataSetInvalidated();
				}
			});
		}
	};

	@Override
	public void onClick(View v) {
		// Reacts only to the cart bar. It opens the order summary with a slide-up transition.
		switch (v.getId()) {

		case R.id.cartLayout_menuList:
			Intent intent = new Intent(Constants.currentActivity, OrderSummaryActivity.class);
			intent.putExtra("From", "Navigation");
			startActivity(intent);

			getActivity().overridePendingTransition(R.anim.slide_in_up,R.anim.slide_out_up);			
			break;
		default:
			break;
		}
	}
}

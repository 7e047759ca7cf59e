/*
 * Builds an expandable menu list for the restaurant in SessionData. onCreate sets up the list view
 * with an empty detailList and requests the restaurant's details. getDetailedInfo later takes the
 * received list, adds one child list per item and installs a MenuExpandableAdapter over it.
 */
package com.selreria.tb_online.restaurantdetails;

import android.app.ExpandableListActivity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ExpandableListView;

import com.selreria.tb_online.BO.DetailedRestaurantManager;
import com.selreria.tb_online.model.MenuItem;
import com.selreria.tb_online.session.SessionData;
import com.selreria.tb_online.utility.Constants;
import com.selreria.tb_online.utility.MenuExpandableAdapter;

import java.util.ArrayList;

public class MenuExpandableActivity extends ExpandableListActivity
{
	private ArrayList<String> parentItems = new ArrayList<String>();
	/**
	 * Static and not cleared here, so entries from every setChildData call accumulate.
	 */
	private static ArrayList<Object> childItems = new ArrayList<Object>();
	static ArrayList<DetailedRestaurantItem> detailList;
	ExpandableListView expandableList;
	ArrayList<MenuItem> child;
	DetailedRestaurantManager drm;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	    Constants.currentActivity=this;
		detailList = new ArrayList<>();
		expandableList = getExpandableListView();
		expandableList.setDividerHeight(2);
		expandableList.setGroupIndicator(null);
		expandableList.setClickable(true);
		setGroupParents();
		// detailList is still empty at this point, so this adds nothing.
		setChildData();

		expandableList.setOnChildClickListener(this);

		drm=new DetailedRestaurantManager();

		// SessionData.selectedRestaurant and selectedZone must be set before this screen opens.
		drm.getDetailedRestaurantInfo(SessionData.selectedRestaurant.key,SessionData.selectedZone.key);

		
		
	}
	public void setGroupParents()
	{
		parentItems.add("Android");
		parentItems.add("Core Java");
		parentItems.add("Desktop Java");
		parentItems.add("Enterprise Java");
	}
	public static void setChildData()
	{
		for (int i = 0; i < detailList.size(); i++) 
		{
			// Each item gets a new empty list, which also replaces
			// SessionData.selecteMenuItemList; with 2 items, two lists are appended and the
			// session keeps the second.
			SessionData.selecteMenuItemList = new ArrayList<MenuItem>();
			childItems.add(SessionData.selecteMenuItemList);
		}
	}
	
	
	 
	public void getDetailedInfo(ArrayList<DetailedRestaurantItem> detailed_resto_info_List) {

		detailList = detailed_resto_info_List;

		// The list must hold at least one item, and DetailedRestaurantItem.catagoryName at least
		// one category, or get(0) throws.
		DetailedRestaurantItem	restaurantItem = detailList.get(0);
		Log.d("TestEXXX--", "" + DetailedRestaurantItem.catagoryName.get(0).name);
		setChildData();

		MenuExpandableAdapter adapter = new MenuExpandableAdapter(detailList);
		adapter.setInflater((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE),this);
		expandableList.setAdapter(adapter);
		
	}
	
}

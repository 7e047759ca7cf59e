/*
 * Shows a restaurant's menu courses as an expandable list and loads each course's items when its
 * group is opened. onCreateView wires the list's listeners and may start FetchMenu once. onStart
 * takes the course list held by RestaurantMenuListFragment, builds the adapter and shows the cart
 * bar when the order has items. Expanding a course puts a "Loading.." placeholder row in the
 * adapter, blocks touches and asks MenuItemSearchManager for the course's items; loadingInterface
 * then pushes them into the adapter and unblocks touches on the UI thread. Tapping a loaded item
 * opens MenuItemActivity, and PrefetchData parses a restaurant details response into the session
 * and course state.
 */
package com.selreria.tb_online.restaurantdetails.fragments;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selreria.tb_online.BO.DetailedRestaurantManager;
import com.selreria.tb_online.BO.FetchMenu;
import com.selreria.tb_online.BO.MenuItemSearchManager;
import com.selreria.tb_online.R;
import com.selreria.tb_online.checkout.OrderSummaryActivity;
import com.selreria.tb_online.customization.Fonts;
import com.selreria.tb_online.menudetails.MenuItemActivity;
import com.selreria.tb_online.model.DeliveryCharge;
import com.selreria.tb_online.model.DetailedMenuItem;
import com.selreria.tb_online.model.MenuItem;
import com.selreria.tb_online.model.OpenHours;
import com.selreria.tb_online.model.Order;
import com.selreria.tb_online.model.Zone;
import com.selreria.tb_online.restaurantdetails.DetailRestaurantNavigationActivity;
import com.selreria.tb_online.restaurantdetails.DetailedRestaurantItem;
import com.selreria.tb_online.restaurants.CategoryItem;
import com.selreria.tb_online.restaurants.RestaurantItem;
import com.selreria.tb_online.session.SessionData;
import com.selreria.tb_online.transport.JsonParser;
import com.selreria.tb_online.transport.ServerURLs;
import com.selreria.tb_online.utility.Constants;
import com.selreria.tb_online.utility.MenuExpandableAdapter;
import com.selreria.tb_online.utils.LoadingInterface;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the cart bar through onClick.
 */
public class BackFragment extends Fragment implements OnClickListener
{
    View myFragmentView;    
    /**
     * Static, so the rows added by setChildData build up across calls and across instances of this
     * fragment.
     */
    private static ArrayList<Object> childItems=new ArrayList<Object>();
    ExpandableListView mExpandableList;
    public static boolean flagOpenClose = false;
    private TextView orderCartText,orderCartTextRest;
    private TextView orderCartCount,orderCartCountRest;
    private TextView txtRestaurantName;
    /**
     * Counts PrefetchData runs on this instance; only the first run fetches and parses.
     */
    private int cnt = 0;
    private boolean cntMenuClick = false;
    public View viewCart, viewCartRest;
    public ArrayList<DetailedRestaurantItem> detailList;
    
    /**
     * Re-entry guard for onGroupExpand: it is raised to 1 while the handler works and reset to 0
     * near its end, so a nested expand event fired meanwhile is skipped.
     */
    int flagGroupClicked=0;
    
    /**
     * Holds one entry per course, each the same DetailedRestaurantItem when filled by
     * PrefetchData, so group positions index it directly. onStart replaces it with the list held
     * by RestaurantMenuListFragment.
     */
    public ArrayList<DetailedRestaurantItem> detailed_resto_info_List = new ArrayList<DetailedRestaurantItem>();
    
    private int parentprevPos;
    DetailedRestaurantItem detailed_items;
    CategoryItem catagory; 
    String response;
    public static int groupconter = 0;
    MenuExpandableAdapter adapter;
    /**
     * Position of the last expanded course, or -1 before any course has been opened.
     */
    int previousItem=-1;
    private boolean groupClickedFlag = false;
    RestaurantItem restaurantItem;
    ProgressDialog progressDialog;
    /**
     * Holds the items of the most recently expanded course; child clicks read their rows from it.
     */
    DetailedMenuItem detailItem;
	ProgressBar progressBar;
	
	private int selectionCounter=0;
	/**
	 * Counts onCreateView calls on this instance so that FetchMenu starts at most once.
	 */
	int cntCall=0;
	DetailedRestaurantManager drm;
	/**
	 * Filled in onCreateView and read in onStart to size the list when the cart bar shows.
	 */
	DisplayMetrics metrics;
	
	// Called once the menu items of the expanded course have been loaded
	LoadingInterface loadingInterface = new LoadingInterface() 
	{
		@Override
		public void load() 
		{
			// load() may be called off the UI thread, and the adapter and window flags may only be
			// touched on the UI thread. Items that arrive after the screen has gone are dropped.
			if(getActivity() == null)
				return;
			getActivity().runOnUiThread(new Runnable() {
				
				@Override
				public void run() 
				{
					detailItem.flagUpdate = false;
					adapter.setChildData(detailItem);
					// Lifts the touch block that onGroupExpand set before the load started.
					getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
					adapter.notifyDataSetChanged();
					adapter.notifyDataSetInvalidated();
				}
			});
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        myFragmentView = inflater.inflate(R.layout.menulist_fragment, container, false);
        Log.d("Test","Inside Fragment");
        
        metrics = new DisplayMetrics(); 
    	Constants.currentFragment = this;
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);	
        Constants.currentFragment = this;
        // Skipped when calledFrom reads "Call" in any letter case. Otherwise the first
        // onCreateView of this instance starts FetchMenu and later calls do not.
        if(!DetailRestaurantNavigationActivity.calledFrom.equalsIgnoreCase("Call"))
        {
        	cntCall = cntCall +1;
        	if (cntCall <= 1) 
        	{
        		FetchMenu fm=new FetchMenu();
        		fm.execute();
        	}
        }
        
        mExpandableList = (ExpandableListView)myFragmentView.findViewById(R.id.expandableListView1);
        mExpandableList.setGroupIndicator(null);
        mExpandableList.setClickable(true);
        
        mExpandableList.setOnGroupExpandListener(new OnGroupExpandListener() 
        {
            @Override
            public void onGroupExpand(int groupPosition) 
            {
            	flagGroupClicked = flagGroupClicked + 1;
            	if(flagGroupClicked <= 1)
            	{
            		SessionData.flagDataLoading = false;
            		
            		// Show a placeholder row until the course's menu items arrive
            		detailItem = new DetailedMenuItem();
            		ArrayList<MenuItem> childItemsmenu = new ArrayList<MenuItem>();
            		MenuItem menu = new MenuItem();
            		menu.name = "Loading..";
            		menu.flagUpdate = true;
            		childItemsmenu.add(menu);
            		detailItem.menuItemList = childItemsmenu;
            		adapter.setChildData(detailItem);
            		adapter.notifyDataSetChanged();
            		
            		selectionCounter ++;
            		MenuItemSearchManager mism = new MenuItemSearchManager();
            		// Block touches until the menu items have been loaded
            		getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            		// detailItem now holds the object returned for this course; loadingInterface pushes
            		// it into the adapter once loading finishes.
            		detailItem = mism.loadMenuItemListForCourse(SessionData.selectedRestaurant.key, "", DetailedRestaurantItem.catagoryName.get(groupPosition).name,loadingInterface);
            		// Toggles the selection flag of the expanded course: an unselected course
            		// becomes selected and records its position, and a selected one becomes
            		// unselected. The flag is read from the static
            		// DetailedRestaurantItem.catagoryName and written through the list entry at
            		// the same position.
            		if(DetailedRestaurantItem.catagoryName.get(groupPosition).selectedFlag == false)
                    {
                    	detailed_resto_info_List.get(groupPosition).catagoryName.get(groupPosition).selectedFlag = true;
                    	detailed_resto_info_List.get(groupPosition).catagoryName.get(groupPosition).selectedPosition = groupPosition;
                    }
                    else
                    {
                    	detailed_resto_info_List.get(groupPosition).catagoryName.get(groupPosition).selectedFlag = false;
                    }
            		
            		Log.d("Previos Position Clicked",previousItem+"Clicked"+groupPosition);
            	 
            	  if(previousItem==groupPosition)
            	  {
            		  Log.d("Previos Position Clicked","Clicked");
            	  }
            	 
                  flagGroupClicked =0;
            	 
                  // Keeps one course open at a time: opening course 5 while course 2 is open
                  // collapses course 2 and leaves previousItem at 5. Reopening the same course
                  // collapses nothing.
                  if (groupPosition != previousItem)
                  {
                	  mExpandableList.collapseGroup(previousItem);
                  }
                  
                  previousItem = groupPosition;
            	}
            }
        });
        
        mExpandableList.setOnChildClickListener(new OnChildClickListener() 
        {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,int groupPosition, int childPosition, long id)
            {
            	
                // The placeholder row has no menu item behind it, so taps on it are ignored; rows
                // are matched by their displayed name.
                if(!detailItem.menuItemList.get(childPosition).name.equals("Loading.."))
                {
                	// childPosition indexes detailItem, which holds the last expanded course. This
                	// matches the tapped group because opening a course collapses the one before
                	// it.
                	int key = detailItem.menuItemList.get(childPosition).key;	
                	int pos = 0;
                	Intent intent = new Intent(Constants.currentActivity,MenuItemActivity.class);
                	intent.putExtra("Key", key);
                	intent.putExtra("Editing", "NewItem");
                	intent.putExtra("Position", pos);
                	MenuItemActivity.ImageFlag = false;
                	startActivity(intent);
                }
                // Returning true marks the click as handled by this listener.
                return true;
            }
        });
         
        return myFragmentView;       
    }
    
    @Override
    public void onStart()
    {
    	super.onStart();
    	
    	// The groups follow whatever RestaurantMenuListFragment holds at each start, and a fresh
    	// adapter is built every time.
    	detailed_resto_info_List = RestaurantMenuListFragment.detailed_resto_info_List;
    	
    	 adapter = new MenuExpandableAdapter(detailed_resto_info_List);
        adapter.setInflater((LayoutInflater) Constants.currentActivity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE), Constants.currentActivity);
        mExpandableList.setAdapter(adapter);
        
        viewCart = myFragmentView.findViewById(R.id.cartLayout_menuList);
    	// Hidden by default; it is shown below only when the order holds at least one item.
    	viewCart.setVisibility(View.GONE);
        if(Order.orderedItems.size() !=0)
    	{
           	// Resizes the list to make room for the cart bar, first by density and then by screen
           	// size, which overrides the density value on large and normal screens. For example, a
           	// high-density normal screen gets 600 and then 1050, so the height stays at 1050
           	// pixels.
           	int dpi = metrics.densityDpi;
        	if(dpi==DisplayMetrics.DENSITY_HIGH)
        	{
        		Log.d("Test","Heigh");
        		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 600);
        		mExpandableList.setLayoutParams(layoutParams); 
        	}
        	else if(dpi==DisplayMetrics.DENSITY_LOW)
        	{
				Log.d("Test","Low");
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 300);
        		mExpandableList.setLayoutParams(layoutParams);
			}
    		
    		int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    		if (screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE) 
    		{
    			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 2000);
        		mExpandableList.setLayoutParams(layoutParams);
    		  
    		} 
    		else if (screenSize == Configuration.SCREENLAYOUT_SIZE_NORMAL)
    		{
    			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1050);
        		mExpandableList.setLayoutParams(layoutParams);		  
    		}
    		else 
    		{      
    		   int layout = getResources().getConfiguration().screenLayout;
    		}
        	
    		viewCart.setVisibility(View.VISIBLE);
    		// The anonymous listener set next takes this one's place, since a view keeps a single
    		// click listener.
    		viewCart.setOnClickListener(this);
    		viewCart.setOnClickListener(new OnClickListener() {			
    			@Override
    			public void onClick(View v) 
    			{
    				Intent intent=new Intent(getActivity(), OrderSummaryActivity.class);
    				intent.putExtra("From", "Navigation");
    				startActivity(intent);
    			}
    		});
    		// Looked up in the activity's layout rather than this fragment's view; with 3 ordered
    		// items the text reads "3 Items For" followed by the restaurant name.
    		orderCartText = (TextView)getActivity().findViewById(R.id.txtCartItems);
    		Fonts.setFontTextViewNormal(orderCartText);
    		orderCartText.setText(Order.orderedItems.size() +" Items For "+SessionData.selectedRestaurant.name);
    	}
    	else
    	{
    		// With an empty order, the bar found in the activity stays hidden.
    		viewCart = getActivity().findViewById(R.id.cartLayout_menuList);
    		viewCart.setOnClickListener(this);
    		viewCart.setVisibility(View.GONE);
    	}
    }
    
    
    
    /**
     * Adds one shared list to childItems for each course and puts one more "Its Child Data" string
     * in it on each pass. With 3 courses, childItems gains 3 references to one list of 3 strings.
     */
    public void setChildData()
    { 
       
        ArrayList<String> child = new ArrayList<String>();
        for (int i = 0; i < detailed_resto_info_List.size(); i++) 
        {
           
            child.add("Its Child Data");
            childItems.add(child);
        }
    }

	@Override
	public void onClick(View view)
	{
		// Only the cartLayout id is handled; clicks from views with any other id do nothing.
		switch(view.getId())
		{
		case R.id.cartLayout:
			Intent intent=new Intent(Constants.currentActivity, OrderSummaryActivity.class);
			intent.putExtra("From", "Navigation");
			startActivity(intent);
			break;
		}
	}
	
	/**
	 * Loads restaurant details on a background thread behind a modal progress dialog, then
	 * rebuilds the adapter from the parsed courses on the UI thread.
	 */
	private class PrefetchData extends AsyncTask<Void, Void, Void> 
	{

		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			 Log.e("JSON", "Pre execute");
			 // The dialog shows indeterminate progress, and onPostExecute hides it once the
			 // adapter is rebuilt.
			 progressDialog = ProgressDialog.show(myFragmentView.getContext(), "", "Loading Menus..", true);
			 progressDialog.show();
		}
		
		@Override
		protected Void doInBackground(Void... arg0)
		{
			// Fetch the restaurant details from the server
			Log.d("OutSide IF", "IFFF");
			
			// Only the first run on this instance fetches; later runs return at once and leave the
			// parsed state as it is.
			cnt = cnt + 1;
			if (cnt <= 1) 
			{
				Log.d("Inside IF", "INSIdeFF");
				JsonParser jsonParser = new JsonParser();
				try 
				{
					Log.d("Inside Try", "INSIdeFF");
					Log.d("Inside Try Restaurant", SessionData.selectedRestaurantFromList.key+"");
					// A zone key of 0 is used when no zone has been chosen.
					if(SessionData.selectedZone == null)
					{
						SessionData.selectedZone = new Zone();
					   	SessionData.selectedZone.key = 0;
					}
					Log.d("Inside Try Zone", SessionData.selectedZone.key+"");
				   	
				   	// The path is the details URL followed by the restaurant key, the zone key,
				   	// the text "null" (from concatenating a null) and 0; restaurant 12 with no
				   	// zone gives ".../12/0/null/0".
				   	response = jsonParser.getJSONFromUrl(ServerURLs.getInstance().getRestaurantDetails() +
							"/" + SessionData.selectedRestaurantFromList.key+"/"+SessionData.selectedZone.key+"/"+null+"/"+0);
					
				
			        		Log.d("Url:",ServerURLs.getInstance().getRestaurantDetails() +
							"/" + SessionData.selectedRestaurantFromList.key+"/"+SessionData.selectedZone.key+"/"+null+"/"+0);
					Log.d("TestDetailInfo", response);

					JSONObject mainObject = new JSONObject(response);

					restaurantItem  = new RestaurantItem();
					detailed_items  = new DetailedRestaurantItem(
							restaurantItem);
					detailed_items.address = mainObject.getString("Address");
					detailed_items.isOpen = mainObject.getBoolean("IsOpen");
					detailed_items.name = mainObject.getString("RestaurantName");
					detailed_items.key = mainObject.getInt("RestaurantKey");
					detailed_items.isGiftingEnabled = mainObject.getBoolean("IsGiftingEnabled");
					// MinOrderAmount and TaxPercent are read as strings and converted with
					// Float.parseFloat, so a value sent as 12.5 becomes 12.5f.
					detailed_items.minOrderDeliveryAmount = Float.parseFloat(mainObject.getString("MinOrderAmount"));
					detailed_items.takeawayEstimate = mainObject.getString("TakeawayEstimate");
					detailed_items.taxPercent = Float.parseFloat(mainObject.getString("TaxPercent"));
					detailed_items.openHours = new ArrayList<OpenHours>();
					
					detailed_items.deliveryCharge = new ArrayList<DeliveryCharge>();
					JSONArray arrDeliveryCharges = mainObject.getJSONArray("RestaurantDeliveryCharges");
					
					for (int k = 0; k < arrDeliveryCharges.length(); k++) {
						DeliveryCharge delivery = new DeliveryCharge();
						JSONObject objdelivery = arrDeliveryCharges.getJSONObject(k);
						if (objdelivery.getString("ChargeName") != null) {
							delivery.name = objdelivery.getString("ChargeName");
						}
						if (objdelivery.getString("Amount") != null) {
							delivery.amount = Float.parseFloat(objdelivery.getString("Amount"));
						}
						if (objdelivery.getString("IsPercent") != null) {
							delivery.isPercent = objdelivery.getBoolean("IsPercent");
						}
						// A JSON null comes back from getString as the text "null", so a slab with
						// no bound keeps its default value instead of reaching parseFloat.
						if (!"null".equals(objdelivery.getString("SlabFrom"))) {
							delivery.slabFrom = Float.parseFloat(objdelivery.getString("SlabFrom"));
						}
						if (!"null".equals(objdelivery.getString("SlabTo"))) {
							delivery.slabTo = Float.parseFloat(objdelivery.getString("SlabTo"));
						}
						detailed_items.deliveryCharge.add(delivery);
					}
					
					JSONArray arrRestaurantOpenHoursList = mainObject.getJSONArray("openhours");
					
					for (int j = 0; j < arrRestaurantOpenHoursList.length(); j++) {
						OpenHours openhrs = new OpenHours();
						JSONObject objHours = arrRestaurantOpenHoursList.getJSONObject(j);
						if (objHours.getString("EndTime") != null) {
							openhrs.endTime = objHours.getString("EndTime");
						}
						if (objHours.getString("StartTime") != null) {
							openhrs.startTime = objHours.getString("StartTime");
						}
						detailed_items.openHours.add(openhrs);
					}

					// Replaces the static course list shared by every DetailedRestaurantItem. The
					// loop appends the same detailed_items to detailed_resto_info_List once per
					// course, so the two lists grow together: 4 courses add 4 entries that all
					// point at one restaurant.
					DetailedRestaurantItem.catagoryName = new ArrayList<CategoryItem>();
					JSONArray arrRestaruntList = mainObject.getJSONArray("MenuCourseName");
					for (int i = 0; i < arrRestaruntList.length(); i++) {
						catagory = new CategoryItem();
						JSONObject objRestaurnt = arrRestaruntList.getJSONObject(i);
						if (objRestaurnt.getString("Course") != null) {
							catagory.name = objRestaurnt.getString("Course");
						}
						if (objRestaurnt.getString("Description") != null) {
							catagory.description = objRestaurnt.getString("Description");
						}
						DetailedRestaurantItem.catagoryName.add(catagory);
						detailed_resto_info_List.add(detailed_items);
					}
					
					// Published to the session only after every field and course has parsed; a
					// JSONException along the way skips this and leaves the previous restaurant in
					// place.
					SessionData.selectedRestaurant = detailed_items;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return null;
		}
		
		
		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			// Runs on the UI thread, so the list view can be given the new adapter here.
			Log.d("TestDetailInfo::", response);
			adapter = new MenuExpandableAdapter(detailed_resto_info_List);
	        adapter.setInflater((LayoutInflater)Constants.currentActivity.getSystemService(
	                Context.LAYOUT_INFLATER_SERVICE), Constants.currentActivity);
	        mExpandableList.setAdapter(adapter);
	        progressDialog.hide();
			
		}
	}
	
}

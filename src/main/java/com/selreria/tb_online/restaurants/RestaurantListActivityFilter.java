/*
 * Shows a paged restaurant list for one of four sources chosen from the launching Intent: an area
 * key, a cuisine name, a brand, or the current city and zone. onCreate resets shared filter state
 * in SessionData, builds the right-hand filter drawer rows and sends the first request for the
 * source. returnRestaurantList receives each loaded list, binds it and installs a scroll listener
 * that fetches further pages through RestaurantListManagerLazyLoad, moving the offset by 20 each
 * time. Drawer taps only record choices in fields and SessionData; Apply turns them into a sort
 * code, delivery limit, cuisine string or area and refetches from offset 0, while Clear resets
 * them and refetches.
 */
package com.selreria.tb_online.restaurants;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SubMenu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selreria.tb_online.BO.RestaurantBrandsListManager;
import com.selreria.tb_online.BO.RestaurantListManagerLazyLoad;
import com.selreria.tb_online.BO.RestaurantSearchManager;
import com.selreria.tb_online.BO.RestaurantSearchManagerAreaKey;
import com.selreria.tb_online.R;
import com.selreria.tb_online.checkout.OrderSummaryActivity;
import com.selreria.tb_online.customization.Fonts;
import com.selreria.tb_online.model.Area;
import com.selreria.tb_online.model.Cuisine;
import com.selreria.tb_online.model.Order;
import com.selreria.tb_online.model.RecentAddress;
import com.selreria.tb_online.restaurantdetails.DetailRestaurantNavigationActivity;
import com.selreria.tb_online.session.SessionData;
import com.selreria.tb_online.transport.ServerURLs;
import com.selreria.tb_online.utility.Constants;
import com.selreria.tb_online.utility.CustomDialogBuilder;
import com.selreria.tb_online.utility.CustomizedListAdapter_BrandList;
import com.selreria.tb_online.utility.CustomizedListAdapter_RestaurantList;
import com.selreria.tb_online.utility.FilterAdapter;
import com.selreria.tb_online.utils.FIlter_Items;
import com.selreria.tb_online.utils.LoadingInterfaceForLazy;

import java.net.URLEncoder;
import java.util.ArrayList;

public class RestaurantListActivityFilter extends Activity
{
	ActionBar	actionBar;	
	/**
	 * cuisineOrArea is "Cuisine" only when the screen opened for a cuisine name, else "Area"; it
	 * decides whether Apply reads ticked rows as cuisine titles joined with commas or as one area.
	 */
	String cuisineName,cuisineOrArea;
	View		addView;
	private ActionBarDrawerToggle mDrawerToggle;
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	RelativeLayout mDrawerLinear,drawerfirst;
	private String[] mPlanetTitles;
	
	/**
	 * BrandCall extra; when it is set and neither an area key nor a cuisine name is, the list
	 * shows brands with no paging, and Apply and Clear send no request.
	 */
	String brandCall;
	
	CustomizedListAdapter_BrandList brandBinderData;
	
	int density;
	DisplayMetrics metrics;
	/**
	 * RestrauntList 
	 * **/
	
	
	ListView					list_view;
	RestaurantSearchManager rsm;
	RestaurantSearchManagerAreaKey rsmak;
	RestaurantBrandsListManager rblm;
	CustomizedListAdapter_RestaurantList restaurantBinderData;

	
	ArrayList<RestaurantItem>	restaurantList;
	 /**
	  * Rows from the end of the list at which an idle scroll asks for the next page: with 40 rows
	  * loaded, a last visible position of 30 or more triggers.
	  */
	 int								threshold	= 10;
	 
	boolean flagRecent=false;
	boolean flagDrawerOpenClose=false;
 /**
  * Start offset of the next page request; Apply and Clear reset it to 0, and each page request
  * adds 20 before building its URL, so the first extra page asks for offset 20.
  */
 private int								offset		= 0;		
 ProgressBar prgCuisineArea;
 private int								cntFilter= 0;
	/**
	 * AreaKey extra parsed as an int; stays 0 outside area mode and fills the area segment of
	 * area-mode requests.
	 */
	int								areakey		= 0;
 
	private ListView						mList;
	
	/**Filter Section and SubSection**/
	FilterSectionItem fiterItem;
	
	
	TextView orderCartCount,orderCartCountRest;
	TextView						orderCartText,orderCartTextRest;
	View mDrawer1;  
	String areaKey=null;
	 private Area area;
	
	 RecentAddress recent;
	private String recentData=null;
	Button btnTakeAway,btnHomeDelivery;
	
	
	boolean keyboardflag=false;
	
	  View viewCart,viewCartRest; 
	  
	  

	  private String actionbarTitle;

	
	  String cuisine_area;

	  private TextView txtTitle;

		/**
		 * Set by the lazy-load callback to the flag it reports and cleared when the next page
		 * request goes out; after the first page trigger, the scroll listeners send another page
		 * only while it is true.
		 */
		private boolean							localflagRecieved	= false;

		SharedPreferences.Editor	prefsEditor;
		
		
		
	  /**
	   * Passed to every RestaurantListManagerLazyLoad task. load() moves to the UI thread because
	   * the list adapter and the paging fields are used there, refreshes images from the current
	   * offset, then stores the reported flag and zeroes recentCNTInside so the next scroll
	   * trigger may send one more page.
	   */
	  LoadingInterfaceForLazy lazyLoadingInterface= new LoadingInterfaceForLazy()
	  
	  {

			@Override
			  public void load(final boolean flag)
			  {
				  
				  runOnUiThread( new Runnable()
								 {	public void run(){
									 
									 if(brandCall ==null)
									 {
										 
										 
								        // Brand lists use brandBinderData and leave restaurantBinderData null,
								        // so they are skipped here.
								        restaurantBinderData.getImages(offset);
										// Both notifications make the ListView rebind its rows
										// from the adapter.
										restaurantBinderData.notifyDataSetChanged();
										restaurantBinderData.notifyDataSetInvalidated();
									 }
									
									 localflagRecieved=flag;
									 recentCNTInside=0;
									 Log.d("Flag Recieved", ""+localflagRecieved	 );
								 }
									 
								 });
				  
			  }

			};
	private int								sortcode;
	/**
	 * Sort choices are kept in two parallel sets, the sortCode*Flag fields and nameL, localDTime
	 * and localDilMin; drawer taps set both, and Apply picks a code from the first set and then
	 * lets the second override it.
	 */
	private boolean sortCodeNameFlag= false;
	public SharedPreferences mPrefs;
	private boolean sortCodeDTimeFlag=false;
	private boolean sortCodeDMinFlag=false;
	/**
	 * Delivery limit choices are likewise kept twice, as deliveryMinFlag* and localmin*; Apply
	 * maps either set to the limit string.
	 */
	private boolean deliveryMinFlag100=false;
	private boolean deliveryMinFlag250=false;
	private boolean localmin250=false;
	private boolean localmin100=false;
	private boolean localmin500=false;
	private boolean deliveryMinFlag500=false;
	/**
	 * Last page URL built by a scroll listener.
	 */
	private String	URL;
	private boolean nameL=false;
	private boolean localDTime=false;
	private boolean localDilMin=false;
	
	/**
	 * Counts page triggers since the last lazy-load callback; only the first one after each
	 * callback sends a request.
	 */
	private int recentCNTInside=0;
	/**
	 * Counts scroll triggers since the last Apply or Clear. Only the first trigger sends a request
	 * on its own.
	 */
	private int recentCNT=0;
	/**
	 * Submenu used as the filter button; it stays null until onCreateOptionsMenu runs, which is
	 * why Apply checks it before changing the icon.
	 */
	SubMenu		filter;
	MenuItem	subFilter;

	/**
	 * Source label passed to CustomizedListAdapter_RestaurantList; returnRestaurantList sets it to
	 * "Area" or "Cuisine" for those sources.
	 */
	private String	calledFor;
	View		listView;
	
	/**
	 * Total restaurant count taken from the first loaded item and shown in the title.
	 */
	private int	count;
	
	
	private void selectItem(int position)
	{
		Bundle args = new Bundle();
	}

	/**
	 * Reads the source extras, resets filter state and builds the UI through initiallisation, then
	 * sends the first request for the source. initiallisation must run before the drawer calls
	 * below, because it assigns mDrawerLayout, mDrawerList and adapter.
	 */
	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.navigation_drawer);
		
		
		//Portrait only
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		

		//Get data from Intent	
		
Intent reciever=getIntent();
// getExtras() must be non-null, so the launching Intent needs at least one extra; a missing key
// gives null, which moves the choice to the next source in the chain below.
areaKey=reciever.getExtras().getString("AreaKey");
cuisineName=reciever.getExtras().getString("CuisineName");
 brandCall=reciever.getExtras().getString("BrandCall");

		
// Set here, again in onStart and in both drawer buttons, so it names this screen whenever a
// request goes out.
Constants.currentActivity=this;
// SharedPreffrences
mPrefs = getSharedPreferences("RecentAddress", MODE_PRIVATE);
// One editor is kept for the activity's life; addRecentAddress writes through it.
prefsEditor = mPrefs.edit();

//find out density of device
metrics = new DisplayMetrics();
Display display = getWindowManager().getDefaultDisplay();
display.getMetrics(metrics);
density=metrics.densityDpi;

//initialsation
initiallisation();


mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
mDrawerLayout.setAlpha((float) 0.80);

//Navigation Drawer List
mDrawerList.setAdapter(this.adapter);
mDrawerList.setOnItemClickListener(new DrawerItemClickListener());



//Initialse list and Objects to manage rest api
restaurantList = new ArrayList<RestaurantItem>();
rsm = new RestaurantSearchManager();
rsmak=new RestaurantSearchManagerAreaKey();


/**
 * areakey!=null 		:: center to area                restaurant list is getting by areakey
 * cuisinename!=null :: Restaurant list from Cuisine               resttaurant list is get by cuisine name  
 * Else 							 :: Restaurant list from city             which is default condition restaurant getting by default.
 */
//Call for list.
if(areaKey!=null)
{
	cuisineOrArea="Area";
	// Integer.parseInt throws NumberFormatException if the extra is not a decimal number; "12"
	// gives 12.
	areakey=Integer.parseInt(areaKey);
	// isPureVeg and isOnlinePay still hold their field defaults "0" here, since field initialisers
	// run before onCreate, and offset is 0, so this asks for the first page.
	rsmak.getAllRestaurantListAreaKey(SessionData.currentCityKey,areakey, SessionData.ordeType,SessionData.sortCode,SessionData.requestLimit,offset,SessionData.lati,SessionData.longi,SessionData.search,SessionData.cuisine,SessionData.dilveryMin,isPureVeg,isOnlinePay);	
	
}

else if(cuisineName!=null )
{
	cuisineOrArea="Cuisine";
	// The cuisine name goes into SessionData.cuisine and is also passed directly; area 0 is the
	// same key Apply sends for the "All" area row.
	SessionData.cuisine=cuisineName;
	rsmak.getAllRestaurantListAreaKey(SessionData.currentCityKey,0, SessionData.ordeType,SessionData.sortCode,SessionData.requestLimit,offset,SessionData.lati,SessionData.longi,SessionData.search,cuisineName,SessionData.dilveryMin,isPureVeg,isOnlinePay);
}


else if(brandCall!=null)
{
	
	cuisineOrArea="Area";
	rblm=new RestaurantBrandsListManager();
	// selectedBrandKey must be a decimal string for parseInt; the brand request ignores the
	// drawer's order type and option state.
	rblm.getAllBrands(Integer.parseInt(SessionData.selectedBrandKey),SessionData.currentCity.key,0, 0, SessionData.requestLimit, offset, SessionData.lati, SessionData.longi, SessionData.search,SessionData.cuisine, SessionData.dilveryMin, SessionData.isPureVeg, 0);
	
}

else
{
	cuisineOrArea="Area";
	// SessionData.selectedZone must be non-null for the city list; deliveryMin is still "0" at
	// this point.
	rsm.getAllRestaurantList(SessionData.currentCityKey,SessionData.selectedZone.key, SessionData.ordeType,SessionData.sortCode,SessionData.requestLimit,offset,SessionData.lati,SessionData.longi,SessionData.search,SessionData.cuisine,deliveryMin,isPureVeg,isOnlinePay);
}

/**
 * Functionality of drawer and filter button 
 * 
 * **/

mDrawerToggle = new ActionBarDrawerToggle(
           this,                  
          mDrawerLayout,         
          R.drawable.drawer_shadow,  
          R.string.drawer_open,  
          R.string.drawer_close  
          ) {

       @Override
       public void onDrawerClosed(View view)
       {

           
              // Cleared on close so taps on the restaurant list open restaurants again.
              flagDrawerOpenClose=false;
       }

       @Override
       public void onDrawerOpened(View drawerView)
       {

              // Set while open so the restaurant list ignores taps behind the drawer.
              flagDrawerOpenClose=true;
              

              // Raises the drawer layout above its siblings so the open drawer draws on top.
              mDrawerLayout.bringToFront();
       }
};

// Replaces the DrawerItemClickListener set above, since a ListView holds one item click listener,
// so every filter row tap lands here. It first toggles the row by its fixed position from
// generateItems (1-3 sort, 5 Pure Veg, 7 Online Payment, 9-11 delivery limit, 13 onward cuisines
// or areas), then reads the row back and updates the fields Apply uses.
mDrawerList.setOnItemClickListener(new OnItemClickListener()
{
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		SessionData.flagRestro=true;
		FIlter_Items filterItem=items.get(position);
		// Header rows are skipped.
		if(!filterItem.isSection())	
		{
				
			if (items.get(position).isItem())
			{
				SessionData.flagPos = position;
				FilterSubSectionedItems ei=(FilterSubSectionedItems)items.get(position);
				
				// Sort rows act as one group tracked by adapter.frstBlock: tapping an unticked row
				// other than the remembered one ticks it and remembers it; any other tap unticks
				// it and resets the marker to 0. Example: tapping Name (1) sets frstBlock to 1,
				// tapping Name again sets it to 0, and tapping Delivery Time (2) after Name sets
				// it to 2.
				if(position==1 || position==2 || position==3  )
				{
					if(adapter.frstBlock!=position  && ei.flag==false){
						adapter.chageData(position, true);
						adapter.frstBlock=position;
					}
					else{	adapter.chageData(position, false);
					adapter.frstBlock=0;
					}
					
				}
			
				else if(position==5  )
				{
					// Pure Veg toggles freely; the remembered sort row is passed again with true
					// on every tap so the sort choice stays ticked.
					if(ei.flag==false)
					{ adapter.chageData(position, true);
				    adapter.chageData(adapter.frstBlock, true);
					}
					else
					{	adapter.chageData(position, false);
					adapter.chageData(adapter.frstBlock, true);
					}
					
					
					
				}
				
				else if(position==7)
				{
					// Online Payment toggles freely and belongs to no group.
					if(ei.flag==false){ adapter.chageData(position, true);}
					else{	adapter.chageData(position, false);}
					
					
				}
				else if(position==9||position==10||position==11){
				
				// Delivery limit rows 9-11 form a second group tracked by adapter.secBlock, with
				// the same rules as the sort rows.
				if(adapter.secBlock!=position && ei.flag==false){
					adapter.chageData(position, true);
					adapter.secBlock=position;
				}
				else{	adapter.chageData(position, false);
				adapter.secBlock=0;
				}
				}
				
				else if(position>=12)
				{
					// In area mode, cuisine rows toggle independently so several can be chosen,
					// and the remembered sort row is passed again as ticked.
					if(cuisineOrArea.equals("Area")){
						if(ei.flag==false){ 
							adapter.chageData(position, true);
						adapter.chageData(adapter.frstBlock, true);
						}
							else if(position==1|| position==2 ||position==3 ||position== 9||position==10|| position==11)
							{}
							else
							{
								
							adapter.chageData(position, false);adapter.chageData(adapter.frstBlock, true);}
							
					}
					else 
					{
						if(cuisineName!=null)
						{
						
					 // In cuisine mode, area rows form a third group tracked by adapter.thrdBlock,
					 // following the same rules as the sort rows.
					 if(adapter.thrdBlock!=position && ei.flag==false)
					 {
						 adapter.chageData(position, true);
						 adapter.thrdBlock=position;
					 }
					 else{
						 if(position==1|| position==2 || position==3 ){}
						 else{adapter.chageData(position, false);adapter.thrdBlock=0;}
					 }
						
					}
				}
					
					}
				
				if(items.get(position).isItem()){
				
				// The row is read again after the toggle; the branches below act on its current
				// flag.
				ei=(FilterSubSectionedItems)items.get(position);
					
				// For a ticked row the title decides which fields change. The ifs are independent,
				// so one tap both sets its own flags and runs the else branches that clear others.
				if(ei.flag==true && ei!=null)
					{
					Log.d("PositionsTrue:-)))))",ei.title+"-"+ei.flag);
					if(ei.title.equalsIgnoreCase("Pure Veg"))
					{
							if(ei.flag==true)
							{ Log.d("IF PositionsTrue:-)))))",ei.title+"-"+ei.flag);
								isPureVeg="1";}
							
					}
					if(ei.title.equalsIgnoreCase("Online Payment"))
					{
						if(ei.flag==true){isOnlinePay="1";}
								}
					
					// A sort tap leaves only its own local flag true among nameL, localDTime and
					// localDilMin, so Apply sees a single local sort.
					if(ei.title.equalsIgnoreCase("Name"))
					{
				
							sortCodeNameFlag=true;	nameL=true;localDTime=false;localDilMin=false;
					}
					// Only another sort row moves the sort; ticking an option or a cuisine keeps it.
					else if(position<=3)
					{
						sortCodeNameFlag=false;	nameL=false;
					}
						
					if(ei.title.equalsIgnoreCase("Delivery Time"))
					{localDTime=true; nameL=false;localDilMin=false;
						sortCodeDTimeFlag=true;}
					else if(position<=3){localDTime=false;
						sortCodeDTimeFlag=false;}
					
					if(ei.title.equalsIgnoreCase("Delivery Minimum"))
					{
						sortCodeDMinFlag=true;localDilMin=true;	 nameL=false;	localDTime=false;	}
					else{
						sortCodeDMinFlag=false;
					}
					
					
					// Ticking a limit row writes its value to deliveryMin and
					// SessionData.dilveryMin (Less than 250 gives "250"), and the else branches
					// clear the flags of the other two limits.
					if(ei.title.equalsIgnoreCase("Less than 100"))
					{
						deliveryMinFlag100=true;deliveryMin="100";localmin100=true;SessionData.dilveryMin="100";}
					else{
						deliveryMinFlag100=false;localmin100=false;}
				
					if(ei.title.equalsIgnoreCase("Less than 250"))
					{
						deliveryMinFlag250=true;localmin250=true;deliveryMin="250";SessionData.dilveryMin="250";}
					else
					{
						deliveryMinFlag250=false;localmin250=false;
					}
					if(ei.title.equalsIgnoreCase("Less than 500"))
					{
						deliveryMinFlag500= true;localmin500=true;deliveryMin="500";SessionData.dilveryMin="500";}
					else
					{
						deliveryMinFlag500=false;
						localmin500=false;
					}
					
				}	
				
				else
				{
					// An unticked row resets only the fields tied to its own title: limits go back
					// to "0", Pure Veg and Online Payment to "0", and sort flags to false.
					if(ei.title.equalsIgnoreCase("Pure Veg") && ei.flag==false)
					{Log.d("Else PositionsTrue:-)))))",ei.title+"-"+ei.flag);
						isPureVeg="0";
					}
					if(ei.title.equalsIgnoreCase("Online Payment") && ei.flag==false)
					{
						
						isOnlinePay="0";	
					}
					
					if(ei.title.equalsIgnoreCase("Less than 100") && ei.flag==false)
					{
						deliveryMinFlag100=false;localmin100=false;deliveryMin="0";SessionData.dilveryMin=deliveryMin;
					}
					if(ei.title.equalsIgnoreCase("Less than 250") && ei.flag==false)
					{
						deliveryMinFlag250=false;localmin250=false;deliveryMin="0";SessionData.dilveryMin=deliveryMin;
					}
					if(ei.title.equalsIgnoreCase("Less than 500") && ei.flag==false)
					{
						deliveryMinFlag500=false;localmin500=false;deliveryMin="0";SessionData.dilveryMin=deliveryMin;
					}	
					if(ei.title.equalsIgnoreCase("Name") && ei.flag==false)
					{
						sortCodeNameFlag=false;nameL=false;
					}
					if(ei.title.equalsIgnoreCase("Delivery Time") && ei.flag==false)
					{
						sortCodeDTimeFlag=false;localDTime=false;
					}
					if(ei.title.equalsIgnoreCase("Delivery Minimum") && ei.flag==false)
					{
						sortCodeDMinFlag=false;localDilMin=false;
					}	
					
				}
				}
				
			// Redraw the drawer so the new ticks show.
			adapter.notifyDataSetChanged();
			adapter.notifyDataSetInvalidated();
			}
		}
		
		
	
	}
});

// The toggle receives the drawer's open and close events through this listener.
mDrawerLayout.setDrawerListener(mDrawerToggle);
// Close this drawer by default
mDrawerLayout.closeDrawer(mDrawerLinear);


if (savedInstanceState == null)
{
	selectItem(0);
}
		
	}
	/**
	 * Fills items, the rows FilterAdapter shows, in a fixed order that the tap handler relies on
	 * by position: header 0, sort rows 1-3, header 4, Pure Veg 5, header 6, Online Payment 7,
	 * header 8, limit rows 9-11, header 12, then one row per cuisine or area from SessionData. It
	 * must run before the FilterAdapter is built over items.
	 */
	public void generateItems()
	{
		Log.d("Test","items");
		fiterItem=new FilterSectionItem("Sort By");
		fiterItem.title="SortBy";
		items.add(new FilterSectionItem("Sort By"));
		items.add(new FilterSubSectionedItems("Name",false, 0));
		subItem=new FilterSubSectionedItems("Name",false, 0);
		subItem.title="Name";
		subSectionedItemlist.add(subItem);
		items.add(new FilterSubSectionedItems("Delivery Time",false, 0));
		sectioneItemslist.add(fiterItem);
		subItem=new FilterSubSectionedItems("Delivery Time",false, 0);
		subItem.title="Delivery Time";
		subSectionedItemlist.add(subItem);
		items.add(new FilterSubSectionedItems("Delivery Minimum",false, 0));
		subItem=new FilterSubSectionedItems("Delivery Minimum",false, 0);
		subItem.title="Delivery Minimum";
		subSectionedItemlist.add(subItem);
		
		fiterItem=new FilterSectionItem("Additional Options");
		fiterItem.title="Additional Options";
		items.add(new FilterSectionItem("Additional Options"));
		sectioneItemslist.add(fiterItem);
		items.add(new FilterSubSectionedItems("Pure Veg",false, 0));
		subItem.title="Pure Veg";
		subItem=new FilterSubSectionedItems("Pure Veg",false, 0);
		subSectionedItemlist.add(subItem);
		
		fiterItem=new FilterSectionItem("Online Payment");
		fiterItem.title="Online Payment";
		items.add(new FilterSectionItem("Online Payment"));
		items.add(new FilterSubSectionedItems("Online Payment",false, 0));
		sectioneItemslist.add(fiterItem);
		subItem=new FilterSubSectionedItems("OnlinePayment",false, 0);
		subItem.title="OnlinePayment";
		subSectionedItemlist.add(subItem);
		
		fiterItem=new FilterSectionItem("Delivery Min");
		fiterItem.title="Delivery Min";
		items.add(new FilterSectionItem("Delivery Min"));
		
		items.add(new FilterSubSectionedItems("Less than 100",false, 0));
		subItem.title="Less than 100";subItem=new FilterSubSectionedItems("Less than 100",false, 0);	
		subSectionedItemlist.add(subItem);
		
		items.add(new FilterSubSectionedItems("Less than 250",false, 0));
		subItem=new FilterSubSectionedItems("Less than 250",false, 0);		
		subItem.title="Less than 250";
		subSectionedItemlist.add(subItem);
		items.add(new FilterSubSectionedItems("Less than 500",false, 0));
		subItem=new FilterSubSectionedItems("Less than 500",false, 0);		
		subItem.title="Less than 500";
		subSectionedItemlist.add(subItem);
		
		
		
		// An area list offers cuisines to filter by, a cuisine list offers areas, and any other
		// source offers cuisines.
		if(areaKey!=null)
		{
			fiterItem=new FilterSectionItem("Cuisine");
			 cuisine_area="Cuisine";
			fiterItem.title="Cuisines";
			items.add(new FilterSectionItem("Cuisine"));
			returnCuisineAreaList(SessionData.cuisineList);
			
			
		}
		else if(cuisineName!=null)
		{
			fiterItem=new FilterSectionItem("Area");
			
			fiterItem.title="Cuisines";
			items.add(new FilterSectionItem("Area"));
			// returnAreaList adds nothing when SessionData.areaListForCuisine is null, leaving the
			// Area header with no rows.
			returnAreaList(SessionData.areaListForCuisine);
			
			cuisine_area="Area";
		}
		else
		{
		fiterItem=new FilterSectionItem("Cuisines");
		cuisine_area="Cuisine";
		fiterItem.title="Cuisines";
		items.add(new FilterSectionItem("Cuisines"));
		returnCuisineAreaList(SessionData.cuisineList);
		
		}
	}
	/**
	 * Builds the screen in an order that matters: resets shared filter state, adds the list
	 * fragment, sets up the custom action bar title, builds the drawer rows and adapter, then
	 * finds the drawer views and wires the delivery, Apply and Clear buttons.
	 */
	public void initiallisation()
	{
		
		// The drawer opens empty, so the list opens without a previous visit's search, limit, sort
		// or ticks.
		SessionData.cuisine="";
		SessionData.search="";
		SessionData.dilveryMin="0";
		SessionData.sortCode=1;
		// These markers are static in FilterAdapter, so adapter.frstBlock and the others elsewhere
		// read these same fields.
		FilterAdapter.frstBlock=0; FilterAdapter.secBlock=0; FilterAdapter.thrdBlock=0;
		
		// Insert the fragment by replacing any existing fragment
		Fragment fragment = new RestaurantListFragment();
		FragmentManager fragmentManager = getFragmentManager();
		// commit() is asynchronous, so list_view is assigned only once the fragment's view is
		// created, after this method returns.
		fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
		
		
		//Actionbar Initialisation
		actionBar=getActionBar();
		addView = getLayoutInflater().inflate(R.layout.actionbatitle, null);
		actionBar.setCustomView(addView);
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F7F5F2")));
		txtTitle=(TextView)addView.findViewById(R.id.actionBarTitle);
		
		Fonts.setFontTextView(txtTitle);
		
		
		Display displayparm = getWindowManager().getDefaultDisplay();
		int width = displayparm.getWidth();
		int Height = displayparm.getHeight();
		// Set Actounbar Title padding
		
		int	screenSize=	getResources().getConfiguration().screenLayout &Configuration.SCREENLAYOUT_SIZE_MASK;
		// Title padding is in pixels and depends on the screen size class and raw display size: a
		// normal screen of 720 by 1280 gets 150 left and 20 top, one of 720 by 1200 gets 160 and
		// 20, smaller ones 80 and 15; large screens get 120 left, and other size classes keep the
		// layout padding.
		if (screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE)
		{
			txtTitle.setPadding(120, 0, 0, 0);
		}
		
		else if (screenSize == Configuration.SCREENLAYOUT_SIZE_NORMAL)
		{
			if(width>=720 && Height>=1280)
			{
			txtTitle.setPadding(150, 20, 0, 0);
			}
			else if(width >=720 && Height >= 1100)
			{txtTitle.setPadding(160, 20, 0, 0);}
			else {
			txtTitle.setPadding(80, 15, 0, 0);
			}
		
		}
		
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		
		// The up arrow, drawn with ico_back, sends taps to onOptionsItemSelected, which goes back.
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		actionBar.setIcon(R.drawable.ico_back);
		
		generateItems();
		
		if(areaKey==null && cuisineName!=null )
		{
			cuisineOrArea="Cuisine";
		
		}
		else
		{
			cuisineOrArea="Area";
		}
		// cuisineOrArea is chosen before the adapter is built because it is passed to it.
		adapter = new FilterAdapter(this,cuisineOrArea,items);	
		
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerLinear= (RelativeLayout) findViewById(R.id.drawer_view);	
		mDrawer1= findViewById(R.id.drawer_view);
		drawerfirst=(RelativeLayout)findViewById(R.id.drawerFirstRow);		
		mDrawerList = (ListView) findViewById(R.id.right_drawer);
		btnHomeDelivery=(Button)findViewById(R.id.btn_Home);
		btnTakeAway=(Button)findViewById(R.id.btn_Take);
		
		
		edtSearch=(EditText)findViewById(R.id.edt_FilterSearchtext);
		
		// Both click and touch mark keyboardflag so Apply, Clear, the filter button and back know
		// the keyboard may be up; returning false lets the EditText still handle the touch and
		// take focus.
		edtSearch.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				keyboardflag=true;
				
			}
		});
		
		
		edtSearch.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				keyboardflag=true;
				
				return false;
			}
		});
		
		// Home delivery and takeaway only set SessionData.ordeType (0 or 1) and the button look;
		// the list changes when Apply sends a request that reads it.
		btnHomeDelivery.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				btnHomeDelivery.setBackgroundResource(R.drawable.button_left_cornor_red_filter);
				btnHomeDelivery.setTextColor(Color.WHITE);
				SessionData.ordeType=0;
				btnTakeAway.setBackgroundResource(R.drawable.button_right_cornor_grey_filter);
				btnTakeAway.setTextColor(Color.WHITE);
				homeDeliveryFlag=true;
				takAwayFlag=false;
			}
		});
		btnTakeAway.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				flagDrawer=true;
				btnTakeAway.setBackgroundResource(R.drawable.button_right_corner_red_filter);
				SessionData.ordeType=1;
				btnTakeAway.setTextColor(Color.WHITE);
				btnHomeDelivery.setBackgroundResource(R.drawable.button_left_corner_grey_filter);
				btnHomeDelivery.setTextColor(Color.WHITE);
				homeDeliveryFlag=false;
				takAwayFlag=true;
				
			}
		});
		
		btnApply=(Button)findViewById(R.id.btn_Apply);
		btnClear=(Button)findViewById(R.id.btn_Clear);
		Fonts.setFontButton(btnApply);
		Fonts.setFontButton(btnClear);
		// Turns the drawer state into request parameters and refetches from offset 0. The steps
		// run in order: hide the keyboard, reset paging and area, rebuild SessionData.cuisine or
		// area from ticked rows, set the limit, set the sort code, then send the request for the
		// current source.
		btnApply.setOnClickListener(new OnClickListener() {

			
			@Override
			public void onClick(View v) {
				if(keyboardflag){
					keyBoardHide();
					keyboardflag=false;
					
					}
				if(SessionData.ordeType==0)
				{}
				else if(SessionData.ordeType==1)
					if( SessionData.order!=null)
					{Order.orderType=1;} 
				// Pending image loads of the old list are cancelled before the list is replaced.
				if(restaurantBinderData!=null){
					restaurantBinderData.cancelAllImageCalls();}
				Constants.currentActivity=RestaurantListActivityFilter.this;
				// The loop below tests trim().length(), so this single space counts as empty.
				SessionData.cuisine=" ";
			
				filterSearchText=edtSearch.getText().toString();
				  // Paging restarts at offset 0 with both trigger counters at zero, so the first
				  // scroll near the end of the new list sends a page.
				  offset		= 0;
				recentCNT=0;
				 recentCNTInside=0;
				 localflagRecieved=false;
				 area=null;
				
				  SessionData.search=filterSearchText;
				   FIlter_Items filterItem;
					 
				
				  // Rows are visited in list order, so option rows (1-11) come before cuisine
				  // rows. In area mode each ticked title replaces an option title left in
				  // SessionData.cuisine, or is appended after a comma. Example: with Name, Pure
				  // Veg and two cuisines ticked, the value goes "Name", "Pure Veg", "A", then
				  // "A,B". A lone option title left at the end is removed by asignCuisineBlank.
				  for(int i=0;i<items.size();i++)
				  {
					  filterItem=items.get(i);
					  if(filterItem.isItem())
					  {
						  FilterSubSectionedItems ei=(FilterSubSectionedItems)items.get(i);
						  if(ei.flag==true){
							  
							  flagDrawer=true;
							  
							  if(SessionData.cuisine.equalsIgnoreCase("Name") || SessionData.cuisine.equalsIgnoreCase("Delivery Minimum") || SessionData.cuisine.equalsIgnoreCase("Delivery Time")|| SessionData.cuisine.equalsIgnoreCase("Pure Veg")|| SessionData.cuisine.equalsIgnoreCase("Online Payment")||SessionData.cuisine.equalsIgnoreCase("Less than 100")|| SessionData.cuisine.equalsIgnoreCase("Less than 250")|| SessionData.cuisine.equalsIgnoreCase("Less than 500"))
							  {
									SessionData.cuisine=""; 
								  
							  }
							  if(cuisineOrArea.equalsIgnoreCase("Area"))
						  { 
							  if(SessionData.cuisine.trim().length()==0)
							  {
								  SessionData.cuisine=ei.title;
							  
							  } else {SessionData.cuisine=SessionData.cuisine+","+ei.title;}
							  Log.d("Selected Cuisines Are", "---->"+SessionData.cuisine);
						  }
						  else if(cuisineOrArea.equalsIgnoreCase("Cuisine"))
						  {
							  // In cuisine mode each ticked row builds a new Area from its title
							  // and areaKey, so the last ticked row wins; the "All" row is sent
							  // with key 0.
							  area= new Area();
							  area.name=ei.title;
							  area.key=ei.areaKey;
							  if(area.name.equalsIgnoreCase("All")){area.key=0;}
						  }
							  
							  }
						  }
				  }
				  
				  // Two chains map the limit flags to the DeliveryMin string and
				  // SessionData.dilveryMin; both give "100", "250" or "500" for the same choice,
				  // and with no flag set the earlier value stays.
				  if(deliveryMinFlag100)
				  {
					  flagDrawer=true;
					  Log.d("Sort Code Is Insisde ApplyDelivery", ""+deliveryMin);
					  deliveryMin="100";
					  SessionData.dilveryMin=deliveryMin;
				  }
				  else if(deliveryMinFlag250)
				  {
					  flagDrawer=true;
					  Log.d("Sort Code Is Insisde ApplyDelivery", ""+deliveryMin);
					  deliveryMin="250";
					  SessionData.dilveryMin=deliveryMin;
				  }
				  else if(deliveryMinFlag500)
				  {
					  flagDrawer=true;
					  Log.d("Sort Code Is Insisde ApplyDelivery", ""+deliveryMin);
					  deliveryMin="500"; 
					  SessionData.dilveryMin=deliveryMin;
				  }
				  if(localmin100)
				  {
					  flagDrawer=true;
					  Log.d("Sort Code Is Insisde ApplyDelivery", ""+deliveryMin);
					  deliveryMin="100";
					  SessionData.dilveryMin=deliveryMin;
				  }
				  else if(localmin250)
				  {
					  flagDrawer=true;
					  Log.d("Sort Code Is Insisde ApplyDelivery", ""+deliveryMin);
					  deliveryMin="250";
					  SessionData.dilveryMin=deliveryMin;
				  }
				  
				  else if(localmin500)
				  {
					  flagDrawer=true;
					  Log.d("Sort Code Is Insisde ApplyDelivery", ""+deliveryMin);
					  deliveryMin="500";SessionData.dilveryMin=deliveryMin;
				  }
				 
				 // Sort codes are Name 0, Delivery Minimum 5, Delivery Time 6 and none 3. The
				 // checks after this chain override it from the local flags, the last true one
				 // winning, so with nameL set the code is 0 whatever the chain chose.
				 if(sortCodeNameFlag)
				 {
					SessionData.sortCode=0;	 
					flagDrawer=true;
				 }
				 else if(sortCodeDTimeFlag)
				 {
					 SessionData.sortCode=6;
					 flagDrawer=true;
				 }
				 else if(sortCodeDMinFlag)
				 {
					 SessionData.sortCode=5;
					 flagDrawer=true;
				 }
				 else if(sortCodeNameFlag==false && sortCodeDTimeFlag==false&&sortCodeDMinFlag==false)
				 {
					 SessionData.sortCode=3;
				 }
				 else{
					 SessionData.sortCode=3;
				 }
			
				 
				 if(localDilMin)
				 {
					 
					 SessionData.sortCode=5;
						flagDrawer=true;
				 }
				 if(localDTime)
				 {
					 
					 SessionData.sortCode=6;
						flagDrawer=true;
				 }
				 if(nameL)
				 {
					 SessionData.sortCode=0; 
				 }
				 
				 // Requests by source: cuisine mode sends the chosen area key (0 if none) with
				 // cuisineName as the cuisine; the city list clears the shared list first; area
				 // mode sends areakey with the rebuilt cuisine string. A brand list sends nothing.
				 if(areaKey==null)
				 {
					 if(cuisineName!=null )	
					 {	
						 asignCuisineBlank();
						 flagDrawer=true;
						 
						 
						 if(area!=null){
							 rsmak.getAllRestaurantListAreaKey(SessionData.currentCityKey,area.key, SessionData.ordeType,SessionData.sortCode,SessionData.requestLimit,offset,SessionData.lati,SessionData.longi,SessionData.search,cuisineName,SessionData.dilveryMin,isPureVeg,isOnlinePay);
							 restaurantBinderData.notifyDataSetChanged();
						 }
						 else{
							 rsmak.getAllRestaurantListAreaKey(SessionData.currentCityKey,0, SessionData.ordeType,SessionData.sortCode,SessionData.requestLimit,offset,SessionData.lati,SessionData.longi,SessionData.search,cuisineName,SessionData.dilveryMin,isPureVeg,isOnlinePay);
							 restaurantBinderData.notifyDataSetChanged();
						 }
					 }
					 
					 else if(brandCall==null)
					 {
					  offset		= 0;
					  // The shared list is emptied and the adapter notified before the request, so
					  // the old rows disappear while the new page loads.
					  SessionData.restaurantList.clear();
					  asignCuisineBlank();
							restaurantBinderData.notifyDataSetChanged();
					  rsm.getAllRestaurantList(SessionData.currentCityKey,SessionData.selectedZone.key, SessionData.ordeType,SessionData.sortCode,SessionData.requestLimit,offset,SessionData.lati,SessionData.longi,SessionData.search,SessionData.cuisine,deliveryMin,isPureVeg,isOnlinePay);
					 }
				 }
				 else
				 {
					 asignCuisineBlank();
					 rsmak.getAllRestaurantListAreaKey(SessionData.currentCityKey,areakey, SessionData.ordeType,SessionData.sortCode,SessionData.requestLimit,offset,SessionData.lati,SessionData.longi,SessionData.search,SessionData.cuisine,deliveryMin,isPureVeg,isOnlinePay);
				 }
				 
				 // flagDrawer marks that some filter is in force, so the filter button shows the
				 // selected icon.
				 if(flagDrawer)
				 {
					 if(filter!=null){
				 filter.setIcon(R.drawable.filter_select);
					 }
				 }
			}
		});
		
		
		// Returns every filter to its start: closes the drawer, resets the adapter markers and
		// ticks, search text, limit, options, delivery buttons and all sort and limit flags, then
		// refetches the first page for area, cuisine or city sources.
		btnClear.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Constants.currentActivity=RestaurantListActivityFilter.this;
			
				mDrawerLayout.closeDrawers();
				 SessionData.ordeType=0;
				 
				 adapter.frstBlock=0;
				 adapter.secBlock=0;
				 adapter.thrdBlock=0;
				 
			
				 edtSearch.setText("");
				 adapter.clearAll();
				 deliveryMin="0";
				  SessionData.dilveryMin=deliveryMin;
				filterSearchText="";
				 isPureVeg="0";
				 isOnlinePay="0";
				 offset		= 0;
				 recentCNT=0; recentCNTInside=0; localflagRecieved=false; area=null;
				 
				
				 SessionData.cuisine="";
				
			
				 SessionData.search="";
				 if(keyboardflag)
				 {
					 keyBoardHide();
					 keyboardflag=false;
					 
				 }
				 btnHomeDelivery.setBackgroundResource(R.drawable.button_left_cornor_red_filter);
				 btnHomeDelivery.setTextColor(Color.WHITE);
					SessionData.ordeType=0;
					btnTakeAway.setBackgroundResource(R.drawable.button_right_cornor_grey_filter);
					btnTakeAway.setTextColor(Color.WHITE);
					homeDeliveryFlag=true;
					takAwayFlag=false;
					 nameL=false;
					 localDTime=false;
					 localDilMin=false;
					 // The cleared list is unsorted, and a later Apply starts from no sort and no limit.
					 sortCodeNameFlag=false; sortCodeDTimeFlag=false; sortCodeDMinFlag=false; SessionData.sortCode=3;
					 deliveryMinFlag100=false; deliveryMinFlag250=false; deliveryMinFlag500=false;
					 localmin100=false; localmin250=false; localmin500=false;
				 flagDrawer=false;
				 // areakey holds the area in area mode and stays 0 in cuisine mode. A brand list is
				 // not filtered, so it stays as it is.
				 if(areaKey!=null || cuisineName!=null)
				 {
					 rsmak.getAllRestaurantListAreaKey(SessionData.currentCityKey,areakey, SessionData.ordeType,SessionData.sortCode,SessionData.requestLimit,offset,SessionData.lati,SessionData.longi,SessionData.search,areaKey!=null?SessionData.cuisine:cuisineName,SessionData.dilveryMin,isPureVeg,isOnlinePay);
				 }
				 else if(brandCall==null)
				 {
				 rsm.getAllRestaurantList(SessionData.currentCityKey,SessionData.selectedZone.key, SessionData.ordeType,SessionData.sortCode,SessionData.requestLimit,offset,SessionData.lati,SessionData.longi,SessionData.search,SessionData.cuisine,deliveryMin,isPureVeg,isOnlinePay);
				 }
				 filter.setIcon(R.drawable.ico_filter);
				 adapter.notifyDataSetInvalidated();
				 
			}
		});
		
		
	}
	
	/**
	 * Hides the soft keyboard only when the search field was touched and the input method is
	 * active; HIDE_IMPLICIT_ONLY hides it only if it was not shown explicitly.
	 * SessionData.keyboardflag is cleared in every case, while the local keyboardflag is left to
	 * the callers.
	 */
	public void keyBoardHide(){
		
		 if(keyboardflag==true)
		 {
			 InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			 InputMethodManager inputMethodManager=(InputMethodManager)this.getSystemService(Activity.INPUT_METHOD_SERVICE); 
			 
			 if(inputMethodManager.isActive()==true)
			 {
				 imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY,0);
			
		   }
		
		 }
		 SessionData.keyboardflag=false;
		
	}
	/**
	 * Removes a value from SessionData.cuisine that is only an option title left by Apply's loop.
	 * Limit, sort and Online Payment titles and "+" become "", while "Pure Veg" becomes a single
	 * space. Titles are compared after trim() and ignoring case, so a list such as "Name,Chinese"
	 * is kept as it is.
	 */
	public void asignCuisineBlank(){
		 if(SessionData.cuisine.trim().equalsIgnoreCase("Less than 100") 
				 || SessionData.cuisine.trim().equalsIgnoreCase("Less than 250")
				 || SessionData.cuisine.trim().equalsIgnoreCase("Less than 500") || SessionData.cuisine==""){SessionData.cuisine="";}
		 
		 
		 if(SessionData.cuisine.trim().equalsIgnoreCase("Name") || SessionData.cuisine.trim().equalsIgnoreCase("Delivery Minimum") || SessionData.cuisine.trim().equalsIgnoreCase("Delivery Time"))
		 {
			 SessionData.cuisine="";
			 
			 
		 }
		 
		if(SessionData.cuisine.trim().equalsIgnoreCase("Pure Veg")){SessionData.cuisine=" ";}
		
		if(SessionData.cuisine.trim().equalsIgnoreCase("Online Payment")){SessionData.cuisine="";}
	if(SessionData.cuisine.trim().equals("+")){ SessionData.cuisine="";}	
	
	}
	
	
	 /**
	  * Runs on first show and on each return from a restaurant screen: records the zone, keeps the
	  * keyboard hidden, and shows or hides the cart bar according to Order.orderedItems.
	  */
	 @Override
	 protected void onStart() {
	  super.onStart();
	  Log.d("Test Recent", recentData+"++");
	  DetailRestaurantNavigationActivity.navigationTabIndex = 1;
	  // Back from a restaurant, the lazy loader and the managers find this list again.
	  Constants.currentActivity=this;
	  
	 addRecentAddress();
	 
	 getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	
	 // With items ordered, the bar reads for example "3 Items for" plus the selected restaurant's
	 // name, so SessionData.selectedRestaurant must be non-null; tapping it opens
	 // OrderSummaryActivity with From set to RestList.
	 if(Order.orderedItems.size()!= 0)
		{
			int densityDpi = metrics.densityDpi;
			viewCartRest = findViewById(R.id.cartLayoutRestList);
			viewCartRest.setVisibility(View.VISIBLE);
			orderCartTextRest = (TextView) findViewById(R.id.txtCartItemsRestList);
			
			Fonts.setFontTextViewNormal(orderCartTextRest);
			
			orderCartTextRest.setText(Integer.toString(Order.orderedItems.size()) + " Items for " + SessionData.selectedRestaurant.name);
			
			viewCartRest.setOnClickListener(new OnClickListener()
			{
				
				@Override public void onClick(View arg0)
				{
					Intent intent = new Intent(RestaurantListActivityFilter.this, OrderSummaryActivity.class);
					intent.putExtra("From", "RestList");
					startActivity(intent);
				}
			});
			
		}
		
		else
		{
			// With an empty cart the list fills its parent and the bar is hidden; list_view is the
			// ListView that RestaurantListFragment stored when its view was created.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			list_view.setLayoutParams(params);
			viewCartRest = findViewById(R.id.cartLayoutRestList);
			viewCartRest.setVisibility(View.GONE);
			
			
		}
	 
	 }

	/**
	 * Adds a blank-titled submenu whose icon is the filter button and keeps its item in subFilter,
	 * so later taps and visibility can be matched against it; returning true shows the menu.
	 */
	@Override public boolean onCreateOptionsMenu(Menu menu)
	{
		filter=menu.addSubMenu(" ");
		subFilter=filter.getItem().setVisible(true);
		filter.setIcon(R.drawable.ico_filter);
		
		subFilter.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		return true;
	}

	/**
	 * Hides the filter button while the drawer is open.
	 */
	@Override public boolean onPrepareOptionsMenu(Menu menu)
	{
		// If the nav drawer is open, hide action items related to the content view
		boolean drawerOpen = mDrawerLayout.isDrawerOpen(mDrawerLinear);
		subFilter.setVisible(!drawerOpen);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override public boolean onOptionsItemSelected(MenuItem menuItem)
	{
		// Filter button toggles the right drawer, anything else goes back
		if(menuItem.equals(subFilter))
		{
			 if (this.mDrawerLayout.isDrawerOpen(Gravity.END))
			 {
		    	if(keyboardflag){keyBoardHide();}
				mDrawerLayout.closeDrawers();
			  }
			 
			 else
			 {
				 mDrawerLayout.openDrawer(Gravity.END);
			 }
		}
		
		else{
		// Both branches go back, so any item other than the filter button, the up arrow included,
		// ends the screen; returning true marks the item as handled.
		if (areaKey!=null && cuisineName!=null && brandCall!=null) {
			onBackPressed();
		}
		else
		{
			onBackPressed();
		}
		}
          return true;
	}	
	
	/**
	 * super finishes the activity first; then the shared order type goes back to home delivery and
	 * the drawer ticks are cleared through adapter.clearAll.
	 */
	@Override
	 public void onBackPressed() {
	  super.onBackPressed();
	  SessionData.ordeType=0;
	 
		if(adapter!=null){
			
			adapter.clearAll();
			adapter.notifyDataSetInvalidated();}

	  if(keyboardflag==true){keyBoardHide();}
	     
	}	 
	
	

	/**
	 * Set at creation but replaced right after by the filter row listener.
	 */
	private class DrawerItemClickListener implements ListView.OnItemClickListener
	{
		@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			selectItem(position);
		}
	}
	 
	/**
	 * Hosts the restaurant ListView. onCreateView casts its activity to
	 * RestaurantListActivityFilter to hand the ListView over, so the fragment can be attached only
	 * to this activity.
	 */
	public static class RestaurantListFragment extends Fragment
	{
		@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
		{
			
			View rootView = inflater.inflate(R.layout.restaurant_list, container, false);
			
			((RestaurantListActivityFilter) getActivity()).list_view = (ListView) rootView.findViewById(R.id.lv_restaurantList);
			
			return rootView;
		}
	}
	
	
	@Override protected void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		mDrawerToggle.syncState();
	}

	@Override public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// Pass any configuration change to the drawer toggls
		mDrawerToggle.onConfigurationChanged(newConfig);
	}
	
	
	/**
	 * Appends one unticked row per cuisine name with area key 0; a null list throws
	 * NullPointerException on size().
	 */
	public void returnCuisineAreaList(final ArrayList<Cuisine> cuisineAreaList)
	{
		for (int i = 0; i < cuisineAreaList.size(); i++)
		{
			items.add(new FilterSubSectionedItems(cuisineAreaList.get(i).cuisineName, false, 0));
		}
		
	}
	
	
	/**
	 * Appends one unticked row per area, carrying the area key that Apply later sends; a null list
	 * adds nothing.
	 */
	public void returnAreaList(final ArrayList<Area> areaList)
	{
		
		if(areaList!=null)
		{
			for (int i = 0; i < areaList.size(); i++)
			{
				if(items !=null)
				{
					if (Constants.debug)
					{
						Log.d("Areasss", areaList.get(i).name + areaList.get(i).key);
					}
					items.add(new FilterSubSectionedItems(areaList.get(i).name, false, areaList.get(i).key));
				}
			}
			
		}
	}
	
	/** Callback with the loaded restaurants; binds the list and sets up lazy loading on scroll **/
	public void returnRestaurantList(ArrayList<RestaurantItem> restList)
	{
		// The list becomes the shared SessionData.restaurantList, which the item click handler
		// indexes by position.
		SessionData.restaurantList=restList;
		list_view.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// The drawer is closed so the results of Apply are visible.
		if(mDrawerLayout.isDrawerOpen(Gravity.END))
		{
			mDrawerLayout.closeDrawers();
		}
		// Each item carries the total count and the first item's value is used: 57 gives the title
		// "57 Restaurants", and an empty page gives "0 Restaurants".
		if(SessionData.restaurantList.size()!=0)
		{
			count=SessionData.restaurantList.get(0).totalRestaurantCount;
		}
		else
		{
			count=0;
		}
		actionbarTitle=count+" Restaurants";
		if(actionbarTitle!=null)
		{
			txtTitle.setText(actionbarTitle);
		}
		else
		{
			txtTitle.setText("No Restaurants Found");
		}
		Log.d("Got the Response", "Yeah");
		
		// Brand lists get no scroll listener, so they never load more pages.
		if(brandCall!=null)
		{
			brandBinderData=new CustomizedListAdapter_BrandList(this, SessionData.restaurantList);
			list_view.setAdapter(brandBinderData);
			list_view.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		else if(areaKey!=null)
		{
			calledFor="Area";
			restaurantBinderData=new CustomizedListAdapter_RestaurantList(this, SessionData.restaurantList, calledFor);
			list_view.setOverScrollMode(View.OVER_SCROLL_NEVER);
			// Area-mode paging: when scrolling stops with the last visible row within threshold
			// rows of the end, a page request goes to the area-key endpoint with the current order
			// type, sort, search, cuisine and options, and URL-encodes the search and cuisine.
			list_view.setOnScrollListener(new AbsListView.OnScrollListener()
			{
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
				
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState)
				{
					// This local count is the ListView's row count, not the field shown in the
					// title.
					int count=list_view.getCount();
					Log.d("Inside Scroll", "Inside Scroll");
					int minListRows=0;
					int i=minListRows+20;
					// Example: with 20 rows and threshold 10, stopping with row 10 or later as the
					// last visible row triggers.
					if(scrollState==SCROLL_STATE_IDLE && list_view.getLastVisiblePosition()>=count-threshold)
					{
						// recentCNT lets only the first trigger after Apply or Clear send a request
						// here; only they reset it. Later pages go through the localflagRecieved
						// branch, which the lazy-load callback re-arms.
						recentCNT=recentCNT+1;
						if(recentCNT<=1)
						{
							offset=offset+20;
							URL=ServerURLs.getInstance().getRestaurantAreaKey()+"/"+SessionData.currentCityKey+"/"+areakey+"/"+SessionData.ordeType+"/"+SessionData.sortCode+"/"+SessionData.requestLimit+"/"+offset+"?Lt="+SessionData.lati+"&Ln="+SessionData.longi+"&search="+URLEncoder.encode(SessionData.search)+"&cuisine="+URLEncoder.encode(SessionData.cuisine)+"&DeliveryMin="+deliveryMin+"&IsPureVeg="+isPureVeg+"&isOnlinePayment="+isOnlinePay;
							new RestaurantListManagerLazyLoad(lazyLoadingInterface, URL).execute();
						}
						// Trace after Apply: the first trigger sends offset 20 and sets recentCNT
						// to 1. When the loader calls back with true, the next trigger finds
						// recentCNTInside at 0, sends offset 40 and clears the flag; further
						// triggers send nothing until the next callback.
						if(localflagRecieved)
						{
							recentCNTInside=recentCNTInside+1;
							if(recentCNTInside<=1)
							{
								offset=offset+20;
								URL=ServerURLs.getInstance().getRestaurantAreaKey()+"/"+SessionData.currentCityKey+"/"+areakey+"/"+SessionData.ordeType+"/"+SessionData.sortCode+"/"+SessionData.requestLimit+"/"+offset+"?Lt="+SessionData.lati+"&Ln="+SessionData.longi+"&search="+URLEncoder.encode(SessionData.search)+"&cuisine="+URLEncoder.encode(SessionData.cuisine)+"&DeliveryMin="+deliveryMin+"&IsPureVeg="+isPureVeg+"&isOnlinePayment="+isOnlinePay;
								localflagRecieved=false;
								Log.d("INSIDE 2nd call ", ""+recentCNTInside+localflagRecieved+SessionData.offset);
								new RestaurantListManagerLazyLoad(lazyLoadingInterface, URL).execute();
							}
						}
					}
				}
			});
			list_view.setAdapter(restaurantBinderData);
		}
		else if(cuisineName!=null)
		{
			calledFor="Cuisine";
			restaurantBinderData=new CustomizedListAdapter_RestaurantList(this, SessionData.restaurantList, calledFor);
			list_view.setOverScrollMode(View.OVER_SCROLL_NEVER);
			// Cuisine-mode paging uses the same counters and trigger rule as the area list.
			list_view.setOnScrollListener(new AbsListView.OnScrollListener()
			{
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
				
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState)
				{
					int count=list_view.getCount();
					Log.d("Inside Scroll", "Inside Scroll");
					int minListRows=0;
					int i=minListRows+20;
					if(scrollState==SCROLL_STATE_IDLE && list_view.getLastVisiblePosition()>=count-threshold)
					{
						recentCNT=recentCNT+1;
						if(recentCNT<=1)
						{
							offset=offset+20;
							// For the cuisine source, the area segment is the area Apply chose, else
							// "0", and the cuisine is cuisineName, not SessionData.cuisine.
							URL=ServerURLs.getInstance().getRestaurantAreaKey()+"/"+SessionData.currentCityKey+"/"+(area!=null?area.key:0)+"/"+SessionData.ordeType+"/"+SessionData.sortCode+"/"+SessionData.requestLimit+"/"+offset+"?Lt="+SessionData.lati+"&Ln="+SessionData.longi+"&search="+URLEncoder.encode(SessionData.search)+"&cuisine="+URLEncoder.encode(cuisineName)+"&DeliveryMin="+deliveryMin+"&IsPureVeg="+isPureVeg+"&isOnlinePayment="+isOnlinePay;
							new RestaurantListManagerLazyLoad(lazyLoadingInterface, URL).execute();
						}
						if(localflagRecieved)
						{
							recentCNTInside=recentCNTInside+1;
							if(recentCNTInside<=1)
							{
								offset=offset+20;
								URL=ServerURLs.getInstance().getRestaurantAreaKey()+"/"+SessionData.currentCityKey+"/"+(area!=null?area.key:0)+"/"+SessionData.ordeType+"/"+SessionData.sortCode+"/"+SessionData.requestLimit+"/"+offset+"?Lt="+SessionData.lati+"&Ln="+SessionData.longi+"&search="+URLEncoder.encode(SessionData.search)+"&cuisine="+URLEncoder.encode(cuisineName)+"&DeliveryMin="+deliveryMin+"&IsPureVeg="+isPureVeg+"&isOnlinePayment="+isOnlinePay;
								localflagRecieved=false;
								Log.d("INSIDE 2nd call ", ""+recentCNTInside+localflagRecieved+SessionData.offset);
								new RestaurantListManagerLazyLoad(lazyLoadingInterface, URL).execute();
							}
						}
					}
				}
			});
			list_view.setAdapter(restaurantBinderData);
		}
		else
		{
			restaurantBinderData=new CustomizedListAdapter_RestaurantList(this, SessionData.restaurantList, calledFor);
			list_view.setOverScrollMode(View.OVER_SCROLL_NEVER);
			// City-list paging appends the city key directly to getRestaurantsURL() and puts the
			// zone key from SessionData.selectedZone where the area key would go.
			list_view.setOnScrollListener(new AbsListView.OnScrollListener()
			{
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
				
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState)
				{
					int count=list_view.getCount();
					int minListRows=0;
					int i=minListRows+20;
					if(scrollState==SCROLL_STATE_IDLE && list_view.getLastVisiblePosition()>=count-threshold)
					{
						recentCNT=recentCNT+1;
						if(recentCNT<=1)
						{
							offset=offset+20;
							URL=ServerURLs.getInstance().getRestaurantsURL()+SessionData.currentCityKey+"/"+SessionData.selectedZone.key+"/"+SessionData.ordeType+"/"+SessionData.sortCode+"/"+SessionData.requestLimit+"/"+offset+"?Lt="+SessionData.lati+"&Ln="+SessionData.longi+"&search="+URLEncoder.encode(SessionData.search)+"&cuisine="+URLEncoder.encode(SessionData.cuisine)+"&DeliveryMin="+deliveryMin+"&IsPureVeg="+isPureVeg+"&isOnlinePayment="+isOnlinePay;
							new RestaurantListManagerLazyLoad(lazyLoadingInterface, URL).execute();
						}
						if(localflagRecieved)
						{
							recentCNTInside=recentCNTInside+1;
							if(recentCNTInside<=1)
							{
								offset=offset+20;
								URL=ServerURLs.getInstance().getRestaurantsURL()+SessionData.currentCityKey+"/"+SessionData.selectedZone.key+"/"+SessionData.ordeType+"/"+SessionData.sortCode+"/"+SessionData.requestLimit+"/"+offset+"?Lt="+SessionData.lati+"&Ln="+SessionData.longi+"&search="+URLEncoder.encode(SessionData.search)+"&cuisine="+URLEncoder.encode(SessionData.cuisine)+"&DeliveryMin="+deliveryMin+"&IsPureVeg="+isPureVeg+"&isOnlinePayment="+isOnlinePay;
								localflagRecieved=false;
								Log.d("INSIDE 2nd call ", ""+recentCNTInside+localflagRecieved+SessionData.offset);
								new RestaurantListManagerLazyLoad(lazyLoadingInterface, URL).execute();
							}
						}
					}
				}
			});
			list_view.setAdapter(restaurantBinderData);
		}
		
		// Taps are ignored while the drawer is open. If the cart holds items and the tapped
		// restaurant's key differs from SessionData.restaurantKey, a dialog asks to clear the
		// cart, and Cancel does nothing. Otherwise the tapped item is stored in
		// SessionData.selectedRestaurantFromList and the detail screen opens with CallFrom set to
		// RestList.
		list_view.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
			{
				if(!flagDrawerOpenClose)
				{
					Log.d("KEysss", SessionData.restaurantKey+" "+SessionData.restaurantList.get(position).key);
					SessionData.ordersummryselectedTime="";
					if(Order.orderedItems.size()!=0 && SessionData.restaurantKey!=SessionData.restaurantList.get(position).key)
					{
						CustomDialogBuilder customDialogBuilder=(CustomDialogBuilder)new CustomDialogBuilder(RestaurantListActivityFilter.this)
								.setTitle("ALERT!").setTitleColor("#FF0000").setDividerColor("#FF0000")
								.setMessage("You have pending orders for "+SessionData.selectedRestaurant.name+". Selecting a new restaurant will automatically clear your cart.\nDo you wish to continue?")
								.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface arg0, int arg1) {}
								});
						customDialogBuilder.setPositiveButton("Continue", new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface arg0, int arg1)
							{
								// Continue sets Order.orderType from the delivery mode, resets the
								// city counter and chosen times, empties the cart and hides its
								// bar, and cancels image loads before opening the new restaurant.
								if(SessionData.ordeType==1)
								{
									Order.orderType=1;
								}
								else
								{
									Order.orderType=0;
								}
								if(SessionData.cityCount!=0)
								{
									SessionData.cityCount=0;
								}
								SessionData.orderselectedTime="";
								SessionData.orderselectedDatePosition="";
								viewCartRest=findViewById(R.id.cartLayoutRestList);
								viewCartRest.setVisibility(View.GONE);
								SessionData.orderCart=0;
								Order.orderedItems.clear();
								if(restaurantBinderData!=null){
								restaurantBinderData.cancelAllImageCalls();}
								SessionData.selectedRestaurantFromList=SessionData.restaurantList.get(position);
								Intent intent=new Intent(getApplicationContext(), DetailRestaurantNavigationActivity.class);
								intent.putExtra("CallFrom", "RestList");
								startActivity(intent);
							}
						});
						customDialogBuilder.show();
					}
					else
					{
						SessionData.selectedRestaurantFromList=SessionData.restaurantList.get(position);
						Intent intent=new Intent(getApplicationContext(), DetailRestaurantNavigationActivity.class);
						intent.putExtra("CallFrom", "RestList");
						startActivity(intent);
					}
				}
			}
		});
	}
	
	/** Stores the current area/zone in the recent addresses kept in shared preferences **/
	public void addRecentAddress()
	{
		// Reads the saved JSON, which is "" when nothing is stored yet.
		recentData=getApplication().getSharedPreferences("RecentAddress", MODE_PRIVATE).getString("UserRecentAddress", "");
		if(recentData.length()!=0)
		{
			Log.d("Test Recent", "Inside If"+recentData);
			recent=getRecentData(recentData);
			if(recent!=null)
			{
				// The file is cleared and committed at once, so the stored addresses live only in
				// the recent object until the commit below writes them back.
				prefsEditor.clear();
				prefsEditor.commit();
				for(int i=0;i<recent.recentZone.size();i++)
				{
					// Every list checks whether the selected zone, when there is one, is already
					// recorded.
					if(SessionData.selectedZone!=null && recent.recentZone!=null)
					{
						Log.d("Test Recent", "Recent Zones"+recent.recentZone.get(i).key+recent.recentZone.get(i).address);
						if(recent.recentZone.get(i).key==SessionData.selectedZone.key)
						{
							flagRecent=true;
							break;
						}
						// flagRecent ends true only when some stored zone key equals the selected
						// zone's key; with no stored zones the loop does not run and the field
						// keeps its last value.
						flagRecent=false;
					}
				}
				// A new zone is appended together with its area, both stamped with the current
				// city key.
				if(!flagRecent && SessionData.selectedArea!=null && SessionData.selectedZone!=null)
				{
					SessionData.selectedArea.cityKey=SessionData.currentCity.key;
					SessionData.selectedZone.cityKey=SessionData.currentCity.key;
					recent.recentArea.add(SessionData.selectedArea);
					recent.recentZone.add(SessionData.selectedZone);
				}
				Gson gson=new Gson();
				String json=gson.toJson(recent);
				prefsEditor.putString("UserRecentAddress", json);
				// SharedPreferences.Editor applies clear() before any puts at commit, whatever the
				// call order, so the file ends up holding only UserRecentAddress with this JSON.
				prefsEditor.clear();
				prefsEditor.commit();
				for(int j=0;j<recent.recentArea.size();j++) {}
				return;
			}
		}
		else if(SessionData.recentAdd!=null)
		{
			// With nothing stored yet, the session's recent addresses are saved if present.
			Gson gson=new Gson();
			String json=gson.toJson(SessionData.recentAdd);
			prefsEditor.putString("UserRecentAddress", json);
			prefsEditor.clear();
			prefsEditor.commit();
		}
	}
	
	/**
	 * Parses the stored JSON with Gson; malformed JSON throws JsonSyntaxException instead of
	 * returning null.
	 */
	public RecentAddress getRecentData(String recentString)
	{
		Gson gson=new Gson();
		if(Constants.debug)
		{
			Log.d("Shared Prefference GET", ""+recentString);
		}
		return gson.fromJson(recentString, RecentAddress.class);
	}
	
	/**
	 * Logs the string when Constants.debug is on and returns nothing.
	 */
	public void getPreffrenceData(String prefrenceString)
	{
		Gson gson=new Gson();
		if(Constants.debug)
		{
			Log.d("Shared Prefference GET", ""+prefrenceString);
		}
	}
	
	/** for filter item List ..**/
	
	Button 			btnApply,btnClear;
	
	
	/***Sectioned Classes**/
	FilterSubSectionedItems subItem;
	
	/**
	 * Drawer adapter over items; its frstBlock, secBlock and thrdBlock markers are static on
	 * FilterAdapter.
	 */
	FilterAdapter adapter;
	
	ArrayList<FilterSectionItem>	sectioneItemslist		= new ArrayList<FilterSectionItem>();
	
	ArrayList<FilterSubSectionedItems> subSectionedItemlist = new ArrayList<FilterSubSectionedItems>();
	/***Normal Filter Classes and Objects**/
	boolean							homeDeliveryFlag		= true;
	/**
	 * These two mirror the delivery buttons; requests read SessionData.ordeType instead.
	 */
	boolean							takAwayFlag				= false;
	/**
	 * Delivery limit sent as DeliveryMin: "0" for none, else "100", "250" or "500".
	 */
	String					deliveryMin				= "0";
	/**
	 * "1" when the option is ticked, "0" otherwise; sent as IsPureVeg and isOnlinePayment.
	 */
	String					isPureVeg				= "0",isOnlinePay = "0";
	/**
	 * True once any filter or takeaway is chosen; Apply uses it to switch the filter icon, and
	 * Clear resets it.
	 */
	boolean							flagDrawer = false;
	String					filterSearchText;
	EditText						edtSearch;
	/**
	 * Every drawer row, headers included, in the order generateItems builds them; the tap handler
	 * and Apply index it by position.
	 */
	ArrayList<FIlter_Items>					items					= new ArrayList<FIlter_Items>();
	
	
}

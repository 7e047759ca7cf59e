/*
 * Runs the app's home screen. Four buttons each open an accordion panel: area search for home
 * delivery, cake and dessert brands, a combined restaurant/area/cuisine search, and past orders. A
 * banner slider cycles server images behind them. Each click handler toggles its panel through a
 * flagChecked* boolean and records the open panel in currentOpenLayout, which onBackPressed reads
 * to close that same panel; opening stops the slider and closing restarts it. The two text
 * watchers stamp last_text_edit and post input_Area_Checker, which sends a search once typing
 * pauses with at least 3 characters. Public methods such as returnAddresses, getAllAreasZones,
 * returnBrandsCategory, getAllPastOrders and getCombinedSearchResult take fetched data and rebuild
 * lists and adapters, sharing state through static fields of SessionData, Order and Constants:
 * current city and user, the cart, the active search tab and the keyboard flag.
 */
package com.selreria.tb_online.home;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selreria.tb_online.BO.AreaZoneLazyLoad;
import com.selreria.tb_online.BO.AreaZoneSearchManager;
import com.selreria.tb_online.BO.CombinedSearchManager;
import com.selreria.tb_online.BO.CuisineListManager;
import com.selreria.tb_online.BO.GetBrandsSubBrandsManager;
import com.selreria.tb_online.BO.ImageManager;
import com.selreria.tb_online.BO.PastOrdersDetailManager;
import com.selreria.tb_online.BO.PastOrdersManager;
import com.selreria.tb_online.BO.UserAddressManagerHome;
import com.selreria.tb_online.R;
import com.selreria.tb_online.checkout.OrderSummaryActivity;
import com.selreria.tb_online.customization.Fonts;
import com.selreria.tb_online.model.Area;
import com.selreria.tb_online.model.Brand;
import com.selreria.tb_online.model.BrandsCategory;
import com.selreria.tb_online.model.Category;
import com.selreria.tb_online.model.City;
import com.selreria.tb_online.model.CombinedSearch;
import com.selreria.tb_online.model.Order;
import com.selreria.tb_online.model.OrderedItem;
import com.selreria.tb_online.model.PastOrder;
import com.selreria.tb_online.model.RecentAddress;
import com.selreria.tb_online.model.UserAddress;
import com.selreria.tb_online.model.UserInfo;
import com.selreria.tb_online.model.Zone;
import com.selreria.tb_online.restaurantdetails.DetailRestaurantNavigationActivity;
import com.selreria.tb_online.restaurants.RestaurantItem;
import com.selreria.tb_online.restaurants.RestaurantListActivityFilter;
import com.selreria.tb_online.session.SessionData;
import com.selreria.tb_online.transport.ServerURLs;
import com.selreria.tb_online.userprofile.UserInformationActivity;
import com.selreria.tb_online.utility.Constants;
import com.selreria.tb_online.utility.CustomDialogBuilder;
import com.selreria.tb_online.utility.CustomizedListActivity_SavedAdapter;
import com.selreria.tb_online.utility.CustomizedListAdapter_AreaZone;
import com.selreria.tb_online.utility.CustomizedListAdapter_CombinedList;
import com.selreria.tb_online.utility.CustomizedListAdapter_PastOrder;
import com.selreria.tb_online.utility.Utils;
import com.selreria.tb_online.utils.LoadingInterfaceForLazy;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.Timer;

/**
 * Implements AnimationListener so animSlideUp can report to this activity; the three callbacks at
 * the end of the class have empty bodies.
 */
public class HomeActivity extends Activity implements Animation.AnimationListener {
	
	Context context;
	Context con;
	Button btnHomeDilevery, btnGiftCake, btnSearch, btnPastOrder;
	View panelHomeDilevery, panelGiftCake, panelSearch,txtSavedAddressesBanner, panelBtnHome,
			panelBtnGift, panelBtnSearch, mainPanel,panelPastOrder, panelHomeSlide, panelBtnPastOrder, cartLayout, 
			txtbrandView,rootlinearlayout, txt_arrow,txt_combinedArrow, txtcategoryView, txtNoPastOrders;
	Animation animSlideUp,mAnim;
	Animation fadeInAnimation, fadeoutAnimation;
	EditText edt_AreaName, edt_CombinedSearch;
	CustomizedListAdapter_PastOrder bindingData_pastOrder;
	CustomizedListAdapter_AreaZone bindingData_AreaZone;
	CustomizedListActivity_SavedAdapter binderSavedAddresses;
	CustomizedListAdapter_CombinedList bindingAdapterCombined;
	ListView lv_Area, lv_pastOrder, lv_combinedList;
	LinearLayout lnHometab,maiLayout;
	private LinearLayout scrollImageLayoutBrands;
	private LinearLayout scrollImageLayoutCategory;
	private View cell;
	private TextView text;
	private TextView txtBrands, txtCategory, txtSavedRecent;
	Activity activityCurrent;
	ImageButton cakeTab, choclateTab, icecreamTab, sweetTab;
	// Menu Button
	MenuItem MenuCityName;
	MenuItem MenuLogin;
    ActionBar act ;
	DisplayMetrics metrics;
	Button btnSearchAreas, btnSearchRestaurants, btnSearchCuisine,btnSearchArea;
	// Menu
	SubMenu subCityName;// City Name Menu button
	int menu_itemNameId;
	private static final int NEW_MENU_ITEM = 0;
	/**
	 * Request code for LoginActivity; onActivityResult uses it to swap the Login menu item for the
	 * user-name item after a successful login.
	 */
	private static final int REQ_CODE = 100;
	/**
	 * Request code for UserInformationActivity; a RESULT_OK with it switches the menu back to
	 * Login and hides the past-orders button.
	 */
	private static final int REQ_CODE_SETTING = 101;
	int br;
	ArrayList<City> cityList;
	ArrayList<Bitmap> images;
	ImageManager restImage;
	ArrayList<Brand> localBrandListImages;
	ImageView iv_restaurant;
	private Handler imageHandler = new Handler();
	/**
	 * keyCont is reset to 0 by list taps; cntLazy is the offset of the last requested area page
	 * and steps by 30; recentCNT counts end-of-list hits since the last edit of the area field;
	 * imageCnt counts bannerSlider runs.
	 */
	int keyCont = 0;
	int cntList = 0;
	int cntLazy = 0;
	int recentCNT = 0;
	int imageCnt=0;
	public SharedPreferences mPrefsCity;
	SharedPreferences.Editor prefsEditorcity;
	/**
	 * Title and divider colour of the cart-clearing confirmation dialogs built with
	 * CustomDialogBuilder.
	 */
	final String HALLOWEEN_RED = "#FF0000";
	private int pastOrdercnt;
	 Timer  timer = new Timer();
	ProgressDialog pd;
	private String searchArea;
	private String selected_City;
	MenuItem subMenuSetting;
	MenuItem subMenuUserName;
	View three_btns;
	/**
	 * Length of whichever search field changed last; input_Area_Checker sends nothing while it is
	 * below 3.
	 */
	int txtLength;
	Typeface tf;
	int[] myarray = new int[] { R.drawable.banner_1, R.drawable.banner_2,
			R.drawable.banner_default, R.drawable.cherry_banner };
	View mainpanel;
	DisplayImage displayImage;
	String UserName;
	final Message msg =new  Message();
	/**
	 * How many rows from the end of the area list trigger the next page; with 30 rows loaded, the
	 * last visible position must reach 20.
	 */
	int threshold = 10;
	/**
	 * Display strings of the combined-search list. Its positions match the list in combinedmangr
	 * it was built from, so the item click can index both with the same position.
	 */
	ArrayList<String> strTempList = new ArrayList<String>();
	String searchAreatemp  = null;
	/**
	 * True while the area field has text; the scroll listener in getAllAreasZones only pages when
	 * it is set.
	 */
	private boolean flagTyped = false;
	/**
	 * Set when any panel button is pressed; from then on bannerSlider draws on mainPanel, and only
	 * while currentOpenLayout is empty, instead of on rootlinearlayout.
	 */
	private boolean flagButtonOpen = false;
	private boolean isUp;

	public UserInfo userInfo;
	private String preffrenceData;
	SharedPreferences.Editor editor;
	SharedPreferences recentPref;
	ArrayList<Area> areaList = new ArrayList<Area>();
	ArrayList<Zone> zoneList;
	ArrayList<PastOrder> pstOrderList;
	// Flags
	Boolean flagCheckedHome = true;
	Boolean flagCheckedGift = true;
	Boolean flagCheckedSearch = true;
	Boolean flagCheckedPastOrder = true;
	private City tempCity;
	int cnt = 0;
	/**
	 * Openings of the home and search panels since the last address fetch. After the increment a
	 * panel fetches only when its counter is below 1, which happens when the handler has just
	 * reset it because the user or city differs from tempKey and tempCityKey.
	 */
	public int cntcall = 0;
	public int cntcallSearch = 0;
	 /**
	  * Debounce state for both search fields: h delays input_Area_Checker by idle_min, and
	  * last_text_edit holds the time of the latest keystroke in milliseconds.
	  */
	 Handler h = new Handler();
	 long idle_min = 300;    // idle time in ms
	 long last_text_edit =0;
	 boolean already_queried = false;
	 RecentAddress recent;
	 private String recentData;
	 boolean flagInputArea=false;
	 boolean flagInputCombined=false;
	 boolean threeBtnVisible=false;
	/**
	 * Gates later area pages: when a page arrives, areaPageListener sets localflagRecieved and
	 * resets recentCNTInside to 0, so exactly one further request may be sent.
	 */
	int recentCNTInside;
	private RelativeLayout cartLayoutRelative;
	boolean localflagRecieved=false;
	public boolean loginFlag=false;
	int cntfunctionCall = 0;
	/**
	 * Counts gift-panel openings for the city in tempCityKey; brands are requested only on the
	 * first opening.
	 */
	private int cntCakesDesserts = 0;
	/**
	 * Which panel asked for saved addresses; returnAddresses passes it on, and loadSavedAddresses
	 * fills the address list only for "Home".
	 */
	String callAddress;
	private boolean navigationfrom = false;
	private String brandCall =null;
	/**
	 * Tells returnAddresses what to request once addresses are stored: "Cakes" requests brands,
	 * "PastOrder" requests past orders, anything else requests nothing more.
	 */
	String pastOrderCall;
	UserAddressManagerHome uamh = new UserAddressManagerHome();
	/**
	 * Recent areas and zones of the current city, kept in matching positions; the area watcher
	 * shows copies of them again when the field is emptied.
	 */
	ArrayList<Area> tempAreaLst = new ArrayList<Area>();
	ArrayList<Zone> tempZoneLst = new ArrayList<Zone>();
	/**
	 * City and user keys the last address fetch was made for; the panel handlers compare against
	 * them to decide whether to fetch again.
	 */
	private int tempCityKey;// For Area Zone Changer
	private int tempKey;
	/**
	 * Name of the open panel: "HomeDelivery", "GiftCake", "Search", "PastOrder", or empty when
	 * none is open.
	 */
	private String currentOpenLayout="";
	BrandsCategory brandsCombinedData;
	/**
	 * City key recorded at onStart and after each menu selection; onOptionsItemSelected compares
	 * it with the current city to detect a change.
	 */
	private int tempCityKeyforAC;
	private String callForarea_zoneListView;
	Set<RecentAddress> recentAddressList;
	/**
	 * Last combined-search result; the combined watcher and the three tab buttons redraw the list
	 * from it.
	 */
	CombinedSearch combinedmangr ;
	AreaZoneSearchManager azsm = new AreaZoneSearchManager();

	/**
	 * Callback handed to AreaZoneLazyLoad. It moves to the UI thread because notifyDataSetChanged
	 * must run there, then reopens the gate so the next page may be requested.
	 */
	LoadingInterfaceForLazy areaPageListener = new LoadingInterfaceForLazy() {
		
		@Override
		public void load(final boolean flagrecieved) {
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					localflagRecieved=flagrecieved;
					recentCNTInside=0;
					bindingData_AreaZone.notifyDataSetChanged();
				}
			});
		}
	};

	// Banner image slider
	Runnable bannerSlider = new Runnable() {
		// Index into SessionData.imageNameList of the next banner; it wraps to 0 after the last
		// entry, so with 3 images it runs 0, 1, 2, 0.
		int i = 0 ;

		@Override
		public void run() {
			// Only the first run checks for a null image name; later runs build the URL without
			// that check. The target view is rootlinearlayout until a panel button has been
			// pressed, then mainPanel while no panel is open.
			imageCnt++;
			if (imageCnt<=1) {
				if (flagButtonOpen) {
					if (currentOpenLayout!=null && currentOpenLayout.length()==0) {
						displayImage = new DisplayImage(mainPanel);
					}
				}
				else {
					displayImage = new DisplayImage(rootlinearlayout);
				}
				if (SessionData.imageNameList.get(i).ImageName!=null) {
					displayImage.execute(ServerURLs.getInstance().getBannerImage()+"/"+SessionData.imageNameList.get(i).ImageName.toString());
				}
			}
			else {
				if (flagButtonOpen) {
					if (currentOpenLayout!=null && currentOpenLayout.length()==0) {
						displayImage = new DisplayImage(mainPanel);
					}
				}
				else {
					displayImage = new DisplayImage(rootlinearlayout);
				}
				displayImage.execute(ServerURLs.getInstance().getBannerImage()+"/"+SessionData.imageNameList.get(i).ImageName.toString());
			}
			i++;
			if (i>SessionData.imageNameList.size()-1) {
				i=0;
			}
			
			// Reposts itself every 5 seconds; stopHandler removes the pending run and startHandler
			// posts a fresh one.
			imageHandler.postDelayed(this, 5000);
		}
	};

	private Runnable input_Area_Checker = new Runnable() {
		@Override
		public void run() {
			searchArea = edt_AreaName.getText().toString();
			String searchCombined = edt_CombinedSearch.getText().toString();
			// if typing is done, send search parameters
			if (System.currentTimeMillis() > (last_text_edit + idle_min - 100)) {
				// Zeroing the stamp lets any checker still queued pass too, but the input flags
				// are cleared once a request is sent, which keeps those checkers from sending it
				// again.
				last_text_edit = 0;
				// if no previous search result for the same result, send
				// query
				if (!already_queried && txtLength >= 3) {
					
					// txtLength is written by both watchers, so the 3-character minimum applies to
					// whichever field changed last. Area search runs only while this activity is
					// the current one. Pending calls are cancelled before it asks for the first 30
					// matches at offset 0. Later pages of 30 come from AreaZoneLazyLoad when the list
					// is scrolled.
					if (flagInputArea && Constants.currentActivity instanceof HomeActivity){
						searchAreatemp = searchArea;
						azsm.cancelAllCalls();
						azsm.getAllAreasZones(SessionData.currentCity.key,searchArea.trim(),30,0);
						flagInputArea=false;
					}
					
					// The combined search has no current-activity check; it sends the trimmed text
					// for the current city key.
					if (flagInputCombined) {
						CombinedSearchManager csm = new CombinedSearchManager();
						csm.getCombinedSearch(SessionData.currentCity.key,searchCombined.trim());
						flagInputCombined=false;
					}
					
				}
			}
		}
	};

	//  Area    TextWatcher
	TextWatcher areaWatcher = new TextWatcher() {
		
		@Override
		public void afterTextChanged(Editable s) {
		}
		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1,
				int arg2, int arg3) { SessionData.keyboardflag=true;
			// AC Search Bar
			if(edt_AreaName.getText().length()==0){
				txt_arrow.setVisibility(View.VISIBLE);
				flagTyped = false;
			}
			else{
				flagTyped = true;
				txt_arrow.setVisibility(View.GONE);
			}
			// An edit restarts paging, so the next lazy page is requested at offset 30 again.
			cntLazy=0;
		}

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
			SessionData.keyboardflag=true;
			if(edt_AreaName.getText().length()==0){
				flagTyped = false;
			}
			else{
				flagTyped = true;
			}
			// Marks an area edit for input_Area_Checker and lets the next end-of-list hit request
			// a page again.
			flagInputArea=true;
			recentCNT=0;
           txtSavedAddressesBanner.setVisibility(View.GONE);
			//AC Search Bar
			String searchbreak = edt_AreaName.getText()
			.toString();
			// An emptied field drops the current results and redraws the adapter if one exists;
			// guests then see the hint arrow.
			if (searchbreak.length() == 0) {	
				if (bindingData_AreaZone != null) {
					areaList.clear();
					zoneList.clear();
					bindingData_AreaZone.notifyDataSetChanged();
					if(SessionData.currentUser==null){
					txt_arrow.setVisibility(View.VISIBLE);
					}
				} else {
					txt_arrow.setVisibility(View.GONE);
				}
			}
			
			// With the field empty, copies of the recent addresses in tempAreaLst and tempZoneLst
			// are shown again, so clearing the results later keeps the recent lists.
			if (searchbreak.length() == 0){	
				if(tempAreaLst!=null && tempZoneLst!=null){
					if(tempAreaLst.size()>0 && tempZoneLst.size()>0 ){
						txtSavedAddressesBanner.setVisibility(View.GONE);	
						areaList=new ArrayList<Area>(tempAreaLst);
						zoneList=new ArrayList<Zone>(tempZoneLst);
						getAllAreasZones(areaList, zoneList,true);
						bindingData_AreaZone.notifyDataSetChanged();							
					}
				}
				else 
				txt_arrow.setVisibility(View.VISIBLE);
			}
				
			 // For a guest, fewer than 3 characters hides the result list, since the checker will
			 // not query yet, unless the field is empty and the recent addresses are shown again.
			 // With 3 or more, old rows are cleared and the list is shown, ready for the new results.
			 if(userInfo==null){
				 if (searchbreak.length()<3) {
					 boolean recentShown = searchbreak.length()==0 && tempAreaLst.size()>0 && tempZoneLst.size()>0;
					 txt_arrow.setVisibility(recentShown ? View.GONE : View.VISIBLE);
					 if(lv_Area!=null)
						 lv_Area.setVisibility(recentShown ? View.VISIBLE : View.GONE); 
				}
				else{
					
					areaList.clear();
					zoneList.clear();					
					txt_arrow.setVisibility(View.GONE);
					 if(lv_Area!=null)					
						 lv_Area.setVisibility(View.VISIBLE);
				}
			}
			 // Stamps the edit time and queues a checker; input_Area_Checker lets only the last
			 // one of a burst send.
			 txtLength=searchbreak.length();
				last_text_edit = System.currentTimeMillis();
				h.postDelayed(input_Area_Checker, idle_min);
		}
	};
	
	// Combined Search Listener
	TextWatcher combinedSearchWatcher = new TextWatcher() {
		
		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1,
				int arg2, int arg3) { SessionData.keyboardflag=true;
			// Typing shows the Restaurants/Areas/Cuisines buttons at once; onTextChanged hides
			// them again while the text is under 3 characters.
			txt_combinedArrow.setVisibility(View.GONE);
			three_btns.setVisibility(View.VISIBLE);
			threeBtnVisible=true;
			flagInputCombined=true;

		}

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
			flagInputCombined=true;
			String searchCombined = edt_CombinedSearch.getText()
			.toString();
		    txtLength=searchCombined.length();
			last_text_edit = System.currentTimeMillis();
			h.postDelayed(input_Area_Checker, idle_min);
			// Under 3 characters the list and buttons are hidden and the held results are emptied,
			// so a redraw before new data shows only the not-found rows.
			if (txtLength<3){
				txt_combinedArrow.setVisibility(View.VISIBLE);
				three_btns.setVisibility(View.GONE);
				if(combinedmangr!=null && (combinedmangr.rest_Item_List!=null || combinedmangr.cuisineList!=null || combinedmangr.areaList!=null))
				{
				combinedmangr.rest_Item_List.clear();
				combinedmangr.cuisineList.clear();
				combinedmangr.areaList.clear();
				}
				threeBtnVisible=false;
				if(lv_combinedList!=null) {
					lv_combinedList.setVisibility(View.GONE);
					lv_combinedList.clearTextFilter();
					
				}
			}
			else{
				
				// At 3 or more characters the tab resets to Restaurants, then the held results are
				// redrawn with pickFirstFound, which may move to Areas or Cuisines when no
				// restaurants are held.
				btnSearchRestaurants.setBackgroundColor(Color.parseColor("#ED554A"));
				btnSearchAreas.setBackgroundColor(Color.parseColor("#FFFFFF"));
				btnSearchCuisine.setBackgroundColor(Color.parseColor("#FFFFFF"));
				btnSearchRestaurants.setBackgroundResource(R.drawable.button_left_corner);
				btnSearchCuisine.setBackgroundResource(R.drawable.btn_plane_gradient);
				btnSearchAreas.setBackgroundResource(R.drawable.button_right_corner);
				SessionData.sarea=false;
				SessionData.scuisine=false;
				SessionData.srestaurant=true;
				btnSearchRestaurants.setTextColor(Color.WHITE);
				btnSearchCuisine.setTextColor(Color.BLACK);
				btnSearchAreas.setTextColor(Color.BLACK);
				if(combinedmangr!=null)
	        	getCombinedSearchResult(combinedmangr,true);
				
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		// Set before any request goes out; the area checker tests it, and the panel handlers set
		// it again before fetching.
		Constants.currentActivity=this;
		activityCurrent = this;
		// Each creation starts a fresh order and an empty cart list in the static Order field.
		SessionData.order = new Order();

		SessionData.categoryName = "null";
		// Force Potrait
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		Order.orderedItems = new ArrayList<OrderedItem>();
		SharedPreferences user_preferences = getApplication()
				.getSharedPreferences("UserInfo", MODE_PRIVATE);
		preffrenceData=user_preferences.getString("UserInformation", "");		
        combinedmangr = new CombinedSearch();
		pastOrdercnt=0;
		// Restaurants is the default combined-search tab; every method here that sets these three
		// flags leaves exactly one of them true.
		SessionData.sarea=false;
		SessionData.scuisine=false;
		SessionData.srestaurant=true;
		// Replace Linear Layout with Action Bar
		 act = getActionBar();
		act.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F7F5F2")));
		getActionBar().setTitle("");
		getActionBar().setDisplayShowHomeEnabled(false);
		metrics = new DisplayMetrics();
		Display display = getWindowManager().getDefaultDisplay();
		display.getMetrics(metrics);
		restImage = new ImageManager();
		iv_restaurant = (ImageView) this.findViewById(R.id.iv_Restaurant);
		this.cityList = new ArrayList<City>();
		animSlideUp = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.slide_in_up);
		animSlideUp.setAnimationListener(this);
		// Binds the views and attaches the watchers; it must run before the listeners below, which
		// dereference those fields.
		Initiallization();
		this.panelHomeDilevery.setVisibility(View.GONE);
		this.btnHomeDilevery.setOnClickListener(new View.OnClickListener() {// Home Dileviery Button
							@Override
							public void onClick(View arg0) {
								// Stops the banner slider first; each close path restarts it with
								// startHandler, keeping one pending run at most.
								stopHandler();
								flagButtonOpen = true;
								currentOpenLayout ="HomeDelivery";
								// Home delivery is order type 0 in both Order and SessionData.
								Order.orderType = 0;
								SessionData.ordeType = 0;
								btnHomeDilevery.setGravity(Gravity.CENTER);
								adjustButtonPadding(btnHomeDilevery, 1);
								btnHomeDilevery.setCompoundDrawablePadding(10);
								
								if (flagCheckedHome) {
									SessionData.keyboardflag=false;
									btnHomeDilevery
											.setLayoutParams(new LinearLayout.LayoutParams(
													LayoutParams.MATCH_PARENT,
													LayoutParams.MATCH_PARENT));
									panelHomeDilevery.setVisibility(View.VISIBLE);
									panelHomeSlide.setVisibility(View.GONE);
									cartLayout = findViewById(R.id.cartLayoutHome);
									cartLayout.setVisibility(View.GONE);
									mainPanel
											.setBackgroundColor(Color.WHITE);
									mainPanel
											.setLayoutParams(new LinearLayout.LayoutParams(
													LayoutParams.MATCH_PARENT,
													LayoutParams.MATCH_PARENT));
									cnt++;
									pastOrderCall="";
									cntLazy=0;
									// Saved address
									if (userInfo != null) {
										
										if(Constants.debug) Log.d("TestFlag", "True");
										txt_arrow.setVisibility(View.GONE);
										txtSavedAddressesBanner
												.setVisibility(View.VISIBLE); 
										txtSavedRecent.setText("Saved Address");

										Constants.currentActivity = HomeActivity.this;
										cntcall++;
										// A different user or city since the last fetch resets
										// cntcall and drops the cached city addresses, so the
										// fetch below runs. Example: same user and city on a
										// second opening gives cntcall 2, and the cached list is
										// reloaded instead.
										if (SessionData.currentUser.userKey != tempKey
												|| SessionData.currentCity.key!=tempCityKey){
											cntcall=0;
											if(SessionData.tempAddress!=null)
												SessionData.tempAddress.clear();
											
										}
										
										
										// Saves the user and city this fetch is for;
										// returnAddresses passes callAddress "Home" on to
										// loadSavedAddresses.
										if (cntcall < 1) {	
											tempKey = SessionData.currentUser.userKey;
										    tempCityKey = SessionData.currentCity.key;
											callAddress="Home";
											uamh.getAllAddresses(SessionData.currentUser.userKey
													+ "");
											
										} else {// Already Has local variable
																		// value
											loadSavedAddresses("Home");
										
										}
										
									} // Add Recent List
									else if (recent != null) {

										 // A guest with stored recent addresses sees those of the
										 // current city instead of saved ones; tempAreaLst and
										 // tempZoneLst are rebuilt from them.
										 cntcall++;
											if (recent.recentArea.size() > 0) {
												
												if (SessionData.currentCity.key!=tempCityKey )
												 cntcall=0;
												tempAreaLst.clear();
												tempZoneLst.clear();
												txt_arrow.setVisibility(View.GONE);
												txtSavedRecent.setText("Recent Address");
												
												if (recent.recentArea != null
														&& recent.recentZone != null) {
													
												if(tempCityKey!=SessionData.currentCity.key){
														tempAreaLst.clear();
														tempZoneLst.clear();
												}
													
												// ///// Added recent Address
												for (int i = 0; i < recent.recentArea
														.size(); i++) {
													// Recent areas and zones are stored in matching
													// positions, so both lists are filtered by the same
													// city key.
													if (recent.recentArea.get(i).cityKey == SessionData.currentCity.key) {
													tempCityKey = SessionData.currentCity.key;
															
														tempAreaLst
																.add(recent.recentArea
																		.get(i));
													}
												}
												// ///// Added recent Address
												for (int i = 0; i < recent.recentZone
														.size(); i++) {
													if (recent.recentZone.get(i).cityKey == SessionData.currentCity.key) {
													tempCityKey = SessionData.currentCity.key;
													
														tempZoneLst
																.add(recent.recentZone
																		.get(i));
													}
												}
												if (recent.recentZone.size() > 0) {
													// keep only the recent entries of the current city
													ArrayList<Zone> finalTempZones = new ArrayList<Zone>();
													ArrayList<Area> finalTempAreas = new ArrayList<Area>();
													boolean flagunmatch = false;

													finalTempAreas.clear();
													finalTempZones.clear();
													// Walks the zones of the current city, adding each
													// zone together with the area at the same index; a
													// zone is appended once per kept entry whose key
													// differs, and the sets below remove repeats.
													// Example: zones A, A, B give A, nothing for the
													// second A, then B.
													for (int i = 0; i < recent.recentZone
															.size(); i++) {
														if (recent.recentZone
																.get(i).cityKey == SessionData.currentCity.key) {
															flagunmatch = true;
															// / if zone is Not
															// add

															if (finalTempZones
																	.size() == 0) {
																finalTempZones
																		.add(recent.recentZone
																				.get(i));
																finalTempAreas
																		.add(recent.recentArea
																				.get(i));
															} else { // if exist
																		// zone
																for (int j = 0; j < finalTempZones
																		.size(); j++) {
																	if (recent.recentZone
																			.get(i).key != finalTempZones
																			.get(j).key) {
																		finalTempZones
																				.add(recent.recentZone
																						.get(i));
																		finalTempAreas
																				.add(recent.recentArea
																						.get(i));
																	}
																}
															}
														}
													}

													// Removing repeats depends on equals and hashCode of
													// Area and Zone. A LinkedHashSet keeps the saved
													// order, so each area stays beside its zone.
													HashSet<Area> hsA = new LinkedHashSet<Area>();
													hsA.clear();
													hsA.addAll(finalTempAreas);  // Hash Area
													HashSet<Zone> hsZ = new LinkedHashSet<Zone>();
													hsZ.clear();
													hsZ.addAll(finalTempZones); // Hash Zones

													finalTempAreas.clear();
													finalTempAreas.addAll(hsA); // HashArea
													finalTempZones.clear();
													finalTempZones.addAll(hsZ); // Hash Zones
													// flagFrom is false, so an empty recent list does
													// not get the "No Match Found" row.
													getAllAreasZones(
															finalTempAreas,
															finalTempZones,false);

													if (lv_Area != null) {
														
														txtSavedRecent.setVisibility(View.VISIBLE);
														lv_Area
																.setVisibility(View.VISIBLE);
													}

													// No recent zone belongs to this city, so the hint
													// arrow replaces the recent-address banner.
													if (!flagunmatch) { // if
																		// recent
																		// not
																		// match
													txt_arrow.setVisibility(View.VISIBLE);
													txtSavedRecent.setVisibility(View.GONE);
														}
												} 
												else {
													txt_arrow
															.setVisibility(View.VISIBLE);
												}
											
										}
										
											}
											else{
												txt_arrow
												.setVisibility(View.VISIBLE);
											}

										}
									else {
										// Guest with no stored recent addresses: the banner is
										// hidden and any saved-address list is emptied and put
										// back on lv_Area.
										txtSavedAddressesBanner
												.setVisibility(View.GONE);
										if (binderSavedAddresses != null) {
											
											binderSavedAddresses.clearList();
											binderSavedAddresses.notifyDataSetChanged();
											lv_Area.setAdapter(binderSavedAddresses);
											callForarea_zoneListView = "SavedAddress";
										}
									}
		
									
								
									
									// The arrow is decided last: a logged-in user hides it unless
									// both recent lists are empty, and a guest without recent data
									// sees it.
									if (SessionData.currentUser != null) {
								
										txt_arrow.setVisibility(View.GONE);
										
										if (recent != null && recent.recentArea!=null && recent.recentArea.size()==0 && recent.recentZone.size()==0){
											txt_arrow.setVisibility(View.VISIBLE);
										}
									} else if (recent != null) {
										if (recent.recentArea.size() == 0
												&& recent.recentZone.size() == 0) {
											txt_arrow
													.setVisibility(View.VISIBLE);
										}
									} else {
										txt_arrow.setVisibility(View.VISIBLE);
									}
									
									
								
									// Focuses the area field and hides the action bar and the
									// other three buttons so only the open panel shows.
									edt_AreaName.requestFocus();
									getActionBar().hide();
									setAplpha(btnHomeDilevery, panelBtnHome, 2, 1);
									mainPanel
											.setBackgroundColor(Color.WHITE);
									if (panelBtnGift != null) {
										panelBtnGift.setVisibility(View.GONE);
									}
									panelBtnSearch.setVisibility(View.GONE);
									panelBtnPastOrder.setVisibility(View.GONE);
									flagCheckedHome = false;
								} 
								
								else {// When Home is closed
									// Closing drops the area results; homeButtonAccordionClose
									// restores the buttons, and the cart bar returns only if the
									// cart has items.
									currentOpenLayout ="";
									if(areaList!=null && zoneList!=null){
										areaList.clear();
										zoneList.clear();
									}
									homeButtonAccordionClose();
									startHandler();
							
									keyBoardHide();
									if ( Order.orderedItems!=null &&  Order.orderedItems.size() > 0) {
										cartLayout = findViewById(R.id.cartLayoutHome);
										cartLayout.setVisibility(View.VISIBLE);
									}
									buttonCustomisation(btnHomeDilevery);
									mainPanel.setBackgroundDrawable(getResources().getDrawable(R.drawable.cherry_banner));
								}
							}

						});
		this.btnGiftCake.setOnClickListener(new View.OnClickListener() {// Gift

					@Override
					public void onClick(View v) {
						stopHandler();
						if (flagCheckedGift) {
							stopHandler();
							flagButtonOpen = true;
							currentOpenLayout ="GiftCake";
							SessionData.brandType = "Cakes";
							btnGiftCake.setGravity(Gravity.CENTER);
							adjustButtonPadding(btnGiftCake,2);
							btnGiftCake.setCompoundDrawablePadding(10);
							Constants.currentActivity = HomeActivity.this;
							SessionData.brandType = "Cakes";
							callAddress="Cake";
							pastOrderCall="Cakes";
							cartLayout = findViewById(R.id.cartLayoutHome);
							cartLayout.setVisibility(View.GONE);
							
							// Brands are requested only on the first opening for a city. Logged-in
							// users request addresses first, and returnAddresses starts the brand
							// request because pastOrderCall is "Cakes"; guests request brands
							// directly.
							if(SessionData.currentCity.key!=tempCityKey)
								cntCakesDesserts=0;
							cntCakesDesserts++;
							if (cntCakesDesserts <= 1) {
								tempCityKey = SessionData.currentCity.key;
								if(SessionData.currentUser!=null){
									uamh.getAllAddressesWitoutDialog(
											SessionData.currentUser.userKey + "",
											"Loading Brands..");
								} else {
									GetBrandsSubBrandsManager brands = new GetBrandsSubBrandsManager();
									if (SessionData.brandType != null) {
										brands.getBrandsCategoryWithDialog(
												SessionData.currentCity.key,
												SessionData.brandType);
									}
								}
							} 	
							btnGiftCake
									.setLayoutParams(new LinearLayout.LayoutParams(
											LayoutParams.MATCH_PARENT,
											LayoutParams.MATCH_PARENT));
							panelHomeDilevery.setVisibility(View.VISIBLE);
							panelGiftCake.setVisibility(View.VISIBLE);
							mainPanel.setBackgroundColor(Color.WHITE);
							mainPanel
									.setLayoutParams(new LinearLayout.LayoutParams(
											LayoutParams.MATCH_PARENT,
											LayoutParams.MATCH_PARENT));
							getActionBar().hide();
							panelHomeSlide.setVisibility(View.GONE);
							panelBtnHome.setVisibility(View.GONE);
							panelBtnSearch.setVisibility(View.GONE);
							panelBtnPastOrder.setVisibility(View.GONE);
							flagCheckedGift = false;
							// The panel always opens with the cake tab highlighted, matching
							// brandType "Cakes".
							choclateTab.setBackgroundResource(R.drawable.ico_chocolate);
							cakeTab.setBackgroundResource(R.drawable.ico_cake_select);
							icecreamTab.setBackgroundResource(R.drawable.ico_icecream);
							sweetTab.setBackgroundResource(R.drawable.ico_sweets);
						} else {// When Gift is closed
							currentOpenLayout ="";
							// If another tab was last shown, the count resets so the next opening
							// fetches cakes again; opening sets brandType to Cakes but skips the
							// fetch while the count is above 1.
							if (!SessionData.brandType.equalsIgnoreCase("Cakes"))
							{
								cntCakesDesserts=0;
							}
							if (Order.orderedItems!=null && Order.orderedItems.size() > 0) {
								cartLayout = findViewById(R.id.cartLayoutHome);
								cartLayout.setVisibility(View.VISIBLE);
							}
							adjustButtonSize(btnGiftCake,2);
							buttonCustomisation(btnGiftCake);
							setAplpha(btnGiftCake, panelGiftCake, 2,
									(float) 0.9);
							startHandler();
							mainPanel.setBackgroundDrawable(getResources().getDrawable(R.drawable.cherry_banner));
							getActionBar().show();
							panelBtnHome.setVisibility(View.VISIBLE);
							panelBtnSearch.setVisibility(View.VISIBLE);
							panelHomeSlide.setVisibility(View.VISIBLE);
							panelBtnPastOrder.setVisibility(View.VISIBLE);
							panelHomeDilevery.setVisibility(View.GONE);
							panelGiftCake.setVisibility(View.GONE);
							flagCheckedGift = true;

						}
					}
				});
		this.btnSearch.setOnClickListener(new View.OnClickListener() {//Search

					@Override
					public void onClick(View v) {stopHandler();						
						flagButtonOpen=true;
						if (flagCheckedSearch) {
							
							currentOpenLayout ="Search";
							SessionData.keyboardflag=false;
							btnSearch.setGravity(Gravity.CENTER);
							strTempList.clear();
							// Clearing the field runs combinedSearchWatcher, which hides the three
							// buttons and drops the held results.
							edt_CombinedSearch.setText("");
							adjustButtonPadding(btnSearch,3);
							btnSearch.setCompoundDrawablePadding(10);
							SessionData.keyboardflag=false;
							pastOrderCall="";
							Constants.currentActivity = HomeActivity.this;
							edt_CombinedSearch.requestFocus(); 
										cartLayout = findViewById(R.id.cartLayoutHome);
						    			cartLayout.setVisibility(View.GONE);
										btnSearch
												.setLayoutParams(new LinearLayout.LayoutParams(
														LayoutParams.MATCH_PARENT,
														LayoutParams.MATCH_PARENT));
										mainPanel.setLayoutParams(new LinearLayout.LayoutParams(
														LayoutParams.MATCH_PARENT,
														LayoutParams.MATCH_PARENT));
										mainPanel.setBackgroundColor(Color.WHITE);
										setAplpha(btnSearch, panelBtnSearch, 1, 2);
										setAplpha(btnSearch, panelSearch, 1, 2);
										btnSearchArea.setAlpha(2);
										panelBtnSearch.setVisibility(View.VISIBLE);
										panelSearch.setVisibility(View.VISIBLE);
										getActionBar().hide();
										panelHomeDilevery.setVisibility(View.GONE);
										panelBtnGift.setVisibility(View.GONE);
										panelBtnHome.setVisibility(View.GONE);
										panelHomeSlide.setVisibility(View.GONE);
										panelBtnPastOrder.setVisibility(View.GONE);
										// Same fetch-once rule as Home, counted separately in
										// cntcallSearch. A guest never triggers the fetch.
										cntcallSearch++;
										if(SessionData.currentUser!=null)
											if ((SessionData.currentUser.userKey != tempKey)
												|| SessionData.currentCity.key!=tempCityKey)
											cntcallSearch=0;
										if (cntcallSearch < 1) {
											tempCityKey =  SessionData.currentCity.key;
											callAddress="Search";
											if(SessionData.currentUser!=null){
												tempKey = SessionData.currentUser.userKey;
												uamh.getAllAddresses(SessionData.currentUser.userKey
														+ "");
											}
										}

										// threeBtnVisible holds the combined watcher's last
										// decision, so the buttons reappear only if the current
										// text had reached the search length.
										if (threeBtnVisible) {
											three_btns.setVisibility(View.VISIBLE);
										}else
											three_btns.setVisibility(View.GONE);
										

									
								
								flagCheckedSearch = false;
							} else {
								currentOpenLayout ="";
								keyBoardHide();					
								adjustButtonSize(btnSearch,3);
								buttonCustomisation(btnSearch);
								startHandler();
								if ( Order.orderedItems!=null &&  Order.orderedItems.size() > 0) {
									cartLayout = findViewById(R.id.cartLayoutHome);
									cartLayout.setVisibility(View.VISIBLE);
								}
								setAplpha(btnSearch, panelBtnSearch, 2,
										(float) 0.9);
								setAplpha(btnSearch, panelSearch, 2,
										(float) 0.9);
								getActionBar().show();
								mainPanel.setBackgroundDrawable(getResources().getDrawable(R.drawable.banner_main));
								panelHomeDilevery.setVisibility(View.GONE);
								panelSearch.setVisibility(View.GONE);
								panelHomeSlide.setVisibility(View.VISIBLE);
								panelBtnGift.setVisibility(View.VISIBLE);
								panelBtnHome.setVisibility(View.VISIBLE);
								panelBtnSearch.setVisibility(View.VISIBLE);
								panelBtnPastOrder.setVisibility(View.VISIBLE);
								flagCheckedSearch = true;
							}

						}});

		////Past Order
		this.btnPastOrder.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						stopHandler();
						flagButtonOpen=true;
						// Any previous list is emptied before new orders load.
						if(pstOrderList!=null)
							pstOrderList.clear();
						currentOpenLayout ="PastOrder";
						btnPastOrder.setGravity(Gravity.CENTER);
						adjustButtonPadding(btnPastOrder,4);
						if(Constants.debug) Log.d("Test", "" + SessionData.currentUserKey);
						if(Constants.debug) Log.d("Test", "" + SessionData.currentUserKey);
						Constants.currentActivity = HomeActivity.this;
						// Opening assumes a logged-in user, since currentUser is dereferenced
						// below; onCreateOptionsMenu hides this button for guests.
						if (flagCheckedPastOrder) {
							btnPastOrder
									.setLayoutParams(new LinearLayout.LayoutParams(
											LayoutParams.MATCH_PARENT,
											LayoutParams.MATCH_PARENT));
							panelHomeDilevery.setVisibility(View.VISIBLE);
							cartLayout = findViewById(R.id.cartLayoutHome);
							cartLayout.setVisibility(View.GONE);
							mainPanel.setBackgroundColor(Color.WHITE);
							mainPanel
									.setLayoutParams(new LinearLayout.LayoutParams(
											LayoutParams.MATCH_PARENT,
											LayoutParams.MATCH_PARENT));
							setAplpha(btnPastOrder, panelBtnPastOrder, 1, 2);
							panelBtnGift.setVisibility(View.GONE);
							panelBtnHome.setVisibility(View.GONE);
							panelHomeSlide.setVisibility(View.GONE);
							panelBtnSearch.setVisibility(View.GONE);
							panelPastOrder.setVisibility(View.VISIBLE);
							flagCheckedPastOrder = false;
							getActionBar().hide();
							
							if(Constants.debug) Log.d("UserKey--", "" + SessionData.currentUser.userKey);
							Constants.currentActivity = HomeActivity.this;
							pastOrdercnt++;
							callAddress="Past";
							if((SessionData.currentUser.userKey != tempKey)
									|| SessionData.currentCity.key!=tempCityKey){
								pastOrdercnt=0;
							}
							tempKey = SessionData.currentUser.userKey;
							tempCityKey = SessionData.currentCity.key;
							// Addresses are requested on every opening; returnAddresses reads
							// pastOrderCall, set just below, and starts PastOrdersManager when it
							// is "PastOrder".
							uamh.getAllAddressesWitoutDialog(SessionData.currentUser.userKey
									+ "","Loading Past Orders..");
							pastOrderCall="PastOrder";
							if((SessionData.currentUser.userKey != tempKey)
									|| SessionData.currentCity.key!=tempCityKey)
								cntcall=0;
						} else {// Close past order
							currentOpenLayout ="";
							adjustButtonSize(btnPastOrder,4);
							buttonCustomisation(btnPastOrder);
							cntcall=0;
							if ( Order.orderedItems!=null &&  Order.orderedItems.size() > 0) {
								cartLayout = findViewById(R.id.cartLayoutHome);
								cartLayout.setVisibility(View.VISIBLE);
							}
							startHandler();
							mainPanel.setBackgroundDrawable(getResources().getDrawable(R.drawable.cherry_banner));
							setAplpha(btnPastOrder, panelBtnPastOrder, 2,
									(float) 0.9);
							panelHomeSlide.setVisibility(View.VISIBLE);
							panelBtnGift.setVisibility(View.VISIBLE);
							panelBtnHome.setVisibility(View.VISIBLE);
							panelBtnSearch.setVisibility(View.VISIBLE);
							panelBtnPastOrder.setVisibility(View.VISIBLE);
							
							getActionBar().show();
							panelHomeDilevery.setVisibility(View.GONE);
							panelPastOrder.setVisibility(View.GONE);
							
							flagCheckedPastOrder = true;

						}
					}
				});
		edt_AreaName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping either field records that the keyboard is up; keyBoardHide,
				// homeButtonAccordionClose and onStart read this flag.
				SessionData.keyboardflag=true;
			}
		});
		edt_CombinedSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SessionData.keyboardflag=true;
			}
		});
		
		//// Search buttons
		this.btnSearchRestaurants.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// The tab buttons switch the active list and redraw the held results
						// without auto-picking a tab.
						searchRestaurant();
						if(combinedmangr!=null)
		        		getCombinedSearchResult(combinedmangr,false);
						
					}
				});
		this.btnSearchAreas.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						searchArea();
						if(combinedmangr!=null)
			        		getCombinedSearchResult(combinedmangr,false);
					}
				});
		this.btnSearchCuisine.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						searchCuisine();
						
						if(combinedmangr!=null)
			        		getCombinedSearchResult(combinedmangr,false);
					}
				});
		
		// Start the banner slider
		imageHandler.postDelayed(bannerSlider, 4000);
	}
	
	/**
	 * Saves the city picked in the menu under key "City" in the "City" preferences, only if one
	 * was picked. Editor.clear() is applied before the puts when committed, so the file ends
	 * holding only this entry.
	 */
	public void storeCity(){
		// Store Current City
		mPrefsCity = getSharedPreferences("City", MODE_PRIVATE);
		prefsEditorcity = mPrefsCity.edit();
		
		
		if (selected_City != null)
		{
			prefsEditorcity.putString("City", selected_City);
			prefsEditorcity.clear();
			prefsEditorcity.commit();
		}
	}
	//SearchArea
	public void searchArea(){
		// Makes Areas the active combined-search tab: hides the cart bar, paints Areas red and the
		// others white, and sets sarea alone, which getCombinedSearchResult reads to choose its
		// list.
		cartLayout = findViewById(R.id.cartLayoutHome);
		cartLayout.setVisibility(View.GONE);
		btnSearchRestaurants.setBackgroundColor(Color.parseColor("#FFFFFF"));
		btnSearchCuisine.setBackgroundColor(Color.parseColor("#FFFFFF"));
		btnSearchRestaurants.setBackgroundResource(R.drawable.button_left_cornor_white);
		btnSearchCuisine.setBackgroundResource(R.drawable.btn_plane_gradient);
		btnSearchAreas.setBackgroundResource(R.drawable.button_right_cornor_red);
		SessionData.sarea=true;
		SessionData.scuisine=false;
		SessionData.srestaurant=false;
		btnSearchRestaurants.setTextColor(Color.BLACK);
		btnSearchCuisine.setTextColor(Color.BLACK);
		btnSearchAreas.setTextColor(Color.WHITE);
	}
	
	// Search Cuisine
	public void searchCuisine(){
		// Makes Cuisines the active tab in the same way, setting scuisine alone.
		cartLayout = findViewById(R.id.cartLayoutHome);
		cartLayout.setVisibility(View.GONE);
		btnSearchRestaurants.setBackgroundColor(Color.parseColor("#FFFFFF"));
		btnSearchAreas.setBackgroundColor(Color.parseColor("#FFFFFF"));
		btnSearchCuisine.setBackgroundColor(Color.parseColor("#ED554A"));
		btnSearchRestaurants.setBackgroundResource(R.drawable.button_left_cornor_white);
		btnSearchCuisine.setBackgroundResource(R.drawable.btn_plane_gradient_red);
		btnSearchAreas.setBackgroundResource(R.drawable.button_right_corner);
		SessionData.sarea=false;
		SessionData.scuisine=true;
		SessionData.srestaurant=false;
		btnSearchRestaurants.setTextColor(Color.BLACK);
		btnSearchCuisine.setTextColor(Color.WHITE);
		btnSearchAreas.setTextColor(Color.BLACK);
	}
	
	// Search Restaurant
	public void searchRestaurant(){
		// Makes Restaurants the active tab, setting srestaurant alone; the combined watcher
		// applies the same styling inline.
		cartLayout = findViewById(R.id.cartLayoutHome);
		cartLayout.setVisibility(View.GONE);
		btnSearchRestaurants.setBackgroundColor(Color.parseColor("#ED554A"));
		btnSearchAreas.setBackgroundColor(Color.parseColor("#FFFFFF"));
		btnSearchCuisine.setBackgroundColor(Color.parseColor("#FFFFFF"));
		btnSearchRestaurants.setBackgroundResource(R.drawable.button_left_corner);
		btnSearchCuisine.setBackgroundResource(R.drawable.btn_plane_gradient);
		btnSearchAreas.setBackgroundResource(R.drawable.button_right_corner);
		SessionData.sarea=false;
		SessionData.scuisine=false;
		SessionData.srestaurant=true;
		btnSearchRestaurants.setTextColor(Color.WHITE);
		btnSearchCuisine.setTextColor(Color.BLACK);
		btnSearchAreas.setTextColor(Color.BLACK);
	}
	
	// Adjust Button
	public void adjustButtonPadding(Button btn,int value){
		// Widens the side padding of an opened panel button by screen size class; value 1 to 4
		// names the button. On normal screens the pixel size decides: 720×1280 gives 190 left and
		// 170 right, 720×1100 gives 200 and 170, smaller 160 and 90. A null button, small screens
		// and other classes are left unchanged.
		if (btn != null) {
			int densityDpi = metrics.densityDpi;
			if((getResources().getConfiguration().screenLayout &
					Configuration.SCREENLAYOUT_SIZE_MASK) ==
					Configuration.SCREENLAYOUT_SIZE_LARGE){
				Display displayparm = getWindowManager().getDefaultDisplay();
				int width = displayparm.getWidth();
				int Height = displayparm.getHeight();
				if(value ==1){
				btn.setPadding(120, 0, 150, 0);}
				else if(value==2){
					btn.setPadding(100, 0, 170, 0);
				}
				else if(value==3) btn.setPadding(100, 0, 170, 0);
				else if(value==4) btn.setPadding(100, 0, 170, 0);
				
			} 
			else if((getResources().getConfiguration().screenLayout &
					Configuration.SCREENLAYOUT_SIZE_MASK) ==
					Configuration.SCREENLAYOUT_SIZE_NORMAL){
				Display displayparm = getWindowManager().getDefaultDisplay();
				int width = displayparm.getWidth();
				int Height = displayparm.getHeight();
				if(width >= 720 && Height >= 1280){
				btn.setPadding(190, 0, 170, 0);
				}
				else if(width >= 720 && Height >= 1100){
					btn.setPadding(200, 0, 170, 0);
				}
				else{
				btn.setPadding(160, 0, 90, 0);
				}
			}
			else if((getResources().getConfiguration().screenLayout &
					Configuration.SCREENLAYOUT_SIZE_MASK) ==
					Configuration.SCREENLAYOUT_SIZE_SMALL){
				
			}
		}
	}
	
	// RunHandler
	public void stopHandler(){
		// Removes any pending bannerSlider run; each panel click calls this before opening or
		// closing.
		if(imageHandler!=null && bannerSlider!=null)
			imageHandler.removeCallbacks(bannerSlider);
	}
	public void startHandler(){
		// Posts one slider run after 5 seconds without removing pending ones; every caller here
		// has called stopHandler first, which keeps a single chain running.
		if(imageHandler!=null && bannerSlider!=null)
		imageHandler.postDelayed(bannerSlider, 5000);
	}
	
	// Key Board Open if not Open
	public void keyBoardOpen(){
		
		// Toggles the soft keyboard only when the flag says it is not already up, since
		// toggleSoftInput flips the current state.
		if(!SessionData.keyboardflag){
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
			}
		}
		
	}
    /**
     * Handling the back key event. For main menu it'll exit the application
     * and for other menu screens it'll go back to main menu
     */
    @Override 
    public void onBackPressed() {
    	// The slider is stopped first and each branch that closes a panel restarts it; with no
    	// panel open, the default back handling runs.
    	stopHandler();
    	if (SessionData.keyboardflag) {
			SessionData.keyboardflag=false;
    	}


		// Same reset as closing the gift panel, so cakes are fetched on the next opening.
		if (SessionData.brandType!=null && !SessionData.brandType.equalsIgnoreCase("Cakes"))
		{
			cntCakesDesserts=0;
		}
		
    	// Each branch mirrors the close path of its button; currentOpenLayout is cleared first so
    	// the slider and onStart see no open panel.
    	if (currentOpenLayout.equalsIgnoreCase("HomeDelivery")) {
    		currentOpenLayout ="";
			homeButtonAccordionClose();
			startHandler();
			if ( Order.orderedItems!=null && Order.orderedItems.size() > 0) {
				cartLayout = findViewById(R.id.cartLayoutHome);
				cartLayout.setVisibility(View.VISIBLE);
			}
			buttonCustomisation(btnHomeDilevery);
			mainPanel.setBackgroundDrawable(getResources().getDrawable(R.drawable.cherry_banner));
        	
        }
    	else if (currentOpenLayout.equalsIgnoreCase("GiftCake")) {
    		currentOpenLayout ="";
			startHandler();
			if ( Order.orderedItems!=null && Order.orderedItems.size() > 0) {
				cartLayout = findViewById(R.id.cartLayoutHome);
				cartLayout.setVisibility(View.VISIBLE);
			}
			adjustButtonSize(btnGiftCake,2);
			buttonCustomisation(btnGiftCake);
			mainPanel.setBackgroundDrawable(getResources().getDrawable(R.drawable.cherry_banner));
			getActionBar().show();
			panelBtnHome.setVisibility(View.VISIBLE);
			panelBtnSearch.setVisibility(View.VISIBLE);
			panelHomeSlide.setVisibility(View.VISIBLE);
			panelBtnPastOrder.setVisibility(View.VISIBLE);
			panelHomeDilevery.setVisibility(View.GONE);
			panelGiftCake.setVisibility(View.GONE);
			flagCheckedGift = true;
        	
        }
    	else	if (currentOpenLayout.equalsIgnoreCase("Search")) {
			currentOpenLayout ="";
			startHandler();
			adjustButtonSize(btnSearch,3);
			buttonCustomisation(btnSearch);
			if ( Order.orderedItems!=null && Order.orderedItems.size() > 0) {
				cartLayout = findViewById(R.id.cartLayoutHome);
				cartLayout.setVisibility(View.VISIBLE);
			}
			setAplpha(btnSearch, panelBtnSearch, 2,
					(float) 0.9);
			setAplpha(btnSearch, panelSearch, 2,
					(float) 0.9);
			getActionBar().show();
			mainPanel.setBackgroundDrawable(getResources().getDrawable(R.drawable.banner_main));
			panelHomeDilevery.setVisibility(View.GONE);
			panelSearch.setVisibility(View.GONE);
			panelHomeSlide.setVisibility(View.VISIBLE);
			panelBtnGift.setVisibility(View.VISIBLE);
			panelBtnHome.setVisibility(View.VISIBLE);
			panelBtnSearch.setVisibility(View.VISIBLE);
			panelBtnPastOrder.setVisibility(View.VISIBLE);
			flagCheckedSearch = true;
        	
        }
		
    	else if (currentOpenLayout.equalsIgnoreCase("PastOrder")) {
			currentOpenLayout ="";
				startHandler();
adjustButtonSize(btnPastOrder,4);	
buttonCustomisation(btnPastOrder);		
cntcall=0;
if ( Order.orderedItems!=null && Order.orderedItems.size() > 0) {
	cartLayout = findViewById(R.id.cartLayoutHome);
	cartLayout.setVisibility(View.VISIBLE);
}
	            	
mainPanel.setBackgroundDrawable(getResources().getDrawable(R.drawable.banner_main));
setAplpha(btnPastOrder, panelBtnPastOrder, 2,
		(float) 0.9);
panelHomeSlide.setVisibility(View.VISIBLE);
panelBtnGift.setVisibility(View.VISIBLE);
panelBtnHome.setVisibility(View.VISIBLE);
panelBtnSearch.setVisibility(View.VISIBLE);
panelBtnPastOrder.setVisibility(View.VISIBLE);
getActionBar().show();
panelHomeDilevery.setVisibility(View.GONE);
panelPastOrder.setVisibility(View.GONE);

flagCheckedPastOrder = true;
	            	
	            }
    	else {
			super.onBackPressed();            	
    	}
    	
    }
	
	public void keyBoardHide(){
		// Hides the keyboard only if the flag says it is shown, then clears the flag in every
		// case; HIDE_IMPLICIT_ONLY leaves a keyboard the user opened explicitly.
		if (SessionData.keyboardflag) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
			}
		}
		SessionData.keyboardflag=false;
	}
	
	// Button Customisation
	public void buttonCustomisation(Button btn){
		// Returns a closed panel button to left-aligned text with an icon gap, undoing
		// adjustButtonPadding. Example on a normal 1080×1920 screen: left padding 175 and icon gap
		// 60; small screens and other classes are unchanged.
		int densityDpi = metrics.densityDpi;
		if((getResources().getConfiguration().screenLayout &
				Configuration.SCREENLAYOUT_SIZE_MASK) ==
				Configuration.SCREENLAYOUT_SIZE_LARGE){
		btn.setGravity(Gravity.LEFT | Gravity.CENTER);
		btn.setPadding(60, 0, 0, 0);
		btn.setCompoundDrawablePadding(30);
		}
		else if((getResources().getConfiguration().screenLayout &
				Configuration.SCREENLAYOUT_SIZE_MASK) ==
				Configuration.SCREENLAYOUT_SIZE_NORMAL){
			Display displayparm = getWindowManager().getDefaultDisplay();
			int width = displayparm.getWidth();
			int Height = displayparm.getHeight();
			if(width >= 1080 && Height >= 1700){
				btn.setGravity(Gravity.LEFT | Gravity.CENTER);
				btn.setPadding(175, 0, 0, 0);
				btn.setCompoundDrawablePadding(60);

			}
			else if(width >= 720 && Height >= 1280){
				btn.setGravity(Gravity.LEFT | Gravity.CENTER);
			btn.setPadding(115, 0, 0, 0);
			btn.setCompoundDrawablePadding(40);
			}
			else if(width >= 720 && Height >= 1100){
				btn.setGravity(Gravity.LEFT | Gravity.CENTER);
				btn.setPadding(115, 0, 0, 0);
				btn.setCompoundDrawablePadding(40);
			}
			else{
				btn.setGravity(Gravity.LEFT | Gravity.CENTER);
				btn.setPadding(90, 0, 0, 0);
				btn.setCompoundDrawablePadding(40);
			}
		}
		else if((getResources().getConfiguration().screenLayout &
				Configuration.SCREENLAYOUT_SIZE_MASK) ==
				Configuration.SCREENLAYOUT_SIZE_SMALL){
			
		}
	}
	
	// HomeButtonClose
	public void homeButtonAccordionClose() {
		// Does nothing unless the home panel is open, so onStart and onBackPressed can call it
		// without checking first.
		if (!flagCheckedHome) {
			adjustButtonSize(btnHomeDilevery,1);
			if (SessionData.keyboardflag) {
				SessionData.keyboardflag=false;
				Utils.keyBoardHide(this);
			}
			mainPanel.setBackgroundDrawable(getResources().getDrawable(R.drawable.banner1));
			setAplpha(btnHomeDilevery, panelBtnHome, 2, (float) 0.9);
			getActionBar().show();
			panelBtnGift.setVisibility(View.VISIBLE);
			rootlinearlayout.setVisibility(View.VISIBLE);
			panelHomeSlide.setVisibility(View.VISIBLE);
			panelBtnSearch.setVisibility(View.VISIBLE);
			panelBtnPastOrder.setVisibility(View.VISIBLE);
			panelHomeDilevery.setVisibility(View.GONE);
			flagCheckedHome = true;
		}
	}
	
	// return All Address
	public void returnAddresses(ArrayList<UserAddress> addressList) {
		// Stores the fetched addresses on the current user, shows them for the panel named in
		// callAddress, then runs the follow-up request that pastOrderCall names.
		if(SessionData.currentUser!=null){
		SessionData.currentUser.savedAddresses = addressList;
		}
		loadSavedAddresses(callAddress);
		if(Constants.debug) Log.d("Test Cakes","Testy"+ pastOrderCall);
		if(pastOrderCall!=null){
			if(pastOrderCall.equals("Cakes")){
				Log.d("Test Cakes","Testy");
				GetBrandsSubBrandsManager brands = new GetBrandsSubBrandsManager();
				if (SessionData.brandType != null) {
					brands.getBrandsCategory(
							SessionData.currentCity.key,
							SessionData.brandType);
				}
								}
			if(pastOrderCall.equals("PastOrder")){
				PastOrdersManager pst = new PastOrdersManager();
				pst.execute();
				
			}
			
		}
	}
	// default Saved Address
	public void loadSavedAddresses(String strCall) {
		
		if(Constants.debug) Log.d("TestCall", ""+strCall);
		
		// Requires a logged-in user with savedAddresses set; the addresses whose city key matches
		// the current city go into SessionData.tempAddress.
		if(userInfo!=null){
			
			ArrayList<UserAddress> currentCityAddress = new ArrayList<UserAddress>();
			for (int i = 0; i < SessionData.currentUser.savedAddresses.size(); i++) {
				if (SessionData.currentUser.savedAddresses.get(i).city.key == SessionData.currentCity.key) {
					currentCityAddress.add(SessionData.currentUser.savedAddresses.get(i));
					if(Constants.debug) Log.d("CINAMES MAtched", SessionData.currentUser.savedAddresses.get(i).city.name); 
			    } else{
			    	if(Constants.debug) Log.d("CINAMES NOTMAtched", SessionData.currentUser.savedAddresses.get(i).city.name); 
			    }
			}
				SessionData.tempAddress = currentCityAddress;
				// Only the home panel lists them; the Search and Cake callers just refresh the
				// filtered cache.
				if(strCall.equals("Home")){
					if (SessionData.tempAddress != null) {
						if (SessionData.tempAddress.size() > 0) {
							binderSavedAddresses = new CustomizedListActivity_SavedAdapter(
									this, SessionData.tempAddress);
							lv_Area = (ListView) findViewById(R.id.lv_listCAZ);
							lv_Area.setAdapter(binderSavedAddresses);
							callForarea_zoneListView = "Saved Address";
							// A tap makes the address the order's delivery address and opens the
							// restaurant list with a null area key and cuisine.
							lv_Area.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									keyCont = 0;
									String key = null;
									String cuisineName = null;

									SessionData.selectedArea = SessionData.tempAddress.get(position).area;
									SessionData.selectedZone = SessionData.tempAddress.get(position).zone;
									SessionData.order.selectedDeliveryAddress = SessionData.tempAddress.get(position);
									Intent intent = new Intent(HomeActivity.this,RestaurantListActivityFilter.class);
									
									SessionData.keyboardflag=false;
									storeCity();
									intent.putExtra("AreaKey", key);
									intent.putExtra("CuisineName", cuisineName);
									intent.putExtra("BrandCall", brandCall);
									startActivity(intent);
								}// OnClick
							});
						}// area size check
						else {
							txt_arrow.setVisibility(View.VISIBLE);
							txtSavedAddressesBanner.setVisibility(View.GONE);
						}
					}// null check
					else {
						txt_arrow.setVisibility(View.VISIBLE);
						txtSavedAddressesBanner.setVisibility(View.GONE);
					}
				} // Home call ends
		}// Null Check
	}
	
	// Set Alpha
	public void setAplpha(Button btn, View v, float valueButton, float valueView) {
		btn.setAlpha(valueButton);
		v.setAlpha(valueView);
	}
	
	public void adjustButtonSize(Button btn,int value){  	
		// Restores a closed panel button to a fixed pixel size centred in its row, chosen by size
		// class. Normal screens also use the display size: 720×1280 gives 560×100, under 720 wide
		// gives 420×70. Small screens and any other class get 280×52.
		int densityDpi = metrics.densityDpi;
		if((getResources().getConfiguration().screenLayout &
				Configuration.SCREENLAYOUT_SIZE_MASK) ==
				Configuration.SCREENLAYOUT_SIZE_LARGE){
			Display displayparm = getWindowManager().getDefaultDisplay();
			int width = displayparm.getWidth();
			int Height = displayparm.getHeight();
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(360,60);
				params.gravity=Gravity.CENTER;
				btn.setLayoutParams(params);
		} 
		else if((getResources().getConfiguration().screenLayout &
				Configuration.SCREENLAYOUT_SIZE_MASK) ==
				Configuration.SCREENLAYOUT_SIZE_NORMAL){

			Display displayparm = getWindowManager().getDefaultDisplay();
			int width = displayparm.getWidth();
			int Height = displayparm.getHeight();
			LinearLayout.LayoutParams params =null;
			if(width >= 1080 && Height >= 1700){
				params= new LinearLayout.LayoutParams(840,150);
			}
				else if(width >= 720 && Height >= 1280){
				 params = new LinearLayout.LayoutParams(560,100);
			}
				else if(width >= 720 && Height >= 1100){
					 params = new LinearLayout.LayoutParams(560,100);
				}
			else{
			 params = new LinearLayout.LayoutParams(420, 70);
			}
			params.gravity=Gravity.CENTER;
			btn.setLayoutParams(params);
		}
		else if((getResources().getConfiguration().screenLayout &
				Configuration.SCREENLAYOUT_SIZE_MASK) ==
				Configuration.SCREENLAYOUT_SIZE_SMALL){
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(280, 52);
			params.gravity=Gravity.CENTER;
			btn.setLayoutParams(params);
		}
		else{
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(280, 52);
			params.gravity=Gravity.CENTER;
			btn.setLayoutParams(params);
		}
	}
	
	// Brands
	public void scrollImagesCategory(LinearLayout scrollView, final ArrayList<Category> brandsCategoryList) {
		// Adds one cell per category, loading its image from the category URL with spaces written
		// as %20; the image tag holds the category name, which a tap stores in SessionData and
		// passes to Categories.
		if (brandsCategoryList != null) {
			for (int i = 0; i < brandsCategoryList.size(); i++) {
				cell = getLayoutInflater().inflate(R.layout.cell, null);
				final ImageView imageView = (ImageView) cell.findViewById(R.id._image);
				Log.d("Category Image",ServerURLs.getInstance()
						.getCategoryImage() + "/" + brandsCategoryList.get(i).categoryName.trim().toString().replaceAll(" ", "%20"));
				new DisplayBrandImage(imageView)
						.execute(ServerURLs.getInstance().getCategoryImage()
								+ "/" + brandsCategoryList.get(i).categoryName.trim().toString().replaceAll(" ", "%20"));
				imageView
						.setOnClickListener(new android.view.View.OnClickListener() {
							@Override
							public void onClick(View v) {
								SessionData.categoryName = (String) imageView.getTag();
								Intent intent = new Intent(HomeActivity.this,Categories.class);
								
								SessionData.keyboardflag=false;
								storeCity();
								intent.putExtra("CatagoryName",(String) imageView.getTag());
								startActivity(intent);
							}
						});
				imageView.setTag(brandsCategoryList.get(i).categoryName);
				text = (TextView) cell.findViewById(R.id._imageName);
				text.setText(brandsCategoryList.get(i).categoryName);
				scrollView.addView(cell);
			}
		}
		// Empties the caller's list after the cells are built, so brandsCombinedData.catogoryList
		// is empty from then on.
		brandsCategoryList.clear();
	}
	
	
	public void checkIsBrand(int pos,ArrayList<Brand> brandsCategoryList){
		for(int i=0;i<brandsCategoryList.size();i++){
	
		}
	}
	
	
	public void scrollImagesBrands(LinearLayout scrollView,
			final ArrayList<Brand> brandsCategoryList) {
		// Keeps the list so the tap handlers can search it later; br is a field used as the loop
		// index.
		localBrandListImages = brandsCategoryList;
		if (localBrandListImages != null) {
			for (br = 0; br < localBrandListImages.size(); br++) {
				Log.d("InsideBrand",localBrandListImages.get(br).brandName);
				cell = getLayoutInflater().inflate(R.layout.cell, null);
				final ImageView imageView = (ImageView) cell.findViewById(R.id._image);
				// Brands load their logo from the brands URL and single restaurants from the
				// restaurant image URL, both by brandKey.
				if(localBrandListImages.get(br).isBrand){
					Log.d("Brand Logo Url",ServerURLs.getInstance()
							.getBrandsImage() + "/" + localBrandListImages.get(br).brandKey);
					new DisplayBrandImage(imageView)
							.execute(ServerURLs.getInstance().getBrandsImage()
									+ "/" + localBrandListImages.get(br).brandKey);
				}
				// Restaurant Image
				else{
					Log.d("Brand Logo Url",ServerURLs.getInstance()
							.getRestaurantImageURL() + "/" + localBrandListImages.get(br).brandKey);
					new DisplayBrandImage(imageView)
							.execute(ServerURLs.getInstance().getRestaurantImageURL()
									+ "/" + localBrandListImages.get(br).brandKey);
				}
				imageView
						.setOnClickListener(new android.view.View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The tag holds the key as a string; a tap finds the entry with
								// that key, opening CakesAndDesserts for a brand and going through
								// cartChecking for a restaurant.
								SessionData.selectedBrandKey = (String) imageView.getTag();
								for (int i = 0; i < localBrandListImages.size(); i++) {
									if (localBrandListImages.get(i).brandKey == Integer
											.parseInt(SessionData.selectedBrandKey)
											&& localBrandListImages.get(i).brandKey == Integer
													.parseInt(SessionData.selectedBrandKey)) {
										if (localBrandListImages.get(i).isBrand){
										   Intent intent = new Intent(HomeActivity.this,	CakesAndDesserts.class);
										   SessionData.keyboardflag=false;
										   storeCity();
										   intent.putExtra("CallFrom", "Home");
										   startActivity(intent);
										}
										else {
											cartChecking(localBrandListImages, i);
										}
									}
								}
							}
						});
				imageView.setTag(Integer.toString(brandsCategoryList.get(br).brandKey));
				text = (TextView) cell.findViewById(R.id._imageName);
				text.setText(localBrandListImages.get(br).brandName);
				scrollView.addView(cell);
			}
		}
	}
	/**
	 * Downloads one image off the UI thread and sets it as the view's background with the fade
	 * animations; an exception during download falls back to default_image.
	 */
	private class DisplayBrandImage extends AsyncTask<String, Void, Bitmap> {
		View bmImage;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		public DisplayBrandImage(ImageView bmImage) {
			this.bmImage = bmImage;
		}
		@Override
		protected Bitmap doInBackground(String... urls) {
			
			Bitmap bitmap = null;
			Uri uri = Uri.parse(urls[0]);
			try {
				InputStream in = new java.net.URL(uri.toString()).openStream();
				bitmap = BitmapFactory.decodeStream(in);
			} catch (Exception e) {
				Log.e("Error", ""+e.getMessage());
				e.printStackTrace();
				bitmap =  BitmapFactory.decodeResource(getResources(), R.drawable.default_image);
			}
			return bitmap;
		}
		@Override
		protected void onPostExecute(Bitmap result) {

			if(result!=null){
				bmImage.startAnimation(fadeoutAnimation);
				bmImage.startAnimation(fadeInAnimation);
				bmImage.setBackgroundDrawable(new BitmapDrawable(result));
			}
		
		}
	}
	public void cartChecking(final ArrayList<Brand> brndList, final int pos){
		// Switching restaurant with items in the cart asks first: Continue empties the cart, the
		// time and date picks and the city count, then opens the restaurant; Cancel does nothing.
		// With an empty cart or the same restaurant it opens at once.
		if (Order.orderedItems.size()!= 0 && SessionData.restaurantKey!=brndList.get(pos).brandKey) {
			CustomDialogBuilder customDialogBuilder = (CustomDialogBuilder) new CustomDialogBuilder(this)
					.setTitle("ALERT!").setTitleColor(HALLOWEEN_RED)
					.setDividerColor(HALLOWEEN_RED)
					.setMessage("You have pending orders for "
							+ SessionData.selectedRestaurant.name
							+ ". Selecting a new restaurant will automatically clear your cart.\nDo you wish to continue?")
					.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
								}
							});
			customDialogBuilder
					.setPositiveButton("Continue",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									SessionData.orderCart = 0;
									 SessionData.orderselectedTime = "";
									 SessionData.orderselectedDatePosition = "";
									Order.orderedItems.clear();
									if(SessionData.cityCount!=0)
										SessionData.cityCount=0;
									SessionData.selectedRestaurantFromList = new RestaurantItem();
									SessionData.selectedRestaurantFromList.key = brndList.get(pos).brandKey;
									Intent intent = new Intent(
											getApplicationContext(),
											DetailRestaurantNavigationActivity.class);
									
									SessionData.keyboardflag=false;
									storeCity();
									intent.putExtra("CallFrom", "Home");
									startActivity(intent);
								}
							});
			customDialogBuilder.show();

		} else {
			SessionData.selectedRestaurantFromList = new RestaurantItem();
			SessionData.selectedRestaurantFromList.key = brndList.get(pos).brandKey;
			Intent intent = new Intent(getApplicationContext(),DetailRestaurantNavigationActivity.class);
			
			SessionData.keyboardflag=false;
			storeCity();
			intent.putExtra("CallFrom", "Home");
			startActivity(intent);
		}
	}
	
	// onStart
	
	@Override
	protected void onStart() {
		super.onStart();
		// Runs on each return to the screen: the user is reloaded from preferences, the keyboard
		// hidden and the cart bar refreshed.
		Constants.currentActivity = this;
		pastOrdercnt=0;
		SessionData.categoryName = "null";
		// Remembers the city on entry so a later menu pick can be detected as a change.
		if(SessionData.currentCity!=null)
			 tempCityKeyforAC=SessionData.currentCity.key; // For AutoCompleteCheck
		SharedPreferences user_preferences = getApplication().getSharedPreferences("UserInfo", MODE_PRIVATE);
		preffrenceData=user_preferences.getString("UserInformation", "");
		// getString is given a default, so it does not return null and this branch runs on every
		// start; userInfo is whatever getLoginData parses.
		if (preffrenceData!=null) {
			userInfo = getLoginData(preffrenceData);
			loginFlag=true;
			SessionData.currentUser=userInfo;
			SessionData.currentUserFlag=true;
		} else
			userInfo = null;

		if (SessionData.keyboardflag) {
			Utils.keyBoardHide(this);
		}
		
		// navigationfrom is set when a combined-search area or cuisine row is opened; coming back
		// then closes the home panel if it is open.
		if(SessionData.navigationfrom){
			homeButtonAccordionClose();
			buttonCustomisation(btnHomeDilevery);
		}
		checkForCart();
		if (SessionData.flagUserUpdated) {
			subMenuUserName.setTitle(SessionData.currentUser.userName);
			 SessionData.flagUserUpdated=false;	
		}
		// checkForCart may have just shown the cart bar; it stays hidden while a panel is open.
		if (currentOpenLayout!=null)
		if (currentOpenLayout.length()>0){
			cartLayout.setVisibility(View.GONE);	
		}
	
	}
	
	
	
	// Menu
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			// Builds a submenu titled with the current city whose items are all cities, with ids
			// from 0 in cityList order; onOptionsItemSelected matches them by title, not by id.
			if(SessionData.currentCity!=null){
				int cnt=0;
			 subCityName = menu.addSubMenu(SessionData.currentCity.name);			
			for(int i=0;i<SessionData.cityList.size();i++){	
				if (SessionData.cityList != null)
				{
					subCityName.add(0,cnt,Menu.NONE,SessionData.cityList.get(i).name);
					cnt++;
				}
			}
			 MenuCityName = subCityName.getItem().setVisible(true);
			MenuCityName.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			}
			
			if (preffrenceData!=null) {
				userInfo = getLoginData(preffrenceData);
				SessionData.currentUser=userInfo;
				SessionData.currentUserFlag=true;
			}
		
			SubMenu subUserName=menu.addSubMenu(" ");
			subMenuUserName = subUserName.getItem().setVisible(false);
			subMenuUserName.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			
			SubMenu subLogin = menu.addSubMenu("Login");
			MenuLogin = subLogin.getItem().setVisible(false);
			MenuLogin.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		
			
			
			// A logged-in user sees the name item and the past-orders button; a guest sees Login
			// and no past-orders button.
			if (userInfo!=null) {
				subMenuUserName=subUserName.getItem().setVisible(true);
				subMenuUserName.setTitle((userInfo.userName));
				subMenuUserName.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				btnPastOrder.setVisibility(View.VISIBLE);
			}
			else{
				MenuLogin = subLogin.getItem().setVisible(true);
				MenuLogin.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				btnPastOrder.setVisibility(View.GONE);
			}
			
		
			return true;
		}
		
		// On Menu Select
		@Override
		public boolean onOptionsItemSelected(MenuItem mitem) {
			// Every selected item's title goes into selected_City; the Login and user-name items
			// put the current city back below. Only a title equal to a city name changes the city.
			if (selected_City!=null){
			selected_City = mitem.getTitle().toString();
			}
			else{
				selected_City = mitem.getTitle().toString();
			}
			
			if (SessionData.cityList != null)
			for (int i = 0; i < SessionData.cityList.size(); i++) {
				if (SessionData.cityList.get(i).name.trim().equals(selected_City)) {
					MenuCityName.setTitle(selected_City);
					edt_AreaName.setText("");
					edt_CombinedSearch.setText("");
					areaList.clear();
					zoneList.clear();
				}
			}
			
			// A title matching a city swaps in a new City with that key and name; tempCity keeps
			// the previous one for the Cancel button.
			for (int i = 0; i < SessionData.cityList.size(); i++) {
				if (selected_City != null
						&& selected_City.equals(SessionData.cityList.get(i).name)) 
				{
					tempCity = SessionData.currentCity;
					SessionData.currentCity = new City();
					SessionData.currentCity.key=SessionData.cityList.get(i).key;
					SessionData.currentCity.name=SessionData.cityList.get(i).name;
					SessionData.currentCityName=SessionData.cityList.get(i).name;
					SessionData.currentCityKey =SessionData.cityList.get(i).key;
				}
			}
			
			// The city changed. With items in the cart the user must confirm: Continue empties the
			// cart, Cancel restores tempCity and the menu title. Continue and the empty-cart case
			// both start CuisineListManager with "Home".
			if(tempCityKeyforAC!=SessionData.currentCity.key){
				Constants.currentActivity = this;
				if(Order.orderedItems.size()!=0){	
					android.app.AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle("ALERT! ");
					builder.setMessage("You have pending orders for " + SessionData.selectedRestaurant.name
							+ ". Selecting a new city will automatically clear your cart.\nDo you wish to continue?");
					builder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
				        @Override
				        public void onClick(DialogInterface dialog, int which) {
				        	
				        	if(SessionData.cityCount!=0)
								SessionData.cityCount=0;
				        	CuisineListManager cm = new CuisineListManager();
							
							cm.execute("Home");
				        	cartLayout.setVisibility(View.GONE);	
							SessionData.orderCart=0;
			        		Order.orderedItems.clear();
							
				        }
					});
					builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							SessionData.currentCity=tempCity;
							SessionData.currentCityKey=tempCity.key;
							SessionData.currentCityName=tempCity.name;
							tempCityKeyforAC=tempCity.key;
							selected_City=SessionData.currentCity.name;
							MenuCityName.setTitle(selected_City);
						}
						
					});
					AlertDialog dialog = builder.create();
					dialog.show();
				
				}
				else {
					
					 CuisineListManager cm = new CuisineListManager();						
						cm.execute("Home");
					}
			}
			// Opening login or user info resets both address counters and puts selected_City back
			// to the current city name.
			if (mitem.equals(MenuLogin)) {
				Intent intent = new Intent(this, LoginActivity.class);
				
				SessionData.keyboardflag=false;
				intent.putExtra("ActivityKey", "HomeActivity");
				startActivityForResult(intent, REQ_CODE);
				cntcall=0;
				cntcallSearch=0;
				selected_City = SessionData.currentCity.name;
			} 
			if (mitem.equals(subMenuUserName)) {
				cntcall=0;
				cntcallSearch=0;
				selected_City = SessionData.currentCity.name;
				Intent intent = new Intent(this, UserInformationActivity.class);
				
				SessionData.keyboardflag=false;
				startActivityForResult(intent, REQ_CODE_SETTING);
			}
			
			// Recorded right after the dialog is shown, so a later Cancel puts it back to the old
			// key.
			tempCityKeyforAC=SessionData.currentCity.key;
			return super.onOptionsItemSelected(mitem);
		}
		
		@Override
		protected void onActivityResult(int requestCode, int resultCode,Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// A successful login reloads the user from preferences and swaps Login for the user
			// name; a successful return from user info shows Login, hides past orders and resets
			// the address counters.
			if (requestCode == REQ_CODE) {
				if (resultCode == RESULT_OK) {
					UserName = data.getExtras().getString("UserName");
					if (LoginActivity.userInfo != null) {
						if(Constants.debug) Log.d("Current User iS:)", "" + LoginActivity.userInfo.userName);
						SharedPreferences user_preferences = getApplication()
								.getSharedPreferences("UserInfo", MODE_PRIVATE);
						preffrenceData = user_preferences.getString(
								"UserInformation", "");
						if(preffrenceData!=null){
						userInfo = getLoginData(preffrenceData);
						SessionData.currentUser=userInfo;
						SessionData.currentUserFlag=true;
						}
						else{
							userInfo = null;
							SessionData.currentUser=userInfo;
							SessionData.currentUserFlag=false;
						}
						MenuLogin.setVisible(false);
						subMenuUserName.setVisible(true);
						subMenuUserName.setTitle(LoginActivity.userInfo.userName);
						btnPastOrder.setVisibility(View.VISIBLE);
					}
				}
			}

			else if (requestCode == REQ_CODE_SETTING) {
				if (resultCode == RESULT_OK) {
					MenuLogin.setVisible(true);
					subMenuUserName.setVisible(false);
					SessionData.currentUserName="";
					btnPastOrder.setVisibility(View.GONE);
					SharedPreferences user_preferences = getApplication()
							.getSharedPreferences("UserInfo", MODE_PRIVATE);
					preffrenceData = user_preferences.getString(
							"UserInformation", "");
					if(preffrenceData!=null){
					userInfo = getLoginData(preffrenceData);
					SessionData.currentUser=userInfo;
					SessionData.currentUserFlag=true;
					}
					else{
						userInfo = null;
						SessionData.currentUser=userInfo;
						SessionData.currentUserFlag=false;
					}
					
					cntcall=0;
					cntcallSearch=0;
				}
			}
		}
		
		// Check Screen Size for Cart button
		public void checkScreenSize(View cartView){
			int densityDpi = metrics.densityDpi;
		}
		
	
		public void checkForCart() {
			// Shows the cart bar with an item count when the cart has items and hides it
			// otherwise; height and top margin depend on screen size and login, guests getting a
			// larger margin. Example on a normal 720×1280 screen: height 100, top margin 330 for a
			// user, 430 for a guest.
			if (Order.orderedItems != null) {
				if (!Order.orderedItems.isEmpty() && Order.orderedItems.size() != 0) {
					cartLayout = findViewById(R.id.cartLayoutHome);
					LayoutParams params=null;
					// An xlarge screen takes the large parameters, a small one the normal ones.
					if((getResources().getConfiguration().screenLayout &
							Configuration.SCREENLAYOUT_SIZE_MASK) >=
							Configuration.SCREENLAYOUT_SIZE_LARGE){
						params = new LayoutParams(
								LayoutParams.MATCH_PARENT, 80);
						params.setMargins(0, 170, 0, 0);
					}
					else if((getResources().getConfiguration().screenLayout &
							Configuration.SCREENLAYOUT_SIZE_MASK) <=
							Configuration.SCREENLAYOUT_SIZE_NORMAL){
						Display displayparm = getWindowManager().getDefaultDisplay();
						int width = displayparm.getWidth();
						int Height = displayparm.getHeight();
						if(width >= 1000 && Height >= 1700){
							
							params = new LayoutParams(
									LayoutParams.MATCH_PARENT, 100);
							if(SessionData.currentUser!=null)
							params.setMargins(0, 400, 0, 0);
							else
								params.setMargins(0, 495, 0, 0);
							
						}
						else if(width >= 720 && Height >= 1280){
						
						params = new LayoutParams(
								LayoutParams.MATCH_PARENT, 100);
						if(SessionData.currentUser!=null)
							params.setMargins(0, 330, 0, 0);
						else
							params.setMargins(0, 430, 0, 0);
						}
						else if(width >= 720 && Height >= 1100){
							params = new LayoutParams(
									LayoutParams.MATCH_PARENT, 60);
							if(SessionData.currentUser!=null)
							params.setMargins(0, 335, 0, 0);
							else
							params.setMargins(0, 430, 0, 0);
						}
						else{
							params = new LayoutParams(
									LayoutParams.MATCH_PARENT, 60);
							if(SessionData.currentUser!=null)
							params.setMargins(0, 250, 0, 0);
							else
							params.setMargins(0, 330, 0, 0);
						}
					}
					
					cartLayout.setLayoutParams(params);
					checkScreenSize(cartLayout);
					cartLayout.setVisibility(View.VISIBLE);
					UserInfo currentUser = SessionData.currentUser;
					if (currentUser != null) {

						TextView orderCartTextRest = (TextView) findViewById(R.id.txtCartItemsHome);
						orderCartTextRest.setText(Integer
										.toString(Order.orderedItems.size())
										+ " Items" + " for "
										+ SessionData.selectedRestaurant.name);
					}

					else {

						TextView orderCartTextRest = (TextView) findViewById(R.id.txtCartItemsHome);
						orderCartTextRest.setText(Integer
										.toString(Order.orderedItems.size())
										+ " Items" + " for "
										+ SessionData.selectedRestaurant.name);
					}
					// Tapping the bar opens the order summary, saving the city first.
					cartLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(HomeActivity.this,
									OrderSummaryActivity.class);
							SessionData.keyboardflag=false;
							storeCity();
							intent.putExtra("From", "Home");
							startActivity(intent);
						}
					});
				} else {
					cartLayout = findViewById(R.id.cartLayoutHome);
					cartLayout.setVisibility(View.GONE);                                                        

				}
			}
		}
	
		
		public RecentAddress getRecentData(String recentString){
			 // Parses the stored JSON into a RecentAddress with Gson.
			 Gson gson = new Gson();
			if(Constants.debug) Log.d("Shared Prefference GET", ""+recentString);
			return gson.fromJson(recentString, RecentAddress.class);
		}
		
	public void Initiallization() {
		// Binds every view field and attaches the watchers; onCreate calls it before registering
		// the button listeners.
		edt_AreaName = (EditText) findViewById(R.id.edt_AreaName);
		if (areaWatcher != null)
			edt_AreaName.addTextChangedListener(areaWatcher);
		// Fade in image Animation
		fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fadein);
		fadeoutAnimation = AnimationUtils.loadAnimation(this, R.anim.fadeout);
		// Recent addresses from earlier sessions are parsed only when something is stored;
		// SessionData.recentAdd starts empty and collects the rows picked in this session.
		recentData =getApplication().getSharedPreferences("RecentAddress", MODE_PRIVATE).getString("UserRecentAddress", "");	
		if(recentData.length()!=0)
			recent=getRecentData(recentData);
		SessionData.recentAdd = new RecentAddress();
		SessionData.recentAdd.recentArea = new ArrayList<Area>();
		SessionData.recentAdd.recentZone = new ArrayList<Zone>();
		recentAddressList  =new HashSet<RecentAddress>(); 
		// txtSavedRecent and txtSavedAddressesBanner are the same view, bound once as TextView and
		// once as View.
		txtSavedRecent=(TextView) findViewById(R.id.txtSavedAddressesBanner);
		txtNoPastOrders= findViewById(R.id.txtNoPastOrder);
		txtNoPastOrders.setVisibility(View.GONE);
		edt_CombinedSearch = (EditText) findViewById(R.id.edt_CombinedSearchtext);	
		edt_CombinedSearch.addTextChangedListener(combinedSearchWatcher);
		btnHomeDilevery = (Button) findViewById(R.id.btnHomeDilevery);
		btnGiftCake = (Button) findViewById(R.id.btnGiftCake);
		btnSearch = (Button) findViewById(R.id.btnSearch);
		txtSavedAddressesBanner=findViewById(R.id.txtSavedAddressesBanner);
		this.panelHomeDilevery = this.findViewById(R.id.panelHomeDilevery);
		this.panelHomeDilevery.setVisibility(View.GONE);
		this.panelGiftCake = this.findViewById(R.id.panelGiftCake);
		this.panelGiftCake.setVisibility(View.GONE);
		this.panelSearch = this.findViewById(R.id.panelSearch);
		this.panelSearch.setVisibility(View.GONE);
		this.panelBtnGift = this.findViewById(R.id.panelBtnGift);
		this.panelBtnHome = this.findViewById(R.id.panelBtnHome);
		
		this.panelBtnSearch = this.findViewById(R.id.panelBtnSearch);
		this.panelHomeSlide = this.findViewById(R.id.panelHomeSlide);
		this.lnHometab = (LinearLayout) this.findViewById(R.id.panelBtnHome);
		this.panelBtnPastOrder = this.findViewById(R.id.panelBtnPastOrder);

		this.btnPastOrder = (Button) this.findViewById(R.id.btnPastOrder);
		this.btnPastOrder.setVisibility(View.GONE);
		this.panelPastOrder = this.findViewById(R.id.panelPastOrder);
		// text
		this.txt_arrow = this.findViewById(R.id.textView_arrowText);
		this.txt_combinedArrow=this.findViewById(R.id.textView_arrowText_combined);
		this.mainPanel = this.findViewById(R.id.panelMain);
		this.maiLayout = (LinearLayout) this.findViewById(R.id.panelMain);
		// Animation
		mAnim = AnimationUtils.loadAnimation(this, R.anim.fadeout);
		rootlinearlayout = findViewById(R.id.root_layout);
		rootlinearlayout.setVisibility(View.VISIBLE);
		btnGiftCake.setText("Gift a Cake");
		Fonts.setFontButton(btnHomeDilevery);
		Fonts.setFontButton(btnGiftCake);
		Fonts.setFontButton(btnSearch);
		Fonts.setFontButton(btnPastOrder);
		areaList = new ArrayList<Area>();		
		zoneList = new ArrayList<Zone>();		
		
		cartLayout = findViewById(R.id.cartLayoutHome);
		cartLayout.setVisibility(View.GONE);
		// btnSearchArea and btnSearchAreas also refer to one button.
		btnSearchArea = (Button) findViewById(R.id.search_btn_area);
		three_btns = this.findViewById(R.id.three_btn_view);
		btnSearchAreas = (Button) findViewById(R.id.search_btn_area);
		btnSearchRestaurants = (Button) findViewById(R.id.search_btn_restaurant);
		btnSearchCuisine = (Button) findViewById(R.id.search_btn_cuisine);
		ArrayList<OrderedItem> orderedItems = Order.orderedItems;
		txtcategoryView = findViewById(R.id.txtNofoundItem1);
		txtbrandView = findViewById(R.id.txtNofoundItem);
		txtCategory = (TextView) findViewById(R.id.txtNofoundItem1);
		txtBrands = (TextView) findViewById(R.id.txtNofoundItem);
		txtCategory.setText("Category");
		txtBrands.setText("Brands");	
		cakeTab = (ImageButton) findViewById(R.id.cakes_tab);
		choclateTab =  (ImageButton) findViewById(R.id.choclates_tab);
		icecreamTab = (ImageButton) findViewById(R.id.icream_tab);
		sweetTab = (ImageButton) findViewById(R.id.sweets_tab);
		mAnim = AnimationUtils.loadAnimation(this, R.anim.fadeout);
		cakeTab.setOnClickListener(new View.OnClickListener() {//Cake Search Button
			@Override
			public void onClick(View v) {
				// The cake tab fetches only when another type is showing; the other three tabs
				// fetch on every tap.
				if (!SessionData.brandType.equals("Cakes")) {
					cakeTab.setBackgroundResource(R.drawable.ico_cake_select);
					choclateTab.setBackgroundResource(R.drawable.ico_chocolate);
					icecreamTab.setBackgroundResource(R.drawable.ico_icecream);
					sweetTab.setBackgroundResource(R.drawable.ico_sweets);
					SessionData.brandType="Cakes";
				    GetBrandsSubBrandsManager brands = new GetBrandsSubBrandsManager();
				    	if ( SessionData.brandType!=null) {
				  				brands.getBrandsCategoryWithDialog(SessionData.currentCity.key, SessionData.brandType);
				    	}
				}
			}
		});
		
		choclateTab.setOnClickListener(new View.OnClickListener() {//Chocolate search
			@Override
			public void onClick(View v) {
				SessionData.brandType = "Chocolate";				
				choclateTab.setBackgroundResource(R.drawable.ico_chocolate_select);
				cakeTab.setBackgroundResource(R.drawable.ico_cake);
				icecreamTab.setBackgroundResource(R.drawable.ico_icecream);
				sweetTab.setBackgroundResource(R.drawable.ico_sweets);
				GetBrandsSubBrandsManager brands = new GetBrandsSubBrandsManager();
		    	if ( SessionData.brandType!=null) {
		  				brands.getBrandsCategoryWithDialog(SessionData.currentCity.key, SessionData.brandType);
		    	}
			}
		});
		
		icecreamTab.setOnClickListener(new View.OnClickListener() {// icecream search
			@Override
			public void onClick(View v) {
				SessionData.brandType="IceCream";
				choclateTab.setBackgroundResource(R.drawable.ico_chocolate);
				cakeTab.setBackgroundResource(R.drawable.ico_cake);
				icecreamTab.setBackgroundResource(R.drawable.ico_icecream_select);
				sweetTab.setBackgroundResource(R.drawable.ico_sweets);
				GetBrandsSubBrandsManager brands = new GetBrandsSubBrandsManager();
		    	if ( SessionData.brandType!=null) {
		  				brands.getBrandsCategoryWithDialog(SessionData.currentCity.key, SessionData.brandType);
		    	}
			}
		});
		
		sweetTab.setOnClickListener(new View.OnClickListener() {// sweet search
			@Override
			public void onClick(View v) {
				SessionData.brandType="Sweets";
				choclateTab.setBackgroundResource(R.drawable.ico_chocolate);
				cakeTab.setBackgroundResource(R.drawable.ico_cake);
				icecreamTab.setBackgroundResource(R.drawable.ico_icecream);
				sweetTab.setBackgroundResource(R.drawable.ico_sweets_select);
				GetBrandsSubBrandsManager brands = new GetBrandsSubBrandsManager();
		    	if ( SessionData.brandType!=null) {
		  				brands.getBrandsCategoryWithDialog(SessionData.currentCity.key, SessionData.brandType);
		    	}
			}
		});
		
		// The city before the last change, restored by Cancel in the city-change dialog.
		tempCity = SessionData.currentCity;
	}
	// Data Patching
   public void getAllPastOrders(ArrayList<PastOrder> pastOrderlst){
	   
	   // An empty list shows the no-orders text and leaves the list view as it was; otherwise a
	   // new adapter replaces the old one.
	   pstOrderList = pastOrderlst;
	   if (pastOrderlst.isEmpty()){
		   
		   txtNoPastOrders.setVisibility(View.VISIBLE);
		   
	   } else
	if (pastOrderlst != null ) {
		final ArrayList<PastOrder> tempPastOrders = pastOrderlst;
		if(tempPastOrders.size()==0)
			txtNoPastOrders.setVisibility(View.VISIBLE);
		else txtNoPastOrders.setVisibility(View.GONE);
		bindingData_pastOrder = new CustomizedListAdapter_PastOrder(this,tempPastOrders);
		lv_pastOrder = (ListView) findViewById(R.id.lv_listPastOrder);
		lv_pastOrder.setAdapter(bindingData_pastOrder);
		lv_pastOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,final int position, long id) {
				
				// A row named like the no-orders text is ignored. A reorderable order with items
				// in the cart asks before clearing the cart, then requests the order details by
				// key; with an empty cart it requests them at once; orders that can't be reordered
				// show an alert.
				if (!tempPastOrders.get(position).restaurantName.trim().equals("Currently you have no past orders"))
				{
					if (!Order.orderedItems.isEmpty()) {
						if (Order.orderedItems.size() != 0) {
							if (tempPastOrders.get(position).isReorderAvailable) {
									android.app.AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
									builder.setTitle("ALERT! ");
									builder.setMessage("You have pending orders for " + SessionData.selectedRestaurant.name
											+ ". Selecting a new restaurant will automatically clear your cart.\nDo you wish to continue?");
									builder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
								        @Override
								        public void onClick(DialogInterface dialog, int which) {
								        	SessionData.orderselectedTime="";
											SessionData.orderselectedDatePosition="";
											if(SessionData.cityCount!=0)
												SessionData.cityCount=0;
											cartLayout.setVisibility(View.GONE);	
								    		SessionData.orderCart=0;
								    		Order.orderedItems.clear();
											PastOrdersDetailManager pst = new PastOrdersDetailManager();
											if(Constants.debug) Log.d("YOUR KEY iSSSSSSSS",Integer.toString(pstOrderList.get(position).orderKey));
											pst.execute(Integer.toString(tempPastOrders.get(position).orderKey));										
										
								        }
									});
									builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener(){
										@Override
										public void onClick(DialogInterface arg0, int arg1) {
										}
									});
									AlertDialog dialog = builder.create();
									dialog.show();		
							}
							
							else if (!tempPastOrders.get(position).isReorderAvailable) {
								Utils.showDailog(HomeActivity.this, "Alert!","Sorry you won't be able to re-order as the restaurant's menu has changed.");
							}
						}
							
					}
					else if (tempPastOrders.get(position).isReorderAvailable) {
						OrderedItem oi = new OrderedItem();
						PastOrdersDetailManager pst = new PastOrdersDetailManager();
						pst.execute(Integer.toString(tempPastOrders.get(position).orderKey));
					}
					
					else if (!tempPastOrders.get(position).isReorderAvailable) {
						Utils.showDailog(HomeActivity.this, "Alert!","Sorry you won't be able to re-order as the restaurant's menu has changed.");
					}}
					
					
							}//Click 
		});// click past order list
	}//NULL Check IF and else IF
   }
   public void getPastOrdersDetail(String str){
   }
   
   public void getAllAreasZones( ArrayList<Area> alist,  ArrayList<Zone> zlist, boolean flagFrom) {
		// Takes areas and zones as parallel lists, row i pairing area i with zone i, and replaces
		// the adapter. flagFrom true, used for typed searches, adds a "No Match Found" row when
		// either list is empty.
		areaList = alist;
		zoneList = zlist;
		if(flagFrom)
		if (areaList.isEmpty() || zoneList.isEmpty()){
			Area area = new Area();
			area.name=""; 
			areaList.add(area);
			Zone zone =new Zone();
			zone.address="No Match Found";
			zoneList.add(zone);
		}
		bindingData_AreaZone = new CustomizedListAdapter_AreaZone(this, areaList, zoneList);
		lv_Area = (ListView) findViewById(R.id.lv_listCAZ);
		lv_Area.setAdapter(bindingData_AreaZone);
		bindingData_AreaZone.notifyDataSetChanged();
		
		lv_Area.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			      int count=lv_Area.getCount();
				final int minListRows=0;
         		int i=minListRows+30;
   	
         			// load the next page when the end of the list is reached
         			if(scrollState == SCROLL_STATE_IDLE ){
         				// With 30 rows and a threshold of 10, stopping with position 20 or later
         				// visible asks for offset 30; the request for offset 60 waits until
         				// areaPageListener reports the first page.
         				if(flagTyped)
         				if(lv_Area.getLastVisiblePosition() >= count-threshold){	
         					// recentCNT lets only the first reach of the end send a request; each
         					// text change resets it. Every later page waits until areaPageListener
         					// reports that the previous one arrived (localflagRecieved) and resets
         					// recentCNTInside.
         					recentCNT++;
         					Constants.currentActivity = HomeActivity.this;
         					if(recentCNT<=1){
         						cntLazy=cntLazy+30;
         						new AreaZoneLazyLoad(areaPageListener).execute(searchArea,Integer.toString(cntLazy));
         					}
         					if(localflagRecieved){
         						recentCNTInside++;
         						if(recentCNTInside<=1 ){
         							cntLazy=cntLazy+30;
        							localflagRecieved=false;
         							new AreaZoneLazyLoad(areaPageListener).execute(searchArea,Integer.toString(cntLazy));
         						}
         					}
         				}
         			}
         			
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		 
	bindingData_AreaZone.notifyDataSetChanged();
		lv_Area.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				keyCont = 0;
				if (SessionData.keyboardflag) {
					Utils.keyBoardHide(HomeActivity.this);
				}
				// skip the "No Match Found" placeholder row
				if ((!areaList.isEmpty() || !zoneList.isEmpty())
						&& (!areaList.get(position).name.trim().equals("")
						|| !zoneList.get(position).address.trim().equals("No Match Found"))) {
					 String key=null;
					 String cuisineName=null;
					 RecentAddress recentAdd=new RecentAddress();
					 // The picked row becomes the selected area and zone and is appended to this
					 // session's recent addresses, marked with the current city.
					 SessionData.selectedArea =areaList.get(position);
					 SessionData.selectedZone= zoneList.get(position);
					 SessionData.selectedArea.cityKey = SessionData.currentCity.key;
					 SessionData.selectedZone.cityKey = SessionData.currentCity.key;
					 if(Constants.debug) Log.d("Test Recent Data>>>", ""+zoneList.get(position).address);
					 SessionData.recentAdd.recentArea.add(areaList.get(position));
					 SessionData.recentAdd.recentZone.add(zoneList.get(position));
					 
					// Area search leads to home delivery, order type 0; the area and zone travel
					// through SessionData, and the intent's area key and cuisine are null.
					SessionData.ordeType = 0;
					Intent intent = new Intent(HomeActivity.this,RestaurantListActivityFilter.class);					
					
					SessionData.keyboardflag=false;
					storeCity();
					intent.putExtra("AreaKey", key);
					intent.putExtra("CuisineName", cuisineName);
					intent.putExtra("BrandCall", brandCall);
					startActivity(intent);
				}
			}
		});
		
		bindingData_AreaZone.notifyDataSetChanged();
	}

	// Brands Category
	public void returnBrandsCategory(BrandsCategory brandsCategory) {
		// Keeps the result and rebuilds both image strips; the headers show only when both lists
		// have entries, otherwise "No Outlet Found" is shown.
		brandsCombinedData=brandsCategory;
		cartLayout = findViewById(R.id.cartLayoutHome);
		cartLayout.setVisibility(View.GONE);
		if (!brandsCategory.brandList.isEmpty()
				&& !brandsCategory.catogoryList.isEmpty()) {
			txtbrandView.setVisibility(View.VISIBLE);
			txtCategory.setGravity(Gravity.START);
			txtBrands.setText("Brands");
			txtCategory.setText("Categories");
			
			txtCategory.setPadding(10,0, 0, 0);
			if (SessionData.brandType.equalsIgnoreCase("Cakes"))
			{
				choclateTab.setBackgroundResource(R.drawable.ico_chocolate);
				cakeTab.setBackgroundResource(R.drawable.ico_cake_select);
				icecreamTab.setBackgroundResource(R.drawable.ico_icecream);
				sweetTab.setBackgroundResource(R.drawable.ico_sweets);
			}
		}

		else {
			txtCategory.setText("No Outlet Found");
			txtCategory.setPadding(180,0, 0, 0);
			txtCategory.setGravity(Gravity.CENTER_VERTICAL);
			txtbrandView.setVisibility(View.GONE);
		}
		
		for (int i = 0; i < brandsCategory.brandList.size(); i++) {
	
		}
		
		for (int i = 0; i < brandsCombinedData.brandList.size(); i++) {
	
		}
		
		// Old cells are removed before new ones are added; categories are built last, and
		// scrollImagesCategory empties their list.
		scrollImageLayoutBrands = (LinearLayout) findViewById(R.id._brandsLayout);
		scrollImageLayoutBrands.refreshDrawableState();
		scrollImageLayoutBrands.removeAllViews();
		scrollImageLayoutBrands.removeAllViewsInLayout();
		scrollImagesBrands(scrollImageLayoutBrands, brandsCombinedData.brandList);
		scrollImageLayoutCategory = (LinearLayout) findViewById(R.id._categoryLayout);
		scrollImageLayoutCategory.refreshDrawableState();
		scrollImageLayoutCategory.removeAllViews();
		scrollImageLayoutCategory.removeAllViewsInLayout();

		scrollImagesCategory(scrollImageLayoutCategory, brandsCombinedData.catogoryList);// Catagories
	}

	/**
	 * Banner loader: downloads the image off the UI thread and sets it as the background of the
	 * given panel; on failure the result is null and the panel keeps its background.
	 */
	private class DisplayImage extends AsyncTask<String, Void, Bitmap> {
		View bmImage;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		public DisplayImage(View bmImage) {
			this.bmImage = bmImage;
		}

		@Override
		protected Bitmap doInBackground(String... urls) {
			String urldisplay = urls[0];
			Bitmap bitmap = null;
			Uri uri = Uri.parse(urldisplay);
			try {
				InputStream in = new java.net.URL(uri.toString()).openStream();
				bitmap = BitmapFactory.decodeStream(in);
			} catch (Exception e) {
				Log.e("Error", ""+e.getMessage());
				e.printStackTrace();
			}
			return bitmap;
		}
		@Override
		protected void onPostExecute(Bitmap result) {
			if(result!=null) {
			bmImage.startAnimation(fadeoutAnimation);
			bmImage.startAnimation(fadeInAnimation);
			bmImage.setBackgroundDrawable(new BitmapDrawable(result));
			}
		}
	}
	
	public void getCombinedSearchResult(CombinedSearch cmobinedObject,boolean pickFirstFound){
		
		// Keeps the result, shows the list and fills strTempList from the active tab's data, using
		// a not-found string when that data is empty. The tab comes from the SessionData flags, so
		// searchArea, searchCuisine or searchRestaurant must have run to set them.
		combinedmangr = cmobinedObject;
		lv_combinedList = (ListView)findViewById(R.id.lv_CombinedSearchList);  
		lv_combinedList.setVisibility(View.VISIBLE);
		// With pickFirstFound true, the view switches to the first non-empty tab, checking
		// restaurants, then areas, then cuisines.
		if(pickFirstFound){
			if(combinedmangr!=null && (combinedmangr.areaList!=null || combinedmangr.cuisineList!=null || combinedmangr.rest_Item_List!=null)){
			if(combinedmangr.rest_Item_List.size()>0)
				searchRestaurant();	
			else if(combinedmangr.areaList.size()>0)
				searchArea();
        	else if(combinedmangr.cuisineList.size()>0)
        		searchCuisine();
			}
		}
		
		if(!SessionData.sarea && SessionData.srestaurant && !SessionData.scuisine){
			    strTempList.clear();
				if(combinedmangr.rest_Item_List != null){
				if(!combinedmangr.rest_Item_List.isEmpty()){
					for(int i = 0; i < combinedmangr.rest_Item_List.size(); i++) {
						strTempList.add(combinedmangr.rest_Item_List.get(i).name);
					 }	
				}
				else{
					strTempList.add("No Restaurant Found");
				}
				bindingAdapterCombined = new CustomizedListAdapter_CombinedList(this,strTempList );
				lv_combinedList.setAdapter(bindingAdapterCombined);
				bindingAdapterCombined.notifyDataSetChanged();
				bindingAdapterCombined.notifyDataSetInvalidated();
				}
		}
		else if(!SessionData.sarea && !SessionData.srestaurant && SessionData.scuisine ){
			strTempList.clear();
			if(combinedmangr.cuisineList!= null){
			if(!combinedmangr.cuisineList.isEmpty()){
				for(int i=0;i<combinedmangr.cuisineList.size();i++){
					strTempList.add(combinedmangr.cuisineList.get(i));
				}
			}
			
			else{
				strTempList.add("No Cuisine Found");
			}
			bindingAdapterCombined = new CustomizedListAdapter_CombinedList(this,strTempList );
			lv_combinedList.setAdapter(bindingAdapterCombined);
			bindingAdapterCombined.notifyDataSetChanged();
			bindingAdapterCombined.notifyDataSetInvalidated();
		}
		}
		else if(SessionData.sarea && ! SessionData.srestaurant && !SessionData.scuisine){
			strTempList.clear();
			if(combinedmangr.areaList!= null){
				if(!combinedmangr.areaList.isEmpty()){
					for(int i=0;i<combinedmangr.areaList.size();i++){
						strTempList.add(combinedmangr.areaList.get(i).name);
					}
				}
				  else{ 	strTempList.add("No Area Found");  }
				
				bindingAdapterCombined = new CustomizedListAdapter_CombinedList(this,strTempList );
				lv_combinedList.setAdapter(bindingAdapterCombined);
				bindingAdapterCombined.notifyDataSetChanged();
				bindingAdapterCombined.notifyDataSetInvalidated();
			}
		}
		final String areaName=null;
		// Taps on a not-found row are ignored; otherwise the position indexes the same list the
		// text came from.
		lv_combinedList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                storeCity();
				String strSelection = strTempList.get(position);
				if(!strSelection.equals("No Area Found") && !strSelection.equals("No Restaurant Found") && !strSelection.equals("No Cuisine Found") ){
					
				if(SessionData.sarea && !SessionData.srestaurant && !SessionData.scuisine ){
					
					// An area row resets any selected area to key 0 and passes the area key in the
					// intent.
					if(combinedmangr.areaList.get(position)!=null){
						Intent intent = new Intent(HomeActivity.this,RestaurantListActivityFilter.class);
						SessionData.keyboardflag=false;
						SessionData.navigationfrom=true;
						String cName="";
						if (SessionData.selectedArea!=null) {
							Area area = new Area();
							area.key=0;
							SessionData.selectedArea = area;
						}
						intent.putExtra("AreaKey", combinedmangr.areaList.get(position).key.toString());
						intent.putExtra("BrandCall", brandCall);
						intent.putExtra("CuisineName", cName);
						startActivity(intent);
					}
				}
				// A cuisine row passes the cuisine name with a null area key.
				if(!SessionData.sarea&& !SessionData.srestaurant && SessionData.scuisine ){
					if(combinedmangr.cuisineList.get(position)!=null){
						Intent intent = new Intent(HomeActivity.this,RestaurantListActivityFilter.class);
						SessionData.keyboardflag=false;
						intent.putExtra("AreaKey", areaName);
						SessionData.navigationfrom=true;
						intent.putExtra("BrandCall", brandCall);
						intent.putExtra("CuisineName", combinedmangr.cuisineList.get(position));
						startActivity(intent);
					}
				}
				if( !SessionData.sarea && SessionData.srestaurant && !SessionData.scuisine ){
					if(combinedmangr.rest_Item_List.get(position)!=null){
						// A restaurant row goes through the same cart check as cartChecking,
						// comparing against the order's restaurant key.
						if (Order.orderedItems.size()!= 0 && SessionData.order.restaurantKey != combinedmangr.rest_Item_List.get(position).key) {
							CustomDialogBuilder customDialogBuilder = (CustomDialogBuilder) new CustomDialogBuilder(HomeActivity.this)
									.setTitle("ALERT!").setTitleColor(HALLOWEEN_RED)
									.setDividerColor(HALLOWEEN_RED)
									.setMessage("You have pending orders for "
											+ SessionData.selectedRestaurant.name
											+ ". Selecting a new restaurant will automatically clear your cart.\nDo you wish to continue?")
									.setNegativeButton("Cancel",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface arg0,
														int arg1) {
												}
											});
							customDialogBuilder
									.setPositiveButton("Continue",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface arg0,
														int arg1) {
													cartLayout = findViewById(R.id.cartLayoutHome);
													cartLayout.setVisibility(View.GONE);	
													SessionData.orderselectedTime="";
													SessionData.orderselectedDatePosition="";
													SessionData.orderCart=0;
										    		Order.orderedItems.clear();
										    		if(SessionData.cityCount!=0)
														SessionData.cityCount=0;
													SessionData.selectedRestaurantFromList = combinedmangr.rest_Item_List.get(position);
													
														Intent intent = new Intent(getApplicationContext(),	DetailRestaurantNavigationActivity.class);
														SessionData.keyboardflag=false;
														intent.putExtra("CallFrom", "Home");
														startActivity(intent);
													
												}
											});
							customDialogBuilder.show();

						} else {
							SessionData.selectedRestaurantFromList = combinedmangr.rest_Item_List.get(position);
							Intent intent = new Intent(getApplicationContext(),DetailRestaurantNavigationActivity.class);
							SessionData.keyboardflag=false;
							intent.putExtra("CallFrom", "Home");
							startActivity(intent);
						}
					}
					}
					}
				}
		});
		
	}

	/**
	 * Parses the stored user JSON into UserInfo with Gson.
	 */
	public UserInfo getLoginData(String prefrenceString) {
	    Gson gson = new Gson();
	    return gson.fromJson(prefrenceString, UserInfo.class);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
	@Override
	public void onAnimationStart(Animation animation) {
	}
}

/*
 * Lists the current user's saved delivery addresses, filtered to the current city, and behaves
 * according to the "FromActivity" extra. From "UserInfo" a tap opens the address for editing; from
 * other callers a tap selects it, and Done starts a delivery check whose outcome reaches
 * getChargeDetails. State is shared through SessionData statics (user, tempAddress, order) and
 * Constants.currentActivity, which is set to this activity before each request starts. Adding and
 * editing go through AddNewAddress under REQ_CODE; on OK the list is fetched again with the window
 * untouchable until returnAddresses runs.
 */
package com.selreria.tb_online.userprofile;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selreria.tb_online.BO.CheckDelivery;
import com.selreria.tb_online.BO.UserAddressManager;
import com.selreria.tb_online.R;
import com.selreria.tb_online.checkout.OrderSummaryActivity;
import com.selreria.tb_online.checkout.PaymentModeActivity;
import com.selreria.tb_online.customization.Fonts;
import com.selreria.tb_online.customization.SwipeListViewActivity;
import com.selreria.tb_online.model.Order;
import com.selreria.tb_online.model.UserAddress;
import com.selreria.tb_online.session.SessionData;
import com.selreria.tb_online.transport.PostData;
import com.selreria.tb_online.transport.ServerURLs;
import com.selreria.tb_online.utility.Constants;
import com.selreria.tb_online.utility.CustomDialogBuilder;
import com.selreria.tb_online.utility.CustomizedListActivity_SavedAdapter;
import com.selreria.tb_online.utility.Utils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the swipe list base class's host: getListView supplies the list, getSwipeItem handles
 * swipes and onItemClickListener handles taps.
 */
public class SavedAddress extends SwipeListViewActivity implements View.OnClickListener{
	ListView savedAddresslist;
	Button btnDone;
	
	private RelativeLayout.LayoutParams params;
	private ArrayList<UserAddress> savedaddressList;
	private UserAddressManager uam;
	/**
	 * Request code for both the add and the edit launches; onActivityResult refetches only when
	 * this code returns RESULT_OK.
	 */
	private final static int REQ_CODE=100;
	private int cntCall=0;
	/**
	 * Holds the "FromActivity" extra: "UserInfo", "Summery" or anything else. It decides Done
	 * visibility, title text and what a tap does; onCreate compares it case-sensitively but the
	 * title check ignores case.
	 */
	private String calledFrom;
	private DisplayMetrics metrics;
	CustomizedListActivity_SavedAdapter binderActivity_SavedAdapter;
	/**
	 * Kept as a field because the Continue listener of the charge dialog reads it after
	 * getChargeDetails has returned.
	 */
	float grandTotalUpdated;
	/**
	 * When "LocalAddress", returnAddresses keeps only current-city entries; any other non-null
	 * value uses the list as given; null leaves savedaddressList unchanged.
	 */
	String callforAddAddress;
	View btnDoneView;
	public static ProgressDialog progressDialog;
	Intent intnt;
	View addView;
	LinearLayout layout;
	TextView txtTitle;
	private String jsonURL, jsonString;
	/**
	 * Becomes true on the first tap outside "UserInfo" mode; in "Summery" mode Done refuses to
	 * proceed while it is false.
	 */
	public boolean addrListSelectFlag = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Constants.currentActivity=SavedAddress.this;
		setContentView(R.layout.saved_address_activity);
		intnt=getIntent();
		// The launching intent must carry extras with "FromActivity", otherwise getExtras or the
		// later equals calls fail.
		calledFrom=intnt.getExtras().getString("FromActivity");
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    	// Must run after calledFrom is read, because it picks the title from it; it also fills
    	// SessionData.tempAddress, which the branches below reuse.
    	componentInitiallisation();	
		Log.d("Calledfrom",""+calledFrom);
		
		// Edit mode: no Done button, a fresh fetch of every address, and the list stretched to
		// fill the screen.
		if(calledFrom.equals("UserInfo")){
		
			btnDoneView.setVisibility(View.GONE);
			uam.getAllAddresses(Integer.toString(SessionData.currentUser.userKey));
			  RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams
					  (RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
			  savedAddresslist.setLayoutParams(lp);
		}
		else if(calledFrom.equals("Summery")){	
			
			Constants.currentActivity=SavedAddress.this;			
			callforAddAddress="LocalAddress";
			
			if(SessionData.currentUser!=null){
			// Reapplies the cached city list; with callforAddAddress set to "LocalAddress" it is
			// filtered again, and it also replaces currentUser.savedAddresses with that filtered
			// list.
			returnAddresses(SessionData.tempAddress);
			adjustSavedAddressListHeight("Summery");
			Log.d("test User",SessionData.currentUser.userName);
			}
		}
		else{
			Log.d("Else Part Calling---", "Else");
			// Starts a fresh fetch and meanwhile shows the cached city list with Done visible.
			uam.getAllAddresses(Integer.toString(SessionData.currentUser.userKey));
			Constants.currentActivity=SavedAddress.this;			
			callforAddAddress="LocalAddress";
			if(SessionData.currentUser!=null){
			returnAddresses(SessionData.tempAddress);
			btnDoneView.setVisibility(View.VISIBLE);
			
			}
		}
	}
	/**
	 * Handles the delivery check result. value false shows an error: a non-empty msg as is, an
	 * empty msg with the restaurant name, a null msg with name and address. value true updates the
	 * order's delivery charge when it changed and then opens PaymentModeActivity.
	 */
	public void getChargeDetails(final float charge,boolean value, String msg){
		if(value==false){
			if(msg!=null){
				if(msg.length()>0)
					Utils.showDailog(SavedAddress.this, "Duh!", msg);
				else
					Utils.showDailog(SavedAddress.this, "Duh!", SessionData.selectedRestaurant.name + 
							" cannot deliver to selected area ");
			}
			else
			Utils.showDailog(SavedAddress.this, "Duh!", SessionData.selectedRestaurant.name + "(" +SessionData.selectedRestaurant.address + ")" +
					" cannot deliver to selected area ");
		}else if(value==true && charge==0){
			// Zero charge but a different stored one: the old charge is removed from the total.
			// Example: grand total 550 with stored charge 50 gives 500 + 0 = 500, and the stored
			// charge becomes 0.
			if(value==true && SessionData.order.deliveryChargeItem != charge)	
			{
				Log.d("Inside Equal 0 first IF", "" + SessionData.order.deliveryChargeItem);
				grandTotalUpdated=updateDeliveryTax();
				grandTotalUpdated=grandTotalUpdated+charge;
				SessionData.order.grandTotal=grandTotalUpdated;
				SessionData.order.deliveryChargeItem = charge;
				Intent i =new Intent(SavedAddress.this,PaymentModeActivity.class);
				i.putExtra("CalledFor","Order");
				SavedAddress.this.startActivity(i);
			}
			else{
				Intent i =new Intent(SavedAddress.this,PaymentModeActivity.class);
				i.putExtra("CalledFor","Order");
				SavedAddress.this.startActivity(i);
			}
		}
		else if(value==true && charge!=0){
				Log.d("Charge Saved", "" + SessionData.order.deliveryChargeItem);
				Log.d("Charge Retrived", "" + charge);
				// New non-zero charge: applied charges and food tax are recomputed first, then the
				// old charge is swapped for the new one. Example: total 500, stored 0, charge 40
				// gives 540.00 after rounding to two places.
				if(SessionData.order.deliveryChargeItem != charge)	
				{	
					if(SessionData.order.appliedCharges.size() > 0)
						OrderSummaryActivity.appliedChargesForItemsExt(SessionData.order.appliedCharges);
					OrderSummaryActivity.calcFoodTaxTotal(Order.orderedItems);
					grandTotalUpdated=updateDeliveryTax();
					grandTotalUpdated=grandTotalUpdated+charge;
					grandTotalUpdated= OrderSummaryActivity.round(grandTotalUpdated,2);
				// Nothing is written to the order until the user presses Continue; Cancel leaves
				// the order and screen as they were.
				CustomDialogBuilder builder = new CustomDialogBuilder(SavedAddress.this);
				builder.setTitle("ALERT!").setTitleColor("#FF0000").setDividerColor("#FF0000").setMessage("You need to pay extra charge Rs." + String.format("%.2f",charge) + " to deliver to selected area and Grand Total is: Rs." + String.format("%.2f",grandTotalUpdated))
				.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
					}
				});
				builder.setPositiveButton("Continue",new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
					// A recomputed total of 0 leaves grandTotal untouched, but the new charge is
					// still stored.
					if(grandTotalUpdated!=0)
					SessionData.order.grandTotal=grandTotalUpdated;
					SessionData.order.deliveryChargeItem = charge;
				    Intent i =new Intent(SavedAddress.this,PaymentModeActivity.class);
				    i.putExtra("CalledFor","Order");
				    SavedAddress.this.startActivity(i);
						
					}
				});
				builder.show();
			}
				else{
					Intent i =new Intent(SavedAddress.this,PaymentModeActivity.class);
					 i.putExtra("CalledFor","Order");
					 SavedAddress.this.startActivity(i);
				}
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Restores the pointer when returning from another screen so it names this activity again.
		Constants.currentActivity=SavedAddress.this;
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.saved_address_menu, menu);
		return true;
	}

	public void adjustSavedAddressListHeight(String CallFor) {
		
		
	}

	/**
	 * Builds the progress dialog and the custom action bar title, then copies current-city
	 * addresses into both SessionData.tempAddress and savedaddressList (the same list object).
	 * SessionData.currentUser must be non-null here, since its savedAddresses is read before any
	 * null check.
	 */
	public void componentInitiallisation() {

		progressDialog = new ProgressDialog(SavedAddress.this,R.style.NewDialog);
		progressDialog.setMessage("Loading..");
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);	
		progressDialog.setIndeterminate(true);
		progressDialog.setIndeterminateDrawable(getResources()
				.getDrawable(R.drawable.progress_dailog));
		metrics = new DisplayMetrics();
		btnDone=(Button) findViewById(R.id.btnDoneSavedAddress);
		btnDone.setOnClickListener(this);
		Fonts.setFontButton(btnDone);
		btnDoneView=findViewById(R.id.btnDoneSavedAddress);
		savedAddresslist=(ListView) findViewById(R.id.lv_SavedAddress);
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		ActionBar act=getActionBar();
		addView=getLayoutInflater().inflate(R.layout.saved_address_title, null);
		layout=(LinearLayout) getLayoutInflater().inflate(R.layout.saved_address_title, null);
		act.setCustomView(addView);
		act.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F7F5F2")));
		act.setHomeButtonEnabled(true);
		act.setIcon(R.drawable.ico_back);
		act.setDisplayShowTitleEnabled(false);
		txtTitle=(TextView) addView.findViewById(R.id.savedAddressTitle);		
		txtTitle.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL); 
		Fonts.setFontTextView(txtTitle);
		act.setIcon(R.drawable.ico_back);
		// "Summery" callers pick an address, so the title differs from the plain browsing view.
		if(calledFrom.equalsIgnoreCase("Summery")){
			txtTitle.setText("Select Address");
			adjustTitleAlignment(txtTitle);
		}else{
			txtTitle.setText("Saved Address");
			adjustTitleAlignment(txtTitle);
		}
		act.setDisplayShowCustomEnabled(true);
		uam=new UserAddressManager();
		savedaddressList=new ArrayList<UserAddress>();
		
		// Keep only the addresses that belong to the current city
		ArrayList<UserAddress> tempAddress=new ArrayList<UserAddress>();
		if(SessionData.currentUser.savedAddresses!=null)
		for(int i=0;i<SessionData.currentUser.savedAddresses.size();i++){
			if(SessionData.currentUser.savedAddresses.get(i).city.key==SessionData.currentCity.key){
				tempAddress.add(SessionData.currentUser.savedAddresses.get(i));
				Log.d("CINAMES MAtched", SessionData.currentUser.savedAddresses.get(i).city.name);
			}else{
				Log.d("CINAMES NOTMAtched", SessionData.currentUser.savedAddresses.get(i).city.name);
			}
		}
		
		// Shared by reference, so selection flags set later through SessionData.tempAddress also
		// show in savedaddressList and the adapter.
		SessionData.tempAddress=tempAddress;	
		savedaddressList=tempAddress;
				
		binderActivity_SavedAdapter=new CustomizedListActivity_SavedAdapter(SavedAddress.this,tempAddress);
		// The adapter and tap listener are attached only when the user has a saved-address list;
		// otherwise the list view stays empty.
		if(SessionData.currentUser!=null && SessionData.currentUser.savedAddresses!=null){
			savedAddresslist.setAdapter(binderActivity_SavedAdapter);
			savedAddresslist.setOnItemClickListener(new AdapterView.OnItemClickListener()   {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					onItemClickListener(binderActivity_SavedAdapter, position);				
					Toast.makeText(getApplicationContext(), ""+position, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * Sets the title's left and top padding in pixels from the screen size bucket and raw display
	 * size. Large gives 120. Normal gives 150/10 at 720x1280 and above, 160/20 at 720 wide and
	 * 1100 to 1279 tall, and 80/10 otherwise. Small and other buckets leave padding unchanged.
	 * Example: a normal 720x1184 screen gets 160/20.
	 */
	public void adjustTitleAlignment(TextView txtTitle) {
		Display displayparm = getWindowManager().getDefaultDisplay();
		int width = displayparm.getWidth();
		int Height = displayparm.getHeight();
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)
			txtTitle.setPadding(120, 0, 0, 0);
		else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL)
			if(width >= 720 && Height >= 1280)
				txtTitle.setPadding(150, 10, 0, 0);
			else if(width >= 720 && Height >= 1100)
				txtTitle.setPadding(160, 20, 0, 0);
			else
				txtTitle.setPadding(80, 10, 0, 0);
		else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL);
	}
	
		
	/**
	 * Receives an address list, stores it as the user's saved addresses and tempAddress, then
	 * narrows it to the current city when callforAddAddress is "LocalAddress". It finishes by
	 * refreshing the adapter and re-enabling touches.
	 */
	public void returnAddresses( ArrayList<UserAddress> addressList) {
		 if(SessionData.currentUser!=null){
			SessionData.currentUser.savedAddresses=addressList;  
			SessionData.tempAddress=addressList;
			}
		if(this.callforAddAddress!=null){
			
		ArrayList<UserAddress> tempAddress=new ArrayList<UserAddress>();
		if(this.callforAddAddress.equals("LocalAddress")){
			
			if(addressList!=null)
			for(int i=0;i<addressList.size();i++){
				if(addressList.get(i).city.key==SessionData.currentCity.key){
					tempAddress.add(addressList.get(i));
					Log.d("CINAMES MAtched", addressList.get(i).city.name);
				}else{
					Log.d("CINAMES NOTMAtched", SessionData.currentUser.savedAddresses.get(i).city.name);
				}
			}	
		SessionData.tempAddress=tempAddress;
		savedaddressList=tempAddress;
		}else{
			// Unfiltered mode: the incoming list is shown whole and its size is toasted.
			savedaddressList = addressList;
			SessionData.tempAddress=addressList;
		Toast.makeText(getApplicationContext(), ""+savedaddressList.size(), Toast.LENGTH_SHORT).show();
		}
		}
		
		
		// The adapter gets whichever list was chosen above; if callforAddAddress was null it gets
		// the previous savedaddressList again.
		if(savedaddressList!=null){			
			binderActivity_SavedAdapter.setAddressList(savedaddressList);
			binderActivity_SavedAdapter.notifyDataSetChanged();	
			binderActivity_SavedAdapter.notifyDataSetInvalidated();			
			}
		// Undoes the touch block that onActivityResult sets before refetching; this runs on every
		// call, including ones that never set it.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
	
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Constants.currentActivity=SavedAddress.this;
		// Only a successful add or edit triggers a refetch; touches are blocked until
		// returnAddresses clears the flag.
		if(requestCode==REQ_CODE && resultCode==RESULT_OK){			
			Constants.currentActivity=SavedAddress.this;
			callforAddAddress="LocalAddress";
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, 
					WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
			uam.getAllAddresses(Integer.toString(SessionData.currentUser.userKey));
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// action_ADD opens AddNewAddress in "AddNew" mode; every other item, including the back
		// icon in the action bar, acts as back.
		switch (item.getItemId()) {
		case R.id.action_ADD:
			Intent intent=new Intent(SavedAddress.this,AddNewAddress.class);
			intent.putExtra("CalledFor", "AddNew");
			startActivityForResult(intent, REQ_CODE);
			break;

		default:
			onBackPressed();
			break;
		}

		return true;
	}
   
   @Override
	public void onBackPressed() {
		super.onBackPressed();
		// After leaving, all selection flags on the cached list are cleared so a later visit does
		// not show a stale selection.
		if(SessionData.tempAddress!=null){
			for(int i=0;i<SessionData.tempAddress.size();i++)
			SessionData.tempAddress.get(i).selecteduserflag = false;
		}
		
	}
	/**
	 * Returns the order's grand total without its stored delivery charge, leaving the order
	 * unchanged. Example: 620 with charge 20 gives 600; a charge of 0 returns 620.
	 */
	public float updateDeliveryTax(){
		float savedgrandTotal=SessionData.order.grandTotal;
		if(SessionData.order.deliveryChargeItem!=0){
			savedgrandTotal=savedgrandTotal-SessionData.order.deliveryChargeItem;	
		}
		return savedgrandTotal;
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
		case R.id.btnDoneSavedAddress:
			
			// A "Summery" caller must pick an address first; any other caller starts the delivery
			// check at once.
			if(calledFrom.equals("Summery")){
				
				if(addrListSelectFlag){
					Constants.currentActivity=SavedAddress.this;
					// The progress dialog is shown before CheckDelivery starts, tagged
					// "SavedAddress".
					progressDialog.show();				
					CheckDelivery cd =new CheckDelivery();
					cd.execute("SavedAddress");
				}else{
					Utils.showDailog(SavedAddress.this, "Alert!", "Please Select Address");
				}
				
			}else{
				Constants.currentActivity=SavedAddress.this;
				progressDialog.show();				
				CheckDelivery cd =new CheckDelivery();
				cd.execute("SavedAddress");
			}
			
			break;
		}
		
	}
	
	@Override
	public ListView getListView() {
		return savedAddresslist;
	}
	@Override
	public void getSwipeItem(boolean isRight, final int position) {
		// Only right swipes act; left swipes are ignored.
		if (isRight ) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(
					SavedAddress.this);
			builder.setTitle("ALERT!");
			builder.setMessage("Are you sure you wish to delete swiped address?");
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							Constants.currentActivity = SavedAddress.this;
							// "LocalAddress" makes a later returnAddresses keep only current-city
							// entries.
							callforAddAddress="LocalAddress";
							// position indexes savedaddressList, the list the adapter shows, so
							// the JSON describes the swiped row.
							jsonString = createJson(position);
							jsonURL = ServerURLs.getInstance().updateUserAddress();
							PostData.sendPostRequest(jsonURL, jsonString,
									"SavedAddress");
						}

					});
			builder.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {

						}
					});

			final AlertDialog dialog = builder.create();
			dialog.show();
		}
	}

	/**
	 * Deletion goes through the address update request with Status set to false. The entry is
	 * taken from the list shown, at pos.
	 */
	public String createJson(int pos) {
		JSONObject objectAddAddress = new JSONObject();
		try {
			// pos must be inside savedaddressList, or get throws IndexOutOfBoundsException.
			objectAddAddress.put("Address1", savedaddressList.get(pos).address1);
			objectAddAddress.put("Address2", savedaddressList.get(pos).address2);
			objectAddAddress.put("Address3", savedaddressList.get(pos).address3);
			objectAddAddress.put("Address4", savedaddressList.get(pos).address4);
			objectAddAddress.put("UserDeliveryKey", savedaddressList.get(pos).deliveryAddressKey);
			objectAddAddress.put("UserKey", SessionData.currentUser.userKey);
			// IsDefaultAddress goes out as the string "true" or "false", while Status goes out as
			// a JSON boolean.
			objectAddAddress.put("IsDefaultAddress", Boolean.toString(savedaddressList.get(pos).isDefaultAddress));
			objectAddAddress.put("Status", false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.d("JSON String", objectAddAddress.toString());
		return objectAddAddress.toString();
	}
	/**
	 * Buffer reused on each tap in "UserInfo" mode and cleared first each time.
	 */
	ArrayList<UserAddress> tAdress = new ArrayList<UserAddress>();
	@Override
	public void onItemClickListener(ListAdapter adapter, int position) {
				
		// "UserInfo" mode rebuilds the city-filtered list, so position matches the filtered rows
		// the adapter displays, then opens that address in AddNewAddress.
		if(calledFrom.equals("UserInfo")){
		
		tAdress.clear();
		
		if(savedaddressList!=null)
			for(int i=0;i<savedaddressList.size();i++){
				if(savedaddressList.get(i).city.key==SessionData.currentCity.key){
					tAdress.add(savedaddressList.get(i));
					Log.d("CINAMES MAtched", savedaddressList.get(i).city.name);
				}else{
					Log.d("CINAMES NOTMAtched", savedaddressList.get(i).city.name);
				}
			}	
		
		SessionData.order.selectedDeliveryAddress=new UserAddress();
		Intent saddressAvtivity= new Intent(SavedAddress.this,AddNewAddress.class);
	// The chosen address, area and zone go through SessionData for the editing screen to read.
	SessionData.order.selectedDeliveryAddress = tAdress.get(position);
	SessionData.selectedArea = tAdress.get(position).area;
	SessionData.selectedZone = tAdress.get(position).zone;
		saddressAvtivity.putExtra("CalledFor", "Editing");
		startActivityForResult(saddressAvtivity,REQ_CODE);}
		else{
			
			// Selection mode: records the row in the adapter's static flagPosition and on the
			// address itself, and makes it the order's delivery address with its zone and area.
			if(SessionData.tempAddress!=null){
			addrListSelectFlag = true;
			 CustomizedListActivity_SavedAdapter.flagPosition = position;
			SessionData.tempAddress.get(position).selecteduserflag=true;
			binderActivity_SavedAdapter.notifyDataSetChanged();
			SessionData.order.selectedDeliveryAddress =  SessionData.tempAddress.get(position);
			SessionData.selectedZone = SessionData.tempAddress.get(position).zone;
			SessionData.selectedArea = SessionData.tempAddress.get(position).area;
			SessionData.selectedZone.key = SessionData.tempAddress.get(position).zone.key;
			SessionData.selectedZone.address = SessionData.tempAddress.get(position).zone.address;
			
			binderActivity_SavedAdapter.notifyDataSetChanged();
			}
			
		}
	}

}

/*
 * Search screen for choosing a delivery area and zone. Each edit to the text field posts a delayed
 * check, and once typing has paused with at least three characters entered, an
 * AreaZoneSearchManagerHomeDelivery search runs for the current city; its results come back
 * through getAllAreasZones and fill the list. Tapping a row stores the area and zone at that
 * position in SessionData and returns them as this screen's result, based on the "calledFor"
 * extra. The area and zone lists are read by the same index, so they must line up one to one.
 */
package com.selreria.tb_online.userprofile;

import android.app.ActionBar;
import android.app.Activity;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.selreria.tb_online.BO.AreaZoneSearchManagerHomeDelivery;
import com.selreria.tb_online.R;
import com.selreria.tb_online.model.Area;
import com.selreria.tb_online.model.Zone;
import com.selreria.tb_online.session.SessionData;
import com.selreria.tb_online.utility.Constants;
import com.selreria.tb_online.utility.CustomizedListAdapter_AreaZone;

import java.util.ArrayList;

public class HomeDilevery extends Activity	
{
	/** Getting the component from the XML Page..*/
	EditText edtAreZone;
	ListView lvAreaZoneList;
	CustomizedListAdapter_AreaZone bindingData_AreaZone;
	private Intent recievingIntent;
	private String calledFor;
	protected ArrayList<Area> areaList;
	protected ArrayList<Zone> zoneList;
	protected Activity currentActivity;
	View textImageView;
	/**
	 * Created with the activity on the main thread, so the checker it posts runs on that thread
	 * and can read the text field.
	 */
	Handler h = new Handler();
	/**
	 * Pause in milliseconds that counts as the user having stopped typing.
	 */
	private long idle_min = 300; // time in ms
	/**
	 * Time of the latest edit in milliseconds; set back to 0 once a check has passed the idle
	 * test.
	 */
	private long last_text_edit = 0;
	private int txtLength;
	/**
	 * Set by every edit and cleared once a search starts, so later checkers for the same edit do
	 * not search again.
	 */
	private boolean flagInputArea = false;
	private boolean already_queried = false;
	public HomeDilevery()
	{
		areaList=new ArrayList<Area>();
		zoneList=new ArrayList<Zone>();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		setContentView(R.layout.home_delivery_activity);
		// Stores this screen in a static field of Constants that other classes can reach.
		Constants.currentActivity=this;
		
		recievingIntent=getIntent();
		// The caller must supply a "calledFor" extra; the row tap acts only on "AddArea" and
		// "GiftArea", and any other value leaves the screen open.
		calledFor=recievingIntent.getExtras().getString("calledFor");
		componentInitiallisation();
	}

	public void componentInitiallisation()
	{	
		/** Getting the Component From the Xml... */
		
		edtAreZone=(EditText) findViewById(R.id.edt_AreaZone_homeDelivery);
		// watcher1 is assigned by its field initializer, which runs before onCreate.
		if( watcher1 != null ) edtAreZone.addTextChangedListener(watcher1);
		textImageView= findViewById(R.id.textView_arrowText_homeDelivery);
		lvAreaZoneList=(ListView) findViewById(R.id.lv_listCAZ_homeDelivery);
		
		/**
		 * ******************* Initiallisation ActionBar Custmomization *******************************
		 */
		ActionBar actionBar=getActionBar();
		
		actionBar.setCustomView(R.layout.homedelivery_actionbar_title);
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F7F5F2")));
		actionBar.setTitle(R.id.actionBarTitle_homeDelivery);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setIcon(R.drawable.ico_back);
		actionBar.setDisplayShowCustomEnabled(true);
	}
	
/**
 * ************** onOptionItemSelectedMethod *************
 */
	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem)
	{
		onBackPressed();
		return true;
	}
	
	/**
	 * Replaces both lists and builds a new adapter on every call, so the list shows only the
	 * latest search result.
	 */
	public void getAllAreasZones(ArrayList<Area> alist,ArrayList<Zone> zlist)
	{
		this.areaList=alist;
		this.zoneList=zlist;

		// ------- Calling the Costumized ListAdapter......................
		bindingData_AreaZone=new CustomizedListAdapter_AreaZone(HomeDilevery.this,this.areaList,this.zoneList);
		lvAreaZoneList.setAdapter(bindingData_AreaZone);
		
		
		
		lvAreaZoneList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id)
			{
				InputMethodManager imm = (InputMethodManager)getSystemService(
						  HomeDilevery.this.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
				
				// "AddArea" returns the area name, the zone address and the zone key; "GiftArea"
				// also writes the pair into SessionData.order.selectedGiftingAddress but puts no
				// key in the result.
				if (calledFor.equals("AddArea"))
				{
					Intent intent=new Intent(HomeDilevery.this,AddNewAddress.class);
					SessionData.selectedZone=(zoneList.get(position));
					SessionData.selectedArea=(areaList.get(position));
					intent.putExtra("AreaName",areaList.get(position).name);
					intent.putExtra("ZoneName",zoneList.get(position).address);
					intent.putExtra("ZoneKey",zoneList.get(position).key);
					setResult(Activity.RESULT_OK,intent);
					finish();

				} else if (calledFor.equals("GiftArea")) {
					Intent intent=new Intent(HomeDilevery.this,AddGiftAddress.class);
					SessionData.selectedZone=zoneList.get(position);
					SessionData.selectedArea=areaList.get(position);
					SessionData.order.selectedGiftingAddress.area = areaList.get(position);
					SessionData.order.selectedGiftingAddress.zone = zoneList.get(position);
					intent.putExtra("AreaName",areaList.get(position).name);
					intent.putExtra("ZoneName",zoneList.get(position).address);
					setResult(Activity.RESULT_OK,intent);
					finish();
				}
				
				
			}
		});
	}

	TextWatcher watcher1=new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			
			flagInputArea=true;
			
			// Following runnable code and the last_text_edit code are used
			// if user start typing then after some time user is checked for the
			// input. If user stop typing within the interval idle_min then it is checked.
			// The last_text_edit is used to check is user has stop typing or not
			final String searchArea=edtAreZone.getText().toString();
			txtLength=searchArea.length();
			last_text_edit = System.currentTimeMillis();
			// Each edit posts its own checker, and earlier ones still run. With edits at 0, 100
			// and 200 ms, checks run at 300, 400 and 500 ms; only the one at 500 passes, since 500
			// > 200 + 300 - 100 = 400.
			h.postDelayed(input_Area_Checker, idle_min);
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
			String searchArea=edtAreZone.getText().toString().toLowerCase();
			
			// The hint view is hidden as soon as the user starts to edit.
			textImageView.setVisibility(View.GONE);

		}

		@Override
		public void afterTextChanged(Editable arg0) {
			
		}
	};
	
	private Runnable input_Area_Checker = new Runnable() {
		public void run() {
			final String searchArea = edtAreZone.getText().toString();
			// Passes only if no edit came in during the last idle_min - 100 ms; the 100 ms margin
			// absorbs small delays in the Handler's timing.
			if (System.currentTimeMillis() > (last_text_edit + idle_min - 100)) {
				last_text_edit = 0;
				// The three-character minimum is measured on the untrimmed text, while the search
				// itself gets trimmed text; the 10 and 0 arguments are passed through unchanged.
				if ((already_queried != true) && (txtLength >= 3) && (flagInputArea==true)) {
					AreaZoneSearchManagerHomeDelivery azsm = new AreaZoneSearchManagerHomeDelivery();
					azsm.getAllAreasZones(SessionData.currentCityKey,searchArea.trim(),10,0);
					flagInputArea=false;
				}
			}
		}
	};
}

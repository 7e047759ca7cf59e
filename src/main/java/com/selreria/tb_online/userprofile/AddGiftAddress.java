/*
 * Collects a gift recipient's delivery address and moves checkout on to payment. Tapping the area
 * row opens HomeDilevery for a result, and the returned area and zone names are shown on screen.
 * The Add button runs getDetails, which validates the inputs and sets the flags. When every flag
 * is true, the entered values are copied into SessionData.order.selectedGiftingAddress and
 * CheckDelivery runs with "Gift". getChargeDetails takes a charge and a deliverable flag, then
 * either shows an alert, opens PaymentModeActivity, or recomputes totals and asks the user to
 * confirm.
 */
package com.selreria.tb_online.userprofile;

import android.app.ActionBar;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import com.selreria.tb_online.BO.CheckDelivery;
import com.selreria.tb_online.R;
import com.selreria.tb_online.checkout.OrderSummaryActivity;
import com.selreria.tb_online.checkout.PaymentModeActivity;
import com.selreria.tb_online.model.GiftAddress;
import com.selreria.tb_online.model.Order;
import com.selreria.tb_online.session.SessionData;
import com.selreria.tb_online.utility.Constants;
import com.selreria.tb_online.utility.CustomDialogBuilder;
import com.selreria.tb_online.utility.Utils;

public class AddGiftAddress extends Activity implements View.OnClickListener
{
	EditText edtFlatBlockNo,edtAptName,edtLandMark,edtStreetName,edt_name,edt_PhoneNo;
	TextView txtSelectedAddress;
	Button btnAddAddress;
	Switch switchOnOf;
	private boolean isDefault;
	private String areaName,zoneName=null;
	private String address1=null,address2=null,address3,address4,name,phoneNo;
	private String status;
	/**
	 * Every flag starts false. Only the final branch of getDetails sets all five to true together,
	 * and each failing check clears just the flag it tested.
	 */
	private boolean flagName=false,flagPhone=false,flagAddress1=false,flagAddress2=false;
	private String selectedAraZone;
	/**
	 * Request code for the area picker, which onActivityResult checks before reading the result.
	 */
	int requestCODE=100;
	View selectAddressView;
	private boolean flagCheckAddress=false;
	private ScrollView addGiftScroll;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		// Stores this activity in a shared static, and onStart and the Add path set it again.
		Constants.currentActivity = this;
		setContentView(R.layout.add_gift_address);
		Initiallisation();
		// Replaces the session gift address with an empty one each time the activity is created,
		// so values from an earlier visit, including area and zone, are dropped.
		SessionData.order.selectedGiftingAddress = new GiftAddress();
	}

	/**Initialization of UI*/
	public void Initiallisation()
	{
		
		edtFlatBlockNo=(EditText)findViewById(R.id.gift_edt_AddNew_FlatNo);
		
		edtAptName=(EditText)findViewById(R.id.gift_edt_AddNew_AptName);
		
		edtLandMark=(EditText)findViewById(R.id.gift_edt_AddNew_LandMark);
		
		edtStreetName=(EditText) findViewById(R.id.gift_edt_AddNew_StreetName);
		
		edt_name=(EditText) findViewById(R.id.gift_edt_AddNew_Name);
		
		edt_PhoneNo=(EditText) findViewById(R.id.gift_edt_AddNew_PhoneNo);
		
		btnAddAddress=(Button)findViewById(R.id.gift_btn_AddNew_ADD);
		btnAddAddress.setOnClickListener(this);
		selectedAraZone="Select Area/Zone";
		
		addGiftScroll = (ScrollView) findViewById(R.id.scrollAddGift);
		// Scrolls the form to its bottom whenever the flat/block field gains focus.
		edtFlatBlockNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				
				if(hasFocus)
				{
					addGiftScroll.scrollTo(0, addGiftScroll.getBottom());
				}
			}
		});
		
		selectAddressView = findViewById(R.id.gift_relativeSelectAddress);
		selectAddressView.setOnClickListener(this);
		
		txtSelectedAddress = (TextView) findViewById(R.id.gift_txtAreaName_AddAddress);
		txtSelectedAddress.setText(selectedAraZone);
		
		ActionBar actionBar = getActionBar();
        actionBar.setCustomView(R.layout.gift_address_title);
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F7F5F2")));
        actionBar.setTitle(R.id.giftAddressTitle);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ico_back);
        actionBar.setDisplayShowCustomEnabled(true);
        
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		Constants.currentActivity = this;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId()) 
		{
		case R.id.gift_relativeSelectAddress:
		{
			
				Intent intent = new Intent(this,HomeDilevery.class); 
				// The "calledFor" extra tells the picker which flow opened it.
				intent.putExtra("calledFor", "GiftArea");
				startActivityForResult(intent, requestCODE);
				overridePendingTransition(R.anim.right_slidein, R.anim.right_slideout);
		}
			break;
			
		case R.id.gift_btn_AddNew_ADD:
		{
			getDetails();
			Constants.currentActivity = this;
			// All five flags are true only when the latest getDetails call reached its success
			// branch. Any failed check clears one flag, so stale success from an earlier tap
			// cannot get through.
			if(flagCheckAddress && flagAddress1 && flagAddress2 && flagName && flagPhone)
			{
				SessionData.order.selectedGiftingAddress.gift_address1 = address1;
				SessionData.order.selectedGiftingAddress.gift_address2 = address2;
				SessionData.order.selectedGiftingAddress.gift_address3 = address3;
				SessionData.order.selectedGiftingAddress.gift_address4 = address4;
				SessionData.order.selectedGiftingAddress.isDefaultAddress = isDefault;
				SessionData.order.selectedGiftingAddress.gift_Name = name;
				SessionData.order.selectedGiftingAddress.gift_Phone = phoneNo ;
			
				Constants.currentActivity = this;
				
				CheckDelivery delivery = new CheckDelivery();
				delivery.execute("Gift");
				
			}
			else
			{
				// The flags print run together in the log, for example "falsetruetruetruetrue".
				Log.d("values", ""+flagCheckAddress+flagAddress1+flagAddress2+flagName+flagPhone);
			}
		}
		
		break;
		
		}
	}
	

	public void getDetails()
	{
		address1=edtFlatBlockNo.getText().toString();
		address2=edtAptName.getText().toString();
		address3=edtStreetName.getText().toString();
		address4=edtLandMark.getText().toString();
		name=edt_name.getText().toString();
		phoneNo=edt_PhoneNo.getText().toString();
		
		// Checks run in a fixed order, and a dialog appears only for the first one that fails.
		// Trimming means input of only spaces counts as empty, for example "  " has length 0.
		if(!checkAreaSelection())
		{
			flagCheckAddress=false;
		}
		
		else if(name.trim().length()==0)
		{
			Utils.showDailog(this, "Alert!", "Please Enter Your Name");
			flagName=false;
		}
		
		else if(phoneNo.trim().length()==0)
		{
			Utils.showDailog(this, "Alert!", "Please Enter Phone No");
			flagPhone=false;
		}
		
		
		else if(address1.trim().length()==0)
		{
			Utils.showDailog(this, "Alert!", "Please Enter FlatNo/BlockNo");
			flagAddress1=false;
		}
		
		else if(address2.trim().length()==0)
		{
			Utils.showDailog(this, "Alert!", "Please Enter Apartment Name");
			flagAddress2=false;
		}
		
		else
		{
			flagAddress2=true;
			flagName=true;
			flagAddress1=true;
			flagPhone=true;
			flagCheckAddress=true;
		}
	}

	/**
	 * Not called within this class. A false value means the restaurant cannot deliver, a zero
	 * charge goes straight to payment, and a nonzero charge may first need confirmation.
	 */
	public void getChargeDetails(float charge,boolean value)
	{
		if(value == false)
		{
			Utils.showDailog(this, "Duh!", SessionData.selectedRestaurant.name+"("+SessionData.selectedRestaurant.address+")"+" cannot deliver to selected area ");
		}
		
		else if(value && charge==0)
		{
			Intent i=new Intent(this, PaymentModeActivity.class);
			i.putExtra("CalledFor", "Gift");
    		startActivity(i);
		}
		
		else if(value && charge!=0)
		{
			Log.d("Charge Saved",""+SessionData.order.deliveryChargeItem);
			Log.d("Charge Retrived",""+charge);
			
			// Totals are recomputed and a confirmation is shown only when the new charge differs
			// from the stored deliveryChargeItem. An equal charge goes straight to payment.
			if(SessionData.order.deliveryChargeItem!=charge)
			{
				float appChargeTotal=0,orderGrandTotal=0,calcFoodTax=0;
				
				if(SessionData.order.appliedCharges.size()>0)
				{
					appChargeTotal=OrderSummaryActivity.appliedChargesForItemsExt(SessionData.order.appliedCharges);
				}
				
				calcFoodTax = OrderSummaryActivity.calcFoodTaxTotal(Order.orderedItems);
				// Grand total is applied charges plus food tax plus subtotal, for example 0 + 10 +
				// 200 = 210. The charge is shown next to it in the message but is not added into
				// this sum.
				orderGrandTotal = appChargeTotal+calcFoodTax+SessionData.order.subTotal;
				// The session totals are written before the user chooses, so they stay updated
				// even if Cancel is pressed.
				SessionData.order.grandTotal = orderGrandTotal;
				SessionData.order.foodTax = calcFoodTax;
				
				CustomDialogBuilder customDialogBuilder = new CustomDialogBuilder(this)
				.setTitle("ALERT!").setTitleColor("#FF0000")
				.setDividerColor("#FF0000")
				.setMessage("You need to pay extra charge Rs."+charge+" to deliver to selected area and Grand Total is: Rs."+orderGrandTotal);

				customDialogBuilder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface arg0, int arg1) 
					{
						// Cancel only closes the dialog and leaves the user on this screen.
						return;
					}
				});

				customDialogBuilder.setPositiveButton("Continue",new DialogInterface.OnClickListener() {
									
									public void onClick(DialogInterface dialogInterface, int i)
									{
										
										Intent intent=new Intent(AddGiftAddress.this, PaymentModeActivity.class);
										intent.putExtra("CalledFor", "Gift");
										startActivity(intent);
									}
						});
				customDialogBuilder.show();
			}
			
			else
			{
				Intent intent=new Intent(AddGiftAddress.this, PaymentModeActivity.class);
				intent.putExtra("CalledFor", "Gift");
				startActivity(intent);
			}
		}
		
	}
	
	public boolean checkAreaSelection()
	{
		// Passing needs the session address to have both area and zone and this activity to have
		// received both names from the picker. If the session fields are set but a name is
		// missing, the flag keeps its earlier value and no dialog appears.
		if(SessionData.order.selectedGiftingAddress.area!=null && SessionData.order.selectedGiftingAddress.zone!=null)
		{
			if(areaName!=null && zoneName!=null)
			{
				if(SessionData.order.selectedGiftingAddress.area.name!=null)
				{
					// This combined label is stored but not shown on the screen.
					selectedAraZone=SessionData.order.selectedGiftingAddress.area.name+SessionData.order.selectedGiftingAddress.zone.address;
					flagCheckAddress=true;
				}
				flagCheckAddress=true;
			}
		}
		else
		{
			// Resets the visible label and alerts the user, which also makes getDetails stop at
			// this check.
			selectedAraZone="select Address";
			txtSelectedAddress.setText(selectedAraZone);
			Utils.showDailog(this, "Alert!", "Please Select Address");
			flagCheckAddress=false;
		}
		return flagCheckAddress;
	}
	
	@Override
    public void onBackPressed()
    {
        super.onBackPressed();
        overridePendingTransition(R.anim.enter, R.anim.exit);
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Every options item, including the home icon, acts as Back so the exit animation plays.
		onBackPressed();
		return true;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("TestAreaName", "Method Called");
		Bundle returnedData = null;
		// Only results from the area picker that come back with RESULT_OK are used. A missing
		// extra is shown as "null" in the label, for example "Area,null".
		if(requestCODE == requestCode && resultCode == RESULT_OK)
		{
			if(data != null)
			returnedData = data.getExtras();
			
			if(returnedData!= null)
			{
				areaName = returnedData.getString("AreaName");
				zoneName = returnedData.getString("ZoneName");
				txtSelectedAddress.setText(areaName + ","+zoneName);
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		if(newConfig.hardKeyboardHidden!=Configuration.HARDKEYBOARDHIDDEN_NO)
		{
		}
	}

}

/*
 * Collects a delivery address, either a new one or an edit of
 * SessionData.order.selectedDeliveryAddress, with the mode chosen by the "CalledFor" extra read in
 * onCreate. Tapping the area row opens HomeDilevery for a result, and onActivityResult keeps the
 * returned area and zone names for display and for the request body. Pressing the add button runs
 * createJSONData to check the flat and apartment fields and build the JSON, then posts it through
 * PostData under a mode-specific tag, guarded by cntCalls, and makes the window untouchable. The
 * public methods addNewAddress, addNewAddressForRegistration and getChargeDetails carry the flow
 * on: they return a result to the caller, store the address on the order and run CheckDelivery, or
 * fold a delivery charge into the order total before PaymentModeActivity opens.
 */
package com.selreria.tb_online.userprofile;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.selreria.tb_online.BO.CheckDelivery;
import com.selreria.tb_online.R;
import com.selreria.tb_online.checkout.OrderSummaryActivity;
import com.selreria.tb_online.checkout.PaymentModeActivity;
import com.selreria.tb_online.customization.Fonts;
import com.selreria.tb_online.model.Order;
import com.selreria.tb_online.model.UserAddress;
import com.selreria.tb_online.session.SessionData;
import com.selreria.tb_online.transport.PostData;
import com.selreria.tb_online.transport.ServerURLs;
import com.selreria.tb_online.utility.Constants;
import com.selreria.tb_online.utility.CustomDialogBuilder;
import com.selreria.tb_online.utility.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class AddNewAddress extends Activity implements View.OnClickListener {

	EditText edtFlatBlockNo, edtAptName, edtLandMark, edtStreetName;

	/**
	 * zoneName is set by createJSONData from the session zone or the edited address, and by
	 * onActivityResult from HomeDilevery; a null value stops createJSONData from building a body.
	 */
	private String zoneName = null, address1 = null, address2 = null,
			address3, address4;
	private int zoneKey;
	Intent intent;

	/**
	 * cntCalls stops a second post while one is pending: the add and edit paths set it before
	 * posting, and onStart and addNewAddress clear it. The two flags are always set together, and
	 * only by createJSONData, to mark a complete payload.
	 */
	private boolean isDefault, cntCalls = false, flagFlatNo = false,
			flagAptName = false;

	private String areaName, callforAddress;
	private String jsonString, status, calledFrom;
	Button btnAddAddress;
	ScrollView scroll_view;
	View selectAddressView;
	TextView txtSelectedAddress;

	RelativeLayout scrollLayout;

	InputMethodManager imm;

	/**
	 * Static, so it is shared by every instance; componentInitialisation replaces it with a new
	 * dialog on each create.
	 */
	public static ProgressDialog progressDialog;

	Switch switchOnOf;

	float grandTotalUpdated;
	/**
	 * Request code for the HomeDilevery area picker; onActivityResult ignores any other code.
	 */
	private int requestCODE = 100;
	boolean isOpened = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Constants.currentActivity = this;
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		setContentView(R.layout.add_new_address_activity);
		componentInitialisation();

		intent = getIntent();
		// The launching intent must carry a "CalledFor" extra, or getExtras() or equals() will
		// throw. The values this class tests are "Editing", "AddNew" and "Registration"; any other
		// value takes the plain add path.
		calledFrom = intent.getExtras().getString("CalledFor");
		if (calledFrom.equals("Editing")) {
			fromEditAddress();
		} else {
			fromAddAddress();
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		cntCalls = false;
		Constants.currentActivity = this;
	}

	public void componentInitialisation() {

		progressDialog = new ProgressDialog(this, R.style.NewDialog);
		progressDialog.setMessage("Loading..");
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setIndeterminate(true);
		progressDialog.setIndeterminateDrawable(getResources().getDrawable(
				R.drawable.progress_dailog));

		edtFlatBlockNo = (EditText) findViewById(R.id.edt_AddNew_FlatNo);
		edtFlatBlockNo.setInputType(InputType.TYPE_TEXT_VARIATION_URI);
		edtAptName = (EditText) findViewById(R.id.edt_AddNew_AptName);
		edtAptName.addTextChangedListener(watcher1);
		edtLandMark = (EditText) findViewById(R.id.edt_AddNew_LandMark);
		edtStreetName = (EditText) findViewById(R.id.edt_AddNew_StreetName);

		switchOnOf = (Switch) findViewById(R.id.btn_toggleSwitch);

		scroll_view = (ScrollView) findViewById(R.id.scrollViewAddAddress);
		scrollLayout = (RelativeLayout) findViewById(R.id.scrollLayout);

		btnAddAddress = (Button) findViewById(R.id.btn_AddNew_ADD);
		Fonts.setFontButton(btnAddAddress);

		btnAddAddress.setOnClickListener(this);

		// Focusing the apartment field scrolls the ScrollView by its bottom coordinate.
		edtAptName.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					scroll_view.scrollTo(0, scroll_view.getBottom());

				}

			}
		});

		// isDefault mirrors the switch and is what createJSONData sends as IsDefaultAddress. It
		// starts false, so setChecked(false) in edit mode, which fires no change when the switch
		// is already off, still leaves the two in step.
		switchOnOf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					Toast.makeText(getApplicationContext(), "ON",
							Toast.LENGTH_SHORT).show();
					isDefault = true;
				} else {
					Toast.makeText(getApplicationContext(), "OFF",
							Toast.LENGTH_SHORT).show();
					isDefault = false;
				}

			}

		});

		selectAddressView = findViewById(R.id.relativeSelectAddress);
		selectAddressView.setOnClickListener(this);

		txtSelectedAddress = (TextView) findViewById(R.id.txtAreaName_AddAddress);
		txtSelectedAddress.setEllipsize(TextUtils.TruncateAt.END);
		txtSelectedAddress.setSingleLine(true);

		ActionBar actionBar = getActionBar();

		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		actionBar.setCustomView(R.layout.addaddress_actionbar_title);
		actionBar.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#F7F5F2")));
		actionBar.setTitle(R.id.actionBarTitle_addAddress);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setIcon(R.drawable.ico_back);
		actionBar.setDisplayShowCustomEnabled(true);

	}

	/**
	 * Attached to the apartment field, but each callback is empty, so typing has no side effect.
	 */
	TextWatcher watcher1 = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * "Select Area" doubles as the marker that onClick tests to refuse a post. "AddNew" always
	 * starts from that marker. Other modes show the session zone and area only when both are set,
	 * for example "Zone address,Area name".
	 */
	public void fromAddAddress() {

		if (calledFrom.equalsIgnoreCase("AddNew")) {
			areaName = "Select Area";
		} else {
			if (SessionData.selectedArea != null
					&& SessionData.selectedZone != null) {
				areaName = SessionData.selectedZone.address + ","
						+ SessionData.selectedArea.name;
			} else {
				areaName = "Select Area";
			}
		}

		txtSelectedAddress.setText(areaName);
	}

	/**
	 * Does nothing when no address is selected, which leaves the fields empty and the button text
	 * unchanged.
	 */
	public void fromEditAddress() {

		if (SessionData.order.selectedDeliveryAddress != null) {

			edtFlatBlockNo.setText(SessionData.order.selectedDeliveryAddress.address1);
			edtAptName.setText(SessionData.order.selectedDeliveryAddress.address2);
			edtStreetName.setText(SessionData.order.selectedDeliveryAddress.address3);
			edtLandMark.setText(SessionData.order.selectedDeliveryAddress.address4);
			// Shows the area name first and then the zone address, matching the order
			// onActivityResult uses.
			txtSelectedAddress.setText(SessionData.order.selectedDeliveryAddress.area.name
					+ "," + SessionData.order.selectedDeliveryAddress.zone.address);

			// Addresses from login or Home carry the flag only as text, those from SavedAddress's
			// reload only as a boolean.
			if (SessionData.order.selectedDeliveryAddress.isDefaultAddress
					|| Boolean.parseBoolean(SessionData.order.selectedDeliveryAddress.isDefaultAddressString)) {
				Log.d("Is Default Activated", "Activated");
				switchOnOf.setChecked(true);
			} else {
				Log.d("Is Default NOTActivated", "NOTActivated");
				switchOnOf.setChecked(false);
			}

			btnAddAddress.setText("Update");
		}

	}

	/**
	 * Every menu item, the home icon included, acts as Back and is reported as handled.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		onBackPressed();

		return true;
	}

	/**
	 * When delivery is refused, the message depends on msg. A non-empty msg is shown as is, an
	 * empty one becomes "<restaurant> cannot deliver to selected area ", and null also adds the
	 * restaurant address in brackets.
	 */
	public void getChargeDetails(float charge, boolean value, String msg) {
		progressDialog.hide();
		if (value == false) {
			if (msg != null) {
				if (msg.length() > 0) {
					Utils.showDailog(AddNewAddress.this, "Duh!", msg);
				} else {
					Utils.showDailog(AddNewAddress.this, "Duh!",
							SessionData.selectedRestaurant.name
									+ " cannot deliver to selected area ");
				}

			} else {
				Utils.showDailog(AddNewAddress.this, "Duh!",
						SessionData.selectedRestaurant.name + "("
								+ SessionData.selectedRestaurant.address + ")"
								+ " cannot deliver to selected area ");
			}

		} else {
			// A zero charge drops any charge already on the order. For example, grandTotal 550
			// with a saved charge of 50 becomes 500, and the saved charge becomes 0. If nothing
			// was saved, the totals stay as they are.
			if ((value == true) && (charge == 0)) {
				if ((value == true)
						&& (SessionData.order.deliveryChargeItem != charge)) {
					Log.d("Inside Equal 0 first IF",
							"" + SessionData.order.deliveryChargeItem);
					grandTotalUpdated = updateDeliveryTax();
					SessionData.order.grandTotal = grandTotalUpdated;
					SessionData.order.deliveryChargeItem = charge;
					Intent intent = new Intent(AddNewAddress.this,
							PaymentModeActivity.class);
					intent.putExtra("CalledFor", "Order");
					startActivity(intent);
				} else {
					Intent intent = new Intent(AddNewAddress.this,
							PaymentModeActivity.class);
					intent.putExtra("CalledFor", "Order");
					startActivity(intent);
				}

			} else if ((value == true) && (charge != 0)) {
				Log.d("Charge Saved", "" + SessionData.order.deliveryChargeItem);
				Log.d("Charge Retrived", "" + charge);
				// Only a charge different from the saved one needs confirmation; an equal charge
				// goes straight to payment.
				if (SessionData.order.deliveryChargeItem != charge) {
					if (SessionData.order.appliedCharges.size() > 0) {
						OrderSummaryActivity
								.appliedChargesForItemsExt(SessionData.order.appliedCharges);

					}
					OrderSummaryActivity
							.calcFoodTaxTotal(Order.orderedItems);

					// The new total is the total without the old charge, read after the two
					// recalculation calls above, plus the new charge. For example, grandTotal 550,
					// old charge 50 and new charge 30 give 500 and then 530, which the dialog
					// shows.
					grandTotalUpdated = updateDeliveryTax();
					grandTotalUpdated = grandTotalUpdated + charge;

					CustomDialogBuilder customDialogBuilder = ((CustomDialogBuilder) new CustomDialogBuilder(
							AddNewAddress.this)
							.setTitle("ALERT!")
							.setTitleColor("#FF0000")
							.setDividerColor("#FF0000")
							.setMessage(
									"You need to pay extra charge Rs."
											+ String.format("%.2f", charge)
											+ " to deliver to selected area and Grand Total is: Rs."
											+ String.format("%.2f",
													grandTotalUpdated))
							.setNegativeButton("Cancel",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {

										}
									}));

					// The session is only changed on Continue; Cancel leaves grandTotal and
					// deliveryChargeItem as they were. A computed total of exactly 0 is not
					// written.
					customDialogBuilder.setPositiveButton("Continue",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									if (grandTotalUpdated != 0) {
										SessionData.order.grandTotal = grandTotalUpdated;
									}
									SessionData.order.deliveryChargeItem = charge;
									Intent intent = new Intent(
											AddNewAddress.this,
											PaymentModeActivity.class);
									intent.putExtra("CalledFor", "Order");
									startActivity(intent);
								}
							});

					customDialogBuilder.show();
				} else {
					Intent intent = new Intent(AddNewAddress.this,
							PaymentModeActivity.class);
					intent.putExtra("CalledFor", "Order");
					startActivity(intent);
				}
			}
		}
	}

	/**
	 * Subtracts the saved delivery charge from the order's grand total without changing the
	 * session. For example, 550 with a charge of 50 returns 500, and with a charge of 0 returns
	 * 550 unchanged.
	 */
	public float updateDeliveryTax() {
		float savedgrandTotal = SessionData.order.grandTotal;
		if (SessionData.order.deliveryChargeItem != 0) {
			savedgrandTotal = savedgrandTotal
					- SessionData.order.deliveryChargeItem;
		}
		return savedgrandTotal;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_AddNew_ADD:

			// Shown before any check. Each early exit below that shows an alert also hides it,
			// either here or inside createJSONData.
			progressDialog.show();

			if (calledFrom.equals("Registration")) {
				String postUrl = ServerURLs.getInstance().postAddressURL();

				if (areaName.equals("Select Area")) {
					showAlert("Please Select Area");
					progressDialog.hide();
					break;
				} else {
					createJSONData(true, "new");
				}
				// The flags are false when a field was missing or zoneName was null, so the click
				// ends without posting.
				if (flagFlatNo && flagAptName) {

					if (cntCalls == false) {
						cntCalls = true;
						PostData.sendPostRequest(postUrl, jsonString,
								"AddAddressRegistration");
						// Block touches while the request is running
						getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
								WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
					}
				} else
					break;

			} else if (calledFrom.equals("Editing")) {

				// Like the add branches, Editing posts only once createJSONData has built a full
				// payload.
				if (cntCalls == false) {
					Constants.currentActivity = this;
					String jSonString = createJSONData(true, "update");
					if (!(flagFlatNo && flagAptName))
						break;
					// cntCalls is set only after the checks pass, so a failed attempt can be
					// retried; a click while a post is pending instead disables the button.
					cntCalls = true;
					getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
							WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
					Log.d("JSONString ", jSonString);
					String urlString = ServerURLs.getInstance()
							.updateUserAddress();
					PostData.sendPostRequest(urlString, jSonString, "AddAddress");
				} else {
					btnAddAddress.setEnabled(false);
				}
				break;

			} else {
				// Adding from an existing account needs SessionData.currentUser, whose userKey
				// createJSONData sends; without it the click posts nothing.
				String postUrl = ServerURLs.getInstance().postAddressURL();

				if (SessionData.currentUser != null) {
					if (areaName.equals("Select Area")) {
						showAlert("Please Select Area");
						progressDialog.hide();
						break;
					} else {
						createJSONData(true, "new");
					}
					if (flagFlatNo && flagAptName) {

						if (cntCalls == false) {
							cntCalls = true;
							Constants.currentActivity = this;
							PostData.sendPostRequest(postUrl, jsonString,
									"AddAddress");
							getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
									WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
						}

					} else
						break;
				}

			}
			break;

		case R.id.relativeSelectAddress:

			// The lowercase "calledFor" key is what this request passes to HomeDilevery; the
			// result comes back through onActivityResult with requestCODE.
			Intent intent = new Intent(this, HomeDilevery.class);
			intent.putExtra("calledFor", "AddArea");
			startActivityForResult(intent, requestCODE);
			break;
		}

	}

	/**
	 * Clears both flags first, so they are true only when this call built a body. Blank or
	 * whitespace-only flat or apartment text shows an alert and builds nothing. If both are filled
	 * but zoneName is null, nothing is built and no alert appears. The return value is the
	 * jsonString field, which keeps the previous body on failure, so callers test the flags rather
	 * than the string. cntCall is not read.
	 */
	public String createJSONData(boolean cntCall, String callFor) {

		flagFlatNo = false;
		flagAptName = false;
		// The four values are kept in fields because addNewAddressForRegistration later copies
		// them onto the order.
		address1 = edtFlatBlockNo.getText().toString();
		address2 = edtAptName.getText().toString();
		address3 = edtStreetName.getText().toString();
		address4 = edtLandMark.getText().toString();
		Log.d("----Address", address1 + address2 + address3 + address4);

		JSONObject objectAddAddress = new JSONObject();
		// For "new", a null session zone leaves zoneName as it was, which may be the value from
		// onActivityResult.
		if (callFor.equals("new")) {
			if (SessionData.selectedZone != null) {
				zoneName = SessionData.selectedZone.address;
			}
		} else if (callFor.equals("update")) {
			zoneName = SessionData.order.selectedDeliveryAddress.zone.address;
		}

		try {

			if (address1.trim().length() == 0) {
				showAlert("Please Enter FlatNo/BlockNo");
				if (progressDialog != null) {
					progressDialog.hide();
				}
			} else if (address2.trim().length() == 0) {
				showAlert("Please Enter Apartment Name");
				if (progressDialog != null) {
					progressDialog.hide();
				}
			}

			else if ((zoneName != null && address1.length() != 0 && address2
					.length() != 0)) {

				Log.d("---Inside Else", "Else");
				objectAddAddress.put("Address1", address1);
				objectAddAddress.put("Address2", address2);
				objectAddAddress.put("Address3", address3);
				objectAddAddress.put("Address4", address4);
				objectAddAddress.put("IsDefaultAddress", isDefault);
				objectAddAddress.put("Status", true);

				// UserKey is sent as a string: a registering user's key comes from
				// SessionData.currentUserKey, and any other user's from currentUser.
				if (calledFrom.equals("Registration")) {
					Log.d("++++Address", address1 + address2 + address3
							+ address4);
					objectAddAddress.put("UserKey",
							Integer.toString(SessionData.currentUserKey));
					Log.d("Test JSON UserKeyRegistration",
							"" + objectAddAddress.toString());
				} else {
					objectAddAddress.put("UserKey",
							Integer.toString(SessionData.currentUser.userKey));
					Log.d("Test JSON UserKeyAlreadyregistered",
							"" + objectAddAddress.toString());
				}

				// The zone and city values are read from the session here, not from zoneName or
				// zoneKey.
				objectAddAddress.put("ZoneKey", SessionData.selectedZone.key);
				objectAddAddress.put("ZoneName", SessionData.selectedZone.address);
				objectAddAddress.put("CityKey", SessionData.currentCity.key);
				objectAddAddress.put("CityName", SessionData.currentCity.name);

				// Only updates carry UserDeliveryKey, which identifies the stored address being
				// changed.
				if (callFor.equals("update")) {
					objectAddAddress.put("UserDeliveryKey",
							SessionData.order.selectedDeliveryAddress.deliveryAddressKey);
				}
				Log.d("Test JSON Object", "" + objectAddAddress.toString());
				flagFlatNo = true;
				flagAptName = true;
				jsonString = objectAddAddress.toString();
				Log.d("Test JSONString", "" + jsonString);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonString;

	}

	/**
	 * The OK handler is empty; the dialog closes on its own when the button is pressed.
	 */
	public void showAlert(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("ALERT! ");
		builder.setMessage(msg);
		builder.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Clears cntCalls and returns RESULT_OK to the caller with "FromActivity" set to
	 * "LocalAddress"; the target class in the intent plays no part in setResult.
	 */
	public void addNewAddress() {
		cntCalls = false;
		Log.d("Inside Add Address", "AddAddress");
		Intent intent = new Intent(AddNewAddress.this, SavedAddress.class);
		intent.putExtra("FromActivity", "LocalAddress");
		setResult(RESULT_OK, intent);
		finish();

	}// end of addNewAddress

	/**
	 * Builds a new order address from the values saved by the last createJSONData call plus the
	 * session area, city and zone, so it must follow a successful call. The touch block set when
	 * posting is removed before CheckDelivery is started.
	 */
	public void addNewAddressForRegistration() {
		if (calledFrom.equals("Editing")) {
			progressDialog.hide();
		}
		cntCalls = true;
		SessionData.order.selectedDeliveryAddress = new UserAddress();
		SessionData.order.selectedDeliveryAddress.address1 = address1;
		SessionData.order.selectedDeliveryAddress.address2 = address2;
		SessionData.order.selectedDeliveryAddress.address3 = address3;
		SessionData.order.selectedDeliveryAddress.address4 = address4;
		SessionData.order.selectedDeliveryAddress.area = SessionData.selectedArea;
		SessionData.order.selectedDeliveryAddress.city = SessionData.currentCity;
		SessionData.order.selectedDeliveryAddress.isDefaultAddress = isDefault;
		SessionData.order.selectedDeliveryAddress.zone = SessionData.selectedZone;
		Constants.currentActivity = this;
		CheckDelivery checkDelivery = new CheckDelivery();
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		checkDelivery.execute("AddAddress");

	}// end of addNewAddressForRegistration

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setContentView(R.layout.add_new_address_activity);

		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

		} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

		}

	}

	/**
	 * Only a RESULT_OK reply to requestCODE with extras updates the area. A missing "ZoneKey"
	 * reads as 0.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		Log.d("TestAreaName", "Method Called");
		Bundle extras = null;
		if (requestCODE == requestCode) {
			if (resultCode == RESULT_OK) {

				if (data != null) {
					extras = data.getExtras();
				}

				if (extras != null) {
					areaName = extras.getString("AreaName");
					zoneName = extras.getString("ZoneName");
					zoneKey = extras.getInt("ZoneKey");

					// A missing area name shows as "null" instead of throwing.
					txtSelectedAddress
							.setText(areaName + "," + zoneName);

				}

			}

		}
	}
	
}

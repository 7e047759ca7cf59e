/*
 * Shows the cart as an order summary: a swipeable list of Order.orderedItems, a two-column block
 * of subtotal, food tax per rate, applied charges and grand total, delivery-mode buttons, and
 * delivery date and time pickers. onCreate binds views through initiallisation, builds eight date
 * labels and the half-hour time labels from the restaurant's opening hours, then picks a default
 * date and time from item dates, item start times and the current clock. All state is shared
 * through static fields of Order, SessionData and Constants, which other screens also read and
 * write. Checkout copies the chosen date, time and totals into SessionData.order, serializes the
 * order with createJSONOrder, posts it and records a route tag in chekOutConfirm.
 * checkOutConfirmation later reads that tag with the server reply to choose the next screen.
 */
package com.selreria.tb_online.checkout;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selreria.tb_online.BO.GetSelreriaUserCash;
import com.selreria.tb_online.R;
import com.selreria.tb_online.customization.Fonts;
import com.selreria.tb_online.customization.SwipeListViewActivity;
import com.selreria.tb_online.menudetails.MenuItemActivity;
import com.selreria.tb_online.model.DeliveryCharge;
import com.selreria.tb_online.model.FoodTax;
import com.selreria.tb_online.model.Order;
import com.selreria.tb_online.model.OrderedItem;
import com.selreria.tb_online.model.RestaurantTimeSlots;
import com.selreria.tb_online.restaurantdetails.DetailRestaurantNavigationActivity;
import com.selreria.tb_online.session.SessionData;
import com.selreria.tb_online.transport.PostData;
import com.selreria.tb_online.transport.ServerURLs;
import com.selreria.tb_online.userprofile.AddGiftAddress;
import com.selreria.tb_online.userprofile.AddNewAddress;
import com.selreria.tb_online.userprofile.SavedAddress;
import com.selreria.tb_online.utility.Constants;
import com.selreria.tb_online.utility.CustomDialogBuilder;
import com.selreria.tb_online.utility.CustomizedListAdapter_OrderList;
import com.selreria.tb_online.utility.Utils;
import com.selreria.tb_online.utils.ListScroll;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderSummaryActivity extends SwipeListViewActivity {

	Dialog dialog;
	Button btnHomeDelivery, btnTakeAway;
	/**
	 * Record which delivery-mode button was applied last; the click handlers and onStart set one
	 * true and the other false together.
	 */
	boolean btnhomeflag = false, btntakeawayflag = false;
	int cnt = 0;
	/**
	 * Labels offered by the time picker: "ASAP" first, then the half-hour labels of every parsed
	 * opening period, appended in openHours order by timeSlotGenration and returnTimingSlotArray.
	 */
	ArrayList<String> timeSlotList = new ArrayList<String>();
	/**
	 * Display labels for the date picker: "Today,dd MMM" at index 0, then "dd MMM" for each of the
	 * next seven days.
	 */
	ArrayList<String> dateSlotList = new ArrayList<String>();
	/**
	 * The same eight days as dateSlotList in "dd MMM yyyy" form; both lists are indexed by
	 * selectedDatePosition, so they must stay the same length and order.
	 */
	ArrayList<String> dateSlotListDate = new ArrayList<String>();
	TextView txtRestaurantName;

	LinearLayout.LayoutParams params;
	/**
	 * Start label of the first parsed opening period (opening time plus 30 minutes), used as the
	 * default time when the restaurant is closed now or a later date is picked.
	 */
	String startRestaurantTime;
	/**
	 * betweenTime becomes true if the current time lies inside any opening period and
	 * notbetweenTime if it lies outside any; nothing here resets either to false.
	 */
	private boolean betweenTime = false;
	private boolean notbetweenTime = false;

	private int mYear, mMonth, mDay, hour, minute;
	static final int TIME_DIALOG_ID = 999;

	String strCallFrom;
	ListView orderList;
	private ListView listDayTimings;
	private Button btnCheckout;
	LinearLayout layout, layout_n;
	TextView txtflaotsubTotal, txtFoodTax, txtTotal, txtdeliveryCharge,
			txtisHomedeliveryAccepted;
	/**
	 * Index into dateSlotList and dateSlotListDate; 0 is today and 7 the last offered day.
	 */
	private int selectedDatePosition = 0;
	/**
	 * flaotsubTotal is the unrounded item sum, floatGrandTotal the value from calculateGrandTotal
	 * before whole-number rounding, foodTax the last non-zero food tax sum, and appliedChargetotal
	 * the sum of drawn charges.
	 */
	private float flaotsubTotal = 0, floatGrandTotal = 0, foodTax = 0,
			appliedChargetotal = 0;
	String selectedDate;
	/**
	 * One entry per successfully parsed opening period, holding its "hh:mm aa" start and end
	 * labels after the half-hour trims.
	 */
	private ArrayList<RestaurantTimeSlots> timeSlots;
	private float subTotal, GrandTotal;
	/**
	 * Counts opening periods as they are processed; only the first (count 1) adds "ASAP" and sets
	 * startRestaurantTime.
	 */
	private int cntTimeCall = 0;
	private int cntTimeSlot = 0;
	/**
	 * currentDate holds the "Today,dd MMM" label, which the date dialog compares against the
	 * picked label to tell whether today was chosen.
	 */
	String currentDate, currentDateTimeString;
	TextView txtDate, txtTime;
	ImageView imgViewCalender, imgViewTime;
	Button btnAddMore;
	private Button isGift;
	View frstView, secView, isGiftView;

	ScrollView scrollViewSummery;
	public RelativeLayout secondLayout;

	View layoutView, layoutView_n;
	TextView emptyCart;
	private LinearLayout layoutCharge;
	/**
	 * Route tag set just before the confirm request is posted; checkOutConfirmation compares it
	 * against fixed strings to decide where to go next.
	 */
	private String chekOutConfirm;
	View btnContinue;
	/**
	 * Static, so the last time picked in the dialog survives this activity being finished and
	 * restarted; onCreate copies it back into the session time.
	 */
	public static String localSelectedTime;

	/**
	 * Per-item scratch lists used by createJSONOrder to gather modifier values; they are cleared
	 * after each item so values never carry into the next item's JSON.
	 */
	@SuppressLint("SimpleDateFormat")
	ArrayList<String> selectedModifierValue = new ArrayList<String>();
	ArrayList<String> selectedReorderModifierValue = new ArrayList<String>();

	/**
	 * Layout and views come first, then the delivery mode and charge rows, then date and time
	 * defaults, then the click handlers; later steps read lists and views the earlier ones fill.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.order_summery);
		appContext = getApplicationContext();

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		// Other code reaches this screen through Constants.currentActivity; it is set again before
		// each post and read by onItemClickListener.
		Constants.currentActivity = this;

		// Must run before anything else here: it binds every view that checkHomeDelivery,
		// refreshCharges and the time logic touch, and creates the timeSlots list.
		initiallisation();
		// If the restaurant refuses home delivery this forces take-away and hides both mode
		// buttons before the "From" branch below runs.
		checkHomeDelivery();

		NumberPicker picker = new NumberPicker(this);
		picker.setMinValue(0);
		picker.setMaxValue(2);

		ActionBar actionBar = getActionBar();
		actionBar.setCustomView(R.layout.order_summery_title);
		actionBar.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#F7F5F2")));
		actionBar.setTitle(R.id.actionbartitle_order_summery);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setIcon(R.drawable.ico_back);
		actionBar.setDisplayShowCustomEnabled(true);
		reciev = getIntent();
		// Callers must pass a "From" extra; it is dereferenced without a null check here, in the
		// Add More handler and in onItemClickListener.
		strCallFrom = reciev.getExtras().getString("From");
		if (strCallFrom.equals("Home")) {
			// Order.orderType 0 is home delivery and maps to charge type 1; any other value is
			// treated as take-away with charge type 2.
			if (Order.orderType == 0) {
				Log.d("INSIDE HOME ", "1stIF>>>");
				layout.removeAllViews();
				type = 1;
				refreshCharges(type);
				frstView.refreshDrawableState();
				secView.refreshDrawableState();
			} else {
				layout.removeAllViews();
				type = 2;
				refreshCharges(type);
				frstView.refreshDrawableState();
				secView.refreshDrawableState();
			}

			if (Constants.debug) {
				// Print the ordered items with their modifiers
				for (int i = 0; i < Order.orderedItems.size(); i++) {
					Log.d("Insise for<<<<<<<<<<<<<<<<", "");

					Log.d("Key<<<<<<<<<<<<<<<<",
							"" + Order.orderedItems.get(i).item.key);
					Log.d("Key<<<<<<<<<",
							"" + Order.orderedItems.get(i).item.name);
					for (int j = 0; j < Order.orderedItems.get(i).item.parameters
							.size(); j++) {
						Log.d("Key<<<<<<<<<<<<<<<<NM",
								""
										+ Order.orderedItems.get(i).item.parameters
												.get(j).name);

						Log.d("Key<<<<<<<<<<<<<<<<NMSelecte",
								""
										+ Order.orderedItems.get(i).item.parameters
												.get(j).selectedValue);
					}
				}
			}

		}
		new ListView(this);

		// Generating time and date slots
		dateSlotGenration();
		timeSlotList.clear();
		timeSlotGenration();

		// Needs at least one parsed opening period; then index 0 is "ASAP", which is the starting
		// default before any comparison changes it.
		SessionData.ordersummryselectedTime = timeSlotList.get(0);

		// Starts the date at the latest item date found by dateComparison, or today (0) when no
		// item date applies.
		selectedDatePosition = dateComparison();

		// Compare time
		timeComparison();
		// Runs after timeComparison so that, when today is selected and an item start time has
		// already passed, the time can be switched to "ASAP".
		menuTimeCheck();

		// Picks stored in the session by the dialogs win over the computed defaults, so reopening
		// the screen keeps the user's choice; swipeDelete clears both values.
		if (SessionData.orderselectedTime.length() != 0) {
			SessionData.ordersummryselectedTime = SessionData.orderselectedTime;
		}
		if (SessionData.orderselectedDatePosition.length() != 0) {
			// The stored position must be a valid index (0 to 7) into dateSlotList.
			selectedDatePosition = Integer
					.parseInt(SessionData.orderselectedDatePosition);
			txtDate.setText(dateSlotList.get(selectedDatePosition));
		}
		txtTime.setText(SessionData.ordersummryselectedTime);
		// Applied after txtTime is set, so it changes the session time but not the text shown on
		// this pass.
		if (localSelectedTime != null && localSelectedTime.length() > 0) {
			SessionData.ordersummryselectedTime = localSelectedTime;
		}

		// Home delivery: restyles both buttons, sets orderType 0 and charge type 1, rebuilds the
		// charge rows, and shows the gift button only for restaurants with gifting enabled.
		btnHomeDelivery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				btnHomeDelivery
						.setBackgroundResource(R.drawable.button_left_corner);
				btnHomeDelivery.setTextColor(Color.WHITE);
				btnTakeAway
						.setBackgroundResource(R.drawable.button_right_corner);
				btnTakeAway.setTextColor(Color.BLACK);

				Order.orderType = 0;
				btnhomeflag = true;
				btntakeawayflag = false;
				type = 1;
				refreshCharges(type);
				if (Constants.debug) {
					for (int i = 0; i < SessionData.order.appliedCharges.size(); i++) {
						Log.d("Inside Home ",
								"" + SessionData.order.appliedCharges.get(i));
					}
				}
				if (SessionData.selectedRestaurant.isGiftingEnabled) {

					isGiftView.setVisibility(View.VISIBLE);
				} else {
					isGiftView.setVisibility(View.GONE);
				}

			}
		});
		// Take-away: sets orderType 1 and charge type 2, rebuilds the charge rows, clears the gift
		// flag and hides the gift button, so a take-away checkout never takes the gift route.
		btnTakeAway.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				btnTakeAway
						.setBackgroundResource(R.drawable.button_right_cornor_red);
				btnTakeAway.setTextColor(Color.WHITE);
				btnHomeDelivery
						.setBackgroundResource(R.drawable.button_left_cornor_white);
				btnHomeDelivery.setTextColor(Color.BLACK);

				Order.orderType = 1;
				type = 2;
				refreshCharges(type);
				if (Constants.debug) {
					for (int i = 0; i < SessionData.order.appliedCharges.size(); i++) {
						Log.d("Inside TAkeAway",
								"" + SessionData.order.appliedCharges.get(i));
					}
				}

				btntakeawayflag = true;
				btnhomeflag = false;
				isaGift = false;
				isGiftView.setVisibility(View.GONE);

			}
		});

		imgViewCalender.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showCustomDialoagDates();

			}
		});

		imgViewTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showCustomDialogTime();

			}
		});

		// Each click resets cntDailog and every branch increments it before testing it against 1,
		// so one click sends at most one confirm request; the progress dialog is hidden later in
		// checkOutConfirmation.
		btnCheckout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cntDailog = 0;
				if (Order.city != null) {
					SessionData.currentCity = Order.city;
				}
				progressDialog.show();
				// Set true once a successful confirmation moves on to another screen; while true,
				// further clicks only show the progress dialog. onStart resets it when the user
				// comes back.
				if (!btnCheckOuteContinue) {
					// The gift flag is checked before the delivery mode, so a gift order takes the
					// gift route whatever orderType holds.
					if (isaGift) {

						if (SessionData.currentUser != null) {
							if (!flagContinue) {
								cntDailog++;
								if (cntDailog <= 1) {
									// getCurrentValues must come before createJSONOrder because
									// the JSON reads the date, time and totals it copies into
									// SessionData.order.
									getCurrentValues();
									String data = createJSONOrder();
									Constants.currentActivity = OrderSummaryActivity.this;
									PostData.sendPostRequest(ServerURLs
											.getInstance().confirmOrderURL(),
											data, "OrderSummery");
									chekOutConfirm = "GiftCurrentUser";
								}
							}

						}
						// Gift order without a logged in user
						else {

							cntDailog++;
							if (cntDailog <= 1) {
								getCurrentValues();
								Constants.currentActivity = OrderSummaryActivity.this;
								String data = createJSONOrder();
								PostData.sendPostRequest(ServerURLs
										.getInstance().confirmOrderURL(), data,
										"OrderSummery");
								chekOutConfirm = "GiftNotCurrentUser";
							}

						}

					} else if (Order.orderType == 0) {

						if (SessionData.currentUser != null) {
							if (!SessionData.currentUser.savedAddresses.isEmpty()) {
								cntDailog++;
								if (cntDailog <= 1) {
									getCurrentValues();
									String data = createJSONOrder();
									Constants.currentActivity = OrderSummaryActivity.this;
									PostData.sendPostRequest(ServerURLs
											.getInstance().confirmOrderURL(),
											data, "OrderSummery");

									if (!SessionData.currentUser.savedAddresses
											.isEmpty()) {
										chekOutConfirm = "CurrentUserSaveAddrsNotEmpty";

									} else {
										chekOutConfirm = "CurrentUserSaveAddrsIsEmpty";
									}
								}
							} else {
								// A logged-in user with no saved addresses is tagged so that a
								// successful reply opens AddNewAddress.
								cntDailog++;
								if (cntDailog <= 1) {
									getCurrentValues();
									Constants.currentActivity = OrderSummaryActivity.this;
									String data = createJSONOrder();
									String Url = ServerURLs.getInstance()
											.confirmOrderURL();
									chekOutConfirm = "CurrentUserSaveAddrsIsEmpty";
									PostData.sendPostRequest(Url, data,
											"OrderSummery");
								}

							}
						}
						// Delivery mode is 0 and the user is logged out
						else {
							// A guest delivery order is tagged so a successful reply opens
							// registration.
							cntDailog++;
							if (cntDailog <= 1) {
								getCurrentValues();
								Constants.currentActivity = OrderSummaryActivity.this;
								String data = createJSONOrder();
								String Url = ServerURLs.getInstance()
										.confirmOrderURL();
								chekOutConfirm = "NotCurrentUser";

								PostData.sendPostRequest(Url, data,
										"OrderSummery");
							}
						}
					}

					else if (Order.orderType == 1) {
						// Both take-away branches send the same request with tag "TakeAway";
						// checkOutConfirmation itself checks SessionData.currentUser to choose
						// between loading the user's cash and registration.
						cntDailog++;
						if (cntDailog <= 1) {
							if (SessionData.currentUser != null) {
								getCurrentValues();
								String data = createJSONOrder();
								Constants.currentActivity = OrderSummaryActivity.this;
								String Url = ServerURLs.getInstance()
										.confirmOrderURL();
								chekOutConfirm = "TakeAway";
								PostData.sendPostRequest(Url, data,
										"OrderSummery");
							} else {
								getCurrentValues();
								String data = createJSONOrder();
								Constants.currentActivity = OrderSummaryActivity.this;
								String Url = ServerURLs.getInstance()
										.confirmOrderURL();
								chekOutConfirm = "TakeAway";
								PostData.sendPostRequest(Url, data,
										"OrderSummery");
							}
						}

					}
				}
			}

		});
		btnAddMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When opened from "Navigation", back returns to the previous screen and the mode
				// is reset to home delivery; otherwise the restaurant screen is started with
				// CallFrom "Summery" and this one finishes.
				if (strCallFrom.equals("Navigation")) {
					onBackPressed();
					Order.orderType = 0;
				} else {
					Intent intent = new Intent(getApplicationContext(),
							DetailRestaurantNavigationActivity.class);
					intent.putExtra("CallFrom", "Summery");
					startActivity(intent);
					finish();
				}
			}
		});
		isGift.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggles the gift flag and swaps the button background to show the marked or
				// unmarked state.
				if (!isaGift) {
					isaGift = true;
					isGift.setBackgroundResource(R.drawable.btn_gift_marked);
				} else {
					isaGift = false;
					isGift.setBackgroundResource(R.drawable.btn_gift);

				}

			}
		});

	}

	public void checkTimeDateSelection() {
		DateFormat currentFormatter1 = new SimpleDateFormat("dd MMM");
		DateFormat formatter = new SimpleDateFormat("hh:mm aa",
				Locale.ENGLISH);
		// getSelectedTimeDate refreshes selectedDate from dateSlotListDate before it is parsed; a
		// ParseException is only printed.
		getSelectedTimeDate();
		long dtMili = System.currentTimeMillis();
		Date currentDate = new Date(dtMili);
		try {
			Date time1 = currentFormatter1.parse(selectedDate);

			// Checks whether the selected date is today
			if ((time1.compareTo(currentDate) == 0)) {
				if (SessionData.ordersummryselectedTime
						.equalsIgnoreCase("03:00 PM")) {

				}

			}

		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds the whole charge block in a fixed row order: subtotal, food tax per rate, applied
	 * charges, grand total. Both columns are emptied first, so repeated calls never duplicate
	 * rows, and every row adds a label to layout and an amount to layout_n in step.
	 */
	public void refreshCharges(int chargeType) {
		layoutView.setVisibility(View.GONE);
		layoutView_n.setVisibility(View.GONE);
		layout.removeAllViews();
		layout_n.removeAllViews();
		// The charge list is emptied so checkForDeliveryCharge can fill it for the current
		// subtotal and charge type (1 home delivery, 2 take-away).
		SessionData.order.appliedCharges.clear();

		SessionData.order.checkForDeliveryCharge(calcflaotsubTotal(),
				chargeType);
		appliedChargesforsubTotal();
		appliedChargesForFoodTax();
		Log.d("Sizeeeeeee", "" + foodTaxFinal.size());
		appliedChargesForItems();

		calcDeliveryTaxTotal();

		// Must follow the calls above: the grand total reads flaotsubTotal set by
		// appliedChargesforsubTotal and appliedChargetotal summed by appliedChargesForItems.
		appliedChargesforGrandTotal();
		layoutView.setVisibility(View.VISIBLE);
		layoutView_n.setVisibility(View.VISIBLE);
	}

	public void checkHomeDelivery() {

		// Only acts when a restaurant is selected and it refuses home delivery; otherwise the mode
		// buttons and orderType are left as they are.
		if (SessionData.selectedRestaurant != null
				&& SessionData.selectedRestaurant.isHomeDeliveryAccepted == false) {
			Order.orderType = 1;
			type = 2;
			refreshCharges(type);
			btnHomeDelivery.setVisibility(View.GONE);
			btnTakeAway.setVisibility(View.GONE);
			txtisHomedeliveryAccepted.setVisibility(View.VISIBLE);
			txtisHomedeliveryAccepted
					.setText("Your order will be pickup order");
		}
	}

	/**
	 * Going through Float.toString keeps the short decimal form of the float, then HALF_UP
	 * rounding applies; for example round(2.345f, 2) builds "2.345" and returns the float nearest
	 * 2.35.
	 */
	public static float round(float d, int decimalPlace) {
		BigDecimal bd = new BigDecimal(Float.toString(d));
		bd = bd.setScale(decimalPlace, BigDecimal.ROUND_HALF_UP);
		return bd.floatValue();
	}

	// Picks the initial delivery time and date from the restaurant time slots
	public void timeComparison() {
		// Picks the default time and date. If the restaurant is open now, the time is an item
		// start time or "ASAP"; otherwise it starts from startRestaurantTime and walks timeSlots
		// to the first period that has not ended today, moving the date to tomorrow or later when
		// a period has ended.
		DateFormat currentFormatter1 = new SimpleDateFormat("dd MMM");
		if (betweenTime) {
			// checkItemTime sets the session time itself when an item has a start time; when none
			// does, "ASAP" is chosen.
			if (true != checkItemTime()) {
				SessionData.ordersummryselectedTime = "ASAP";
			}
			// A position above 0 means an item date later than today, where "ASAP" makes no sense,
			// so the first period's start is used instead.
			if (dateComparison() > 0) {
				if (SessionData.ordersummryselectedTime
						.equalsIgnoreCase("ASAP")) {
					SessionData.ordersummryselectedTime = timeSlots.get(0).startTime;
				}
			}

		} else {
			SessionData.ordersummryselectedTime = startRestaurantTime;
			if (null != timeSlots) {
				DateFormat formatter1 = new SimpleDateFormat("HH:MM aa");
				// With two or more periods, if now is after the second period's parsed start, the
				// first picker entry (normally "ASAP") is dropped and cntTimeSlot rises; a count
				// of 1 then selects the first period's start and a count of 2 the second's.
				if (timeSlots.size() > 1) {
					try {
						long dtMili = System.currentTimeMillis();
						Date currentTime = new Date(dtMili);
						Date secondSlotStart = formatter1
								.parse(timeSlots.get(1).startTime);
						if (currentTime.after(secondSlotStart)) {
							cntTimeSlot++;
							timeSlotList.remove(0);
						}
						if (cntTimeSlot == 2) {
							SessionData.ordersummryselectedTime = timeSlots
									.get(1).startTime;
						} else if (cntTimeSlot == 1) {
							SessionData.ordersummryselectedTime = timeSlots
									.get(0).startTime;
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}

				DateFormat formatter2 = new SimpleDateFormat(
						"MM/dd/yyyy hh:mm aa", Locale.ENGLISH);
				DateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
				long dtMili = System.currentTimeMillis();
				Date currentTime = new Date(dtMili);
				getSelectedTimeDate();
				// Each period's end label is joined to today's date, as "MM/dd/yyyy" plus " " plus
				// "hh:mm aa", so it can be compared with the current moment; a period ending
				// "10:30 PM" becomes today at 10:30 PM.
				for (int i = 0; i < timeSlots.size(); i++) {

					// End time of the slot on the current date

					try {
						Date endTime = formatter2.parse(formatter
								.format(currentTime)
								+ " "
								+ timeSlots.get(i).endTime);

						if (Constants.debug) {
							Log.d("CURRENT End String", timeSlots.get(i).endTime
									+ "");
							Log.d("CURRENT String",
									formatter.format(currentTime) + " "
											+ timeSlots.get(i).endTime);
							Log.d("CURRENT TIMEEEEEEEEEEEEEEEE",
									formatter2.format(currentTime) + "");
							Log.d("END TIMEEEEEEEEEEEEEEEE",
									formatter2.format(endTime) + "");
						}

						// diff below 0 means the period has not ended yet; above 0 means it has;
						// exactly 0 changes nothing.
						int diff = currentTime.compareTo(endTime);
						if (diff != 0) {
							if (diff < 0) {

								if (currentFormatter1.parse(selectedDate)
										.after(currentTime)) {
									// A later date keeps the time already chosen
								} else {
									// Before this period's start, the default is its start; once
									// inside it, the first period's start is used.
									if (currentTime.before(formatter2.parse(formatter
											.format(currentTime) + " " + timeSlots.get(i).startTime))) {
										SessionData.ordersummryselectedTime = timeSlots
												.get(i).startTime;

									} else {
										SessionData.ordersummryselectedTime = timeSlots
												.get(0).startTime;

									}
								}
								Log.d("Diffrence is Before >>>>>>>", diff
										+ formatter2.format(endTime) + "-"
										+ timeSlots.get(i).startTime);

								// Each dateComparison call rescans the items and resets txtDate,
								// so the position is taken from a fresh call.
								if (dateComparison() > 0) {

									selectedDatePosition = dateComparison();
								} else {
									selectedDatePosition = 0;
								}

								txtDate.setText(dateSlotList
										.get(selectedDatePosition));
								// The first slot that has not ended is the default
								break;

							} else {
								if (Constants.debug) {
									Log.d("Diffrence is After>>>>>>", diff
											+ formatter2.format(endTime));
								}

								dateComparison();
								// Once a period has ended, the date becomes at least position 1
								// (tomorrow), or a later item date if dateComparison returns more
								// than 1.
								if (dateComparison() > 1) {
									selectedDatePosition = dateComparison();
								} else {
									selectedDatePosition = 1;
								}

								txtDate.setText(dateSlotList
										.get(selectedDatePosition));

								Date startTime = formatter2
										.parse(formatter.format(currentTime)
												+ " "
												+ timeSlots.get(i).startTime);
							}

						}

					} catch (ParseException e) {
						e.printStackTrace();
					}
				}

				// Menu item availability time comparison
				checkItemTime();

				getSelectedTimeDate();
				currentFormatter1.format(currentTime);

			}
			Log.d("Inside Elseeee Before Flag", betweenTime + "");
		}
	}

	// Check the menu item time
	public void menuTimeCheck() {
		// Only when the selected date is today, the restaurant is open now and an item has a start
		// time: the time checkItemTime picked is placed on today's date and compared with now to
		// the minute, and if now is at or past it the time becomes "ASAP". For example, item start
		// 11:00 AM with now 11:20 AM gives timediff above 0 and selects "ASAP".
		DateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
		DateFormat formatter2 = new SimpleDateFormat("MM/dd/yyyy hh:mm aa",
				Locale.ENGLISH);

		DateFormat currentFormatter1 = new SimpleDateFormat("dd MMM yyyy");
		DateFormat formatter1 = new SimpleDateFormat("HH:MM aa");

		long dtMili = System.currentTimeMillis();
		Date currentDate = new Date(dtMili);
		Date d1 = null;
		Date d2 = null;
		getSelectedTimeDate();
		try {
			Date currentselectedDate = currentFormatter1.parse(selectedDate);
			String strselectedDate = currentFormatter1
					.format(currentselectedDate);
			String strCurrentDate = currentFormatter1.format(currentDate);
			// Formatting and reparsing through "dd MMM yyyy" drops the time of day, so the
			// comparison below is by calendar date only.
			d1 = currentFormatter1.parse(strselectedDate);
			d2 = currentFormatter1.parse(strCurrentDate);

			// Compare the two dates
			int diff = d1.compareTo(d2);

			// Comparing menu time
			if (diff == 0) {
				if (betweenTime) {
					if (true == checkItemTime()) {
						// Compare the current time with the menu time
						Date itemTime = new Date(dtMili);
						Date dselectedTime = formatter2.parse(formatter
								.format(itemTime)
								+ " "
								+ SessionData.ordersummryselectedTime);
						String formattedTime = formatter2.format(itemTime);
						Date itemFinalDate = formatter2.parse(formattedTime);
						int timediff = itemFinalDate.compareTo(dselectedTime);

						if (timediff == 0) {
							SessionData.ordersummryselectedTime = "ASAP";
						} else if (timediff >= 0) {
							if (timediff > 0) {
								SessionData.ordersummryselectedTime = "ASAP";
							}
						}
					}
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Scans every ordered item; for each whose availableTime has a non-empty start that parses,
	 * the session time is set to its "hh:mm aa" form and the result becomes true. The last
	 * parsable item wins; false means the session time was left unchanged.
	 */
	public boolean checkItemTime() {

		@SuppressLint({ "SimpleDateFormat", "NewApi" }) SimpleDateFormat formatter1 = new SimpleDateFormat(
				"dd/mm/yyyy hh:mm:ss aa");
		DateFormat formatter2 = new SimpleDateFormat("hh:mm aa");
		boolean flag = false;
		if (null != Order.orderedItems) {
			for (int j = 0; j < Order.orderedItems.size(); j++) {

				if (null != Order.orderedItems.get(j).item.availableTime) {
					if (null != Order.orderedItems.get(j).item.availableTime.startTime) {
						if (Order.orderedItems.get(j).item.availableTime.startTime
								.length() > 0) {
							try {
								if (Constants.debug) {
									Log.d("CheckTimeeeeeeeeeeeee",
											Order.orderedItems.get(j).item.availableTime.startTime);
								}

								Date itemTime = formatter1
										.parse(Order.orderedItems.get(j).item.availableTime.startTime);
								flag = true;
								SessionData.ordersummryselectedTime = formatter2
										.format(itemTime);
								if (Constants.debug) {
									Log.d("CheckTimeeeeeeeeeeeeeA",
											SessionData.ordersummryselectedTime);
								}

							} catch (ParseException e) {
								e.printStackTrace();

							}
						}
					}

				}
			}
		}

		return flag;

	}

	/**
	 * Runs on every return to this screen: re-enables checkout, hides the summary when the cart is
	 * empty, and reapplies button styling and charge rows for the current Order.orderType.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// Resetting both guards lets checkout send a new request after the user comes back from
		// the address or registration screens.
		btnCheckOuteContinue = false;
		cntDailog = 0;
		Constants.currentActivity = this;
		if (Order.orderedItems.size() == 0) {
			frstView.setVisibility(View.GONE);
			secView.setVisibility(View.GONE);
			isGiftView.setVisibility(View.GONE);
		}

		if (Order.orderType == 0) {
			btnHomeDelivery
					.setBackgroundResource(R.drawable.button_left_corner);
			btnHomeDelivery.setTextColor(Color.WHITE);
			btnTakeAway
					.setBackgroundResource(R.drawable.button_right_corner);
			btnTakeAway.setTextColor(Color.BLACK);

			btnTakeAway.setTextColor(Color.BLACK);

			Order.orderType = 0;
			btnhomeflag = true;
			btntakeawayflag = false;
			type = 1;
			// refreshCharges runs twice on this path; each run empties both columns first, so the
			// rows are not duplicated.
			refreshCharges(type);
			if (Constants.debug) {
				for (int i = 0; i < SessionData.order.appliedCharges.size(); i++) {
					Log.d("Inside Home ",
							"" + SessionData.order.appliedCharges.get(i));
				}
			}
			if (SessionData.selectedRestaurant.isGiftingEnabled) {

				isGiftView.setVisibility(View.VISIBLE);
			} else {
				isGiftView.setVisibility(View.GONE);
			}
			refreshCharges(type);
		} else if (Order.orderType == 1) {
			btnTakeAway
					.setBackgroundResource(R.drawable.button_right_cornor_red);
			btnTakeAway.setTextColor(Color.WHITE);
			btnHomeDelivery
					.setBackgroundResource(R.drawable.button_left_cornor_white);
			btnHomeDelivery.setTextColor(Color.BLACK);

			Order.orderType = 1;
			type = 2;
			refreshCharges(type);
			if (Constants.debug) {
				for (int i = 0; i < SessionData.order.appliedCharges.size(); i++) {
					Log.d("Inside TAkeAway",
							"" + SessionData.order.appliedCharges.get(i));
				}
			}

			btntakeawayflag = true;
			btnhomeflag = false;
			isaGift = false;
			isGiftView.setVisibility(View.GONE);
		}

	}

	/**
	 * Copies the values the order JSON needs: the selected date joined with the current clock
	 * time, the time label exactly as shown (possibly "ASAP"), the unrounded grand total, the
	 * subtotal and the food tax. This replaces the whole-number grand total
	 * appliedChargesforGrandTotal stored.
	 */
	public void getCurrentValues() {
		SessionData.order.deliveryDate = getSelectedTimeDate();
		SessionData.order.deliveryTime = txtTime.getText().toString();
		SessionData.order.grandTotal = floatGrandTotal;
		SessionData.order.subTotal = subTotal;
		SessionData.order.foodTax = foodTax;
	}

	/**
	 * Joins the "dd MMM yyyy" label at selectedDatePosition with the current clock time as
	 * "hh:mm:ss", parses the pair, and reformats it as "yyyy-MM-dd hh:mm:ss". It also refreshes
	 * the selectedDate field, which callers rely on; it returns null if the parse fails.
	 */
	@SuppressLint({ "SimpleDateFormat", "NewApi" })
	public String getSelectedTimeDate() {
		String finalDate = null;
		DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		DateFormat formatter1 = new SimpleDateFormat("hh:mm:ss");
		DateFormat formatterExisting = new SimpleDateFormat(
				"dd MMM yyyy hh:mm:ss");
		selectedDate = dateSlotListDate.get(selectedDatePosition);
		selectedDate = selectedDate.replace("", "");
		String finalGenratedDate = null;
		selectedDate.trim();

		@SuppressLint("NewApi") Calendar c = Calendar.getInstance();
		String currentTime = formatter1.format(c.getTime().getTime());
		Log.d("TestTimeeee", currentTime);
		Log.d("TestDate", selectedDate + " " + currentTime);

		finalGenratedDate = selectedDate + " " + currentTime;

		Date d2;

		try {
			d2 = formatterExisting.parse(finalGenratedDate);
			finalDate = formatter.format(d2);
			Log.d("Final Date IS::::", finalDate);

		} catch (ParseException e2) {
			e2.printStackTrace();
		}

		return finalDate;
	}

	/**
	 * Every options item, including the home icon set up in onCreate, acts as back.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		onBackPressed();
		return true;
	}

	/**
	 * Fills both date lists with eight days: today, labelled "Today,dd MMM", then seven more, each
	 * one day after the last; txtDate starts on today's label.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("SimpleDateFormat")
	public void dateSlotGenration() {
		DateFormat formatter = new SimpleDateFormat("dd MMM yyyy");
		DateFormat formatterDisplay = new SimpleDateFormat("dd MMM");
		long date = System.currentTimeMillis();
		currentDateTimeString = formatterDisplay.format(date);
		currentDate = "Today," + currentDateTimeString;
		String actualDate = formatter.format(date);
		dateSlotListDate.add(actualDate);
		dateSlotList.add("Today," + currentDateTimeString);
		txtDate.setText("Today," + currentDateTimeString);
		@SuppressLint("NewApi") Calendar c = Calendar.getInstance();

		try {
			c.setTime(formatter.parse(currentDateTimeString));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// Each pass adds one day to c and appends the day to both lists, keeping their positions
		// aligned.
		for (int i = 0; i < 7; i++) {
			c.add(Calendar.DATE, 1);
			Log.d("LatestDate---", c.get(Calendar.YEAR) + "");
			actualDate = formatter.format(c.getTime());

			dateSlotListDate.add(actualDate);
			currentDateTimeString = formatterDisplay.format(c.getTime());
			dateSlotList.add(currentDateTimeString);

		}
	}

	/**
	 * Parses both "MMM dd" strings and returns the earlier one in the same format, or null when
	 * the two are equal.
	 */
	@SuppressLint("SimpleDateFormat")
	public String compareDates(String earlierDate, String newDate) {
		Date d1 = null;
		Date d2 = null;
		String finalDate = null;
		DateFormat formatter = new SimpleDateFormat("MMM dd");
		try {
			d1 = formatter.parse(earlierDate);
			d2 = formatter.parse(newDate);

		} catch (ParseException e) {
			e.printStackTrace();
		}

		int result = d1.compareTo(d2);

		// earlier given date
		if (result < 0) {
			finalDate = formatter.format(d1);

			Log.d("Comparing D1Result", finalDate);

		}
		// newDate is the earlier date
		else if (result > 0) {
			finalDate = formatter.format(d2);
		}

		return finalDate;
	}

	/**
	 * For each opening period in "H:mm" form, the start is moved 30 minutes later and the end 30
	 * minutes earlier, the pair is stored in timeSlots and expanded into half-hour picker labels.
	 * Opening "9:00" to "22:00" gives a slot from "09:30 AM" to "09:30 PM" with 25 labels.
	 */
	@SuppressLint("SimpleDateFormat")
	public void timeSlotGenration() {

		if (null != SessionData.selectedRestaurant
				&& null != SessionData.selectedRestaurant.openHours) {
			for (int i = 0; i < SessionData.selectedRestaurant.openHours.size(); i++) {
				@SuppressWarnings("deprecation") Time strtTime = new Time(
						SessionData.selectedRestaurant.openHours.get(i).startTime);
				DateFormat formatfrom = new SimpleDateFormat("H:mm");
				DateFormat formatto = new SimpleDateFormat("hh:mm aa");
				try {

					// Incremented before parsing, so if the first period fails to parse, no later
					// period adds "ASAP" or sets startRestaurantTime.
					cntTimeCall++;

					// Slots start half an hour after opening
					Date datestart = formatfrom
							.parse(SessionData.selectedRestaurant.openHours
									.get(i).startTime);
					long hStarttime = datestart.getTime();
					// 1000 * 1800 milliseconds is 30 minutes.
					hStarttime = hStarttime + (1000 * 1800);
					datestart.setTime(hStarttime);
					if (Constants.debug) {
						Log.d("Test Start Time Output", datestart.getHours()
								+ "");
					}
					String finalStarttime = formatto.format(datestart);
					if (cntTimeCall <= 1) {
						timeSlotList.add("ASAP");
						startRestaurantTime = finalStarttime;
					}

					if (Constants.debug) {
						Log.d("Test Start Time Output", finalStarttime + "");
					}

					// Slots end half an hour before closing
					Date dateEnd = formatfrom
							.parse(SessionData.selectedRestaurant.openHours
									.get(i).endTime);
					long hEndtime = dateEnd.getTime();
					hEndtime = hEndtime - (1000 * 1800);
					dateEnd.setTime(hEndtime);
					String finalEndtime = formatto.format(dateEnd);

					if (Constants.debug) {
						Log.d("Test End Time Output", finalEndtime + "");
					}
					// Compare the slot times with the system time
					DateFormat formatter1 = new SimpleDateFormat("hh:mm aa");
					Date strDate = formatter1.parse(finalStarttime);
					Date endDate = formatter1.parse(finalEndtime);
					long dtMili = System.currentTimeMillis();

					Date currentTime = new Date(dtMili);

					// Current time between open and close time
					if (currentTimeComparison(strDate, endDate)) {

						betweenTime = true;
					} else {

						notbetweenTime = true;
					}
					RestaurantTimeSlots slot = new RestaurantTimeSlots();
					slot.startTime = finalStarttime;
					if (Constants.debug) {
						Log.d("Final start Time=============>", finalStarttime);
					}

					slot.endTime = finalEndtime;
					if (Constants.debug) {
						Log.d("Final End Time+++++++++++++++>", finalEndtime);
					}

					timeSlots.add(slot);

					returnTimingSlotArray(finalStarttime, finalEndtime);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}

		}

	}

	// Checks whether the current time of day lies between the two times,
	// allowing ranges that pass midnight
	@SuppressLint({ "SimpleDateFormat", "NewApi" })
	public boolean currentTimeComparison(Date startTime, Date endTime) {

		// start calendar
		Calendar startCalendarTime = Calendar.getInstance();
		// All calendars are pinned to the same fixed year, month and day so only hours and minutes
		// matter; now keeps its own time of day because set(year, month, day) leaves the clock
		// fields alone.
		startCalendarTime.set(Calendar.YEAR, 2, 5, startTime.getHours(),
				startTime.getMinutes(), 0);

		// end calendar
		Calendar endCalendarTime = Calendar.getInstance();
		endCalendarTime.set(Calendar.YEAR, 2, 5, endTime.getHours(),
				endTime.getMinutes(), 0);

		// midnight only date
		Calendar midnightTime = Calendar.getInstance();
		midnightTime.set(Calendar.YEAR, 2, 5, 23, 59, 0);

		Calendar nowCalendarTime = Calendar.getInstance();
		nowCalendarTime.set(Calendar.YEAR, 2, 5);

		// fix startCalendarTime later than endCalendarTime
		if (startCalendarTime.after(endCalendarTime)) {
			// check is now next day
			if (nowCalendarTime.after(midnightTime)) {
				// yes
				startCalendarTime.add(Calendar.DAY_OF_YEAR, -1);
			} else {
				// no
				endCalendarTime.add(Calendar.DAY_OF_YEAR, 1);
			}
		}

		// Getting only hours and minute from date which is based on Locale

		int hours = nowCalendarTime.getTime().getHours();
		int minutes = nowCalendarTime.getTime().getMinutes();
		// Seconds are zeroed, and both tests below are strict, so a now equal to the start or end
		// minute counts as outside; with start 11:30 AM and end 10:00 PM, 03:15 PM is inside and
		// 11:30 AM is not.
		nowCalendarTime.set(Calendar.YEAR, 2, 5, hours, minutes, 0);

		if (nowCalendarTime.after(startCalendarTime)
				&& nowCalendarTime.before(endCalendarTime)) {
			// yes its between
			return true;
		} else {
			// no it's outside
			return false;

		}
	}

	/**
	 * Same test as currentTimeComparison but against a caller's Calendar, which this method
	 * changes in place: its date is pinned and its seconds zeroed.
	 */
	@SuppressLint({ "SimpleDateFormat", "NewApi" })
	public boolean customTimeComparison(Date startTime, Date endTime,
			Calendar nowCalendarTime) {

		// start calendar
		Calendar startCalendarTime = Calendar.getInstance();
		startCalendarTime.set(Calendar.YEAR, 2, 5, startTime.getHours(),
				startTime.getMinutes(), 0);

		// end calendar
		Calendar endCalendarTime = Calendar.getInstance();
		endCalendarTime.set(Calendar.YEAR, 2, 5, endTime.getHours(),
				endTime.getMinutes(), 0);

		// midnight only date
		Calendar midnightTime = Calendar.getInstance();
		midnightTime.set(Calendar.YEAR, 2, 5, 23, 59, 0);

		nowCalendarTime.set(Calendar.YEAR, 2, 5);

		// fix startCalendarTime later than endCalendarTime
		if (startCalendarTime.after(endCalendarTime)) {
			// check is now next day
			if (nowCalendarTime.after(midnightTime)) {
				// yes
				startCalendarTime.add(Calendar.DAY_OF_YEAR, -1);
			} else {
				// no
				endCalendarTime.add(Calendar.DAY_OF_YEAR, 1);
			}
		}

		// Getting only hours and minute from date which is based on Locale

		int hours = nowCalendarTime.getTime().getHours();
		int minutes = nowCalendarTime.getTime().getMinutes();
		nowCalendarTime.set(Calendar.YEAR, 2, 5, hours, minutes, 0);

		if (nowCalendarTime.after(startCalendarTime)
				&& nowCalendarTime.before(endCalendarTime)) {
			// yes its between
			return true;
		} else {
			// no it's outside
			return false;

		}
	}

	/**
	 * Parses an "MMM dd" string and returns it reformatted in the same pattern; both branches
	 * return the same value, so the comparison with today's date only affects which debug line is
	 * logged.
	 */
	@SuppressLint("SimpleDateFormat")
	public String dateChecker(String dateValue) {

		Log.d("Available Date", "" + dateValue);

		String diffrenceDate;
		SimpleDateFormat formatter = new SimpleDateFormat("MMM dd");
		Date date = null;
		try {
			date = formatter.parse(dateValue);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		String itemDate = formatter.format(date);

		// System date
		@SuppressLint("NewApi") Calendar cal = Calendar.getInstance();

		String dateSys = formatter.format(cal.getTime());
		if (Constants.debug) {
			Log.d("FormatedDateSystem", "" + dateSys);
		}
		if (itemDate.equals(dateSys)) {
			diffrenceDate = itemDate;
			if (Constants.debug) {
				Log.d("Diffrence NOTT:)", "" + diffrenceDate);
			}

		}

		else {
			diffrenceDate = itemDate;
			if (Constants.debug) {
				Log.d("Diffrence GOTT:)", "" + diffrenceDate);
			}
		}
		return diffrenceDate;
	}

	/**
	 * Sums quantity times unit price over every ordered item; an empty cart gives 0, and two of
	 * 120.5 plus one of 80 gives 321.0.
	 */
	public float calcflaotsubTotal() {
		float flaotsubTotal = 0;
		float price;
		for (int i = 0; i < Order.orderedItems.size(); i++) {
			if (Constants.debug) {
				Log.d("SubtotalFor Item", "" + Order.orderedItems.get(i).price);
				Log.d("SubtotalFor Item Name",
						"" + Order.orderedItems.get(i).item.name);
			}
			price = Order.orderedItems.get(i).price;
			flaotsubTotal = flaotsubTotal
					+ Order.orderedItems.get(i).quantity * price;
			if (Constants.debug) {
				Log.d("Subtotal Final>>>", "" + flaotsubTotal);
			}
		}
		return flaotsubTotal;
	}

	/**
	 * Passes charge type 1 whatever mode is selected.
	 */
	public void calcDeliveryTaxTotal() {
		SessionData.order.checkForDeliveryCharge(calcflaotsubTotal(), 1);
	}

	/**
	 * Sums the per-item food tax over the list; an empty list gives 0.
	 */
	public static float calcFoodTaxTotal(ArrayList<OrderedItem> list) {
		float finalFoodTax = 0;

		for (int i = 0; i < list.size(); i++) {

			finalFoodTax = finalFoodTax + list.get(i).foodTax;

		}

		return finalFoodTax;

	}

	// Custom time slot list generation, in half hour steps

	public void returnTimingSlotArray(String startTime, String endTime)
			throws ParseException {
		// Adds the start label, then one label every 30 minutes for twice the span in hours,
		// truncated. 09:30 AM to 11:15 AM spans 1.75 hours, so 3 more labels are added: 10:00 AM,
		// 10:30 AM and 11:00 AM. An end earlier than the start gives a negative span, so only the
		// start label is added.
		DateFormat formatter = new SimpleDateFormat("hh:mm aa");
		timeSlotList.add(startTime);
		Date restStartTime = formatter.parse(startTime);
		Date restEndTime = formatter.parse(endTime);
		Long startTimelong = restStartTime.getTime();
		long diffrence = restEndTime.getTime() - restStartTime.getTime();
		double diff = diffrence / (60 * 60 * 1000.0);
		String endTime1 = formatter.format(diffrence);
		int diffrnce = (int) (diff * 2);

		for (int i = 0; i < diffrnce; i++) {
			startTimelong = startTimelong + (1000 * 60 * 30);
			String valuStart = formatter.format(startTimelong);
			restStartTime = formatter.parse(valuStart);
			timeSlotList.add(valuStart);
		}

		if (Constants.debug) {
			for (int i = 0; i < timeSlotList.size(); i++) {
				Log.d("TimeSlots Are::JJ", timeSlotList.get(i) + "");
			}
		}
	}

	// Custom time dialog generation

	protected void showCustomDialogTime() {

		// A pick is stored three ways: in the session (restored by onCreate), in the static
		// localSelectedTime, and as the current session time shown in txtTime, whose text checkout
		// later sends.
		final CharSequence[] items = timeSlotList
				.toArray(new CharSequence[timeSlotList.size()]); // Creating an
																	// array
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Make your Time Selection");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {

				SessionData.orderselectedTime = (String) items[item];
				localSelectedTime = (String) items[item];
				if (Constants.debug) {
					Log.d("Inside TimeDailog--------->",
							SessionData.ordersummryselectedTime);
				}
				SessionData.ordersummryselectedTime = SessionData.orderselectedTime;
				txtTime.setText(SessionData.ordersummryselectedTime);
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * A pick stores its position and shows its label; picking today keeps the current time, while
	 * any other day resets the time to startRestaurantTime. The position is saved as a string in
	 * the session so onCreate can restore it.
	 */
	@SuppressLint("ParcelCreator")
	@SuppressWarnings("rawtypes")
	protected void showCustomDialoagDates() {

		final CharSequence[] items = dateSlotList
				.toArray(new CharSequence[dateSlotList.size()]); // Creating an
																	// array
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Make your Date Selection");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				selectedDatePosition = item;

				txtDate.setText(items[item]);
				if (currentDate.equals(items[item])) {
					Log.d("TestCurrentDateASASP", currentDate);
					if (!SessionData.ordersummryselectedTime.isEmpty()) {
						if (Constants.debug) {
							Log.d("Inside DateDailog---------->",
									SessionData.ordersummryselectedTime);
						}
						txtTime.setText(SessionData.ordersummryselectedTime);
					}
				} else {

					if (Constants.debug) {
						Log.d("Inside  ElseDateDailog",
								SessionData.ordersummryselectedTime);
						Log.d("TestCurrentDateASASP", currentDate);
					}
					SessionData.ordersummryselectedTime = startRestaurantTime;
					txtTime.setText(SessionData.ordersummryselectedTime);
				}
				SessionData.orderselectedDatePosition = Integer.toString(item);
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Finds the latest item date among items that carry an itemTime, compared by month and day
	 * only in "MMM dd" form. With exactly one item in the cart, the later of today and that date
	 * is used; with several, the first dated item only seeds the running maximum, so at least two
	 * dated items are needed. The result is looked up in dateSlotList and its index returned, or 0
	 * when nothing is found.
	 */
	@SuppressLint("SimpleDateFormat")
	public int dateComparison() {

		DateFormat currentFormatter = new SimpleDateFormat("MMM dd");
		DateFormat itemDateFormat = new SimpleDateFormat("MMM dd");
		String firstTime = null;
		Date finalDate = null;

		for (int i = 0; i < Order.orderedItems.size(); i++) {

			if (Order.orderedItems.get(i).itemTime != null) {// Null Check For
																// Orders

				try {
					String strCurrent;
					if (Order.orderedItems.size() == 1) {
						if (Constants.debug) {
							Log.d("Inside First IF----------:)",
									Order.orderedItems.get(i).itemTime + "");
						}

						long dtMili = System.currentTimeMillis();
						Date currentTime = new Date(dtMili);
						strCurrent = currentFormatter.format(currentTime);
						Date time1 = currentFormatter.parse(strCurrent);
						Date time2 = itemDateFormat
								.parse(Order.orderedItems.get(i).itemTime);
						if (time1.after(time2)) {

							finalDate = time1;

						} else {
							finalDate = time2;
						}
					} else {
						if (firstTime != null) {
							if (firstTime.length() > 0) {
								Date time1 = itemDateFormat.parse(firstTime);
								Date time2 = itemDateFormat
										.parse(Order.orderedItems.get(i).itemTime);

								if (time1.after(time2)) {

									finalDate = time1;

								} else {
									finalDate = time2;
								}
								firstTime = itemDateFormat.format(finalDate);
							} else {
								firstTime = Order.orderedItems.get(i).itemTime;
							}
						} else {
							firstTime = Order.orderedItems.get(i).itemTime;
						}
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				if (Constants.debug) {
					Log.d("ORDER ITEM TImings AREEE>>>>>>>>>>",
							Order.orderedItems.get(i).itemTime
									+ selectedDatePosition);
				}
			}
		}

		// Side effects: selectedDate becomes the "dd MMM" form of the date and txtDate shows it as
		// "MMM dd".
		if (null != finalDate) {
			SimpleDateFormat currentFormatter1;
			currentFormatter1 = new SimpleDateFormat("dd MMM");
			selectedDate = currentFormatter1.format(finalDate);
			int datePosition = 0;
			// Index 0 holds "Today,dd MMM", so only the seven later labels can match; no match
			// leaves 0, the today position.
			for (int j = 0; j < dateSlotList.size(); j++) {
				if (dateSlotList.get(j).equalsIgnoreCase(
						currentFormatter1.format(finalDate))) {
					datePosition = j;
					break;
				}
				datePosition = 0;
			}
			if (Constants.debug) {
				Log.d("FINAL DATE AREEE>>>>>>>>>>",
						currentFormatter.format(finalDate)
								+ selectedDatePosition);
			}

			txtDate.setText(currentFormatter.format(finalDate));

			return datePosition;

		}

		return 0;

	}

	/**
	 * Builds the shared progress dialog, binds every view, sets the gift and mode button look from
	 * Order.orderType, draws the first charge rows and attaches the item list adapter.
	 * SessionData.selectedRestaurant must be set, since its name and gifting flag are read without
	 * a null check.
	 */
	public void initiallisation() {

		progressDialog = new ProgressDialog(this,R.style.NewDialog);
		progressDialog.setMessage("Verifying order..");
		// Back can dismiss the dialog but touching outside it cannot.
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setIndeterminate(true);
		progressDialog
				.setIndeterminateDrawable(getResources().getDrawable(
						R.drawable.progress_dailog));
		timeSlots = new ArrayList<RestaurantTimeSlots>();
		txtisHomedeliveryAccepted = (TextView) findViewById(R.id.txtisHomeDeliveryAccepted);

		txtRestaurantName = (TextView) findViewById(R.id.txtRestNameOrderSummery);
		Fonts.setFontTextView(txtRestaurantName);
		txtRestaurantName.setText(SessionData.selectedRestaurant.name);

		btnHomeDelivery = (Button) findViewById(R.id.btnHomeDeliveryOrderSummery);
		btnAddMore=(Button) findViewById(R.id.btnAddMore);
		Fonts.setFontButton(btnAddMore);
		btnTakeAway = (Button) findViewById(R.id.btnTakeAwayOrderSummery);
		imgViewCalender = (ImageView) findViewById(R.id.imgViewCalender);

		imgViewTime = (ImageView) findViewById(R.id.imgViewTime);

		txtDate = (TextView) findViewById(R.id.txtDate);

		txtTime = (TextView) findViewById(R.id.txtTime);
		emptyCart=(TextView) findViewById(R.id.textNoCartItem);
		emptyCart.setVisibility(View.GONE);
		btnCheckout = (Button) findViewById(R.id.btn_Checkout);

		// btnContinue and isGiftView refer to the same views as btnCheckout and isGift, held as
		// plain Views for visibility changes.
		btnContinue = findViewById(R.id.btn_Checkout);

		Fonts.setFontButton(btnCheckout);
		orderList=(ListView) findViewById(R.id.lvOrderSummery);
		layout = (LinearLayout) findViewById(R.id.realativeLayout);
		layout_n = (LinearLayout) findViewById(R.id.realativeLayout_n);
		layoutView = findViewById(R.id.realativeLayout);
		layoutView_n = findViewById(R.id.realativeLayout_n);

		scrollViewSummery = (ScrollView) findViewById(R.id.scrollViewOrderSummery);
		secondLayout = (RelativeLayout) findViewById(R.id.secondndlayout);

		isGift = (Button) findViewById(R.id.btnIsGift);
		isGiftView = findViewById(R.id.btnIsGift);

		if (SessionData.selectedRestaurant.isGiftingEnabled) {

			isGiftView.setVisibility(View.VISIBLE);
		} else {
			isGiftView.setVisibility(View.GONE);
		}
		if (Order.orderType == 0) {
			btnHomeDelivery
					.setBackgroundResource(R.drawable.button_left_corner);
			btnHomeDelivery.setTextColor(Color.WHITE);
			btnTakeAway
					.setBackgroundResource(R.drawable.button_right_corner);
			btnTakeAway.setTextColor(Color.BLACK);
		} else if (Order.orderType == 1) {
			btnTakeAway
					.setBackgroundResource(R.drawable.button_right_cornor_red);
			btnTakeAway.setTextColor(Color.WHITE);
			btnHomeDelivery
					.setBackgroundResource(R.drawable.button_left_cornor_white);
			btnHomeDelivery.setTextColor(Color.BLACK);
		}
		params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		layout.setGravity(Gravity.LEFT);
		layout_n.setGravity(Gravity.RIGHT);

		Log.d("FinalFOODTAXforItem", "" + calcFoodTaxTotal(Order.orderedItems));

		// Unlike refreshCharges, this first pass does not clear appliedCharges before asking for
		// charges and drawing the rows.
		calcDeliveryTaxTotal();

		appliedChargesforsubTotal();

		appliedChargesForFoodTax();
		appliedChargesForItems();

		appliedChargesforGrandTotal();

		@SuppressLint("NewApi") Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);

		frstView = findViewById(R.id.summeryFrstlayout);
		secView = findViewById(R.id.secondndlayout);

		// The adapter is given the shared Order.orderedItems list, so removals in swipeDelete
		// change the data it shows.
		binderData = new CustomizedListAdapter_OrderList(this, Order.orderedItems);
		orderList.setAdapter(binderData);
		ListScroll.getListViewSize(orderList);
	}

	/**
	 * Handles the server reply to the confirm request. Only the literal "true" moves on; any other
	 * reply just hides the progress dialog. Each delivery or gift route first checks the
	 * restaurant minimum against subTotal: with a minimum of 200 and a subtotal of 150 it shows
	 * "The Minimum Ordered Amount is Rs.200.0" and stays here.
	 */
	public void checkOutConfirmation(String response) {

		progressDialog.hide();
		cntCheckOut = 0;

		if (response.equals("true")
				&& chekOutConfirm.equals("CurrentUserSaveAddrsNotEmpty")) {
			if (SessionData.selectedRestaurant.minOrderDeliveryAmount > subTotal) {
				Utils.showDailog(OrderSummaryActivity.this, "Alert!",
						"The Minimum Ordered Amount is Rs."
								+ Float.toString(SessionData.selectedRestaurant.minOrderDeliveryAmount));

			} else {

				// This route opens the saved address list without setting btnCheckOuteContinue,
				// unlike the other routes.
				Intent intent = new Intent(OrderSummaryActivity.this,
						SavedAddress.class);
				intent.putExtra("FromActivity", "Summery");
				startActivity(intent);
			}

		}

		if (response.equals("true")
				&& chekOutConfirm.equals("CurrentUserSaveAddrsIsEmpty")) {

			if (SessionData.selectedRestaurant.minOrderDeliveryAmount > subTotal) {
				Utils.showDailog(OrderSummaryActivity.this, "Alert!",
						"The Minimum Ordered Amount is Rs."
								+ Float.toString(SessionData.selectedRestaurant.minOrderDeliveryAmount));

			} else {
				btnCheckOuteContinue = true;
				Intent intent = new Intent(OrderSummaryActivity.this,
						AddNewAddress.class);

				intent.putExtra("CalledFor", "Registration");
				startActivity(intent);
			}

		}

		if (response.equals("true")
				&& chekOutConfirm.equals("NotCurrentUser")) {

			if (SessionData.selectedRestaurant.minOrderDeliveryAmount > subTotal) {

				Utils.showDailog(OrderSummaryActivity.this, "Alert!",
						"The Minimum Ordered Amount is Rs."
								+ Float.toString(SessionData.selectedRestaurant.minOrderDeliveryAmount));

			} else {
				btnCheckOuteContinue = true;
				Intent intent = new Intent(OrderSummaryActivity.this,
						UserRegistrationActivity.class);
				intent.putExtra("CalledFor", "Order");
				startActivity(intent);

			}
		}

		if (response.equals("true")
				&& chekOutConfirm.equals("GiftCurrentUser")) {
			if (SessionData.selectedRestaurant.minOrderDeliveryAmount > subTotal) {
				Utils.showDailog(OrderSummaryActivity.this, "Alert!", "The Minimum Ordered Amount is Rs."+Float.toString(SessionData.selectedRestaurant.minOrderDeliveryAmount));

			} else {
				btnCheckOuteContinue = true;
				Intent intent = new Intent(OrderSummaryActivity.this,
						AddGiftAddress.class);
				startActivity(intent);
				overridePendingTransition(R.anim.right_slidein,
						R.anim.right_slideout);
			}
		}
		if (response.equals("true")
				&& chekOutConfirm.equals("GiftNotCurrentUser")) {

			if (SessionData.selectedRestaurant.minOrderDeliveryAmount > subTotal) {
				Utils.showDailog(OrderSummaryActivity.this, "Alert!",
						"The Minimum Ordered Amount is Rs."
								+ Float.toString(SessionData.selectedRestaurant.minOrderDeliveryAmount));

			} else {
				btnCheckOuteContinue = true;
				Intent intent = new Intent(OrderSummaryActivity.this,
						UserRegistrationActivity.class);
				intent.putExtra("CalledFor", "Gift");
				startActivity(intent);
				overridePendingTransition(R.anim.right_slidein,
						R.anim.right_slideout);
			}
		}

		// A logged-in take-away user goes on to GetSelreriaUserCash, and a guest is sent to
		// registration.
		if (response.equals("true") && chekOutConfirm.equals("TakeAway")) {

			if (null != SessionData.currentUser) {

				btnCheckOuteContinue = true;
				GetSelreriaUserCash cash = new GetSelreriaUserCash();
				cash.execute();

			} else { // No current user: start the registration activity
				btnCheckOuteContinue = true;
				Intent intent = new Intent(OrderSummaryActivity.this,
						UserRegistrationActivity.class);
				intent.putExtra("CalledFor", "Order");

				startActivity(intent);

			}

		}

	}

	/**
	 * Sums the amounts in SessionData.order.appliedCharges at the indexes of the given list, so
	 * that list must have at least as many entries. A non-zero "Delivery Charges" entry is also
	 * stored as the order's delivery charge when the given entry's name is at most 13 characters;
	 * a null list gives 0.
	 */
	public static float appliedChargesForItemsExt(ArrayList<DeliveryCharge> deliveryChargeList) {

		float appliedTotal = 0;

		if (deliveryChargeList != null) {
			for (int i = 0; i < deliveryChargeList.size(); i++) {

				Log.d("TestTEXTVIEW DELIVERYCHARGE",
						deliveryChargeList.get(i).name
								+ deliveryChargeList.get(i).amount);

				if (deliveryChargeList.get(i).name.length() <= 13) {
					if (SessionData.order.appliedCharges.get(i).name
							.equalsIgnoreCase("Delivery Charges")) {
						if (SessionData.order.appliedCharges.get(i).amount != 0) {
							SessionData.order.deliveryCharge = SessionData.order.appliedCharges
									.get(i).amount;
						}
					}
				}

				appliedTotal += SessionData.order.appliedCharges.get(i).amount;

			}

			return appliedTotal;

		}

		return appliedTotal;

	}

	/**
	 * txtdeliveryCharge is the last label row created by appliedChargesForItems, so each pass
	 * overwrites its text and only the last charge remains visible; appliedChargetotal is rebuilt
	 * from the given list's amounts and appliedCharges must be at least as long.
	 */
	@SuppressLint("SetTextI18n")
	public void refreshDeliveryCharges(ArrayList<DeliveryCharge> deliveryChargesRefresh) {

		appliedChargetotal = 0;

		if (deliveryChargesRefresh != null) {
			for (int i = 0; i < deliveryChargesRefresh.size(); i++) {

				if (Constants.debug) {
					Log.d("TestTEXTVIEW DELIVERYCHARGE_C",
							deliveryChargesRefresh.get(i).name
									+ deliveryChargesRefresh.get(i).amount);
				}

				if (SessionData.order.appliedCharges.get(i).amount > 0) {
					if (Constants.debug) {
						Log.d("INSIDE IF Charges ::::::::::::# ", deliveryChargesRefresh.get(i).name);
					}

					txtdeliveryCharge.setText(deliveryChargesRefresh.get(i).name
							+ ": "
							+ deliveryChargesRefresh.get(i).amount);
					String name = deliveryChargesRefresh.get(i).name;


				} else {
					txtdeliveryCharge.setText("");

				}

				appliedChargetotal = appliedChargetotal
						+ deliveryChargesRefresh.get(i).amount;
			}
		}
	}

	/**
	 * For each applied charge whose name is at most 60 characters, adds a label row and an amount
	 * row and adds the amount to appliedChargetotal; longer names are neither drawn nor summed.
	 * Percent charges are computed from the subtotal and mode, shown rounded to 2 places but
	 * summed unrounded, so a computed 16.049 shows as Rs.16.05 while 16.049 is added.
	 */
	public void appliedChargesForItems() {

		appliedChargetotal = 0;
		if (SessionData.order.appliedCharges != null) {
			for (int i = 0; i < SessionData.order.appliedCharges.size(); i++) {

				txtdeliveryCharge = new TextView(OrderSummaryActivity.this);
				TextView txtDeliveryChargeAmnt = new TextView(
						OrderSummaryActivity.this);
				txtdeliveryCharge.setEllipsize(TextUtils.TruncateAt.MIDDLE);

				txtdeliveryCharge.setSingleLine(true);

				if (Constants.debug) {
					Log.d("TestTEXTVIEW DELIVERYCHARGE",
							SessionData.order.appliedCharges.get(i).name
									+ SessionData.order.appliedCharges.get(i).amount);
				}
				if (SessionData.order.appliedCharges.get(i).name.length() <= 60) {
					txtdeliveryCharge
							.setText(SessionData.order.appliedCharges
									.get(i).name + ":");
					if (SessionData.order.appliedCharges.get(i).isPercent) {

						if (Constants.debug) {
							Log.d("1ST IF INSIDE",
									""
											+ SessionData.order.appliedCharges
													.get(i).amount
											+ SessionData.order.appliedCharges
													.get(i).amount);
						}
						txtDeliveryChargeAmnt.setText(" Rs."
								+ String.format(
										"%.2f",
										round(
												SessionData.order.appliedCharges
														.get(i)
														.chargeAmountForOrderValue(
																calcflaotsubTotal(),
																Order.orderType),
												2)));

					} else {
						if (Constants.debug) {
							Log.d("1ST ELSE INSIDE",
									""
											+ SessionData.order.appliedCharges
													.get(i).amount
											+ SessionData.order.appliedCharges
													.get(i).amount);
						}

						txtDeliveryChargeAmnt.setText(" Rs."
								+ String.format("%.2f",
										SessionData.order.appliedCharges.get(i).amount));

					}

					// The order's delivery charge item is taken from the "Delivery Charges" entry:
					// computed and rounded when it is a percent, otherwise its flat amount.
					if (SessionData.order.appliedCharges.get(i).name.equals("Delivery Charges")) {

						if (Constants.debug) {
							Log.d("DeliveryCharge is iF",
									""
											+ SessionData.order.appliedCharges
													.get(i).amount);
						}
						if (SessionData.order.appliedCharges.get(i).isPercent) {

							SessionData.order.deliveryChargeItem = round(
									SessionData.order.appliedCharges
											.get(i)
											.chargeAmountForOrderValue(
													calcflaotsubTotal(),
													Order.orderType),
									2);
						} else {
							SessionData.order.deliveryChargeItem = SessionData.order.appliedCharges
									.get(i).amount;

						}
					} else {

						txtdeliveryCharge
								.setText(SessionData.order.appliedCharges
										.get(i).name + ":");
						if (SessionData.order.appliedCharges.get(i).isPercent) {
							txtDeliveryChargeAmnt.setText(" Rs."
									+ String.format(
											"%.2f",
											round(
													SessionData.order.appliedCharges
															.get(i)
															.chargeAmountForOrderValue(
																	calcflaotsubTotal(),
																	Order.orderType),
													2)));
						} else {
							txtDeliveryChargeAmnt.setText(" Rs."
									+ String.format(
											"%.2f",
											round(
													SessionData.order.appliedCharges
															.get(i).amount,
													2)));
						}

						if (SessionData.order.appliedCharges.get(i).name.equals("Delivery Charges")) {

							if (Constants.debug) {
								Log.d("DeliveryCharge is else iF",
										""
												+ SessionData.order.appliedCharges
														.get(i).amount);
							}
							if (SessionData.order.appliedCharges.get(i).isPercent) {

								SessionData.order.deliveryChargeItem = SessionData.order.appliedCharges
										.get(i)
										.chargeAmountForOrderValue(
												calcflaotsubTotal(),
												Order.orderType);
							} else {
								SessionData.order.deliveryChargeItem = SessionData.order.appliedCharges
										.get(i).amount;

							}
						}

					}


					if (SessionData.order.appliedCharges.get(i).isPercent) {
						appliedChargetotal += SessionData.order.appliedCharges
								.get(i).chargeAmountForOrderValue(
										calcflaotsubTotal(), Order.orderType);
					} else {
						appliedChargetotal += SessionData.order.appliedCharges
								.get(i).amount;

					}
					layout.addView(txtdeliveryCharge, params);
					layout_n.addView(txtDeliveryChargeAmnt, params);

				}
			}
		}

	}

	/**
	 * Groups the per-item food tax by rate: each distinct rate (kept as its Float.toString form)
	 * gets one row, labelled with the tax name of the last item at that rate and showing the
	 * summed tax. For example, items at rate 5.0 with tax 6.0 and 4.0 plus one at 12.5 with 15.0
	 * give a 10.00 row and a 15.00 row. Rates come from a HashSet, so row order is not fixed.
	 */
	public void appliedChargesForFoodTax() {
		foodTaxFinal.clear();
		foodTaxList.clear();
		// foodTax changes only when the total is non-zero, so an all-zero cart keeps the previous
		// value.
		if (calcFoodTaxTotal(Order.orderedItems) != 0) {
			foodTax = calcFoodTaxTotal(Order.orderedItems);

		}
		String valueTaxName = null;
		for (int i = 0; i < Order.orderedItems.size(); i++) {

			if (calcFoodTaxTotal(Order.orderedItems) != 0) {
				FoodTax foodTaxItem = new FoodTax();
				foodTaxItem.amount = Order.orderedItems.get(i).foodTaxName;
				foodTaxItem.totalamount = Order.orderedItems.get(i).foodTax;
				if (Constants.debug) {
					Log.d("FOOOOOOOOOOOOOD TAXXX INFOR ",
							Order.orderedItems.get(i).foodTax + "--");

				}

				foodTaxList.add(Float.toString(Order.orderedItems.get(i).foodTaxName));
			}

		}

		// Sum the food tax of the items per tax rate
		for (String value : foodTaxList) {
			float rateTaxAmount = 0F;
			int cnt = 0;
			for (int i = 0; i < Order.orderedItems.size(); i++) {
				if (value.equalsIgnoreCase(Float.toString(
						Order.orderedItems.get(i).foodTaxName))) {

					rateTaxAmount = rateTaxAmount + Order.orderedItems.get(i).foodTax;
					valueTaxName = Order.orderedItems.get(i).foodTaxActName;
					cnt++;

				}
			}

			if (foodTaxList.size() > 0) {

				FoodTax item = new FoodTax();
				item.amount = Float.parseFloat(value);
				item.totalamount = rateTaxAmount;
				if (valueTaxName != null) {
					item.name = valueTaxName;
				}
				foodTaxFinal.add(item);

			}

			if (Constants.debug) {

				Log.d("FOOOOOOOOOOOOOD TAXXX AResValue", value + "");
				Log.d("FOOOOOOOOOOOOOD TAXXX AResCounter", cnt + "");
				Log.d("FOOOOOOOOOOOOOD TAXXX AResAmount", rateTaxAmount + "");
			}
		}

		if (foodTaxFinal.size() > 0) {

			for (int i = 0; i < foodTaxFinal.size(); i++) {

				if (Constants.debug) {
					Log.d("FOOOOOOOOOOOOOD TAXXX FINAL Result:-);-)",
							foodTaxFinal.get(i).amount + "--"
									+ foodTaxFinal.get(i).totalamount);
				}

				txtFoodTax = new TextView(OrderSummaryActivity.this);
				TextView txtFoodTaxAmnt = new TextView(
						OrderSummaryActivity.this);
				txtFoodTax.setEllipsize(TextUtils.TruncateAt.MIDDLE);

				txtFoodTax.setSingleLine(true);

				// Rates whose summed tax is exactly 0 get no row.
				if (foodTaxFinal.get(i).totalamount != 0) {
					txtFoodTax.setText(foodTaxFinal.get(i).name);
					txtFoodTaxAmnt.setText(":Rs."
							+ String.format("%.2f",
									foodTaxFinal.get(i).totalamount));
					layout.addView(txtFoodTax, params);
					layout_n.addView(txtFoodTaxAmnt, params);
				}

			}
		}
	}

	/**
	 * The grand total comes from SessionData.order.calculateGrandTotal with the subtotal, the food
	 * tax sum and the charge sum, then roundOffMethod makes it a whole number; that value is
	 * stored on the order and shown, while floatGrandTotal keeps the unrounded value.
	 */
	public void appliedChargesforGrandTotal() {
		floatGrandTotal = 0;
		txtTotal = new TextView(OrderSummaryActivity.this);
		TextView txtTotalAmnt = new TextView(OrderSummaryActivity.this);

		layout.addView(txtTotal, params);
		layout_n.addView(txtTotalAmnt, params);
		Fonts.setFontTextViewNormal(txtTotal);
		txtTotalAmnt.setTextColor(Color.RED);
		txtTotalAmnt.setTextColor(Color.RED);
		txtTotalAmnt.setGravity(Gravity.RIGHT);
		Fonts.setFontTextViewNormal(txtTotalAmnt);
		txtTotal.setTextColor(Color.RED);
		txtTotal.setGravity(Gravity.LEFT);
		floatGrandTotal = SessionData.order.calculateGrandTotal(
				flaotsubTotal, calcFoodTaxTotal(Order.orderedItems),
				appliedChargetotal);
		GrandTotal = OrderSummaryActivity
				.roundOffMethod(Float.toString(floatGrandTotal));
		DecimalFormat format = new DecimalFormat("##.##");
		format.format(GrandTotal);
		SessionData.order.grandTotal = GrandTotal;
		round(GrandTotal, 2);
		screenSizeRecognisationTotal(txtTotal, txtTotalAmnt, GrandTotal);

	}

	/**
	 * Adds the subtotal row first in both columns and stores the unrounded item sum as subTotal,
	 * both in this activity and on the session order.
	 */
	public void appliedChargesforsubTotal() {

		subTotal = 0;
		txtflaotsubTotal = new TextView(OrderSummaryActivity.this);
		TextView txtflaotsubTotalAmnt = new TextView(OrderSummaryActivity.this);
		txtflaotsubTotal.setLayoutParams(params);
		txtflaotsubTotalAmnt.setLayoutParams(params);

		txtflaotsubTotal.setGravity(Gravity.RIGHT);
		layout.addView(txtflaotsubTotal, params);
		layout_n.addView(txtflaotsubTotalAmnt);
		Fonts.setFontTextViewNormal(txtflaotsubTotal);
		Fonts.setFontTextViewNormal(txtflaotsubTotalAmnt);
		flaotsubTotal = calcflaotsubTotal();
		round(flaotsubTotal, 2);
		subTotal = flaotsubTotal;
		DecimalFormat format = new DecimalFormat("##.##");
		format.format(subTotal);
		round(subTotal, 2);
		SessionData.order.subTotal = subTotal;

		screenSizeRecognisationSubtotal(txtflaotsubTotal, txtflaotsubTotalAmnt,
				subTotal);

	}

	/**
	 * Only large and normal screen sizes get text; on other sizes both views stay empty, though
	 * they are already added to the layout.
	 */
	public void screenSizeRecognisationSubtotal(TextView txtSettext,
			TextView txtSettextAmnt, float value) {

		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
			txtSettext.setText("Sub Total");
			txtSettextAmnt.setText(" Rs."
					+ String.format("%.2f", value));
		} else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
			txtSettext.setText("Sub Total");
			txtSettextAmnt.setText(" Rs."
					+ String.format("%.2f", value));
		} else {
			int screenSize = getResources().getConfiguration().screenLayout;
		}

	}

	/**
	 * Same size rule as the subtotal row; large screens show " :Rs." before the amount, normal
	 * screens " Rs.", and both make the row bold.
	 */
	public void screenSizeRecognisationTotal(TextView txtSettext,
			TextView txtSettextAmnt, float value) {
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
			txtSettext.setText("Total");
			txtSettextAmnt
					.setText(" :Rs." + String.format("%.2f", value));
			txtSettext.setTypeface(null, Typeface.BOLD);
			txtSettextAmnt.setTypeface(null, Typeface.BOLD);
		} else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
			txtSettext.setText("Total");
			txtSettextAmnt.setText(" Rs."
					+ String.format("%.2f", value));
			txtSettext.setTypeface(null, Typeface.BOLD);
			txtSettextAmnt.setTypeface(null, Typeface.BOLD);
		} else {
			int screenSize = getResources().getConfiguration().screenLayout;
		}
	}

	// Rounds to a whole number using the first decimal digit
	public static int roundOffMethod(String str) {
		// Keeps the integer part and adds 1 when the first decimal digit is 5 or more: "351.55"
		// gives 352 and "351.4" gives 351. The string must contain a '.' with a digit after it, as
		// Float.toString output in the usual range does.
		String[] splits = str.split("\\.");
		int actualValue = Integer.parseInt(splits[0]);
		Log.d("actualValu", "" + actualValue);

		int pointvalu = Integer.parseInt(splits[1]);
		Log.d("PointValu", "" + pointvalu);
		if (Character.digit(splits[1].charAt(0), 10) >= 5) {
			actualValue = actualValue + 1;
		}
		return actualValue;
	}

	/**
	 * Divides by 10 until one digit remains and drops the sign; -4721 becomes 4.
	 */
	public static int firstDigit(int n) {
		while (n < -9 || 9 < n) {
			n /= 10;
		}
		return Math.abs(n);
	}

	/**
	 * Supplies the order list to the swipe base class.
	 */
	@Override
	public ListView getListView() {
		return orderList;
	}

	public void createJsonForOrder() {

	}

	/**
	 * Rewrites the last food tax label created by appliedChargesForFoodTax, so at least one tax
	 * row must exist first. DecimalFormat(".##") shows 15.256 as 15.26 and 0.5 as .5.
	 */
	public void refreshFoodTax(){
		if (calcFoodTaxTotal(Order.orderedItems) != 0) {

			foodTax = calcFoodTaxTotal(Order.orderedItems);

			txtFoodTax.setText("FoodTax(12.5%) :Rs."
					+ new DecimalFormat(".##").format(foodTax));
		}

		else{
			txtFoodTax.setText("");
		}
	}
	/**
	 * Asks for confirmation; Cancel does nothing. OK removes the item from the shared cart, lowers
	 * the cart count, clears the stored date and time picks so defaults are recomputed, and
	 * rebuilds the charges. An emptied cart resets the mode to home delivery and shows the
	 * empty-cart text; otherwise the activity restarts itself without animation so onCreate
	 * rebuilds everything.
	 */
	public void swipeDelete(final int position){
		CustomDialogBuilder customDialogBuilder = (CustomDialogBuilder) new CustomDialogBuilder(this)
		.setTitle("ALERT!")
		.setTitleColor("#FF0000")
		.setDividerColor("#FF0000")
		.setMessage("Are you sure you wish to delete selected item?")
		.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {

					public void onClick(
							DialogInterface arg0, int arg1) {

					}
				});
		customDialogBuilder.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(
							DialogInterface arg0, int arg1) {

						// position must be a valid index into Order.orderedItems.
						Order.orderedItems.remove(position);
						layout.removeAllViews();
						orderList.refreshDrawableState();
						layoutView.setVisibility(View.GONE);
						layoutView_n.setVisibility(View.GONE);
						SessionData.orderCart--;
						frstView.refreshDrawableState();
						secView.refreshDrawableState();
						SessionData.orderselectedTime = "";
						SessionData.orderselectedDatePosition = "";
						refreshCharges(type);

						secondLayout.refreshDrawableState();
						layoutView.setVisibility(View.VISIBLE);
						layoutView_n.setVisibility(View.VISIBLE);
						if (Order.orderedItems.size() == 0) {
							Order.orderType = 0;

							frstView.setVisibility(View.GONE);
							secView.setVisibility(View.GONE);
							btnContinue.setVisibility(View.GONE);
							isaGift = false;
							isGiftView.setVisibility(View.GONE);
							emptyCart.setVisibility(View.VISIBLE);
							layoutView.setVisibility(View.GONE);
							layoutView_n.setVisibility(View.GONE);

						}

						else {
							// Restart the activity without animation
							Intent intent = getIntent();
							overridePendingTransition(0, 0);
							intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
							finish();
							overridePendingTransition(0, 0);
							startActivity(intent);
						}

					}
				});

		customDialogBuilder.show();
	}
	/**
	 * Either swipe direction leads to the same delete confirmation.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void getSwipeItem(boolean isRight, final int position) {
		if (isRight) {
			swipeDelete(position);

		} else {
			swipeDelete(position);
		}

	}

	/**
	 * Opens the item editor after finishing Constants.currentActivity, with the item key. From
	 * "Home" it is "EditableForHome" unless updatedFlagPastOrder is set, otherwise "Editable".
	 */
	@Override
	public void onItemClickListener(ListAdapter adapter, int position) {
		// Both branches finish Constants.currentActivity, normally this activity, before starting
		// the editor, and clear MenuItemActivity.ImageFlag before every launch.
		int key=0;
		if(strCallFrom.equals("Home")){
			if(Order.orderedItems!=null){
				if (Constants.debug) {
					Log.d("Flag for Editinggggg >>>>>>>>>>>", "Inside Home");
				}
				Intent intent = new Intent(
						Constants.currentActivity,
						MenuItemActivity.class);
				if (Constants.debug) {
					for (int i = 0; i < Order.orderedItems.size(); i++) {
						for (int j = 0; j < Order.orderedItems
								.get(position).item.parameters
								.size(); j++) {
						}

					}
				}

				key = Order.orderedItems
						.get(position).item.key;
				if(Constants.debug){
					Log.d("Flag for Editinggggg >>>>>>>>>>>", Order.orderedItems.get(position).updatedFlagPastOrder+"");
				}

				if (!Order.orderedItems.get(position).updatedFlagPastOrder) {
					intent.putExtra("Key", key);
					intent.putExtra("Editing","EditableForHome");

					intent.putExtra("Position", position);
					MenuItemActivity.ImageFlag=false;
				}else{
					intent.putExtra("Key", key);
					intent.putExtra("Editing","Editable");

					intent.putExtra("Position", position);
					MenuItemActivity.ImageFlag=false;
				}
				Constants.currentActivity.finish();
				startActivity(intent);
			}
		}else{
			Intent intent = new Intent(
					Constants.currentActivity,
					MenuItemActivity.class);
			intent.putExtra("Key", Order.orderedItems.get(position).item.key);
			intent.putExtra("Editing","Editable");
			intent.putExtra("Position", position);
			MenuItemActivity.ImageFlag=false;
			Constants.currentActivity.finish();
			startActivity(intent);

		}

	}

	// Json creation of the order
	JSONObject mainObject;

	/**
	 * Only read on the logged-in gift path; while false that path may post.
	 */
	private boolean flagContinue = false;

	Context appContext;

	/**
	 * Builds the confirm request body from SessionData.order, the cart and the current user.
	 * Address lines are empty strings without a selected address, and guests get empty contact
	 * fields with UserKey 0. Each item gets its total, quantity, tax values, menu key and two
	 * modifier strings. A JSONException is only printed and whatever was built so far is returned.
	 */
	@SuppressLint({ "SimpleDateFormat", "UseValueOf" })
	private String createJSONOrder() {
		mainObject = new JSONObject();
		JSONObject foodTax = new JSONObject();
		JSONArray orderedItems = new JSONArray();
		String modifiersSelectedManadatoryValue = null;
		String reorderModifiersSelectedManadatoryValue = null;
		String finalModifier = null, reorderFinalModifier = null;
		int modifierCount = 0, reorderModifierCount = 0;
		try {
			foodTax.put("Food Tax", Float.toString(SessionData.order.foodTax));
			mainObject.put("Charges", foodTax);

			mainObject.put("DeliveryDate", SessionData.order.deliveryDate);
			mainObject.put("DeliveryTime", SessionData.order.deliveryTime);
			mainObject.put("ItemsCount", Order.orderedItems.size());
			mainObject.put("OrderTotal", SessionData.order.grandTotal);
			mainObject.put("PaymentMode", 1);
			mainObject.put("Restaurantkey", SessionData.selectedRestaurant.key);
			mainObject.put("ZoneKey", SessionData.selectedZone.key);
			if (SessionData.order.selectedDeliveryAddress != null) {
				mainObject.put("delivery_address_1",
						SessionData.order.selectedDeliveryAddress.address1);
			} else {
				mainObject.put("delivery_address_1", "");
			}
			if (SessionData.order.selectedDeliveryAddress != null) {
				mainObject.put("delivery_address_2",
						SessionData.order.selectedDeliveryAddress.address2);
			} else {
				mainObject.put("delivery_address_2", "");
			}
			if (SessionData.order.selectedDeliveryAddress != null) {
				mainObject.put("delivery_address_3",
						SessionData.order.selectedDeliveryAddress.address3);
			} else {
				mainObject.put("delivery_address_3", "");
			}
			if (SessionData.order.selectedDeliveryAddress != null) {
				mainObject.put("delivery_address_4",
						SessionData.order.selectedDeliveryAddress.address4);
			} else {
				mainObject.put("delivery_address_4", "");
			}

			// Sends the raw Order.orderType: 0 for home delivery, 1 for take-away.
			mainObject.put("deliverymode", Order.orderType);

			for (int i = 0; i < Order.orderedItems.size(); i++) {
				JSONObject menuitems = new JSONObject();
				menuitems.put("Item_total",
						Float.toString(Order.orderedItems.get(i).subTotal));

				if (Order.orderedItems.get(i).item.parameters != null) {
					for (int j = 0; j < Order.orderedItems.get(i).item.parameters
							.size(); j++) {
						if (Order.orderedItems.get(i).item.parameters.get(j).type == 2) {
							if ((Order.orderedItems.get(i).item.parameters
									.get(j).selectedValue != null)) {

								if ((modifiersSelectedManadatoryValue != null)) {
									modifiersSelectedManadatoryValue += ","
											+ Order.orderedItems.get(i).item.parameters
													.get(j).selectedValue;
								} else {
									modifiersSelectedManadatoryValue = Order.orderedItems
											.get(i).item.parameters.get(j).selectedValue;
								}
								selectedModifierValue
										.add(Order.orderedItems.get(i).item.parameters
												.get(j).selectedValue);

								if ((Order.orderedItems.get(i).item.parameters
										.get(j).modifierReOrderValue != null)) {
									reorderModifiersSelectedManadatoryValue += "$"
											+ Order.orderedItems.get(i).item.parameters
													.get(j).modifierReOrderValue;
								} else {
									reorderModifiersSelectedManadatoryValue = Order.orderedItems
											.get(i).item.parameters.get(j).modifierReOrderValue;

								}
								selectedReorderModifierValue
										.add(Order.orderedItems.get(i).item.parameters
												.get(j).modifierReOrderValue);

							}
						} else if (Order.orderedItems.get(i).item.parameters
								.get(j).type == 3) {
							String modifiersOptionalSelectonValue = Order.orderedItems
									.get(i).item.parameters.get(j).selectedValue;
							selectedModifierValue
									.add(Order.orderedItems.get(i).item.parameters
											.get(j).selectedValue);
							selectedReorderModifierValue
									.add(Order.orderedItems.get(i).item.parameters
											.get(j).modifierReOrderValue);
							String modifierRerOrderSelectOptional = Order.orderedItems
									.get(i).item.parameters.get(j).modifierReOrderValue;

						}

					}

				}
				if (Constants.debug) {
					if (modifierCount != 0 || reorderModifierCount != 0) {
						Log.d("FINAL Modifierto Outside For", finalModifier);
						Log.d("FINAL Reorder Outside For", reorderFinalModifier);
					}
				}
				modifierCount = 0;
				finalModifier = null;
				modifiersSelectedManadatoryValue = null;
				reorderModifierCount = 0;
				reorderFinalModifier = null;
				reorderModifiersSelectedManadatoryValue = null;

				if (Order.orderedItems.get(i).item.spclRequestModifier != null) {
					selectedModifierValue
							.add(Order.orderedItems.get(i).item.spclRequestModifier);
				}

				// Non-null values are joined with commas; "Large", null and "Extra cheese" give
				// "Large,Extra cheese". If every value is null, the "Modifiers" key is left out
				// for this item, while an empty list sends "".
				if (!selectedModifierValue.isEmpty()) {
					String finalModifierValue = "";
					for (String s : selectedModifierValue) {
						if (s != null) {
							finalModifierValue += s + ",";
						}
					}
					if (finalModifierValue.length() > 0) {
						finalModifierValue = finalModifierValue.substring(0,
								(finalModifierValue.length()) - 1);
						menuitems.put("Modifiers", finalModifierValue);

					}

				} else {
					menuitems.put("Modifiers", "");
				}
				if (Order.orderedItems.get(i).item.spclRequestReorder != null) {
					selectedReorderModifierValue
							.add(Order.orderedItems.get(i).item.spclRequestReorder);
				}

				// Built the same way as "Modifiers" but joined with "$"; the special request
				// value, when present, comes last in both strings.
				if (!selectedReorderModifierValue.isEmpty()) {
					String finalModifierValue = "";
					for (String s : selectedReorderModifierValue) {
						if (s != null) {
							finalModifierValue += s + "$";
						}

					}
					if (finalModifierValue.length() > 0) {
						finalModifierValue = finalModifierValue.substring(0,
								(finalModifierValue.length()) - 1);
						menuitems.put("Modifiers_ForReorder",
								finalModifierValue);
						if (Constants.debug) {
							Log.d("Test MOOOODi++", finalModifierValue);
						}

					}

				} else {
					menuitems.put("Modifiers_ForReorder", "");
				}
				// Clearing here keeps each item's modifiers out of the next item's strings.
				selectedReorderModifierValue.clear();
				selectedModifierValue.clear();

				menuitems.put("Quantity", Order.orderedItems.get(i).quantity);
				menuitems.put("Tax",
						Float.toString(Order.orderedItems.get(i).item.taxValue));
				menuitems.put("TaxAmount",
						Float.toString(Order.orderedItems.get(i).foodTax));
				menuitems.put("TaxCodeKey", Integer
						.toString(Order.orderedItems.get(i).item.taxCodeKey));
				if (Order.orderedItems.get(i).foodTaxActName != null) {
					menuitems.put("TaxCodeName", Order.orderedItems.get(i).foodTaxActName);
				} else {
					menuitems.put("TaxCodeName", "");
				}
				menuitems.put("menukey", Order.orderedItems.get(i).item.key);
				orderedItems.put(menuitems);

				if (Constants.debug) {
					Log.d("Final Order JSON ARRAy", orderedItems.toString());
				}
			}

			mainObject.put("ordereditems", orderedItems);
			if (null != SessionData.currentUser) {

				if (SessionData.currentUser.emailAddress != null) {
					mainObject.put("Email",
							SessionData.currentUser.emailAddress);

				} else {
					mainObject.put("Email", "");
				}

				mainObject.put("Name", SessionData.currentUser.userName);
				mainObject.put("Phone", SessionData.currentUser.phoneNumber);
				mainObject.put("UserKey", SessionData.currentUser.userKey);
			}

			else {
				mainObject.put("Email", "");
				mainObject.put("Name", "");
				mainObject.put("Phone", "");
				mainObject.put("UserKey", 0);

			}
			if (Constants.debug) {
				Log.d("MAIN Object JSON", mainObject.toString());
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mainObject.toString();
	}

	Intent reciev;
	CustomizedListAdapter_OrderList binderData;

	/**
	 * Toggled by the gift button and cleared by take-away and by emptying the cart; when true,
	 * checkout takes a gift route.
	 */
	boolean isaGift = false;
	/**
	 * Charge type passed to refreshCharges: 1 for home delivery, 2 for take-away, kept in step
	 * with Order.orderType 0 and 1.
	 */
	private int type = 1;
	private int cntCheckOut = 0;
	/**
	 * Per-click guard for checkout, reset at every click and in onStart.
	 */
	public static int cntDailog = 0;
	/**
	 * Distinct food tax rates in Float.toString form; being a set, each rate appears once however
	 * many items share it.
	 */
	public HashSet<String> foodTaxList = new HashSet<String>();
	/**
	 * One entry per rate after grouping: amount holds the rate, totalamount the summed tax and
	 * name the display label.
	 */
	public ArrayList<FoodTax> foodTaxFinal = new ArrayList<FoodTax>();
	HashMap<String, Float> Tax = new HashMap<String, Float>();
	/**
	 * Static dialog created in initiallisation, shown when checkout is clicked and hidden when
	 * checkOutConfirmation runs.
	 */
	public static ProgressDialog progressDialog;
	private boolean btnCheckOuteContinue = false;


}

/*
 * Lets the user choose how to pay for the session order, optionally lowers the amount with a
 * coupon and the user's redeemable cash, then turns the order into JSON and posts it. onCreate
 * finds the views, then checkCardorCashPayment and checkOnlineNotAccepted decide which pay buttons
 * stay visible from the cart items and the restaurant's flags, and autoApplyCoupon may request a
 * coupon straight away. returnApplyCoupon handles a coupon reply and getOrderKey handles the reply
 * to the order post, opening the success screen or the card web screen depending on strCalledFrom.
 * The amount still to pay is kept in grandToatalUpdated and copied into the static
 * grandTotalSuccess, while the order, cart and user are read from the SessionData and Order
 * statics.
 */
package com.selreria.tb_online.checkout;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selreria.tb_online.BO.ApplyCoupon;
import com.selreria.tb_online.R;
import com.selreria.tb_online.customization.Fonts;
import com.selreria.tb_online.model.Coupon;
import com.selreria.tb_online.model.Order;
import com.selreria.tb_online.session.SessionData;
import com.selreria.tb_online.transport.PostJsonData;
import com.selreria.tb_online.transport.ServerURLs;
import com.selreria.tb_online.utility.Constants;
import com.selreria.tb_online.utility.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checkout screen where the user picks cash or online payment, may apply a coupon and redeem
 * Selreria Cash, and then posts the order JSON. paymentMode 0 is sent for card or online payment and
 * 1 for cash.
 */
public class PaymentModeActivity extends Activity implements View.OnClickListener {


	private View mailLayout;
	/**
	 * Sent as PaymentMode in the order JSON, so every pay button sets it before calling
	 * createJSONOrder.
	 */
	private int paymentMode;
	Button btnCard, btnCash, btnRedeamCash, btnApplyCoupan, btnBoth,
			btnZeroCashPayment;
	View btnCashPaymentView;
	View onlinePaymentView;
	/**
	 * Reply values stored by getOrderKey; a key of "0" marks a rejected order and the message is
	 * shown to the user.
	 */
	String strOrderKey;
	String strOrderMessage;
	EditText edtCouponCode, edtSpecialRequest;
	TextView txtAppliedSelreriaCash,txtAppliedSelreriaCoupon, txtChangedTotal, txtTotal, txtMessage,txtEnterCoupon;
	/**
	 * Rebuilt from scratch on every createJSONOrder call, so nothing from an earlier attempt is
	 * carried over.
	 */
	JSONObject mainObject;
	/**
	 * grandToatalUpdated is the amount left to pay after coupon and Selreria Cash. redeemedDiffrence
	 * is the Selreria Cash actually redeemed and is never more than that total.
	 */
	float grandToatalUpdated;
	/**
	 * Coupon written as CouponCode in the order; while it is null the order carries an empty
	 * string instead.
	 */
	private String finalcouponCode;
	/**
	 * Code of the latest coupon request, taken from the restaurant's auto-apply setting or from
	 * the text box; the reply dialogs quote it.
	 */
	private String couponCode;
	float redeemedDiffrence;
	/**
	 * Scratch lists filled for one cart line at a time in createJSONOrder and cleared at the end
	 * of each line, so no line inherits another line's modifiers.
	 */
	ArrayList<String> selectedModifierValue = new ArrayList<String>();
	ArrayList<String> selectedReorderModifierValue = new ArrayList<String>();
	private Intent intent;
	/**
	 * Starts from the restaurant's auto-apply setting and becomes false once the user taps the
	 * apply button; returnApplyCoupon uses it to choose between applying silently and asking for
	 * confirmation.
	 */
	boolean flagAutoApply;
	/**
	 * Read from the intent extra CalledFor; "Gift" writes the gift address block into the order
	 * and "Order" writes the delivery address block.
	 */
	String calledFor;
	/**
	 * Set by each pay button just before posting; getOrderKey reads it to pick the next screen.
	 */
	String strCalledFrom;
	/**
	 * True only after the user confirms redemption; it makes later coupon replies redeem again and
	 * makes the order carry SelreriaDiscount 1.
	 */
	private boolean redeemedCheck;
	/**
	 * Set by the check methods and read by btnBoth to decide whether its order is posted as online
	 * or as cash.
	 */
	private boolean cash;
	private boolean online;
	int progressBarStatus = 0;
	private Handler progressBarbHandler = new Handler();

	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Reset on every creation so a recreated screen starts with no redemption.
		redeemedDiffrence = 0;
		grandToatalUpdated = 0;
		redeemedCheck = false;

		setContentView(R.layout.paymentmode_activity);
		Constants.currentActivity = this;

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

		intent = getIntent();
		// The intent must carry extras that include CalledFor, because createJSONOrder calls
		// equals on this value.
		calledFor = intent.getExtras().getString("CalledFor");

		// Reset before componentInitiallisation sets it to the session grand total.
		grandTotalSuccess = 0;

		flagAutoApply = SessionData.selectedRestaurant.isAutoApplyCoupon;

		// Both branches find the views first and then run the two checks in the same order. The
		// check methods use views that componentInitiallisation looks up, and
		// checkOnlineNotAccepted runs second so the restaurant's restriction overrides the layout
		// chosen for the cart items.
		if (SessionData.selectedRestaurant.isAutoApplyCoupon != false) {
			progressDialog = new ProgressDialog(PaymentModeActivity.this,
					R.style.NewDialog);
			progressDialog.setMessage("Loading..");
			progressDialog.setCancelable(true);

			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.setIndeterminateDrawable(getResources().getDrawable(
					R.drawable.progress_dailog));

			componentInitiallisation();
			// An item that needs online payment forces the card layout here as well.
			checkCardorCashPayment();
			checkOnlineNotAccepted();
			autoApplyCoupon();
		} else {

			componentInitiallisation();
			checkCardorCashPayment();
			checkOnlineNotAccepted();

		}
	}

	/**
	 * Requests the restaurant's configured coupon for the current totals; nothing is sent when the
	 * code is null or blank.
	 */
	public void autoApplyCoupon() {
		couponCode = SessionData.selectedRestaurant.autoApplyCouponCode;
		if (couponCode != null && couponCode.trim().length() > 0) {
			progressDialog.show();
			String urlApplyCP;
			// The URL path is restaurant key / coupon code / subtotal / grand total / user key /
			// app id, with the logged-in user's key when there is one and the temporary user's key
			// otherwise. Spaces in the code become %20, so "SAVE 10" is sent as "SAVE%2010".
			if (SessionData.currentUser != null) {
				urlApplyCP = ServerURLs.getInstance().getCouponApplied() + "/"
						+ SessionData.selectedRestaurantFromList.key + "/"
						+ couponCode.replaceAll(" ", "%20").trim() + "/"
						+ SessionData.order.subTotal + "/"
						+ SessionData.order.grandTotal + "/"
						+ SessionData.currentUser.userKey + "/"
						+ Constants.AndroidAppID;
			} else {
				urlApplyCP = ServerURLs.getInstance().getCouponApplied() + "/"
						+ SessionData.selectedRestaurantFromList.key + "/"
						+ couponCode.replaceAll(" ", "%20").trim() + "/"
						+ SessionData.order.subTotal + "/"
						+ SessionData.order.grandTotal + "/"
						+ SessionData.tempUser.userKey + "/"
						+ Constants.AndroidAppID;
			}

			// The request is only started here; the progress dialog shown above stays up until
			// returnApplyCoupon hides it.
			ApplyCoupon coupon = new ApplyCoupon();
			coupon.execute(urlApplyCP);

		}
	}

	/**
	 * Walks the cart and stops at the first line whose item requires online payment. It sets
	 * online, hides the cash button, shows the message view and relabels btnBoth for card payment.
	 * Lines whose item is null are skipped.
	 */
	public void checkCardorCashPayment() {

		// ---------Switch to card payment if an ordered item requires it------------//
		Log.d("Inside", "Online Require");
		if (Order.orderedItems != null) {
			for (int i = 0; i < Order.orderedItems.size(); i++) {
				if (Order.orderedItems != null) {
					if (Order.orderedItems.get(i).item != null) {
						if (Order.orderedItems.get(i).item.isOnlinePaymentRequired != false) {
							Log.d("True", "Online Require");
							online = true;
							btnCashPaymentView.setVisibility(View.GONE);
							onlinePaymentView.setVisibility(View.VISIBLE);
							btnCard.setVisibility(View.GONE);
							btnBoth.setVisibility(View.VISIBLE);
							btnZeroCashPayment.setVisibility(View.GONE);
							btnBoth.setText("Secure Card Payment");
							btnBoth.setCompoundDrawablesWithIntrinsicBounds(
									R.drawable.secured_card_payment_white, 0,
									0, 0);

							// This second call replaces the drawables set just above and adds the
							// right arrow.
							btnBoth.setCompoundDrawablesWithIntrinsicBounds(
									R.drawable.secured_card_payment_white, 0,
									R.drawable.right_white_arrow, 0);

							// The message names only the first item found that requires online
							// payment.
							txtMessage.setText(Order.orderedItems.get(i).item.name
									+ " from your cart"
									+ " requires Online Payment");
							break;
						}
					}
				}
			}
		}
	}

	// ---------Restrict to the single payment mode the restaurant accepts------------//
	public void checkOnlineNotAccepted() {
		Log.d("Inside CheckOnline Not Accepted","" + SessionData.selectedRestaurant.isOnlinePaymentAccepted);
		
		
		if (SessionData.selectedRestaurant != null) {

			// Three cases: with both online and cash accepted the layout is left as it is; with
			// online only, online is set and btnBoth, labelled for online payment, is the only pay
			// button; with no online payment, cash is set and btnBoth, labelled for cash, is the
			// only pay button.
			if ((SessionData.selectedRestaurant.isOnlinePaymentAccepted != false)) {
				
				
				if (SessionData.selectedRestaurant.isCashOnDeliveryAccepted != false){
					//Dont change  
				}else {
					online = true;
					// btnCashPaymentView and btnCash are the same view, because both are found by
					// R.id.btnCashPayment.
					btnCashPaymentView.setVisibility(View.GONE);
					onlinePaymentView.setVisibility(View.GONE);
					btnCard.setVisibility(View.GONE);
					btnCash.setVisibility(View.GONE);
					btnBoth.setVisibility(View.VISIBLE);
					btnZeroCashPayment.setVisibility(View.GONE);

					btnBoth.setText("Online Payment");

					btnBoth.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.cash_on_delivery_white, 0,
							R.drawable.right_white_arrow, 0);
				
				
				}
			} else {
				cash = true;
				btnCashPaymentView.setVisibility(View.GONE);
				onlinePaymentView.setVisibility(View.GONE);
				btnCard.setVisibility(View.GONE);
				btnCash.setVisibility(View.GONE);
				btnBoth.setVisibility(View.VISIBLE);
				btnZeroCashPayment.setVisibility(View.GONE);

				btnBoth.setText("Cash Payment");

				btnBoth.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.cash_on_delivery_white, 0,
						R.drawable.right_white_arrow, 0);
			}	
			
		}
	}

	/**
	 * Registers this screen in Constants.currentActivity again each time it starts, as onCreate
	 * also does.
	 */
	protected void onStart() {
		super.onStart();

		Constants.currentActivity = this;

	}

	private void componentInitiallisation() {
		btnCard = (Button) findViewById(R.id.btnCardPayment);
		btnZeroCashPayment = (Button) findViewById(R.id.btnZeroCashPayment);

		btnZeroCashPayment.setOnClickListener(this);
		Fonts.setFontButton(btnZeroCashPayment);

		// The zero-total button stays hidden until a coupon or a redemption brings the amount to
		// 0.
		btnZeroCashPayment.setVisibility(View.GONE);
		Fonts.setFontButton(btnCard);
		btnCard.setOnClickListener(this);
		btnCash = (Button) findViewById(R.id.btnCashPayment);

		btnBoth = (Button) findViewById(R.id.btnBothButtonPaymentMode);
		btnBoth.setOnClickListener(this);

		// btnBoth stays hidden until one of the check methods shows it.
		btnBoth.setVisibility(View.GONE);

		progressDialog = new ProgressDialog(PaymentModeActivity.this,
				R.style.NewDialog);
		progressDialog.setMessage("Loading..");
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setIndeterminate(true);
		progressDialog.setIndeterminateDrawable(getResources().getDrawable(
				R.drawable.progress_dailog));

		// Both the working total and the static total start from the session grand total, before
		// any coupon or redemption.
		grandToatalUpdated = SessionData.order.grandTotal;
		grandTotalSuccess = SessionData.order.grandTotal;
		edtSpecialRequest = (EditText) findViewById(R.id.edtSpecialRequestPaymentMode);

		txtChangedTotal = (TextView) findViewById(R.id.txtChangedTotalPaymentMode);
		txtAppliedSelreriaCash = (TextView)findViewById(R.id.txtAppliedSelreriaCash);
		// Hidden until a redemption is confirmed in updateRedeemTotal.
		txtAppliedSelreriaCash.setVisibility(View.GONE);
		txtEnterCoupon = (TextView)findViewById(R.id.txtEnterCoupn);

		// ----------Total Changes According to TIrbit Cash Redeem and Coupon
		// Apply------//

		txtChangedTotal
				.setText("Total : Rs."
						+ OrderSummaryActivity.roundOffMethod(Float
								.toString(SessionData.order.grandTotal)));

		edtCouponCode = (EditText) findViewById(R.id.edtCoupounCode);
		btnApplyCoupan = (Button) findViewById(R.id.btnApplyCoupon);
		btnApplyCoupan.setOnClickListener(this);

		// When the restaurant applies a coupon automatically, manual entry is hidden, and
		// returnApplyCoupon shows it again only if that coupon is rejected.
		if (SessionData.selectedRestaurant.isAutoApplyCoupon != false) {
			edtCouponCode.setVisibility(View.GONE);
			btnApplyCoupan.setVisibility(View.GONE);
			txtEnterCoupon.setVisibility(View.GONE);
		}else {
			
			edtCouponCode.setVisibility(View.VISIBLE);
			btnApplyCoupan.setVisibility(View.VISIBLE);
			txtEnterCoupon.setVisibility(View.VISIBLE);
		}

		btnRedeamCash = (Button) findViewById(R.id.btnApplyRedeam);
		Fonts.setFontButton(btnApplyCoupan);

		btnRedeamCash.setOnClickListener(this);

		txtAppliedSelreriaCoupon = (TextView) findViewById(R.id.txtAppliedCoupon);
		txtAppliedSelreriaCoupon.setVisibility(View.GONE);

		if (SessionData.currentUser != null) {
			// The redeem button appears only for a logged-in user with more than 10 Selreria Cash.
			// The == 0 test is already covered by <= 10.
			if ((SessionData.currentUser.selreriaCash <= 10)
					|| (SessionData.currentUser.selreriaCash == 0)) {

				btnRedeamCash.setVisibility(View.GONE);
			} else {

				btnRedeamCash.setVisibility(View.VISIBLE);
				btnRedeamCash.setText("Redeem Selreria Cash" + " ("
						+ SessionData.currentUser.selreriaCash + " Available )");
				Fonts.setFontButton(btnRedeamCash);
			}
		} else {
			btnRedeamCash.setVisibility(View.GONE);
		}

		Fonts.setFontButton(btnCash);
		// These lookups return views that were already found: btnCashPaymentView is btnCash, and
		// onlinePaymentView and txtMessage both use R.id.txtMessageForOnlinePayment. The check
		// methods therefore toggle the message through one field and set its text through the
		// other.
		btnCashPaymentView = findViewById(R.id.btnCashPayment);
		onlinePaymentView = findViewById(R.id.txtMessageForOnlinePayment);
		onlinePaymentView.setVisibility(View.GONE);

		txtMessage = (TextView) findViewById(R.id.txtMessageForOnlinePayment);

		btnCash.setOnClickListener(this);

		Fonts.setFontButton(btnCard);
		Fonts.setFontButton(btnCash);

		ActionBar actionBar = getActionBar();
		actionBar.setCustomView(R.layout.payment_modeactivity_title);
		actionBar.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#F7F5F2")));
		actionBar.setTitle(R.id.actionBarTitle_paymentMode); // title of action
																// bar

		// showing the custom view of the action bar
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setHomeButtonEnabled(true); // enabling back symbol


		actionBar.setIcon(R.drawable.ico_back);
		actionBar.setDisplayShowCustomEnabled(true);

	}

	/**
	 * Builds the order JSON from SessionData.order, the cart in Order.orderedItems, calledFor,
	 * paymentMode, the coupon and the redemption flag, and returns it as a string. On a
	 * JSONException the stack trace is printed and the method returns whatever had been added
	 * before the failure.
	 */
	private String createJSONOrder() {

		mainObject = new JSONObject();
		JSONObject charges = new JSONObject();
		JSONArray orderedItems = new JSONArray();
		boolean flag = false, flagReorder = false;
		String modifiersSelectedManadatoryValue = null;
		String finalModifier = null;
		String finalReorderModifier = null;
		String reorderModifiersSelectedManadatoryValue = null;

		try {
			if (SessionData.order != null) {

				// Written as a string, for example "12.5", and not as a JSON number.
				charges.put("Food Tax", Float
						.toString(SessionData.order.foodTax));
			} else {
				charges.put("Food Tax", " ");
			}

			mainObject.put("Charges", charges);
			mainObject.put("DeliveryDate", SessionData.order.deliveryDate);
			mainObject.put("DeliveryTime", SessionData.order.deliveryTime);
			// Counts cart lines, not units: two lines with quantity 3 each give 2.
			mainObject.put("ItemsCount", Order.orderedItems.size());

			// OrderTotal is the session grand total before coupon or Selreria Cash. The discounts
			// are sent separately as CouponCode and the SelreriaDiscount flag (1 when cash was
			// redeemed, 0 otherwise).
			mainObject.put("OrderTotal", OrderSummaryActivity
					.roundOffMethod(Float
							.toString(SessionData.order.grandTotal)));

			mainObject.put("OrderAppID", Constants.AndroidAppID);
			mainObject.put("PaymentMode", paymentMode);

			if (finalcouponCode != null) {
				mainObject.put("CouponCode", finalcouponCode);
			} else {
				mainObject.put("CouponCode", "");
			}

			Log.d("RedeemCheck", "FLag------>" + redeemedCheck);
			if (redeemedCheck) {
				mainObject.put("SelreriaDiscount", 1);
			} else {
				mainObject.put("SelreriaDiscount", 0);
			}

			// The pay buttons always set this from the text box before calling, so Instruction is
			// normally present, even if it is an empty string.
			if (SessionData.specialReuestString != null) {
				mainObject.put("Instruction", SessionData.specialReuestString);
			}
			mainObject.put("Restaurantkey", SessionData.selectedRestaurant.key);
			mainObject.put("ZoneKey", SessionData.selectedZone.key);

			// Every missing gift field is sent as an empty string. giftAreaZoneText joins the area
			// name and the zone address with a space, and it is written only when both are
			// present. If calledFor is neither "Gift" nor "Order", no address fields are written.
			if (calledFor.equals("Gift")) {

				if (SessionData.order.selectedGiftingAddress != null) {
					if (SessionData.order.selectedGiftingAddress.gift_address1 != null) {
						mainObject
								.put("giftAddress1",
										SessionData.order.selectedGiftingAddress.gift_address1);
					} else {
						mainObject.put("giftAddress1", "");
					}

					if (SessionData.order.selectedGiftingAddress.gift_address2 != null) {
						mainObject
								.put("giftAddress2",
										SessionData.order.selectedGiftingAddress.gift_address2);
					} else {
						mainObject.put("giftAddress2", "");
					}

					if (SessionData.order.selectedGiftingAddress.gift_address3 != null) {
						mainObject
								.put("giftAddress3",
										SessionData.order.selectedGiftingAddress.gift_address3);
					} else {
						mainObject.put("giftAddress3", "");
					}

					if (SessionData.order.selectedGiftingAddress.gift_address4 != null) {
						mainObject
								.put("giftAddress4",
										SessionData.order.selectedGiftingAddress.gift_address4);
					} else {
						mainObject.put("giftAddress4", "");
					}

					if (SessionData.order.selectedGiftingAddress.area != null
							&& SessionData.order.selectedGiftingAddress.zone != null) {
						mainObject
								.put("giftAreaZoneText",
										SessionData.order.selectedGiftingAddress.area.name
												+ " "
												+ SessionData.order.selectedGiftingAddress.zone.address);
					} else {
						mainObject.put("giftAreaZoneText", "");
					}

					if (SessionData.order.selectedGiftingAddress.gift_Name != null) {
						mainObject.put("giftTo",
								SessionData.order.selectedGiftingAddress.gift_Name);
					} else {
						mainObject.put("giftTo", "");
					}

					if (SessionData.order.selectedGiftingAddress.gift_Phone != null) {
						mainObject.put("giftPhone",
								SessionData.order.selectedGiftingAddress.gift_Phone);
					} else {
						mainObject.put("giftPhone", "");
					}
				}

			}

			else if (calledFor.equals("Order")) {

				// Each missing delivery address line is sent as an empty string, so the server
				// always receives all four keys while an address is selected.
				if (SessionData.order.selectedDeliveryAddress != null) {

					if (SessionData.order.selectedDeliveryAddress.address1 != null) {
						mainObject
								.put("delivery_address_1",
										SessionData.order.selectedDeliveryAddress.address1);
					} else {
						mainObject.put("delivery_address_1", "");
					}

					if (SessionData.order.selectedDeliveryAddress.address2 != null) {
						mainObject
								.put("delivery_address_2",
										SessionData.order.selectedDeliveryAddress.address2);
					} else {
						mainObject.put("delivery_address_2", "");
					}

					if (SessionData.order.selectedDeliveryAddress.address3 != null) {
						mainObject
								.put("delivery_address_3",
										SessionData.order.selectedDeliveryAddress.address3);
					} else {
						mainObject.put("delivery_address_3", "");
					}

					if (SessionData.order.selectedDeliveryAddress.address4 != null) {
						mainObject
								.put("delivery_address_4",
										SessionData.order.selectedDeliveryAddress.address4);

					} else {
						mainObject.put("delivery_address_4", "");
					}

				}

			}
			mainObject.put("deliverymode", Order.orderType);

			for (int i = 0; i < Order.orderedItems.size(); i++) {
				JSONObject menuItem = new JSONObject();

				menuItem.put("Item_total",
						Float.toString(Order.orderedItems.get(i).subTotal));

				// Parameters of type 2 add a value only when selectedValue is non-null. Parameters
				// of type 3 add selectedValue and modifierReOrderValue even when these are null,
				// and the joins below then skip the nulls.
				if (Order.orderedItems.get(i).item.parameters != null) {

					for (int j = 0; j < Order.orderedItems.get(i).item.parameters
							.size(); j++) {
						if (Order.orderedItems.get(i).item.parameters.get(j).type == 2) {

							if (Order.orderedItems.get(i).item.parameters.get(j).selectedValue != null) {

								if (modifiersSelectedManadatoryValue != null) {
									modifiersSelectedManadatoryValue = modifiersSelectedManadatoryValue
											+ ","
											+ Order.orderedItems.get(i).item.parameters
													.get(j).selectedValue;
								} else {
									modifiersSelectedManadatoryValue = Order.orderedItems
											.get(i).item.parameters.get(j).selectedValue;
								}

								selectedModifierValue
										.add(Order.orderedItems.get(i).item.parameters
												.get(j).selectedValue);

								if (Order.orderedItems.get(i).item.parameters
										.get(j).modifierReOrderValue != null) {
									reorderModifiersSelectedManadatoryValue = reorderModifiersSelectedManadatoryValue
											+ "$"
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
						}

						else if (Order.orderedItems.get(i).item.parameters
								.get(j).type == 3) {

							String modifierOptionalValue = Order.orderedItems
									.get(i).item.parameters.get(j).selectedValue;
							selectedModifierValue
									.add(Order.orderedItems.get(i).item.parameters
											.get(j).selectedValue);
							selectedReorderModifierValue
									.add(Order.orderedItems.get(i).item.parameters
											.get(j).modifierReOrderValue);
							String reOrderModifierOptionalValue = Order.orderedItems
									.get(i).item.parameters.get(j).modifierReOrderValue;

						}
						if (Order.orderedItems.get(i).item.parameters.get(j).type != 2) {
							flag = false;
						}
						if (Order.orderedItems.get(i).item.parameters.get(j).type != 2) {
							flagReorder = false;
						}
					}
				}

				if (flag == true || flagReorder == true) {

					Log.d("FINAL Modifierto Outside For", finalModifier);
					Log.d("FINAL Reorder Outside For", finalReorderModifier);

				}

				// Clears the working values for each cart line before the next line is processed.
				flag = false;
				finalModifier = null;
				modifiersSelectedManadatoryValue = null;
				flagReorder = false;
				finalReorderModifier = null;
				reorderModifiersSelectedManadatoryValue = null;

				// The item's special request modifier goes last, after the parameter values.
				if (Order.orderedItems.get(i).item.spclRequestModifier != null) {
					selectedModifierValue
							.add(Order.orderedItems.get(i).item.spclRequestModifier);
				}

				// Non-null values are joined with commas. For example ["Large", null, "Extra
				// cheese"] gives "Large,Extra cheese". If every entry is null, tempModifier stays
				// empty and no Modifiers key is written for that line; an empty list writes "".
				if (selectedModifierValue.isEmpty() != true) {

					String tempModifier = "";
					for (String temp : selectedModifierValue) {

						if (temp != null) {

							tempModifier = tempModifier + temp + ",";
						}
					}
					if (tempModifier.length() > 0) {
						tempModifier = tempModifier.substring(0,
								tempModifier.length() - 1);

						menuItem.put("Modifiers", tempModifier);

						Log.d("Test MOOOODi::", tempModifier);
					}

				} else {

					menuItem.put("Modifiers", "");
				}

				if (Order.orderedItems.get(i).item.spclRequestReorder != null) {
					selectedReorderModifierValue
							.add(Order.orderedItems.get(i).item.spclRequestReorder);
				}
				// Same join as above with "$" as the separator, so ["a", "b"] gives "a$b", into
				// Modifiers_ForReorder.
				if (selectedReorderModifierValue.isEmpty() != true) {

					String tempReorderModifier = "";
					for (String temp : selectedReorderModifierValue) {

						if (temp != null) {

							tempReorderModifier = tempReorderModifier + temp
									+ "$";
						}
					}
					if (tempReorderModifier.length() > 0) {
						tempReorderModifier = tempReorderModifier.substring(0,
								tempReorderModifier.length() - 1);

						menuItem.put("Modifiers_ForReorder",
								tempReorderModifier);

						Log.d("Test MOOOODi++", tempReorderModifier);
					}

				} else {
					menuItem.put("Modifiers_ForReorder", "");
				}

				// Clearing here keeps values from this line out of the next line's modifier
				// strings.
				selectedReorderModifierValue.clear();
				selectedModifierValue.clear();

				menuItem.put("Quantity",
						Order.orderedItems.get(i).quantity);

				// Tax carries foodTaxName as a float string, and TaxAmount carries the line's
				// foodTax amount.
				menuItem.put("Tax",
						Float.toString(Order.orderedItems.get(i).foodTaxName));

				menuItem.put("TaxAmount",
						Float.toString(Order.orderedItems.get(i).foodTax));

				// Needs item.foodTax to be non-null on every cart line.
				menuItem.put("TaxCodeKey",
						Integer.toString(Order.orderedItems.get(i).item.foodTax.key));

				if (Order.orderedItems.get(i).foodTaxActName != null) {
					menuItem.put("TaxCodeName",
							Order.orderedItems.get(i).foodTaxActName);
				} else {
					menuItem.put("TaxCodeName", "");
				}

				menuItem.put("menukey",
						Order.orderedItems.get(i).item.key);

				orderedItems.put(menuItem);

				Log.d("Final Order JSON ARRAy", orderedItems.toString());

			}

			mainObject.put("ordereditems", orderedItems);

			// The logged-in user is used first. A temporary user has its userKey replaced by
			// SessionData.currentUserKey before it is written. With neither user, only a dialog is
			// shown, no user fields are written and the JSON is still returned.
			if (SessionData.currentUser != null) {

				if (SessionData.currentUser.emailAddress != null) {
					mainObject.put("Email", SessionData.currentUser.emailAddress);
				} else {
					mainObject.put("Email", "");
				}
				mainObject.put("Name", SessionData.currentUser.userName);
				mainObject.put("Phone", SessionData.currentUser.phoneNumber);
				mainObject.put("UserKey", SessionData.currentUser.userKey);
				Log.d("Is In IF", "" + SessionData.currentUser.userKey);
			} else if (SessionData.tempUser != null) {
				SessionData.tempUser.userKey = SessionData.currentUserKey;

				Log.d("Is In Else", "" + SessionData.tempUser.userKey);

				Log.d("Is In Else", "" + SessionData.currentUserKey);

				mainObject.put("Email", SessionData.tempUser.emailAddress);
				mainObject.put("Name", SessionData.tempUser.userName);
				mainObject.put("Phone", SessionData.tempUser.phoneNumber);
				mainObject.put("UserKey", SessionData.tempUser.userKey);
			} else {
				Utils.showDailog(this, "Message!",
						"Please Refill User Information");
			}

			Log.d("MAIN Object JSON", "" + mainObject.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return mainObject.toString();
	}

	/**
	 * Payable amount after discounts. It is public and static, so it outlives this instance, and
	 * it is updated every time grandToatalUpdated changes.
	 */
	public static float grandTotalSuccess = 0;

	/**
	 * Handles the reply to the order post and does nothing when either the key or the message is
	 * null. A key of "0" shows the server's message, and pressing OK clears the coupon. Any other
	 * key opens the success screen or the card web screen and passes OrderKey to it. strCalledFrom
	 * has always been set by a pay button before posting.
	 */
	public void getOrderKey(String orderKey, String Message) {

		strOrderKey = orderKey;
		strOrderMessage = Message;

		if (strOrderKey != null && strOrderMessage != null) {

			if (strOrderKey.equals("0")) {

				AlertDialog.Builder builder = new AlertDialog.Builder(
						PaymentModeActivity.this);
				builder.setTitle("ALERT!");
				builder.setMessage("" + Message);

				// --------In Yes Action---------//

				builder.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								// Clears both the coupon that would be sent and the text box, so a
								// new attempt is posted without that coupon.
								finalcouponCode = "";
								edtCouponCode.setText(finalcouponCode);
							}
						});

				// --------In NO Action---------//
				builder.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								// Nothing TO DO
							}
						});

				// ----Creating AlertDaialg to Show------//
				AlertDialog dialog = builder.create();
				dialog.show();

			} else if (strCalledFrom.equals("CashPayment")) {

				Intent intent = new Intent(PaymentModeActivity.this,
						SuccesfullPayment.class);
				intent.putExtra("OrderKey", strOrderKey);
				startActivity(intent);
			} else if (strCalledFrom.equals("CardPayment")) {

				Intent intent = new Intent(PaymentModeActivity.this,
						CardPaymentWebView.class);
				intent.putExtra("OrderKey", strOrderKey);
				startActivity(intent);

			}

		}
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.btnApplyCoupon:
			// A manual request makes returnApplyCoupon ask for confirmation instead of applying
			// the coupon silently.
			flagAutoApply = false;
			couponCode = edtCouponCode.getText().toString();
			if (couponCode != null) {
				if (couponCode.trim().length() > 0) {

					progressDialog.show();
					String urlApplyCP;
					if (SessionData.currentUser != null) {
						urlApplyCP = ServerURLs.getInstance()
								.getCouponApplied()
								+ "/"
								+ SessionData.selectedRestaurantFromList.key
								+ "/"
								+ couponCode.replaceAll(" ", "%20").trim()
								+ "/"
								+ SessionData.order.subTotal
								+ "/"
								+ SessionData.order.grandTotal
								+ "/"
								+ SessionData.currentUser.userKey
								+ "/"
								+ Constants.AndroidAppID;
					} else {
						urlApplyCP = ServerURLs.getInstance()
								.getCouponApplied()
								+ "/"
								+ SessionData.selectedRestaurantFromList.key
								+ "/"
								+ couponCode.replaceAll(" ", "%20").trim()
								+ "/"
								+ SessionData.order.subTotal
								+ "/"
								+ SessionData.order.grandTotal
								+ "/"
								+ SessionData.tempUser.userKey
								+ "/"
								+ Constants.AndroidAppID;
					}

					ApplyCoupon coupon = new ApplyCoupon();
					coupon.execute(urlApplyCP);

				} else {
					// A code made only of spaces is treated as empty, and no request is sent.
					Utils.showDailog(this, "ALERT!", "Enter Coupon Code");
				}

			} else {

				Utils.showDailog(this, "ALERT!", "Enter Coupon Code");

			}

			break;

		case R.id.btnApplyRedeam:

			// Requires a logged-in user with a nonzero balance. The amount redeemed is the smaller
			// of the balance and the current total: with a total of 80 and a balance of 120, 80 is
			// redeemed.
			if ((SessionData.currentUser != null)
					&& ((SessionData.currentUser.selreriaCash != 0) || (SessionData.currentUser.selreriaCash > 10))) {

				if (SessionData.currentUser.selreriaCash > grandToatalUpdated) {
					redeemedDiffrence = grandToatalUpdated;

					callRequestDailog(grandToatalUpdated);

				} else {
					redeemedDiffrence = SessionData.currentUser.selreriaCash;

					callRequestDailog(grandToatalUpdated);
				}
			}

			break;

		case R.id.btnCardPayment:
			Log.d("Inside Card PAyyyyment", "Inside");

			// paymentMode and the special request must be set before createJSONOrder runs, because
			// the JSON reads both. strCalledFrom is set before posting so that getOrderKey routes
			// to the card web screen.
			paymentMode = 0;
			// The discounted total is stored on the order as grandTotalOL for the card step.
			SessionData.order.grandTotalOL = grandToatalUpdated;

			grandTotalSuccess = grandToatalUpdated;

			SessionData.specialReuestString = edtSpecialRequest.getText()
					.toString().trim();
			String urlPost = ServerURLs.getInstance().getOrderURL();
			String data = createJSONOrder();

			strCalledFrom = "CardPayment";

			PostJsonData.sendPostRequest(urlPost, data.trim(),
					"PaymentMode");

			break;

		// This button is shown when coupon or Selreria Cash bring the total to 0. It posts as a cash
		// order, so no card step follows.
		case R.id.btnZeroCashPayment:

			paymentMode = 1;
			SessionData.specialReuestString = edtSpecialRequest.getText()
					.toString().trim();
			urlPost = ServerURLs.getInstance().getOrderURL();
			data = createJSONOrder();

			strCalledFrom = "CashPayment";

			grandTotalSuccess = grandToatalUpdated;

			PostJsonData.sendPostRequest(urlPost, data.trim(),
					"PaymentMode");

			break;

		case R.id.btnBothButtonPaymentMode:

			// Only one order is posted: when an item requires online payment and the restaurant
			// accepts no online payment, both flags are set and the online order is posted.
			if (online == true) {

				// Posts the order as online payment; the flags were set by the check methods in
				// onCreate. If neither flag is set, the button posts nothing.
				paymentMode = 0;
				SessionData.specialReuestString = edtSpecialRequest.getText()
						.toString().trim();
				String urlPostOnline = ServerURLs.getInstance().getOrderURL();
				String dataOnline = createJSONOrder();

				strCalledFrom = "CardPayment";

				PostJsonData.sendPostRequest(urlPostOnline, dataOnline.trim(),
						"PaymentMode");
			} else if (cash == true) {

				paymentMode = 1;
				SessionData.specialReuestString = edtSpecialRequest.getText()
						.toString().trim();
				String urlPostCashf = ServerURLs.getInstance().getOrderURL();
				String dataCashf = createJSONOrder();

				strCalledFrom = "CashPayment";

				PostJsonData.sendPostRequest(urlPostCashf, dataCashf.trim(),
						"PaymentMode");
			}

			break;

		case R.id.btnCashPayment:

			// Same sequence as the card button but with paymentMode 1, so getOrderKey opens the
			// success screen.
			paymentMode = 1;
			SessionData.specialReuestString = edtSpecialRequest.getText()
					.toString().trim();
			String urlPostCash = ServerURLs.getInstance().getOrderURL();
			String dataCash = createJSONOrder();

			strCalledFrom = "CashPayment";

			grandTotalSuccess = grandToatalUpdated;

			PostJsonData.sendPostRequest(urlPostCash, dataCash.trim(),
					"PaymentMode");

			break;

		}
	}

	/**
	 * Applies Selreria Cash to the current total. It runs again after a coupon changes the total, so
	 * the redemption is recomputed on the discounted amount: a total of 250 with a balance of 100
	 * gives 150, with 100 redeemed.
	 */
	public void updateRedeemTotal() {

		if (SessionData.currentUser.selreriaCash > grandToatalUpdated) {
			redeemedDiffrence = grandToatalUpdated;

			Log.d("Inside Update if", "GrandTotal is:" + grandToatalUpdated);

			grandToatalUpdated = SessionData.currentUser.selreriaCash
					- grandToatalUpdated;
			btnCash.setVisibility(View.GONE);
			btnCard.setVisibility(View.GONE);

			btnZeroCashPayment.setVisibility(View.VISIBLE);
			grandToatalUpdated = 0;

		} else {
			redeemedDiffrence = SessionData.currentUser.selreriaCash;

			Log.d("Inside Update else", "GrandTotal is:" + grandToatalUpdated);

			grandToatalUpdated = grandToatalUpdated
					- SessionData.currentUser.selreriaCash;
		}

		Log.d("Inside Update ", "FinalTotal is:" + grandToatalUpdated);
		txtChangedTotal.setText("Total : Rs."
				+ OrderSummaryActivity.roundOffMethod(Float
						.toString(grandToatalUpdated)));
		
		// The redeem button is hidden once a redemption is applied, and the redeemed amount is
		// shown instead.
		btnRedeamCash.setVisibility(View.GONE);
		
		txtAppliedSelreriaCash.setText("Selreria Cash Redeemed: " + 
			OrderSummaryActivity.roundOffMethod(Float.toString(redeemedDiffrence)));
		txtAppliedSelreriaCash.setVisibility(View.VISIBLE);	
        // Keeps the static total equal to the amount left after redemption.
        grandTotalSuccess = grandToatalUpdated;

	}

	/**
	 * Asks the user to confirm the amount in redeemedDiffrence. redeemedCheck is set only on OK.
	 * Once set, later coupon results reapply the redemption and the order carries SelreriaDiscount
	 * 1.
	 */
	public void callRequestDailog(float value) {

		AlertDialog.Builder builder = new AlertDialog.Builder(
				PaymentModeActivity.this);
		builder.setTitle("ALERT! ");
		builder.setMessage("Are you sure you wish to redeem Selreria Cash worth Rs. "
				+ redeemedDiffrence + "?");

		// --------IN Yes Action---------//

		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				redeemedCheck = true;
				updateRedeemTotal();
			}
		});

		// --------In NO Action---------//
		builder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {

						redeemedCheck = false;
					}
				});

		// ----Creating AlertDaialg to Show------//
		AlertDialog dialog = builder.create();

		dialog.show();

	}

	/**
	 * A null coupon only hides the progress dialog. With flagAutoApply the reply is applied
	 * without asking; otherwise a dialog shows the result and OK applies it. In both cases a
	 * status of "1" means accepted, and totalAmountAfterDiscount, when present, must be a numeric
	 * string for parseFloat.
	 */
	public void returnApplyCoupon(final Coupon coupon) {

		if (progressDialog != null) {
			progressDialog.hide();
		}

		if (coupon != null) {

			if (flagAutoApply != false) {

				// On the automatic path the requested code is recorded before the status is
				// checked, and it is emptied again below if the coupon is rejected.
				finalcouponCode = couponCode;

				if (coupon.couponStatus.equalsIgnoreCase("1")) {
					
					txtEnterCoupon.setVisibility(View.GONE);
					edtCouponCode.setVisibility(View.GONE);
					btnApplyCoupan.setVisibility(View.GONE);
					
					if (coupon.totalAmountAfterDiscount != null){
						grandToatalUpdated = Float
						.parseFloat(coupon.totalAmountAfterDiscount);
						
						grandTotalSuccess = grandToatalUpdated;
					}
					
					

					if (coupon.discountLabel != null) {
						// Labels up to 150 characters use text size 15. A label of, for example,
						// 200 characters uses size 13 and is cut off with an ellipsis at the end.
						if(coupon.discountLabel.length()<=150){
							txtAppliedSelreriaCoupon.setTextSize(15);
						}else{
							txtAppliedSelreriaCoupon.setTextSize(13);
							txtAppliedSelreriaCoupon.setEllipsize(TextUtils.TruncateAt.END);
							
						}
						
						txtAppliedSelreriaCoupon.setText(coupon.discountLabel);
					} else {
						txtAppliedSelreriaCoupon.setText("");
					}

					txtAppliedSelreriaCoupon.setVisibility(View.VISIBLE);
					txtAppliedSelreriaCoupon.setGravity(Gravity.CENTER_HORIZONTAL);
					if (coupon.totalAmountAfterDiscount != null)
						grandToatalUpdated = Float
								.parseFloat(coupon.totalAmountAfterDiscount);

					// Selreria Cash is reapplied on the new discounted total, and updateRedeemTotal
					// then sets the total text itself.
					if (redeemedCheck != false){
						updateRedeemTotal();
					} else {
						
					txtChangedTotal.setText("Total: Rs."
							+ OrderSummaryActivity.roundOffMethod(Float
									.toString(grandToatalUpdated)));
					}
					
					// This is an exact comparison, so the zero-total button appears only when the
					// server's total or updateRedeemTotal leaves exactly 0. The online message is
					// hidden as well, since nothing is left to pay online.
					if (grandToatalUpdated == 0) {
						btnCash.setVisibility(View.GONE);
						btnCard.setVisibility(View.GONE);

						btnZeroCashPayment.setVisibility(View.VISIBLE);

						if (online == true) {
							onlinePaymentView.setVisibility(View.GONE);
						}
					}

				} else {

					// A rejected automatic coupon shows the entry field again so the user can type
					// a code.
					finalcouponCode = "";
					
					edtCouponCode.setVisibility(View.VISIBLE);
					btnApplyCoupan.setVisibility(View.VISIBLE);
				}
				
				// Keeps the static total equal to the working total whatever the status was.
				grandTotalSuccess = grandToatalUpdated;

			} else

			{

				if (coupon.schemeDescription != null) {
				}

				AlertDialog.Builder builder = new AlertDialog.Builder(
						PaymentModeActivity.this);

				if (coupon.couponStatus.equalsIgnoreCase("1")) {

					builder.setTitle("Apply Coupon");

					// The accepted dialog gets a message only when at least one of the description
					// and the benefit amount is present.
					if (coupon.schemeDescription != null
							|| coupon.benificialAmount != null) {
						builder.setMessage("Coupon Code :"
								+ couponCode
								+ "\n["
								+ coupon.schemeDescription
								+ "]\nApplicable Discount : Rs."
								+ coupon.benificialAmount);
					}

				} else if (coupon.couponStatus.equalsIgnoreCase("0")) {
					// A rejected coupon shows the server's validation message followed by the
					// scheme description.
					builder.setTitle("Invalid Coupon");
					builder.setMessage("Coupon Code :" + couponCode + "\n"
							+ coupon.validationMessage + "\n"
							+ coupon.schemeDescription);
				}

				// --------In Yes Action---------//

				builder.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								finalcouponCode = couponCode;

								if (coupon.couponStatus
										.equalsIgnoreCase("1")) {

									txtEnterCoupon.setVisibility(View.GONE);
									edtCouponCode.setVisibility(View.GONE);
									btnApplyCoupan.setVisibility(View.GONE);
									if (coupon.totalAmountAfterDiscount != null)
										grandToatalUpdated = Float
												.parseFloat(coupon.totalAmountAfterDiscount);
									// Replaces the label with the code and the benefit amount, but
									// only when the amount is present.
									if (coupon.benificialAmount != null)
										txtAppliedSelreriaCoupon
												.setText("Coupon Code: "
														+ finalcouponCode
														+ "\nApplicable Discount: Rs. "
														+ coupon.benificialAmount);

									txtAppliedSelreriaCoupon
											.setVisibility(View.VISIBLE);
									txtAppliedSelreriaCoupon
											.setGravity(Gravity.CENTER_HORIZONTAL);
									if (coupon.totalAmountAfterDiscount != null)
										grandToatalUpdated = Float
												.parseFloat(coupon.totalAmountAfterDiscount);

									if (redeemedCheck != false){
										updateRedeemTotal();
									} else {
										
									txtChangedTotal
											.setText("Total: Rs."
													+ OrderSummaryActivity
															.roundOffMethod(Float
																	.toString(grandToatalUpdated)));
									}

									if (grandToatalUpdated == 0) {
										btnCash.setVisibility(View.GONE);
										btnCard.setVisibility(View.GONE);

										btnZeroCashPayment
												.setVisibility(View.VISIBLE);

										if (online == true) {
											onlinePaymentView.setVisibility(View.GONE);
										}
									}
								}
								grandTotalSuccess = grandToatalUpdated;
							}
						});

				// ----In NO Action--------//
				builder.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								// Nothing To do.
							}
						});

				// ----Creating AlertDaialg to Show------//
				AlertDialog dialog = builder.create();
				// Touching outside does not close the dialog, so the user must choose OK or
				// Cancel. Cancel leaves the total and the coupon unchanged.
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();

			}

		}

	}

	/**
	 * Every menu item, including the back icon in the action bar, acts as back, and true marks the
	 * selection as handled.
	 */
	public boolean onOptionsItemSelected(
			MenuItem item) {

		onBackPressed();
		return true;
	}

}

/*
 * Shows one menu item with a list of its modifier parameters, and adds the user's configuration to
 * SessionData.order. The "Editing" extra picks the mode: "NewItem" and "EditableForHome" request
 * details from DetailedMenuItemManager, "Editable" takes the stored Order.orderedItems entry, and
 * returnMenuItemChoice fills the views and the adapter. A row tap runs menuItemEdit, which saves
 * the row in the static index and opens a chooser; onActivityResult writes its text and prices
 * onto detailItem.parameters. The add button validates with madatoryCheck, prices base plus
 * modifiers with tax, and adds the item, replacing the stored entry when editing.
 */
package com.selreria.tb_online.menudetails;

import android.app.ActionBar;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selreria.tb_online.BO.DetailedMenuItemManager;
import com.selreria.tb_online.R;
import com.selreria.tb_online.checkout.OrderSummaryActivity;
import com.selreria.tb_online.customization.Fonts;
import com.selreria.tb_online.model.DetailedMenuItem;
import com.selreria.tb_online.model.Order;
import com.selreria.tb_online.model.OrderedItem;
import com.selreria.tb_online.model.Parameter;
import com.selreria.tb_online.model.ParameterValue;
import com.selreria.tb_online.session.SessionData;
import com.selreria.tb_online.transport.ServerURLs;
import com.selreria.tb_online.utility.Constants;
import com.selreria.tb_online.utility.CustomDialogBuilder;
import com.selreria.tb_online.utility.CustomizedListAdapter_menuItemChoice;
import com.selreria.tb_online.utils.ListScroll;

import java.io.InputStream;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Implements View.OnClickListener for the item image tap only; the add button and the list rows
 * use their own anonymous listeners, set in onCreate and returnMenuItemChoice.
 */
public class MenuItemActivity extends Activity implements View.OnClickListener {
	TextView txtMenuItemName, txtMenuItemLongDescription, txtMenuItemPrice,
			actionBarTitle, txtMenuItemText;
	Button addtToOrder;
	/**
	 * Result code for type 2 parameters edited in CustomizedMenuItemActivityBoth; onActivityResult
	 * reads a "MenuMandatoryPrice" float from the reply.
	 */
	protected static final int REQ_Code = 100;
	/**
	 * Result code for type 1 parameters edited in SpecialRequestActivity; the text comes back
	 * through the static spclComment, not through the result intent.
	 */
	protected static final int REQ_Code_SimpleText = 101;
	/**
	 * Result code for type 3 parameters, whichever chooser menuItemEdit opened for them; the reply
	 * carries "MenuOptionalPrice" and "SelectedValues".
	 */
	protected static final int REQ_Code_Optional = 102;
	/**
	 * Copy of SessionData.orderCart taken in onCreate; the add button sets it to 0 when the
	 * adapter quantity is 0 and then writes it back.
	 */
	int cnt = 0;
	/**
	 * Base price of the shown item, set by returnMenuItemChoice and used as the starting amount in
	 * updateTotal.
	 */
	public static float menuPriceItem;
	ArrayList<Parameter> menuChoiceList;
	/**
	 * Item whose details and selections this screen edits. It is static, so onCreate first
	 * replaces whatever an earlier instance left with an empty item, and returnMenuItemChoice
	 * later swaps in the real one. Its parameters carry every selection and cost the add button
	 * prices.
	 */
	public static DetailedMenuItem detailItem;
	CustomizedListAdapter_menuItemChoice binderData;
	ListView menuItemChoiceList;
	ActionBar actionBar;
	/**
	 * menuName and menuItemName both receive the item name; menuItemName is the one passed to the
	 * image screen.
	 */
	private String menuName;
	private String menuItemName;
	/**
	 * editable holds the "Editing" extra that selects the mode; position is the index into
	 * Order.orderedItems taken from "Position".
	 */
	private String menuPrice, editable;
	private int position;
	/**
	 * Text entered on the special request screen; this class only reads it, after a
	 * REQ_Code_SimpleText result, and ignores that result while it is null.
	 */
	public static String spclComment = null;
	/**
	 * List position of the parameter last opened by menuItemEdit, so onActivityResult knows which
	 * parameter a reply belongs to.
	 */
	public static int index;
	public static ParameterValue selectedValue;
	public static float menuItemMandatory = 0;
	public static float menuItemOptional = 0;
	/**
	 * orderPrice is the price of one unit with its modifiers; foodTaxName holds the amount copied
	 * from detailItem.foodTax, which checkFoodTax uses as a percentage.
	 */
	private float orderPrice, foodTaxName;
	private String foodTaxActName;
	DetailedMenuItemManager dmim;
	/**
	 * Menu item key from the "Key" extra, used both to request details and as the last path
	 * segment of the image URL.
	 */
	int key = 0;
	OrderedItem orderItem;
	/**
	 * Renders parsed start and end times as hour, minutes and AM/PM for the availability line.
	 */
	DateFormat formatterTime = new SimpleDateFormat("hh:mm aa");
	/**
	 * Month and day only, so dates parsed with it fall in the formatter's default year and
	 * comparisons between them ignore the year.
	 */
	DateFormat formatterCurrentDate = new SimpleDateFormat("MMM dd");
	/**
	 * Parses the availableTime start and end strings; a string that does not fit this pattern
	 * raises ParseException, which each caller only prints.
	 */
	DateFormat existformatterTime = new SimpleDateFormat(
			"dd/mm/yyyy hh:mm:ss aa");
	private Bitmap menuItemImage;
	/**
	 * Running sums rebuilt by onActivityResult; reset to 0 in onStart, in updateTotal and at the
	 * start of onActivityResult.
	 */
	public float menuItemMandatoryL = 0;
	public float menuItemOptionalL = 0;
	/**
	 * The submenu prices hold the last price read from a chooser reply, strSelectedValuesOptional
	 * the last type 3 selection text, and strMndatryPrmFound the parameter name madatoryCheck
	 * hands to the alert.
	 */
	private float submenuOptionalPrice, submenuMandatoryPrice;
	private String strSelectedValuesOptional;
	private String strMndatryPrmFound;

	TextView txtItemQuantity;
	View imgview;

	/**
	 * Set to true after a type 2 reply arrives and reset to false on every onStart.
	 */
	public static boolean ImageFlag = false;
	/**
	 * Result of the last madatoryCheck; that method returns this old value unchanged when the
	 * parameter list is null or empty.
	 */
	public boolean mandatoryFlag;

	/**
	 * Set through updateQuantity and changeQuantityFromOutside; the add button prices with
	 * binderData.quantity instead.
	 */
	public int quantity = 1;
	TextView tvMenuOptionMandatory;
	TextView txtMenuItemAvailability;

	/**
	 * Row 0 controls, looked up only when menuItemEdit is called with position 0.
	 */
	View plusView = null;
	View minusView = null;
	View arrowView = null;
	View quantityView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_item_activity);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		Intent reciever = getIntent();
		quantity = 1;
		// getExtras() must be non-null: the three extras are read without checks, and a missing
		// "Editing" string makes the equals calls below throw.
		key = reciever.getExtras().getInt("Key"); // Getting Information from
													// intent
		editable = reciever.getExtras().getString("Editing");
		position = reciever.getExtras().getInt("Position"); // Orderd Item
															// Position
		Initiallization(); // Initialize All the Control's

		menuItemChoiceList = (ListView) findViewById(R.id.restaurantMenuChoiceList);
		ListScroll.getListViewSize(menuItemChoiceList);
		// Drops the static item left by an earlier instance, so totals and the add button don't
		// price a different item while details are pending.
		detailItem = new DetailedMenuItem(); // Creating Detailed Menu Item
												// Object

		SessionData.bitmapImage = null;
		cnt = SessionData.orderCart;

		// Constants.currentActivity is the activity the alert dialogs and menuItemEdit's row 0
		// lookup work against.
		Constants.currentActivity = this;

		selectedValue = new ParameterValue();

		// Default quantity; onStart multiplies the unit total by it for the button label, and the
		// edit branches below replace it with the stored entry's quantity.
		SessionData.quantity = 1;
		// Only a new item with a nonzero key asks DetailedMenuItemManager for details; with key 0
		// the screen keeps the empty item.
		if (editable.equals("NewItem") && key != 0) {
			dmim = new DetailedMenuItemManager();
			dmim.getMenuItemDetails(SessionData.selectedRestaurant.key, key);
		}

		// Edit from the cart: the stored entry at "Position" supplies the item, so no request is
		// made.
		if (editable.equals("Editable")) {

			DetailedMenuItem tempDetailItem = new DetailedMenuItem();
			tempDetailItem = Order.orderedItems.get(position).item;

			// A stored quantity of at least 1 switches to update mode: a different action bar
			// layout, "Update Item" on the button, and the stored quantity and flagEdit passed to
			// the adapter. returnMenuItemChoice must run before the adapter calls, because it
			// creates binderData.
			if (Order.orderedItems.get(position).quantity >= 1) {
				addtToOrder.setText("Update Item");
				SessionData.quantity = Order.orderedItems.get(position).quantity;
				actionBar.setCustomView(R.layout.menu_item_updated_title);
				actionBar.setBackgroundDrawable(new ColorDrawable(Color
						.parseColor("#F7F5F2")));
				actionBar.setTitle(((TextView) actionBar.getCustomView().findViewById(R.id.menuItemActionBarTitle_update)).getText());
				actionBar.setDisplayShowTitleEnabled(false);
				actionBar.setHomeButtonEnabled(true);
				actionBar.setIcon(R.drawable.ico_back);

				Log.d("Test DatAAA", " "
						+ Order.orderedItems.get(position).quantity);
				Log.d("Test DatAAA", " " + tempDetailItem.price);
				returnMenuItemChoice(tempDetailItem);
				binderData.changeQuantityFromOutside(Order.orderedItems
						.get(position).quantity);
				binderData.flagEdit = true;
				binderData.notifyDataSetChanged();
			} else
			{
				// With a quantity below 1 the whole static list of ordered items is cleared, not
				// just this entry, before the item is shown.
				Order.orderedItems.clear();
				returnMenuItemChoice(tempDetailItem);
			}
		}

		else if (editable.equals("EditableForHome")) {
			// Edit from the home screen: fresh details are requested for the key, and
			// returnMenuItemChoice later merges the stored entry's selections into them.
			dmim = new DetailedMenuItemManager();
			DetailedMenuItem tempDetailItem = new DetailedMenuItem();
			SessionData.quantity = Order.orderedItems.get(position).quantity;
			dmim.getMenuItemDetails(SessionData.selectedRestaurant.key, key);
		}
		// Replaces the list returnMenuItemChoice assigned in the Editable path; the pricing below
		// reads detailItem.parameters, not this field.
		menuChoiceList = new ArrayList<Parameter>();
		// All three modes share the same steps: validate with madatoryCheck, add nothing when the
		// adapter quantity is 0, price the item, add it to SessionData.order, then leave the
		// screen. They differ in removing the stored entry, in setting
		// SessionData.order.restaurantKey and in where the user goes next.
		addtToOrder.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				if (editable.equals("EditableForHome")) {
					mandatoryFlag = madatoryCheck();
					if (mandatoryFlag == true) {

						// A quantity of 0 adds nothing and sets cnt to 0 before it is written to
						// SessionData.orderCart.
						if (binderData.quantity != 0) {
							// Sums are reset first so repeated taps do not pile up costs from
							// earlier taps.
							detailItem.subOptionalParameterPrice = 0;
							detailItem.subMandatoryParameterPrice = 0;
							for (int i = 0; i < detailItem.parameters.size(); i++) {
									detailItem.subOptionalParameterPrice = detailItem.subOptionalParameterPrice
											+ detailItem.parameters
													.get(i).selectedOptionalItemCost;

								if (Constants.debug) {
									Log.d("FINALOptionAL",
											""
													+ detailItem.parameters
															.get(i).selectedOptionalItemCost);
								}

								detailItem.subMandatoryParameterPrice = detailItem.subMandatoryParameterPrice
										+ detailItem.parameters
												.get(i).selectedMandatoryItemCost;

								if (Constants.debug)

									Log.d("FINALMandatory",
											""
													+ detailItem.parameters
															.get(i).selectedMandatoryItemCost);
							}

							if (Constants.debug)
								Log.d("FINALMODIFIERSPRICE",
										""
												+ detailItem.subOptionalParameterPrice
												+ detailItem.subMandatoryParameterPrice);
							
							// Unit price: a base price of 200 with an optional total of 30 and a
							// mandatory total of 50 gives 280; with adapter quantity 2 the
							// subtotal below is 560.
							orderPrice = (detailItem.subOptionalParameterPrice
									+ detailItem.subMandatoryParameterPrice + detailItem.price);

							Log.d("TestSubTotalModifiers", "" + orderPrice);
							
							orderItem = OrderedItem.createOrderedItem(
									detailItem, binderData.quantity,
									orderPrice,
									detailItem.subOptionalParameterPrice,
									detailItem.subMandatoryParameterPrice);

							// Must run before foodTaxName and foodTaxActName are copied below,
							// since it sets those fields; the tax it returns is the line subtotal
							// scaled by the tax amount over 100.
							float foodTax = checkFoodTax();
							// The order's restaurant key comes from selectedRestaurantFromList,
							// while SessionData.restaurantKey below is taken from
							// selectedRestaurant.
							SessionData.order.restaurantKey = SessionData.selectedRestaurantFromList.key;
							orderItem.subTotal = (binderData.quantity * orderPrice);
							orderItem.foodTax = foodTax;
							orderItem.foodTaxName = foodTaxName;
							// The city is taken on the add that starts the cart.
							SessionData.cityCount++;
							if(Order.orderedItems.size() == 0)
								Order.city = SessionData.currentCity;

							if (detailItem != null) {
								// An availableDate holding the text "null" means the item has no
								// date, so the entry is stamped with today's month and day, such
								// as "Mar 08"; otherwise it keeps the item's date string.
								if (detailItem.availableDate
										.equalsIgnoreCase("null")) {
									DateFormat currentFormatter = new SimpleDateFormat(
											"MMM dd");
									long dtMili = System.currentTimeMillis();
									Date currentDate = new Date(dtMili);
									String strCurrent = currentFormatter
											.format(currentDate);
									orderItem.itemTime = strCurrent;
								} else {
									orderItem.itemTime = detailItem.availableDate;
								}

							}
							// Without a tax name the entry's own foodTaxActName is left as it is.
							if (foodTaxActName != null)
								orderItem.foodTaxActName = foodTaxActName;
							
							orderItem.updatedFlagPastOrder = true; // marks the order item as updated
							
							if (Constants.debug) {
								Log.v("Food Taxxxxxxxxxxxx",
										" ===" + orderItem.foodTaxName);
								Log.v("Food Taxxxxxxxxxxxx",
										" ===" + orderItem.foodTax);
							}
							SessionData.restaurantKey = SessionData.selectedRestaurant.key;
							// The new entry goes in first; the stored entry is then looked up by
							// position, so that position must still name the old entry after
							// addItem.
							SessionData.order.addItem(orderItem);

							if (editable.equals("EditableForHome")) {
								Log.d("POSITIONN", "" + position);
								SessionData.order
										.removeItem(Order.orderedItems
												.get(position));
							}

							// The summary screen is told it was reached from "Home"; finish keeps
							// this screen off the back stack.
							Intent orderSummary = new Intent(
									MenuItemActivity.this,
									OrderSummaryActivity.class);
							orderSummary.putExtra("From", "Home");
							startActivity(orderSummary);
							finish();
						} else
							cnt = 0;

						SessionData.orderCart = cnt;
					} else {
						// Alert naming the first required parameter madatoryCheck found without a
						// choice; the OK handler is empty, so the dialog just closes and the user
						// stays on this screen.
						String HALLOWEEN_RED = "#FF0000";
						CustomDialogBuilder customDialogBuilder = new CustomDialogBuilder(
								Constants.currentActivity);
						customDialogBuilder
								.setTitle("ALERT!").setTitleColor(HALLOWEEN_RED)
								.setDividerColor(HALLOWEEN_RED)
								.setMessage("Please Select " + strMndatryPrmFound)
								.setPositiveButton("OK",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {

											}
										});
						customDialogBuilder.show();
					}

				}

				else if (editable.equals("Editable")) {
					// Same pricing as the home edit branch; here cityCount and the city are
					// updated before the subtotal, and the summary screen gets "MenuItem" as its
					// origin.
					mandatoryFlag = madatoryCheck();
					if (mandatoryFlag == true) {
						if (binderData.quantity != 0) {
							detailItem.subOptionalParameterPrice = 0;
							detailItem.subMandatoryParameterPrice = 0;
							for (int i = 0; i < detailItem.parameters.size(); i++) {
								detailItem.subOptionalParameterPrice = detailItem.subOptionalParameterPrice
										+ detailItem.parameters
												.get(i).selectedOptionalItemCost;

								Log.d("FINALOptionAL",
										""
												+ detailItem.parameters
														.get(i).selectedOptionalItemCost);

								detailItem.subMandatoryParameterPrice = detailItem.subMandatoryParameterPrice
										+ detailItem.parameters
												.get(i).selectedMandatoryItemCost;

								if (Constants.debug)
									Log.d("FINALMandatory",
											""
													+ detailItem.parameters
															.get(i).selectedMandatoryItemCost);

							}

							if (Constants.debug)
								Log.d("FINALMODIFIERSPRICE",
										""
												+ detailItem.subOptionalParameterPrice
												+ detailItem.subMandatoryParameterPrice);

							orderPrice = (detailItem.subOptionalParameterPrice
									+ detailItem.subMandatoryParameterPrice + detailItem.price);

							orderItem = OrderedItem.createOrderedItem(
									detailItem, binderData.quantity,
									orderPrice,
									detailItem.subOptionalParameterPrice,
									detailItem.subMandatoryParameterPrice);

							float foodTax = checkFoodTax();
							SessionData.order.restaurantKey = SessionData.selectedRestaurantFromList.key;
							SessionData.cityCount++;
							if(Order.orderedItems.size() == 0)
								Order.city = SessionData.currentCity;

							orderItem.subTotal = (binderData.quantity * orderPrice);
							orderItem.foodTax = foodTax;
							orderItem.foodTaxName = foodTaxName;
							
							orderItem.updatedFlagPastOrder = true; // marks the order item as updated
							
							if (detailItem != null) {
								if (detailItem.availableDate
										.equalsIgnoreCase("null")) {
									DateFormat currentFormatter = new SimpleDateFormat(
											"MMM dd");
									long dtMili = System.currentTimeMillis();
									Date currentDate = new Date(dtMili);
									String strCurrent = currentFormatter
											.format(currentDate);
									orderItem.itemTime = strCurrent;
								} else {
									orderItem.itemTime = detailItem.availableDate;
								}

							}
							if (foodTaxActName != null)
								orderItem.foodTaxActName = foodTaxActName;
							SessionData.restaurantKey = SessionData.selectedRestaurant.key;
							SessionData.order.addItem(orderItem);

							if (editable.equals("Editable")) {
								Log.d("POSITIONN", "" + position);
								SessionData.order
										.removeItem(Order.orderedItems
												.get(position));
							}

							Intent orderSummary = new Intent(MenuItemActivity.this,
									OrderSummaryActivity.class);
							orderSummary.putExtra("From", "MenuItem");
							startActivity(orderSummary);
							finish();
						} else
							cnt = 0;
						SessionData.orderCart = cnt;
					} else {
						String HALLOWEEN_RED = "#FF0000";
						CustomDialogBuilder customDialogBuilder = new CustomDialogBuilder(
								Constants.currentActivity);
						customDialogBuilder
								.setTitle("ALERT!").setTitleColor(HALLOWEEN_RED)
								.setDividerColor(HALLOWEEN_RED)
								.setMessage("Please Select " + strMndatryPrmFound)
								.setPositiveButton("OK",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {

											}
										});
						customDialogBuilder.show();
					}
				} else {
					// New item: unlike the edit branches it never sets
					// SessionData.order.restaurantKey, and it leaves with onBackPressed instead of
					// opening the summary.
					mandatoryFlag = madatoryCheck();
					if (mandatoryFlag == true) {

						if (binderData.quantity != 0) {
							detailItem.subOptionalParameterPrice = 0;
							detailItem.subMandatoryParameterPrice = 0;
							for (int i = 0; i < detailItem.parameters.size(); i++) {
								detailItem.subOptionalParameterPrice = detailItem.subOptionalParameterPrice
										+ detailItem.parameters
												.get(i).selectedOptionalItemCost;

								if (Constants.debug)
									Log.d("FINALOptionAL",
											""
													+ detailItem.parameters
															.get(i).selectedOptionalItemCost);

								detailItem.subMandatoryParameterPrice = detailItem.subMandatoryParameterPrice
										+ detailItem.parameters
												.get(i).selectedMandatoryItemCost;

								if (Constants.debug)
									Log.d("FINALMandatory",
											""
													+ detailItem.parameters
															.get(i).selectedMandatoryItemCost);

							}

							if (Constants.debug)
								Log.d("FINALMODIFIERSPRICE",
										""
												+ detailItem.subOptionalParameterPrice
												+ detailItem.subMandatoryParameterPrice);

							orderPrice = (detailItem.subOptionalParameterPrice
									+ detailItem.subMandatoryParameterPrice + detailItem.price);

							Log.d("TestSubTotalModifiers", "" + orderPrice);

							orderItem = OrderedItem.createOrderedItem(
									detailItem, binderData.quantity,
									orderPrice,
									detailItem.subOptionalParameterPrice,
									detailItem.subMandatoryParameterPrice);

							float foodTax = checkFoodTax();

							SessionData.cityCount++;
							if(Order.orderedItems.size() == 0)
								Order.city = SessionData.currentCity;

							orderItem.subTotal = (binderData.quantity * orderPrice);
							orderItem.foodTax = foodTax;
							orderItem.foodTaxName = foodTaxName;
							orderItem.updatedFlagPastOrder = true; // marks the order item as updated
							if (detailItem != null) {
								if (detailItem.availableDate
										.equalsIgnoreCase("null")) {
									DateFormat currentFormatter = new SimpleDateFormat(
											"MMM dd");
									long dtMili = System.currentTimeMillis();
									Date currentDate = new Date(dtMili);
									String strCurrent = currentFormatter
											.format(currentDate);
									orderItem.itemTime = strCurrent;
								} else {
									orderItem.itemTime = detailItem.availableDate;
								}

							}
							if (foodTaxActName != null)
								orderItem.foodTaxActName = foodTaxActName;
							if (Constants.debug) {
								Log.v("Food Taxxxxxxxxxxxx",
										" ===" + orderItem.foodTaxName);
								Log.v("Food Taxxxxxxxxxxxx",
										" ===" + orderItem.foodTax);

								Log.d("Test Order", orderItem.quantity + "=="
										+ orderItem.price + orderItem.item.name);
							}
							SessionData.restaurantKey = SessionData.selectedRestaurant.key;
							SessionData.order.addItem(orderItem);

							if (editable.equals("Editable")) {
								Log.d("POSITIONN", "" + position);
								SessionData.order
										.removeItem(Order.orderedItems
												.get(position));
							}

							// Returns to the previous screen once the item has been added.
							onBackPressed();
						} else
							cnt = 0;

						SessionData.orderCart = cnt;
					} else {
						String HALLOWEEN_RED = "#FF0000";
						CustomDialogBuilder customDialogBuilder = new CustomDialogBuilder(
								Constants.currentActivity);
						customDialogBuilder
								.setTitle("ALERT!").setTitleColor(HALLOWEEN_RED)
								.setDividerColor(HALLOWEEN_RED)
								.setMessage("Please Select " + strMndatryPrmFound)
								.setPositiveButton("OK",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {

											}
										});
						customDialogBuilder.show();
					}
				}

			}
		});
	}

	/**
	 * Walks the parameters and returns false at the first one that needs a choice but has none,
	 * recording its name in strMndatryPrmFound. A type 2 parameter, or a type 3 one with nonzero
	 * max_allowed_values, counts as unchosen when selectedValue is null or the placeholder
	 * "mandatory" in any case. Example: type 2 "Size" set to "Large" passes, then type 3
	 * "Toppings" with max 2 and no selection stops the walk with false.
	 */
	public boolean madatoryCheck() {
		if (detailItem.parameters != null) {
			for (int i = 0; i < detailItem.parameters.size(); i++) {
				if (detailItem.parameters.get(i).type == 2) {
					if (detailItem.parameters.get(i).flag
							.equalsIgnoreCase("optional")) {
						mandatoryFlag = false;

					} else {
						if (detailItem.parameters.get(i).selectedValue == null) {
							strMndatryPrmFound = detailItem.parameters
									.get(i).name;
							mandatoryFlag = false;
							break;

						} else if (detailItem.parameters.get(i).selectedValue
								.equalsIgnoreCase("mandatory")) {
							mandatoryFlag = false;
							strMndatryPrmFound = detailItem.parameters
									.get(i).name;
							mandatoryFlag = false;
							break;
						} else {
							mandatoryFlag = true;
						}
					}
				}
				// The else below pairs with this type 3 test, so every parameter that is not type
				// 3, including a type 2 one just checked, sets the flag back to true; only a break
				// keeps false.
				if (detailItem.parameters.get(i).type == 3) {
					// A type 3 parameter with max_allowed_values 0 leaves the flag as the previous
					// parameter set it.
					if (detailItem.parameters.get(i).max_allowed_values != 0)

					{
						if (detailItem.parameters.get(i).selectedValue == null) {
							strMndatryPrmFound = detailItem.parameters
									.get(i).name;
							mandatoryFlag = false;
							break;
						} else if (detailItem.parameters.get(i).selectedValue
								.equalsIgnoreCase("mandatory")) {
							mandatoryFlag = false;
							strMndatryPrmFound = detailItem.parameters
									.get(i).name;
							mandatoryFlag = false;
							break;
						} else {
							mandatoryFlag = true;
						}
					}
				}

				else {
					mandatoryFlag = true;
				}

			}
		}
		return mandatoryFlag;
	}

	// This method will update the global quantity field
	public void updateQuantity(int quantity)
	{
		this.quantity = quantity;
	}
	
	// this method will reset the quantity of the menu item
	
	public void changeQuantityFromOutside(int quant)
	{
		quantity = quant;
		Log.d("InsideChangeQuantity", "" + quantity);
	};

	/**
	 * Runs after onCreate and again each time the activity becomes visible after being stopped, so
	 * the button label is rebuilt from the current selections. A unit total of 280 with
	 * SessionData.quantity 2 shows "Add To Order(560.00)"; a total of 0 leaves the label
	 * unchanged.
	 */
	@Override
	protected void onStart() {
		super.onStart();

		menuItemMandatoryL = 0;
		menuItemOptionalL = 0;
		ImageFlag = false;
		Constants.currentActivity = this;

		menuItemChoiceList = (ListView) findViewById(R.id.restaurantMenuChoiceList);
		ListScroll.getListViewSize(menuItemChoiceList);
		if (binderData != null)
			binderData.notifyDataSetChanged();

		float total = updateTotalWithoutQuan();

		float finalTotal = total * SessionData.quantity;
		if (finalTotal != 0.0)
			addtToOrder.setText("Add To Order("
					+ String.format("%.2f", finalTotal) + ")");

	}

	// This method will calculate total price without quantity
	public float updateTotalWithoutQuan() {
		float total;
		float subMandatoryParameterPrice;
		float subOptionalParameterPrice;

		subMandatoryParameterPrice = 0.0f;
		subOptionalParameterPrice = 0.0f;
		// Base price plus every parameter's selected optional and mandatory cost, for one unit:
		// 200 + 30 + 50 = 280. A null parameter list leaves just the base price.
		total = detailItem.price;
		if (detailItem != null) {
			if (detailItem.parameters != null) {
				for (int i = 0; i < detailItem.parameters.size(); i++) {
					subOptionalParameterPrice += detailItem.parameters
							.get(i).selectedOptionalItemCost;

					if (Constants.debug)
						Log.d("FINALOptionAL",
								""
										+ detailItem.parameters
												.get(i).selectedOptionalItemCost);
					subMandatoryParameterPrice += detailItem.parameters
							.get(i).selectedMandatoryItemCost;

					if (Constants.debug)
						Log.d("FINALMandatory",
								""
										+ detailItem.parameters
												.get(i).selectedMandatoryItemCost);
				}
			}

			total = total + subOptionalParameterPrice
					+ subMandatoryParameterPrice;
		}
		return total;
	}

	// this method will update the total including quantity

	public float updateTotal(int quantityL) {

		// Starts from menuPriceItem rather than detailItem.price and multiplies only the mandatory
		// sum by quantityL: base 200, optional 30, mandatory 50 and quantityL 2 give 200 + 30 +
		// 100 = 330. Without detailItem it returns 0.
		float total = 0;

		menuItemMandatoryL = 0;
		menuItemOptionalL = 0;

		total = 0;
		if (detailItem != null)
			total = menuPriceItem;
		float subMandatoryParameterPrice = 0, subOptionalParameterPrice = 0;
		if (Constants.debug)
			Log.d(" TotaliSSSSSSSSSSSSSSSS", ""
					+ (total)+subOptionalParameterPrice +quantityL * subMandatoryParameterPrice);
		if (detailItem != null) {

			if (detailItem.parameters != null) {
				for (int i = 0; i < detailItem.parameters
						.size(); i++) {
					subOptionalParameterPrice += detailItem.parameters
							.get(i).selectedOptionalItemCost;

					if (Constants.debug)
						Log.d("FINALOptionAL",
								""
										+ detailItem.parameters
												.get(i).selectedOptionalItemCost);
					subMandatoryParameterPrice += detailItem.parameters
							.get(i).selectedMandatoryItemCost;

					if (Constants.debug)
						Log.d("FINALMandatory",
								""
										+ detailItem.parameters
												.get(i).selectedMandatoryItemCost);
				}
			}
			if (binderData != null)
				total = total + subOptionalParameterPrice
						+quantityL * subMandatoryParameterPrice;
			else
				total = total + subOptionalParameterPrice
						+quantityL * subMandatoryParameterPrice;
		}

		return total;
	}

	/**
	 * Makes detailedItem the screen's item and fills name, price, description, a fresh list
	 * adapter and the availability text from it. In "EditableForHome" mode it first copies the
	 * stored entry's selections onto the fresh parameters; every other mode shows the item as
	 * given.
	 */
	public void returnMenuItemChoice(DetailedMenuItem detailedItem) {
		if (editable.equals("EditableForHome")) {

			detailItem = detailedItem;
			menuItemName = detailedItem.name;
			menuChoiceList = detailedItem.parameters;
			menuName = detailItem.name;
			menuPriceItem = detailItem.price;
			txtMenuItemName.setText(menuName);
			int cnt = 0, k, valueIndex;

			// For each fresh parameter of type 3 or 2, every value is compared, ignoring case,
			// with every value of every stored parameter, not only the one at the same position.
			// Each match marks the value selected and copies the stored parameter's reorder value,
			// the stored value object and its price onto the fresh parameter.
			for (int i = 0; i < detailItem.parameters.size(); i++) {
				if (detailItem.parameters.get(i).type == 3) {
					for (int j = 0; j < Order.orderedItems.get(position).item.parameters
							.size(); j++) {
						for (valueIndex = 0; valueIndex < detailItem.parameters
								.get(i).values.size(); valueIndex++) {
							for (k = 0; k < Order.orderedItems.get(position).item.parameters
									.get(j).values.size(); k++) {
								if (detailItem.parameters
										.get(i).values
										.get(valueIndex).value
										.equalsIgnoreCase(Order.orderedItems
												.get(position).item.parameters
												.get(j).values
												.get(k).value)

								) {
									// cnt counts matches across both types and only feeds the
									// "MATCHED" toast.
									cnt++;
									detailItem.parameters
											.get(i).correctPosition = valueIndex;
									detailItem.parameters
											.get(i).modifierReOrderValue =
											Order.orderedItems
													.get(position).item.parameters
													.get(j).modifierReOrderValue;

									detailItem.parameters
											.get(i).selectedParameterValue =
											Order.orderedItems
													.get(position).item.parameters
													.get(j).values
													.get(k);
									detailItem.parameters
											.get(i).values
											.get(valueIndex).selected =
											true;
									// The parameter keeps only the last matched price.
									detailItem.parameters
											.get(i).selectedOptionalItemCost =
											Order.orderedItems
													.get(position).item.parameters
													.get(j).values.get(
													k).price;
								}
							}
						}
					}
				}

				// Type 2 matches set selectedMandatoryItemCost, and a toast shows the running
				// match count for each one.
				if (detailItem.parameters.get(i).type == 2) {

					for (int j = 0; j < Order.orderedItems.get(position).item.parameters
							.size(); j++) {
						for (valueIndex = 0; valueIndex < detailItem.parameters
								.get(i).values.size(); valueIndex++) {
							for (k = 0; k < Order.orderedItems.get(position).item.parameters
									.get(j).values.size(); k++) {
								if (detailItem.parameters
										.get(i).values
										.get(valueIndex).value
										.equalsIgnoreCase(Order.orderedItems
												.get(position).item.parameters
												.get(j).values
												.get(k).value)) {
									cnt++;
									Toast.makeText(
											getApplicationContext(),
											new StringBuilder(
													"MATCHED")
													.append(cnt)
													.toString(),
											Toast.LENGTH_SHORT)
											.show();
									detailItem.parameters
											.get(i).correctPosition = valueIndex;

									detailItem.parameters
											.get(i).modifierReOrderValue =
											Order.orderedItems
													.get(position).item.parameters
													.get(j).modifierReOrderValue;

									detailItem.parameters
											.get(i).selectedParameterValue =
											Order.orderedItems
													.get(position).item.parameters
													.get(j).values
													.get(k);
									detailItem.parameters
											.get(i).values
											.get(valueIndex).selected =
											true;
									detailItem.parameters
											.get(i).selectedMandatoryItemCost =
											Order.orderedItems
													.get(position).item.parameters
													.get(j).values.get(
													k).price;
								}
							}
						}
					}
				}

			}

			// Copies each stored parameter's real selection text, key and a changed mark onto the
			// fresh parameter one place further on, at k3 + 1, so the fresh list needs more
			// entries than the stored one or get throws. Values equal to "Manadatory", "Optional"
			// or "Flag", ignoring case and outer spaces, are treated as placeholders and not
			// copied.
			for (int k3 = 0; k3 < Order.orderedItems.get(position).item.parameters
					.size(); k3++) {
				if (Order.orderedItems.get(position).item.parameters != null &&
						Order.orderedItems.get(position).item.parameters.size() > 0) {
					if (Constants.debug)
						Log.d("Key<<<<<<<<<<<<<<<<NMSelecte",
								new StringBuilder()
										.append(Order.orderedItems
												.get(position).item.parameters
												.get(k3).selectedValue)
										.toString());

					if (Order.orderedItems
							.get(position).item.parameters
							.get(k3).selectedValue != null && !Order.orderedItems
							.get(position).item.parameters
							.get(k3).selectedValue.trim()
							.equalsIgnoreCase("Manadatory")
							&& !Order.orderedItems
							.get(position).item.parameters
							.get(k3).selectedValue.trim()
							.equalsIgnoreCase("Optional")
							&& !Order.orderedItems
							.get(position).item.parameters
							.get(k3).selectedValue.trim()
							.equalsIgnoreCase("Flag")) {
						Log.d("Valuessss",
								Order.orderedItems
										.get(position).item.parameters
										.get(k3).selectedValue);
						detailedItem.parameters
								.get(k3 + 1).flag =
								Order.orderedItems
										.get(position).item.parameters
										.get(k3).selectedValue;
						detailedItem.parameters
								.get(k3 + 1).key =
								Order.orderedItems
										.get(position).item.parameters
										.get(k3).key;
						detailedItem.parameters
								.get(k3 + 1).flagChange =
								true;
						detailedItem.parameters
								.get(k3 + 1).selectedValue =
								Order.orderedItems
										.get(position).item.parameters
										.get(k3).selectedValue;

					}
				}

			}

			// Only a real date reaches DateChecker, which may move SessionData.available_date to
			// the later of it and the date already stored.
			if (detailItem.availableDate != null) {
				if (!(detailItem.availableDate).equals("null"))
					DateChecker(detailItem.availableDate);
			}
			Log.d("Final Dates after Comparing", ""
					+ SessionData.available_date);

			// A zero price shows nothing; 200 shows as "Rs.200.00".
			if (menuPriceItem != 0.0)
				txtMenuItemPrice.setText("Rs."
						+ String.format("%.2f", menuPriceItem));
			else
				txtMenuItemPrice.setText("");
			// A null description, or the text "null" after trimming, shows as empty.
			if (detailedItem.longDescription != null) {
				if (detailedItem.longDescription.trim().equals("null"))
					txtMenuItemLongDescription.setText("");
				else
					txtMenuItemLongDescription
							.setText(detailedItem.longDescription);
			} else
				txtMenuItemLongDescription.setText("");
			for (int i = 0; i < detailItem.parameters
					.size(); i++) {
				if (detailItem.parameters
						.get(i).selectedValue != null)
					Log.d("Parameters",
							detailItem.parameters
									.get(i).selectedValue);
			}
			// The adapter works on detailItem.parameters, the same list onActivityResult later
			// updates, and is given the stored entry's quantity.
			binderData = new CustomizedListAdapter_menuItemChoice(
					this, detailItem.parameters);
			menuItemChoiceList = (ListView) findViewById(R.id.restaurantMenuChoiceList);
			menuItemChoiceList.setItemsCanFocus(true);
			menuItemChoiceList.setAdapter(binderData);
			binderData.changeQuantityFromOutside(Order.orderedItems.get(position).quantity);
			ListScroll.getListViewSize(menuItemChoiceList);

			// The label shows the unit total only, without the quantity.
			addtToOrder
					.setText("Add To Order ("
							+ String.format(
							"%.2f",
							updateTotalWithoutQuan())
							+ ")");
			menuItemChoiceList
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(
								AdapterView<?> parent,
								View view,
								final int position,
								long id) {
							// Row 0 opens no editor and only drops the selection; any other row
							// opens the editor for the parameter at that position.
							if (position == 0) {
								menuItemChoiceList
										.setSelected(false);

							} else {
								menuItemEdit(position);
							}
						}
					});
		}

		else {
			// "Editable" and "NewItem" modes show the item exactly as passed in, with no merging
			// of stored selections.
			detailItem = detailedItem;
			menuItemName = detailedItem.name;
			menuChoiceList = detailedItem.parameters;
			menuName = detailItem.name;
			menuPriceItem = detailItem.price;
			txtMenuItemName.setText(menuName);

			if (detailItem.availableDate != null) {
				if (!(detailItem.availableDate).equals("null"))
					DateChecker(detailItem.availableDate);
			}
			Log.d("Final Dates after Comparing", ""
					+ SessionData.available_date);

			if (menuPriceItem != 0.0)
				txtMenuItemPrice.setText("Rs."
						+ String.format("%.2f", menuPriceItem));
			else
				txtMenuItemPrice.setText("");
			if (detailedItem.longDescription != null) {
				if (detailedItem.longDescription.trim().equals("null"))
					txtMenuItemLongDescription.setText("");
				else
					txtMenuItemLongDescription
							.setText(detailedItem.longDescription);
			} else
				txtMenuItemLongDescription.setText("");
			for (int i = 0; i < detailItem.parameters
					.size(); i++) {
				if (detailItem.parameters
						.get(i).selectedValue != null)
					Log.d("Parameters",
							detailItem.parameters
									.get(i).selectedValue);
			}
			binderData = new CustomizedListAdapter_menuItemChoice(
					this, detailItem.parameters);
			menuItemChoiceList = (ListView) findViewById(R.id.restaurantMenuChoiceList);
			menuItemChoiceList.setItemsCanFocus(true);
			menuItemChoiceList.setAdapter(binderData);
			ListScroll.getListViewSize(menuItemChoiceList);

			menuItemChoiceList
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(
								AdapterView<?> parent,
								View view,
								final int position,
								long id) {
							// Row 0 is cleared of selection and activation and the list is moved
							// to it.
							if (position == 0) {
								menuItemChoiceList
										.setSelected(false);
								menuItemChoiceList
										.setActivated(false);
								menuItemChoiceList
										.setSelection(position);

							} else {
								menuItemEdit(position);
							}
						}
					});
		}
		// detailItem was set to detailedItem above, so both names refer to the same object here.
		// The first matching case wins: online payment with a time window and a stored date,
		// payment with a time window, payment with a date, a time window alone, neither time nor
		// date, and finally a date without a time window. An empty startTime sets no text in the
		// time window cases.
		if (detailedItem.isOnlinePaymentRequired
				&& detailedItem.availableTime != null
				&& SessionData.available_date != null) {

			if (detailedItem.availableTime.startTime
					.length() > 0) {
				Date dstart;
				try {
					// A start or end time that fails to parse leaves the label unchanged.
					dstart = existformatterTime
							.parse(detailItem.availableTime.startTime);
					Date dEnd = existformatterTime
							.parse(detailItem.availableTime.endTime);
					long dtMili = System.currentTimeMillis();
					Date currentDate1 = new Date(dtMili);
					txtMenuItemText
							.setText("Item requires online payment"
									+ "\n"
									+ "Item available on date "
									+ SessionData.available_date
									.toLowerCase()
									+ " time "
									+ formatterTime
									.format(dstart)
									+ " to "
									+ formatterTime
									.format(dEnd)
							);
				} catch (ParseException e) {
					e.printStackTrace();
				}

			}
		} else if (detailedItem.isOnlinePaymentRequired
				&& detailedItem.availableTime != null) {
			if (detailedItem.availableTime.startTime
					.length() > 0) {
				Date dstart;
				try {
					dstart = existformatterTime
							.parse(detailItem.availableTime.startTime);

					Date dEnd = existformatterTime
							.parse(detailItem.availableTime.endTime);

					txtMenuItemText
							.setText("Item requires online payment"
									+ "\n"
									+ "Item available for time "
									+ formatterTime
									.format(dstart)
									+ " to "
									+ formatterTime
									.format(dEnd));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		} else if (detailedItem.isOnlinePaymentRequired
				&& SessionData.available_date != null) {
			// A payment item with an empty stored date leaves the label unchanged.
			if (SessionData.available_date
					.length() > 0)

				txtMenuItemText
						.setText("Item requires online payment"
								+ "\n"
								+ "Item available on date "
								+ SessionData.available_date
								.toLowerCase());
		}
		// ServiceTimes Checking
		else if (detailedItem.availableTime != null) {
			if (detailedItem.availableTime.startTime.length() > 0) {
				Date dstart;
				try {
					long dtMili = System.currentTimeMillis();
					Date currentDate = new Date(dtMili);
					String current = formatterCurrentDate
							.format(currentDate);

					// With no item dated yet, the item is for today.
					Date selected = formatterCurrentDate
							.parse(SessionData.available_date != null ? SessionData.available_date : current);
					Date currentD = formatterCurrentDate
							.parse(current);

					dstart = existformatterTime
							.parse(detailItem.availableTime.startTime);

					Date dEnd = existformatterTime
							.parse(detailItem.availableTime.endTime);
					// A stored date after today by month and day, such as "Mar 10" against "Mar
					// 08", gives the dated form; today or earlier shows only the time window.
					if (selected.after(currentD)) {
						txtMenuItemText
								.setText("Item available on date "
										+ SessionData.available_date
										+ " time "
										+ formatterTime
										.format(dstart)
										+ " to "
										+ formatterTime
										.format(dEnd)
										+ "");

					} else {
						txtMenuItemText
								.setText("Available for  "
										+ formatterTime
										.format(dstart)
										+ " to "
										+ formatterTime
										.format(dEnd));
					}

				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		} else if (SessionData.available_date == null
				&& detailedItem.availableTime == null) {
			if (detailedItem.availableTime != null) {
				Date dstart;
				try {
					dstart = existformatterTime
							.parse(detailItem.availableTime.startTime);

					Date dEnd = existformatterTime
							.parse(detailItem.availableTime.endTime);

					txtMenuItemText
							.setText("Item available for time "
									+ formatterTime
									.format(dstart)
									+ " to "
									+ formatterTime
									.format(dEnd));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			} else if (detailedItem.isOnlinePaymentRequired) {
				// With neither a time window nor a stored date, a payment item shows just the
				// payment notice.
				txtMenuItemText
						.setText("Item requires online payment");
			}
		} else {
			// Date times
			long dtMili = System.currentTimeMillis();
			// Reached only with a stored date and no time window, since a non-null availableTime
			// is caught by an earlier case; a future date shows "Item available on date ..." and
			// today or earlier clears the label.
			Date currentDate = new Date(dtMili);
			String current1 = formatterCurrentDate
					.format(currentDate);

			Date selected;
			try {
				selected = formatterCurrentDate
						.parse(SessionData.available_date);

				Date currentD = formatterCurrentDate
						.parse(current1);
				if (selected.after(currentD)) {
					if (SessionData.available_date != null
							&& detailedItem.availableTime != null) {
						Date dstart = existformatterTime
								.parse(detailItem.availableTime.startTime);
						Date dEnd = existformatterTime
								.parse(detailItem.availableTime.endTime);

						txtMenuItemText
								.setText("Item available on date "
										+ SessionData.available_date
										+ "Available for  "
										+ formatterTime
										.format(dstart)
										+ " to "
										+ formatterTime
										.format(dEnd));
					} else if (SessionData.available_date != null) {
						txtMenuItemText
								.setText("Item available on date "
										+ SessionData.available_date);
					} else if (detailedItem.availableTime != null) {
						Date dstart = existformatterTime
								.parse(detailItem.availableTime.startTime);

						Date dEnd = existformatterTime
								.parse(detailItem.availableTime.endTime);

						txtMenuItemText
								.setText("Available for  "
										+ formatterTime
										.format(dstart)
										+ " to "
										+ formatterTime
										.format(dEnd));
					}
				} else
					txtMenuItemText.setText("");

			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Opens the editor that matches the type of the parameter at position, storing position in the
	 * static index first and passing the current selection or a placeholder as "OptionSelected";
	 * onActivityResult handles the reply. Position 0 instead adjusts the quantity controls, and a
	 * parameter of any other type opens nothing.
	 */
	public void menuItemEdit(int position) {

		if (position == 0) {
			TextView tview = (TextView) Constants.currentActivity
					.findViewById(R.id.tv_menu_Quantity);

			plusView = findViewById(R.id.imageViewPlus);
			minusView = findViewById(R.id.imageViewMinus);

			arrowView = findViewById(R.id.imageViewArrow);
			quantityView = findViewById(R.id.tv_menu_Quantity);
			// Visibility is set to VISIBLE and then GONE, so the arrow ends up hidden; plus is
			// shown and minus hidden.
			arrowView.setVisibility(View.VISIBLE);
			arrowView.setVisibility(View.GONE);
			plusView.setVisibility(View.VISIBLE);
			minusView.setVisibility(View.GONE);
		} else {

			if (detailItem.parameters.get(position).type == 1) {

				index = position;
				detailItem.parameters.get(position);
				Intent specialReq = new Intent(
						MenuItemActivity.this,
						SpecialRequestActivity.class);

				// A flag of "comment" means no earlier text, so the editor starts empty with its hint.
				// Otherwise the stored text is passed in.
				if (detailItem.parameters
						.get(position).flag
						.equalsIgnoreCase("comment"))
					specialReq.putExtra("SpecialReq", "comment");
				else
					specialReq.putExtra(
							"SpecialReq",
							detailItem.parameters
									.get(position).flag);

				startActivityForResult(specialReq,
						REQ_Code_SimpleText);

			} else if (detailItem.parameters
					.get(position).type == 2) {

				detailItem.parameters.get(position);
				index = position;
				Intent editMoption = new Intent(
						MenuItemActivity.this,
						CustomizedMenuItemActivityBoth.class);

				// A type 2 editor gets the stored selection, or the "Mandatory" placeholder when
				// there is none, which madatoryCheck also treats as unchosen.
				if (detailItem.parameters
						.get(position).selectedValue != null) {
					if (detailItem.parameters
							.get(position).selectedValue
							.equalsIgnoreCase("Mandatory"))

						editMoption.putExtra(
								"OptionSelected", "Mandatory");

					else
						editMoption.putExtra(
								"OptionSelected",
								detailItem.parameters
										.get(position).selectedValue);
				} else
					editMoption.putExtra("OptionSelected",
							"Mandatory");

				startActivityForResult(editMoption, REQ_Code);
			} else if (detailItem.parameters
					.get(position).type == 3) {
				// With nonzero max_allowed_values a type 3 parameter opens
				// CustomizedMenuItemActivityMinOption, with 0 it opens
				// CustomizedMenuItemActivityBoth; both reply under REQ_Code_Optional and use
				// "optional" as the placeholder.
				if (detailItem.parameters
						.get(position).max_allowed_values != 0)
				{
					detailItem.parameters.get(position);
					index = position;
					Intent editMoption = new Intent(
							MenuItemActivity.this,
							CustomizedMenuItemActivityMinOption.class);

					if (detailItem.parameters
							.get(position).selectedValue != null) {
						if (detailItem.parameters
								.get(position).selectedValue
								.equalsIgnoreCase("optional"))

							editMoption.putExtra(
									"OptionSelected",
									"optional");

						else
							editMoption.putExtra(
									"OptionSelected",
									detailItem.parameters
											.get(position).selectedValue);

					} else
						editMoption.putExtra(
								"OptionSelected",
								"optional");

					startActivityForResult(editMoption,
							REQ_Code_Optional);
				}

				else {
					detailItem.parameters.get(position);
					index = position;
					Intent editMoption = new Intent(
							MenuItemActivity.this,
							CustomizedMenuItemActivityBoth.class);

					if (detailItem.parameters
							.get(position).selectedValue != null) {
						if (detailItem.parameters
								.get(position).selectedValue
								.equalsIgnoreCase("optional"))

							editMoption.putExtra(
									"OptionSelected",
									"optional");

						else
							editMoption.putExtra(
									"OptionSelected",
									detailItem.parameters
											.get(position).selectedValue);

					} else
						editMoption.putExtra(
								"OptionSelected",
								"optional");

					startActivityForResult(editMoption,
							REQ_Code_Optional);

				}
			}

		}
	}

	/**
	 * Looks up the views, applies the fonts, installs the custom action bar and starts the image
	 * download; it reads key, so onCreate calls it only after the "Key" extra is read.
	 */
	public void Initiallization() {
		txtMenuItemName = (TextView) findViewById(R.id.MenuItemName); // Initialize
																		// Menu
																		// item
		// name
		Fonts.setFontTextView(txtMenuItemName);
		txtMenuItemPrice = (TextView) findViewById(R.id.MenuItemPricebig);
		Fonts.setFontTextView(txtMenuItemPrice);

		txtMenuItemText = (TextView) findViewById(R.id.tv_menuItemText);
		Fonts.setFontTextViewNormal(txtMenuItemText);

		addtToOrder = (Button) findViewById(R.id.btn_addtoOrde);
		Fonts.setFontButton(addtToOrder);
		imgview = findViewById(R.id.iv_MenuItemimage);
		imgview.setOnClickListener(this);

		txtMenuItemLongDescription = (TextView) findViewById(R.id.MenuItemShortDescription);
		txtMenuItemLongDescription.setText("");
		Fonts.setFontTextViewNormal(txtMenuItemLongDescription);

		actionBarTitle = (TextView) findViewById(R.id.menuItemActionBarTitle);
		actionBar = this.getActionBar(); // Method used to get the actionBar
		actionBar.setCustomView(R.layout.menuitem_actionbar);
		actionBar.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#F7F5F2")));
		// The action bar title is copied from the custom layout's title view, while the built-in
		// title is hidden.
		actionBar.setTitle(((TextView) actionBar.getCustomView().findViewById(R.id.menuItemActionBarTitle)).getText());
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setIcon(R.drawable.ico_back);
		actionBar.setDisplayShowCustomEnabled(true);

		// The URL is the image base from ServerURLs plus "/" and the key, so key 42 gives the base
		// followed by "/42".
		new DisplayImageFromURL(
				((ImageView) findViewById(R.id.iv_MenuItemimage)))
				.execute(ServerURLs.getInstance().getMenuItemImageURL()
						+ "/" + key);
	}

	/**
	 * Any options item, including the home icon enabled in Initiallization, behaves like Back.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {

		onBackPressed();
		return true;
	}

	/**
	 * Downloads one bitmap from the first URL argument on a background thread and shows it on the
	 * UI thread.
	 */
	private class DisplayImageFromURL extends
			AsyncTask<String, Void, Bitmap> {
		ImageView bmImage;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		public DisplayImageFromURL(ImageView bmImage) {
			this.bmImage = bmImage;

		}

		/**
		 * Any failure, from a bad URL to a network error, is logged and yields null, as does data
		 * BitmapFactory cannot decode; onPostExecute treats null as no image.
		 */
		protected Bitmap doInBackground(String... urls) {
			String urldisplay = urls[0];
			Bitmap bitmap = null;
			try {
				Log.d("URL Desplay==>", urldisplay);
				InputStream in = new URL(urldisplay)
						.openStream();
				bitmap = BitmapFactory.decodeStream(in);
			} catch (Exception e) {
				Log.e("Error", ""+e.getMessage());
				e.printStackTrace();

			}
			return bitmap;
		}

		protected void onPostExecute(Bitmap result)

		{
			Log.d("TestImageResult", "" + result);
			// A downloaded image is also kept in menuItemImage and SessionData.bitmapImage.
			if (result != null) {
				bmImage.setImageBitmap(result);
				menuItemImage = result;
				SessionData.bitmapImage = result;
			} else {

				// Without an image the image view is hidden and the name label gets new
				// wrap-content layout params with margins of 10 left and 40 top, replacing its
				// earlier params entirely.
				imgview.setVisibility(View.GONE);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(10, 40, 0, 0);
				txtMenuItemName.setLayoutParams(params);
			}
		}
	}

	/**
	 * Only the item image is handled: it opens MenuDetailImageActivity, adding the item name as
	 * "Name" once it is known.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_MenuItemimage:

			Bundle args = new Bundle();
			Intent myIntent = new Intent(MenuItemActivity.this,
					MenuDetailImageActivity.class);
			if (menuItemName != null)
				myIntent.putExtra("Name", menuItemName);
			startActivity(myIntent);
			break;

		default:
			break;
		}
	}

	/**
	 * Merges the item's "MMM dd" date into SessionData.available_date. A date equal to today sets
	 * today; otherwise the later of the stored date and the item date is kept, or the item date
	 * when none is stored. Example: stored "Mar 05", item "Mar 09", today "Mar 01" gives "Mar 09".
	 * Comparisons use month and day only.
	 */
	public void DateChecker(String dateValue) {

		// Date Checking
		SimpleDateFormat formatter = new SimpleDateFormat("MMM dd");
		Date date = null;
		try {
			date = formatter.parse(dateValue);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		String itemDate = formatter.format(date);

		Calendar cal = Calendar.getInstance();

		/*******Current Date is in this Variable******/
		String dateSys = formatter.format(cal.getTime());

		if (dateSys.equalsIgnoreCase(itemDate)) {
			// Today's date overwrites the stored value before the comparison, so both parsed dates
			// are equal and today is kept, even if a later date was stored before.
			SessionData.available_date = dateSys;
			if (SessionData.available_date != null) {
				Date d1 = null;
				Date d2 = null;

				try {
					d1 = formatter
							.parse(SessionData.available_date);
					d2 = formatter.parse(dateSys);
				} catch (ParseException e) {
					e.printStackTrace();
				}

				if (d1.after(d2))
					SessionData.available_date = formatter
							.format(d1);
				else
					SessionData.available_date = formatter
							.format(d2);
			}
		} else {
			if (SessionData.available_date != null) {
				Date d1 = null;
				Date d2 = null;

				try {
					d1 = formatter
							.parse(SessionData.available_date);
					d2 = formatter.parse(itemDate);
				} catch (ParseException e) {
					e.printStackTrace();
				}

				if (d1.after(d2))
				{
					SessionData.available_date = formatter
							.format(d1);
					Log.d("COMPARING D1 is Bigger", ""+SessionData.available_date);
				}
				else
				{
					SessionData.available_date = formatter.format(d2);
					Log.d("COMPARING D2 is Bigger", ""+SessionData.available_date);
				}

			}
			else
				SessionData.available_date = itemDate;
			Log.d("FormatedDateSystemorks:)", "" + dateSys);

		}
	}

	/**
	 * Returns the tax on the whole line: (base + optional + mandatory) times binderData.quantity,
	 * scaled by the tax amount over 100. It also sets orderPrice, foodTaxName and foodTaxActName,
	 * which the add button copies next. Without a foodTax it returns 0 and leaves those fields as
	 * they were.
	 */
	public float checkFoodTax() {

		float foodTax = 0.0f;
		if (detailItem.foodTax != null) {
			orderPrice = (detailItem.subOptionalParameterPrice
					+ detailItem.subMandatoryParameterPrice + detailItem.price);

			float orderValue = (orderPrice * binderData.quantity);

			if (detailItem.foodTax.name != null)
				foodTaxActName = detailItem.foodTax.name;
			foodTaxName = detailItem.foodTax.amount;

			foodTax = orderValue
					* (detailItem.foodTax.amount / 100);

		}
		return foodTax;
	}

	/**
	 * Writes a chooser's reply onto the parameter at index, then refreshes the adapter. OK replies
	 * to REQ_Code and REQ_Code_Optional supply the price, REQ_Code_SimpleText relies on
	 * spclComment, and any other case, including a cancelled chooser, rebuilds the selection from
	 * the values' selected flags.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		final String LIST_DIVIDER = "$";
		float subMadatoryPrice = 0;
		menuItemMandatoryL = 0;
		menuItemOptionalL = 0;
		final String LIST_DIVIDER_A = ",";

		if ((requestCode == REQ_Code) && (resultCode == RESULT_OK))

		{
			// Only a type 2 parameter at index is updated; for any other type the reply is
			// ignored.
			if (detailItem.parameters.get(index).type == 2) {
				ImageFlag = true;
				Bundle extras = data.getExtras();
				submenuMandatoryPrice = extras
						.getFloat("MenuMandatoryPrice");
				// The sums run before this parameter's new price is stored, so they still include
				// its previous cost; menuItemMandatoryL collects the optional costs and
				// menuItemOptionalL the mandatory ones.
				for (int i = 0; i < detailItem.parameters.size(); i++) {

					menuItemMandatoryL += detailItem.parameters
							.get(i).selectedOptionalItemCost;

					if (Constants.debug)
						Log.d("FINALOptionAL",
								""
										+ detailItem.parameters
												.get(i).selectedOptionalItemCost);
					menuItemOptionalL += detailItem.parameters
							.get(i).selectedMandatoryItemCost;

					if (Constants.debug)
						Log.d("FINALMandatory",
								""
										+ detailItem.parameters
												.get(i).selectedMandatoryItemCost);

				}

				detailItem.parameters.get(index).selectedMandatoryItemCost =
						submenuMandatoryPrice;
				// The row's label is the value text of selectedParameterValue, which must already
				// be set at this point.
				binderData.setItemFlag(index,
						detailItem.parameters
								.get(index).selectedParameterValue.value,
						true);
				binderData.notifyDataSetChanged();

			}

		} else if ((requestCode == REQ_Code_SimpleText)
				&& (resultCode == RESULT_OK)) {
			if (detailItem.parameters.get(index).type == 1) {
				if (spclComment != null) {
					// Each value overwrites both strings, so the last value's key ends up in the
					// reorder text: key 7 with the comment "no onion" gives "_splchar_7_splchar_no
					// onion". With no values, neither string is set.
					for (int i = 0; i < detailItem.parameters
							.get(index).values.size(); i++) {
						detailItem.spclRequestModifier =
								"Special Request: " + spclComment;
						detailItem.spclRequestReorder =
								"_splchar_"
										+ detailItem.parameters
										.get(index).values
										.get(i).key
										+ "_splchar_" + spclComment;
						if (Constants.debug)
							Log.d("test SpclRequest",
									detailItem.parameters
											.get(index).values
											.get(i).value);

					}
					binderData.setItemFlag(index, spclComment, true);
					binderData.notifyDataSetChanged();
				}
			}
		} else if ((requestCode == REQ_Code_Optional)
				&& (resultCode == RESULT_OK)) {

			if (detailItem.parameters.get(index).type == 3) {
				Bundle extras = data.getExtras();
				submenuOptionalPrice = extras
						.getFloat("MenuOptionalPrice");
				// Here the new price is stored before the sums run, unlike in the type 2 branch.
				detailItem.parameters.get(index).selectedOptionalItemCost =
						submenuOptionalPrice;
				strSelectedValuesOptional = extras
						.getString("SelectedValues");

				for (int i = 0; i < detailItem.parameters.size(); i++) {

					menuItemMandatoryL +=

					detailItem.parameters
							.get(i).selectedOptionalItemCost;

					if (Constants.debug)
						Log.d("FINALOptionAL",
								""
										+ detailItem.parameters
												.get(i).selectedOptionalItemCost);

					menuItemOptionalL += detailItem.parameters
							.get(i).selectedMandatoryItemCost;

					if (Constants.debug)
						Log.d("FINALMandatory",
								""
										+ detailItem.parameters
												.get(i).selectedMandatoryItemCost);

				}
				binderData.setItemFlag(index,
						strSelectedValuesOptional, true);
				binderData.notifyDataSetChanged();
				if (Constants.debug)
					Log.d("SelectedValUUUess",
							"" + strSelectedValuesOptional);
				if (Constants.debug)
					Log.d("SUBPRICEEEEEEE", " " + submenuOptionalPrice);
				if (Constants.debug)
					Log.d("SUBPRICEEEEEEE---",
							""
									+ detailItem.parameters
											.get(index).selectedOptionalItemCost);
			}
		}

		else {
			Intent intent = getIntent();
			String strValueOption = intent.getExtras().getString(
					"MenuOptionalPrice");

			// Rebuilt from the values' selected flags: prices are summed, value texts joined with
			// "," and "key:value:price" parts joined with "$". Selected values key 3 "Cheese"
			// priced 20 and key 5 "Olives" priced 15 give "Cheese,Olives", a reorder string
			// "3:Cheese:" plus its price, "$5:Olives:" plus its price, and a cost of 35. With
			// nothing selected both strings stay null and the cost is 0.
			if (detailItem.parameters.get(index).type == 3) {

				float subOptionalPrice = 0;

				String selectedValues = null, modifierReorderValue = null;
				// To get Selected Values from List selection
				for (int i = 0; i < detailItem.parameters.get(index).values
						.size(); i++) {

					if (detailItem.parameters.get(index).values
							.get(i).selected) {
						subOptionalPrice = subOptionalPrice
								+ detailItem.parameters
										.get(index).values.get(i).price;

						if (selectedValues != null)

							selectedValues = selectedValues
									+ LIST_DIVIDER_A
									+ detailItem.parameters
											.get(index).values
											.get(i).value;

						else
							selectedValues =
									detailItem.parameters
											.get(index).values
											.get(i).value;

						if (modifierReorderValue != null)

							modifierReorderValue =
									modifierReorderValue
											+ LIST_DIVIDER
											+ detailItem.parameters
													.get(index).values
													.get(i).key
											+ ":"
											+ detailItem.parameters
													.get(index).values
													.get(i).value
											+ ":"
											+ detailItem.parameters
													.get(index).values
													.get(i).price;

						else
							modifierReorderValue =
									detailItem.parameters
											.get(index).values
											.get(i).key
											+ ":"
											+ detailItem.parameters
													.get(index).values
													.get(i).value
											+ ":"
											+ detailItem.parameters
													.get(index).values
													.get(i).price;

					}

				}

				detailItem.parameters.get(index).selectedValue =
						selectedValues;

				detailItem.parameters.get(index).modifierReOrderValue =
						modifierReorderValue;
				if (Constants.debug)
					Log.d("SelectedValuesMeuDetailITE<",
							"" + detailItem.parameters
									.get(index).selectedValue);
				detailItem.parameters.get(index).selectedOptionalItemCost =
						subOptionalPrice;

			} else if (detailItem.parameters.get(index).type == 2) {

				// A type 2 parameter keeps the price of the last selected value; with none
				// selected its cost becomes 0.
				for (int i = 0; i < detailItem.parameters
						.get(index).values.size(); i++) {
					if (detailItem.parameters
							.get(index).values.get(i).selected) {
						subMadatoryPrice =
								detailItem.parameters
										.get(index).values
										.get(i).price;
						submenuMandatoryPrice = subMadatoryPrice;
					}
				}

				for (int i = 0; i < detailItem.parameters.size(); i++) {

					menuItemMandatoryL += detailItem.parameters
							.get(i).selectedOptionalItemCost;

					if (Constants.debug) {
						Log.d("FINALOptionAL",
								""
										+ detailItem.parameters
												.get(i).selectedOptionalItemCost);

						menuItemOptionalL += detailItem.parameters
								.get(i).selectedMandatoryItemCost;

						Log.d("FINALMandatory",
								""
										+ detailItem.parameters
												.get(i).selectedMandatoryItemCost);
					}
				}

				detailItem.parameters.get(index).selectedMandatoryItemCost =
						subMadatoryPrice;
			}
		}
	}

	/**
	 * Scans the visible rows and paints yellow the first one whose item is the adapter object
	 * itself; getChildAt takes i - start because child indexes count from the first visible row.
	 */
	private void updateView(int index) {

		int start = menuItemChoiceList
				.getFirstVisiblePosition();
		int end = menuItemChoiceList
				.getLastVisiblePosition();
		for (int i = start; i <= end; i++)
			if (binderData == menuItemChoiceList
					.getItemAtPosition(i)) {
				View view = menuItemChoiceList
						.getChildAt(i - start);
				view.setBackgroundColor(Color.YELLOW);
				break;
			}
	}
}

/*
 * Rebuilds a past order as the current cart. On a background thread it fetches one order's details
 * by key, replaces the shared SessionData zone, city, order and restaurant objects and the static
 * Order cart, and fills them from the JSON reply. Each ordered item is parsed with its parameters
 * and modifiers into an OrderedItem. Its unit price, subtotal, reorder strings and food tax come
 * from scratch fields that are reset per item and per parameter. A progress dialog is shown before
 * the work, and RestaurantDetailManager is started when it ends.
 */
package com.selreria.tb_online.BO;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.selreria.tb_online.R;
import com.selreria.tb_online.model.City;
import com.selreria.tb_online.model.DetailedMenuItem;
import com.selreria.tb_online.model.FoodTax;
import com.selreria.tb_online.model.Order;
import com.selreria.tb_online.model.OrderedItem;
import com.selreria.tb_online.model.Parameter;
import com.selreria.tb_online.model.ParameterValue;
import com.selreria.tb_online.model.PastOrder;
import com.selreria.tb_online.model.UserAddress;
import com.selreria.tb_online.model.Zone;
import com.selreria.tb_online.restaurantdetails.DetailedRestaurantItem;
import com.selreria.tb_online.restaurants.RestaurantItem;
import com.selreria.tb_online.session.SessionData;
import com.selreria.tb_online.transport.JsonParser;
import com.selreria.tb_online.transport.ServerURLs;
import com.selreria.tb_online.utility.Constants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Run with execute(orderKey); the order key arrives as params[0] of doInBackground.
 */
public class PastOrdersDetailManager extends AsyncTask<String, Void, Void> {

	String response;
	PastOrder pastOrder;

	private String progressBarTitle;
	/**
	 * Public and static so other code can reach it; this class shows it in onPreExecute but does
	 * not dismiss it.
	 */
	public static ProgressDialog progressDialog;

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		Log.e("JSON", "Pre execute");
		// pastOrder receives only orderStatus during parsing.
		pastOrder = new PastOrder();
		pastOrder.order = new Order();

		// Runs on the UI thread before doInBackground, and the dialog needs
		// Constants.currentActivity to hold a live activity.
		progressDialog = new ProgressDialog(Constants.currentActivity,
				R.style.NewDialog);
		progressDialog.setMessage("Preparing order cart ..");
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setIndeterminate(true);
		progressDialog.setIndeterminateDrawable(Constants.currentActivity
				.getResources().getDrawable(R.drawable.progress_dailog));
		progressDialog.show();
	}

	@Override
	protected Void doInBackground(String... params) {

		// execute must be given at least one argument, because the key is read from params[0] and
		// appended after a "/" to the past-order-detail URL.
		String strOrderKey = params[0];

		JsonParser jsonParser = new JsonParser();

		response = jsonParser.getJSONFromUrl(ServerURLs.getInstance()
				.getPastOrderDetailCall() + "/" + strOrderKey);

		if (Constants.debug) {
			Log.d("PastOrderResponse", ServerURLs.getInstance()
					.getPastOrderDetailCall() + "/" + strOrderKey);
			Log.d("PastOrderResponse", response + "");
		}

		try {

			// Session objects are replaced before parsing starts, so a JSONException later leaves
			// them only partly filled. Both restaurant entries wrap the same RestaurantItem.
			SessionData.selectedZone = new Zone();
			SessionData.currentCity = new City();
			SessionData.order = new Order();
			RestaurantItem restaurant = new RestaurantItem();
			SessionData.selectedRestaurant = new DetailedRestaurantItem(
					restaurant);
			SessionData.selectedRestaurantFromList = new DetailedRestaurantItem(
					restaurant);

			SessionData.order.selectedDeliveryAddress = new UserAddress();

			JSONObject mainObject = new JSONObject(response);

			SessionData.order.selectedDeliveryAddress.address1 = mainObject
					.getString("Address1");

			SessionData.order.selectedDeliveryAddress.address2 = mainObject
					.getString("Address2");

			SessionData.order.selectedDeliveryAddress.address3 = mainObject
					.getString("Address3");

			SessionData.currentCity.key = mainObject.getInt("CityKey");

			SessionData.currentCity.name = mainObject.getString("CityName");

			SessionData.order.deliveryDate = mainObject.getString("DeliveryDate");

			SessionData.order.deliveryTime = mainObject.getString("DeliveryTime");

			// getInt truncates a fractional number, so a Grandtotal of 249.75 is stored as 249.
			SessionData.order.grandTotal = mainObject.getInt("Grandtotal");
			pastOrder.orderStatus = mainObject.getInt("OrderStatus");

			SessionData.order.orderKey = mainObject.getInt("OrderKey");

			SessionData.order.orderNumber = mainObject.getString("OrderNumber");

			SessionData.selectedRestaurant.name = mainObject
					.getString("RestaurantName");

			SessionData.selectedRestaurant.key = mainObject
					.getInt("RestaurantKey");

			// Only the key is copied into selectedRestaurantFromList; the name, currency and phone
			// go to selectedRestaurant alone.
			SessionData.selectedRestaurantFromList.key = mainObject
					.getInt("RestaurantKey");

			SessionData.selectedRestaurant.currencySymbol = mainObject
					.getString("RestaurantCurrency");
			SessionData.selectedRestaurant.phoneNumber = mainObject
					.getString("RestaurantContactNumber");

			SessionData.selectedZone.key = mainObject.getInt("ZoneKey");

			SessionData.selectedZone.address = mainObject.getString("ZoneName");

			// deliverymode is read as text and parsed, so "1" gives orderType 1.
			Order.orderType = Integer.parseInt(mainObject
					.getString("deliverymode"));

			// These cart fields are static on Order. The earlier cart list is dropped, and
			// Order.city becomes the same City object as SessionData.currentCity.
			Order.orderedItems = new ArrayList<OrderedItem>();
			Order.city = SessionData.currentCity;

			JSONArray arrOrderedItems = mainObject.getJSONArray("ordereditems");

			for (int i = 0; i < arrOrderedItems.length(); i++) {
				// Modifier totals belong to a single ordered item
				modifierOptional = 0;
				modifierMandatory = 0;
				modifierReorderValue = null;

				OrderedItem item = new OrderedItem();
				item.item = new DetailedMenuItem();
				item.item.foodTax = new FoodTax();

				JSONObject objectItem = arrOrderedItems.getJSONObject(i);

				item.item.key = objectItem.getInt("MenuKey");
				Log.d("MenuKeysss are", item.item.key + "");

				item.item.name = objectItem.getString("MenuName");

				item.item.foodTax.amount = Float.parseFloat(objectItem
						.getString("tax"));

				item.item.foodTax.name = objectItem.getString("taxcodename");

				// A JSON null taxcodekey reads as "null" through getString, so taxCodeKey then
				// keeps its default.
				if (!objectItem.getString("taxcodekey").equals("null"))
					item.item.taxCodeKey = objectItem.getInt("taxcodekey");

				item.key = objectItem.getInt("OrderKey");

				// ItemTotal is kept as sent and is the amount checkFoodTax taxes, apart from the
				// price rebuilt below.
				item.pricePastOrder = Float.parseFloat(objectItem
						.getString("ItemTotal"));

				item.item.price = Float.parseFloat(objectItem
						.getString("Price"));

				Log.d("ITEM TOTAL IS>>>>>>>", "" + objectItem.getInt("Price"));

				item.quantity = objectItem.getInt("Quantity");

				item.item.parameters = new ArrayList<Parameter>();

				Log.d("Test ParameTTers>>>>", item.price + "");
				JSONArray arrayParameters = objectItem.getJSONArray("parameter");

				if (arrayParameters != null) {
					for (int j = 0; j < arrayParameters.length(); j++) {

						Parameter parameter = new Parameter();
						// modifierPrice, selectedModiValue and modifierReorderValue hold one
						// parameter's results, so they restart for each parameter.
						// modifierOptional and modifierMandatory keep running over the whole item.
						modifierPrice = 0;
						selectedModiValue = "";
						modifierReorderValue = null;

						JSONObject paramObject = arrayParameters
								.getJSONObject(j);

						parameter.key = Integer.parseInt(paramObject
								.getString("Parameterkey"));

						parameter.name = paramObject.getString("name");

						// The branches below and the localPrice loop test these numbers: 2 for
						// single, 3 for multiple.
						if (paramObject.getString("Type").equals("single"))
							parameter.type = 2;
						else if (paramObject.getString("Type").equals(
								"multiple"))
							parameter.type = 3;
						parameter.values = new ArrayList<ParameterValue>();

						JSONArray arrayModifiers = paramObject
								.getJSONArray("modifier");
						// Multiple choice: names are joined with commas and prices summed into
						// modifierPrice. Reorder entries "key:value:price" are joined with "$"
						// within the parameter. For example, (11,Cheese,20) and
						// (12,Olives,15) give "Cheese,Olives", 35, and
						// "11:Cheese:20.0$12:Olives:15.0".
						if (parameter.type == 3) {
							for (int k = 0; k < arrayModifiers.length(); k++) {
								parameter.selectedParameterValue = new ParameterValue();
								JSONObject modifierObject = arrayModifiers
										.getJSONObject(k);

								parameter.selectedParameterValue.key = Integer
										.parseInt(modifierObject
												.getString("ModifierID"));

								parameter.selectedParameterValue.value = modifierObject
										.getString("ModifierName");

								parameter.selectedParameterValue.price = Float
										.parseFloat(modifierObject
												.getString("Price"));
								// Assigning to 0 and adding give the same result, so this is a
								// running sum over all multiple-choice parameters of the item. For
								// example, 20 and 15 give 35.
								if (modifierOptional == 0)
									modifierOptional = Float
											.parseFloat(modifierObject
													.getString("Price"));
								else
									modifierOptional += Float
											.parseFloat(modifierObject
													.getString("Price"));

								// selectedModiValue was reset to "" for this parameter, so the
								// first modifier takes the inner else branch and later ones append
								// after a comma.
								if (selectedModiValue != null) {
									if (selectedModiValue.length() > 0) {
										selectedModiValue += ","
												+ parameter.selectedParameterValue.value;

										modifierPrice += parameter.selectedParameterValue.price;
										if (Constants.debug)
											Log.d("MODIFIER Priceeeeee>>>>>>>>>>"
													+ "",
													selectedModiValue
															+ ""
															+ modifierPrice);
									} else {

										selectedModiValue = parameter.selectedParameterValue.value;
										modifierPrice = parameter.selectedParameterValue.price;
										if (Constants.debug)
											Log.d("MODIFIER 1st Else>>>>>>>>>>"
													+ "",
													selectedModiValue
															+ ""
															+ modifierPrice);
									}
								} else {

									selectedModiValue = parameter.selectedParameterValue.value;
									modifierPrice = parameter.selectedParameterValue.price;
									if (Constants.debug)
										Log.d("MODIFIER Main Else>>>>>>>>>>"
												+ "",
												selectedModiValue + ""
														+ modifierPrice);
								}

								// ReOrder Final Parsing...
								if (modifierReorderValue != null) {

									modifierReorderValue += "$"
											+ parameter.selectedParameterValue.key
											+ ":"
											+ parameter.selectedParameterValue.value
											+ ":"
											+ parameter.selectedParameterValue.price;
								} else {

									modifierReorderValue = parameter.selectedParameterValue.key
											+ ":"
											+ parameter.selectedParameterValue.value
											+ ":"
											+ parameter.selectedParameterValue.price;

								}
								// The running total overwrites this value's price. The last value,
								// left in selectedParameterValue, then carries the parameter's
								// whole price, which the localPrice loop reads. With prices 20 and
								// 15 the stored values hold 20 and 35.
								if (modifierPrice != 0) {
									parameter.selectedParameterValue.price = modifierPrice;
								}

								if (Constants.debug) {
									Log.d("Final Modifie>>>>>>>>>>" + "",
											modifierPrice + "");
									Log.d("Final OPPPPPPPTIonallll>>>>>>>>>>"
											+ "", modifierOptional + "");
									Log.d("Final Modifiers AREEEE>>>>>>>>>>"
											+ "", modifierReorderValue + "");
								}

								parameter.values.add(parameter.selectedParameterValue);
							}
						} else if (parameter.type == 2) {
							// Single choice: each modifier overwrites the name, selectedValue and
							// reorder string, so the last one wins. Prices still add into
							// modifierPrice and modifierMandatory.
							for (int k = 0; k < arrayModifiers.length(); k++) {
								parameter.selectedParameterValue = new ParameterValue();
								JSONObject modifierObject = arrayModifiers
										.getJSONObject(k);

								parameter.selectedParameterValue.key = Integer
										.parseInt(modifierObject
												.getString("ModifierID"));

								parameter.selectedParameterValue.value = modifierObject
										.getString("ModifierName");

								selectedModiValue = parameter.selectedParameterValue.value;

								parameter.selectedValue = modifierObject
										.getString("ModifierName");

								parameter.selectedParameterValue.price = Float
										.parseFloat(modifierObject
												.getString("Price"));
								// Every modifier still adds into modifierPrice, but
								// selectedParameterValue keeps only the last modifier's own price,
								// and that price is what localPrice uses.
								modifierPrice += parameter.selectedParameterValue.price;

								// ReOrder Final Parsing...
								modifierReorderValue = parameter.selectedParameterValue.key
										+ ":"
										+ parameter.selectedParameterValue.value
										+ ":"
										+ parameter.selectedParameterValue.price;
								// This is the same running sum as modifierOptional, taken across
								// the item's single-choice parameters: 30 then 10 gives 40.
								if (modifierMandatory == 0)
									modifierMandatory = Float
											.parseFloat(modifierObject
													.getString("Price"));
								else
									modifierMandatory += Float
											.parseFloat(modifierObject
													.getString("Price"));
								parameter.values.add(parameter.selectedParameterValue);
							}
						}
						// Each parameter receives its own reorder string; the order screens join
						// them with "$".
						if (modifierReorderValue != null)
							parameter.modifierReOrderValue = modifierReorderValue;

						// For multiple choice this stores the comma-joined names. For single
						// choice it equals the last name the loop already set.
						if (selectedModiValue != null)
							parameter.selectedValue = selectedModiValue;
						item.item.parameters.add(parameter);

					}
				}
				// localPrice is Price plus each parameter's selected price, a multiple-choice
				// total included. For example, Price 100, multiple 35, then single 30 gives 165.
				float localPrice = 0;

				// The first parameter adds the base Price and later ones add only their own price.
				// If Price and every parameter price are 0, localPrice stays 0 and item.price
				// falls back to Price below.
				for (int j = 0; j < item.item.parameters.size(); j++) {
					if (item.item.parameters.get(j).type == 2) {
						if (localPrice == 0) {
							localPrice = Float.parseFloat(objectItem
									.getString("Price"))
									+ item.item.parameters.get(j).selectedParameterValue.price;
							// Set only when this single-choice parameter is reached while
							// localPrice is still 0; otherwise it keeps its default.
							item.item.subMandatoryParameterPrice = item.item.parameters
									.get(j).selectedParameterValue.price;
						} else
							localPrice += item.item.parameters.get(j).selectedParameterValue.price;
					}
					else if (item.item.parameters.get(j).type == 3) {
						// Each multiple-choice parameter writes the item-wide optional total, not
						// its own share.
						item.item.subOptionalParameterPrice = modifierOptional;
						if (localPrice == 0) {
							localPrice = Float.parseFloat(objectItem
									.getString("Price"))
									+ item.item.parameters.get(j).selectedParameterValue.price;
							if (Constants.debug) {
								Log.d("MODIFIER NAMEEEEEEE>>>>>>>>>>" + "",
										"" + item.item.parameters.get(j).selectedParameterValue.value);
								Log.d("MODIFIER PRICEEEEEEEE>>>>>>>>>>" + "",
										"" + item.item.subOptionalParameterPrice);
							}
						} else
							localPrice += item.item.parameters.get(j).selectedParameterValue.price;
					}
				}
				if (localPrice == 0)
					item.price = Float.parseFloat(objectItem
							.getString("Price"));
				else
					item.price = localPrice;
				// As when the item is added from the menu: Price 100, optional 35, mandatory 30 and
				// quantity 2 give (100 + 35 + 30) * 2 = 330.
				item.subTotal = (Float.parseFloat(objectItem
						.getString("Price")) + modifierOptional
						+ modifierMandatory) * item.quantity;
				Order.orderedItems.add(item);

				// Recompute the food tax of all ordered items
				checkFoodTax();
			}
			if (Constants.debug) {
				for (int i = 0; i < Order.orderedItems.size(); i++) {
					Log.d("Test ParameTTersFind)))))",
							Order.orderedItems.get(i).item.foodTax.amount + "");
					Log.d("Test ParameTTersFind)))))",
							Order.orderedItems.get(i).item.foodTax.name + "");
					Log.d("Test ParameTTersFind)))))",
							Order.orderedItems.get(i) + "");

					Log.d("Test ParameTTersAmount)))))",
							Order.orderedItems.get(i).foodTax + "");
					
					Log.d("Test ParameTTersFOODTaxName)))))",
							Order.orderedItems.get(i).foodTaxName+ "");
				}
			}
		} catch (JSONException e) {

			// Parsing stops at the first JSONException. Items already added stay in
			// Order.orderedItems, and onPostExecute still runs.
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Recomputes tax for every item on each call. doInBackground calls it after each add, so
	 * earlier items are recomputed with the same result. For example, ItemTotal 330 at a rate of 5
	 * gives foodTax 16.5.
	 */
	public void checkFoodTax(){
		if(Order.orderedItems != null){

		for(int i = 0;i<Order.orderedItems.size();i++){
			
			Log.d("Test ItemTotal PriceO>>>>>>>",Order.orderedItems.get(i).pricePastOrder + "");
			Log.d("Test Item Food Tax ValueO>>>>>>>>",Order.orderedItems.get(i).item.foodTax.amount + "");

			if(Order.orderedItems.get(i).item.foodTax != null){
				
				if(Constants.debug){
					Log.d("Test ItemTotal Price>>>>>>>",Order.orderedItems.get(i).pricePastOrder + "");
					Log.d("Test Item Food Tax Value>>>>>>>>",Order.orderedItems.get(i).item.foodTax.amount + "");
				}
				
				// Item total times the tax percentage
				float taxAppliedAmount = Order.orderedItems.get(i).pricePastOrder*(Order.orderedItems.get(i).item.foodTax.amount/100);
					
				// foodTaxName receives the rate, 5 for a rate of 5. The tax's name goes to
				// foodTaxActName, and only for items with a non-empty name.
				Order.orderedItems.get(i).foodTaxName = Order.orderedItems.get(i).item.foodTax.amount;
				Order.orderedItems.get(i).foodTax = taxAppliedAmount;
				if(Order.orderedItems.get(i).item != null && Order.orderedItems.get(i).item.name != null && Order.orderedItems.get(i).item.name.length() >0){
					Order.orderedItems.get(i).foodTaxActName = Order.orderedItems.get(i).item.foodTax.name;
					}
				}
			}
		}
	}
	/**
	 * Scratch state shared by the parsing loops of doInBackground; where those loops reset each
	 * field decides what its sum covers.
	 */
	private float modifierPrice;

	private String selectedModiValue;
	private float modifierOptional = 0;
	private String selectedValue;
	private float modifierMandatory;
	private String modifierReorderValue = null;

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		// Load the restaurant details for the rebuilt cart
		RestaurantDetailManager restaurantDetailManager = new RestaurantDetailManager();
		// Runs on the UI thread once doInBackground returns, including after a JSONException, so
		// it works with whatever session data was filled.
		restaurantDetailManager.execute();
	}

}

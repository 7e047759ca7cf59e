/*
 * Fetches one menu item's full details and hands them to the menu item screen. getMenuItemDetails
 * starts an AuthenticateSubscriptionTask. On success the callback fills detailedItem from the JSON
 * object reply: description, availability, session times, price and tax. It then builds a
 * parameter list that starts with a hidden Quantity entry from addParameterQuantity and continues
 * with each non-photo parameter and its values. The filled item goes to
 * MenuItemActivity.returnMenuItemChoice, so the current activity must be a MenuItemActivity when
 * the reply arrives.
 */
package com.selreria.tb_online.BO;

import android.util.Log;

import com.selreria.tb_online.menudetails.MenuItemActivity;
import com.selreria.tb_online.model.AvailableTime;
import com.selreria.tb_online.model.DetailedMenuItem;
import com.selreria.tb_online.model.FoodTax;
import com.selreria.tb_online.model.Parameter;
import com.selreria.tb_online.model.ParameterValue;
import com.selreria.tb_online.transport.AuthenticateSubscriptionTask;
import com.selreria.tb_online.transport.CommanInterface;
import com.selreria.tb_online.transport.ServerURLs;
import com.selreria.tb_online.utility.Constants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailedMenuItemManager {
	Constants c = new Constants();
	/**
	 * Scratch fields reassigned for each parameter and value; each pass allocates a new object, so
	 * list entries stay distinct.
	 */
	Parameter paramChoice;
	ParameterValue paramValue;
	ArrayList<ParameterValue> pvalues;
	ArrayList<Parameter> allDetailedParameters = new ArrayList<Parameter>();
	/**
	 * Created once per manager, so repeated calls on the same instance refill and deliver the same
	 * object.
	 */
	DetailedMenuItem detailedItem = new DetailedMenuItem();
	public void getMenuItemDetails(int restaurantKey, int menuItemKey){
		Log.d("test", "Inside AllCities");
		// The restaurant key follows the base URL directly with no separator; for keys 5 and 42
		// the path ends in "5/42".
		String url_menuItemDetailChoice = ServerURLs.getInstance().getMenuItemDetailsURL()+restaurantKey+"/"+menuItemKey;
		if(Constants.debug){
			Log.d("test", "Inside Try");
			Log.d("test", "Inside Try"+Constants.currentActivity);
		}
		AuthenticateSubscriptionTask loading = new AuthenticateSubscriptionTask(Constants.currentActivity, "Loading Item Info..",
				new CommanInterface.LoadingInterFace() {

					@Override
					public void onSuccess(String Response) {
						if(Constants.debug){
							Log.d("test", "Response:"+Response);
						}
                        try {

								JSONObject mainObject = new JSONObject(Response);
									
									// A new parameter list per reply keeps parameters from an
									// earlier call from carrying over.
									detailedItem.parameters = new ArrayList<Parameter>();
									detailedItem.foodTax = new FoodTax();
									detailedItem.longDescription = mainObject.getString("LongDescription");
									detailedItem.availableDate = mainObject.getString("AvailableDate");
									if(mainObject.getString("IsAvailable") != "null"){
											// parseBoolean yields true only for "true" in any
											// letter case; any other text yields false.
											detailedItem.isAvailable = Boolean.parseBoolean(mainObject.getString("IsAvailable"));	
										} else {
											detailedItem.isAvailable = false;
										}
									JSONArray arrMenuItemAvailableTime = mainObject.getJSONArray("AvailableTime");
									// Each pass replaces availableTime, so after the loop it holds
									// the last entry's session times; an empty array leaves the
									// earlier value in place.
									for(int i=0; i<arrMenuItemAvailableTime.length(); i++){
										JSONObject objAvialableTime = arrMenuItemAvailableTime.getJSONObject(i);
										detailedItem.availableTime = new AvailableTime();
										if(objAvialableTime.getString("SessionStart") != null || objAvialableTime.getString("SessionStart") !="null"){
										detailedItem.availableTime.startTime = objAvialableTime.getString("SessionStart");
										}
										if(objAvialableTime.getString("SessionEnd") != null || objAvialableTime.getString("SessionEnd") !="null"){
										detailedItem.availableTime.endTime = objAvialableTime.getString("SessionEnd");
										}
									}
									
									detailedItem.key = mainObject.getInt("MenuKey");
									if(mainObject.getString("IsOnlinePaymentRequired") != null || mainObject.getString("IsOnlinePaymentRequired") !="null"){
										detailedItem.isOnlinePaymentRequired = mainObject.getBoolean("IsOnlinePaymentRequired");
									}
										
									detailedItem.name = mainObject.getString("Name");
									if(mainObject.getString("Price") != "null"){
										// The price text is parsed as a float, so "120.50" becomes
										// 120.5.
										detailedItem.price = Float.parseFloat(mainObject.getString("Price"));
									} 
									if(mainObject.getString("Tax") != "null"){
										detailedItem.foodTax.amount = Float.parseFloat(mainObject.getString("Tax"));
									}
									if(mainObject.getString("TaxCodeKey") != "null"){
										detailedItem.foodTax.key = mainObject.getInt("TaxCodeKey");
									}
									if(mainObject.getString("TaxCodeName") != "null"){
										detailedItem.foodTax.name = mainObject.getString("TaxCodeName");
									}
									
									
									// Added before the server parameters, so index 0 of parameters
									// is the Quantity entry and server parameters start at index
									// 1.
									detailedItem.parameters.add(addParameterQuantity());
								
									JSONArray arrMenuItemChoice = mainObject.getJSONArray("parameter");
									for(int i=0;i<arrMenuItemChoice.length();i++){
										paramChoice = new Parameter();
										JSONObject objMenuItemChoice = arrMenuItemChoice.getJSONObject(i);
										// Photo parameters are matched case-insensitively and
										// never reach the parameter list.
										if(!objMenuItemChoice.getString("flag").equalsIgnoreCase("Photo"))
										{
											if(!objMenuItemChoice.getString("Parameterkey").equals(null)){
												paramChoice.key = objMenuItemChoice.getInt("Parameterkey");
											}
											if(!objMenuItemChoice.getString("flag").equalsIgnoreCase("null")){
												paramChoice.flag = objMenuItemChoice.getString("flag");
											}
											if(objMenuItemChoice.getString("isHidden") != null){
												paramChoice.isHidden = objMenuItemChoice.getBoolean("isHidden");
											} 
											if(objMenuItemChoice.getString("label") != null){
												paramChoice.label = objMenuItemChoice.getString("label");
											}
											if(objMenuItemChoice.getString("name") != null){
												paramChoice.name = objMenuItemChoice.getString("name");
											}
											if(objMenuItemChoice.getString("sortOrder") != null || objMenuItemChoice.getString("sortOrder") !="null"){
												paramChoice.sortOrders = objMenuItemChoice.getString("sortOrder");
											}
											if(objMenuItemChoice.getString("type") != null){
												paramChoice.type = objMenuItemChoice.getInt("type");
											}
											// A text null from the server stores 0 here.
											if(objMenuItemChoice.getString("max_allowed_values") != "null"){
												paramChoice.max_allowed_values = objMenuItemChoice.getInt("max_allowed_values");
											} else {
												paramChoice.max_allowed_values = 0;
											}
											
										
									
											paramChoice.values = new ArrayList<ParameterValue>();
												
													JSONArray arrParameterValue = objMenuItemChoice.getJSONArray("paramValues");
													
														// Values keep the server's order; cost text such as
														// "15" becomes 15.0 in price.
														for(int j=0;j<arrParameterValue.length();j++){
															paramValue = new ParameterValue();
															JSONObject objParameterValue = arrParameterValue.getJSONObject(j);
															if(objParameterValue.getString("Parametervaluekey") != null){
																paramValue.key = objParameterValue.getInt("Parametervaluekey");
															}
															if(objParameterValue.getString("cost") != null){
																paramValue.price = Float.parseFloat(objParameterValue.getString("cost"));
															}
															if(objParameterValue.getString("description") != null){
																paramValue.description = objParameterValue.getString("description");
															}
															if(objParameterValue.getString("isDefault") != null){
																paramValue.isDefault = objParameterValue.getBoolean("isDefault");
															}
															if(objParameterValue.getString("value") != null){
																paramValue.value = objParameterValue.getString("value");
															}
															paramChoice.values.add(paramValue);
														}
											detailedItem.parameters.add(paramChoice);
											
										} else {
												// Photo parameters are not selectable; the customer is asked to send the photo instead
												detailedItem.longDescription = detailedItem.longDescription +"\nPlease email the photo to orders@mail.example and mention order number in the subject line.";
												}
										// Logs the values count of the last list entry; after a
										// photo parameter that is the previous entry, or Quantity
										// with 0 values.
										Log.d("ParameterValues Size ", "Sizeeeee"+detailedItem.parameters.get(detailedItem.parameters.size() - 1).values.size());
										
									}
									for(int i=0;i<detailedItem.parameters.size();i++){
										Log.d("ArrayListParameterValues", "Valuesss"+detailedItem.parameters.get(i).values.size());
									}
									((MenuItemActivity) Constants.currentActivity)
									.returnMenuItemChoice(detailedItem);
							
									}catch (JSONException e) {
										// Only JSON errors are caught here, and then the screen is
										// not called; a price or cost that Float.parseFloat
										// rejects throws NumberFormatException, which is not
										// caught by this block.
										e.printStackTrace();
									}
				}

					@Override
					public void onError() {
						// Task errors are only logged; the screen is not called.
						Log.d("test", "Error");

					}
				});
		loading.execute(new String[] { url_menuItemDetailChoice });
	}
	/**
	 * Builds the hidden Quantity parameter with key 0, flag "0", type 0 and an empty values list.
	 * It sets sortOrder, while parsed parameters fill sortOrders, and it overwrites the shared
	 * paramChoice and paramValue fields.
	 */
	public Parameter addParameterQuantity()
	{
		paramChoice = new Parameter();
		paramChoice.key = 0;
		paramChoice.flag = "0";
		paramChoice.isHidden = true;
		paramChoice.label ="";
		paramChoice.name = "Quantity";
		paramChoice.sortOrder = 0;
		paramChoice.type = 0;
		paramChoice.values = new ArrayList<ParameterValue>();
		paramValue = new ParameterValue();
		
		return paramChoice;
		
	}
	
	
}

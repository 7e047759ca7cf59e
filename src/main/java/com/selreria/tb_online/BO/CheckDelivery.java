/*
 * Asks the server whether the selected restaurant delivers to the selected zone for the current
 * order subtotal, then routes the charge, the yes/no answer and the message according to a caller
 * tag. doInBackground reads the restaurant, subtotal and zone from SessionData, so all three must
 * be set, and parses Charge, IsDeliver and Msg into fields. onPostExecute then either starts
 * GetSelreriaUserCash with those values or calls getChargeDetails on AddNewAddress or
 * AddGiftAddress.
 */
package com.selreria.tb_online.BO;

import android.os.AsyncTask;
import android.util.Log;

import com.selreria.tb_online.session.SessionData;
import com.selreria.tb_online.transport.JsonParser;
import com.selreria.tb_online.transport.ServerURLs;
import com.selreria.tb_online.userprofile.AddGiftAddress;
import com.selreria.tb_online.userprofile.AddNewAddress;
import com.selreria.tb_online.utility.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckDelivery extends AsyncTask <String, Void, Void>{

	
	String response;
	String calledFrom;
	int cnt;
	float charge;
	String msg;
	boolean value;
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		Log.e("JSON", "Pre execute");
		
	}

	@Override
	protected Void doInBackground(String... params) {
		// params[0] is the caller tag, so execute must be given at least one argument.
		calledFrom=params[0];
		
		cnt++;
		JsonParser jsonParser=new JsonParser();
		if (Constants.debug) {
			Log.d("URL", ServerURLs.getInstance().getDeliveryInformation()+"/"+SessionData.selectedRestaurant.key+"/"+SessionData.order.subTotal+"/"+SessionData.selectedZone.key);}
		
		// The path is restaurant key, then subtotal as it prints, then zone key; for example,
		// ".../12/350.0/7".
		response =jsonParser.getJSONFromUrl(ServerURLs.getInstance().getDeliveryInformation()+"/"+SessionData.selectedRestaurant.key+"/"+SessionData.order.subTotal+"/"+SessionData.selectedZone.key);
		
	
		try {
			Log.d("PastOrderResponse", ""+response);
			JSONObject objectmain=new JSONObject(response);
			
			// A fractional Charge is kept, so 25.5 stays 25.5.
			charge=(float)objectmain.getDouble("Charge");
			// If Charge is missing, getDouble throws first, so charge, value and msg keep their
			// defaults: 0, false and null.
			value=objectmain.getBoolean("IsDeliver");
			msg=objectmain.getString("Msg");
			
			} 
			
		catch (JSONException e) {

			e.printStackTrace();

		}
		return null;
		}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		
		// Only "SavedAddress", "AddAddress" and "Gift" are handled; any other tag, or null, does
		// nothing. A "Gift" with no current user goes straight to AddGiftAddress. A "Gift" with a
		// current user goes through GetSelreriaUserCash, with charge and value set.
		if (calledFrom!=null &&  calledFrom.equals("SavedAddress")) {
			GetSelreriaUserCash cash=new GetSelreriaUserCash();
			cash.charge=charge;
			cash.value=value;
			cash.msg=msg;
			cash.execute();
		}else if (calledFrom!=null &&  calledFrom.equals("AddAddress")) {
			((AddNewAddress)Constants.currentActivity).getChargeDetails(charge, value, msg);
		}else if (calledFrom!=null &&  calledFrom.equals("Gift") && SessionData.currentUser == null) {
			((AddGiftAddress)Constants.currentActivity).getChargeDetails(charge, value);
		}else if (calledFrom!=null &&  calledFrom.equals("Gift")) {
			GetSelreriaUserCash cash=new GetSelreriaUserCash();
			cash.charge=charge;
			cash.value=value;
		
			cash.execute();
		}
		
	}
	
	
}

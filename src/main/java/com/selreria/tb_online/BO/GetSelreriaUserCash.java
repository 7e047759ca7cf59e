/*
 * Fetches the reward total for SessionData.currentUser on a background thread, from the reward
 * points URL plus /userKey. It then writes the user back as Gson JSON into the UserInfo
 * preferences. SessionData.currentUser must be set before execute, since its key builds the URL.
 * onPostExecute, on the UI thread, dispatches on the activity type: SavedAddress and
 * AddGiftAddress receive results through getChargeDetails, and OrderSummaryActivity opens
 * PaymentModeActivity for an order. Any other activity gets no callback.
 */
package com.selreria.tb_online.BO;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.selreria.tb_online.checkout.OrderSummaryActivity;
import com.selreria.tb_online.checkout.PaymentModeActivity;
import com.selreria.tb_online.model.PastOrder;
import com.selreria.tb_online.session.SessionData;
import com.selreria.tb_online.transport.JsonParser;
import com.selreria.tb_online.transport.ServerURLs;
import com.selreria.tb_online.userprofile.AddGiftAddress;
import com.selreria.tb_online.userprofile.SavedAddress;
import com.selreria.tb_online.utility.Constants;

import java.util.ArrayList;

/**
 * Reads the current user's reward points into selreriaCash, then continues according to which
 * activity is current.
 */
public class GetSelreriaUserCash extends AsyncTask<Void, Void, String> {
	
	String response;
	public float charge;
	public boolean value;
	public String msg;
	private int cnt;
	 SharedPreferences.Editor prefsEditor ;
	PastOrder pastOrder;
	ArrayList<PastOrder> pastOrderList;
	private ProgressDialog progressDialog;
private String progressBarTitle;
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		Log.e("JSON", "Pre execute");
	
		}
	

	@Override
	protected String doInBackground(Void... arg0) {
		JsonParser jsonParser = new JsonParser();
		String strUrl = ServerURLs.getInstance().getRewardPoints()+"/"+SessionData.currentUser.userKey;
		response = jsonParser.getJSONFromUrl(strUrl);
		// A null response resets the cash to 0, while an empty body leaves it unchanged.
		if(response != null){
		if(response.length() > 0 && SessionData.currentUser != null){
			String strCash = response;
			if(strCash != null && !strCash.equalsIgnoreCase("null")){
				// The body is a bare integer, so " 120 " trims to 120. The text "null" leaves the
				// previous selreriaCash unchanged.
				SessionData.currentUser.selreriaCash = Integer.parseInt(strCash.trim());
			}

			
			// The preferences are opened through Constants.currentActivity from this background
			// thread.
			SharedPreferences prefs = Constants.currentActivity.getSharedPreferences(
					"UserInfo", Activity.MODE_PRIVATE);
			prefsEditor = prefs.edit();
			prefsEditor.clear();
			prefsEditor.commit();
			Gson gson = new Gson();
			String json = gson.toJson(SessionData.currentUser);
			prefsEditor.putString("UserInformation", json);
			prefsEditor.clear();
			prefsEditor.commit();
			
		}
		}else{
			SessionData.currentUser.selreriaCash = 0;
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// SavedAddress and AddGiftAddress get charge, value and msg exactly as callers set them on
		// this task; the task itself never assigns them.
		if(Constants.currentActivity instanceof SavedAddress){
			if(SavedAddress.progressDialog!=null)
			{
				SavedAddress.progressDialog.hide();
			}
			((SavedAddress) Constants.currentActivity).getChargeDetails(charge,value ,msg);
			}
			else if(Constants.currentActivity instanceof AddGiftAddress){
					((AddGiftAddress) Constants.currentActivity).getChargeDetails(charge,value);
			}else if(Constants.currentActivity instanceof OrderSummaryActivity){
				// The order path hides SavedAddress's static dialog, then starts
				// PaymentModeActivity with CalledFor set to Order. The current activity is not
				// finished.
				if(SavedAddress.progressDialog!=null)
				{
					SavedAddress.progressDialog.hide();
				}
				Intent intent = new Intent(Constants.currentActivity,PaymentModeActivity.class);
				intent.putExtra("CalledFor", "Order");
				Constants.currentActivity.startActivity(intent);

			}
	}

	

}

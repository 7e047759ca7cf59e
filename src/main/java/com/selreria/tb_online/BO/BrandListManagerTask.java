/*
 * Fetches one page of a brand's restaurants in the background, with parameters taken from
 * SessionData, and shows a progress dialog meanwhile. onPreExecute creates an empty list and shows
 * the dialog on Constants.currentActivity. doInBackground builds the URL with order type, sort
 * code and filters fixed at zero or empty, and stores the raw reply in response. onPostExecute
 * hides the dialog.
 */
package com.selreria.tb_online.BO;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.selreria.tb_online.model.PastOrder;
import com.selreria.tb_online.session.SessionData;
import com.selreria.tb_online.transport.JsonParser;
import com.selreria.tb_online.transport.ServerURLs;
import com.selreria.tb_online.utility.Constants;

import java.util.ArrayList;

public class BrandListManagerTask  extends AsyncTask <Void, Void, Void>{

	private ProgressDialog progressDialog;
	String response;
	PastOrder pastOrder;
	ArrayList<PastOrder> pastOrderList;
	private int cnt;
	private String progressBarTitle;

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		Log.e("JSON", "Pre execute");
		pastOrderList=new ArrayList<PastOrder>();
		progressDialog =new ProgressDialog(Constants.currentActivity);
		progressDialog.setMessage("Loading Past Orders..");
		progressDialog.show();
	}

	@Override
	protected Void doInBackground(Void... params) {
		cnt++;
		JsonParser jsonParser=new JsonParser();
		// SessionData.currentCity must be set before the task runs. For example, brand 4, city 1,
		// requestLimit 10 and offset 0 give
		// ".../4/1/0/0/10/0?...&DeliveryMin=0.0&IsPureVeg=0&isOnlinePayment=0".
		response =jsonParser.getJSONFromUrl(ServerURLs.getInstance().getAllBrands()+"/"+SessionData.selectedBrandKey+"/"+SessionData.currentCity.key+"/"+0+"/"+0+"/"+SessionData.requestLimit+"/"+SessionData.offset+"?Lt="+SessionData.lati+"&Ln="+SessionData.longi+"&search="+""+"&cuisine="+""+"&DeliveryMin="+0.0+"&IsPureVeg="+0+"&isOnlinePayment="+0);
	
		
		if (Constants.debug) {
		Log.d("URLs",ServerURLs.getInstance().getAllBrands()+"/"+SessionData.selectedBrandKey+"/"+SessionData.currentCity.key+"/"+0+"/"+0+"/"+SessionData.requestLimit+"/"+SessionData.offset+"?Lt="+SessionData.lati+"&Ln="+SessionData.longi+"&search="+""+"&cuisine="+""+"&DeliveryMin="+0.0+"&IsPureVeg="+0+"&isOnlinePayment="+0);
		Log.d("Response", ""+response);
		}
		

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		if (Constants.debug) {
		Log.d("Response", ""+result);}
		
		progressDialog.hide();
	}
}

/*
 * Loads the brands for the current city, brand type and category in the background and passes them
 * to Categories. onPreExecute shows a progress dialog with a custom drawable. doInBackground
 * fetches the reply and parses its Brands array into Brand objects. onPostExecute hides the dialog
 * and calls returnsBrands on Constants.currentActivity, which must be a Categories, when at least
 * one brand was read.
 */
package com.selreria.tb_online.BO;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.selreria.tb_online.R;
import com.selreria.tb_online.home.Categories;
import com.selreria.tb_online.model.Brand;
import com.selreria.tb_online.model.PastOrder;
import com.selreria.tb_online.session.SessionData;
import com.selreria.tb_online.transport.JsonParser;
import com.selreria.tb_online.transport.ServerURLs;
import com.selreria.tb_online.utility.Constants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrandsManagerForGridLayout extends AsyncTask <Void, Void, Void>{

	private ProgressDialog progressDialog;
	String response;
	PastOrder pastOrder;
	ArrayList<PastOrder> pastOrderList;
	private int cnt;
	private String progressBarTitle;
	ArrayList<Brand> brands;
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		Log.e("JSON", "Pre execute");
		pastOrderList=new ArrayList<PastOrder>();
		progressDialog =new ProgressDialog(Constants.currentActivity,R.style.NewDialog);
		progressDialog.setMessage("Loading Brands..");
		// The Back key can dismiss the dialog, but a tap outside it cannot.
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setIndeterminate(true);
		progressDialog.setIndeterminateDrawable(Constants.currentActivity.getResources().getDrawable(
				R.drawable.progress_dailog));
		
		progressDialog.show();
	}

	@Override
	protected Void doInBackground(Void...arg0) {
		cnt++;
		JsonParser jsonParser=new JsonParser();
		// Only spaces are replaced, so "Cakes and Desserts" becomes "Cakes%20and%20Desserts".
		String encodedCategory=SessionData.categoryName.replaceAll(" ", "%20");
		String url=ServerURLs.getInstance().getBrandAuthentication()+"/"+SessionData.currentCity.key+"/"+SessionData.brandType+"/"+encodedCategory;
		if (Constants.debug) {
		Log.d("Encoded URL", url);}
		response =jsonParser.getJSONFromUrl(url);
		try {
			if (Constants.debug) {
			Log.d("Response", ""+response);}
			JSONObject mainObject=new JSONObject(response);
			// brands is created only after the reply parses as an object. If a later entry fails,
			// the brands read before it stay in the list and are still delivered.
			brands=new ArrayList<Brand>();
			
			JSONArray jsonArray=(mainObject.getJSONArray("Brands"));	
			for(int i=0;i < jsonArray.length();i++){
			Brand brand=new Brand();
			JSONObject objectBrand=jsonArray.getJSONObject(i);
			brand.brandKey=objectBrand.getInt("BrandKey");
			brand.brandName=objectBrand.getString("name");
			brand.isBrand=objectBrand.getBoolean("IsBrand");
			brands.add(brand);
			}
			
		} catch (JSONException e) {

			e.printStackTrace();

		}
		return null;
		}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		// The dialog is hidden before brands are delivered, even when none were read.
		progressDialog.hide();
		// brands stays null when the response could not be parsed
		if (brands!=null && !brands.isEmpty()) {
			((Categories)Constants.currentActivity).returnsBrands(brands);	
		}
		
	}
}

/*
 * Loads the list of banner image names and hands control from the splash screen to the home
 * screen. onPreExecute runs on the UI thread and resolves the banner list URL and an empty list.
 * doInBackground fetches the JSON array and turns each element's ImageName into an Image.
 * onPostExecute publishes that list to SessionData.imageNameList. Only when the current activity
 * is the SplashScreen does it then start HomeActivity and finish the splash.
 */
package com.selreria.tb_online.BO;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;

import com.selreria.tb_online.home.HomeActivity;
import com.selreria.tb_online.home.SplashScreen;
import com.selreria.tb_online.model.DetailedMenuItem;
import com.selreria.tb_online.model.Image;
import com.selreria.tb_online.restaurantdetails.DetailedRestaurantItem;
import com.selreria.tb_online.restaurants.CategoryItem;
import com.selreria.tb_online.restaurants.RestaurantItem;
import com.selreria.tb_online.session.SessionData;
import com.selreria.tb_online.transport.JsonParser;
import com.selreria.tb_online.transport.ServerURLs;
import com.selreria.tb_online.utility.Constants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchImageNames extends AsyncTask<Void, Void, Void> {
	private CategoryItem catagory;
	private DetailedRestaurantItem detailed_items;
	private ProgressDialog progressDialog;
	private RestaurantItem restaurantItem;
	private DetailedMenuItem detailItem;
	private int cnt;
	private String response;
	private View myFragmentView;
	private ExpandableListView mExpandableList;
	private DetailedRestaurantManager drm;
	public ArrayList<DetailedRestaurantItem> detailed_resto_info_List = new ArrayList<DetailedRestaurantItem>(); 
	JsonParser jsonParser = new JsonParser();
	String url;
	ArrayList<Image> imageArray;

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		url = ServerURLs.getInstance().getBannerImageList();
		imageArray = new ArrayList<Image>();
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		if (Constants.debug) {
			Log.d("OutSide IF", "IFFF");
			Log.d("Inside IF", "INSIdeFF");
		}
		try {
			
			response = jsonParser.getJSONFromUrl(url);

			if (Constants.debug) {
				Log.d("Url:", ""+url);
				Log.d("TestDetailInfo", response);
			}
			
			// The response must be a top-level JSON array. If the array or any element fails to
			// parse, the JSONException is only printed, and imageArray keeps the images added
			// before the failure, which may be none.
			JSONArray objectNamesArray= new JSONArray(response);
			
			for(int i=0;i<objectNamesArray.length();i++){
				JSONObject objectImg = objectNamesArray.getJSONObject(i);
				Image image = new Image();
				image.ImageName=objectImg.getString("ImageName");
				imageArray.add(image);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);		
		
		// Runs on the UI thread after the fetch, so the session list is replaced even when parsing
		// failed, for example with an empty list.
		SessionData.imageNameList = imageArray;
		
		if(Constants.currentActivity instanceof SplashScreen){
			Intent i = new Intent(Constants.currentActivity, HomeActivity.class);
			Constants.currentActivity.startActivity(i);
			// this finish() method is used to destroy the current running activity 
			        Constants.currentActivity.finish();
		}
		
		
	}

}

/*
 * Requests one page of restaurants for a brand in a city and gives the parsed list to
 * CakesAndDesserts. getAllBrands puts the brand, city, order type, sort code, limit and offset in
 * the path, and the location and filters in the query string. It then runs
 * AuthenticateSubscriptionTask with a searching message. On success, each restaurantlist entry
 * becomes a RestaurantItem, in response order, and the whole list is passed to returnsBrandList on
 * Constants.currentActivity, which must be a CakesAndDesserts.
 */
package com.selreria.tb_online.BO;

import android.util.Log;

import com.selreria.tb_online.home.CakesAndDesserts;
import com.selreria.tb_online.restaurants.RestaurantItem;
import com.selreria.tb_online.transport.AuthenticateSubscriptionTask;
import com.selreria.tb_online.transport.CommanInterface;
import com.selreria.tb_online.transport.ServerURLs;
import com.selreria.tb_online.utility.Constants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrandListManager {

	Constants c=new Constants();
	RestaurantItem restaurantItem;
	String url_restaurant;
	
	/**
	 * For example, brandKey 4, cityKey 1, orderType 0, sortCode 0, limit 10 and offset 20 give
	 * ".../4/1/0/0/10/20?Lt=..."; the search, cuisine and other filter strings are inserted
	 * exactly as passed.
	 */
	public void getAllBrands(int brandKey,int cityKey,int orderType,int sortCode,int restListReqLimit,int offset
			,double lati,double longi,String search,String cuisine,String dilverMin,String isPureVeg,int isOnlinePayment)	{
		Log.d("test", "Inside AllCities");
		url_restaurant=ServerURLs.getInstance().getAllBrands()+"/"+brandKey+"/"+cityKey+"/"+orderType+"/"+sortCode+"/"+restListReqLimit+"/"+offset+"?Lt="+lati+"&Ln="+longi+"&search="+search+"&cuisine="+cuisine+"&DeliveryMin="+dilverMin+"&IsPureVeg="+isPureVeg+"&isOnlinePayment="+isOnlinePayment;
		
		if (Constants.debug) {
		Log.d("test","Inside Try");
		Log.d("test","Inside Try"+Constants.currentActivity);}
		AuthenticateSubscriptionTask loading=new AuthenticateSubscriptionTask(Constants.currentActivity, "Searching Brands..", new CommanInterface.LoadingInterFace() {
			
			@Override
			public void onSuccess(String Response) {
				if (Constants.debug) {
				Log.d("test", "Response:"+Response);}
				try {
				JSONObject mainObject=new JSONObject(Response);
				// The count itself is discarded, but reading it throws JSONException when the key
				// is missing, and the whole list is then skipped.
				mainObject.getString("TotalRestaurantCount");

				JSONArray arrayRestList=mainObject.getJSONArray("restaurantlist");
				ArrayList<RestaurantItem> resto_info_List=new ArrayList<RestaurantItem>();
				for (int i=0;i<arrayRestList.length();i++) {
					restaurantItem=new RestaurantItem();
					JSONObject objRestaurnt=arrayRestList.getJSONObject(i);
					// getString throws for a missing key instead of returning null, so each of
					// these checks requires its field; one absent field drops the entire response
					// in the catch.
					if (objRestaurnt.getString("RestaurantKey")!=null)
						restaurantItem.key=objRestaurnt.getInt("RestaurantKey");
					if (objRestaurnt.getString("Address")!=null)	
					restaurantItem.address=objRestaurnt.getString("Address");
					if (objRestaurnt.getString("CuisineList")!=null)	
						restaurantItem.cuisineList=objRestaurnt.getString("CuisineList");
					if (objRestaurnt.getString("EstimatedTime")!=null)	
						restaurantItem.avgTimeToReach=objRestaurnt.getInt("EstimatedTime");
					if (objRestaurnt.getString("Currency")!=null)	
						restaurantItem.currencySymbol=objRestaurnt.getString("Currency");
					// getBoolean accepts JSON true and false as well as the strings "true" and
					// "false".
					if (objRestaurnt.getString("IsOpen")!=null)	
						restaurantItem.isOpen=objRestaurnt.getBoolean("IsOpen");
					if (objRestaurnt.getString("isBrand")!=null)	
						restaurantItem.isBrand=objRestaurnt.getBoolean("isBrand");
					// The value is read as a number or numeric text, so 150 and "150.00" both work.
					// A null, empty or other text amount gives 0, no minimum.
					if (objRestaurnt.getString("MinimumOrderAmount")!=null)	
						restaurantItem.minOrderDeliveryAmount=(float)objRestaurnt.optDouble("MinimumOrderAmount", 0);
					if (objRestaurnt.getString("RestaurantName")!=null)
						restaurantItem.name=objRestaurnt.getString("RestaurantName");
					resto_info_List.add(restaurantItem);
					
				 }
				
				((CakesAndDesserts)Constants.currentActivity).returnsBrandList(resto_info_List);
				}catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onError() {
				// An error is only logged; the screen receives no callback.
				Log.d("test","Error");
	
			}
		});	
		// The request runs asynchronously; results reach the screen only through onSuccess.
		loading.execute(url_restaurant);  
		
	}
	
	
}

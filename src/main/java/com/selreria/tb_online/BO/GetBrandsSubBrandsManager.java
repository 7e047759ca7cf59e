/*
 * Fetches the brands and sub-types available for a city and search name and delivers them to
 * HomeActivity. Both public methods build the same URL, the brands base plus /cityKey/brandName,
 * store it in the shared url_brand field, and run it through a loading task whose callback parses
 * the response. On success the callback fills a BrandsCategory with one Brand per Brands element
 * and one Category per SubType element. It then hides UserAddressManagerHome's dialog when that
 * dialog exists and calls returnBrandsCategory. Constants.currentActivity must be a HomeActivity
 * when the response arrives.
 */
package com.selreria.tb_online.BO;

import android.util.Log;

import com.selreria.tb_online.home.HomeActivity;
import com.selreria.tb_online.model.Brand;
import com.selreria.tb_online.model.BrandsCategory;
import com.selreria.tb_online.model.Category;
import com.selreria.tb_online.transport.AuthenticateSubscriptionTask;
import com.selreria.tb_online.transport.AuthenticateSubscriptionTask_AreZone;
import com.selreria.tb_online.transport.CommanInterface;
import com.selreria.tb_online.transport.ServerURLs;
import com.selreria.tb_online.utility.Constants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetBrandsSubBrandsManager {
	String url_brand;
	Constants c = new Constants();

	
	public void getBrandsCategory(int cityKey,String brandName) {
	
		Log.d("test", "Inside User Info Manager");
		// brandName is appended as given, without URL encoding; for city 5 and "pizza" the URL
		// ends in /5/pizza.
		url_brand =  ServerURLs.getInstance().getBrandsInformation()+"/"+cityKey+"/"+brandName;
		if(Constants.debug){
		Log.d("test", "Inside Try");
		Log.d("test", "Inside Try" + Constants.currentActivity);
		}
		// This differs from getBrandsCategoryWithDialog only in using
		// AuthenticateSubscriptionTask_AreZone instead of AuthenticateSubscriptionTask.
		AuthenticateSubscriptionTask_AreZone loading = new AuthenticateSubscriptionTask_AreZone(
				Constants.currentActivity, "Loading Brands ..",
				new CommanInterface.LoadingInterFace() {
					@Override
					public void onSuccess(String Response) {
						Log.d("test", "USER Response:" + Response);
						try {

							// The response must be a JSON object holding both a Brands and a
							// SubType array. A missing key or field throws JSONException, which is
							// only printed, so nothing is delivered and the dialog is not hidden.
							JSONObject mainObject = new JSONObject(Response);
							BrandsCategory brandsCategory = new BrandsCategory();
							brandsCategory.brandList = new ArrayList<Brand>();	
							brandsCategory.brandList.clear();
							brandsCategory.catogoryList = new ArrayList<Category>();							
							brandsCategory.catogoryList.clear();
							
							JSONArray brandsArray = mainObject
									.getJSONArray("Brands");
							// Brands keep the server's order, each carrying its key, display name
							// and IsBrand flag.
							for (int i = 0; i < brandsArray.length(); i++) {
								Brand brand = new Brand();
								JSONObject brandObj = brandsArray.getJSONObject(i);
								brand.brandKey=brandObj.getInt("BrandKey");
								brand.brandName = brandObj.getString("name");
								brand.isBrand = brandObj.getBoolean("IsBrand");
								brandsCategory.brandList.add(brand);

							}
							
							JSONArray categoriesArray = mainObject
									.getJSONArray("SubType");
							// Each SubType element contributes only its MSubType text as a
							// category name.
							for (int i = 0; i < categoriesArray.length(); i++) {
								Category category = new Category();
								JSONObject categoryObj = categoriesArray.getJSONObject(i);
								category.categoryName=categoryObj.getString("MSubType");								
								brandsCategory.catogoryList.add(category);
							}						
							
							
							// The dialog is a static owned by UserAddressManagerHome; it is
							// hidden, not dismissed, before the result is handed over.
							if(UserAddressManagerHome.progressDialog!=null)
							{
								UserAddressManagerHome.progressDialog.hide();
							}
							((HomeActivity) Constants.currentActivity).returnBrandsCategory(brandsCategory);	
							
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onError() {
						Log.d("test", "Error");

					}
				});

		loading.execute(new String[] { url_brand });

	}

	
	
	
	/**
	 * Uses the same parsing and delivery as getBrandsCategory, but runs through
	 * AuthenticateSubscriptionTask.
	 */
	public void getBrandsCategoryWithDialog(int cityKey,String brandName) {
		
		Log.d("test", "Inside User Info Manager");
		// Overwrites the same url_brand field that getBrandsCategory uses.
		url_brand =  ServerURLs.getInstance().getBrandsInformation()+"/"+cityKey+"/"+brandName;
		if(Constants.debug){
		Log.d("test", "Inside Try");
		Log.d("test", "Inside Try" + Constants.currentActivity);
		}
		AuthenticateSubscriptionTask loading = new AuthenticateSubscriptionTask(
				Constants.currentActivity, "Loading Brands ..",
				new CommanInterface.LoadingInterFace() {
					@Override
					public void onSuccess(String Response) {
						Log.d("test", "USER Response:" + Response);
						try {

							JSONObject mainObject = new JSONObject(Response);
							BrandsCategory brandsCategory = new BrandsCategory();
							brandsCategory.brandList = new ArrayList<Brand>();	
							brandsCategory.brandList.clear();
							brandsCategory.catogoryList = new ArrayList<Category>();							
							brandsCategory.catogoryList.clear();
							
							JSONArray brandsArray = mainObject
									.getJSONArray("Brands");
							for (int i = 0; i < brandsArray.length(); i++) {
								Brand brand = new Brand();
								JSONObject brandObj = brandsArray.getJSONObject(i);
								brand.brandKey=brandObj.getInt("BrandKey");
								brand.brandName = brandObj.getString("name");
								brand.isBrand = brandObj.getBoolean("IsBrand");
								brandsCategory.brandList.add(brand);

							}
							
							JSONArray categoriesArray = mainObject
									.getJSONArray("SubType");
							for (int i = 0; i < categoriesArray.length(); i++) {
								Category category = new Category();
								JSONObject categoryObj = categoriesArray.getJSONObject(i);
								category.categoryName=categoryObj.getString("MSubType");								
								brandsCategory.catogoryList.add(category);
							}						
							
							
							if(UserAddressManagerHome.progressDialog!=null)
							{
								UserAddressManagerHome.progressDialog.hide();
							}
							((HomeActivity) Constants.currentActivity).returnBrandsCategory(brandsCategory);	
							
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onError() {
						Log.d("test", "Error");

					}
				});

		loading.execute(new String[] { url_brand });

	}
	
}

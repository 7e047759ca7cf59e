/*
 * Fetches the course names of a restaurant's menu for a zone and hands them to the expandable menu
 * screen. The callback reads the MenuCourseName array. For each course it adds one CategoryItem to
 * the static DetailedRestaurantItem.catagoryName list and one placeholder DetailedRestaurantItem
 * to a local list, so the two lists line up by index. The local list goes to
 * MenuExpandableActivity.getDetailedInfo.
 */
package com.selreria.tb_online.BO;

import android.util.Log;

import com.selreria.tb_online.model.Area;
import com.selreria.tb_online.restaurantdetails.DetailedRestaurantItem;
import com.selreria.tb_online.restaurantdetails.MenuExpandableActivity;
import com.selreria.tb_online.restaurants.CategoryItem;
import com.selreria.tb_online.restaurants.RestaurantItem;
import com.selreria.tb_online.transport.AuthenticateSubscriptionTask;
import com.selreria.tb_online.transport.CommanInterface;
import com.selreria.tb_online.transport.ServerURLs;
import com.selreria.tb_online.utility.Constants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailedRestaurantManager {
	Constants c = new Constants();
	Area area = new Area();
	ArrayList<Area> area_List = new ArrayList<Area>();
	DetailedRestaurantItem detailed_items;
	RestaurantItem restaurantItem;
	CategoryItem catagory;
	String url_restro;
	public void getDetailedRestaurantInfo(int restaurantKey, int zoneKey){
		Log.d("test", "Inside AllCities");
		// For restaurant 3 in zone 9 the URL is the course base URL plus "/3/9".
		url_restro = ServerURLs.getInstance().getRestaurantCoursesURL()+"/"+restaurantKey+"/"+zoneKey;
		if(Constants.debug){
			Log.d("test", "Inside Try");
			Log.d("test", "Inside Try"+Constants.currentActivity);
		}
		AuthenticateSubscriptionTask loading = new AuthenticateSubscriptionTask(Constants.currentActivity, "Loading..",
				new CommanInterface.LoadingInterFace() {

					@Override
					public void onSuccess(String Response) {
						if(Constants.debug){
							Log.d("test", "Response:"+Response);
						}
                        try {

									JSONObject mainObject = new JSONObject(Response);
									ArrayList<DetailedRestaurantItem> detailed_resto_info_List = new ArrayList<DetailedRestaurantItem>();
									// The static list is replaced on each reply and shared by all
									// instances, so readers see only the latest restaurant's
									// courses.
									DetailedRestaurantItem.catagoryName = new ArrayList<CategoryItem>();
									JSONArray arrCourseList = mainObject.getJSONArray("MenuCourseName");
									for (int i = 0; i < arrCourseList.length(); i++) {
									restaurantItem = new RestaurantItem();
									// Each item wraps an empty RestaurantItem; the course name is
									// kept only in the static list at the same index.
									detailed_items = new DetailedRestaurantItem(restaurantItem);
									catagory = new CategoryItem();
									JSONObject objCourse = arrCourseList.getJSONObject(i);
										if(objCourse.getString("Course") != null){
											catagory.name = objCourse.getString("Course");
										}
									DetailedRestaurantItem.catagoryName.add(catagory);
									detailed_resto_info_List.add(detailed_items);
									// get(i) is valid because exactly one category is added per
									// pass.
									Log.d("test", " Details Items>>><<<>><<<>><<:"+DetailedRestaurantItem.catagoryName.get(i).name);
											}
									((MenuExpandableActivity) Constants.currentActivity).getDetailedInfo(detailed_resto_info_List);
									
									}catch (JSONException e) {
										e.printStackTrace();
									}
				}

					@Override
					public void onError() {
						// Task errors are only logged; the screen is not called.
						Log.d("test", "Error");

					}
				});
		loading.execute(new String[] { url_restro });
	}
}

/*
 * Fetches a combined search for a city and keyword and hands the result to the home screen.
 * getCombinedSearch builds the request URL and starts an AuthenticateSubscriptionTask_AreZone.
 * When that task reports success, the callback parses the JSON array reply into one CombinedSearch
 * holding areas, cuisines and restaurants, and passes it to HomeActivity.getCombinedSearchResult.
 * Constants.currentActivity is read both when the task is created and when the reply arrives, so
 * it must be a HomeActivity at reply time.
 */
package com.selreria.tb_online.BO;

import android.util.Log;

import com.selreria.tb_online.home.HomeActivity;
import com.selreria.tb_online.model.Area;
import com.selreria.tb_online.model.CombinedSearch;
import com.selreria.tb_online.restaurants.RestaurantItem;
import com.selreria.tb_online.transport.AuthenticateSubscriptionTask_AreZone;
import com.selreria.tb_online.transport.CommanInterface;
import com.selreria.tb_online.transport.ServerURLs;
import com.selreria.tb_online.utility.Constants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CombinedSearchManager {
	Constants c = new Constants();
	Area area = new Area();
	ArrayList<Area> area_List = new ArrayList<Area>();
	/**
	 * Replaced with a fresh object on every successful reply, so a second search never appends to
	 * the first one's lists.
	 */
	CombinedSearch combinedSearch;
	String url_search;
	public void getCombinedSearch(int cityKey, String keyWord){
		Log.d("test", "Inside AllCities");
		// cityKey and keyWord are appended as path segments, spaces as %20. For example, city 12
		// and "north indian" give base + "/12/north%20indian".
		url_search = ServerURLs.getInstance().getAreaRestaurantCuisine()+"/"+cityKey+"/"+keyWord.replaceAll(" ", "%20");
		if(Constants.debug){
			Log.d("test", "Inside Try");
			Log.d("test", "Inside Try"+Constants.currentActivity);
		}
		// An empty message string is passed to the task; the callback below runs only once the
		// task finishes.
		AuthenticateSubscriptionTask_AreZone loading = new AuthenticateSubscriptionTask_AreZone(Constants.currentActivity, "",
				new CommanInterface.LoadingInterFace() {

					@Override
					public void onSuccess(String Response) {
						if(Constants.debug){
							Log.d("test", "Response:"+Response);
						}
                        try {
								JSONArray arrCombinedList = new JSONArray(Response);
									// The three lists are created before the loop, so an empty
									// reply array still delivers a CombinedSearch with three empty
									// lists.
									combinedSearch = new CombinedSearch();
									combinedSearch.areaList = new ArrayList<Area>();
									combinedSearch.rest_Item_List = new ArrayList<RestaurantItem>();
									combinedSearch.cuisineList = new ArrayList<String>();
								// Every element of the reply feeds the same three lists; two
								// elements with three areas each give six entries in areaList.
								for (int i = 0; i < arrCombinedList.length(); i++) {
									JSONObject objCombined = arrCombinedList.getJSONObject(i);
									// With org.json, get throws JSONException when the key is
									// absent, so an element lacking AreaList ends parsing in the
									// catch below and nothing is delivered.
									if(objCombined.get("AreaList")!= null){
										JSONArray arrArealist = objCombined.getJSONArray("AreaList");
									for(int j=0;j< arrArealist.length();j++){
									Area area = new Area();
									JSONObject objArea = arrArealist.getJSONObject(j);
									  if(objArea.getString("AreaKey") != null){
										area.key =  objArea.getInt("AreaKey");
									  }
									     
									
										if(objArea.getString("AreaName") != null){
											area.name =  objArea.getString("AreaName");
										}
										Log.d("test", "ResponseArealist:"+area.name+area.key);
										combinedSearch.areaList.add(area);
									}	
									}	
									if(objCombined.get("CuisineList")!= null){
										JSONArray cuisinelist = objCombined.getJSONArray("CuisineList");
									for(int k=0;k< cuisinelist.length();k++){
										String strcuisineName = null;
									JSONObject objCuisine = cuisinelist.getJSONObject(k);
									  if(objCuisine.getString("Cuisine") != null){
										strcuisineName =  objCuisine.getString("Cuisine");
									  }
									    
										Log.d("test", "ResponseCuisinelist:"+strcuisineName);
										combinedSearch.cuisineList.add(strcuisineName);
									}	
									}	
									if(objCombined.get("RestList")!= null){
										JSONArray restArealist = objCombined.getJSONArray("RestList");
									for(int l=0;l< restArealist.length();l++){
										RestaurantItem rest_Item = new RestaurantItem();
									JSONObject objRestItem = restArealist.getJSONObject(l);
									  if(objRestItem.getString("RestaurantKey") != null){
										  rest_Item.key =  objRestItem.getInt("RestaurantKey");
									  }
									     
									
										if(objRestItem.getString("RestaurantName") != null){
											rest_Item.name =  objRestItem.getString("RestaurantName");
										}
										if(objRestItem.getString("ZoneKey") != null){
											rest_Item.zoneKey =  objRestItem.getInt("ZoneKey");
										}
										Log.d("test", "ResponseRestaurantlist:"+rest_Item.key+rest_Item.name+rest_Item.zoneKey);
										combinedSearch.rest_Item_List.add(rest_Item);
									}
									}
									
								}
								
					((HomeActivity) Constants.currentActivity).getCombinedSearchResult(combinedSearch,true);
                        } catch (Exception e) {
							// Any failure while parsing or delivering is only printed; the home
							// screen gets no call.
							e.printStackTrace();
						}
					}

					@Override
					public void onError() {
						// Task errors are only logged; the caller is not told.
						Log.d("test", "Error");

					}
				});
		loading.execute(new String[] { url_search });
	}
}

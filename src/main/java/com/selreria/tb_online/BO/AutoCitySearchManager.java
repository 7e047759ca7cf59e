/*
 * Fetches the city list and the server's choice of current city, stores the result in SessionData,
 * and hands the list to SplashScreen. Both public methods build the same URL from a city name and
 * parse the same JSON object. CityKey and the phone number go into SessionData, each CityList
 * entry becomes a City appended to city_List, and the entry whose key matches CityKey supplies the
 * current city's name. getAllCities uses AuthenticateSubscriptionTask with a progress title, while
 * getAllCitieswithoutProgress uses AuthenticateSubscriptionTask_AreZone with an empty title.
 * Constants.currentActivity must be a SplashScreen when the response arrives.
 */
package com.selreria.tb_online.BO;

import android.util.Log;

import com.selreria.tb_online.home.SplashScreen;
import com.selreria.tb_online.model.City;
import com.selreria.tb_online.session.SessionData;
import com.selreria.tb_online.transport.AuthenticateSubscriptionTask;
import com.selreria.tb_online.transport.AuthenticateSubscriptionTask_AreZone;
import com.selreria.tb_online.transport.CommanInterface;
import com.selreria.tb_online.transport.ServerURLs;
import com.selreria.tb_online.utility.Constants;
import com.selreria.tb_online.utility.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AutoCitySearchManager{

	Constants c=new Constants();
	City city=new City();
	/**
	 * This list is a field and nothing here clears it, so a second call on the same instance
	 * appends the new cities after the ones already held.
	 */
	ArrayList <City> city_List=new ArrayList<City>();
	String url_city;
	private String cityName="null";
	ServerURLs urlCurrentCity;
	/**
	 * This is the default progress text; a non-empty title given to getAllCities replaces it, and
	 * the new title is kept for later calls on the same instance.
	 */
	String progressTitle="Detecting Your City..";
	
	/**
	 * cityname must not be null; an empty name is sent as the text "null", so the path segment is
	 * never empty.
	 */
	public void getAllCities(String cityname,String ProgressTitle)	{
		// A null or empty ProgressTitle keeps the current title.
		if (ProgressTitle!=null && ProgressTitle.length()>0) {
			progressTitle=ProgressTitle;
		}
		Log.d("test", "Inside AllCities");
		String cityQuery=cityname.length()==0 ? "null" : cityname;
		// Trimming runs after the empty check, so "New York " becomes "New%20York".
		url_city=ServerURLs.getInstance().getGeoCity()+"/"+cityQuery.trim().replaceAll(" ", "%20");
		
		if (Constants.debug) {
		Log.d("test","Inside Try");
		Log.d("test","Inside Try"+Constants.currentActivity);}
		AuthenticateSubscriptionTask loading=new AuthenticateSubscriptionTask(Constants.currentActivity, progressTitle, new CommanInterface.LoadingInterFace() {
			
			@Override
			public void onSuccess(String Response) {
				if (Constants.debug) {
				Log.d("test", "Response:"+Response);}
				try {
					JSONObject mainObject=new JSONObject(Response);
					// CityKey is read as text and then parsed, so both 5 and "5" work. It is
					// stored before the list is read so that the loop can match entries against
					// it.
					SessionData.currentCityKey=Integer.parseInt(mainObject.getString("CityKey"));
					SessionData.phoneNo=(mainObject.getString("SelreriaNumber"));
					SessionData.currentCity=new City();
					SessionData.currentCity.key=SessionData.currentCityKey;
					JSONArray arrCityList=mainObject.getJSONArray("CityList");
				for (int i=0;i<arrCityList.length();i++) {
						city=new City();
						JSONObject objCity=arrCityList.getJSONObject(i);
						city.key=objCity.getInt("CityKey");
						city.name=objCity.getString("CityName");
						// If no entry matches, currentCityName keeps whatever value it held before
						// this response.
						if (city.key==SessionData.currentCityKey	) {
						SessionData.currentCityName=city.name;
						SessionData.currentCity.name=city.name;
						}
						city_List.add(city);
						if (Constants.debug) {
						Log.d("test", "Key"+city.key);
						Log.d("test", "Name"+city.name);}
					 }
				// currentCity is rebuilt after the loop from the stored key and name, replacing
				// the object created before the loop.
				SessionData.currentCity=new City();
				SessionData.currentCity.key=SessionData.currentCityKey;
				SessionData.currentCity.name=SessionData.currentCityName;
				((SplashScreen)Constants.currentActivity).getAllCities(city_List);
				}catch (JSONException e) {
					Log.d("Exception", "Catch Block");
					// A missing or malformed field shows the connection alert instead of passing
					// on a partial list.
					Utils.showDailog(Constants.currentActivity, "Alert!", "Can not Connect to Server!");
					e.printStackTrace();
				}
			}
			
			@Override
			public void onError() {
				// An error is only logged; SplashScreen receives no callback.
				Log.d("test","Error");
	
			}
		});	
		loading.execute(url_city);  
		
	}
	
	/**
	 * Parses the response the same way as getAllCities, but uses
	 * AuthenticateSubscriptionTask_AreZone with an empty title, and its logs are written whatever
	 * Constants.debug is set to.
	 */
	public void getAllCitieswithoutProgress(String cityname)	{
		Log.d("test", "Inside AllCities");
		String cityQuery=cityname.length()==0 ? "null" : cityname;
		url_city=ServerURLs.getInstance().getGeoCity()+"/"+cityQuery.trim().replaceAll(" ", "%20");
		
		Log.d("test","Inside Try");
		Log.d("test","Inside Try"+Constants.currentActivity);
		AuthenticateSubscriptionTask_AreZone loading=new AuthenticateSubscriptionTask_AreZone(Constants.currentActivity, "", new CommanInterface.LoadingInterFace() {
			
			@Override
			public void onSuccess(String Response) {
				
				Log.d("test", "Response:"+Response);
				try {
					JSONObject mainObject=new JSONObject(Response);
					SessionData.currentCityKey=Integer.parseInt(mainObject.getString("CityKey"));
					SessionData.phoneNo=(mainObject.getString("SelreriaNumber"));
					SessionData.currentCity=new City();
					SessionData.currentCity.key=SessionData.currentCityKey;
					Log.d("test", "KYEEE:"+SessionData.currentCityKey);
					JSONArray arrCityList=mainObject.getJSONArray("CityList");
				for (int i=0;i<arrCityList.length();i++) {
						city=new City();
						JSONObject objCity=arrCityList.getJSONObject(i);
						city.key=objCity.getInt("CityKey");
						city.name=objCity.getString("CityName");
						if (city.key==SessionData.currentCityKey	) {
						SessionData.currentCityName=city.name;
						SessionData.currentCity.name=city.name;
						}
						city_List.add(city);
						Log.d("test", "Key"+city.key);
						Log.d("test", "Name"+city.name);
					 }
				SessionData.currentCity=new City();
				SessionData.currentCity.key=SessionData.currentCityKey;
				SessionData.currentCity.name=SessionData.currentCityName;
				((SplashScreen)Constants.currentActivity).getAllCities(city_List);
				}catch (JSONException e) {
					Log.d("Exception", "Catch Block");
					Utils.showDailog(Constants.currentActivity, "Alert!", "Can not Connect to Server!");
					e.printStackTrace();
				}
			}
			
			@Override
			public void onError() {
				Log.d("test","Error");
	
			}
		});	
		loading.execute(url_city);  
		
	}
	
}

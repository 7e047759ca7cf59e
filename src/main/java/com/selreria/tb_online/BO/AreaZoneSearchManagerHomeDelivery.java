/*
 * Requests one page of areas and zones that match a keyword in a city, and hands the parsed
 * results to the current screen. getAllAreasZones builds a path-style URL from the city key,
 * keyword, limit and offset, then runs AuthenticateSubscriptionTask_AreZone with a callback. On
 * success, the JSON array is parsed into two lists, one Area and one Zone per element, and both
 * are passed to HomeDilevery.getAllAreasZones. The screen is read from the shared
 * Constants.currentActivity when the response arrives.
 */
package com.selreria.tb_online.BO;

import android.util.Log;

import com.selreria.tb_online.model.Area;
import com.selreria.tb_online.model.City;
import com.selreria.tb_online.model.Zone;
import com.selreria.tb_online.transport.AuthenticateSubscriptionTask_AreZone;
import com.selreria.tb_online.transport.CommanInterface;
import com.selreria.tb_online.transport.ServerURLs;
import com.selreria.tb_online.userprofile.HomeDilevery;
import com.selreria.tb_online.utility.Constants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AreaZoneSearchManagerHomeDelivery {

	Constants c=new Constants();
	ArrayList <City> city_List=new ArrayList<City>();
	Area area;
	Zone zone;
	String url_area_zone;
	ServerURLs urlCurrentCity;
	
	/**
	 * Fetches one page of areas and zones that match keyWord in a city, limit rows starting at
	 * offset. Spaces in keyWord are sent as %20. The current activity must be a HomeDilevery.
	 */
	public void getAllAreasZones(int cityKey,String keyWord,int limit,int offset)	{
		Log.d("test", "Inside AllCities");
		// Each value is its own path segment; for example, cityKey 3, keyword "main road", limit
		// 20 and offset 0 give ".../3/main%20road/20/0".
		url_area_zone=ServerURLs.getInstance().getAreaZones()+"/"+cityKey+"/"+keyWord.replaceAll(" ", "%20")+"/"+limit+"/"+offset;
		
		if (Constants.debug) {
		Log.d("test","Inside Try");
		Log.d("test","Inside Try"+Constants.currentActivity);}
		AuthenticateSubscriptionTask_AreZone loading=new AuthenticateSubscriptionTask_AreZone(Constants.currentActivity, "", new CommanInterface.LoadingInterFace() {
			
			@Override
			public void onSuccess(String Response) {
				if (Constants.debug) {
				Log.d("test", "Response:"+Response);}
				try {
				JSONArray jsonArr=new JSONArray(Response);
				ArrayList<Area> areaList=new ArrayList<Area>();
				ArrayList<Zone> zoneList=new ArrayList<Zone>();
				
				// The two lists stay index-aligned: element i of each comes from the same JSON
				// object, so the receiver can pair area i with zone i.
				for (int i=0;i<jsonArr.length();i++) {
					// New objects are made for each row; the area and zone fields are reassigned
					// each time, so after the loop they hold the last row.
					area=new Area();
					zone=new Zone();
					JSONObject objAreaZoneList=jsonArr.getJSONObject(i);
					
					// getString throws JSONException for a missing key, so one missing field ends
					// parsing in the catch below, and the screen gets no lists for that response.
					if (objAreaZoneList.getString("AreaKey")!=null)
						area.key=Integer.parseInt(objAreaZoneList.getString("AreaKey"));
					if (objAreaZoneList.getString("AreaName")!=null)
						area.name=objAreaZoneList.getString("AreaName");
					if (objAreaZoneList.getString("ZoneKey")!=null)
						zone.key=Integer.parseInt(objAreaZoneList.getString("ZoneKey"));
					if (objAreaZoneList.getString("ZoneName")!=null)
						zone.address=objAreaZoneList.getString("ZoneName");
					areaList.add(area);
					zoneList.add(zone);
				 }
				((HomeDilevery)Constants.currentActivity).getAllAreasZones(areaList,zoneList);
				}catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onError() {
				Log.d("test","Error");
	
			}
		});	
		// The request runs asynchronously, so this method returns before the callback delivers any
		// results.
		loading.execute(url_area_zone);  
		
	}
	
	
}

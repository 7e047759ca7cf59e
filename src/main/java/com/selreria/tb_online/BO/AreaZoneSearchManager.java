/*
 * Runs an area and zone search for HomeActivity and publishes the results through session data.
 * getAllAreasZones does nothing unless the current activity is HomeActivity. It builds a URL from
 * a city key, query, limit and offset, then runs AuthenticateSubscriptionTask_AreZone. On success,
 * SessionData.areaList and zoneList are replaced with fresh lists, filled pair by pair from the
 * JSON array, and passed to HomeActivity.getAllAreasZones with true. The task is kept in loading
 * so that cancelAllCalls can stop it.
 */
package com.selreria.tb_online.BO;

import android.util.Log;

import com.selreria.tb_online.home.HomeActivity;
import com.selreria.tb_online.model.Area;
import com.selreria.tb_online.model.City;
import com.selreria.tb_online.model.Zone;
import com.selreria.tb_online.session.SessionData;
import com.selreria.tb_online.transport.AuthenticateSubscriptionTask_AreZone;
import com.selreria.tb_online.transport.CommanInterface;
import com.selreria.tb_online.transport.ServerURLs;
import com.selreria.tb_online.utility.Constants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AreaZoneSearchManager {
	Constants c = new Constants();
	ArrayList<City> city_List = new ArrayList<City>();
	Zone zone;
	Area area;
	ServerURLs urlCurrentCity;
	/**
	 * Each call overwrites this field, so cancelAllCalls can reach only the most recently started
	 * task.
	 */
	AuthenticateSubscriptionTask_AreZone loading;
	String url_area_zone;

	public void getAllAreasZones(int currentKey, String query,int limit,int offset) {

		if (Constants.currentActivity instanceof HomeActivity) {

			// For example, key 5, query "Salt Lake", limit 30 and offset 0 give
			// getAreaZones()/5/Salt%20Lake/30/0.
			url_area_zone = ServerURLs.getInstance().getAreaZones() + "/"
					+ currentKey + "/" + query.replaceAll(" ", "%20") + "/"
					+ limit + "/" + offset;

			if (Constants.debug) {
				Log.d("test", "Inside Try");
				Log.d("test", "Inside Try" + Constants.currentActivity);
			}

			loading = new AuthenticateSubscriptionTask_AreZone(
					Constants.currentActivity, "", new CommanInterface.LoadingInterFace() {

						@Override
						public void onSuccess(String Response) {
							if (Constants.debug) {
								Log.d("test", "Response:" + Response);
							}

							try {
								if (Constants.debug) {
									Log.d("test", "KYEEE:" + SessionData.currentCityKey);
								}

								JSONArray jsonArr = new JSONArray(Response);

								// The lists are replaced only after the response parses as an
								// array, so a new search discards pages appended earlier by lazy
								// loading.
								SessionData.areaList = new ArrayList<Area>();
								SessionData.zoneList = new ArrayList<Zone>();

								for (int i = 0; i < jsonArr.length(); i++) {

									area = new Area();
									zone = new Zone();

									JSONObject objAreaZoneList = jsonArr
											.getJSONObject(i);
									// A missing key makes getString throw, so the lists keep a
									// partial result and HomeActivity is not notified.
									if (objAreaZoneList.getString("AreaKey") != null) {
										area.key = Integer
												.parseInt(objAreaZoneList
														.getString("AreaKey"));
									}
									if (objAreaZoneList.getString("AreaName") != null) {

										area.name = objAreaZoneList
												.getString("AreaName");
									}
									if (objAreaZoneList.getString("ZoneKey") != null) {
										zone.key = Integer
												.parseInt(objAreaZoneList
														.getString("ZoneKey"));

									}
									if (objAreaZoneList.getString("ZoneName") != null) {

										zone.address = objAreaZoneList
												.getString("ZoneName");

									}

									SessionData.areaList.add(area);
									SessionData.zoneList.add(zone);

								}

								// This is checked again because the user may have left
								// HomeActivity while the request was running.
								if (Constants.currentActivity instanceof HomeActivity) {

									((HomeActivity) Constants.currentActivity)
											.getAllAreasZones(
													SessionData.areaList,
													SessionData.zoneList, true);

								}

							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

						// Failures are ignored: the session lists and the screen stay as they
						// were.
						@Override
						public void onError() {

						}

					});
			loading.execute(url_area_zone);
		}
	}

	public void cancelAllCalls() {

		if (loading != null) {
			// cancel(true) asks AsyncTask to stop and interrupts its thread if the task is
			// running.
			loading.cancel(true);
		}

	}

}

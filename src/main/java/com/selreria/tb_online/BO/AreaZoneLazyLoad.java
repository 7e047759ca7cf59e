/*
 * Fetches one page of area and zone pairs for the current city that match a query, and appends
 * them to SessionData.areaList and SessionData.zoneList. param[0] is the query and param[1] is the
 * offset; the page size is fixed at 30. flagRecieved starts true and becomes false when the server
 * returns its empty-page reply. onPostExecute then passes that flag to
 * LoadingInterfaceForLazy.load, so the caller knows whether to request more. The session lists
 * must already exist, because this task only appends to them.
 */
package com.selreria.tb_online.BO;

import android.os.AsyncTask;
import android.util.Log;

import com.selreria.tb_online.home.HomeActivity;
import com.selreria.tb_online.model.Area;
import com.selreria.tb_online.model.OrderResponse;
import com.selreria.tb_online.model.Zone;
import com.selreria.tb_online.session.SessionData;
import com.selreria.tb_online.transport.JsonParser;
import com.selreria.tb_online.transport.ServerURLs;
import com.selreria.tb_online.utility.Constants;
import com.selreria.tb_online.utils.LoadingInterfaceForLazy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AreaZoneLazyLoad extends AsyncTask<String, Void, Void> {

	Zone zone;
	Area area;
	String response;
	JsonParser jsonParser;
	int cntLazy;
	LoadingInterfaceForLazy loadingInterface;
	/**
	 * Stays true unless the empty-page reply is seen, so a JSON parse failure still reports that
	 * data arrived.
	 */
	boolean flagRecieved = true;
	OrderResponse responseOrder;

	public AreaZoneLazyLoad(LoadingInterfaceForLazy listener) {
		this.loadingInterface = listener;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
	}

	@Override
	protected Void doInBackground(String... param) {
		// param[1] must be a decimal integer string. For example, ("Park Street", "30") builds
		// getAreaZones()/cityKey/Park%20Street/30/30.
		cntLazy = Integer.parseInt(param[1]);

		jsonParser = new JsonParser();

		if (Constants.debug) {
			Log.d("REsponse URL Lzy", ServerURLs.getInstance().getAreaZones()
					+ "/" + SessionData.currentCity.key + "/" + param[0] + "/"
					+ 30 + "/" + cntLazy);
		}

		response = jsonParser.getJSONFromUrl(ServerURLs.getInstance()
				.getAreaZones()
				+ "/"
				+ SessionData.currentCity.key
				+ "/"
				+ param[0].replaceAll(" ", "%20")
				+ "/"
				+ 30
				+ "/"
				+ cntLazy);

		if (Constants.debug) {
			Log.d("REsponse", response.length() + response);
		}

		try {

			// a three-character response means no more entries
			if (response.length() == 3) {
				flagRecieved = false;

				Log.d("Else Length 0", "" + flagRecieved);

			} else {

				if (Constants.debug) {
					Log.d("Else Length 0", "" + flagRecieved
							+ response.isEmpty() + response.length());
				}

				JSONArray jsonArr = new JSONArray(response);

				for (int i = 0; i < jsonArr.length(); i++) {
					area = new Area();
					zone = new Zone();

					JSONObject objAreaZoneList = jsonArr.getJSONObject(i);

					// getString throws for an absent key instead of returning null, so a missing
					// field ends the loop through the catch and keeps the pairs already appended.
					if (objAreaZoneList.getString("AreaKey") != null) {
						area.key = Integer.parseInt(objAreaZoneList
								.getString("AreaKey"));
					}
					if (objAreaZoneList.getString("AreaName") != null) {
						area.name = objAreaZoneList.getString("AreaName");
					}

					if (objAreaZoneList.getString("ZoneKey") != null) {
						zone.key = Integer.parseInt(objAreaZoneList
								.getString("ZoneKey"));
					}
					if (objAreaZoneList.getString("ZoneName") != null) {
						zone.address = objAreaZoneList.getString("ZoneName");

					}

					// Both lists are appended together, so index j of areaList and index j of
					// zoneList describe the same JSON element.
					SessionData.areaList.add(area);
					SessionData.zoneList.add(zone);

					for (int j = 0; j < SessionData.areaList.size(); j++) {

						Log.d("Test Area List", SessionData.areaList.get(j).name + " " + j);
					}

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);

		// If the user has left HomeActivity, the listener is not called, but the session lists
		// have already been extended.
		if (Constants.currentActivity instanceof HomeActivity) {

			loadingInterface.load(flagRecieved);

		}

	}
}

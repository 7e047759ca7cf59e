/*
 * getAllAreas requests every area for a fixed city path through AuthenticateSubscriptionTask,
 * which shows a "Loading.." message. On success, each JSON element becomes an Area that is
 * appended to area_List. On error, it only logs. The results stay in this instance's field and are
 * not passed to any screen.
 */
package com.selreria.tb_online.BO;

import android.util.Log;

import com.selreria.tb_online.model.Area;
import com.selreria.tb_online.transport.AuthenticateSubscriptionTask;
import com.selreria.tb_online.transport.CommanInterface;
import com.selreria.tb_online.utility.Constants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AreaSearchManager {
	Constants c = new Constants();
	Area area = new Area();
	/**
	 * This list is never cleared, so calling getAllAreas more than once appends duplicate areas.
	 */
	ArrayList<Area> area_List = new ArrayList<Area>();
	String url_area;

	public void getAllAreas() {
		Log.d("test", "Inside AllCities");

		// The city segment is fixed in this URL and does not come from the session's current city.
		url_area = "http://203.0.113.4/webservice/Service1//getallareasbycity/2";

		Log.d("test", "Inside Try");
		Log.d("test", "Inside Try" + Constants.currentActivity);

		AuthenticateSubscriptionTask loading = new AuthenticateSubscriptionTask(
				Constants.currentActivity, "Loading..",
				new CommanInterface.LoadingInterFace() {

					@Override
					public void onSuccess(String Response) {
						Log.d("test", "Response:" + Response);

						try {
							JSONArray arrareaList = new JSONArray(Response);
							for (int i = 0; i < arrareaList.length(); i++) {
								// A new Area is made on each pass, so each list entry is a
								// separate object and not one shared instance.
								area = new Area();
								JSONObject objarea = arrareaList
										.getJSONObject(i);
								// A non-numeric AreaKey throws NumberFormatException, which the
								// JSONException handler below does not catch.
								area.key = Integer.parseInt(objarea
										.getString("AreaKey"));
								area.name = objarea.getString("AreaName");

								area_List.add(area);

								Log.d("test", "Key" + area.key);
								Log.d("test", "Name" + area.name);

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onError() {
						Log.d("test", "Error");

					}

				});
		loading.execute(url_area);
	}

}

/*
 * Loads the area list for SessionData.currentCity and sends it to the caller named by the first
 * execute argument. Here that argument is a caller tag, not a URL. doInBackground records the tag
 * and fills areaList with an "All" entry followed by the parsed areas. onPostExecute hides the
 * dialog built in onPreExecute. It then returns the list to SplashScreen.returnAreaList when the
 * tag is "Splash"; otherwise it stores the list in SessionData.areaListForCuisine.
 */
package com.selreria.tb_online.BO;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.selreria.tb_online.R;
import com.selreria.tb_online.home.SplashScreen;
import com.selreria.tb_online.model.Area;
import com.selreria.tb_online.model.PastOrder;
import com.selreria.tb_online.session.SessionData;
import com.selreria.tb_online.transport.JsonParser;
import com.selreria.tb_online.transport.ServerURLs;
import com.selreria.tb_online.utility.Constants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AreaListForCuisineManager extends AsyncTask<String, Void, Void> {

	/**
	 * The list is filled on the worker thread and read in onPostExecute, which runs after
	 * doInBackground finishes.
	 */
	ArrayList<Area> areaList = new ArrayList<Area>();
	PastOrder pastOrder;
	String response;
	ArrayList<PastOrder> pastOrderList;
	private ProgressDialog progressDialog;
	private String progressBarTitle;
	private int cnt;
	String callFrom;

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		Log.e("JSON", "Pre execute");

		pastOrderList = new ArrayList<PastOrder>();
		progressDialog = new ProgressDialog(Constants.currentActivity,
				R.style.NewDialog);

	}

	@Override
	protected Void doInBackground(String... param) {

		callFrom = param[0];
		cnt++;

		JsonParser jsonParser = new JsonParser();

		String url = ServerURLs.getInstance().getAreasURL() + "/"
				+ SessionData.currentCity.key;

		response = jsonParser.getJSONFromUrl(url);
		if (Constants.debug) {
			Log.d("AllAreasURL", ServerURLs.getInstance().getAreasURL() + "/"
					+ SessionData.currentCity.key);
		}
		try {

			// The "All" entry with key 0 is added before parsing, so the list always starts with
			// it, even when the response is not a valid array.
			Area objAll = new Area();
			objAll.name = "All";
			objAll.key = 0;

			areaList.add(objAll);

			if (Constants.debug) {
				Log.d("AllAreas", response + "");
			}

			JSONArray jsonArr = new JSONArray(response);

			// If one element fails to parse, the areas already added are kept and the rest are
			// skipped.
			for (int i = 0; i < jsonArr.length(); i++) {

				JSONObject objArea = jsonArr.getJSONObject(i);

				Area area = new Area();

				area.key = objArea.getInt("AreaKey");
				area.name = objArea.getString("AreaName");

				areaList.add(area);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);

		// callFrom is set from param[0] in doInBackground, so a null argument fails here.
		if (callFrom.equals("Splash")) {
			progressDialog.hide();
			((SplashScreen) Constants.currentActivity)
					.returnAreaList(areaList);
		} else {
			progressDialog.hide();

			// Callers other than the splash screen get no callback; they read the list from
			// session data later.
			SessionData.areaListForCuisine = areaList;

		}

	}
}

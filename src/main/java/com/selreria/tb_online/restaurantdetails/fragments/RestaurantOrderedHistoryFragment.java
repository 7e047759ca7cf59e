/*
 * Fetches the current user's recently ordered menu items for the selected restaurant and lists
 * them. onCreateView inflates the layout and starts PrefetchData. Its background step downloads a
 * JSON array, flattens the nested RecentList and MenuItemsList arrays into detailList, and
 * onPostExecute then binds that list on the UI thread. Tapping a row stores the item in
 * SessionData and opens MenuItemActivity for it as a new item.
 */
package com.selreria.tb_online.restaurantdetails.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selreria.tb_online.R;
import com.selreria.tb_online.menudetails.MenuItemActivity;
import com.selreria.tb_online.model.DetailedMenuItem;
import com.selreria.tb_online.model.MenuItem;
import com.selreria.tb_online.session.SessionData;
import com.selreria.tb_online.transport.JsonParser;
import com.selreria.tb_online.transport.ServerURLs;
import com.selreria.tb_online.utility.Constants;
import com.selreria.tb_online.utility.CustomizedListAdapter_MenuOrderHistory;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantOrderedHistoryFragment extends Fragment {

	/**
	 * Network and parsing run in doInBackground, and the view work waits for onPostExecute on the
	 * UI thread.
	 */
	private class PrefetchData extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Log.e("JSON", "Pre execute");
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// Only the first run for this instance fetches; a later run skips parsing, and
			// onPostExecute rebinds the existing detailList.
			cnt++;

			if(cnt <= 1) {
				JsonParser jsonParser = new JsonParser();
				// The URL is the base path, then the restaurant key, then the user key; for
				// restaurant 12 and user 7 it ends in "/12/7".
				response = jsonParser.getJSONFromUrl(ServerURLs.getInstance().getRestaurantsRecentMenu()	+ "/" + SessionData.selectedRestaurant.key
						+ "/" + SessionData.currentUserKey);

				try {
					JSONArray jsonArr = new JSONArray(response);

					
					// Each menu item under every recent entry becomes one row, so two entries with
					// 3 items each give 6 rows, duplicates included.
					for (int i = 0; i < jsonArr.length(); i++) {
						JSONArray jsonrecent = jsonArr.getJSONObject(i).getJSONArray("RecentList");
						
						for (int j = 0; j < jsonrecent.length(); j++) {
							JSONArray jsonmenuItem = jsonrecent.getJSONObject(j).getJSONArray("MenuItemsList");
							
							for (int k = 0; k < jsonmenuItem.length(); k++) {
								menuItem = new MenuItem();
								detailMenuItem = new DetailedMenuItem();
								
								JSONObject objRestaurntMeuList = jsonmenuItem.getJSONObject(k);

								// getString throws JSONException for a missing key, so a missing
								// field ends parsing at the catch. Items already appended stay in
								// detailList.
								if(objRestaurntMeuList.getString("IsAvailable") != null) {
									Log.d("Testee",""+objRestaurntMeuList.getString("IsAvailable"));
									detailMenuItem.isAvailable = objRestaurntMeuList.getBoolean("IsAvailable");
								}

								if(objRestaurntMeuList.getString("MenuKey") != null) {
									detailMenuItem.key = objRestaurntMeuList.getInt("MenuKey");
								}

								if(objRestaurntMeuList.getString("IsOnlinePaymentRequired") != null) {
									detailMenuItem.isOnlinePaymentRequired = objRestaurntMeuList.getBoolean("IsOnlinePaymentRequired");	
								}

								if(objRestaurntMeuList.getString("Name") != null) {
									detailMenuItem.name = objRestaurntMeuList.getString("Name");	
								}

								// A price sent as the text "null" is skipped, leaving the field at
								// its default.
								if(objRestaurntMeuList.getString("Price") != null && !objRestaurntMeuList.getString("Price").equals("null")) {
									detailMenuItem.price = Float.parseFloat(objRestaurntMeuList.getString("Price"));	
								}

								if(objRestaurntMeuList.getString("ShortDescription") != null) {
									detailMenuItem.shortDescription = (objRestaurntMeuList.getString("ShortDescription"));	
								}

								detailList.add(detailMenuItem);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			Log.d("Test", ServerURLs.getInstance().getRestaurantsRecentMenu()	+ "/" + SessionData.selectedRestaurant.key
					+ "/" + SessionData.currentUserKey);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// detailList is complete here because onPostExecute runs after doInBackground returns.
			binderData = new CustomizedListAdapter_MenuOrderHistory(Constants.currentActivity, detailList);
	  
			list_view= (ListView) myFragmentView.findViewById(R.id.lv_MenuFragmentOrderedHistoryList);
			list_view.setAdapter(binderData);
			
			list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,	int position, long id) {

					// MenuItemActivity reads the item's key from its extras, as a new item.
					SessionData.selectedMenuItem = detailList.get(position);
					
					Intent intent = new Intent(Constants.currentActivity, MenuItemActivity.class);
					intent.putExtra("Key", detailList.get(position).key);
					intent.putExtra("Editing", "NewItem");
					startActivity(intent);		        
				}
			});	
			
			Log.d("TestMenu",""+ response);
		}
	}

	CustomizedListAdapter_MenuOrderHistory binderData;
	String response;
	ListView list_view;
	View myFragmentView;
	ArrayList<MenuItem> menuList = new ArrayList<MenuItem>();
	MenuItem menuItem;
	DetailedMenuItem detailMenuItem;
	int cnt = 0;
	/**
	 * Written on the background thread and read on the UI thread only after the task finishes.
	 */
	ArrayList<DetailedMenuItem> detailList = new ArrayList<DetailedMenuItem>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		myFragmentView = inflater.inflate(R.layout.ordered_history_fragment,container, false);

		new PrefetchData().execute();
		return myFragmentView;
	}	

	@Override
	public void onStart() {
		super.onStart();
	}
}

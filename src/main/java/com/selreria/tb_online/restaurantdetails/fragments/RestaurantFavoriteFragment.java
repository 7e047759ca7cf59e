/*
 * Shows a restaurant's menu items fetched for the current user, and shows the host activity's cart
 * bar when the cart holds items. onCreateView inflates the layout and starts a background task,
 * which downloads a JSON array, walks its nested PopulerList and MenuItemsList arrays and fills
 * detailMenuList. onPostExecute then binds that list to the ListView. Tapping a row stores that
 * item in SessionData and opens MenuItemActivity.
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
import android.widget.TextView;
import android.widget.Toast;

import com.selreria.tb_online.R;
import com.selreria.tb_online.menudetails.MenuItemActivity;
import com.selreria.tb_online.model.DetailedMenuItem;
import com.selreria.tb_online.model.MenuItem;
import com.selreria.tb_online.session.SessionData;
import com.selreria.tb_online.transport.JsonParser;
import com.selreria.tb_online.transport.ServerURLs;
import com.selreria.tb_online.utility.Constants;
import com.selreria.tb_online.utility.CustomizedListAdapter_FavMenuList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantFavoriteFragment extends Fragment {
	CustomizedListAdapter_FavMenuList binderData;
	ListView list_view;
	/**
	 * Counts task runs on this fragment instance; only the first run downloads, so a later
	 * onCreateView on the same instance rebinds the list it already holds instead of adding a
	 * second copy.
	 */
	int cnt = 0;
	TextView txtRestaurantName;
	TextView orderCartText;
	TextView orderCartCount;
	/**
	 * Static, so every instance shares the cart view last looked up in onStart.
	 */
	public static View viewCart;
	public static View viewCartRest;
	TextView orderCartTextRest;
	TextView orderCartCountRest;
	View myFragmentView;
	ArrayList<MenuItem> menuList = new ArrayList<MenuItem>();
	/**
	 * Filled in doInBackground and then read by the adapter and the click listener; a row position
	 * is an index into this list.
	 */
	ArrayList<DetailedMenuItem> detailMenuList = new ArrayList<DetailedMenuItem>();
	DetailedMenuItem detailMenuItem;
	MenuItem menuItem;
	String response;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		myFragmentView = inflater.inflate(R.layout.favorite_fragment, container,
				false);

		txtRestaurantName = (TextView) myFragmentView
				.findViewById(R.id.tv_restaurantNameFav);

		// The task reads myFragmentView when it finishes, so the field is set before the task
		// starts.
		new PrefetchData().execute();
		return myFragmentView;
	}


	/**
	 * Download and parsing run off the main thread in doInBackground; all view work waits for
	 * onPostExecute on the main thread.
	 */
	private class PrefetchData extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			Log.e("JSON", "Pre execute");

		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// The first run raises cnt to 1 and downloads; a second run raises it to 2 and skips
			// the download.
			cnt++;
			if (cnt <= 1) {
				// The request path is the recent-menu base, then the restaurant key, then the user
				// key, each after a slash; keys 7 and 42 give a path ending in /7/42.
				JsonParser jsonParser = new JsonParser();

				// getting JSON string from URL
				response = jsonParser
						.getJSONFromUrl(ServerURLs.getInstance()
								.getRestaurantsRecentMenu()
								+ "/"
								+ SessionData.selectedRestaurantFromList.key
								+ "/" + SessionData.currentUserKey);
				try {
					// A response that is not a JSON array throws JSONException, which is caught
					// below and leaves the list empty.
					JSONArray jsonArr = new JSONArray(response);

					for (int i = 0; i < jsonArr.length(); i++) {
						JSONObject c = jsonArr.getJSONObject(i);
						JSONArray jsonpopular = c.getJSONArray("PopulerList");
						for(int j=0;j<jsonpopular.length();j++){
							
							JSONObject jasonpop = jsonpopular.getJSONObject(j);
							JSONArray jsonmenuItem = jasonpop.getJSONArray("MenuItemsList");
							// Each innermost entry becomes one row, flattened across all groups;
							// two groups of 3 and 2 entries give 5 rows.
							for(int k=0;k<jsonmenuItem.length();k++){
								menuItem = new MenuItem();
								detailMenuItem =new DetailedMenuItem();
								
								JSONObject objRestaurntMeuList = jsonmenuItem.getJSONObject(k);
								// getString throws JSONException when a key is absent, so a
								// missing field stops parsing of this entry and of all entries
								// after it.
								if (objRestaurntMeuList.getString("IsAvailable") != null) {
									Log.d("Testee", objRestaurntMeuList
											.getString("IsAvailable") + "");
									detailMenuItem.isAvailable = objRestaurntMeuList
											.getBoolean("IsAvailable");
								}
								if (objRestaurntMeuList.getString("MenuKey") != null) {
									detailMenuItem.key = objRestaurntMeuList
											.getInt("MenuKey");
								}

								if (objRestaurntMeuList.getString("MenuKey") != null) {

									detailMenuItem.key = objRestaurntMeuList
											.getInt("MenuKey");
								}
								if (objRestaurntMeuList.getString("IsOnlinePaymentRequired") != null) {
									detailMenuItem.isOnlinePaymentRequired = objRestaurntMeuList
											.getBoolean("IsOnlinePaymentRequired");
								}
								if (objRestaurntMeuList.getString("Name") != null) {
									detailMenuItem.name = objRestaurntMeuList
											.getString("Name");
								}
								// Price arrives as text and is parsed, e.g. "12.50" becomes 12.5f; a JSON
								// null keeps the default price.
								if (objRestaurntMeuList.getString("Price") != null
										&& !objRestaurntMeuList.getString("Price").equals("null")) {
									detailMenuItem.price = Float
											.parseFloat(objRestaurntMeuList
													.getString("Price"));
								}
								if (objRestaurntMeuList
										.getString("ShortDescription") != null) {

									detailMenuItem.shortDescription = objRestaurntMeuList
											.getString("ShortDescription");
								}
								

								
								// The item is added only after every field has been read, so an
								// entry that fails partway is never listed.
								detailMenuList.add(detailMenuItem);
							}

						}
					}
				} catch (JSONException e) {
					// The catch sits outside all the loops, so items parsed before a failure stay
					// in detailMenuList and are still shown.
					e.printStackTrace();
				}

			}
			Log.d("Test",
					ServerURLs.getInstance().getRestaurantsRecentMenu() + "/"
							+ SessionData.selectedRestaurantFromList.key + "/"
							+ SessionData.currentUserKey);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// A new adapter is built on every run, over the same shared list.
			binderData = new CustomizedListAdapter_FavMenuList(
					Constants.currentActivity, detailMenuList);
			list_view = (ListView) myFragmentView
					.findViewById(R.id.lv_MenuFragmentFavList);
			list_view.setAdapter(binderData);

			list_view
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						// The adapter holds the same list, so the clicked position selects that
						// exact item.
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// argument position gives the index of item which i
							// clicked

							SessionData.selectedMenuItem = detailMenuList
									.get(position);

							Intent intent = new Intent(
									Constants.currentActivity,
									MenuItemActivity.class);
							intent.putExtra("Key", detailMenuList.get(position).key);
							intent.putExtra("Editing", "NewItem");
							startActivity(intent);
						}
					});
			Log.d("TestMenu", "" + response);

		}

	}

	

	public void onStart(){
		super.onStart();
		// The cart bar is only ever made visible here and never hidden, so if the count is zero it
		// keeps whatever state it had.
		if(SessionData.orderCart!=0){
			Toast.makeText(getActivity(), "Order Cart"+SessionData.orderCart, Toast.LENGTH_SHORT).show();
			// These views are looked up in the host activity, not in this fragment's layout, so
			// that activity's layout must contain them.
			viewCart= getActivity().findViewById(R.id.cartLayout);
			viewCart.setVisibility(View.VISIBLE);
			orderCartText = (TextView) getActivity()
					.findViewById(R.id.txtCartItems);
			// With 3 items in the cart, the text reads "3 Items For" followed by the selected
			// restaurant's name.
			orderCartText.setText(SessionData.orderCart+" Items For "+SessionData.selectedRestaurant.name);
		}
	}
	
	
	
	

}

/*
 * Fetches the menu items of one restaurant course that match a search text, using a server URL
 * that also carries the current user's key, and turns the JSON reply into MenuItem objects. The
 * request runs through AuthenticateSubscriptionTask_AreZone. Its success callback refills the list
 * of the one DetailedMenuItem this manager owns, sets SessionData.flagDataLoading, and then calls
 * the caller's LoadingInterface.load().
 */
package com.selreria.tb_online.BO;

import android.util.Log;

import com.selreria.tb_online.model.DetailedMenuItem;
import com.selreria.tb_online.model.MenuItem;
import com.selreria.tb_online.restaurantdetails.DetailedRestaurantItem;
import com.selreria.tb_online.restaurants.CategoryItem;
import com.selreria.tb_online.restaurants.RestaurantItem;
import com.selreria.tb_online.session.SessionData;
import com.selreria.tb_online.transport.AuthenticateSubscriptionTask_AreZone;
import com.selreria.tb_online.transport.CommanInterface;
import com.selreria.tb_online.transport.ServerURLs;
import com.selreria.tb_online.utility.Constants;
import com.selreria.tb_online.utils.LoadingInterface;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuItemSearchManager {

	/**
	 * Created once in the constructor and returned by every call; each successful reply replaces
	 * its menuItemList instead of creating a new DetailedMenuItem.
	 */
	DetailedMenuItem detailedItem;
	Constants c;
	CategoryItem catagory;
	MenuItem menuItem;
	RestaurantItem restaurantItem;
	DetailedRestaurantItem detailed_items;
	LoadingInterface loadingInterface;

	public String currencySymbol;

	public MenuItemSearchManager() {
		c = new Constants();
		detailedItem = new DetailedMenuItem();

	}

	public DetailedMenuItem loadMenuItemListForCourse(int restaurantKey,
			String searchText, String courseName, LoadingInterface loadingInterface){
		// Kept in a field because the callback reaches it through MenuItemSearchManager.this, so a
		// second call made before the first reply arrives redirects both replies to the later
		// interface.
		this.loadingInterface = loadingInterface;
		try {

			// For key 7, search "veg pizza" and course "Mains", the base URL is followed by
			// 7?search=veg+pizza&coursename=Mains&userkey= and the session's user key.
			String url_CourseDetail = ServerURLs.getInstance()
					.getMenuItemsForCourseURL()
					+ restaurantKey
					+ "?search="
					+ URLEncoder.encode(searchText)
					+ "&coursename="
					+ URLEncoder.encode(courseName)
					+ "&userkey=" + SessionData.currentUserKey;

			Log.d("Course Url", url_CourseDetail);

			AuthenticateSubscriptionTask_AreZone loading = new AuthenticateSubscriptionTask_AreZone(
					Constants.currentActivity, "",
					new CommanInterface.LoadingInterFace() {

						@Override
						public void onSuccess(String Response) {
							if (Constants.debug) {
								Log.d("test", "Response:" + Response);
							}
							try {
								detailedItem.menuItemList = new ArrayList<MenuItem>();
								detailedItem.menuItemList.clear();
								SessionData.selecteMenuItemList = new ArrayList<MenuItem>();

								// The reply is an array of groups, each holding a MenuItems array,
								// and the items of all groups are flattened into one list in reply
								// order.
								JSONArray arrMenuGroupList = new JSONArray(
										Response);
								Log.d("test", "arrRestaurantList Response:"
										+ arrMenuGroupList);

								for (int i = 0; i < arrMenuGroupList.length(); i++) {
									catagory = new CategoryItem();

									JSONArray arrayMenuList = arrMenuGroupList
											.getJSONObject(i).getJSONArray(
													"MenuItems");
									for (int j = 0; j < arrayMenuList.length(); j++) {

										menuItem = new MenuItem();

										JSONObject objMenuDetails = arrayMenuList
												.getJSONObject(j);
										if (objMenuDetails.getString("MenuKey") != null)
											menuItem.key = objMenuDetails
													.getInt("MenuKey");
										if (objMenuDetails.getString("Name") != null)
											menuItem.name = objMenuDetails
													.getString("Name");
										if (objMenuDetails.getString("IsAvailable") != null)
											menuItem.isAvailable = objMenuDetails
													.getBoolean("IsAvailable");
										if (objMenuDetails
												.getString("IsOnlinePaymentRequired") != null)
											menuItem.isOnlinePaymentRequired = objMenuDetails
													.getBoolean("IsOnlinePaymentRequired");
										// A JSON null reads back from getString as the text
										// "null", so such an item keeps MenuItem's default price;
										// otherwise "12.50" becomes 12.5f.
										if (!objMenuDetails.getString("Price")
												.equalsIgnoreCase("null") && (objMenuDetails
												.getString("Price") != null || objMenuDetails
												.getString("Price") != "null"))
											menuItem.price = Float
													.parseFloat(objMenuDetails
															.getString("Price"));

										detailedItem.menuItemList
												.add(menuItem);
										Log.d("TestMenu--:::",
												detailedItem.menuItemList
														.get(j).name);

									}
								}
								// An empty reply array, or groups with no items, sets the flag
								// false.
								if (!detailedItem.menuItemList.isEmpty()) {
									Log.d("MENUITEMSEARCH", ""
											+ detailedItem.menuItemList.size());
									SessionData.flagDataLoading = true;
								} else
									SessionData.flagDataLoading = false;

								MenuItemSearchManager.this.loadingInterface.load();
							} catch (JSONException e) {
								// A malformed reply stops parsing here, so the list keeps the
								// items read so far and load() is not called.
								e.printStackTrace();
							}
						}

						@Override
						public void onError() {
							// Only logs, so the list and flagDataLoading keep their earlier values
							// and load() is not called.
							Log.d("test", "Error");

						}
					});
			loading.execute(url_CourseDetail);

		} catch (Exception e) {
			// Exceptions raised while building the URL or starting the request are printed, and
			// detailedItem is still returned.
			e.printStackTrace();
		}
		return detailedItem;
	}

}

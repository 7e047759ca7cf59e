/*
 * Downloads one restaurant's details and menu categories and hands them to the menu list fragment.
 * onPreExecute shows a non-cancelable loading dialog on Constants.currentActivity. doInBackground
 * builds the request URL from the selected restaurant, zone, category name and user, then parses
 * the restaurant fields, delivery charges, opening hours and course lists, and stores the result
 * in SessionData.selectedRestaurant. onPostExecute passes detailed_resto_info_List to
 * Constants.currentFragment, which must be a RestaurantMenuListFragment, and hides the dialog.
 * SessionData.selectedRestaurantFromList and SessionData.categoryName are read here and must be
 * set before execute.
 */
package com.selreria.tb_online.BO;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;

import com.selreria.tb_online.R;
import com.selreria.tb_online.model.DeliveryCharge;
import com.selreria.tb_online.model.DetailedMenuItem;
import com.selreria.tb_online.model.OpenHours;
import com.selreria.tb_online.model.Zone;
import com.selreria.tb_online.restaurantdetails.DetailedRestaurantItem;
import com.selreria.tb_online.restaurantdetails.fragments.RestaurantMenuListFragment;
import com.selreria.tb_online.restaurants.CategoryItem;
import com.selreria.tb_online.restaurants.RestaurantItem;
import com.selreria.tb_online.session.SessionData;
import com.selreria.tb_online.transport.JsonParser;
import com.selreria.tb_online.transport.ServerURLs;
import com.selreria.tb_online.utility.Constants;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchMenu extends AsyncTask<Void, Void, Void> {
	private CategoryItem catagory;
	private DetailedRestaurantItem detailed_items;
	private ProgressDialog progressDialog;
	private RestaurantItem restaurantItem;
	private DetailedMenuItem detailItem;
	private int cnt;
	private String response;
	private View myFragmentView;
	private ExpandableListView mExpandableList;
	private DetailedRestaurantManager drm;
	public ArrayList<DetailedRestaurantItem> detailed_resto_info_List = new ArrayList<DetailedRestaurantItem>(); 
	private String urlString;

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		Log.e("JSON", "Pre execute");
		progressDialog = new ProgressDialog(Constants.currentActivity,
				R.style.NewDialog);

		progressDialog.setMessage("Loading Menu...");
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.setIndeterminateDrawable(Constants.currentActivity
				.getResources().getDrawable(R.drawable.progress_dailog));
		progressDialog.show();
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		// cnt belongs to this task instance and starts at 0, so the body below runs only while the
		// counter is at most 1.
		cnt ++;
		if(cnt <= 1){
		JsonParser jsonParser = new JsonParser();
		try {	
			if (Constants.debug) {
				Log.d("Inside Try", "INSIdeFF");

				Log.d("Inside Try Restaurant", ""+SessionData.selectedRestaurantFromList.key);
			}
			// A missing zone is replaced in the session by a Zone with key 0. The URL then always
			// carries a zone segment, and later readers of SessionData see that zone.
			if(SessionData.selectedZone == null){
			SessionData.selectedZone = new Zone();
			SessionData.selectedZone.key = 0;
			}
			// The two branches differ only in the user segment: the logged-in user's key, or 0 for
			// a guest. URLEncoder encodes spaces as +, which are swapped for %20 so the name fits
			// a path segment. For restaurant 12, zone 0 and category "Main Course", a guest
			// request ends in /12/0/Main%20Course/0/ followed by the app id.
			if(SessionData.currentUser!=null){
				try {
					urlString = ServerURLs.getInstance().getRestaurantDetails()+"/"+SessionData.selectedRestaurantFromList.key+"/"+SessionData.selectedZone.key+"/"+URLEncoder.encode(SessionData.categoryName, "UTF-8").replace("+", "%20")+"/"+SessionData.currentUser.userKey+"/"+Constants.AndroidAppID;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			response = jsonParser.getJSONFromUrl(urlString);
			}
			else{
				try {
					urlString = ServerURLs.getInstance().getRestaurantDetails()+"/"+SessionData.selectedRestaurantFromList.key+"/"+SessionData.selectedZone.key+"/"+URLEncoder.encode(SessionData.categoryName, "UTF-8").replace("+", "%20")+"/"+0+"/"+Constants.AndroidAppID;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			response = jsonParser.getJSONFromUrl(urlString);
			}
			// Fields read with getString, getBoolean, getInt or getJSONArray throw JSONException
			// when their key is absent. That skips every later step, including the
			// SessionData.selectedRestaurant assignment below.
			JSONObject mainObject = new JSONObject(response);
			restaurantItem=new RestaurantItem();
			detailed_items = new DetailedRestaurantItem(restaurantItem);
			detailed_items.address = mainObject.getString("Address");
			detailed_items.isOpen = mainObject.getBoolean("IsOpen");
			detailed_items.name = mainObject.getString("RestaurantName");
			detailed_items.key = mainObject.getInt("RestaurantKey");
			if(mainObject.getString("IsOnlinePaymentAccepted")!= null && mainObject.getString("IsOnlinePaymentAccepted").length() > 0){
				detailed_items.isOnlinePaymentAccepted = mainObject.getBoolean("IsOnlinePaymentAccepted");
			}
			//................ for auto coupon apply ...................
			if(mainObject.has("isAutoApplyCoupon") ){
				if(mainObject.getString("isAutoApplyCoupon") != null){
					detailed_items.isAutoApplyCoupon = mainObject.getBoolean("isAutoApplyCoupon");
				}else{
					detailed_items.isAutoApplyCoupon = false;
				}							
			}
			if(mainObject.has("autoCouponCode") ){
				if(mainObject.getString("autoCouponCode") != null){
					detailed_items.autoApplyCouponCode = mainObject.getString("autoCouponCode");
				}else{
					detailed_items.autoApplyCouponCode = null;
				}							
			}			
			//................ for auto coupon apply ................
			if (mainObject.getString("IsCashOnDeliveryAccepted")!= null && mainObject.getString("IsCashOnDeliveryAccepted").length() > 0) {
				detailed_items.isCashOnDeliveryAccepted = mainObject.getBoolean("IsCashOnDeliveryAccepted");
			}
			 if (mainObject.getString("isHomeDeliveryAccepted")!= null && mainObject.getString("isHomeDeliveryAccepted").length() > 0) 				
		     {
			 detailed_items.isHomeDeliveryAccepted = mainObject.getBoolean("isHomeDeliveryAccepted");
		     }
			// IsGiftingEnabled has no presence check, so its key has to be in every response for
			// parsing to continue.
			detailed_items.isGiftingEnabled =mainObject.getBoolean("IsGiftingEnabled");
			// MinOrderAmount and TaxPercent arrive as strings and are parsed into floats. A JSON
			// null reads as "null" and is skipped, leaving the default 0.
			if (!"null".equals(mainObject.getString("MinOrderAmount")))
				detailed_items.minOrderDeliveryAmount = Float.parseFloat(mainObject.getString("MinOrderAmount"));
			detailed_items.takeawayEstimate = mainObject.getString("TakeawayEstimate");
			if (!"null".equals(mainObject.getString("TaxPercent")))
				detailed_items.taxPercent = Float.parseFloat(mainObject.getString("TaxPercent"));

			// Both lists are created fresh for each response before the loops fill them, one entry
			// per JSON element in server order.
			detailed_items.openHours = new ArrayList<>();
			detailed_items.deliveryCharge = new ArrayList<>();
			JSONArray arrDeliveryCharges = mainObject
					.getJSONArray("RestaurantDeliveryCharges");
			for (int j = 0; j < arrDeliveryCharges.length(); j++) {			

				DeliveryCharge delivery = new DeliveryCharge();
				JSONObject objdelivery = arrDeliveryCharges
						.getJSONObject(j);
				if (objdelivery.getString("ChargeName") != null) {
					delivery.name = objdelivery.getString("ChargeName");
				}
				if (objdelivery.getString("Amount") != null) {
					delivery.amount = Float.parseFloat(objdelivery
							.getString("Amount"));
				}
				// IsPercent, SlabFrom, SlabTo and ChargeType come back as the text "null" for a
				// JSON null. These checks set isPercent to false and leave the other three at
				// their defaults instead of parsing that text.
				if (objdelivery.getString("IsPercent") != null) {
					if (objdelivery.getString("IsPercent").equals(
							"null")) {
						delivery.isPercent = false;
					} else {
						delivery.isPercent = objdelivery
								.getBoolean("IsPercent");
					}

				}
				if (!"null".equals(objdelivery.getString("SlabFrom"))) {
					delivery.slabFrom = Float.parseFloat(objdelivery
							.getString("SlabFrom"));
				}

				if (!"null".equals(objdelivery.getString("SlabTo"))) {
					delivery.slabTo = Float.parseFloat(objdelivery
							.getString("SlabTo"));
				}
				if (!"null".equals(objdelivery.getString("ChargeType"))) {
					delivery.chargeType = objdelivery
							.getInt("ChargeType");
				}

				detailed_items.deliveryCharge.add(delivery);
			}

			JSONArray arrRestaurantOpenHoursList = mainObject
					.getJSONArray("openhours");
			for (int k = 0; k < arrRestaurantOpenHoursList.length(); k++) {

				OpenHours openhrs = new OpenHours();
				JSONObject objHours = arrRestaurantOpenHoursList
						.getJSONObject(k);
				if (objHours.getString("EndTime") != null) {
					openhrs.endTime = objHours.getString("EndTime");
				}
				if (objHours.getString("StartTime") != null) {
					openhrs.startTime = objHours.getString("StartTime");
				}
				detailed_items.openHours.add(openhrs);
			}

			// The category list is static on DetailedRestaurantItem, so each load replaces it for
			// every instance. Searched courses go first and the full MenuCourseName courses
			// follow.
			DetailedRestaurantItem.catagoryName = new ArrayList<CategoryItem>();
			// filtering search will maintain a seprate array.
			JSONArray arrSearchedCourseList = mainObject
					.getJSONArray("SearchedMenuCourseNames");
			if (arrSearchedCourseList != null) {
				for (int i = 0; i < arrSearchedCourseList.length(); i++) {
					catagory = new CategoryItem();

					JSONObject objCourse = arrSearchedCourseList
							.getJSONObject(i);
					if (objCourse.getString("Course") != null) {
						catagory.name = objCourse.getString("Course");
					}
					if (objCourse.getString("Description") != null) {
						catagory.description = objCourse
								.getString("Description");
					}
					DetailedRestaurantItem.catagoryName.add(catagory);
					// The same detailed_items reference is added once per course, keeping
					// detailed_resto_info_List parallel to catagoryName. For example, 2 searched
					// courses and 3 menu courses give 5 categories and 5 list entries, all the
					// same object.
					detailed_resto_info_List.add(detailed_items);
				}
			}

			JSONArray arrCourseList = mainObject.getJSONArray("MenuCourseName");

			
			for (int i = 0; i < arrCourseList.length(); i++) {
				catagory = new CategoryItem();

				JSONObject objCourse = arrCourseList
						.getJSONObject(i);
				if (objCourse.getString("Course") != null) {
					catagory.name = objCourse.getString("Course");
				}
				if (objCourse.getString("Description") != null) {
					catagory.description = objCourse
							.getString("Description");
				}
				DetailedRestaurantItem.catagoryName.add(catagory);
				detailed_resto_info_List.add(detailed_items);
			}

			SessionData.selectedRestaurant = detailed_items;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		if (Constants.debug) {

			Log.d("TestDetailInfo::", response);
		}
		((RestaurantMenuListFragment) Constants.currentFragment).returnMenus(detailed_resto_info_List);
		progressDialog.hide();
	}

}

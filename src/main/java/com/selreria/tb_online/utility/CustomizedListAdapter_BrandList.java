/*
 * Binds a list of restaurants to rows. Each row shows the name with the address, the cuisines, the
 * average delivery time in minutes, the minimum order amount in whole units and an image fetched
 * from the server. The constructor keeps the caller's list as the displayed list and copies its
 * elements into a separate list for searching. filter rebuilds the displayed list from that copy,
 * while updateList puts a new displayed list in its place. Each getView starts a background image
 * download and tags it onto the row's image view, so only the newest download for a row sets its
 * picture.
 */
package com.selreria.tb_online.utility;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selreria.tb_online.R;
import com.selreria.tb_online.customization.Fonts;
import com.selreria.tb_online.restaurants.RestaurantItem;
import com.selreria.tb_online.transport.ServerURLs;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

public class CustomizedListAdapter_BrandList extends BaseAdapter {

	// Declare Variables
	private static final String KEY_ICON = "checkbox_unselected";
	LayoutInflater inflater;
	/**
	 * Rows are drawn from this list. The constructor stores the caller's reference, so when filter
	 * clears and refills it, the caller's list object changes too.
	 */
	ArrayList<RestaurantItem> restaurant_List = new ArrayList<RestaurantItem>();
	/**
	 * Shared across getView calls and overwritten with the holder of whichever row is being bound.
	 */
	ViewHolder holder;
	ImageView thumb_image;
	ProgressDialog pd;
	/**
	 * Most recent download started by getView; cancelCall acts on this one only.
	 */
	DisplayImageFromURL urlImage;
	
	/**
	 * Search source for filter, filled once from the restaurants given to the constructor and not
	 * from the displayed list.
	 */
	ArrayList<RestaurantItem> allRestaurants;

	// Constructor

	public CustomizedListAdapter_BrandList() {
		super();
	}

	public CustomizedListAdapter_BrandList(Activity act,
			ArrayList<RestaurantItem> restaurants) {
		this.restaurant_List = restaurants;
		//For Searching
		allRestaurants = new ArrayList<RestaurantItem>();
		// Copies the elements so that clearing restaurant_List in filter does not empty the search
		// source.
		allRestaurants.addAll(this.restaurant_List);
		inflater = (LayoutInflater) act
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return restaurant_List.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position; row data is read from restaurant_List directly.
		return null;
	}
	
	/**
	 * Cancels only the last download that was started. urlImage is first set in getView, so at
	 * least one row must have been bound before this is called.
	 */
	public void cancelCall(){
		urlImage.cancel(true);
	}
	
	/**
	 * Puts a new displayed list in place without touching allRestaurants, so a later filter call
	 * still searches the constructor's copy.
	 */
	public void updateList(ArrayList<RestaurantItem> restaurants){
		this.restaurant_List = restaurants;
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;

		// A new row is inflated and its text views are looked up once; a recycled row gets its
		// holder back from the view's tag.
		if (convertView == null) {
			vi = inflater.inflate(R.layout.table_row_brand_list, null);
			holder = new ViewHolder();
			holder.tvRestaurantName = (TextView) vi
					.findViewById(R.id.txt_BrandName_Address);
			holder.tvCuisineListName = (TextView) vi
					.findViewById(R.id.txt_Brand_Specialllity);
			holder.tvTime = (TextView) vi.findViewById(R.id.txt_list_brand_minimum_timeDelivery);
			holder.tvPrice = (TextView) vi.findViewById(R.id.txt_list_brand_minimumDeliveryAmount);
			Fonts.setFontTextView(holder.tvRestaurantName);
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}
		
		holder.tvRestaurantName.setText(restaurant_List
				.get(position).name+
				"("+restaurant_List
				.get(position).address+")");
		holder.tvCuisineListName.setText(restaurant_List
				.get(position).cuisineList);
		// avgTimeToReach is an int shown with a unit suffix, e.g. 30 shows as "30 min".
		holder.tvTime.setText(Integer.toString(restaurant_List.get(position).avgTimeToReach) + " min");
		
		
		Float minamount = restaurant_List
				.get(position).minOrderDeliveryAmount;
		
		// Keeps the text before the decimal point and drops the fraction: 150.0 prints as "150.0"
		// and shows "150", and 99.5 shows "99".
		String []amountParts=minamount.toString().split("\\.");
		Log.d("test", "Position><< ----:)" +amountParts[0]);
		holder.tvPrice.setText(amountParts[0]);
		

		// A new download starts on every getView call, including for recycled rows. urlImage keeps
		// only the newest one, and the row's image view is tagged with it so that only this
		// download sets the row's image.
		urlImage = new DisplayImageFromURL(
				(ImageView) vi.findViewById(R.id.iv_brand_image));
		urlImage.bmImage.setTag(urlImage);
		// The image address is the server's restaurant image URL, then a slash, then the
		// restaurant key.
		urlImage.execute((ServerURLs.getInstance().getRestaurantImageURL()+"/"+(restaurant_List.get(position).key)));
		

		return vi;
	}
	
	/**
	 * The match is a case-insensitive substring test on the address only, in the default locale.
	 * An empty string restores every restaurant from the copy. For example, "park" keeps addresses
	 * containing "Park" or "PARK".
	 */
	public void filter(String charText) {  
		charText = charText.toLowerCase(Locale.getDefault());  
		restaurant_List.clear();  
		if (charText.length() == 0) {  
			restaurant_List.addAll(allRestaurants);  
		} else {  
			for (RestaurantItem restaurant : allRestaurants) {
				if (restaurant.getAddress().toLowerCase(Locale.getDefault()).contains(charText)) {  
					restaurant_List.add(restaurant);  
				}  
			}  
		}  
		notifyDataSetChanged();  
	}  
	


	/**
	 * Caches a row's views so recycled rows skip findViewById; getView fills only the four text
	 * views it looks up.
	 */
	static class ViewHolder {
		TextView tvRestaurantName;
		TextView startsAt;
		TextView tvCuisineListName;
		TextView tvTime;
		TextView tvPrice;
		ImageView ivRestaurantImage;
	}
	
	public class DisplayImageFromURL extends AsyncTask<String, Void, Bitmap> {
	    ImageView bmImage;

	    @Override
	    protected void onPreExecute() {
	        super.onPreExecute();
	    }

	    public DisplayImageFromURL(ImageView bmImage) {
	        this.bmImage = bmImage;
	    }

	    /**
	     * Opens the URL and decodes the stream into a bitmap. Any exception is logged and null is
	     * returned, and onPostExecute then applies that null to the view.
	     */
	    protected Bitmap doInBackground(String... urls) {
	    String urldisplay = urls[0];
	    Bitmap bitmap = null;
	    try {
	      InputStream in = new URL(urldisplay).openStream();
	      bitmap = BitmapFactory.decodeStream(in);
	     } catch (Exception e) {
	      Log.e("Error", ""+e.getMessage());
	      e.printStackTrace();
	     }
	    return bitmap;
	    }

	    protected void onPostExecute(Bitmap result) {
	    	Log.d("TestImageResult", ""+result);
	    	// A download the row started since then owns the view. A null result clears the image,
	    	// so a recycled row does not keep the previous restaurant's image.
	    	if(bmImage.getTag()==this)
	    		bmImage.setImageBitmap(result);
	    }
	}

}

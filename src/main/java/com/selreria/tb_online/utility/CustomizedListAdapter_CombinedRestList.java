/*
 * Fills a one-line search result list with the names of RestaurantItem objects, using the shared
 * combined-search row layout. Each row shows the restaurant's name, or "No Restaurant Found" when
 * that name is null; no other restaurant field is shown.
 */
package com.selreria.tb_online.utility;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selreria.tb_online.R;
import com.selreria.tb_online.restaurants.RestaurantItem;

import java.util.ArrayList;

public class CustomizedListAdapter_CombinedRestList extends BaseAdapter {

	// Declare Variables
	private static final String KEY_ICON = "checkbox_unselected";
	LayoutInflater inflater;
	/**
	 * Replaced by the caller's list in the constructor; the no-argument constructor leaves this
	 * empty list in place.
	 */
	ArrayList<RestaurantItem> restaurantList = new ArrayList<RestaurantItem>();
	ViewHolder holder;
	ImageView thumb_image;
	ProgressDialog pd;

	// Constructor

	public CustomizedListAdapter_CombinedRestList() {
		super();
	}

	public CustomizedListAdapter_CombinedRestList(Activity act,
			ArrayList<RestaurantItem> restaurants) {
		// Keeps the caller's list by reference and reads it on every getCount and getView call.
		this.restaurantList = restaurants;
		inflater = (LayoutInflater) act
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return restaurantList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, and getItemId returns 0; callers read the restaurant
		// list themselves.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;

		// Inflates the row and finds its text view only for a new row; a recycled row gets its
		// holder back from the tag.
		if (convertView == null) {
			vi = inflater.inflate(R.layout.table_row_search_combinedsearch,
					null);
			holder = new ViewHolder();
			holder.tvCombinedName = (TextView) vi
					.findViewById(R.id.tv_Areas_Restaurants_Cuisine);
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}
		// A restaurant with a null name still sets text, so a recycled row does not keep the
		// previous name.
		if(restaurantList.get(position).name!=null)
			holder.tvCombinedName.setText(restaurantList
					.get(position).name);
		else
			holder.tvCombinedName.setText("No Restaurant Found");
		return vi;
	}

	static class ViewHolder {
		TextView tvCombinedName;
	}

}

/*
 * Fills a one-line search result list with area names, using the same row layout and text view id
 * as the other combined-search adapters. Each row shows the area's name, or "No Area Found" when
 * that name is null.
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
import com.selreria.tb_online.model.Area;

import java.util.ArrayList;

public class CustomizedListAdapter_CombinedAreaList extends BaseAdapter {

	// Declare Variables
	private static final String KEY_ICON = "checkbox_unselected";
	LayoutInflater inflater;
	/**
	 * Replaced by the caller's list in the constructor; the no-argument constructor leaves this
	 * empty list in place.
	 */
	ArrayList<Area> areaList = new ArrayList<Area>();
	ViewHolder holder;
	ImageView thumb_image;
	ProgressDialog pd;

	// Constructor

	public CustomizedListAdapter_CombinedAreaList() {
		super();
	}

	public CustomizedListAdapter_CombinedAreaList(Activity act,
			ArrayList<Area> areas) {
		// Keeps the caller's list by reference and reads it on every getCount and getView call.
		this.areaList = areas;
		inflater = (LayoutInflater) act
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return areaList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, and getItemId returns 0; callers read the area list
		// themselves.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Sets the row text in every call, including the fallback text for a null name, so a recycled
	 * row never keeps the previous area's name.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;

		// Inflates the row and finds its text view only when no recycled view is given; otherwise
		// the holder comes back from the view's tag.
		if (convertView == null) {
			vi = inflater.inflate(R.layout.table_row_search_combinedsearch,
					null);
			holder = new ViewHolder();
			holder.tvCombinedName = (TextView) vi
					.findViewById(R.id.tv_Areas_Restaurants_Cuisine);
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}if(areaList.get(position).name!=null)
			holder.tvCombinedName.setText(areaList
					.get(position).name);
		else
			holder.tvCombinedName.setText("No Area Found");
		return vi;
	}

	static class ViewHolder {
		TextView tvCombinedName;
	}
}

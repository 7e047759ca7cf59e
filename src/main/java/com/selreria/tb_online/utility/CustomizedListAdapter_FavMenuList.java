/*
 * Shows menu items as rows of name and price, with the price cut to whole units and prefixed with
 * "Rs.". Rows are built from the list passed to the constructor, which is kept by reference and
 * read on each getCount and getView call.
 */
package com.selreria.tb_online.utility;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selreria.tb_online.R;
import com.selreria.tb_online.model.DetailedMenuItem;

import java.util.ArrayList;

public class CustomizedListAdapter_FavMenuList extends  BaseAdapter {
	
	// Declare Variables
	private static final String KEY_ICON = "checkbox_unselected";
	LayoutInflater inflater;
	/**
	 * Replaced by the caller's list in the constructor; the no-argument constructor leaves this
	 * empty list in place.
	 */
	ArrayList<DetailedMenuItem> menu_list = new ArrayList<DetailedMenuItem>();
	ViewHolder holder;
	ImageView thumb_image;
	ProgressDialog pd;

	// Constructor

	public CustomizedListAdapter_FavMenuList() {
		super();
	}

	public CustomizedListAdapter_FavMenuList(Activity act,
			ArrayList<DetailedMenuItem> menuItems) {
		this.menu_list = menuItems;
		for(int i=0;i<menu_list.size();i++)
		{
		}
		
		inflater = (LayoutInflater) act
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return menu_list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, and getItemId returns 0; callers read the menu list
		// themselves.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;

		// Inflates the row and finds both text views only for a new row; a recycled row gets its
		// holder back from the tag.
		if (convertView == null) {
			vi = inflater.inflate(R.layout.table_row_menufav,
					null);
			holder = new ViewHolder();
			holder.tvMenuName = (TextView) vi
					.findViewById(R.id.tvMenuName);
			holder.tvMenuPrice = (TextView) vi
					.findViewById(R.id.tvMenuPrice);
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}
		
		Log.d("test", "Position><< :)" +position+menu_list
				.get(position).name);
		holder.tvMenuName.setText(menu_list
				.get(position).name);
		

		Float price = menu_list
				.get(position).price;
		
		// Float's string form is split at the decimal point and only the whole part is kept:
		// 120.75 becomes "120.75" and shows "Rs.120", and 80.0 shows "Rs.80".
		String []amountParts=price.toString().split("\\.");
		Log.d("test", "Position><< ----:)" +amountParts[0]);
		holder.tvMenuPrice.setText("Rs."+amountParts[0]);
		
		return vi;
	}
	


	/**
	 * Holds the name and price views of one row so that recycled rows skip the lookups.
	 */
	static class ViewHolder {
		TextView tvMenuName;
		TextView tvMenuPrice;
	}
}

/*
 * Shows the menu items of an order history as rows of name and price, with the price cut to whole
 * units and prefixed with "Rs.". Rows come from the list passed to the constructor, which is kept
 * by reference and read on each getCount and getView call.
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

public class CustomizedListAdapter_MenuOrderHistory extends  BaseAdapter {
	
	// Declare Variables
	private static final String KEY_ICON = "checkbox_unselected";
	LayoutInflater inflater;
	/**
	 * Replaced by the caller's list in the constructor; the no-argument constructor leaves this
	 * empty list in place.
	 */
	ArrayList<DetailedMenuItem> ordered_menu_list = new ArrayList<DetailedMenuItem>();
	ViewHolder holder;
	ImageView thumb_image;
	ProgressDialog pd;

	// Constructor

	public CustomizedListAdapter_MenuOrderHistory() {
		super();
	}

	public CustomizedListAdapter_MenuOrderHistory(Activity act,
			ArrayList<DetailedMenuItem> menuItems) {
		this.ordered_menu_list = menuItems;
		for(int i=0;i<ordered_menu_list.size();i++)
		{
		}
		
		inflater = (LayoutInflater) act
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return ordered_menu_list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, and getItemId returns 0; callers read the ordered list
		// themselves.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;

		// Inflates the order-history row and finds both text views only for a new row; a recycled
		// row gets its holder back from the tag.
		if (convertView == null) {
			vi = inflater.inflate(R.layout.table_row_menu_order_history,
					null);
			holder = new ViewHolder();
			holder.tvMenuName = (TextView) vi
					.findViewById(R.id.tvMenuNameOrderHistory);
			holder.tvMenuPrice = (TextView) vi
					.findViewById(R.id.tvMenuPriceOrderHistory);
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}
		
		// Logs the position and item name on each bind, so every row that scrolls into view writes
		// a debug line.
		Log.d("test", "Position><< :)" +position+ordered_menu_list
				.get(position).name);
		holder.tvMenuName.setText(ordered_menu_list
				.get(position).name);
		

		Float price = ordered_menu_list
				.get(position).price;
		
		// Only the text before the decimal point is kept: a price of 250.5 prints as "250.5" and
		// shows "Rs.250", and 40.0 shows "Rs.40".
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

/*
 * Turns a list of Item values into menu rows, choosing per position between a course header layout
 * and an item layout by isSection, and fills title, price and stock state from public fields.
 */
package com.selreria.tb_online.restaurantmenus;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selreria.tb_online.R;

import java.util.ArrayList;

/**
 * The menu search list: a SectionItem shows as a course header, a
 * SubSection as an item row with its price and, when it is not available, "Out of stock".
 */
public class EntryAdapter extends ArrayAdapter<Item> {

	private LayoutInflater inflater;

	public EntryAdapter(Activity activity, ArrayList<Item> items) {
		super(activity, 0, items);
		inflater = activity.getLayoutInflater();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Item item = getItem(position);
		// convertView is never reused: every call inflates a fresh row, so no row keeps another
		// item's stock state.
		View view;
		if (item.isSection()) {
			view = inflater.inflate(R.layout.list_item_section, parent, false);
			((TextView) view.findViewById(R.id.list_item_section_text)).setText(((SectionItem) item).title);
		} else {
			// Any item whose isSection is false must be a SubSection, or this cast throws
			// ClassCastException.
			SubSection entry = (SubSection) item;
			view = inflater.inflate(R.layout.list_item_entry, parent, false);
			((TextView) view.findViewById(R.id.list_item_entry_title)).setText(entry.title);
			((TextView) view.findViewById(R.id.list_item_entry_summary)).setText("Rs." + entry.price);
			view.findViewById(R.id.SearchListOutOfStock).setVisibility(entry.isAvailable ? View.GONE : View.VISIBLE);
		}
		return view;
	}
}

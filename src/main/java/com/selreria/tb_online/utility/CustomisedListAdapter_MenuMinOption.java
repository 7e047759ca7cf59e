/*
 * Adapter that renders each value of one menu customization parameter as a row showing a name, a
 * price and a tick. The constructor stores the parameter, a selection flag and the inflater, and
 * getView reuses rows through ViewHolder tags. For parameters of type 3 the tick comes from the
 * selected flag of the matching value in MenuItemActivity.detailItem.parameters at
 * MenuItemActivity.index, not from the adapter's own parameter, so those statics must point at the
 * same parameter being shown.
 */
package com.selreria.tb_online.utility;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selreria.tb_online.R;
import com.selreria.tb_online.customization.Fonts;
import com.selreria.tb_online.menudetails.MenuItemActivity;
import com.selreria.tb_online.model.Parameter;

import java.util.ArrayList;

public class CustomisedListAdapter_MenuMinOption extends BaseAdapter {

	private ArrayList<Integer> positionArray;
	ViewHolder holder;
	ImageView thumb_image;
	/**
	 * The no-arg constructor keeps this empty default and sets no inflater.
	 */
	public Parameter customized_Parameter = new Parameter();
	LayoutInflater inflater;

	private boolean flagSelection;

	public CustomisedListAdapter_MenuMinOption() {

	}

	public CustomisedListAdapter_MenuMinOption(Activity act,Parameter parameter,
			boolean flag) {
		Log.d("After Customised Activity", "Both");
		customized_Parameter = parameter;
		flagSelection = flag;
		Log.d("ParameterSize", "" + customized_Parameter.values.size());

		inflater = (LayoutInflater) act
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void updateArrayList(ArrayList<Integer> positionArray) {
		this.positionArray = positionArray;
	}

	@Override
	public int getCount() {
		// There is one row per parameter value, and the values list must be non-null; the
		// constructor already reads its size.
		return customized_Parameter.values.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View vi = convertView;
		if (convertView == null) {
			vi = inflater.inflate(R.layout.table_row_customizedmenu_item, null);
			holder = new ViewHolder();

			holder.tvMenuItemName = (TextView) vi
					.findViewById(R.id.tv_customizedItem_name);
			Fonts.setFontTextViewNormal(holder.tvMenuItemName);
			holder.tvMenuItemPrice = (TextView) vi
					.findViewById(R.id.tv_customizedItem_price);
			holder.image_correct = vi.findViewById(R.id.iv_correctimage);
			// The tick starts hidden on every newly inflated row.
			holder.image_correct.setVisibility(View.GONE);
			holder.listView = (ListView) vi
					.findViewById(R.id.lv_CustomizedListView_MenuItem);

			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}
		// When selection is off, the tick is also hidden on recycled rows, which may still show it
		// from an earlier position.
		if (flagSelection == false)
			holder.image_correct.setVisibility(View.GONE);

		holder.tvMenuItemName
				.setText(customized_Parameter.values.get(position).value);
		float price = customized_Parameter.values.get(position).price;
		// A zero price shows a blank space. Any other price gets two decimals in the default
		// locale, so 45.5 becomes "Rs.45.50".
		if (price == 0)
			holder.tvMenuItemPrice.setText(" ");
		else
			holder.tvMenuItemPrice.setText("Rs."
					+ String.format("%.2f", price));

		// Only type 3 parameters update the tick here. For other types, a recycled row keeps
		// whatever tick state it had unless flagSelection is false.
		if (customized_Parameter.type == 3) {
			if (MenuItemActivity.detailItem.parameters
					.get(MenuItemActivity.index).values.get(position).selected)
				holder.image_correct.setVisibility(View.VISIBLE);
			else if (!MenuItemActivity.detailItem.parameters
					.get(MenuItemActivity.index).values.get(position).selected)
				holder.image_correct.setVisibility(View.GONE);
		}
		return vi;
	}

	// This class holds the view for row of listview.
	public class ViewHolder {

		TextView tvMenuItemName;
		TextView tvMenuItemPrice;
		View image_correct;
		ListView listView;

	}

}

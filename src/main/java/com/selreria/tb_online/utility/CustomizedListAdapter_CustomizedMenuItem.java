/*
 * Lists the values of one customization parameter of a menu item, each with its name, its price
 * and a check mark. Whether the check shows depends on the parameter's type and on selection flags
 * read from the static MenuItemActivity.detailItem at MenuItemActivity.index, so that static state
 * must point at the same parameter this adapter was built with. For type 2, a value is checked
 * only if it is at correctPosition and is also selected, and binding any other value clears its
 * selected flag. Type 3 with a nonzero max_allowed_values uses the same check rule without
 * clearing, and type 3 with zero checks each selected value.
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

public class CustomizedListAdapter_CustomizedMenuItem extends  BaseAdapter{

	// Declare Variables
	LayoutInflater inflater;
	/**
	 * Its values list supplies the rows and the count, and its type and max_allowed_values choose
	 * the check rule in getView.
	 */
	public Parameter customized_Parameter = new Parameter();
	ViewHolder holder;
	ImageView thumb_image;
	/**
	 * When false, getView hides the check before the type rules run; those rules can still show it
	 * again.
	 */
	private boolean flagSelection;
	

	// Constructor

	public CustomizedListAdapter_CustomizedMenuItem() {
		super();
	}

	public CustomizedListAdapter_CustomizedMenuItem(Activity act,
			Parameter parameter,boolean flag) {
		Log.d("After Customised Activity","Both");
		this.customized_Parameter = parameter;
		flagSelection=flag;
		Log.d("ParameterSize",""+this.customized_Parameter.values.size());
		inflater = (LayoutInflater) act
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return customized_Parameter.values.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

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
			holder.image_correct = vi
					.findViewById(R.id.iv_correctimage);
			// A new row starts with the check hidden.
			holder.image_correct.setVisibility(View.GONE);
			
			
			holder.listView = (ListView) vi
					.findViewById(R.id.lv_CustomizedListView_MenuItem);
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}
		
		if(!flagSelection){
			holder.image_correct.setVisibility(View.GONE);
		}
		
		holder.tvMenuItemName.setText(customized_Parameter
				.values.get(position).value);
		
		
		float price = customized_Parameter.values.get(position).price;
		
		// A zero price shows a blank space instead of an amount. Any other price shows two
		// decimals, e.g. 45.5 becomes "Rs.45.50".
		if(price==0.00){
			holder.tvMenuItemPrice.setText(" ");
		}else{
			holder.tvMenuItemPrice.setText("Rs." + String.format("%.2f", price));
		}
		
		if(customized_Parameter.type==2){
			// The position and selected flag come from the static detail item, not from
			// customized_Parameter, so both must describe the same parameter.
			if(MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).correctPosition==position
					&&MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).values.get(position).selected==true){
				holder.image_correct.setVisibility(View.VISIBLE);
				notifyDataSetChanged();
				Log.d("Test Madatory","MandatoryVisisble");
			}else{
				// Binding a row that is not the checked one writes false into its selected flag in
				// the shared item, so drawing the list also changes the selection state.
				MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).values.get(position).selected=false;
				holder.image_correct.setVisibility(View.GONE);
				notifyDataSetChanged();
			}
		}else if(customized_Parameter.type==3){
			// A nonzero max_allowed_values uses the single correctPosition rule; zero lets each
			// value's own selected flag decide.
			if(customized_Parameter.max_allowed_values!=0)
			{
				if(MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).correctPosition==position
						&&MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).values.get(position).selected==true)
				{
					holder.image_correct.setVisibility(View.VISIBLE);
					notifyDataSetChanged();
					Log.d("Test Madatory","MandatoryVisisble");
				}else
				{
					holder.image_correct.setVisibility(View.GONE);
					notifyDataSetChanged();
				}
				
			}else
			{
				// The value's own selected flag alone decides the check here; correctPosition is
				// not consulted.
				if(MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).values.get(position).selected==true)
				{
					holder.image_correct.setVisibility(View.VISIBLE);
					Log.d("Test Opstional","Optional");
					notifyDataSetChanged();
					Log.d("Test OpstionalFlag","Falg"+MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).values.get(position).selected);
				}else if(MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).values.get(position).selected==false)
				{
				holder.image_correct.setVisibility(View.GONE);
				notifyDataSetChanged();
				Log.d("Test Opstional","Optional");
				Log.d("Test OpstionalFlag","Falg"+MenuItemActivity.detailItem.parameters.get(MenuItemActivity.index).values.get(position).selected);
				}
			}
		}
		
		
		

		return vi;
	}

	

	

	

	
}

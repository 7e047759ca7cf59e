/*
 * Adapter that shows a list of strings, one per row, in the shared area/zone row layout, reusing
 * rows through ViewHolder tags. It keeps the caller's list reference, so changes to that list
 * appear once the adapter is notified.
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
import android.widget.TextView;

import com.selreria.tb_online.R;

import java.util.ArrayList;

public class CustomizedListActivity_Strings extends BaseAdapter {
	
	private static final String KEY_ICON = "checkbox_unselected";
	ArrayList<String> list = new ArrayList<String>();
	ViewHolder holder;
	ImageView thumb_image;
	LayoutInflater inflater;
	
	public CustomizedListActivity_Strings() {
		
	}

	public CustomizedListActivity_Strings(Activity act, ArrayList<String> strings) {
		list = strings;
		for(int i = 0; i< list.size();i++)
		{
		}
		inflater=(LayoutInflater)act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

	@Override
	public int getCount() {
		// The row count follows the list size, so the list passed in must be non-null.
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		// getItem gives null and getItemId gives 0 for every row, so click handlers must read the
		// list by position themselves.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View vi = convertView;
		if(convertView == null)
	    {
	        vi = inflater.inflate(R.layout.table_row_area_zone, null);
	        holder = new ViewHolder();
	        holder.tvAreaName = (TextView)vi.findViewById(R.id.tv_city_area_zone);
	        vi.setTag(holder);
	    }
	    else{
	        holder=(ViewHolder)vi.getTag();
	    }
	    
	    Log.d("test", "Position><< :)"+position+ list.get(position));
	    // Each row shows its string unchanged; a null entry shows empty text.
	    holder.tvAreaName.setText(list.get(position));
	    
		return vi;
	}
	
	static class ViewHolder{

		TextView tvAreaName;

		}
	}

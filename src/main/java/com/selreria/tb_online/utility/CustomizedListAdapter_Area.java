/*
 * Adapter that shows the name of each Area in the same row layout the string adapter uses,
 * recycling rows through the ViewHolder tag. The constructor stores the caller's list, logs every
 * name and fetches the inflater.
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
import com.selreria.tb_online.model.Area;

import java.util.ArrayList;

public class CustomizedListAdapter_Area extends BaseAdapter {
	
	private static final String KEY_ICON = "checkbox_unselected"; 
	ArrayList<Area> area_list = new ArrayList<Area>();
	ViewHolder holder;
	ImageView thumb_image;
	LayoutInflater inflater;

	public CustomizedListAdapter_Area() {
		
	}
	
	public CustomizedListAdapter_Area(Activity act, ArrayList<Area> areas) {
		area_list = areas;
		// The list must be non-null here because the loop reads its size and every element's name.
		for(int i = 0; i< area_list.size();i++)
		{
		Log.d("test", "RESTRO NAME>>>><<<<<:)"+area_list.get(i).name);
		}
		inflater=(LayoutInflater)act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return area_list.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Every position gives a null item and an id of 0, so click listeners must look up
		// area_list by position.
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
	    
	    Log.d("test", "Position><< :)"+position+ area_list.get(position).name);
	    // The area name is shown unchanged; a recycled row has its text replaced on each bind.
	    holder.tvAreaName.setText(area_list.get(position).name);
	    
		return vi;
	}
	
	static class ViewHolder{

		TextView tvAreaName;

		}
	}

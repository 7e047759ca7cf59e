/*
 * Adapter that pairs areas and zones by index, so row i shows the address of zone i and the name
 * of area i in a two-line layout. The row count comes from area_list alone. zone_list must
 * therefore be at least as long: with 5 areas and 3 zones, rows 3 and 4 throw
 * IndexOutOfBoundsException. The class registers as a scroll listener, but its callback does
 * nothing.
 */
package com.selreria.tb_online.utility;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selreria.tb_online.R;
import com.selreria.tb_online.customization.Fonts;
import com.selreria.tb_online.model.Area;
import com.selreria.tb_online.model.Zone;

import java.util.ArrayList;

public class CustomizedListAdapter_AreaZone extends BaseAdapter implements ViewTreeObserver.OnScrollChangedListener{
	
	private static final String KEY_ICON = "checkbox_unselected"; 
	ArrayList<Area> area_list = new ArrayList<Area>();
	ArrayList<Zone> zone_list = new ArrayList<Zone>();
	ViewHolder holder;
	ImageView thumb_image;
	LayoutInflater inflater;

	public CustomizedListAdapter_AreaZone() {
		
	}
	
	public CustomizedListAdapter_AreaZone(Activity act, ArrayList<Area> areas,ArrayList<Zone> zones) {
		area_list = areas;
		zone_list = zones;
		for(int i = 0; i< area_list.size();i++)
		{
		Log.d("test", "RESTRO NAME>>>><<<<<:)"+area_list.get(i).name);
		}
		inflater=(LayoutInflater)act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// Only area_list decides the count, so a longer zone_list has its extra entries ignored.
		return area_list.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {

		View vi = convertView;
		if(convertView == null)
	    {
	        vi = inflater.inflate(R.layout.table_row_all_area_zone, null);
	        holder = new ViewHolder();
	        holder.tvZoneName = (TextView)vi.findViewById(R.id.tv_ZoneName);
	        holder.tvAreaName = (TextView)vi.findViewById(R.id.tv_AreaName);
	        
	        vi.setTag(holder);
	    }
	    else{
	        holder=(ViewHolder)vi.getTag();
	    }
	    
	    Log.d("test", "Position><< :)"+position+ area_list.get(position).name);
	   
	    // The font is applied on every bind, not only at inflate, so recycled rows get it again
	    // each time.
	    Fonts.setFontTextView(holder.tvZoneName);
	    holder.tvZoneName.setText(zone_list.get(position).address);
	    holder.tvAreaName.setText(area_list.get(position).name);
	    
		return vi;
	}
	
	static class ViewHolder{

		TextView tvAreaName;
		TextView tvZoneName;

		}

	@Override
	public void onScrollChanged() {
	}
	}

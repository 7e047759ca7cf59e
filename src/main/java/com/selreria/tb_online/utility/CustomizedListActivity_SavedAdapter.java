/*
 * Adapter that lists user addresses, each row showing up to three address lines, the zone name as
 * a landmark and a bracketed label. Text that is null or the literal "null" is blanked. When the
 * current activity is SavedAddress and SessionData.tempAddress exists, the static flagPosition
 * picks the row that shows a selection tick, but only if that row's tempAddress entry is flagged
 * selected. setAddressList swaps the backing list and notifies listeners. clearList empties the
 * list reference held, which is the caller's own list when it came through the constructor.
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
import com.selreria.tb_online.model.UserAddress;
import com.selreria.tb_online.session.SessionData;
import com.selreria.tb_online.userprofile.SavedAddress;

import java.util.ArrayList;

public class CustomizedListActivity_SavedAdapter extends BaseAdapter {
	
	private static final String KEY_ICON = "checkbox_unselected";
	ArrayList<UserAddress> address_list = new ArrayList<UserAddress>();
	ViewHolder holder;
	ImageView thumb_image;
	LayoutInflater inflater;
	ProgressDialog pd;
	/**
	 * Because it is static, one value is shared by every instance of this adapter; getView
	 * compares it with each row's position.
	 */
	public static int flagPosition;

	
	public CustomizedListActivity_SavedAdapter() {
		
	}
	public CustomizedListActivity_SavedAdapter(Activity act, ArrayList<UserAddress> addresses) {
		address_list = addresses;
		inflater=(LayoutInflater)act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return address_list.size();
	}
	
	public void clearList(){
		this.address_list.clear();
	}
	
	@Override
	public Object getItem(int arg0) {
		return null;
	}
	/**
	 * Notifies both changed and invalidated, so attached views rebind from the new list.
	 */
	public void setAddressList(ArrayList<UserAddress> ulist){
		this.address_list = ulist;
		this.notifyDataSetChanged();
		this.notifyDataSetInvalidated();
	
	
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
	        vi = inflater.inflate(R.layout.table_row_saved_address, null);
	        holder = new ViewHolder();
	       
	        holder.tvAddress1 = (TextView)vi.findViewById(R.id.tv_SavedAddress_line1);
	        holder.tvAddress2 = (TextView)vi.findViewById(R.id.tv_SavedAddress_line2);
	        holder.tvAddress3 = (TextView)vi.findViewById(R.id.tv_SavedAddress_line3);
	        holder.tvLandMark = (TextView)vi.findViewById(R.id.tv_SavedAddress_landMark);
	        holder.tvAddress4  = (TextView)vi.findViewById(R.id.txtRestaurantNameSavedAddresses);
	        holder.selectTickSavedAddress = vi.findViewById(R.id.selectTickSavedAddress);
	        holder.selectTickSavedAddress.setVisibility(View.GONE);
	        vi.setTag(holder);
	    }
	    else{
	        holder=(ViewHolder)vi.getTag();
	    }
	    
	    // Each address line treats both null and the string "null" as absent and shows empty text
	    // instead.
	    if(!(address_list.get(position).address1 == null || "null".equals(address_list.get(position).address1)))
	    {
	    	Log.d("Text1", address_list.get(position).address1);
	    	holder.tvAddress1.setText(address_list.get(position).address1);
	    	
	    }
	    else
	    {
	    	holder.tvAddress1.setText("");
	    }
	    	
	    	if(!(address_list.get(position).address2 == null || "null".equals(address_list.get(position).address2)))
		    {
	    		
	    		holder.tvAddress2.setText(address_list.get(position).address2);
	    		Log.d("Text2", address_list.get(position).address2);
		    }
	    	else
	    	{
	    		holder.tvAddress2.setText("");
	    		Log.d("Text2", String.valueOf(address_list.get(position).address2));
	    	}
	    	if(!(address_list.get(position).address3 == null || "null".equals(address_list.get(position).address3)))
		    {
		    	holder.tvAddress3.setText(address_list.get(position).address3);
		    }
	    	else
	    	{
	    		holder.tvAddress3.setText("");
	    		Log.d("Text3", String.valueOf(address_list.get(position).address3));
	    	}
		    // A missing zone, or a zone address equal to "null", blanks the landmark line.
		    if(!(address_list.get(position).zone == null || "null".equals(address_list.get(position).zone.address)))
		    {
		    	holder.tvLandMark.setText(address_list.get(position).zone.address);
		    }
		    else
		    {
		    	holder.tvLandMark.setText("");
		    }
	    // address4 must be non-null. Non-empty text is wrapped in brackets, so "Home" is shown as
	    // "(Home)".
	    if (address_list.get(position).address4.length()!= 0)
	    	holder.tvAddress4.setText("("+address_list.get(position).address4+")");
	    else
	    	holder.tvAddress4.setText("");

	    // The tick is reset before the check so a recycled row never keeps one from the position
	    // it showed before.
	    holder.selectTickSavedAddress.setVisibility(View.GONE);
	    if(SessionData.tempAddress!=null){
	    if (Constants.currentActivity instanceof SavedAddress) {
	    	// tempAddress is indexed by the same position as address_list, so the two lists must
	    	// line up and tempAddress must be at least as long.
	    	if (flagPosition==position && SessionData.tempAddress.get(position).selecteduserflag)
	    	{
			    holder.selectTickSavedAddress.setVisibility(View.VISIBLE);
			    notifyDataSetChanged();
	    	}
	    	else
	    	{
	    		holder.selectTickSavedAddress.setVisibility(View.GONE);
	    		notifyDataSetChanged();
	    	}
	    	
	    
	    }
	    
	    }
		return vi;
	}
	
	static class ViewHolder{

		TextView tvAddress1;
		TextView tvAddress2;
		TextView tvAddress3;
		TextView tvAddress4;
		TextView tvLandMark;
		View selectTickSavedAddress;

		}
	/**
	 * The tick shown is the one on the row in holder, which is the row that getView last bound;
	 * pos is not used.
	 */
	public void selectedRow(int pos)
	{
		holder.selectTickSavedAddress.setVisibility(View.VISIBLE);
	}
}

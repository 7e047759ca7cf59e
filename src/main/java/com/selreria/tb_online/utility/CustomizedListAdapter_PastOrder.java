/*
 * Shows each PastOrder as a row of table_row_pastorder, with the restaurant name, the order date
 * and a summary line of order name, delivery mode and grand total. Rows are reused through a
 * ViewHolder kept in the view's tag. Each bind styles the row by isReorderAvailable: a visible
 * arrow and white background when reordering is possible, otherwise a hidden arrow and grey
 * background. returnDateTime separately parses a date string and formats it back with one fixed
 * pattern.
 */
package com.selreria.tb_online.utility;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selreria.tb_online.R;
import com.selreria.tb_online.customization.Fonts;
import com.selreria.tb_online.model.PastOrder;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CustomizedListAdapter_PastOrder extends BaseAdapter{

    ArrayList<PastOrder> pastOrder_list = new ArrayList<PastOrder>();
    LayoutInflater inflater;
    ViewHolder holder;
    ImageView thumb_image;
    private static final String KEY_ICON="checkbox_unselected";

    public CustomizedListAdapter_PastOrder(){

    }
    public CustomizedListAdapter_PastOrder(Activity act, ArrayList<PastOrder> pastOrders){
        this.pastOrder_list=pastOrders;
        // The loop only logs each order's grand total at debug level and leaves the list
        // unchanged.
        for(int i=0;i<pastOrder_list.size();i++){
            Log.d("test", "RESTRO NAME>>>><<<<<:)"+pastOrder_list.get(i).grandTotal);
        }
        inflater = (LayoutInflater) act.getSystemService(act.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        return pastOrder_list.size();
    }

    @Override
    public Object getItem(int position) {

        // Returns null for every position, so callers read PastOrder objects from their own list.
        return null;
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    /**
     * Parses dateTime with "MMM dd,yyyy KK:mm aa" (hour 0–11 plus an AM/PM marker) and formats the
     * Date back with the same pattern; month names and markers follow the default locale. On
     * ParseException the stack trace is printed and date stays null.
     */
    public String returnDateTime(String dateTime) {
        DateFormat formatter = new SimpleDateFormat("MMM dd,yyyy KK:mm aa");
        Log.d("TestActualValue",""+dateTime);
        Date date = null;
        try {
            date = formatter.parse( dateTime );
        } catch (ParseException e) {

            e.printStackTrace();
        }
        String strDate = formatter.format(date);
        Log.d("TestDate", "" + strDate);
        return strDate;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View vi = convertView;
        if(convertView == null){
            vi = inflater.inflate( R.layout.table_row_pastorder, null );
            holder = new ViewHolder();

            holder.tvRestaurantName = (TextView) vi.findViewById( R.id.tblrw_tv_RestaurantName );

            // Setting font
            Fonts.setFontTextView(holder.tvRestaurantName);

            holder.tvOrdrNoHomeDelTotal = (TextView) vi.findViewById( R.id.textOrderHomeDeliveryTotal );

            holder.tvDateTime = (TextView) vi.findViewById( R.id.tblrw_tv_DileveryDateTime );

            // The arrow and background set here are only an initial state; the reorder check below
            // sets both again on every bind.
            holder.ivArrow = (ImageView) vi.findViewById( R.id.iv_ArrowPastOrder );
            holder.ivArrow.setVisibility( View.GONE );

            holder.pastOrderLayout = (RelativeLayout) vi.findViewById( R.id.pastOrderLayout );
            holder.pastOrderLayout.setBackgroundColor( Color.WHITE );

            vi.setTag( holder );
        }else{
            holder = (ViewHolder) vi.getTag();
        }

        // Recycled rows may still carry another order's styling, so both branches set the arrow
        // visibility and the background explicitly.
        if( !pastOrder_list.get( position ).isReorderAvailable ){

            holder.ivArrow.setVisibility( View.GONE );
            holder.pastOrderLayout.setBackgroundColor( Color.parseColor( "#D8D8D8" ) );
        }else{

            holder.ivArrow.setVisibility( View.VISIBLE );
            holder.pastOrderLayout.setBackgroundColor( Color.WHITE );
        }

        // Setting font
        Fonts.setFontTextView(holder.tvRestaurantName);

        holder.tvRestaurantName.setText(pastOrder_list.get(position).restaurantName);

        // orderDate is shown as stored, after the "Ordered On " prefix.
        holder.tvDateTime.setText("Ordered On " + pastOrder_list.get( position ).orderDate);
        holder.tvDateTime.setTextColor( Color.parseColor( "#A29F9F" ) );


        // deliveryMode 0 is labelled home delivery and any other value take away; the parts are
        // joined with " | ", for example "ORD12 | Take Away | Rs.450".
        if (pastOrder_list.get(position).deliveryMode==0)
            holder.tvOrdrNoHomeDelTotal.setText( pastOrder_list.get( position ).orderName + " | " + "Home Delivey" + " | Rs." + pastOrder_list.get( position ).grandTotal );
        else
            holder.tvOrdrNoHomeDelTotal.setText( pastOrder_list.get( position ).orderName + " | " + "Take Away" + " | Rs." + pastOrder_list.get( position ).grandTotal );

        return vi;
    }


    /**
     * Holds the row's child views, found once when the row is inflated.
     */
    static class ViewHolder {

        TextView tvRestaurantName;
        TextView tvDateTime;
        TextView tvOrdrNoHomeDelTotal;
        ImageView ivArrow;
        RelativeLayout pastOrderLayout;
    }
}

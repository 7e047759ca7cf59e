/*
 * Shows each OrderedItem as a row of table_row_order_list in an Android list. The constructor
 * keeps the caller's list and gets a LayoutInflater from the activity. getView builds a new row or
 * reuses a recycled one, caching its four TextViews in a ViewHolder stored as the view's tag. For
 * each row it joins the item's selected parameter values into one or two lines and adds any
 * special request text. It then shows the quantity and a line total made from the base price plus
 * both parameter surcharges.
 */
package com.selreria.tb_online.utility;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selreria.tb_online.R;
import com.selreria.tb_online.customization.Fonts;
import com.selreria.tb_online.model.OrderedItem;

import java.util.ArrayList;

public class CustomizedListAdapter_OrderList extends BaseAdapter{
    /**
     * The constructor replaces this with the caller's list itself, not a copy, so the caller's
     * later changes appear once the adapter is notified.
     */
    ArrayList<OrderedItem> order_List = new ArrayList<OrderedItem>();
    LayoutInflater inflater;
    /**
     * Shared by all calls; getView reassigns it on each call, so it only refers to the row being
     * bound at that moment.
     */
    ViewHolder holder;
    ImageView thumb_image;
    private static final String KEY_ICON="checkbox_unselected";

    public CustomizedListAdapter_OrderList(){

    }
    public CustomizedListAdapter_OrderList(Activity act, ArrayList<OrderedItem> orderedItems){
        this.order_List=orderedItems;
        for(int i=0;i<order_List.size();i++){

        }
        inflater = (LayoutInflater) act.getSystemService(act.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        return order_List.size();
    }

    @Override
    public Object getItem(int position) {

        return null;
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View vi = convertView;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // children looked up once; the holder saved as the tag lets recycled rows skip
        // findViewById.
        if(convertView == null){
            vi=inflater.inflate(R.layout.table_row_order_list, null);
            holder = new ViewHolder();

            holder.tvMenuName=(TextView) vi.findViewById(R.id.txtMenuName);

            holder.tvMenuParameters=(TextView) vi.findViewById(R.id.txtMenuParameters);

            holder.tvMenuPrice= (TextView) vi.findViewById(R.id.txtMenuPrice);

            // Setting font
            Fonts.setFontTextViewNormal(holder.tvMenuPrice);

            holder.tvMenuQuantity=(TextView) vi.findViewById(R.id.txtMenuQuantity);

            // Setting font
            Fonts.setFontTextViewNormal(holder.tvMenuQuantity);

            vi.setTag(holder);
        }

        else{
            holder = (ViewHolder) vi.getTag();
        }

        // Setting font
        Fonts.setFontTextViewNormal(holder.tvMenuName);

        holder.tvMenuName.setText(order_List.get(position).item.name);

        holder.tvMenuName.setTextColor(Color.parseColor("#232323"));

        // mandatory collects comma-joined selectedValue strings for parameters of type 2, and
        // optional does the same for type 3; other types are skipped. For example, mandatory
        // values "Large" and "Spicy" give "Large,Spicy".
        String parameterNewLine = null, mandatory = null, optional = null;

        if(order_List.get(position).item.parameters != null) {

            for (int index = 0; index < order_List.get(position).item.parameters.size(); index ++){

                // Type 2: mandatory parameter
                if (order_List.get(position).item.parameters.get( index ).type == 2){

                    // The first value starts the string and later ones follow a comma, so no
                    // leading comma appears.
                    if (mandatory != null ){

                        mandatory += "," + order_List.get(position).item.parameters.get( index ).selectedValue;
                    }else {

                        mandatory = order_List.get(position).item.parameters.get( index ).selectedValue;
                    }
                }

                // Type 3: optional parameter
                if (order_List.get(position).item.parameters.get(index).type == 3){

                    if (optional != null) {
                        optional += "," + order_List.get(position).item.parameters.get(index).selectedValue;

                    } else {

                        optional = order_List.get(position).item.parameters.get(index).selectedValue;
                    }
                }
            }
        }

        // This is a first choice of text; when both groups are null, the parameters line is
        // cleared here and parameterNewLine stays null.
        if (mandatory != null){

            parameterNewLine = mandatory;
        }else if(optional != null){

            parameterNewLine = optional;
        }else{

            holder.tvMenuParameters.setText( "" );
        }

        if (mandatory != null || mandatory != "null"||optional != null||optional != "null" ){

            // Mandatory values come first, and when both groups exist they go on separate lines,
            // so "Large" and "Extra cheese" become "Large\nExtra cheese"; with no mandatory text,
            // the optional text is used, which may itself be null.
            if (mandatory != null && !mandatory.equals( "null" )){

                if (optional != null && !optional.equals( "null" )){

                    parameterNewLine = mandatory + "\n" + optional;
                }else
                    parameterNewLine = mandatory;
            } else{

                parameterNewLine = optional;
            }
        }

        if( parameterNewLine != null ) {

            // Setting font
            Fonts.setFontTextViewNormal(holder.tvMenuParameters);
            holder.tvMenuParameters.setTextColor(Color.parseColor("#6D6D6D"));
            // A null selectedValue appended with + becomes the text "null", and this removes every
            // such occurrence, so "Large,null" is shown as "Large,".
            parameterNewLine = parameterNewLine.replace( "null", "" );
            holder.tvMenuParameters.setEllipsize(TextUtils.TruncateAt.END);
            holder.tvMenuParameters.setText( "" + parameterNewLine );

            // When a special request is present it goes on its own line below the parameters,
            // replacing the text set just above.
            if( order_List.get( position ).item.spclRequestModifier != null ){

                holder.tvMenuParameters.setText( parameterNewLine + "\n" + order_List.get( position ).item.spclRequestModifier  );
            }
        } else {

            // With no parameter text the row shows only the special request, or nothing when there
            // is none.
            if( order_List.get( position ).item.spclRequestModifier != null ){

                holder.tvMenuParameters.setText( order_List.get( position ).item.spclRequestModifier );
            }else {

                holder.tvMenuParameters.setText( "" );
            }
        }

        Float itemPrice = order_List.get(position).item.price;

        Log.d( "ItemPrice OrderSummeryList>>>>>>>>>>>>>>", order_List.get(position).item.price+""+order_List.get(position).item.price+""+order_List.get(position).item.subMandatoryParameterPrice+" "+order_List.get(position).item.subOptionalParameterPrice+"");

        // The unit price is the base price plus the mandatory and optional surcharges, for example
        // 120 + 30 + 10 = 160.0.
        itemPrice = Float.valueOf( order_List.get( position ).item.price + order_List.get( position ).item.subMandatoryParameterPrice + order_List.get( position ).item.subOptionalParameterPrice );

        Log.d( "Price", position+" Item Price is"+itemPrice+"Quantity"+ order_List.get( position ).quantity+"Total"+ order_List.get( position ).quantity * itemPrice );

        // The line total is quantity times unit price; 2 × 160.0 gives 320.0.
        Float finalamount = order_List.get( position ).quantity * itemPrice;


        Log.d( "Final Is", finalamount.toString() );

        // The integer part of Float.toString decides what is shown: 0.5 gives "0" and a blank
        // price, while 320.0 gives "320" and the text "Rs.320.00".
        String[] amountParts = finalamount.toString().split("\\.");

        // Totals below 1 are shown as blank
        if( amountParts[0].equals( "0" ) ){

            holder.tvMenuPrice.setText(" ");
        }else{ holder.tvMenuPrice.setText("Rs." + String.format("%.2f", finalamount));}
        // The quantity is shown with a "Qty:" prefix, for example "Qty:2".
        holder.tvMenuQuantity.setText("Qty:"+ order_List.get(position).quantity);

        return vi;
    }


    /**
     * Holds child views found once at inflation; tvMenuPrice and tvMenuQuantity get their font
     * only then, while tvMenuName's font is set again on every bind.
     */
    static class ViewHolder {

        TextView tvMenuName;
        TextView tvMenuParameters;
        TextView tvMenuQuantity;
        TextView tvMenuPrice;

    }
}

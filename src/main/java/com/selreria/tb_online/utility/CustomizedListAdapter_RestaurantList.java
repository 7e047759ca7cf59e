/*
 * Shows each RestaurantItem as a row of table_row_restaurantlist and downloads each restaurant's
 * image in the background. The constructor starts one DisplayImageFromURL task per restaurant,
 * passing the base image URL plus "/" plus the key, and the list index as text. When a download
 * yields a bitmap, the task stores it in that item's restImage and notifies the adapter; getView
 * reads restImage on every bind. getImages starts the same tasks from an offset onward, and
 * strCalled decides whether the second line shows cuisines or the address.
 */
package com.selreria.tb_online.utility;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selreria.tb_online.R;
import com.selreria.tb_online.customization.Fonts;
import com.selreria.tb_online.restaurants.RestaurantItem;
import com.selreria.tb_online.transport.ServerURLs;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class CustomizedListAdapter_RestaurantList extends BaseAdapter{
    ArrayList<RestaurantItem> restaurant_List = new ArrayList<RestaurantItem>();
    LayoutInflater inflater;
    ViewHolder holder;
    ImageView thumb_image;
    int i=0;
    ProgressDialog pd;
    /**
     * Holds only the last task the constructor started, so cancelAllImageCalls reaches that one
     * task; tasks started by getImages are local and are not kept here.
     */
    public DisplayImageFromURL imageDisplay;
    String strCalled;
    private static final String KEY_ICON="checkbox_unselected";

    public CustomizedListAdapter_RestaurantList(){

    }
    public CustomizedListAdapter_RestaurantList(Activity act, ArrayList<RestaurantItem> restaurants,String strCall){
        this.restaurant_List=restaurants;
        strCalled=strCall;
        for(int i=0;i<restaurant_List.size();i++){
            imageDisplay = new DisplayImageFromURL();
            // urls[0] is the image URL and urls[1] is the list index as a decimal string, which
            // doInBackground parses back into pos.
            imageDisplay.execute(ServerURLs.getInstance().getRestaurantImageURL()+"/"+restaurant_List.get( i ).key,Integer.toString( i ));

        }
        inflater = (LayoutInflater) act.getSystemService(act.LAYOUT_INFLATER_SERVICE);
    }
    /**
     * Downloads and decodes one image on a worker thread, then writes it into the list on the UI
     * thread in onPostExecute.
     */
    public class DisplayImageFromURL extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;
        int pos;
        public boolean running=true;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(String... urls) {

            Bitmap bitmap = null;
            String urldisplay = urls[0];
            if(Constants.debug)
                Log.d("Restaurant List Image URL",urldisplay);
            // AsyncTask makes this write visible to onPostExecute, which uses pos to choose the
            // list item.
            pos=Integer.parseInt(urls[1]);

            // Any exception from opening or decoding is logged and null is returned; decodeStream
            // also returns null for data it cannot decode, so the item's image stays as it was.
            try {
                InputStream in = new URL(urldisplay).openStream();
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Log.e("Error", ""+e.getMessage());
                e.printStackTrace();
            }
            return bitmap;
        }
        @Override
        protected void onCancelled() {
            cancel(true)  ;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            if(Constants.debug)
                Log.d("TestImageResult", ""+result);
            // The bitmap is stored only while the list is non-empty, and notifyDataSetChanged
            // makes the list rebind so getView shows restImage.
            if(result != null){
                Log.d("ImageCall","Image Fecthed");
                if(restaurant_List.size()>0)
                    restaurant_List.get(pos).restImage=result;
                notifyDataSetChanged();
            }


        }
    }
    /**
     * Starts one download per entry from offset to the end; with offset 10 and 15 items it fetches
     * indexes 10 to 14, and an offset at or past the size starts nothing.
     */
    public void getImages(int offset){
        for(int i=offset;i<restaurant_List.size();i++){
            DisplayImageFromURL imageDisplay1 = new DisplayImageFromURL();
          imageDisplay1.execute(ServerURLs.getInstance().getRestaurantImageURL()+"/"+restaurant_List.get( i ).key,Integer.toString( i ));
            notifyDataSetChanged();
        }
    }
    /**
     * cancel(true) marks the task cancelled and may interrupt its worker thread; AsyncTask skips
     * onPostExecute for a cancelled task, so its bitmap is never stored.
     */
    public void cancelAllImageCalls(){
        if(imageDisplay!=null) {
            imageDisplay.cancel(true);
            imageDisplay.onCancelled();
        }
    }
    @Override
    public int getCount() {
        return restaurant_List.size();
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
        if(convertView == null){
            vi=inflater.inflate( R.layout.table_row_restaurantlist, null );
            holder = new ViewHolder();
            holder.tvRestaurantName=(TextView) vi.findViewById( R.id.txt_list_restaurantName );
            holder.tvCuisineListName=(TextView) vi.findViewById( R.id.txt_list_CuisineName );
            holder.tvTime=(TextView) vi.findViewById( R.id.txt_list_restMinimumTimeDelivery );
            holder.tvPrice=(TextView) vi.findViewById( R.id.txt_list_MinimumDileveryAmount );
            holder.ivRestaurantImage=(ImageView) vi.findViewById( R.id.iv_list_restaurantImage );
            holder.startsAt = (TextView) vi.findViewById( R.id.delivery_pickup_Starts );
            vi.setTag( holder );
        }
        else{
            holder = (ViewHolder) vi.getTag();
        }



        // Setting font
        Fonts.setFontTextView(holder.tvRestaurantName);

        holder.tvRestaurantName.setText(restaurant_List.get(position).name);
        // "Area" shows the cuisine list and "Cuisine" shows the address; null also shows the
        // cuisine list, and any other value leaves the text from the row's earlier binding.
        if(strCalled!=null) {
            if (strCalled.equals("Area")) {
                holder.tvCuisineListName.setText(restaurant_List.get(position).cuisineList);
            } else if (strCalled.equals("Cuisine")) {
                holder.tvCuisineListName.setText(restaurant_List.get(position).address);
            }
        }
        else
        {
            holder.tvCuisineListName.setText(restaurant_List.get(position).cuisineList );
        }
        // avgTimeToReach is shown as whole minutes, for example 35 becomes "35 min".
        holder.tvTime.setText(Integer.toString(restaurant_List.get(position).avgTimeToReach)+" min");

        Float minamount = restaurant_List.get( position ).minOrderDeliveryAmount;

        // Only the integer part of the minimum order amount is shown, truncated rather than
        // rounded: 149.99 becomes "149".
        String amountParts[] = minamount.toString().split( "\\." );

        if(Constants.debug)
            Log.d("test", "Position><< ----:)"+amountParts[0]);
        holder.tvPrice.setText( amountParts[0] );

        i++;
        // restImage stays null until its download completes and onPostExecute stores it.
        holder.ivRestaurantImage.setImageBitmap(restaurant_List.get(position).restImage );
        // A null startsAt and the text "null" both show as blank.
        if(restaurant_List.get(position).startsAt == null || "null".equals(restaurant_List.get(position).startsAt)){
            holder.startsAt.setText( "" );
        } else{

            holder.startsAt.setText( "" + restaurant_List.get(position).startsAt );
        }

        this.notifyDataSetChanged();
        return vi;
    }


    /**
     * Holds the row's child views, found once when the row is inflated.
     */
    static class ViewHolder {

        TextView tvRestaurantName;
        TextView tvCuisineListName;
        TextView tvTime;
        TextView tvPrice;
        ImageView ivRestaurantImage;
        TextView startsAt;
    }
}

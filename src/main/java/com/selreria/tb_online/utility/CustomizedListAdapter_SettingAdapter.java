/*
 * Shows a list of plain strings, one per row of table_row_setting_list, reusing rows through a
 * ViewHolder tag and applying the font on every bind.
 */
package com.selreria.tb_online.utility;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selreria.tb_online.R;
import com.selreria.tb_online.customization.Fonts;

import java.util.ArrayList;

public class CustomizedListAdapter_SettingAdapter extends BaseAdapter{
    ArrayList<String> settingItemsList = new ArrayList<String>();
    LayoutInflater inflater;
    ViewHolder holder;
    ImageView thumb_image;
    private static final String KEY_ICON="checkbox_unselected";

    public CustomizedListAdapter_SettingAdapter(){

    }
    public CustomizedListAdapter_SettingAdapter(Activity act, ArrayList<String> settingItems){
        // The caller's list is kept as is, so getCount and getView follow its current contents.
        this.settingItemsList=settingItems;
        for(int i=0; i<settingItemsList.size(); i++){

        }
        inflater = (LayoutInflater) act.getSystemService(act.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        return settingItemsList.size();
    }

    @Override
    public Object getItem(int position) {

        // Returns null for every position, so callers read the strings from their own list.
        return null;
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View vi = convertView;
        // Inflates and looks up the TextView only when no recycled row is supplied; recycled rows
        // return their holder from the tag.
        if(convertView == null){
            vi = inflater.inflate(R.layout.table_row_setting_list, null);
            holder = new ViewHolder();

            holder.tvSettingItemName=(TextView) vi.findViewById(R.id.tvSettingItemName);

            vi.setTag(holder);
        }

        else{
            holder = (ViewHolder) vi.getTag();
        }

        // Setting font
        Fonts.setFontTextView(holder.tvSettingItemName);

        // position indexes the string list directly, so it must lie below getCount.
        holder.tvSettingItemName.setText(settingItemsList.get(position));

        return vi;
    }


    /**
     * Caches the single TextView of a setting row.
     */
    static class ViewHolder {

        TextView tvSettingItemName;
    }
}

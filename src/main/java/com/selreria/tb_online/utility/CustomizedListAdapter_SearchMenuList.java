/*
 * Lists CourseItem entries by course name in rows of table_row_menu_search. The constructor keeps
 * the caller's course list and a second list of DetailedMenuItem, and gets a LayoutInflater from
 * the activity. getCount follows the course list. Each bind reuses a recycled row through a
 * ViewHolder tag, sets the course name and writes the course's menu item names to the debug log.
 */
package com.selreria.tb_online.utility;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selreria.tb_online.R;
import com.selreria.tb_online.model.CourseItem;
import com.selreria.tb_online.model.DetailedMenuItem;

import java.util.ArrayList;

public class CustomizedListAdapter_SearchMenuList extends BaseAdapter{
    ArrayList<CourseItem> search_course_menu = new ArrayList<CourseItem>();
    ArrayList<DetailedMenuItem> detailItemList=new ArrayList<DetailedMenuItem>();
    LayoutInflater inflater;
    ViewHolder holder;
    ImageView thumb_image;
    ProgressDialog pd;
    private static final String KEY_ICON="checkbox_unselected";

    public CustomizedListAdapter_SearchMenuList(){

    }
    public CustomizedListAdapter_SearchMenuList(Activity act, ArrayList<CourseItem> courses, ArrayList<DetailedMenuItem> detailItems){
        this.search_course_menu=courses;
        this.detailItemList=detailItems;
        for(int i=0;i<search_course_menu.size();i++){

        }

        inflater = (LayoutInflater) act.getSystemService(act.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        return search_course_menu.size();
    }

    @Override
    public Object getItem(int position) {

        // Returns null for every position, so callers read CourseItem objects from their own list.
        return null;
    }

    @Override
    public long getItemId(int position) {

        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View vi = convertView;
        // A new row is inflated only when no recycled view is supplied; otherwise its cached
        // holder is read back from the tag.
        if(convertView == null){
            vi=inflater.inflate(R.layout.table_row_menu_search, null);
            holder = new ViewHolder();
            holder.tvCourseName=(TextView) vi.findViewById(R.id.tv_MenuItemName);
            holder.tvMenuName=(TextView) vi.findViewById(R.id.tv_MenuSubItemName);
            vi.setTag(holder);
        }

        else{
            holder = (ViewHolder) vi.getTag();
        }
        holder.tvCourseName.setText(search_course_menu.get(position).courseName);

        Log.d( "CourseName", search_course_menu.get( position ).courseName );
        // Each course's menuItemList must be non-null, since its size is read on every bind.
        for(int i=0;i<search_course_menu.get(position).menuItemList.size();i++){
            Log.d("MenuItemName>><<",search_course_menu.get(position).menuItemList.get( i ).name);
        }

        return vi;
    }




    /**
     * Holds the row's views, looked up once when the row is inflated.
     */
    static class ViewHolder {
        TextView tvCourseName;
        TextView tvMenuName;
        TextView tvMenuPrice;

    }
}

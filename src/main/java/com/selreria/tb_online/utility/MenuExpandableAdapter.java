/*
 * Adapts restaurant menu data to an ExpandableListView, with one group per entry of detailItem and
 * every group's children drawn from the single shared childItems list that setChildData replaces.
 * Each group's category is read as detailItem.get(groupPosition).catagoryName.get(groupPosition),
 * so both lists are indexed by the same position. getGroupView records the group it drew last in
 * parentListPosition, and getChildView fills a child row only when its group matches that value;
 * any other child row is returned blank. The category at prevGroupPosition has its selectedFlag
 * set or cleared in getChildView, and getGroupView reads that flag and selectedPosition to choose
 * the up or down arrow. setInflater must run before the list draws any row, since both view
 * methods inflate with it.
 */
package com.selreria.tb_online.utility;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selreria.tb_online.R;
import com.selreria.tb_online.customization.Fonts;
import com.selreria.tb_online.model.DetailedMenuItem;
import com.selreria.tb_online.model.MenuItem;
import com.selreria.tb_online.restaurantdetails.DetailedRestaurantItem;

import java.util.ArrayList;

public class MenuExpandableAdapter extends BaseExpandableListAdapter  {
    public static String courseName;
    public static ArrayList<String> childs=new ArrayList<String>();
    private LayoutInflater inflater;
    private Activity activity;
    private ArrayList<String> child;
    ExpandableListView listview;
    TextView txt;
    ArrayList<MenuItem> menuList;
    /**
     * One holder is shared by all rows; it is replaced only when a row is newly inflated, so it
     * belongs to whichever row, group or child, was inflated last.
     */
    ViewHolder holder;
    private ArrayList<Object> childtems = new ArrayList<>();
    private String response;
    int cnt=0;
    boolean flag=false;
    private int prevParentPosition;
    /**
     * parentListPosition is the group that getGroupView drew most recently.
     */
    int parentListPosition, parentTempPosition;
    /**
     * The group whose children were last filled; getChildView updates it only for the group
     * matching parentListPosition.
     */
    int prevGroupPosition =0;
    DetailedMenuItem detailMenuItem=new DetailedMenuItem();
    /**
     * The one list of children shown under any group that fills rows; setChildData swaps it out.
     */
    ArrayList<MenuItem> childItems = new ArrayList<>();
    int localCnt = 0;
    boolean flagChild=false;
    private int arowcnt =1;
    ArrayList<DetailedRestaurantItem> detailItem;
    private View view;

    /**
     * Keeps the caller's list as given, so getGroupCount follows that list's current size.
     */
    public MenuExpandableAdapter(ArrayList<DetailedRestaurantItem> parents)
    {
        this.detailItem = parents;
    }


    /**
     * Must be called before rows are drawn, or both view methods fail on a null inflater.
     */
    public void setInflater(LayoutInflater inflater, Activity activity) {
        this.inflater = inflater;
        this.activity = activity;
    }



    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns null for every position, so no item object is available through getChild.
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        // A recycled row reuses the shared holder as it stands; the child fields are looked up
        // again from convertView before use.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.table_child_row, null);
            holder=new ViewHolder();


        }

       // Drawing a child under a different group clears the flag on the previous category; drawing
       // one under the same group sets it again.
       if(prevGroupPosition != groupPosition){
            detailItem.get(prevGroupPosition).catagoryName.get(prevGroupPosition).selectedFlag =false;
        }
        else{
            detailItem.get( prevGroupPosition).catagoryName.get(prevGroupPosition).selectedFlag=true;
        }

        if(groupPosition == parentListPosition){
            prevGroupPosition = groupPosition;


            if ( childItems.size() != 0) {
                holder.tvMenuItemName = (TextView) convertView.findViewById(R.id.tv_MenuItemNameMenuList);
                holder.tvMenuItemPrice = (TextView) convertView.findViewById(R.id.tv_MenuPriceMenuList);
                holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBarMenuList);
                holder.tvOutOfStock = (TextView) convertView.findViewById(R.id.tv_MenuOutOfStock);

                Fonts.setFontTextViewNormal(holder.tvMenuItemName);
                Fonts.setFontTextViewNormal(holder.tvMenuItemPrice);

                // "Loading.." is matched exactly; such a row shows only the progress bar and sets
                // flagChild, which makes the next getChildrenCount call report zero.
                if(childItems.get(childPosition).name.equals("Loading..")){
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.tvOutOfStock.setText(" ");
                    holder.tvOutOfStock.setVisibility(View.GONE);
                    flagChild = true;
                }else{
                    holder.tvOutOfStock.setVisibility(View.VISIBLE);
                    holder.progressBar.setVisibility(View.INVISIBLE);
                    notifyDataSetChanged();
                    flagChild = false;

                    // An item with isAvailable false gets red "Out of stock"; otherwise the text
                    // is a blank space, so a recycled row does not keep an old label.
                    if(childItems.get(childPosition).isAvailable == false){
                        holder.tvOutOfStock.setText("Out of stock");
                        holder.tvOutOfStock.setTextColor(Color.RED);

                    }else{
                        holder.tvOutOfStock.setText(" ");

                    }

                }

                holder.tvMenuItemName.setText(childItems.get(childPosition).name);
                Float price = childItems.get(childPosition).price;

                // Float.toString is split at the dot to test the whole-number part: 0.5 gives "0",
                // so the price stays blank, while 120.0 gives "120" and shows "Rs.120.00".
                String[] amountParts = price.toString().split("\\.");
                if (amountParts[0].equals("0")) {
                    holder.tvMenuItemPrice.setText("");
                } else {
                    holder.tvMenuItemPrice.setText("Rs." + String.format("%.2f", price));
                }
            }
        }


        return convertView;
    }
    /**
     * Takes childData's list itself rather than a copy. A list held before is left as it was, so a
     * caller's earlier menu list, or childData's own when it is already held, keeps its items.
     */
    public void setChildData(DetailedMenuItem childData) {

        if (childItems.isEmpty()) {
            childItems.clear();
            Log.d("Test", "TestChild" + childItems.size());
            this.childItems = childData.menuItemList;
        } else {
            this.childItems = childData.menuItemList;
        }
    }

    /**
     * Acts on the views in the shared holder, then asks for a redraw; during that redraw
     * getGroupView sets the arrows again from selectedFlag.
     */
    public void arrowDown(){
        holder.ivArrowUpImage.setVisibility(View.GONE);
        holder.ivArrowDownImage.setVisibility(View.VISIBLE);
        notifyDataSetChanged();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The flag comes from a "Loading.." row; one call returns zero and clears it, and the next
        // returns the full list size.
        if (flagChild) {
            flagChild = false;
            return 0;

        } else {

            return childItems.size();
        }
    }


    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public int getGroupCount() {
        return detailItem.size();
    }


    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);


    }
    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);

    }

    /**
     * The position is used as the id, and hasStableIds reports true for these ids.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        Log.d("TestPositionParent<<<",""+parentListPosition);

        flag=true;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.table_row_parent, null);
            holder=new ViewHolder();
        }
        localCnt++;


        holder.tvParentName=(TextView) convertView.findViewById(R.id.tv_MenuItemParentName);
        Fonts.setFontTextView(holder.tvParentName);
        holder.tvMenuParentDescription=(TextView) convertView.findViewById(R.id.tv_MenuItemParentDescription);
        holder.tvParentName.setText(detailItem.get(groupPosition).catagoryName.get(groupPosition).name);
        Fonts.setFontTextViewNormal(holder.tvMenuParentDescription);

        // A description is shown on one line, cut in the middle, only when it is non-null and not
        // the literal text "null"; otherwise it is cleared for recycled rows.
        if((detailItem.get(groupPosition).catagoryName.get(groupPosition).description != null)&& !"null".equals(detailItem.get(groupPosition).catagoryName.get(groupPosition).description)){
            holder.tvMenuParentDescription.setText(detailItem.get(groupPosition).catagoryName.get(groupPosition).description);
            holder.tvMenuParentDescription.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            holder.tvMenuParentDescription.setSingleLine(true);
        }else{

            holder.tvMenuParentDescription.setText("");

        }



        holder.ivArrowDownImage = (ImageView)convertView.findViewById(R.id.imageViewDownArrow);
        holder.ivArrowUpImage = (ImageView)convertView.findViewById(R.id.imageViewUpArrow);

        // Arrows are first reset to down so a recycled row never keeps an up arrow from its
        // previous group.
        holder.ivArrowUpImage.setVisibility(View.GONE);
        holder.ivArrowDownImage.setVisibility(View.VISIBLE);


        // The up arrow shows only when the category is selected and its selectedPosition equals
        // this group.
        if(detailItem.get(groupPosition).catagoryName.get(groupPosition).selectedFlag) {
            if (detailItem.get(groupPosition).catagoryName.get(groupPosition).selectedPosition == groupPosition) {
                arowcnt++;

                holder.ivArrowUpImage.setVisibility(View.VISIBLE);
                holder.ivArrowDownImage.setVisibility(View.GONE);
            } else {

                holder.ivArrowUpImage.setVisibility(View.GONE);
                holder.ivArrowDownImage.setVisibility(View.VISIBLE);
            }
        }else{
            holder.ivArrowUpImage.setVisibility(View.GONE);
            holder.ivArrowDownImage.setVisibility(View.VISIBLE);
        }
        Log.d("Arrow Count",arowcnt+"");
        // Recorded last so getChildView fills children only for the group drawn most recently.
        parentListPosition = groupPosition;


        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
    static class ViewHolder {
        TextView tvParentName,tvMenuParentDescription,tvMenuItemName,tvMenuItemPrice,tvOutOfStock;
        ProgressBar progressBar;
        ImageView ivArrowDownImage,ivArrowUpImage;
    }
}

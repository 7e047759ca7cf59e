/*
 * Package-private holder for a menu item's name, price, marker view and list.
 */
package com.selreria.tb_online.utility;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

class ViewHolder {
    TextView tvMenuItemName,tvMenuItemPrice;
    View image_correct;
    ListView listView;

}

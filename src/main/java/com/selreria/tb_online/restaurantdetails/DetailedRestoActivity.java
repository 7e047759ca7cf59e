/*
 * Shows a restaurant screen with its action bar hidden, starting on the menu list panel; tapping
 * the favourites button hides the menu list and shows the favourites panel.
 */
package com.selreria.tb_online.restaurantdetails;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.selreria.tb_online.R;

public class DetailedRestoActivity extends Activity{
Button btnFav;
View panelFav,panelMeulist;

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.detailed_restaurant_activity);
	btnFav=(Button)findViewById(R.id.btnFav);
	panelMeulist=this.findViewById(R.id.viewMenuList);
	getActionBar().setDisplayShowHomeEnabled(false);
	getActionBar().hide();
	panelMeulist.setVisibility(View.VISIBLE);
	panelFav=this.findViewById(R.id.viewFavrts);
	// Favourites start hidden, so only one panel is visible at a time.
	panelFav.setVisibility(View.GONE);
	btnFav.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			panelMeulist.setVisibility(View.GONE);
			panelFav.setVisibility(View.VISIBLE);
		}
	});
}
}

/*
 * Shows the bitmap held in SessionData.bitmapImage full screen under a custom action bar whose
 * title is the "Name" extra; the back icon closes the screen.
 */
package com.selreria.tb_online.menudetails;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selreria.tb_online.R;
import com.selreria.tb_online.session.SessionData;

public class MenuDetailImageActivity extends Activity {

	ImageView detailedImage;
	
	TextView txtTitle;
	private String menuName;
	View titleView;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_detailed_image);
		
		// Inflated with no parent because the action bar, not the layout, hosts this view through
		// setCustomView.
		titleView = getLayoutInflater().inflate(R.layout.menu_detail_image_title,
				null);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayShowCustomEnabled(true);
		getActionBar().setDisplayShowTitleEnabled(false);
		getActionBar().setIcon(R.drawable.ico_back);
		getActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#F7F5F2")));
		getActionBar().setCustomView(titleView);

		txtTitle = (TextView) titleView.findViewById(R.id.detailedImageViewTitle);
		detailedImage = (ImageView) findViewById(R.id.menuDetailImage);
		this.getIntent().getExtras();
		menuName = this.getIntent().getExtras().getString("Name");
		// Without a "Name" extra the title keeps the text from its layout.
		if (menuName != null) {
			txtTitle.setText(menuName);
		}

		// With no stored bitmap the image view keeps whatever the layout gives it.
		if (SessionData.bitmapImage != null) {
			Bitmap bmp ;

			bmp = SessionData.bitmapImage;
			if (bmp != null) {

				detailedImage.setImageBitmap(bmp);
			} 
		}

	}

	// ACTIONBAR BACK BUTTON
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any action bar item, including the home icon, is handled as a back press.
		onBackPressed();
		return super.onOptionsItemSelected(item);
	}

}

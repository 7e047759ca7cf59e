/*
 * Lets the user write a free-text special request for a menu item and hands it back through the
 * static MenuItemActivity.spclComment. The "SpecialReq" extra pre-fills the box, unless it is the
 * placeholder "comment", which shows a hint instead. Save stores the trimmed text, or null when it
 * is blank, and closes with RESULT_OK, while the back icon closes without changing anything.
 */
package com.selreria.tb_online.menudetails;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selreria.tb_online.R;

public class SpecialRequestActivity extends Activity {
	

	TextView txtSpcialRequest;
	EditText edtRequest;
	private String spclRequest = null;
	Button btnSave;
	private String spclReqRecieved;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		setContentView(R.layout.special_request_activity);
		edtRequest = (EditText) findViewById(R.id.edt_SpecialRequest);
		btnSave = (Button) findViewById(R.id.btnSaveSpclRequest);
		spclReqRecieved = this.getIntent().getExtras().getString("SpecialReq");
		
		// The match ignores case, so "Comment" also counts as no earlier request.
		if (spclReqRecieved.equalsIgnoreCase("comment")) {
			
			edtRequest.setHint("Type Your Special Request");
			
		} else {
			edtRequest.setText(spclReqRecieved);
		}
	
		ActionBar actionBar = getActionBar();
		actionBar.setCustomView(R.layout.special_request_title);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setIcon(R.drawable.ico_back);
		actionBar.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#F7F5F2")));
		// getCustomView returns the title layout only because setCustomView ran above, so these
		// calls must stay in this order.
		actionBar.setTitle(((TextView) actionBar.getCustomView().findViewById(R.id.actionBarTitle_specialRequest)).getText());
		actionBar.setDisplayShowCustomEnabled(true);

		btnSave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				spclRequest = edtRequest.getText().toString().trim();
				
				if(spclRequest.length() == 0 ){
					MenuItemActivity.spclComment = null;
				} else {
					MenuItemActivity.spclComment = spclRequest;
				}
				// The intent carries no extras: the text travels only through the static field,
				// and the result code just signals that a save happened.
				Intent intent = new Intent(SpecialRequestActivity.this, MenuItemActivity.class);
				
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	

	}
	
	
	
	
	//ACTIONBAR BACK BUTTON
	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		finish();
		return true;

	}

}

/*
 * Shows the signed-in user's settings screen: a three-row list that opens the profile, address and
 * password screens, and a logout button guarded by a confirmation dialog. onCreate registers the
 * activity in Constants.currentActivity, builds the list with settingList, turns the action bar
 * into a back control and opens the "UserInfo" shared preferences. The editor it keeps is the one
 * the logout handler later clears. Confirming logout resets the static SessionData fields, wipes
 * those preferences, sets RESULT_OK and finishes, so the screen that started this one can react
 * through its result.
 */
package com.selreria.tb_online.userprofile;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.selreria.tb_online.R;
import com.selreria.tb_online.customization.Fonts;
import com.selreria.tb_online.home.HomeActivity;
import com.selreria.tb_online.session.SessionData;
import com.selreria.tb_online.utility.Constants;
import com.selreria.tb_online.utility.CustomDialogBuilder;
import com.selreria.tb_online.utility.CustomizedListAdapter_SettingAdapter;

import java.util.ArrayList;

public class UserInformationActivity extends Activity {
	ListView listSetting;
	ArrayList<String> settingLst = new ArrayList<String>();
	Button btnLogout;

	SharedPreferences.Editor prefsEditor;
	SharedPreferences mPrefs;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userinfo_activity);
		// Set before anything else runs, so any code reading this shared static sees this screen
		// while it is in front.
		Constants.currentActivity = this;

		settingList();

		ActionBar act = getActionBar();
		act.setCustomView(R.layout.setting_activity_title);
		act.setDisplayShowTitleEnabled(false);
		act.setIcon(R.drawable.ico_back);
		// The title text is read from the custom view, so that layout's root must be a TextView or
		// this cast fails.
		act.setTitle(((TextView) act.getCustomView()).getText());
		act.setDisplayShowCustomEnabled(true);
		act.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F7F5F2")));
		act.setHomeButtonEnabled(true);
		
		// The editor is created once here and reused by the logout handler, which can only run
		// after this point because the button listener is attached below.
		mPrefs = getApplication().getSharedPreferences("UserInfo",MODE_PRIVATE);
		prefsEditor = mPrefs.edit();
		
		btnLogout = (Button)findViewById(R.id.btn_Logout);
		Fonts.setFontButton(btnLogout);
		btnLogout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				CustomDialogBuilder customDialogBuilder=(CustomDialogBuilder) new CustomDialogBuilder(UserInformationActivity.this)
								.setTitle("ALERT!")
								.setTitleColor("#FF0000")
								.setDividerColor("#FF0000")
								.setMessage("Are you sure you wish to Logout?")
								.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
							
									// Cancel has an empty handler, so nothing in the session or
									// preferences changes.
									@Override
									public void onClick(DialogInterface arg0, int arg1) {
									}
								});
				customDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
										
										@Override
										public void onClick(DialogInterface arg0, int arg1) {
											Intent intent = new Intent (UserInformationActivity.this,HomeActivity.class);
											// This intent is only handed back as result data to
											// whoever started this screen for a result;
											// HomeActivity is not launched from here.
											setResult(RESULT_OK,intent);
											SessionData.currentUserFlag = false;
											SessionData.currentUserName = "";
											if (SessionData.tempAddress!=null)
											{
												SessionData.tempAddress.clear();
											}
											HomeActivity h = new HomeActivity();
											h.userInfo = null;
											h.loginFlag = false;
											h.cntcall = 0;
									        h.cntcallSearch = 0;
											// Clearing and then committing removes every key in
											// "UserInfo" synchronously, before finish closes the
											// screen.
											prefsEditor.clear();
											prefsEditor.commit();
											finish();
										}
							});
				customDialogBuilder.show();
				
			}
		});
	
	}

	/**
	 * The click handler maps positions 0, 1 and 2 to these labels in this order, so adding or
	 * reordering rows means changing onItemClick too.
	 */
	public void settingList(){
		settingLst.add("My Info");
		settingLst.add("Delivery Addresses");
		settingLst.add("Change Password");
		
		CustomizedListAdapter_SettingAdapter binderData = new CustomizedListAdapter_SettingAdapter(this,settingLst);
		listSetting = (ListView)findViewById(R.id.listSetting);
		listSetting.setAdapter(binderData);
		listSetting.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
		            int position, long id) {
				if (position==0)
				{	Intent intent = new Intent (UserInformationActivity.this,MyInfoActivity.class);
					startActivity(intent);
				}
				else if (position==1)
				{   if(SessionData.currentUser.savedAddresses.isEmpty())
					{
						Intent intent=new Intent(UserInformationActivity.this,AddNewAddress.class);
						intent.putExtra("CalledFor", "AddNew");
						startActivity(intent);
					}
					else
					{
						Intent intent = new Intent (UserInformationActivity.this,SavedAddress.class);
						intent.putExtra("FromActivity", "UserInfo");
						startActivity(intent);
					}
				}
				else if (position==2)
				{
					Intent intent = new Intent (UserInformationActivity.this,ChangePasswordActivity.class);
					startActivity(intent);
				}
				
				
			}
			
			
		});
	}

	@Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	    	onBackPressed();
	    	return true;
	}
	
	
}

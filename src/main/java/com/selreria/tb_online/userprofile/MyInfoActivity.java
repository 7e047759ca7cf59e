/*
 * Lets the user edit their name and phone number. The fields start filled from
 * SessionData.currentUser; on Done, getDetails checks them and copies the trimmed values into
 * static fields, createJson builds the request body from those values plus the user key, and
 * PostData.sendPostRequest posts it tagged "MyInfo". getAllUserInfo, which is not called in this
 * class, copies the static values into the session user, marks it as updated, works with the
 * "UserInfo" preferences, and shows a dialog that closes the screen on OK.
 */
package com.selreria.tb_online.userprofile;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.selreria.tb_online.R;
import com.selreria.tb_online.customization.Fonts;
import com.selreria.tb_online.session.SessionData;
import com.selreria.tb_online.transport.PostData;
import com.selreria.tb_online.transport.ServerURLs;
import com.selreria.tb_online.utility.Constants;
import com.selreria.tb_online.utility.CustomDialogBuilder;
import com.selreria.tb_online.utility.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class MyInfoActivity extends Activity implements View.OnClickListener
{
	private EditText edtUserName,edtPhoneNo,edtMailID;
	private Button btnDone;
	
	SharedPreferences mPrefs;
	SharedPreferences.Editor prefsEditor;

	
	/**
	 * Static, so getAllUserInfo reads whatever the last successful Done tap stored, no matter
	 * which instance stored it.
	 */
	public static String strUserName,strPhoneNo;
	/**
	 * True means validation failed, and it blocks the post in onClick.
	 */
	private boolean flagChk;
	private String strURL,strJSON;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		Constants.currentActivity=this;
		setContentView(R.layout.my_info_activity);
		componentInitiallisation();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
	}


	public void componentInitiallisation()
	{
		//It is used to integrate the widget..
		edtUserName=(EditText)findViewById(R.id.edtUserNameMyInfo);
		edtPhoneNo=(EditText)findViewById(R.id.edtPhoneNameMyInfo);

		btnDone= (Button) findViewById(R.id.btn_Done_MyInfo);
		Fonts.setFontButton(btnDone);
		btnDone.setOnClickListener(this);
			
		// Preferences file private to this app, and its editor is kept for getAllUserInfo.
		mPrefs = getApplication().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        prefsEditor= mPrefs.edit();

		//ActionBar custmiozation
		ActionBar act=this.getActionBar();
		act.setCustomView(R.layout.myinfo_actionbr_title);
		act.setDisplayShowTitleEnabled(false);
		act.setIcon(R.drawable.ico_back);
		act.setTitle(R.id.myInfoTitle);
		act.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F7F5F2")));
		act.setDisplayShowCustomEnabled(true);
		act.setHomeButtonEnabled(true);
		
		// Without a signed-in user the fields stay empty.
		if(SessionData.currentUser!=null)
		{
			edtUserName.setText(SessionData.currentUser.userName);
			edtPhoneNo.setText(SessionData.currentUser.phoneNumber);
		}
	}
	
	public void getDetails()
	{
		// The name is checked before the phone, so when both are blank only the name dialog shows.
		// Emptiness is tested before trimming, so "  " passes and is saved as "".
		if((edtUserName.getText().toString()!="")&&(edtUserName.getText().toString().length()!=0))
		{
			if((edtPhoneNo.getText().toString()!="")&&(edtPhoneNo.getText().toString().length()!=0))
			{
				flagChk=false;
				strPhoneNo=edtPhoneNo.getText().toString().trim();
				strUserName=edtUserName.getText().toString().trim();
			}
			else
			{
				flagChk=true;
				Utils.showDailog(this, "Alert!", "Phone No should not blank");
			}
		}
		else
		{
			flagChk=true;
			Utils.showDailog(this, "Alert!", "User Name should not blank");
		}
	}
	/***
	 * Method to generate JSON from required field.
	 * ***/
	public String createJson() {
		JSONObject objectUserInfo = new JSONObject();
		try {

			objectUserInfo.put("First_name", strUserName);
			objectUserInfo.put("Phone", strPhoneNo);
			objectUserInfo.put("UserKey", SessionData.currentUser. userKey);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.d("JSON String", objectUserInfo.toString());
		return objectUserInfo.toString();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		onBackPressed();
		return true;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {

		case R.id.btn_Done_MyInfo:
			getDetails();
			// Posts only after a successful check, so strUserName and strPhoneNo hold this tap's
			// values.
			if (!flagChk) {
				strURL=ServerURLs.getInstance().updateUserDetails();
				strJSON=createJson();
				PostData.sendPostRequest(strURL, strJSON,"MyInfo");
			}
			break;

		default:
			break;

		}
	}
	
	public void	Finish()
	{
		finish();
	}
	
	
    public void getAllUserInfo()
    {
    	// Requires SessionData.currentUser to be non-null and the static values set by an earlier
    	// successful Done tap.
    	SessionData.currentUser.userName=strUserName;
    	SessionData.currentUser.phoneNumber=strPhoneNo;
    	Log.d("Current UserName", SessionData.currentUser.userName);
  	  	Log.d("Current UserPhone", SessionData.currentUser.phoneNumber);
 
    	prefsEditor.clear();
    	prefsEditor.commit();
    	Gson gson = new Gson();
       	String json=gson.toJson(SessionData.currentUser);
       	// Marks the session user as changed in a shared SessionData flag that other code can
       	// check.
       	SessionData.flagUserUpdated=true;
       	prefsEditor.putString("UserInformation", json);
       	prefsEditor.clear();
       	prefsEditor.commit();
       	Log.d("Shared Prefference Called", "Object Stored in Preffrence");
    	CustomDialogBuilder customDialogBuilder=(CustomDialogBuilder) new CustomDialogBuilder(MyInfoActivity.this)
		.setTitle("Message!")
		.setTitleColor("#FF0000")
		.setDividerColor("#FF0000")
		.setMessage("Your data is updated sucessfully!")
		.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				
				// The screen closes only when the user confirms the dialog, not when the update
				// arrives.
				finish();
				
			}
		});
		customDialogBuilder.show();
    }
}

/*
 * Lets the signed-in user change their password: the three fields are checked when Done is tapped,
 * and if they pass, the old password, the new password and the user's key go to the server on a
 * background task. getDetails writes its result into flagchk and copies both passwords into
 * fields, and onClick reads them right after, so getDetails must run first. The server's reply
 * text then decides whether a wrong-password, success or no-connection dialog is shown.
 */
package com.selreria.tb_online.userprofile;

import android.app.ActionBar;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.selreria.tb_online.R;
import com.selreria.tb_online.customization.Fonts;
import com.selreria.tb_online.session.SessionData;
import com.selreria.tb_online.transport.JsonParser;
import com.selreria.tb_online.transport.ServerURLs;
import com.selreria.tb_online.utility.Utils;

public class ChangePasswordActivity extends Activity implements View.OnClickListener {

	private Button btnDone;
	private EditText edtCurrentPassword, edtNewPassword, edtConfirmPassword;
	private String strOldPassword, strNewPassword;
	/**
	 * True means the last validation failed; every path through getDetails sets it, so onClick
	 * always sees the result of the current tap.
	 */
	private boolean flagchk=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_password_activity);
		componentInitiallisation();
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
	}

	/**
	 * Binds the fields, routes the Done button to this activity's onClick, and enables the
	 * action-bar home button so a tap on the back icon reaches onOptionsItemSelected.
	 */
	public void componentInitiallisation() {
		// It is used to integrate the widget..
		edtCurrentPassword = (EditText) findViewById(R.id.edtCurrent_Password);
		edtNewPassword = (EditText) findViewById(R.id.edtNew_Password);
		edtConfirmPassword = (EditText) findViewById(R.id.edtConfirm_Password);

		btnDone = (Button) findViewById(R.id.btnChangePassword_Done);
		Fonts.setFontButton(btnDone);
		btnDone.setOnClickListener(this);

		// ActionBar custmiozation
		ActionBar act = this.getActionBar();
		act.setCustomView(R.layout.change_password_title);
		act.setDisplayShowTitleEnabled(false);
		act.setIcon(R.drawable.ico_back);
		act.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#F7F5F2")));
		act.setTitle(R.id.changePasswordTitle);
		act.setDisplayShowCustomEnabled(true);
		act.setHomeButtonEnabled(true);
	}

	/**
	 * Checks the fields in the order current, new, confirm, and the first empty one shows a
	 * blank-field dialog and ends the check. The match test compares trimmed text, so "abc " and
	 * "abc" pass, while strNewPassword keeps the untrimmed text that is sent.
	 */
	public void getDetails() {
		if ((edtCurrentPassword.getText().toString() != "")
				&& (edtCurrentPassword.getText().toString().length() != 0)) {
			if ((edtNewPassword.getText().toString() != null)
					&& (edtNewPassword.getText().toString().length() != 0)) {
				if ((edtConfirmPassword.getText().toString() != null)
						&& (edtConfirmPassword.getText().toString().length() != 0)) {
					strOldPassword = edtCurrentPassword.getText().toString();
					strNewPassword = edtNewPassword.getText().toString();
					// Reset before the compare so that a failure from an earlier tap cannot block
					// this one.
					flagchk=false;
					
					if (strNewPassword.trim().equals(edtConfirmPassword.getText().toString().trim()))
					{
						flagchk=false;
					}else{
						Utils.showDailog(ChangePasswordActivity.this, "Alert!",
								"New Password & Confirm Password does not matched");
						flagchk=true;
					}


					Log.d("FlagElse", "" + flagchk);
				} else {
					flagchk=true;
					Utils.showDailog(ChangePasswordActivity.this, "Alert!",
							"Fields should not blank!");
				}
			} else {
				flagchk=true;
				Log.d("FlagNew", "" + flagchk);
				Utils.showDailog(ChangePasswordActivity.this, "Alert!",
						"Fields should not blank!");
			}

		} else {
			flagchk=true;
			Utils.showDailog(ChangePasswordActivity.this, "Alert!",
					"Fields should not blank!");
			Log.d("FlagCurrent", "" + flagchk);

		}
		Log.d("Flag", "" + flagchk);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnChangePassword_Done:
			getDetails();
			// Sends only when getDetails left flagchk false, which is also the only case where
			// strOldPassword and strNewPassword hold this tap's values.
			if (flagchk==false) {
				ChangePassword changePWD = new ChangePassword();
				// The user key is turned into text so that all three AsyncTask parameters are
				// Strings; SessionData.currentUser must be non-null here.
				changePWD.execute(strOldPassword, strNewPassword,
						Integer.toString(SessionData.currentUser.userKey));
			}
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item, including the action-bar back icon, acts as the back key.
		onBackPressed();
		return true;
	}

	/**
	 * Takes its parameters in the order old password, new password, user key, and keeps the
	 * server's reply in response because doInBackground returns nothing for onPostExecute.
	 */
	private class ChangePassword extends AsyncTask<String, Void, Void> {

		private String response,strOldPassword,strNewPassword,strUserKey;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... params) {
			strOldPassword=params[0];
			strNewPassword=params[1];
			strUserKey=params[2];
			JsonParser jsonParser = new JsonParser();

			// Passwords are masked in the log
			Log.d("URL",
					ServerURLs.getInstance().changePassword() + "/"
							+ "***"+"/"+"***"+"/"+strUserKey);
			// Each password is URI-encoded so characters such as "/" stay inside one path segment;
			// for example "a/b" is sent as "a%2Fb".
			response = jsonParser.getJSONFromUrl(ServerURLs.getInstance()
					.changePassword()
					+ "/"
					+ Uri.encode(strOldPassword)
					+ "/"
					+ Uri.encode(strNewPassword)
					+ "/"
					+ strUserKey);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);
			Log.d("ReSult", "__" + response);
			// A screen already left shows no reply.
			if (isFinishing())
				return;
			// A failed request gives an empty reply, which is no success.
			if (response.trim().length() != 0 && !response.trim().equals("null")) {
				Log.d("ReSultInside", "__" + response);
				// A reply of "-1" means the server rejected the current password; any other
				// non-empty reply that is not "null" counts as success.
				if (response.trim().equals("-1") || response.trim() =="-1") {
					Utils.showDailog(ChangePasswordActivity.this, "Alert!",
							"Current Password is Wrong!");
				}
				else{
					Utils.showDailog(ChangePasswordActivity.this,
							"Congratulation!",
							"Your Password hasbeen changed Succesfully!");
				}
				
			} else
				Utils.showDailog(ChangePasswordActivity.this, "Alert!", "Can not Connect to Server!");
		}
	}
}

/*
 * Lets the user request a new password by email. Tapping the button copies the entered text into
 * emailID and starts ForgotPasswordExec. That task builds the request URL from this field on the
 * UI thread and shows a progress dialog. It then fetches the reply with JsonParser in the
 * background, dismisses the dialog, and shows the server's reply text in a message dialog.
 */
package com.selreria.tb_online.home;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selreria.tb_online.R;
import com.selreria.tb_online.customization.Fonts;
import com.selreria.tb_online.transport.JsonParser;
import com.selreria.tb_online.transport.ServerURLs;
import com.selreria.tb_online.utility.Utils;

public class ForgotPasswordActivity extends Activity implements View.OnClickListener {

	Button btnForgot;
	TextView txtForgotText;
	EditText edtForgotText;
	ProgressBar progresBar;
	private String emailID;
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		setContentView(R.layout.forgot_password_activity);
		ActionBar acn = getActionBar();
		acn.setCustomView(R.layout.forgot_password_title);
		acn.setDisplayShowTitleEnabled(false);
		acn.setHomeButtonEnabled(true);
		acn.setIcon(R.drawable.ico_back);
		acn.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F7F5F2")));
		acn.setTitle(R.id.forgotPassword);
		acn.setDisplayShowCustomEnabled(true);

		Initialisation();
	}

	/**
	 * Must run after setContentView, since every view is looked up by id; the progress bar starts
	 * hidden.
	 */
	public void Initialisation() {

		txtForgotText = (TextView) findViewById(R.id.txtForgotPasswordId);
		Fonts.setFontTextView(txtForgotText);
		btnForgot = (Button) findViewById(R.id.btnForgotPassword);
		btnForgot.setOnClickListener(this);
		edtForgotText = (EditText) findViewById(R.id.edtForgotPassword);
		Fonts.setFontButton(btnForgot);
		progresBar = (ProgressBar) findViewById(R.id.forgetPasswordPBar);
		progresBar.setVisibility(View.GONE);

	}

	/**
	 * Any menu item calls onBackPressed, which finishes the activity by default; the super call
	 * only supplies the return value.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {

		onBackPressed();

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btnForgotPassword:
			// Read at tap time with no check, so an empty field still sends a request ending in
			// "EmailID=".
			emailID = edtForgotText.getText().toString();
			ForgotPasswordExec forgotPasswordTask = new ForgotPasswordExec();
			forgotPasswordTask.execute();
			break;

		default:
			break;
		}
	}

	/**
	 * Async class to send the email id of the user to server to request for new
	 * password.
	 */
	private class ForgotPasswordExec extends AsyncTask<Void, Void, Void> {
		/**
		 * Built in onPreExecute on the UI thread and read in doInBackground.
		 */
		String URL;
		String response;

		protected void onPreExecute() {
			super.onPreExecute();

			URL = ServerURLs.getInstance().getForgotPasswordDetails()
					+ "EmailID=" + Uri.encode(emailID);

			progressDialog = new ProgressDialog(ForgotPasswordActivity.this,
					R.style.NewDialog);
			progressDialog.setMessage("Please wait..");
			// Back cancels the dialog but not the task, which still finishes and shows its reply
			// unless the screen has been left.
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
			progressDialog.setIndeterminateDrawable(getResources().getDrawable(
					R.drawable.progress_dailog));
			progressDialog.show();

		}

		@Override
		protected Void doInBackground(Void... params) {
			JsonParser jsonParser = new JsonParser();
			// Runs off the UI thread; response is only read in onPostExecute, after this returns.
			response = jsonParser.getJSONFromUrl(URL);
			// String.valueOf lets the log call handle a null response, logging "null" instead.
			Log.d("Response is", String.valueOf(response));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			// A null response, or a screen already left, shows nothing; the raw response text is
			// used as the dialog message.
			if (response != null && !isFinishing()) {
				Utils.showDailog(ForgotPasswordActivity.this, "Message !",
						response);
			}
		}
	}
}

/*
 * Collects a guest's first name, last name, mobile number and email before checkout and registers
 * them with the server. The Continue button validates the fields through getDetails, which sets
 * four flags. Only when all four are true does it post a JSON body to the user-information URL
 * and, if nobody is logged in, fill SessionData.tempUser. userRegistrationResponse then routes to
 * the address or payment screen according to the CalledFor extra and Order.orderType, while Sign
 * In hands over to LoginActivity. cntCalls keeps repeated taps from posting twice until a check
 * fails or the screen restarts.
 */
package com.selreria.tb_online.checkout;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.selreria.tb_online.R;
import com.selreria.tb_online.customization.Fonts;
import com.selreria.tb_online.home.LoginActivity;
import com.selreria.tb_online.model.Order;
import com.selreria.tb_online.model.UserInfo;
import com.selreria.tb_online.session.SessionData;
import com.selreria.tb_online.transport.PostData;
import com.selreria.tb_online.transport.ServerURLs;
import com.selreria.tb_online.userprofile.AddGiftAddress;
import com.selreria.tb_online.userprofile.AddNewAddress;
import com.selreria.tb_online.utility.Constants;
import com.selreria.tb_online.utility.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRegistrationActivity extends Activity implements
		View.OnClickListener {
	
	final private String POST = "POST";
	public String erroredResponseMessage;
	EditText edtFname,edtLname,edtPhoneNo,edtEmailAddress;
	Intent intent;
	String calledFrom;
	Button btnSignIn,btnContinue;
	ProgressBar prgress;
	private String strFname,strLname,strPhoneNo,strEmailAddress;
	private static int TIMEOUT_MILLISEC = 10000;
	/**
	 * All four become true together only after every check in getDetails passes; each failing
	 * check clears at least one, so the send gate stays closed.
	 */
	private boolean flagphoneNo=false,emailFlag=false,fnameFlag=false,lNameFlag=false;
	public ProgressDialog progressDialog;
	/**
	 * Number of registration posts started; a second valid tap sends nothing until a failed check
	 * or onStart resets it to 0.
	 */
	int cntCalls=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_registration_activity);
		Initialization();
		intent = getIntent();

		// CalledFor must be "Order" or "Gift"; with any other value both buttons do nothing, and
		// without the extra calledFrom is null and equals throws on the first click.
		calledFrom = intent.getExtras().getString("CalledFor");

	}

	
	@Override
	protected void onStart() {
		super.onStart();
		// Re-registers this screen in the shared Constants.currentActivity each time it becomes
		// visible, since other screens build dialogs on that field, and allows a new post.
		Constants.currentActivity=this;
		cntCalls=0;
	}


	public void Initialization() {
		
		Constants.currentActivity=this;
		
		progressDialog=new ProgressDialog(this,R.style.NewDialog);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		progressDialog.setMessage("Please wait..");
		// Back can cancel the dialog, but a touch outside it cannot.
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setIndeterminate(true);
		progressDialog.setIndeterminateDrawable(getResources().getDrawable(
				R.drawable.progress_dailog));
		btnSignIn = (Button) findViewById(R.id.btnSignIn);

		prgress = (ProgressBar) findViewById(R.id.progressBarUserRegistration);
		prgress.setVisibility(ProgressBar.GONE);

		btnSignIn.setOnClickListener(this);
		btnContinue = (Button) findViewById(R.id.btn_registration_continue);
		Fonts.setFontButton(btnContinue);
		btnContinue.setOnClickListener(this);
		edtFname = (EditText) findViewById(R.id.edt_first_name);
		edtLname = (EditText) findViewById(R.id.edt_Last_Name);
		edtPhoneNo = (EditText) findViewById(R.id.edt_registration_mob_no);
		edtEmailAddress = (EditText) findViewById(R.id.edt_registration_EmailID);

		ActionBar actionBar = getActionBar();
		actionBar.setCustomView(R.layout.userregistration_actionbar);
		actionBar.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#F7F5F2")));
		actionBar.setTitle(R.id.actionBarTitle_userRegistration);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setIcon(R.drawable.ico_back);

		actionBar.setDisplayShowCustomEnabled(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		onBackPressed();
		return true;
	}

	/**
	 * Checks run in a fixed order and stop at the first failure: first name, last name, phone
	 * length, empty email, then email format. Each failure hides both progress indicators, shows
	 * an alert and resets cntCalls; full success sets all four flags.
	 */
	public void getDetails() {
		strFname = edtFname.getText().toString().trim();
		strLname = edtLname.getText().toString().trim();
		strEmailAddress = edtEmailAddress.getText().toString().trim();
		strPhoneNo = edtPhoneNo.getText().toString().trim();
		if (strFname.length() == 0) {
			prgress.setVisibility(ProgressBar.GONE);
			progressDialog.hide();
		Utils.showDailog(this,"Alert!","Enter First Name");
			cntCalls=0;
			fnameFlag=false;
		} else if (strLname.length() == 0) {
			prgress.setVisibility(ProgressBar.GONE);
			progressDialog.hide();
			Utils.showDailog(this,"Alert!","Enter Last Name");
			cntCalls=0;
			lNameFlag=false;

		} else {
			// Only the trimmed length is checked, 10 to 12 characters, and not whether the content
			// is digits; "98765 43210" (11 characters) passes, while a 9-character number fails.
			if (!(strPhoneNo.length() == 0) && strPhoneNo.length() <= 12 && strPhoneNo.length()>=10) {
				if (strEmailAddress.length() == 0) {
					emailFlag=false;
					prgress.setVisibility(ProgressBar.GONE);
					progressDialog.hide();
					cntCalls=0;
					Utils.showDailog(this, "Alert!", "Enter Mail Id");
				} else {
					if (!checkEmail(strEmailAddress)) {
						emailFlag=false; 
						prgress.setVisibility(ProgressBar.GONE);
						progressDialog.hide();
						cntCalls=0;
						Utils.showDailog(this, "Alert!", "Invalid Mail Id");
					}else
				{
					emailFlag=true;
					flagphoneNo = true;
					fnameFlag=true;
					lNameFlag=true;
				}
				}
			} else {
				prgress.setVisibility(ProgressBar.GONE);
				progressDialog.hide();
				Utils.showDailog(this, "Alert!", "Invalid Phone No");
				cntCalls=0;
				flagphoneNo = false;

			}
		}
	}

	private boolean checkEmail(String email) {
		// Matches the whole string against Android's built-in email address pattern.
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_registration_continue:
			// The Order flow shows the progress first and lets getDetails hide it on failure.
			// cntCalls is raised only after validation passes, so the first valid tap posts and
			// later taps are ignored; on success the dialog stays up until
			// userRegistrationResponse hides it.
			if (calledFrom.equals("Order")) {			
				prgress.setVisibility(ProgressBar.VISIBLE);
				progressDialog.show();
				getDetails();
				// SessionData.selectedZone must be set here, or reading its key throws.
				String strCityKey = Integer.toString(SessionData.currentCityKey);
				String strZoneKey = Integer
						.toString(SessionData.selectedZone.key);

				String postURL = ServerURLs.getInstance()
						.postUserInformationURL();
				if(flagphoneNo && emailFlag && fnameFlag && lNameFlag){
					cntCalls++;
					if(cntCalls<=1){
				Log.d("Test Flag--", "" + flagphoneNo);
				Log.d("Test Flag--", "" + emailFlag);
				JSONObject json = new JSONObject();
				try {
					json.put("Email", strEmailAddress);
					// The server's FirstName field receives the full name, first and last joined
					// by one space.
					json.put("FirstName", strFname + " " + strLname);
					json.put("CityKey", strCityKey);
					json.put("Mobile", strPhoneNo);
					json.put("ZoneKey", strZoneKey);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Send Post request
				PostData.sendPostRequest(postURL, json.toString(),
						"Registration");

				// A guest profile is built only when no user is logged in; its userKey is whatever
				// SessionData.currentUserKey holds at this moment, and the check below only
				// changes what is logged.
				if (SessionData.currentUser == null) {
					SessionData.tempUser = new UserInfo();
					SessionData.tempUser.userName = strFname + " " + strLname;
					SessionData.tempUser.userKey = SessionData.currentUserKey;
					// to avoid 0 value
					if (SessionData.tempUser.userKey != 0) {
						Log.d("Session User Key", ""
								+ SessionData.tempUser.userKey);
						SessionData.tempUser.userKey = SessionData.currentUserKey;
					} else {
						Log.d("Session User Key", ""
								+ SessionData.tempUser.userKey);
					}
					SessionData.tempUser.emailAddress =strEmailAddress;
					SessionData.tempUser.phoneNumber = strPhoneNo;
				}
					}

				}
			} else if (calledFrom.equals("Gift")) {
				// Unlike the Order flow, the Gift flow raises cntCalls before validating and shows
				// no progress; a failure inside getDetails puts cntCalls back to 0.
				cntCalls++;
				if(cntCalls<=1){
					getDetails();
					String strCityKey = Integer.toString(SessionData.currentCityKey);
					String strZoneKey = Integer
							.toString(SessionData.selectedZone.key);

					String postURL = ServerURLs.getInstance()
							.postUserInformationURL();
					if (flagphoneNo && emailFlag && fnameFlag && lNameFlag) {
						Log.d("Test Flag--", "" + flagphoneNo);
						Log.d("Test Flag--", "" + emailFlag);
						JSONObject json = new JSONObject();
						try {
							json.put("Email", strEmailAddress);
							json.put("FirstName", strFname + " " + strLname);
							json.put("CityKey", strCityKey);
							json.put("Mobile", strPhoneNo);
							json.put("ZoneKey", strZoneKey);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Send Post request
						PostData.sendPostRequest(postURL, json.toString(),
								"Registration");

						if (SessionData.currentUser == null) {
							SessionData.tempUser = new UserInfo();
							SessionData.tempUser.userName = strFname + " " + strLname;
							SessionData.tempUser.userKey = SessionData.currentUserKey;
							// to avoid 0 value
							if (SessionData.tempUser.userKey != 0) {
								Log.d("Session User Key", ""
										+ SessionData.tempUser.userKey);
								SessionData.tempUser.userKey = SessionData.currentUserKey;
							} else {
								Log.d("Session User Key", ""
										+ SessionData.tempUser.userKey);
							}
							SessionData.tempUser.emailAddress =strEmailAddress;
							SessionData.tempUser.phoneNumber = strPhoneNo;
						}
					}
				}
			}break;
		// Sign In opens LoginActivity with an ActivityKey naming the origin flow and finishes this
		// screen, so it is no longer on the back stack.
		case R.id.btnSignIn:

			if (calledFrom.equals("Order")) {
				Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra("ActivityKey",
						"UserRegistrationOrder");
				startActivity(intent);
				finish();
			}
			else if (calledFrom.equals("Gift")) {
				Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra("ActivityKey", "UserRegistrationGift");
				startActivity(intent);
				finish();
			}
			break;
		}

	}

	// This function is to handle Registration Info like Redirect to Save
	// Address Page or
	// Success message
	public void userRegistrationResponse() {
		
		// Closes the dialog, then routes by CalledFor. Order with orderType 0 goes to
		// AddNewAddress, orderType 1 to PaymentModeActivity, and any other type stays here; Gift
		// goes to AddGiftAddress. The progress bar is hidden only in the Order branch.
		progressDialog.hide();
		if (calledFrom.equals("Order")) {
			prgress.setVisibility(ProgressBar.GONE);
			if (Order.orderType == 0) {

				Intent nextScreen = new Intent(this,
						AddNewAddress.class);
				nextScreen.putExtra("CalledFor", "Registration");
				startActivity(nextScreen);
			} else if(Order.orderType == 1) {
				Intent nextScreen = new Intent(this,
						PaymentModeActivity.class);
				nextScreen.putExtra("CalledFor",
						"Registration");
				startActivity(nextScreen);
			}
		} else if (calledFrom.equals("Gift")) {
			Intent nextScreen = new Intent(this,
					AddGiftAddress.class);
			startActivity(nextScreen);

		}

	}

	/**
	 * Returns the field text when its length lies between MinLen and MaxLen inclusive; otherwise
	 * it sets an error on the field and returns null. With 10 and 12, empty gives "Number Only", 9
	 * characters give "Minimum length 10" and 13 give "Maximum length 12"; only the length is
	 * checked.
	 */
	public String Is_Valid_Sign_Number_Validation(int MinLen, int MaxLen,
			EditText edt) throws NumberFormatException {
		boolean flagError = false;

		String finalMsg = null, validNumber = null;
		if (edt.getText().toString().length() > 0) {

			if (edt.getText().toString().length() < MinLen) {
				finalMsg = "Minimum length " + MinLen;
				flagError = true;
			}

			else {

				if (edt.getText().toString().length() > MaxLen) {
					flagError = true;
					finalMsg = "Maximum length " + MaxLen;
				} else {

					validNumber = edt.getText().toString();
				}

			}
		} else {
			finalMsg = "Number Only";
			flagError = true;

		}
		if (flagError == true) {
			edt.setError(finalMsg);

			return validNumber;

		} else {
			return validNumber;
		}

	}

	}

/*
 * Signs a user in by email and password, then routes them according to the screen that opened the
 * login. The ActivityKey extra read in onCreate is kept in currentActivity. It decides both
 * whether loginProcess sends a request and where getAllUserInfo goes once a UserInfo arrives.
 * getAllUserInfo puts the user into the shared SessionData fields, stores it as JSON in the
 * UserInfo preferences file and reads it back into the static userInfo. The registration flows
 * filter the user's saved addresses to the current city before opening the address or payment
 * screen.
 */
package com.selreria.tb_online.home;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selreria.tb_online.BO.UserInfoManager;
import com.selreria.tb_online.R;
import com.selreria.tb_online.checkout.PaymentModeActivity;
import com.selreria.tb_online.customization.Fonts;
import com.selreria.tb_online.model.Order;
import com.selreria.tb_online.model.UserAddress;
import com.selreria.tb_online.model.UserInfo;
import com.selreria.tb_online.session.SessionData;
import com.selreria.tb_online.userprofile.AddGiftAddress;
import com.selreria.tb_online.userprofile.SavedAddress;
import com.selreria.tb_online.utility.Constants;

import java.util.ArrayList;

public class LoginActivity extends Activity {
	
	EditText edtUserName,edtPassword;
	private TextView txtForgotPassword;
	Button btnLogin;
	String username,userpassword;
	Intent intent;
	UserInfoManager user;
	UserInfo usrInfo;
	/**
	 * Caller key taken from the ActivityKey extra; only HomeActivity, UserRegistrationOrder and
	 * UserRegistrationGift lead to any action in loginProcess or getAllUserInfo.
	 */
	private String currentActivity;
	/**
	 * Copy of the user read back from preferences after a login; being static, it outlives this
	 * activity.
	 */
	public static UserInfo userInfo;
	public SharedPreferences mPrefs;
	SharedPreferences.Editor prefsEditor;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		Constants.currentActivity=this;
		
		// Must run before the listeners below are attached, because it looks up the views they are
		// set on, and before saveObject, which needs prefsEditor.
		componentInitialisation();
		
		//Setting Device orientation type
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		
		//Intent for Identifying caller form
		intent = getIntent();
		// The caller has to supply extras with an ActivityKey string; without extras getExtras()
		// returns null and this line throws.
		currentActivity = intent.getExtras().getString("ActivityKey");
		
		ActionBar act = getActionBar();
		act.setCustomView(R.layout.login_title);
		act.setDisplayShowTitleEnabled(false);
		act.setHomeButtonEnabled(true);
		act.setIcon(R.drawable.ico_back);
		act.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F7F5F2")));
		act.setTitle(R.id.actionBarTitle_Login);
		act.setDisplayShowCustomEnabled(true);
		act.setBackgroundDrawable(new ColorDrawable(0xFFFBF5));
		
		btnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			loginProcess();
			}
		});
		
		txtForgotPassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.right_slidein,R.anim.right_slideout);
				
			}
		});
		
		edtPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() 
		{
		    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
		    {
		        // Either a hardware Enter key event or the keyboard's Done action starts a login;
		        // both paths return false, so the default editor handling still runs.
		        if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE))
		        {
		        	loginProcess();
		             return false;
		        }
		        return false;
		    }
		});
		}
	
	/**
	 * Validates input before any request. A malformed email marks the email field and stops; an
	 * empty password marks the password field and stops. With both valid, a new UserInfoManager is
	 * asked for the user's data. Each of the three known caller keys passes "HomeActivity" as the
	 * third argument, and any other key sends nothing.
	 */
	public void loginProcess(){
		if(isEmailValid(edtUserName.getText().toString())==false){
			edtUserName.setError("Invalid Email Address");
		}
		else{
			username = edtUserName.getText().toString();
	
			userpassword=edtPassword.getText().toString();
			if(userpassword.length()==0){
			edtPassword.setError("Please Enter Password");
		
		}
			else{
			user =  new UserInfoManager();
			if(currentActivity.equals("HomeActivity")){
				if(username!=null && userpassword!=null){
					user.getUserInformation(username, userpassword,"HomeActivity");
				}
			}else if(currentActivity.equals("UserRegistrationOrder")){
				if(username!=null && userpassword!=null){
					Log.d("test LoginDetails", username);
					user.getUserInformation(username, userpassword,"HomeActivity");
					
				}
			}else if(currentActivity.equals("UserRegistrationGift")){
				if(username!=null && userpassword!=null){
					Log.d("test LoginDetails", username);
					user.getUserInformation(username, userpassword,"HomeActivity");
				}
			}
			}
		}
	}
	
	/**
	 * Handles the fetched user: the session fields, the preference copy and the static userInfo
	 * are all set before routing on currentActivity. For HomeActivity the user name goes back to
	 * the caller as a RESULT_OK result and the screen closes. For the registration keys a
	 * follow-up screen is started and this one is finished.
	 */
	public void getAllUserInfo(UserInfo uInfo){
		usrInfo=uInfo;
		SessionData.currentUser=uInfo;
		SessionData.currentUserName=usrInfo.userName;
		saveObject(usrInfo);
		userInfo=getObject();
		if(currentActivity.equals("HomeActivity")){
			Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
			intent.putExtra("UserName", SessionData.currentUserName);
			this.setResult(RESULT_OK, intent);
			SessionData.currentUserFlag=true;
			LoginActivity.this.finish();
		}else if(currentActivity.equals("UserRegistrationOrder")){
			Log.d("Inside Registration Activity", "InsideRegistration");
			// Order.orderType 0 leads to address selection and 1 to payment; any other value
			// starts nothing and leaves this screen open.
			if(Order.orderType == 0){
			
				
				//New list
				ArrayList<UserAddress> currentCityAddress=new ArrayList<UserAddress>();
				// Keeps only addresses whose city key equals the current city's key (compared with
				// ==), in their saved order; e.g. three saved addresses with two in the current
				// city give a two-item tempAddress.
				for(int i=0;i<SessionData.currentUser.savedAddresses.size();i++){
					if(SessionData.currentUser.savedAddresses.get(i).city.key==SessionData.currentCity.key){
							currentCityAddress.add(SessionData.currentUser.savedAddresses.get(i));
					if(Constants.debug) Log.d("CINAMES MAtched", SessionData.currentUser.savedAddresses.get(i).city.name);		
					}else{
					if(Constants.debug) Log.d("CINAMES NOTMAtched", SessionData.currentUser.savedAddresses.get(i).city.name);		
					}
				}
				
				SessionData.tempAddress=currentCityAddress;
				
				Intent intent = new Intent(LoginActivity.this, SavedAddress.class);
				intent.putExtra("FromActivity", "Summery");
				SessionData.currentUserFlag=true;
				startActivity(intent);
				LoginActivity.this.finish();
			}else if(Order.orderType == 1){
				Log.d("Inside Registration Activity Order", "InsideRegistration Type"+Order.orderType);
				Intent intent = new Intent(LoginActivity.this, PaymentModeActivity.class);
				intent.putExtra("CalledFor", "Order");
				SessionData.currentUserFlag=true;
				startActivity(intent);
				LoginActivity.this.finish();
			}
								
		}else if(currentActivity.equals("UserRegistrationGift")){
				
				
			//New list
			ArrayList<UserAddress> currentCityAddress=new ArrayList<UserAddress>();
			// Same city filter as the order path, here feeding the gift address screen.
			for(int i=0;i<SessionData.currentUser.savedAddresses.size();i++){
				if(SessionData.currentUser.savedAddresses.get(i).city.key==SessionData.currentCity.key){
						currentCityAddress.add(SessionData.currentUser.savedAddresses.get(i));
				}
			}
			
			SessionData.tempAddress=currentCityAddress;
			
			Intent intent = new Intent(LoginActivity.this, AddGiftAddress.class);
			intent.putExtra("FromActivity", "Summery");
			SessionData.currentUserFlag=true;
			startActivity(intent);
			LoginActivity.this.finish();
								
		}
	}
	
	
	private void componentInitialisation(){
		
		edtUserName=(EditText)findViewById(R.id.edt_user_email_id);
		txtForgotPassword = (TextView)findViewById(R.id.txtForgotPassword);
		Fonts.setFontTextView(txtForgotPassword);
		edtPassword=(EditText)findViewById(R.id.edt_userPassword);
		btnLogin=(Button)findViewById(R.id.btn_Login);
		// Private preferences file named UserInfo; the single editor created here is reused by
		// every saveObject call.
		mPrefs = getSharedPreferences("UserInfo", MODE_PRIVATE);
		prefsEditor = mPrefs.edit();
	}
	
	/**
	 * Serialises the user with Gson under the key UserInformation. SharedPreferences applies
	 * clear() before the puts at commit time, whatever the call order, so the file ends up holding
	 * just this entry. commit() writes synchronously.
	 */
	public void saveObject(UserInfo userInfo){
        Gson gson = new Gson();
 
        String json = gson.toJson(userInfo);
        prefsEditor.putString("UserInformation", json);
        prefsEditor.clear();
        prefsEditor.commit();
       
        if(Constants.debug) Log.d("Shared Prefference Called" , "Object Stored in Preffrence");
       
    }
 
    /**
     * Reads the JSON stored by saveObject and turns it back into a UserInfo; the empty-string
     * default is used when nothing has been saved.
     */
    public UserInfo getObject() {
        Gson gson = new Gson();
        String json = mPrefs.getString("UserInformation", "");
        if(Constants.debug)Log.d("Shared Prefference GET" , json+"");
        return gson.fromJson(json, UserInfo.class);
 
    }
	/**
	 * Any action bar item, including the home icon set in onCreate, behaves as the back key.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		onBackPressed();
		return true;
	}
	/**
	 * Requires the whole text to match Android's built-in email pattern, not just part of it.
	 */
	boolean isEmailValid(CharSequence email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();

	    }
}

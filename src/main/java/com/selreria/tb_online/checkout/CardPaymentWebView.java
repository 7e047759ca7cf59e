/*
 * Shows the card payment page for one order in a WebView and moves on according to the loaded
 * page's title. onCreate reads the OrderKey extra, shows a blocking progress dialog, sets up the
 * action bar and WebView, and then loads the payment URL. The picture listener closes the dialog
 * once content is drawn. HelloWebViewClient keeps every navigation inside the WebView and, after
 * each page finishes, may open the success screen or the payment-mode screen.
 */
package com.selreria.tb_online.checkout;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Picture;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selreria.tb_online.R;
import com.selreria.tb_online.transport.ServerURLs;
import com.selreria.tb_online.utility.Constants;

public class CardPaymentWebView extends Activity
{
	WebView webView;
	String orderKey;
	Intent intent;
	 ProgressDialog progressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_payment_webview);
		this.intent=getIntent();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		// The launching intent must carry extras with an OrderKey; the key is appended to the URL
		// and passed on to the success screen.
		orderKey=intent.getExtras().getString("OrderKey");
		
		// The dialog is built on the activity stored in Constants.currentActivity, so that shared
		// field must hold a live activity before this screen opens.
		progressDialog=new ProgressDialog(Constants.currentActivity,R.style.NewDialog);
		progressDialog.setMessage("Loading..");
		progressDialog.setCancelable(false);
		progressDialog.setIndeterminate(true);
		progressDialog.setIndeterminateDrawable(Constants.currentActivity.getResources().getDrawable(R.drawable.progress_dailog));		
		progressDialog.show();
		
		ActionBar actionBar = getActionBar();
		actionBar.setCustomView(R.layout.cardweb_view_title);
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F7F5F2")));
		actionBar.setTitle(R.id.webViewActionBarTitle);
		actionBar.setDisplayShowTitleEnabled(false);
	    actionBar.setHomeButtonEnabled(true);
		actionBar.setIcon(R.drawable.ico_back);
		
		actionBar.setDisplayShowCustomEnabled(true);

		webView=(WebView)findViewById(R.id.webViewCardPayment);
		WebSettings webSettings = webView.getSettings();
 		webSettings.setJavaScriptEnabled(true);
		webView=(WebView)findViewById(R.id.webViewCardPayment);
		   webView.getSettings().setJavaScriptEnabled(true);
		   webView.getSettings().setLoadWithOverviewMode(true);
		   webView.getSettings().setUseWideViewPort(true);
		   webView.getSettings().setBuiltInZoomControls(true);
		   webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		   webView.setWebViewClient(new HelloWebViewClient());   
	   	   	   
		   webView.setPictureListener(new WebView.PictureListener() {
					
					@Override
					public void onNewPicture(WebView view, Picture picture) {
						
						// Called for each newly drawn picture; the first one hides the loading
						// dialog.
						progressDialog.dismiss();
					}
				});
	  // The key is joined straight onto the base URL with no separator added, e.g. a base ending
	  // in "?" and key 42 give "...?orderkey=42".
	  webView.loadUrl(ServerURLs.getInstance().getWebViewURL()+"orderkey="+orderKey);

	}
	private class HelloWebViewClient extends
			WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets the WebView itself load every link and redirect, so the
			// gateway's pages stay inside this view.
			return false;
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			String pageTitle = view.getTitle();

			if (pageTitle != null) {
				// Titles are trimmed and compared ignoring case, so " success " matches; any other
				// title, such as an intermediate gateway page, starts nothing.
				if (pageTitle.trim().equalsIgnoreCase("SUCCESS")) {
					Intent intent = new Intent(CardPaymentWebView.this,
							SuccesfullPayment.class);
					intent.putExtra("OrderKey", orderKey);
					startActivity(intent);
				} else if (pageTitle.trim().equalsIgnoreCase("Failure")) {
					Intent intent = new Intent(CardPaymentWebView.this,
							PaymentModeActivity.class);
					intent.putExtra("CalledFor", "Order");
					startActivity(intent);
				}

			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		onBackPressed();
		return true;
		
	}
	
}

/*
 * Shows the order confirmation after a successful card payment and cycles banner images behind it.
 * onCreate sets up the action bar, the message and the Home button. It then schedules a Runnable
 * on imageHandler that, every four seconds, starts a DisplayBrandImage task for the next name in
 * SessionData.imageNameList. Each task downloads its banner off the main thread and, if decoding
 * succeeds, sets it as the ImageView background. The Home button and onDestroy clear
 * imageHandler's queue, which is the only thing that stops the cycle.
 */
package com.selreria.tb_online.checkout;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selreria.tb_online.R;
import com.selreria.tb_online.home.HomeActivity;
import com.selreria.tb_online.model.Order;
import com.selreria.tb_online.session.SessionData;
import com.selreria.tb_online.transport.ServerURLs;

import java.io.InputStream;
import java.net.URL;

public class SuccesfullPayment extends Activity {

	Button btnHome;
	ImageView bgImag;
	DisplayBrandImage displayImage;
	TextView txtMessage;
	Intent intent;
	View rootLayout;
	Animation fadeoutAnimation, fadeInAnimation;
	Bitmap bmImage;
	String orderKey;
	int[] myarray = { R.drawable.banner1, R.drawable.banner2,
			R.drawable.banner3 };
	private Handler imageHandler = new Handler();
	/**
	 * Counts Runnable executions; only the first run takes the first branch in run.
	 */
	private int cnt = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		setContentView(R.layout.successfull_payment);
		initiallisation();

		// The first banner is requested after 3 seconds; the Runnable then reposts itself every 4
		// seconds.
		imageHandler.postDelayed(runnable, 3000);

	}

	public void initiallisation() {
		ActionBar actionBar = getActionBar();
		actionBar.setCustomView(R.layout.successfull_paymentactivity);
		actionBar.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#F7F5F2")));
		// Casts the custom view to TextView, so the root of successfull_paymentactivity must be a
		// TextView or this throws ClassCastException.
		actionBar.setTitle(((TextView) actionBar.getCustomView()).getText());
		actionBar.setDisplayShowCustomEnabled(true);

		bgImag = (ImageView) findViewById(R.id.imageViewSucessfullPay);

		fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fadein);
		fadeoutAnimation = AnimationUtils.loadAnimation(this, R.anim.fadeout);

		intent = getIntent();
		orderKey = intent.getExtras().getString("OrderKey");
		rootLayout = findViewById(R.id.MainLayoutSuccessFullPayment);

		// The grand total stored statically by PaymentModeActivity is turned into a string and
		// rounded to an int by roundOffMethod. The message then prints it with two decimals, e.g.
		// 250 becomes "Rs.250.00".
		int Total = OrderSummaryActivity
				.roundOffMethod(Float.toString(PaymentModeActivity.grandTotalSuccess));

		txtMessage = (TextView) findViewById(R.id.txtOrderMessage);

		// orderType 0 is reported as home delivery and any other value as take away;
		// SessionData.selectedRestaurant must be set for either text.
		if (Order.orderType == 0)

			txtMessage.setText("Your Home Delivery Order, Order No:" + orderKey
					+ " has been submitted to "
					+ SessionData.selectedRestaurant.name
					+ "\nYour Order Amount is: Rs."
					+ (String.format("%.2f", Float.parseFloat(Integer.toString(Total)))));
		else
			txtMessage.setText("Your Take Away Order, Order No:" + orderKey
					+ " has been submitted to "
					+ SessionData.selectedRestaurant.name
					+ "\n Your Order Amount is: Rs."
					+ (String.format("%.2f", Float.parseFloat(Integer.toString(Total)))));

		btnHome = (Button) findViewById(R.id.btnHomeSuccessfull);

		btnHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears pending banner posts before leaving; with CLEAR_TOP, if HomeActivity is
				// already in the task, the screens above it are removed instead of another Home
				// being stacked.
				imageHandler.removeCallbacksAndMessages(null);
				Intent intent = new Intent(SuccesfullPayment.this,
						HomeActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("EXIT", true);
				startActivity(intent);
			}
		});
	}

	public void returnFromImageNames()
	{
	}

	Runnable runnable = new Runnable() {
		// Index of the next banner name; it lives in the Runnable, so it keeps its value between
		// runs.
		int i = 0;

		@Override
		public void run() {

			cnt++;
			// Both branches start the same download for index i; they differ only in their log
			// text.
			if (cnt <= 1 && SessionData.imageNameList != null && !SessionData.imageNameList.isEmpty()) {

				displayImage = new DisplayBrandImage(bgImag);
				displayImage.execute(
						SessionData.imageNameList.get(i).ImageName.toString());
				if (SessionData.imageNameList != null) {
					Log.d("Image Names Aree",
							SessionData.imageNameList.get(i).ImageName
									.toString());
				}

			} else {

				if (SessionData.imageNameList != null && !SessionData.imageNameList.isEmpty()) {
					Log.d("Image Names Aree ELse",
							SessionData.imageNameList.get(i).ImageName
									.toString());
					displayImage = new DisplayBrandImage(bgImag);
					displayImage
							.execute(
									SessionData.imageNameList.get(i).ImageName
											.toString());
				}
			}
			i++;
			// Wraps to the first name after the last, e.g. with three names i goes 0, 1, 2, 0; a
			// null list also resets it.
			if (SessionData.imageNameList == null || i > SessionData.imageNameList.size() - 1) {
				i = 0;
			}

			// delaytime in milisecs of the image loading
			imageHandler.postDelayed(this, 4000);
		}
	};

	// Download Images in AsynTAsk
	private class DisplayBrandImage extends
			AsyncTask<String, Void, Bitmap> {

		String imageName;

		ImageView bannerView;

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
		}

		public DisplayBrandImage(ImageView bannerView) {
			this.bannerView = bannerView;
		}

		/**
		 * Builds the URL as banner base + "/" + name; any network or decode failure is logged and
		 * yields null.
		 */
		protected Bitmap doInBackground(String... urls) {
			Bitmap bitmap = null;
			imageName = urls[0];
			String urldisplay = ServerURLs.getInstance().getBannerImage() + "/"
					+ imageName;
			Log.d("Image Background", urldisplay);
			Uri uri = Uri.parse(urldisplay);
			try {
				InputStream in = new URL(uri.toString()).openStream();
				bitmap = BitmapFactory.decodeStream(in);
			} catch (Exception e) {
				Log.e("Error", ""+e.getMessage());
				e.printStackTrace();
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			Log.d("TestImageResult", "" + result);
			// A null bitmap leaves the current background in place, so a failed download keeps the
			// previous banner.
			if (result != null) {
				bannerView.startAnimation(fadeoutAnimation);
				bannerView.startAnimation(fadeInAnimation);
				bannerView.setBackgroundDrawable(new BitmapDrawable(result));
				// Keeps the last shown bitmap on the activity.
				SuccesfullPayment.this.bmImage = result;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the self-reposting Runnable so it does not keep firing after the activity is gone.
		imageHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onBackPressed() {
		// super finishes this screen first; Home then opens with the same CLEAR_TOP flag and EXIT
		// extra as the Home button.
		super.onBackPressed();
		Intent intent = new Intent(this, HomeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("EXIT", true);
		startActivity(intent);
	}

}

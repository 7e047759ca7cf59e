/*
 * Runs one coupon request in the background and hands the result to the payment screen. The URL
 * comes from the first execute argument. onPreExecute creates an empty Coupon, doInBackground
 * fills eight string fields from the JSON object in the response, and onPostExecute passes it to
 * PaymentModeActivity.returnApplyCoupon on the UI thread. This needs Constants.currentActivity to
 * still be a PaymentModeActivity when the task finishes.
 */
package com.selreria.tb_online.BO;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.selreria.tb_online.checkout.PaymentModeActivity;
import com.selreria.tb_online.model.Coupon;
import com.selreria.tb_online.model.PastOrder;
import com.selreria.tb_online.transport.JsonParser;
import com.selreria.tb_online.utility.Constants;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyCoupon extends AsyncTask<String, Void, Void> {
	PastOrder pastOrder;
	String response;
	ArrayList<PastOrder> pastOrderList;
	private ProgressDialog progressDialog;
	private String progressBarTitle;
	private Coupon coupon;
	private int cnt;

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		// The Coupon is created before the request, so onPostExecute always has an object to
		// deliver, even when parsing fails.
		coupon = new Coupon();

	}

	@Override
	protected Void doInBackground(String... param) {
		JsonParser jsonParser = new JsonParser();
		String url = param[0];

		if (Constants.debug) {
			Log.d("PastApplyCoupon URL", url);
		}
		response = jsonParser.getJSONFromUrl(url);
		if (Constants.debug) {
			Log.d("PastApplyCoupon Response", response);
		}
		try {
			// getString throws on an absent key, so the fields after a missing one stay as the new
			// Coupon left them, and that partly filled coupon is still delivered.
			JSONObject objCoupon = new JSONObject(response);
	
			coupon.benificialAmount = objCoupon.getString("BenefitAmount");
			coupon.couponCode = objCoupon.getString("CouponCode");
			coupon.couponStatus = objCoupon.getString("CouponStatus");
			coupon.discountLabel = objCoupon.getString("DiscountLabel");
			coupon.discountTitle = objCoupon.getString("DiscountTitle");
			coupon.totalAmountAfterDiscount = objCoupon.getString("TotalAmountAfterDiscount");
			coupon.schemeDescription = objCoupon.getString("SchemeDesciption");
			coupon.validationMessage = objCoupon.getString("ValidationMessage");
		
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		if (Constants.debug) {
			Log.d("PastApplyCoupon Response", response);
		}
		((PaymentModeActivity) Constants.currentActivity)
				.returnApplyCoupon(coupon);
	}
}

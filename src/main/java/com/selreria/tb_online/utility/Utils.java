/*
 * Holds static helpers for screens: a one-button alert with a red title, price text formatting,
 * and hiding the soft keyboard.
 */
package com.selreria.tb_online.utility;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Helpers shared by the screens.
 */
public class Utils {

	/**
	 * An alert with one OK button that closes it. The context is an Activity; the alert is shown on
	 * its UI thread, so a background task may call this too.
	 */
	public static void showDailog(final Context context, final String title, final String message) {
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A null listener on OK still closes the alert, because AlertDialog buttons
				// dismiss by default; title and divider are both red.
				new CustomDialogBuilder(context).setTitle(title)
						.setTitleColor("#FF0000").setDividerColor("#FF0000")
						.setMessage(message).setPositiveButton("OK", null).show();
			}
		});
	}

	/**
	 * The amount with two decimals after the currency symbol, e.g. "Rs.40.00".
	 */
	public static String getFormattedPriceString(float amount, String currencySymbol) {
		// Formats in the default locale and rounds half up: 16.875 gives "16.88", and a locale
		// that uses a comma for decimals gives "16,88".
		return currencySymbol + String.format("%.2f", amount);
	}

	/**
	 * Hides the soft keyboard from the activity's focused view.
	 */
	public static void keyBoardHide(Activity activity) {
		View view = activity.getCurrentFocus();
		// With nothing focused there is no window token to hide the keyboard from, so nothing is
		// done.
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}

/*
 * Checks network availability for a caller that holds a context.
 */
package com.selreria.tb_online.transport;

import android.content.Context;

import com.selreria.tb_online.utility.Constants;

/**
 * Tells whether the device has a network connection, through Utilities.isNetworkAvailable on the
 * context it is given.
 */
public class ConnectionDetector {

	private Context context;

	public ConnectionDetector(Context context) {
		this.context = context;
	}

	public boolean isConnectingToInternet() {
		// Set before the check, because isNetworkAvailable takes no context argument and so cannot
		// be handed this one directly.
		Constants.appContext = context;
		return Utilities.isNetworkAvailable();
	}
}

/*
 * Static helpers for the transport layer: a connectivity check, connection error texts, a minutes
 * formatter and a garbage-collection request.
 */
package com.selreria.tb_online.transport;

import android.content.Context;
import android.net.ConnectivityManager;

import com.selreria.tb_online.utility.Constants;

public class Utilities {
		 
	/**
	 * True only when an active network exists and reports being both available and connected;
	 * Constants.appContext must already be set.
	 */
	public static boolean isNetworkAvailable()
	{
		boolean networkAvailable;
		ConnectivityManager conMgr = (ConnectivityManager) Constants.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() &&
			conMgr.getActiveNetworkInfo().isConnected())
		    {
				networkAvailable =  true; 
		    }
		else
		    {
				networkAvailable =  false;
		    }
		return networkAvailable == true;
	}

	/**
	 * Codes other than 1, 2 and 6 get the generic message.
	 */
	public String messageForErrorCode(int errorCode){
    	
    	   String errorMessage;
    	   if (errorCode == 1){
    		   errorMessage = "Cannot connect to Selreria. You must connect to a Wi-Fi network to use Selreria";
    	   } 
    	   else if(errorCode == 2){
    		   errorMessage = "Cannot connect to Selreria. Request timed out";
    	   } 
    	   else if(errorCode == 6){
    		   errorMessage = "Cannot connect to Selreria. Please specify a valid Server IP Address in the Settings app";
    	   } 
    	   else {
    		   errorMessage = "Cannot connect to Selreria"; 
    	   }
    	   
    	   return errorMessage;
       }

	/**
	 * Null, blank or non-numeric input yields "". For example, "135" gives "2:15 mins."; "60"
	 * stays "60 mins." because the split needs more than 60; "65" gives "1:5 mins." because
	 * minutes are not zero-padded.
	 */
	public static String getTimeLagStringFromMinuteString(String minuteString) {
		String timeLagString = "";
		if(minuteString != null && !minuteString.equalsIgnoreCase(""))
		{
			try {
				int minus = Integer.parseInt(minuteString.trim());
				if(minus != 0)
				{
					timeLagString = minus+" mins.";
					if(minus > 60)
					{
						int hours = minus/60;
						minus = minus - (hours*60);
						timeLagString = hours + ":"+minus+" mins.";
					}
				} else {
					timeLagString = "0 mins.";
				}
			} catch (NumberFormatException e) {
			}
		}
		return timeLagString;
	}
	
	
	/**
	 * Both calls are only requests to the runtime.
	 */
	public static void callSystemGc ()
	{
		System.gc();
		System.runFinalization();
	}
	
	
}

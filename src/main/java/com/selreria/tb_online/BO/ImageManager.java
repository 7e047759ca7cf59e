/*
 * Sends one request to a fixed photo URL endpoint through an AuthenticateSubscriptionTask that
 * shows "Loading.." on the current activity.
 */
package com.selreria.tb_online.BO;

import android.util.Log;

import com.selreria.tb_online.model.City;
import com.selreria.tb_online.transport.AuthenticateSubscriptionTask;
import com.selreria.tb_online.transport.CommanInterface;
import com.selreria.tb_online.utility.Constants;

import java.util.ArrayList;

public class ImageManager {
   String url_photo;
	Constants c = new Constants();
	City city = new City(); 
	ArrayList<City> city_List = new ArrayList<City>();
	
	public void getImage() {

		Log.d("test", "Inside AllCities");
		// The request address is fixed in code and takes no parameters.
		url_photo =  "http://203.0.113.10/webservice/Service1/RestaurantPhotoURL/752";
		Log.d("test", "Inside Try");
		Log.d("test", "Inside Try" + Constants.currentActivity);
		AuthenticateSubscriptionTask loading = new AuthenticateSubscriptionTask(
				Constants.currentActivity, "Loading..",
				new CommanInterface.LoadingInterFace() {
					// The response is only logged; nothing is parsed or stored, and errors are
					// likewise only logged.
					@Override
					public void onSuccess(String Response) {
						Log.d("test", "Response:" + Response);
					}

					@Override
					public void onError() {
						Log.d("test", "Error");

					}
				});

		loading.execute(new String[] { url_photo });

	}
	
	
}

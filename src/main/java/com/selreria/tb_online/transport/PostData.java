/*
 * Sends a JSON body by HTTP POST on a background AsyncTask and routes the reply to whichever
 * screen Constants.currentActivity holds, choosing the branch by the caller string passed as the
 * third parameter. sendPostRequest starts a fresh task per call. doInBackground stores the caller
 * in the static field, writes the body, and reads an HTTP 200 reply into a string; for some
 * callers it also stores keys in SessionData or parses an order status. onPostExecute then runs on
 * the UI thread and matches both the current activity type and the caller before calling back into
 * that activity. Any non-200 reply or handled exception yields null, which every branch ignores
 * apart from logging.
 */
package com.selreria.tb_online.transport;

import android.os.AsyncTask;
import android.util.Log;

import com.selreria.tb_online.BO.UserAddressManager;
import com.selreria.tb_online.BO.UserInfoManager;
import com.selreria.tb_online.checkout.OrderSummaryActivity;
import com.selreria.tb_online.checkout.UserRegistrationActivity;
import com.selreria.tb_online.model.OrderResponse;
import com.selreria.tb_online.session.SessionData;
import com.selreria.tb_online.userprofile.AddNewAddress;
import com.selreria.tb_online.userprofile.MyInfoActivity;
import com.selreria.tb_online.userprofile.SavedAddress;
import com.selreria.tb_online.utility.Constants;
import com.selreria.tb_online.utility.Utils;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONException;
import org.json.JSONObject;

public class PostData {

	/**
	 * Static and shared by every task of this class; doInBackground sets it from params[2], and
	 * onPostExecute reads it to pick the reply handler.
	 */
	static String caller;
	/**
	 * Holds the HTTP reason phrase of the last reply that was neither 200 nor 404; later
	 * successful calls do not clear it.
	 */
	public static String erroredResponseMessage;
	private static final String POST = "POST";
	private static UserInfoManager userInfo;

	/*******************************************************************************************************************************************************/
	/*
	 * Posts the JSON data to the given URL and hands the response to the
	 * current activity. Params: URL, JSON data, caller name.
	 */

	class fectchData extends AsyncTask<String, Void, String> {

		/**
		 * Filled only for the OrderSummery caller on a 200 reply and null otherwise, which
		 * onPostExecute checks before reading its fields.
		 */
		OrderResponse responseOrder;

		// --------------------------------------------------------------------------------------
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		// --------------------------------------------------------------------------------------

		@Override
		protected String doInBackground(String... params) {

			URL objUrl;
			// ---------------------------------------------------------
			try {
				Log.d("JSON URL >>", "" + params[0]);
				Log.d("JSON String >>", "" + params[1]);

				/* Setting up the Params */

				// LINK
				String paramURL = params[0];
				// LINK DATA
				String paramDATA = params[1];
				// CALLIT
				caller = params[2];

				// Creating a url Connection with url
				objUrl = new URL(paramURL);

				// ---------------------------------------------------------------------------------------
				// Creating HttpURLConnection instance
				HttpURLConnection urlConnection = (HttpURLConnection) objUrl
						.openConnection();

				// ---------------------------------------------------------------------------------------
				// Setting connection properties
				urlConnection.setRequestMethod(POST);
				// setDoOutput(true) must be set before getOutputStream is called, or the body
				// cannot be written.
				urlConnection.setDoOutput(true);
				// Both timeouts are in milliseconds, 50 seconds each; when one expires, a
				// SocketTimeoutException lands in the catch below.
				urlConnection.setConnectTimeout(50000);
				urlConnection.setReadTimeout(50000);
				urlConnection.setRequestProperty("Content-Type",
						"application/json");
				// Content-Length counts UTF-8 bytes, not chars: the body {"n":"é"} is 9 chars but
				// 10 bytes, because é takes two bytes.
				urlConnection.setRequestProperty("Content-Length",
						Integer.toString(paramDATA.getBytes("UTF-8").length));

				/*
				 * Actually establishing the connection
				 */
				urlConnection.connect();

				// ---------------------------------------------------------------------------------------
				// instance of DataOutputStream to write the request body
				DataOutputStream outputStream = new DataOutputStream(
						urlConnection.getOutputStream());

				// writing bytes
				outputStream.write(paramDATA.getBytes("UTF-8"));

				// flushing DataOutputStream
				outputStream.flush();

				// closing DataOutputStream
				outputStream.close();

				// Get Response code n message
				final int responseCode = urlConnection.getResponseCode();

				/************************************************************************************************/
				if (responseCode == HttpURLConnection.HTTP_OK) {

					String response = "";

					InputStream is = urlConnection.getInputStream();

					BufferedInputStream bis = new BufferedInputStream(is, 512);

					// The reply is read one byte at a time through a 512-byte buffer into a
					// growable ByteArrayBuffer until read returns -1 at end of stream, then
					// decoded as UTF-8 below.
					ByteArrayBuffer baf = new ByteArrayBuffer(512);
					while (true) {
						int current = bis.read();
						if (current == -1) {
							break;
						}
						baf.append((byte) current);
					}

					/*
					 * Setting the String contatin response stream to a string
					 * response
					 */
					response = new String(baf.toByteArray(), "UTF8");

					// A Registration reply is parsed as a bare integer user key, so a reply of
					// "42" gives 42; onPostExecute parses the same string again.
					if (caller.equals("Registration"))
					{

						SessionData.currentUserKey = Integer
								.parseInt(response);
						Log.d("TestCallie>>", "" + caller);
						Log.d("TestResponseFromIF>>",
								"" + SessionData.currentUserKey);
					}

					// AddAddress stores the raw reply text as the address key, and onPostExecute
					// stores it again before calling the activity.
					if (caller.equals("AddAddress"))
					{

						/* Storing result to a static Key */
						SessionData.CurrentAddressKey = response;
						Log.d("User Key", "" + SessionData.currentUserKey);
						Log.d("TestCallie>>", "" + caller);
						Log.d("TestResponseFromIF>>", response + "");

					}

					if (caller.equals("OrderSummery")) {

						Log.d("TestCallie>>", "" + caller);

						Log.d("TestResponsePayMentMode>>", response + "");

						// The reply must be a JSON object with string keys Status and Message;
						// getString throws JSONException if either is missing, which sends control
						// to the catch that returns null.
						JSONObject obj = new JSONObject(response);

						Log.d("JSONObj", "-" + obj.toString());

						responseOrder = new OrderResponse();
						responseOrder.status = obj.getString("Status");
						responseOrder.message = obj.getString("Message");

					}

					Log.d("TestResponse>>", response + "");
					// Only this 200 path closes the input stream and disconnects.
					is.close();

					/* disconnect method called */
					urlConnection.disconnect();
					return response;
				}
				/************************************************************************************************/
				// for failure error response
				else {
					// A 404 is only logged, while every other non-200 code records its reason
					// phrase; in both cases control falls through to return null.
					if (responseCode == 404) {
						Log.d("TestResponseError>>", "404");
					} else {
						erroredResponseMessage = urlConnection
								.getResponseMessage();
						Log.d("TestResponseError>>", "" + erroredResponseMessage);
					}

				}
				
	} catch (SocketTimeoutException ste) {

		Log.e("Timeout Exception: ", "" + ste.toString());
		Utils.showDailog(Constants.currentActivity, "Retry", "Timeout");
		
		 // Like the other failures, a socket timeout returns null, so onPostExecute takes no
		 // exception text for a reply.
		 return null;

	} catch (UnsupportedEncodingException e4) {
	} catch (ClientProtocolException e5) {
	}
	/***************************************************************
	for IO exception *********************************************************************/
	
	catch (ConnectTimeoutException e) {
		Utils.showDailog(Constants.currentActivity, "Retry", "Timeout");
	
	}catch (IOException e) {
		// Catches any remaining IOException, such as a refused connection; the more specific
		// IOException subclasses above must come before it or the code would not compile.
		Utils.showDailog(Constants.currentActivity, "Alert!", "Can not Connect to Server!");
	}catch (JSONException e) {
		e.printStackTrace();
	}
	// Reached on any non-200 reply and after any handled exception other than a socket timeout.
	return null;
}

// --------------------------------------------------------------------------------------
	@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if (Constants.currentActivity instanceof OrderSummaryActivity
					&& caller.equals("OrderSummery") && result != null
					&& responseOrder != null) {

				// Status is compared as the literal string "false"; any other value, such as
				// "true", counts as success and is passed to checkOutConfirmation.
				if (responseOrder.status.equals("false")) {
					if (responseOrder.message != null) {
						Log.d("Response is>>>>>", responseOrder.message);
						Utils.showDailog(Constants.currentActivity, "Alert!",
								responseOrder.message);
						
						if(OrderSummaryActivity.progressDialog!=null){
							OrderSummaryActivity.progressDialog.hide();
						}

					}
				} else {

					OrderSummaryActivity.cntDailog = 0;

					((OrderSummaryActivity) Constants.currentActivity)
							.checkOutConfirmation(responseOrder.status);
				}
			}

			if (Constants.currentActivity instanceof UserRegistrationActivity
					&& caller.equals("Registration") && result != null) {

				// Repeats the parse done in doInBackground, then calls the registration screen's
				// handler.
				SessionData.currentUserKey = Integer.parseInt(result);
				Log.d("TestCallie>>", "" + caller);
				((UserRegistrationActivity) Constants.currentActivity)
						.userRegistrationResponse();
			}

			// Two callers reach this screen, AddAddressRegistration and AddAddress; each stores
			// the raw reply as the current address key and then calls its own activity method.
			if (Constants.currentActivity instanceof AddNewAddress) {
				/* ADD NEW ADDRESS Caller */
				if (caller.equals("AddAddressRegistration") && result != null) {

					SessionData.CurrentAddressKey = result;
					((AddNewAddress) Constants.currentActivity)
							.addNewAddressForRegistration();
					Log.d("TestCallie>>", "" + caller);
					Log.d("TestResponseFromIF>>", "" + result);
				}
				/* ADD NEW ADDRESS Caller */
				if (caller.equals("AddAddress") && result != null) {

					SessionData.CurrentAddressKey = result;
					((AddNewAddress) Constants.currentActivity)
							.addNewAddress();
					Log.d("TestCallie>>", "" + caller);
					Log.d("TestResponseFromIF>>", "" + result);
				}
			}

			if (Constants.currentActivity instanceof SavedAddress
					&& caller.trim().equals("SavedAddress")) {

				Log.d("TestResponseFromIF>>", "" + result);
				// A null reply, or one that trims to "0", skips the reload; any other reply
				// fetches the full address list for the signed-in user's key.
				if (null != result && !result.trim().equals("0")) {
					UserAddressManager uam = new UserAddressManager();
					uam.getAllAddresses(Integer
							.toString(SessionData.currentUser.userKey));
				}
			}
			
			if (Constants.currentActivity instanceof MyInfoActivity
					&& caller.trim().equals("MyInfo")) {

				Log.d("TestResponseFromIF>>", "" + result);
				// The literal text "null" is treated like a missing reply.
				if (result != null && !result.equals("null")) {
				((MyInfoActivity) Constants.currentActivity).getAllUserInfo();
				}

			}
		}
	}

	// --async task fetchData END

	public static void sendPostRequest(String url, String params,
			final String strCall) {
		// An inner-class instance needs an enclosing PostData, so a throwaway one is created; an
		// AsyncTask instance can execute only once, so each call builds a new task.
		fectchData sendPostReqAsyncTask = new PostData().new fectchData();
		sendPostReqAsyncTask.execute(url, params, strCall);
	}
}

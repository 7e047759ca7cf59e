/*
 * Posts an order as JSON on a background AsyncTask while a non-cancelable progress dialog is
 * shown, then hands the order key from the reply to the payment screen. sendPostRequest starts a
 * fresh task, and onPreExecute builds and shows the dialog on the current activity. For the
 * PaymentMode caller on a 200 reply, doInBackground reads Msg and OrderKey from the JSON.
 * onPostExecute hides the dialog and passes both values on when a key was found. The dialog and
 * the caller are static fields shared across tasks, set in onPreExecute and doInBackground
 * respectively.
 */
package com.selreria.tb_online.transport;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.selreria.tb_online.R;
import com.selreria.tb_online.checkout.PaymentModeActivity;
import com.selreria.tb_online.model.OrderResponse;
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

public class PostJsonData {

	/**
	 * Set from params[2]; only the value "PaymentMode" makes doInBackground parse the reply.
	 */
	static String caller;
	public static String erroredResponseMessage;
	private static final String POST = "POST";
	/**
	 * Static, so onPostExecute hides whichever dialog onPreExecute created last.
	 */
	private static ProgressDialog progressDialog;

	public static void sendPostRequest(String url, String params,
			final String strCall) {
		// A throwaway enclosing PostJsonData is needed to create the inner task, and each
		// AsyncTask instance can execute only once.
		fectchData sendPostReqAsyncTask = new PostJsonData().new fectchData();
		sendPostReqAsyncTask.execute(url, params, strCall);
	}

	/*******************************************************************************************************************************************************/
	/*
	 * Posts the order JSON to the given URL while showing a progress dialog
	 * and passes the returned order key to the payment screen. Params: URL,
	 * JSON data, caller name.
	 */

	class fectchData extends AsyncTask<String, Void, String> {

		/**
		 * Both stay null unless a PaymentMode reply parses; onPostExecute treats a non-null
		 * orderKey as the success signal.
		 */
		private String orderKey;
		private String orderMessage;
		OrderResponse responseOrder;

		@Override
		protected void onPreExecute() {

			// Setting up properties with no title, non-cancelable and loading
			// message
			super.onPreExecute();

			// The dialog is built in onPreExecute on the UI thread and styled from the current
			// activity's resources; setCancelable(false) stops Back from dismissing it before
			// onPostExecute hides it.
			progressDialog = new ProgressDialog(Constants.currentActivity,
					R.style.NewDialog);
			progressDialog.setMessage("Submitting Your Order..");
			progressDialog.setCancelable(false);
			progressDialog.setIndeterminate(true);
			progressDialog
					.setIndeterminateDrawable(Constants.currentActivity
							.getResources().getDrawable(
									R.drawable.progress_dailog));
			progressDialog.show();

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
				urlConnection.setDoOutput(true);
				urlConnection.setConnectTimeout(50000);
				urlConnection.setReadTimeout(50000);
				urlConnection.setRequestProperty("Content-Type",
						"application/json");
				// Content-Length is the UTF-8 byte count, which matches the bytes written below.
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

					// successful
					String response = "";

					InputStream is = urlConnection.getInputStream();

					BufferedInputStream bis = new BufferedInputStream(is, 512);

					ByteArrayBuffer baf = new ByteArrayBuffer(512);
					// Reads the reply byte by byte until read returns -1, then decodes the
					// collected bytes as UTF-8.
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

					if (caller.equals("PaymentMode")) {
						Log.d("TestCallie>>", "" + caller);
						Log.d("TestResponsePayMentMode>>", "" + response);

						// The reply must be a JSON object with string keys Msg and OrderKey; if
						// Msg parses but OrderKey is missing, getString throws, orderKey stays
						// null and nothing is handed on.
						JSONObject objectOrder = new JSONObject(response);
						orderMessage = objectOrder.getString("Msg");
						orderKey = objectOrder.getString("OrderKey");
					}

					Log.d("TestResponse>>", "" + response);
					is.close();

					/* disconnect method called */
					urlConnection.disconnect();

					return response;
				}
				/************************************************************************************************/

				else {

					// for failure error response
					if (responseCode == 404) {
						// A 404 is only logged, while other non-200 codes record their reason
						// phrase, and both fall through to return null.
						Log.d("TestResponseError>>", "404");
					} else {
						erroredResponseMessage = urlConnection
								.getResponseMessage();
						Log.d("TestResponseError>>", "" + erroredResponseMessage);
					}

				}

			} catch (SocketTimeoutException ste) {

				Utils.showDailog(Constants.currentActivity, "Alert!", "Retry");

			} catch (UnsupportedEncodingException e4) {
			} catch (ClientProtocolException e5) {
			}

			catch (ConnectTimeoutException e) {

			}

			catch (IOException e) {
				// Catches the remaining IOExceptions, such as a refused connection; its subclasses
				// are caught above, and that order is required for the code to compile.
				Utils.showDailog(Constants.currentActivity, "Alert!", "Can not Connect to Server!");
			}

			/* JSON parsing errors end up returning null */
			catch (JSONException e) {
				e.printStackTrace();

			}
			// Reached on any non-200 reply or handled exception, leaving orderKey null.
			return null;
		}

		/*************************************************************************************************************************************************************/

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);
			// Hides the dialog on every outcome, success or failure, before the key is checked.
			progressDialog.hide();

			// Only a parsed order key triggers the callback, and the result string itself is not
			// checked here.
			if (orderKey != null) {

				((PaymentModeActivity) Constants.currentActivity).getOrderKey(
						orderKey, orderMessage);
			}
		}

		/*************************************************************************************************************************************************************/

	}

	// --async task fetchData END
}

/*
 * Same GET-and-callback flow as AuthenticateSubscriptionTask, but it fetches through
 * JSON_ParserAZ.doGet and shows nothing itself: a non-null body goes to onSuccess and a null one
 * only to onError.
 */
package com.selreria.tb_online.transport;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.ProgressBar;

public class AuthenticateSubscriptionTask_AreZone extends AsyncTask<String, Object, String> {

    private Context context;
    private ProgressBar progressBar;
    private ProgressDialog progressDialog;
    private CommanInterface.LoadingInterFace loadingInterFace;
    private String progressBarTitle;



    public AuthenticateSubscriptionTask_AreZone(Context context, String progressBarTitle, CommanInterface.LoadingInterFace loadingInterFace) {
        this.progressBarTitle = progressBarTitle;
        this.context = context;
        this.loadingInterFace = loadingInterFace;
    }

    public void taskCompleted() {
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        // Only the first execute argument is read, as the request URL.
        String sRequestUrl = params[0];
        String result = null;

        try {
            result = JSON_ParserAZ.doGet(sRequestUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);


        if (result != null) {

            loadingInterFace.onSuccess(result);

        } else{

            // A null result here covers every failure, because doInBackground catches all
            // exceptions and returns null.
            loadingInterFace.onError();
        }
    }


}

/*
 * Runs one HTTP GET off the main thread and passes the response text to a LoadingInterFace
 * callback. The constructor builds and shows a cancelable progress dialog, so the spinner appears
 * as soon as the object is created, before execute is called, and onPostExecute dismisses it. The
 * first execute argument is the URL given to JsonParser.doGet, and any exception there leaves the
 * result null. A null result shows an alert on Constants.currentActivity whose OK button finishes
 * that activity, then calls onError.
 */
package com.selreria.tb_online.transport;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import com.selreria.tb_online.R;
import com.selreria.tb_online.utility.Constants;
import com.selreria.tb_online.utility.CustomDialogBuilder;

public class AuthenticateSubscriptionTask extends AsyncTask<String, Object, String> {

    private Context context;
    private ProgressDialog progressDialog;
    private CommanInterface.LoadingInterFace loadingInterFace;
    private String progressBarTitle;
    final String HALLOWEEN_RED = "#FF0000";

    public void taskCompleted() {
    }


    public AuthenticateSubscriptionTask(Context context, String progressBarTitle, CommanInterface.LoadingInterFace loadingInterFace) {
        this.progressBarTitle = progressBarTitle;
        this.context = context;
        this.loadingInterFace = loadingInterFace;
        // The context must be able to host a dialog, since the dialog is shown right here in the
        // constructor.
        progressDialog = new ProgressDialog(this.context, R.style.NewDialog);
        progressDialog.setMessage(this.progressBarTitle);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setIndeterminate(true);
        progressDialog.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.progress_dailog));
        progressDialog.show();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        // Only params[0] is read; an execute call with no arguments throws
        // ArrayIndexOutOfBoundsException here.
        String sRequestUrl = params[0];
        String result = null;

        try {
            result = JsonParser.doGet(sRequestUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // Dismissed before either branch, so the spinner is gone whether the call succeeded or
        // failed.
        progressDialog.dismiss();

        if (result != null) {
            loadingInterFace.onSuccess(result);
        } else {
            Log.d("Exception", "Catch Block");
            CustomDialogBuilder dialog;
            // Built on Constants.currentActivity rather than the stored context, so the alert
            // appears on whichever activity that field holds.
            dialog = (CustomDialogBuilder) new CustomDialogBuilder(Constants.currentActivity)
                    .setTitle("ALERT!")
                    .setTitleColor(HALLOWEEN_RED)
                    .setDividerColor(HALLOWEEN_RED)
                    .setMessage("Could not connect to the server.")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Constants.currentActivity.finish();
                        }
                    });
            dialog.show();
            // onError runs right after show, without waiting for the user to press OK.
            loadingInterFace.onError();
        }
    }


}

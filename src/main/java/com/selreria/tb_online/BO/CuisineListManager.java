/*
 * Loads the cuisine names for the session's current city on a background thread, showing a
 * blocking progress dialog meanwhile. The single execute argument is a caller tag, not a URL.
 * "Splash" returns the list to SplashScreen, while any other tag stores it in SessionData and
 * chains an AreaListForCuisineManager run tagged "Home".
 */
package com.selreria.tb_online.BO;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.selreria.tb_online.R;
import com.selreria.tb_online.home.SplashScreen;
import com.selreria.tb_online.model.Cuisine;
import com.selreria.tb_online.model.PastOrder;
import com.selreria.tb_online.session.SessionData;
import com.selreria.tb_online.transport.JsonParser;
import com.selreria.tb_online.transport.ServerURLs;
import com.selreria.tb_online.utility.Constants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CuisineListManager extends AsyncTask<String, Void, Void> {

    /**
     * Filled in doInBackground and read in onPostExecute; AsyncTask runs these in order, so no
     * locking is needed.
     */
    ArrayList<Cuisine> cuisineList = new ArrayList<Cuisine>();
    ArrayList<PastOrder> pastOrderList;
    PastOrder pastOrder;
    String response;
    String callFor;
    private ProgressDialog progressDialog;
    private String progressBarTitle;
    private int cnt;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Log.e("JSON", "Pre execute");
        pastOrderList = new ArrayList<PastOrder>();

        // Built on Constants.currentActivity, so that activity must be live when execute is
        // called; setCancelable(false) keeps the user from dismissing it.
        progressDialog = new ProgressDialog(Constants.currentActivity,
                R.style.NewDialog);
        progressDialog.setMessage("Loading Information..");
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.setIndeterminateDrawable(Constants.currentActivity
                .getResources().getDrawable(R.drawable.progress_dailog));
        progressDialog.show();
    }

    @Override
    protected Void doInBackground(String... urls) {
        callFor = urls[0];
        cnt++;
        JsonParser jsonParser = new JsonParser();
        if (Constants.debug) {

            Log.d("Cuisine Url", ServerURLs.getInstance().getCuisinesbyCityZonekey() + "/" + SessionData.currentCity.key);
        }
        // The URL comes from the session's city key, not from the execute argument; for city key 7
        // it is the cuisine base URL plus "/7".
        response = jsonParser.getJSONFromUrl(ServerURLs.getInstance().getCuisinesbyCityZonekey() + "/" + SessionData.currentCity.key);
        try {
            if (Constants.debug) {
                Log.d("PastOrderResponse", "" + response);
            }
            JSONArray jsonArr = new JSONArray(response);
            for (int i = 0; i < jsonArr.length(); i++) {
                JSONObject objCuisine = jsonArr.getJSONObject(i);
                Cuisine cuisine = new Cuisine();
                cuisine.cuisineName = objCuisine.getString("Cuisine");
                cuisineList.add(cuisine);
            }
        } catch (JSONException e) {
            // A malformed entry stops the loop, but cuisines added before it stay in the list that
            // is delivered.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // The comparison is case-sensitive, so "splash" would take the Home branch.
        if (callFor.equals("Splash")) {
            ((SplashScreen) Constants.currentActivity).returnCuisineAreaList(cuisineList);
        } else {
            SessionData.cuisineList = cuisineList;
            progressDialog.hide();
            // Area loading for the home screen starts only after the cuisine list has been stored.
            new AreaListForCuisineManager().execute("Home");
        }
    }
}

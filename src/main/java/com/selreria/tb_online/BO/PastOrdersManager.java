/*
 * Fetches the signed-in user's order history for the current city on a background thread and hands
 * it to the home screen. onPreExecute creates an empty list. doInBackground builds the request
 * path from SessionData (city key, user key, record count), turns each element of the returned
 * JSON array into a PastOrder and appends it. onPostExecute, on the UI thread, hides the shared
 * dialog held by UserAddressManagerHome and passes the list to HomeActivity.getAllPastOrders.
 * Because the list is created in onPreExecute, the task must be started through execute.
 */
package com.selreria.tb_online.BO;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.selreria.tb_online.home.HomeActivity;
import com.selreria.tb_online.model.PastOrder;
import com.selreria.tb_online.session.SessionData;
import com.selreria.tb_online.transport.JsonParser;
import com.selreria.tb_online.transport.ServerURLs;
import com.selreria.tb_online.utility.Constants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PastOrdersManager extends AsyncTask<Void, Void, Void> {
    /**
     * Filled in doInBackground and read in onPostExecute; AsyncTask runs these in order, so the UI
     * thread sees the finished list.
     */
    ArrayList<PastOrder> pastOrderList;
    PastOrder pastOrder;
    private int cnt;
    private ProgressDialog progressDialog;
    private String progressBarTitle;
    String response;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Log.e("JSON", "Pre execute");
        pastOrderList = new ArrayList<PastOrder>();
    }

    @Override
    protected Void doInBackground(Void... params) {
        cnt++;
        JsonParser jsonParser = new JsonParser();
        if (Constants.debug){
            Log.d("PastOrderLink", ServerURLs.getInstance().getOrderCityHistory() + "/" + SessionData.currentCity.key + "/" + SessionData.currentUser.userKey + "/" + SessionData.recordCount);
        }
        // The path has three segments after the history base, e.g. city key 12, user key 345 and
        // record count 20 give base + "/12/345/20".
        response = jsonParser.getJSONFromUrl(ServerURLs.getInstance().getOrderCityHistory() + "/" + SessionData.currentCity.key + "/" + SessionData.currentUser.userKey + "/" + SessionData.recordCount);

        try {
            if(Constants.debug){
                Log.d("PastOrderResponse", "" + response);
            }
            // If the response is not a JSON array, the JSONException is caught here and an empty
            // list is delivered.
            JSONArray jsonArr = new JSONArray(response);

            for (int i = 0; i < jsonArr.length(); i++) {
                pastOrder = new PastOrder();
                JSONObject objPastOrderList = jsonArr.getJSONObject(i);

                // Grandtotal is read as text and then parsed, so "250.5" gives 250.5f.
                if (objPastOrderList.getString("Grandtotal") != null)
                    pastOrder.grandTotal = Float.parseFloat(objPastOrderList.getString("Grandtotal"));
                // getBoolean accepts a JSON boolean or the strings "true" and "false".
                if (objPastOrderList.getString("IsRestaurantOpen") != null)
                    pastOrder.isRestaurantOpen = objPastOrderList.getBoolean("IsRestaurantOpen");
                if (objPastOrderList.getString("IsReorderEnable") != null)
                    pastOrder.isReorderAvailable = objPastOrderList.getBoolean("IsReorderEnable");
                if (objPastOrderList.getString("OrderKey") != null)
                    pastOrder.orderKey = objPastOrderList.getInt("OrderKey");
                if (objPastOrderList.getString("OrderNumber") != null)
                    pastOrder.orderName = objPastOrderList.getString("OrderNumber");
                if (objPastOrderList.getString("OrderStatus") != null)
                    pastOrder.orderStatus = objPastOrderList.getInt("OrderStatus");
                if (objPastOrderList.getString("Orderdate") != null)
                    pastOrder.orderDate = objPastOrderList.getString("Orderdate");
                if (objPastOrderList.getString("RestaurantCurrency") != null)
                    pastOrder.restaurantCurrency = objPastOrderList.getString("RestaurantCurrency");
                if (objPastOrderList.getString("RestaurantName") != null)
                    pastOrder.restaurantName = objPastOrderList.getString("RestaurantName");
                if (objPastOrderList.getString("ZoneKey") != null)
                    pastOrder.zoneKey = objPastOrderList.getInt("ZoneKey");
                if(objPastOrderList.getString("citykey") != null)
                    pastOrder.cityKey = objPastOrderList.getInt("citykey");
                if(objPastOrderList.getString("deliverymode") != null)
                    pastOrder.deliveryMode = objPastOrderList.getInt("deliverymode");
                // An order is appended only after all its fields are read. A missing key throws
                // JSONException, which stops the loop but keeps the orders already added.
                pastOrderList.add(pastOrder);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // UserAddressManagerHome.progressDialog must already exist, and Constants.currentActivity
        // must be a HomeActivity, since it is cast without a check.
        UserAddressManagerHome.progressDialog.hide();
        ((HomeActivity) Constants.currentActivity).getAllPastOrders(pastOrderList);
    }

}

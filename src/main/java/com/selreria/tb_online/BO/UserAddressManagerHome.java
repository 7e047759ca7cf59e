/*
 * Fetches a user's saved delivery addresses from the server and hands them to the home screen as a
 * list of UserAddress objects. Both public methods build the same URL from ServerURLs plus the
 * user key and start a background task with a callback. The callback parses the JSON array reply
 * in onSuccess, then calls returnAddresses on Constants.currentActivity cast to HomeActivity. The
 * methods differ in the task class they use, and the second creates, shows and stores a progress
 * dialog in the static field. Parse failures are printed and end the callback without delivering
 * any list.
 */
package com.selreria.tb_online.BO;

import android.app.ProgressDialog;
import android.util.Log;

import com.selreria.tb_online.R;
import com.selreria.tb_online.home.HomeActivity;
import com.selreria.tb_online.model.Area;
import com.selreria.tb_online.model.City;
import com.selreria.tb_online.model.UserAddress;
import com.selreria.tb_online.model.UserInfo;
import com.selreria.tb_online.model.Zone;
import com.selreria.tb_online.session.SessionData;
import com.selreria.tb_online.transport.AuthenticateSubscriptionTask;
import com.selreria.tb_online.transport.AuthenticateSubscriptionTask_AreZone;
import com.selreria.tb_online.transport.CommanInterface;
import com.selreria.tb_online.transport.ServerURLs;
import com.selreria.tb_online.utility.Constants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserAddressManagerHome {

    Constants c=new Constants();
    ArrayList<City> city_List = new ArrayList<City>();
    /**
     * Shared by both methods and overwritten on every call just before it is passed to execute.
     */
    String url_SavedAddresses;
    Area area;
    Zone zone;
    ServerURLs urlCurrentCity;
    /**
     * Public and static, so the dialog shown by getAllAddressesWitoutDialog can be reached from
     * other classes; each call replaces the reference with a new dialog, and nothing in this class
     * dismisses it.
     */
    public static ProgressDialog progressDialog;
    /**
     * Constants.currentActivity must be a HomeActivity when the reply arrives, because onSuccess
     * casts it; any other activity makes the callback throw ClassCastException.
     */
    public void getAllAddresses(String AppsUserKey)
    {

        // The key is appended with no separator and no encoding, so a base B and key "42" give
        // B+"42".
        url_SavedAddresses=ServerURLs.getInstance().getUserDeliveryAddress()+AppsUserKey;

        if(Constants.debug) {
            Log.d("test", "Inside Try");
            Log.d("test", "Inside Try" + Constants.currentActivity);
            Log.d("test", "URL INFO" + url_SavedAddresses);
        }
        // The string is the task's loading message; the reply body reaches the callback as
        // Response.
        AuthenticateSubscriptionTask loading_user = new AuthenticateSubscriptionTask(Constants.currentActivity,"Loading Saved Addresses..",new CommanInterface.LoadingInterFace() {
            @Override
            public void onSuccess(String Response) {
                if(Constants.debug)
                    Log.d("test", "Response:" + Response);

                try
                {
                    UserInfo user = new UserInfo();
                    user.savedAddresses = new ArrayList<UserAddress>();
                    // The reply must be a top-level JSON array; an object or an empty body throws
                    // JSONException, which the catch below swallows, so returnAddresses is not
                    // called. An empty array "[]" gives an empty list that is still passed on.
                    JSONArray arrUserAddress = new JSONArray(Response);
                    for(int i=0;i<arrUserAddress.length();i++)
                    {

                        // Area, City and Zone are created before any field is read, so the nested
                        // key and name assignments below never write into a null object, even when
                        // the server sends nulls.
                        UserAddress useradd = new UserAddress();
                        useradd.area = new Area();
                        useradd.city = new City();
                        useradd.zone = new Zone();

                        JSONObject objDetailAddress = arrUserAddress.getJSONObject(i);
                        // With Android's org.json a JSON null read through getString comes back as
                        // the text "null", which is why the key fields are compared with that
                        // string; a key missing from the object throws JSONException and abandons
                        // the whole list.
                        if(!objDetailAddress.getString("UserDeliveryKey").equals("null")) {
                            useradd.deliveryAddressKey = objDetailAddress.getInt("UserDeliveryKey");
                        }
                        // Whatever getString returns is stored here, so a JSON null ends up in
                        // address1 as the text "null".
                        if(objDetailAddress.getString("Address1")!=null || objDetailAddress.getString("Address1")!="null") {
                            useradd.address1 = objDetailAddress.getString("Address1");
                        }
                        if(objDetailAddress.getString("Address2")!=null || objDetailAddress.getString("Address2")!="null") {
                            useradd.address2 = objDetailAddress.getString("Address2");
                        }
                        if(objDetailAddress.getString("Address3")!=null || objDetailAddress.getString("Address3")!="null") {
                            useradd.address3 = objDetailAddress.getString("Address3");
                        }
                        if(objDetailAddress.getString("Address4")!=null || objDetailAddress.getString("Address4")!="null") {
                            useradd.address4 = objDetailAddress.getString("Address4");
                        }
                        // Keys go through Integer.parseInt; a value such as "12a" throws
                        // NumberFormatException, which the JSONException catch does not handle. A
                        // "null" key leaves whatever new Area() set.
                        if(!objDetailAddress.getString("AreaKey").equals("null")) {
                            useradd.area.key = Integer.parseInt(objDetailAddress.getString("AreaKey"));
                        }
                        if(objDetailAddress.getString("AreaName")!=null) {
                            useradd.area.name = objDetailAddress.getString("AreaName");
                        }
                        if(!objDetailAddress.getString("CityKey").equals("null")) {
                            useradd.city.key = Integer.parseInt(objDetailAddress.getString("CityKey"));
                        }
                        if(objDetailAddress.getString("CityName")!=null) {
                            useradd.city.name = objDetailAddress.getString("CityName");
                        }
                        if(!objDetailAddress.getString("ZoneKey").equals("null")) {
                            useradd.zone.key = Integer.parseInt(objDetailAddress.getString("ZoneKey"));
                        }
                        if(objDetailAddress.getString("ZoneName")!=null) {
                            // ZoneName is stored in the zone's address field.
                            useradd.zone.address = objDetailAddress.getString("ZoneName");
                        }
                        // IsDefaultAddress and IsSuccess are kept as raw strings, while Status
                        // below must convert to a boolean or getBoolean throws JSONException.
                        if(objDetailAddress.getString("IsDefaultAddress")!=null) {
                            useradd.isDefaultAddressString = objDetailAddress.getString("IsDefaultAddress");
                        }
                        if(objDetailAddress.getString("IsSuccess")!=null) {
                            useradd.isSucess= objDetailAddress.getString("IsSuccess");
                        }
                        if(objDetailAddress.getString("Status")!=null) {
                            useradd.status = objDetailAddress.getBoolean("Status");
                        }
                        // Addresses keep the server's order, and entries with the same delivery
                        // key are all added.
                        user.savedAddresses.add(useradd);
                    }

                   // Logs every address whether or not Constants.debug is set.
                   for(int i=0;i<user.savedAddresses.size();i++)
                   {
                      Log.d("TestDATA SAMPLES",user.savedAddresses.get(i).address1+user.savedAddresses.get(i).address2);
                   }
                    ((HomeActivity)Constants.currentActivity).returnAddresses(user.savedAddresses);

                    }
                catch (JSONException e)
                {
                    // Only JSONException is caught here: the partly built list is dropped and
                    // HomeActivity gets nothing.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {
                // A failed request is only logged, so HomeActivity receives no callback.
                Log.d("test","Error");
            }
        });
        loading_user.execute(url_SavedAddresses);
    }

    /**
     * Shows its own progress dialog with msg and gives AuthenticateSubscriptionTask_AreZone an
     * empty message. The URL, parsing and delivery to HomeActivity match getAllAddresses.
     */
    public void getAllAddressesWitoutDialog(String AppsUserKey , final String msg)
    {

        url_SavedAddresses=ServerURLs.getInstance().getUserDeliveryAddress()+AppsUserKey;

        if(Constants.debug) {
            Log.d("test", "Inside Try");
            Log.d("test", "Inside Try" + Constants.currentActivity);
            Log.d("test", "URL INFO" + url_SavedAddresses);
        }

        // A dialog from an earlier call that is still showing loses its reference here and can no
        // longer be reached through progressDialog.
        UserAddressManagerHome.progressDialog = new ProgressDialog(Constants.currentActivity, R.style.NewDialog);
        progressDialog.setMessage(msg);
        // Back can cancel the dialog, but a touch outside it cannot.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setIndeterminate(true);
        progressDialog.setIndeterminateDrawable(Constants.currentActivity.getApplicationContext().getResources().getDrawable(R.drawable.progress_dailog));
        progressDialog.show();

        AuthenticateSubscriptionTask_AreZone loading_user = new AuthenticateSubscriptionTask_AreZone(Constants.currentActivity,"",new CommanInterface.LoadingInterFace() {
            @Override
            public void onSuccess(String Response) {

                // Unlike getAllAddresses, the raw reply and the session city key are logged
                // regardless of Constants.debug.
                Log.d("test", "Response:" + Response);

                try
                {
                    UserInfo user = new UserInfo();
                    Log.d("test", "KYEEE:" + SessionData.currentCityKey);
                    user.savedAddresses = new ArrayList<UserAddress>();
                    JSONArray arrUserAddress = new JSONArray(Response);
                    for(int i=0;i<arrUserAddress.length();i++)
                    {

                        UserAddress useradd = new UserAddress();
                        useradd.area = new Area();
                        useradd.city = new City();
                        useradd.zone = new Zone();

                        JSONObject objDetailAddress = arrUserAddress.getJSONObject(i);
                        if(!objDetailAddress.getString("UserDeliveryKey").equals("null")) {
                            useradd.deliveryAddressKey = objDetailAddress.getInt("UserDeliveryKey");
                        }
                        if(objDetailAddress.getString("Address1")!=null || objDetailAddress.getString("Address1")!="null") {
                            useradd.address1 = objDetailAddress.getString("Address1");
                        }
                        if(objDetailAddress.getString("Address2")!=null || objDetailAddress.getString("Address2")!="null") {
                            useradd.address2 = objDetailAddress.getString("Address2");
                        }
                        if(objDetailAddress.getString("Address3")!=null || objDetailAddress.getString("Address3")!="null") {
                            useradd.address3 = objDetailAddress.getString("Address3");
                        }
                        if(objDetailAddress.getString("Address4")!=null || objDetailAddress.getString("Address4")!="null") {
                            useradd.address4 = objDetailAddress.getString("Address4");
                        }
                        if(!objDetailAddress.getString("AreaKey").equals("null")) {
                            useradd.area.key = Integer.parseInt(objDetailAddress.getString("AreaKey"));
                        }
                        if(objDetailAddress.getString("AreaName")!=null) {
                            useradd.area.name = objDetailAddress.getString("AreaName");
                        }
                        if(!objDetailAddress.getString("CityKey").equals("null")) {
                            useradd.city.key = Integer.parseInt(objDetailAddress.getString("CityKey"));
                        }
                        if(objDetailAddress.getString("CityName")!=null) {
                            useradd.city.name = objDetailAddress.getString("CityName");
                        }
                        if(!objDetailAddress.getString("ZoneKey").equals("null")) {
                            useradd.zone.key = Integer.parseInt(objDetailAddress.getString("ZoneKey"));
                        }
                        if(objDetailAddress.getString("ZoneName")!=null) {
                            useradd.zone.address = objDetailAddress.getString("ZoneName");
                        }
                        if(objDetailAddress.getString("IsDefaultAddress")!=null) {
                            useradd.isDefaultAddressString = objDetailAddress.getString("IsDefaultAddress");
                        }
                        if(objDetailAddress.getString("IsSuccess")!=null) {
                            useradd.isSucess= objDetailAddress.getString("IsSuccess");
                        }
                        if(objDetailAddress.getString("Status")!=null) {
                            useradd.status = objDetailAddress.getBoolean("Status");
                        }
                        user.savedAddresses.add(useradd);
                    }

                    for(int i=0;i<user.savedAddresses.size();i++)
                    {
                        Log.d("TestDATA SAMPLES",user.savedAddresses.get(i).address1+user.savedAddresses.get(i).address2);
                    }
                    ((HomeActivity)Constants.currentActivity).returnAddresses(user.savedAddresses);

                }
                catch (JSONException e)
                {
                    // As in getAllAddresses, a parse failure leaves the list undelivered; the
                    // dialog created above is not touched here.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {
                // On failure only a log line is written, and the dialog is not dismissed by this
                // callback.
                Log.d("test","Error");
            }
        });
        loading_user.execute(url_SavedAddresses);
    }
}

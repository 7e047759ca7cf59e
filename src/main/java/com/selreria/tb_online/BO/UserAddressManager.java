/*
 * Fetches a user's saved delivery addresses and hands them to the SavedAddress screen.
 * getAllAddresses appends the user key to the delivery-address base URL and starts an
 * AuthenticateSubscriptionTask. Its callback reads the reply as a top-level JSON array, builds one
 * UserAddress per element with fresh Area, City and Zone objects, and passes the list to the
 * current activity cast as SavedAddress. A request error is only logged.
 */
package com.selreria.tb_online.BO;

import android.util.Log;

import com.selreria.tb_online.model.Area;
import com.selreria.tb_online.model.City;
import com.selreria.tb_online.model.UserAddress;
import com.selreria.tb_online.model.UserInfo;
import com.selreria.tb_online.model.Zone;
import com.selreria.tb_online.transport.AuthenticateSubscriptionTask;
import com.selreria.tb_online.transport.CommanInterface;
import com.selreria.tb_online.transport.ServerURLs;
import com.selreria.tb_online.userprofile.SavedAddress;
import com.selreria.tb_online.utility.Constants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserAddressManager {
    String url_SavedAddresses;
    Constants c = new Constants();
    Area area;
    Zone zone;
    ArrayList<City> city_List = new ArrayList<City>();
    ServerURLs urlCurrentCity;

    public void getAllAddresses(String userKey) {

        // The user key is appended with no separator or encoding, so for key "42" the URL is the
        // base followed directly by "42".
        url_SavedAddresses= ServerURLs.getInstance().getUserDeliveryAddress()+userKey;

        if (Constants.debug) {
            Log.d("test", "Inside Try");
            Log.d("test", "Inside Try" + Constants.currentActivity);
            Log.d("test", "URL INFO" + url_SavedAddresses);
        }

        AuthenticateSubscriptionTask loading = new AuthenticateSubscriptionTask(Constants.currentActivity, "Refreshing..", new CommanInterface.LoadingInterFace() {
            @Override
            public void onSuccess(String Response) {
                if (Constants.debug) {
                    Log.d("test", "Response:" + Response);
                }

                try {
                    // UserInfo serves only as the holder of the new savedAddresses list, which is
                    // what the activity receives.
                    UserInfo user = new UserInfo();
                    user.savedAddresses = new ArrayList<UserAddress>();

                    // The reply must be a JSON array, not an object; an empty array gives an empty
                    // address list.
                    JSONArray arrUserAddress = new JSONArray(Response);
                    for (int i = 0; i < arrUserAddress.length(); i++) {
                        UserAddress useradd = new UserAddress();
                        // Area, City and Zone are created before any field is read, so the key and
                        // name assignments below have objects to write into.
                        useradd.area=new Area();
                        useradd.city=new City();
                        useradd.zone=new Zone();

                        JSONObject objDetailAddress=arrUserAddress.getJSONObject(i);

                        // getString throws JSONException for an absent key, so one address missing
                        // any of these fields sends control to the catch block and no addresses
                        // are delivered.
                        if (objDetailAddress.getString("Address1") != null ) {
                            useradd.address1 = objDetailAddress.getString("Address1");
                        }
                        if (objDetailAddress.getString("Address2") != null ) {
                            useradd.address2 = objDetailAddress.getString("Address2");
                        }
                        if (objDetailAddress.getString("Address3") != null) {
                            useradd.address3 = objDetailAddress.getString("Address3");
                        }
                        if (objDetailAddress.getString("Address4") != null ) {
                            useradd.address4 = objDetailAddress.getString("Address4");
                        }
                        // A JSON null reads back as the text "null" and leaves area.key at its
                        // default; otherwise the text is parsed, e.g. "12" gives 12.
                        if (!objDetailAddress.getString("AreaKey").equals("null")) {
                            useradd.area.key = Integer.parseInt(objDetailAddress.getString("AreaKey"));
                        }
                        if (objDetailAddress.getString("AreaName") != null) {
                            useradd.area.name = objDetailAddress.getString("AreaName");
                        }
                        if (!objDetailAddress.getString("CityKey").equals("null")) {
                            useradd.city.key = Integer.parseInt(objDetailAddress.getString("CityKey"));
                        }
                        if (objDetailAddress.getString("CityName") != null) {
                            useradd.city.name = objDetailAddress.getString("CityName");
                        }
                        if (!objDetailAddress.getString("ZoneKey").equals("null")) {
                            useradd.zone.key = Integer.parseInt(objDetailAddress.getString("ZoneKey"));
                        }
                        // The zone name is stored in zone.address.
                        if (objDetailAddress.getString("ZoneName") != null) {
                            useradd.zone.address = objDetailAddress.getString("ZoneName");
                        }
                        // Checking the text for "null" first keeps getBoolean from throwing on a
                        // JSON null.
                        if (!objDetailAddress.getString("IsDefaultAddress").equals("null")) {
                            useradd.isDefaultAddress = objDetailAddress.getBoolean("IsDefaultAddress");
                        }
                        // IsSuccess is kept as text, while Status below is read as a boolean.
                        if (objDetailAddress.getString("IsSuccess") != null) {
                            useradd.isSucess = objDetailAddress.getString("IsSuccess");
                        }
                        if (objDetailAddress.getString("Status") != null) {
                            useradd.status = objDetailAddress.getBoolean("Status");
                        }
                        if (!objDetailAddress.getString("UserDeliveryKey").equals("null")) {
                            useradd.deliveryAddressKey = objDetailAddress.getInt("UserDeliveryKey");
                        }
                        // Each address is added only after all its fields are read; once the loop
                        // ends the list goes to Constants.currentActivity, which must be a
                        // SavedAddress at that point for the cast to succeed.
                        user.savedAddresses.add(useradd);
                    }
                    // Logs address1 and address2 of each parsed address, joined without a
                    // separator, only when Constants.debug is set.
                    if (Constants.debug) {
                        for (int i = 0; i < user.savedAddresses.size(); i++) {
                            Log.d("TestDATA SAMPLES", user.savedAddresses.get(i).address1 + user.savedAddresses.get(i).address2);
                        }
                    }

                    ((SavedAddress) Constants.currentActivity).returnAddresses(user.savedAddresses);
                } catch (JSONException e) {
                    // Only printed; the SavedAddress activity receives nothing for this request.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {
                Log.d("test", "Error");
            }
        });
        loading.execute(url_SavedAddresses);
    }

}

/*
 * Signs a user in by name and password and, on success, builds a UserInfo holding profile fields
 * and saved addresses. getUserInformation encodes both credentials into the URL path, runs an
 * AuthenticateSubscriptionTask, and parses a single JSON object reply in the callback. The
 * callback writes the user name and key into SessionData, shows an alert and stops when the key is
 * -1, and otherwise parses the nested address list. The finished user goes to the LoginActivity
 * held in Constants.currentActivity only when caller is "HomeActivity".
 */
package com.selreria.tb_online.BO;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.util.Log;

import com.selreria.tb_online.home.LoginActivity;
import com.selreria.tb_online.model.Area;
import com.selreria.tb_online.model.City;
import com.selreria.tb_online.model.UserAddress;
import com.selreria.tb_online.model.UserInfo;
import com.selreria.tb_online.model.Zone;
import com.selreria.tb_online.session.SessionData;
import com.selreria.tb_online.transport.AuthenticateSubscriptionTask;
import com.selreria.tb_online.transport.CommanInterface;
import com.selreria.tb_online.transport.ServerURLs;
import com.selreria.tb_online.utility.Constants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoManager {

    Constants c=new Constants();
    City city = new City();

    /**
     * Set on each call and then passed to execute.
     */
    String url_user;
    ArrayList<City> city_List = new ArrayList<City>();

    /**
     * caller only gates the final hand-off; usrname is final because the callback stores it as the
     * email address.
     */
    public void getUserInformation(final String usrname,String usrpassword,final String caller)
    {

        url_user=ServerURLs.getInstance().authenticateUser()+"/"+Uri.encode(usrname)+"/"+Uri.encode(usrpassword);

        if(Constants.debug) {
            Log.d("test", "Inside Try");
            Log.d("test", "Inside Try" + Constants.currentActivity);
        }
        AuthenticateSubscriptionTask loading_user = new AuthenticateSubscriptionTask(Constants.currentActivity,"Authenticating User..",new CommanInterface.LoadingInterFace() {
            @Override
            public void onSuccess(String Response) {
                if(Constants.debug)
                    Log.d("test", "USER Response:" + Response);

                try
                {
                    // The reply must be one JSON object holding the profile fields and a
                    // "useraddresslist" array; a missing field throws JSONException and ends
                    // parsing.
                    JSONObject mainObject = new JSONObject(Response);

                    UserInfo user = new UserInfo();

                    user.phoneNumber=mainObject.getString("Phone");
                    // UserKey and SelreriaCash are parsed as whole numbers; a value like "12.5"
                    // throws NumberFormatException, which the catch below does not cover.
                    user.userKey=Integer.parseInt(mainObject.getString("UserKey"));
                    user.userName=mainObject.getString("UserName");
                    user.selreriaCash=Integer.parseInt(mainObject.getString("SelreriaCash"));

                    // SessionData is updated before the -1 check, so a rejected login still leaves
                    // the name and key -1 in the session.
                    SessionData.currentUserName=user.userName;
                    SessionData.currentUserKey=user.userKey;

                    // A key of -1 shows the incorrect-credentials alert, whose OK button only
                    // closes it; the return skips address parsing and the hand-off.
                    if(user.userKey==-1)
                    {
                        AlertDialog alertDialog = new AlertDialog.Builder(Constants.currentActivity).create();
                        alertDialog.setTitle("Duhh! ");
                        alertDialog.setMessage("Incorrect Username OR Password");
                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        alertDialog.show();
                        return;
                    }else
                    {
                        user.isLoggedIn=true;
                        user.emailAddress=usrname;
                    }

                    user.savedAddresses = new ArrayList<UserAddress>();
                    // The addresses come nested in the sign-in reply; address text is stored with
                    // no "null" check, and UserDeliveryKey is read last, yet each field lands as
                    // in UserAddressManagerHome.
                    JSONArray arrUserAddress = mainObject.getJSONArray("useraddresslist");
                    for(int i=0;i<arrUserAddress.length();i++)
                    {

                        UserAddress useradd = new UserAddress();
                        useradd.area = new Area();
                        useradd.city = new City();
                        useradd.zone = new Zone();

                        JSONObject objDetailAddress = arrUserAddress.getJSONObject(i);
                        if(objDetailAddress.getString("Address1")!=null) {
                            useradd.address1 = objDetailAddress.getString("Address1");
                        }
                        if(objDetailAddress.getString("Address2")!=null) {
                            useradd.address2 = objDetailAddress.getString("Address2");
                        }
                        if(objDetailAddress.getString("Address3")!=null) {
                            useradd.address3 = objDetailAddress.getString("Address3");
                        }
                        if(objDetailAddress.getString("Address4")!=null) {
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
                        // getBoolean throws JSONException when Status cannot be read as a boolean,
                        // which drops the whole user.
                        if(objDetailAddress.getString("Status")!=null) {
                            useradd.status = objDetailAddress.getBoolean("Status");
                        }
                        if(!objDetailAddress.getString("UserDeliveryKey").equals("null")) {
                            useradd.deliveryAddressKey = objDetailAddress.getInt("UserDeliveryKey");
                        }
                        user.savedAddresses.add(useradd);
                    }

                        // Only the "HomeActivity" caller forwards the user, and it casts
                        // currentActivity to LoginActivity; any other caller value leaves the
                        // parsed user unused, and an activity of another type throws
                        // ClassCastException.
                        if(caller.equals("HomeActivity"))
                            {
                                ((LoginActivity)Constants.currentActivity).getAllUserInfo(user);
                            }

                    }
                catch (JSONException e)
                {
                    // After a parse failure nothing is forwarded, although SessionData may already
                    // hold the new name and key.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {
                // A failed request is only logged; no alert is shown and nothing is forwarded.
                Log.d("test","Error");
            }
        });
        loading_user.execute(url_user);
    }

}

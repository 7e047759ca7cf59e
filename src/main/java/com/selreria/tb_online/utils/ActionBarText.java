/*
 * Restyles an Activity's action bar in one static call: it sets a fixed light background colour,
 * stores the given title but hides it, and enables the home button with a back icon and custom
 * view display.
 */
package com.selreria.tb_online.utils;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;

import com.selreria.tb_online.R;

public class ActionBarText {
    public static void ActionBarChanges(Activity act,String str){
        // getActionBar returns null when the activity has no action bar, and the calls below then
        // throw.
        ActionBar actionBar =  act.getActionBar();

        Log.d("TestLogTitle",""+str);


        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F5F7D2")));
        actionBar.setTitle(str);
        actionBar.setDisplayShowTitleEnabled(false);

        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ico_back);
        actionBar.setDisplayShowCustomEnabled(true);
    }

}

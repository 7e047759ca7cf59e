/*
 * Holds app-wide static values: fixed request codes and error messages, plus mutable shared state
 * such as server settings, the chosen restaurant's details, city lists and references to the
 * current activity, fragment or list activity. The mutable fields are plain public statics that
 * any class can overwrite, and their values last only as long as the process.
 */
package com.selreria.tb_online.utility;

import android.app.Activity;
import android.app.Fragment;
import android.app.ListActivity;
import android.content.Context;

import com.selreria.tb_online.model.Area;
import com.selreria.tb_online.model.Zone;

import java.util.ArrayList;

/**
 * This class is used to store the various Constants required by the Application.
 */
public class Constants {
	public static final String EMPTY_STRING = "";
	
	//Default Constants to get the BackendAPI
	public static final int GET_CITIES 						= 1;
	public static final int GET_AREA 						= 2;
	public static final int GET_ZONE 						= 3;
	public static final int GET_RESTAURANTLIST 				= 4;
	public static final int GET_DETAILED_RESTAURANT_INFO	= 5;
	public static final String NETWORK_UNAVAILABLE_ERROR= "Cannot connect to Selreria. You must have network connectivity to use Selreria!";
	public static final String NETWORK_TIMEOUT= "Cannot connect to Selreria. Request timed out";
	
	public static String appVersion = "";
	public static String osType = "2";
	public static boolean debug = false;
	public static String data = "";
	 public static String subscriptionKey ="";
	 public static String subscriptionName ="";
	 public static String RestaurantName="";
	 public static String RestaurantAddress="";
	 public static int RestaurantEStimatedTime=0;
	 public static float RestaurantMinimumAmount=0;
	 public static String serverIP ="ws-mobile.example/";
	 public static String server ="Live";
	/**
	 * Declared as Object while it starts as an empty string, so readers must cast it or call
	 * toString.
	 */
	public static Object subscriptionCode= ""; 
	
	// stores city name
	public static ArrayList<String> city_names;
	/**
	 * Both city lists stay null until something assigns them, so callers must check them before
	 * use.
	 */
	public static ArrayList<Integer> city_keys;
	public static String tempCity;
	
	public static Context appContext;
	public static String tempArea;
	public static int cntCity=0;
	public static int cntArea=0;
	public static int cntZone=0;

	public static Activity currentActivity;
	public static Fragment currentFragment;
	public static ListActivity currentListActivity;
	/**
	 * These reuse the values 1 to 3, the same numbers as GET_CITIES, GET_AREA and GET_ZONE.
	 */
	public static final int City=1,Area=2,Zone=3;
	public static String AndroidAppID="6";
	
	public static ArrayList<Area> areaRecentList;
	public static ArrayList<Zone> zoneRecentList;

	/**
	 * These keys are package-private, so only classes in the utility package can read them.
	 */
	static final String KEY_CITY = "city";
	static final String KEY_TAG = "weatherdata";
	static final String KEY_ID = "id";
	static final String KEY_TEMP_F = "tempf";
	static final String KEY_TEMP_C = "tempc";
	static final String KEY_CONDN = "condition";
	static final String KEY_ICON = "icon";
	static final String KEY_SPEED = "windspeed";
		
}

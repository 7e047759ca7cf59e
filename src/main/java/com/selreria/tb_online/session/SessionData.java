/*
 * Process-wide session state held entirely in static fields and shared by every class that reads
 * or writes SessionData. Nothing here synchronizes or resets the fields, so each value lasts until
 * some caller overwrites it or the process ends. Several fields carry starting values: empty
 * strings for user and filter text, paging values, default choices and a placeholder restaurant.
 */
package com.selreria.tb_online.session;

import android.graphics.Bitmap;
import android.widget.CheckBox;

import com.selreria.tb_online.model.Area;
import com.selreria.tb_online.model.Brand;
import com.selreria.tb_online.model.City;
import com.selreria.tb_online.model.Cuisine;
import com.selreria.tb_online.model.DetailedMenuItem;
import com.selreria.tb_online.model.Image;
import com.selreria.tb_online.model.MenuItem;
import com.selreria.tb_online.model.Order;
import com.selreria.tb_online.model.OrderedItem;
import com.selreria.tb_online.model.Parameter;
import com.selreria.tb_online.model.ParameterValue;
import com.selreria.tb_online.model.RecentAddress;
import com.selreria.tb_online.model.UserAddress;
import com.selreria.tb_online.model.UserInfo;
import com.selreria.tb_online.model.Zone;
import com.selreria.tb_online.restaurantdetails.DetailedRestaurantItem;
import com.selreria.tb_online.restaurants.RestaurantItem;

import java.util.ArrayList;

public class SessionData {
	
	
	public static ArrayList<Zone> zoneList;
	
	
	public static Zone selectedZone;
	
	
	public static ArrayList<City> cityList;
	
	public static City currentCity;
	
	public static String currentCityName;
	
	public static int currentCityKey;
	
	public static Area selectedArea;
	
	/**
	 * Starts as an empty string rather than null, as does currentUserName, so string methods can
	 * be called before a user is set.
	 */
	public static String phoneNo="";
	
	public static String currentUserName="";
	
	public static UserInfo currentUser;
	
	public static UserInfo tempUser;
	
	public static DetailedRestaurantItem selectedRestaurant;
	
	public static RecentAddress recentAdd;
	
	public static Brand selectedBrand;
	
	public static Order order;
	
	public static String specialReuestString;
	
	public static Parameter selectedParameter;
	
	public static CheckBox checked_Parameters;
	
	public static ArrayList<String> checkedParameters; 
	
	public static ParameterValue parametersChecked;
	
	public static ArrayList<Area> areaList;
	
	
	public static ArrayList<RestaurantItem> restaurantList;
	
	public static ArrayList<MenuItem> selecteMenuItemList;
	
	/**
	 * Zero together with currentUserFlag false is the starting state before any user is assigned.
	 */
	public static int currentUserKey=0;
	
	public static OrderedItem orderedItem;
	
	public static boolean currentUserFlag=false;
	
	public static ArrayList<UserAddress> tempAddress;
	
	public static int cityCount=0;
	
	public static ArrayList<Cuisine> cuisineList;
	
	public static ArrayList<Area> areaListForCuisine;
	
	public static RestaurantItem selectedRestaurantFromList;
	
	/**
	 * Starts at 10, separate from requestLimit, which starts at 20.
	 */
	public static int recordCount=10;
	
	public static boolean navigationfrom=false;
	
	public static int quantity=1;
	
	public static int ordeType=0;
	
	public static int sortCode= 1;
	
	public static int flagPos;
	public static ArrayList<Image> imageNameList;
	public static String CurrentAddressKey;
	public static String search="";
	public static String cuisine ="";
	/**
	 * Filter values are kept as text, so dilveryMin and isPureVeg start as the string "0", not as
	 * numbers.
	 */
	public static String dilveryMin="0";
	public static String isPureVeg="0";

	public static boolean flagRestro=false;
	public static String ordersummryselectedTime="";
	public static String orderselectedTime="";
	public static String orderselectedDatePosition="";
	
	public static boolean sarea=false;

	public static String selectedBrandKey;
	
	public static boolean srestaurant=true;
	public static boolean scuisine=false;
	
	/**
	 * Static initializers run in textual order, so item must be created before detailedItem;
	 * swapping the two lines would pass null to the DetailedRestaurantItem constructor.
	 */
	public static RestaurantItem item = new RestaurantItem();
	public static DetailedRestaurantItem detailedItem = new DetailedRestaurantItem(item);
	
	public static int restaurantKey=0;
	
	//startIndex
	public static int offset=0;
	
	/**
	 * Paired with offset, which starts at 0.
	 */
	public static int requestLimit=20;
	
	/**
	 * Coordinates start at 0.0 until a location is stored.
	 */
	public static double lati=0.0;
	
	public static double longi=0.0;
	
	public static String brandType;
	
	public static DetailedMenuItem selectedMenuItem;
	
	/**
	 * Uninitialized static floats, here and in orderPrice, start at 0.0f.
	 */
	public static float modifierPrice;
	
	public static float orderPrice;
	
	public static String categoryName;
	
	public static String available_date;
	
	public static Bitmap bitmapImage;

	public static boolean flagUserUpdated=false;
	
	
	
	
	public static int orderCart=0;
	/**
	 * Starts true, unlike the other flags here, which start false.
	 */
	public static boolean flagDataLoading=true;
	
	public static boolean keyboardflag=false;
}

/*
 * Builds the full HTTP endpoint addresses for the app's network calls. Each address joins a fixed
 * protocol, the current Constants.serverIP, a service path prefix and an endpoint suffix. A single
 * lazily created instance holds these parts as instance fields. None of them is reassigned in this
 * class, so the only thing that can change a returned address between calls is Constants.serverIP.
 * Every getter rebuilds its string on each call instead of caching it, and no getter depends on
 * another having been called first.
 */
package com.selreria.tb_online.transport;

import com.selreria.tb_online.utility.Constants;

public final class ServerURLs {
	
	/**
	 * Shared instance, null until the first getInstance call creates it.
	 */
	private static ServerURLs instance;
	
	/**
	 * Scheme prefix used by every getter; serverIP is appended right after it with no separator
	 * added.
	 */
	private  String protocol = "http://";
	/**
	 * Service path placed between serverIP and the endpoint suffix in every getter except
	 * getWebViewURL. Nothing is inserted between serverIP and this prefix, so any slash between
	 * the host part and "Service1" has to come from Constants.serverIP itself.
	 */
	private  String subURL = "Service1/";
	/**
	 * Takes the place of subURL in getWebViewURL only; because it is empty, the payment page path
	 * follows serverIP directly.
	 */
	private  String subURLPayment = "";
	/**
	 * Endpoint suffixes are appended exactly as written, and nothing adds or strips a slash at the
	 * join, so editing a leading or trailing "/" in any of these changes the path sent to the
	 * server.
	 */
	private  String getCitiesURL = "/cities/1";
    private  String getAppVersion = "/CheckAppVersion/";
	/**
	 * A suffix ending in "/", as here, leaves the returned address ready for a value appended as
	 * the next path segment.
	 */
	private  String getAreasURL = "/getallareasbycity/";
	private  String getZonesURL = "/getallzonesbyareakey/";
	private  String getRestaurantsURL = "/restaurants_list/";
	private  String getRestaurantCoursesURL = "/restaurantcourses/";
	private  String getMenuItemsForCourseURL = "menus/";
	private  String getNewMenuItemsForCourseURL = "getmenus01/";
	private  String getMenuItemDetailsURL = "/menuitem01/";
	private  String getOrderURL = "Placeorder";
	private  String getConfirmOrderURL = "ConfirmOrder";
	private  String getCuisinesURL = "/GetCuisinesbyCityKeyandZoneKey/";
	private  String getCuisinesByCityKeyURL = "/GetCuisinesbyCityKey/";
	private  String getUserDeliveryAddress = "/userdeliveryaddress/";
	private  String getOrderHistory = "/orderhistory/";
	private  String getOrderCityHistory = "/cityorderhistory/";
	private  String getOrderHistoryDetails = "/orderhistorydetail/";
	private  String authenticateUser = "/authenticateuser/";
	private  String changePassword = "/changepassword/";
	private  String updateUserDetails = "/updateuserdetail";
	private  String updateUserAddress = "/updateaddress";
	private  String addUserAddress = "/addaddress";
	private  String getRestaurantImageURL = "/RestaurantPhotoURL";
	private  String getMenuItemImageURL = "/MenuPhotoURL";
	private  String getRestaurantDetails = "/restaurant_details_v1";
	private  String createUser = "/register";
	private  String checkRestaurantDeliversURL = "/isrestaurantdeliverzones";
	private  String orderStatusURL = "/getuserpendingorders";
	private  String getCurrentCity = "/GetCurrentCityDetails";
	private  String getAreaZones = "/SearchAreaZone";
	private  String getSearchAreRestaurantCuisines = "/SearchAreRestaurantCuisines";
	private  String getRestaurantAreaKey = "/restaurantsArea_new";
	private  String getRestaurantCuisine = "/restaurantsCuisine_new";
	private  String getRecentMenuItem = "/GetPopularandRecentMenus";
	private  String getRestaurantSearchMenu = "/SearchRestaurantMenu";
	private  String getrestaurantInfo = "/restaurantInfo";
	private  String getpastOrderDetailInfo = "/orderhistorydetail/";
	private  String getBrandInformation = "/getBrandsAndSubTypeForType";
	private  String getBrandImage = "/GetBrandLogo/";
	private  String getCategoryImage = "/GetCategoryLogoImage/";
	private  String getAllBrandsForCategory = "getBrandsAndSubTypeForTypeAndSubType"; 
	private  String getAllBrands = "/getRestaurantListForBrand/";
	private  String getDeliveryInfo = "/getDeliveryInfo/";
	private  String deleteAddress = "/updateaddress/";
	private  String getCusinesbyCityZone = "/GetCuisinesbyCityKey";
	/**
	 * The trailing "?" leaves the returned address ready for a query string appended after it.
	 */
	private  String forgotPassword = "/forgotpassword?";
	private  String getBannerImageList = "/GetMobileAppBanners";
	private  String getBannerImage = "/GetMobileAppBannerImage";
	private  String postUserInfo = "register";
	private  String postAddress = "/addaddress";
	/**
	 * Ends in "orderkey=", so whatever is written after the returned address becomes that query
	 * parameter's value; unlike webViewURL, this suffix is joined after subURL.
	 */
	private  String payuURL = "RedirectOnlinePayment.aspx?orderkey=";
	private  String applyCoupon = "/ApplyCoupon_v1";
	private  String getRewardPoints = "/GetUserRewardPoints";
	private  String getGeoCityList = "/GetgeoCitylist";
	private  String webViewURL = "RedirectOnlinePayment.aspx?";
	
	private ServerURLs() {

	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call; the
	 * constructor is private, so this is the only way to obtain one.
	 */
	public static ServerURLs getInstance() {
		if (instance == null) {

			instance = new ServerURLs();
		}

		return instance;
	}

	/**
	 * Constants.serverIP is read at call time, so a server address changed after startup takes
	 * effect on the next call of any getter.
	 */
	public String getCitiesURL() {
		return protocol + Constants.serverIP + subURL + getCitiesURL;
	}
	
	public String getWebViewURL()
	{
		return protocol + Constants.serverIP + subURLPayment + webViewURL;	
	}
	
	public String getRewardPoints()
	{
		return protocol + Constants.serverIP + subURL + getRewardPoints;
	}
	
	public String getForgotPasswordDetails()
	{
		return protocol + Constants.serverIP + subURL + forgotPassword;
	}
	
	public String getApplicationVersion() {
		return protocol + Constants.serverIP + subURL + getAppVersion;
	}  
	
	public String getCuisinesbyCityZonekey() {
		// getCusinesbyCityZone holds the same path as getCuisinesByCityKeyURL but without the
		// trailing slash, so the two getters differ only in that final character.
		return protocol + Constants.serverIP + subURL + getCusinesbyCityZone;
	}

	public String getBannerImageList() {
		return protocol + Constants.serverIP + subURL + getBannerImageList;
	}
	
	public String getBannerImage() {
		return protocol + Constants.serverIP + subURL + getBannerImage;
	}
	
	public String getCouponApplied()
	{
		return protocol + Constants.serverIP + subURL + applyCoupon;
	}
	
	public String getAreaZones() {
		return protocol + Constants.serverIP + subURL + getAreaZones;
	}
	
	public String getGeoCity() {
		return protocol + Constants.serverIP + subURL + getGeoCityList;
	}
	
	public String getAreaRestaurantCuisine() {
		return protocol + Constants.serverIP + subURL + getSearchAreRestaurantCuisines;
	}

	public String getCurrentCityURL() {
		return protocol + Constants.serverIP + subURL + getCurrentCity;
	}

	public String getAreasURL() {
		return protocol + Constants.serverIP + subURL + getAreasURL;
	}
	
	public String getRestaurantAreaKey() {
		return protocol + Constants.serverIP + subURL + getRestaurantAreaKey;
	}
	
	public String getRestaurantCuisineName() {
		return protocol + Constants.serverIP + subURL + getRestaurantCuisine;
	}

	public String getZonesURL() {
		return protocol + Constants.serverIP + subURL + getZonesURL;
	}

	public String getRestaurantsURL() {
		return protocol + Constants.serverIP + subURL + getRestaurantsURL;
	}

	
	public String getRestaurantsRecentMenu() {
		return protocol + Constants.serverIP + subURL + getRecentMenuItem;
	}
	
	public String getRestaurantInformation() {
		return protocol + Constants.serverIP + subURL + getrestaurantInfo;
	}
	
	public String getRestaurantSearchMenus() {
		return protocol + Constants.serverIP + subURL + getRestaurantSearchMenu;
	}
	
	public String getRestaurantCoursesURL() {
		return protocol + Constants.serverIP + subURL + getRestaurantCoursesURL;
	}

	/**
	 * Reads getNewMenuItemsForCourseURL ("getmenus01/"), not the field that shares this method's
	 * name, so the result ends in "Service1/getmenus01/".
	 */
	public String getMenuItemsForCourseURL() {
		return protocol + Constants.serverIP + subURL
				+ getNewMenuItemsForCourseURL;
	}

	public String getMenuItemDetailsURL() {
		return protocol + Constants.serverIP + subURL + getMenuItemDetailsURL;
	}

	public String getOrderURL() {
		return protocol + Constants.serverIP + subURL + getOrderURL;
	}

	public String getCuisinesURL() {
		return protocol + Constants.serverIP + subURL + getCuisinesURL;
	}
	
	public String getCuisinesByCityKeyURL() {
		return protocol + Constants.serverIP + subURL +getCuisinesByCityKeyURL ;
	}
	public String getUserDeliveryAddress() {
		return protocol + Constants.serverIP + subURL +getUserDeliveryAddress ;
	}
	
	public String getOrderHistory() {
		return protocol + Constants.serverIP + subURL + getOrderHistory;
	}
	
	public String getOrderCityHistory() {
		return protocol + Constants.serverIP + subURL + getOrderCityHistory;
	}
	
	public String getOrderHistoryDetails() {
		return protocol + Constants.serverIP + subURL + getOrderHistoryDetails;
	}
	
	public String getPastOrderDetailCall()
	{
		// getpastOrderDetailInfo holds the same suffix as getOrderHistoryDetails, so this returns
		// the same string as getOrderHistoryDetails().
		return protocol + Constants.serverIP + subURL + getpastOrderDetailInfo;
	}
	
	public String authenticateUser() {
		return protocol + Constants.serverIP + subURL + authenticateUser;
	}

	public String changePassword() {
		return protocol + Constants.serverIP + subURL + changePassword;
	}
	
	public String updateUserDetails() {
		return protocol + Constants.serverIP + subURL + updateUserDetails;
	}
	
	public String updateUserAddress() {
		return protocol + Constants.serverIP + subURL + updateUserAddress;
	}
	
	public String addUserAddress() {
		return protocol + Constants.serverIP + subURL + addUserAddress;
	}

	public String getRestaurantImageURL() {
		return protocol + Constants.serverIP + subURL + getRestaurantImageURL;
	}
	
	public String getMenuItemImageURL() {
		return protocol + Constants.serverIP + subURL + getMenuItemImageURL;
	}
	  
	public String getRestaurantDetails() {
		return protocol + Constants.serverIP + subURL + getRestaurantDetails;
	}
	
	public String createUser() {
		// This suffix is "/register", while postUserInformationURL uses "register" with no leading
		// slash, so the two addresses differ only by that slash.
		return protocol + Constants.serverIP + subURL + createUser;
	}
	
	public String checkRestaurantDeliversURL() {
		return protocol + Constants.serverIP + subURL + checkRestaurantDeliversURL;
	}
	
	public String orderStatusURL() {
		return protocol + Constants.serverIP + subURL + orderStatusURL;
	}
	
	public String confirmOrderURL() {
		return protocol + Constants.serverIP + subURL + getConfirmOrderURL;
	}
	
	
	public String postUserInformationURL() {
		return protocol + Constants.serverIP + subURL + postUserInfo;
	}
	
	public String postAddressURL() {
		// postAddress and addUserAddress hold the same "/addaddress" suffix, so this returns the
		// same string as addUserAddress().
		return protocol + Constants.serverIP + subURL + postAddress;
	}
	
	public String payuURL() {
		return protocol + Constants.serverIP + subURL + payuURL;
	}
	
	public String getBrandsInformation() {
		return protocol + Constants.serverIP + subURL + getBrandInformation;
	}
	
	public String getBrandsImage() {
		return protocol + Constants.serverIP + subURL + getBrandImage;
	}
	
	public String getCategoryImage() {
		return protocol + Constants.serverIP + subURL + getCategoryImage;
	}

	/**
	 * Returns the getAllBrandsForCategory suffix; it has no leading slash, so it directly follows
	 * "Service1/".
	 */
	public String getBrandAuthentication() {
		return protocol + Constants.serverIP + subURL + getAllBrandsForCategory;
	}
	
	public String getAllBrands()
	{
		return protocol + Constants.serverIP + subURL + getAllBrands;
	}
	
	public String getDeliveryInformation()
	{
		return protocol + Constants.serverIP + subURL + getDeliveryInfo;
	}
}

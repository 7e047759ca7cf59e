/*
 * Extends a restaurant list entry with detail data: payment and delivery options, charges,
 * estimates, opening hours, tags, cuisines, courses and coupon settings. It is built from an
 * existing RestaurantItem, and its detail fields are then assigned directly.
 */
package com.selreria.tb_online.restaurantdetails;

import com.selreria.tb_online.model.City;
import com.selreria.tb_online.model.DeliveryCharge;
import com.selreria.tb_online.model.OpenHours;
import com.selreria.tb_online.model.Zone;
import com.selreria.tb_online.restaurants.CategoryItem;
import com.selreria.tb_online.restaurants.RestaurantItem;

import java.util.ArrayList;

public class DetailedRestaurantItem extends RestaurantItem
{
	public String autoApplyCouponCode;
	public ArrayList<DeliveryCharge> deliveryCharge; 
	public ArrayList<String> cuisinesOffered;
	public ArrayList<RestaurantTag> restaurantTags;
	public boolean isCashOnDeliveryAccepted;
	public boolean isOnlinePaymentAccepted;
	public boolean isHomeDeliveryAccepted;
	public boolean isAutoApplyCoupon;
	public ArrayList<OpenHours> openHours;
	public float taxPercent;
	public City city;
	public Zone zone;
	public float deliveryCharges;
	public String deliveryEstimate;
	public String takeawayEstimate;
	public boolean isGiftingEnabled;
	public String restaurantDescription;
	public int selectedPosition;
	public boolean selecteFlag = false;
	public ArrayList<String> arrCourses;

	/**
	 * Static, so one category list is shared by every instance rather than held per restaurant.
	 */
	static public ArrayList<CategoryItem> catagoryName;
	public static ArrayList<String> categoryNam;
	/**
	 * Copies fourteen summary fields from selectedRestaurant. Fields declared in this class are
	 * not set here and stay null, false or 0 until assigned; selecteFlag is false by its
	 * initialiser.
	 */
	public DetailedRestaurantItem(RestaurantItem selectedRestaurant) 
	{
		this.key = selectedRestaurant.key;
		this.name = selectedRestaurant.name;
		this.address = selectedRestaurant.address;
		this.latitude = selectedRestaurant.latitude;
		this.longitude = selectedRestaurant.longitude;
		this.avgRating = selectedRestaurant.avgRating;
		this.expensiveness = selectedRestaurant.expensiveness;
		this.avgTimeToReach = selectedRestaurant.avgTimeToReach;
		this.minOrderDeliveryAmount = selectedRestaurant.minOrderDeliveryAmount;
		this.distance = selectedRestaurant.distance;
		this.orderReceiptMode = selectedRestaurant.orderReceiptMode;
		this.phoneNumber = selectedRestaurant.phoneNumber;
		this.isOpen = selectedRestaurant.isOpen;
		this.currencySymbol = selectedRestaurant.currencySymbol;
		
	}
	public String getItems() 
	{
		// Returns only the restaurant name copied in the constructor.
		return name;
	}
}

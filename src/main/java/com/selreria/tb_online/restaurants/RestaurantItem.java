/*
 * Adds listing details to the location, key, name and address inherited from RestaurantMapItem,
 * such as opening state, distance, cuisine, price level, rating and a loaded image.
 */
package com.selreria.tb_online.restaurants;

import android.graphics.Bitmap;

public class RestaurantItem extends RestaurantMapItem {



	public String currencySymbol;
	/**
	 * A boxed Boolean, like isBrand, so it reads as null until assigned, unlike a primitive flag.
	 */
	public Boolean isOpen;
	public int distance;
	public int avgTimeToReach;
	public int zoneKey;
	public String startsAt;
	public String phoneNumber;
	public float minOrderDeliveryAmount;
	public int orderReceiptMode;
	public String cuisineList;
	public Boolean isBrand;
	public Bitmap restImage;

		public String cuisine;
		public int expensiveness;
		public int avgRating;
	public int totalRestaurantCount;

	/**
	 * Returns the address field inherited from RestaurantMapItem.
	 */
	public String getAddress() {
		return address;
	}

}

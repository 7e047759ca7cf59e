package com.selreria.tb_online.restaurants;

public class RestaurantMapItem {// basic details of a restaurant
	/**
	 * Coordinates stay 0.0 until assigned.
	 */
	public double latitude;
	public double longitude;

	public int key; // restaurant unique id
	public String name;
	public String address;

}

/*
 * Holds one past order as plain public fields: when and how it was placed and delivered, its
 * status, total and currency, the delivery address lines, its ordered items, and links to its
 * restaurant and order.
 */
package com.selreria.tb_online.model;

import com.selreria.tb_online.restaurants.RestaurantItem;

import java.util.ArrayList;
import java.util.Date;

public class PastOrder 
{
	public Date unixDate;
	public String restaurantCurrency;
	public Boolean isRestaurantOpen;	
	public RestaurantItem restaurantItem;
	public String address3;
	public String address4;
	public int cityKey;
	public String orderDate;
	public ArrayList<OrderedItem> orderList;
	public String deliveryDate;
	public String deliveryTime;
	public String currencySymbol ;
	public int orderStatus;
	public int deliveryMode,orderKey,zoneKey;
	public String restaurantName;
	 public float grandTotal;
	 public boolean isReorderAvailable;
	 public Order order;
	 
	 
	 public String address1;
	 public String address2;
	 public String orderName;
}

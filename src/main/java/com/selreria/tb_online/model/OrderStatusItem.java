/*
 * Order status summary whose fields are package-private, readable only inside this package.
 */
package com.selreria.tb_online.model;

public class OrderStatusItem {

	
		String orderNumber;
		String restaurantName;
		float totalOrderValue;
		String estimatedTime;
		int orderType;
		int statusCode;
		int restaurantKey;
}

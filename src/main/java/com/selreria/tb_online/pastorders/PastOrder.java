/*
 * Package-private summary fields for one past order, including its ID and total.
 */
package com.selreria.tb_online.pastorders;

import java.util.Date;

public class PastOrder 
{

	int orderKey, deliveryMode, orderStatus;
	String orderID, restaurantName, orderDate, currencySymbol;
	float grandTotal;
	Date unixDate;
	
}

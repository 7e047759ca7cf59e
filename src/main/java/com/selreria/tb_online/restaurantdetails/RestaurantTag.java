/*
 * Holds one restaurant tag: its key, name and image name.
 */
package com.selreria.tb_online.restaurantdetails;

public class RestaurantTag
{
	public int tagkey;
	public String tagName;
	public String tagImageName;
}

/*
 * Bundles three result lists: restaurant items, cuisine name strings and Area entries.
 */
package com.selreria.tb_online.model;

import com.selreria.tb_online.restaurants.RestaurantItem;

import java.util.ArrayList;

public class CombinedSearch {

	public ArrayList<RestaurantItem> rest_Item_List;
	public ArrayList<String> cuisineList;
	public ArrayList<Area> areaList;
	
}

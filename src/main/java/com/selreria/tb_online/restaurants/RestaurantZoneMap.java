/*
 * Package-private pairing of a restaurant key, a zone key and a delivery flag.
 */
package com.selreria.tb_online.restaurants;

public class RestaurantZoneMap {

	int restaurantKey;
	int zoneKey;
	Boolean doesDeliver;

}

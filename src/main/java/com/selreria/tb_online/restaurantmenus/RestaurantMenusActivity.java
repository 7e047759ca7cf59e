/*
 * Declares RestaurantMenusActivity as an empty class that extends only Object.
 */
package com.selreria.tb_online.restaurantmenus;

public class RestaurantMenusActivity {

}

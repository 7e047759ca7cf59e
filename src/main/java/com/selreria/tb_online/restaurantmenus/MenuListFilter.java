/*
 * Declares MenuListFilter as an empty public class with no fields or methods.
 */
package com.selreria.tb_online.restaurantmenus;

public class MenuListFilter {

}

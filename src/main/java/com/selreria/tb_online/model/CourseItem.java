/*
 * Menu course built on DetailedMenuItem with its own name, item list and availability flag;
 * isSection always returns false and isWether always true.
 */
package com.selreria.tb_online.model;

import com.selreria.tb_online.restaurantmenus.Item;

import java.util.ArrayList;

public class CourseItem extends DetailedMenuItem implements Item {
	
	public String courseName;
	public ArrayList <DetailedMenuItem> menuItemList;
	public boolean courseisavailable;

	@Override
	public boolean isSection() {
		return false;
	}

	@Override
	public boolean isWether() {
		return true;
	}
	
}

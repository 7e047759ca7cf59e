/*
 * Holds a course title for a menu list row; it answers true to isSection and false to isWether.
 */
package com.selreria.tb_online.restaurantmenus;

/**
 * Course header of a menu list; SubSection rows follow it.
 */
public class SectionItem implements Item{

	public final String title;

	public SectionItem(String title)
	{
		this.title=title;
	}

	/**
	 * Always a section header, never a row.
	 */
	@Override
	public boolean isSection() {
		return true;
	}
	@Override
	public boolean isWether() {
		return false;
	}

}

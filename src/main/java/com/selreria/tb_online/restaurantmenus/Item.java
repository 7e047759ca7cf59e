/*
 * Contract for menu list entries, answering isSection and isWether for each entry.
 */
package com.selreria.tb_online.restaurantmenus;

public interface Item{
	public boolean isSection();
	public boolean isWether();
}

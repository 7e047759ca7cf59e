/*
 * Immutable Item entry whose title, text price, availability and key are fixed at construction; it
 * answers isSection with false and isWether with true.
 */
package com.selreria.tb_online.restaurantmenus;

public class SubSection implements Item{
	
	public final String title;
	
	public final String price;
	
	public final boolean isAvailable;
	
	public final int key;

	/**
	 * The price arrives as text, and menuKey becomes key.
	 */
	public SubSection(String title,String price,int menuKey,boolean available)
	{
		this.title=title;
		
		this.price=price;
		
		isAvailable=available;
		
		key=menuKey;
		
		
	}
	
	@Override
	public boolean isSection() {
		return false;
	}
	@Override
	public boolean isWether() {
		return true;
	}

}

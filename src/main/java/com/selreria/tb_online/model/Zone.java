/*
 * A keyed zone within a city; zones sort alphabetically by address.
 */
package com.selreria.tb_online.model;

public class Zone implements Comparable<Zone>
{
	public int key;
	public int cityKey;
	public String address;
	public static String zonicn;
	
	@Override
	public int compareTo(Zone another) 
	{
		return this.address.compareTo(another.address);
	}
	/**
	 * Writes keyIcon into the static zonicn shared by every Zone, then returns it.
	 */
	public String get(String keyIcon) {
		zonicn=keyIcon;
		return zonicn;
	}
}

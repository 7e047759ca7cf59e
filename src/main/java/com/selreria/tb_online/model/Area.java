/*
 * Area with key, name and city key, sorted by name; get records its argument in one static field
 * shared by all areas.
 */
package com.selreria.tb_online.model;

public class Area implements Comparable<Area>
{
	public Integer key;
	public String name;
	public int cityKey;
	
	
	static String areaicn;
	
	
	@Override
	public int compareTo(Area another) {
		return name.compareTo(another.name);
	}
	
	
	public String get(String keyIcon){
		areaicn=keyIcon;
		return keyIcon;
	}
		
}

/*
 * City with a key and a name that defaults to empty, ordered by name and serializable; get
 * overwrites a static icon string shared by all cities.
 */
package com.selreria.tb_online.model;

import java.io.Serializable;

public class City implements Comparable<City>, Serializable
{
	public int key;
	public String name = "";
	
	
	static String keyicn="checkbox_unselected";
	
	
	@Override
	public int compareTo(City another) {
		return name.compareTo(another.name);
	}
	
	
	public String get(String keyIcon){
		keyicn=keyIcon;
		return keyIcon;
	}
	
}

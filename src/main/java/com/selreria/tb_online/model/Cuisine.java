/*
 * Holds one cuisine name as a plain string.
 */
package com.selreria.tb_online.model;

public class Cuisine {
	

	public String cuisineName;

}

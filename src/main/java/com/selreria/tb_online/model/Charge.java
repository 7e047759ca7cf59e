/*
 * A named charge paired with a float value.
 */
package com.selreria.tb_online.model;

public class Charge {

	public String name;
	public float value; 
}

/*
 * A named tax with a key, an amount and a total amount.
 */
package com.selreria.tb_online.model;

public class FoodTax {

	public String name;
	public float amount;
	public int key;
	public float totalamount;
}

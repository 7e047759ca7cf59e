/*
 * Brand key and name, with an isBrand flag that starts false.
 */
package com.selreria.tb_online.model;

public class Brand {

	public int brandKey;
	public String brandName;
	public boolean isBrand=false;

}

/*
 * Holds a single category name as a plain string.
 */
package com.selreria.tb_online.model;

public class Category {


	public String categoryName;

}

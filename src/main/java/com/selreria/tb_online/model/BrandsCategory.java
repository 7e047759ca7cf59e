/*
 * Groups a list of Brand objects with a list of Category objects.
 */
package com.selreria.tb_online.model;

import java.util.ArrayList;

public class BrandsCategory {

	public ArrayList<Brand> brandList;
	public ArrayList<Category> catogoryList;
	
}

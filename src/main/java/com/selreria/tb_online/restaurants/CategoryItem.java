/*
 * Mutable category holder with name, description and selection state, filled field by field after
 * the empty constructor.
 */
package com.selreria.tb_online.restaurants;

public class CategoryItem {
    public String name;
    public String description;
    public boolean selectedFlag = false;
    public int selectedPosition;
    public int prevSelectedPosition;


    public CategoryItem() {

    }
}

/*
 * A header entry of the filter list that carries a title, so a list can tell it apart from its
 * item rows.
 */
package com.selreria.tb_online.restaurants;

import com.selreria.tb_online.utils.FIlter_Items;

/**
 * Header row of the filter list; FilterSubSectionedItems are the rows under it.
 */
public class FilterSectionItem implements FIlter_Items {
    /**
     * Public and not final, so callers may change the title after creation; getTitle reads the
     * same field.
     */
    public String title;

    public FilterSectionItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Always a section header, never an item row.
     */
    @Override
    public boolean isSection() {
        return true;
    }

    @Override
    public boolean isItem() {
        return false;
    }
}

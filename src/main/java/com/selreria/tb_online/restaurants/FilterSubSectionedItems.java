/*
 * Filter list entry implementing FIlter_Items with a title, a flag and an area key; it answers
 * isItem with true and isSection with false.
 */
package com.selreria.tb_online.restaurants;

import com.selreria.tb_online.utils.FIlter_Items;

public class FilterSubSectionedItems implements FIlter_Items {
    public String title;
    public boolean flag = false;
    public int areaKey;

    public FilterSubSectionedItems(String title, boolean flag, int areaKey) {
        this.title = title;
        this.flag = flag;
        this.areaKey = areaKey;
    }

    @Override
    public boolean isSection() {
        return false;
    }

    @Override
    public boolean isItem() {
        return true;
    }
}

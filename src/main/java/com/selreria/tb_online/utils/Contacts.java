/*
 * Immutable pair of a name and a contact number, usable as an Item entry; it returns false from
 * both isSection and isWether.
 */
package com.selreria.tb_online.utils;

import com.selreria.tb_online.restaurantmenus.Item;

public class Contacts implements Item {

    public final String name;
    public final String contactNo;

    public Contacts(String name, String contactNo) {
        this.name = name;
        this.contactNo = contactNo;
    }

    @Override
    public boolean isSection() {
        return false;
    }

    @Override
    public boolean isWether() {
        return false;
    }
}

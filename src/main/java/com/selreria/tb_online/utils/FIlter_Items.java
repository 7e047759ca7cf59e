/*
 * Lets list entries say whether each is a section or an item.
 */
package com.selreria.tb_online.utils;

public interface FIlter_Items {

    boolean isSection();

    boolean isItem();

}

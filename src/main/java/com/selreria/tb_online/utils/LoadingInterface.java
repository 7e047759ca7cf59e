/*
 * Single-method callback whose load takes no arguments and returns nothing.
 */
package com.selreria.tb_online.utils;

public interface LoadingInterface {

    void load();

}

/*
 * Single-method callback whose load receives one boolean, useDistance.
 */
package com.selreria.tb_online.utils;

public interface LoadingInterfaceForLazy {

    void load(boolean useDistance);

}

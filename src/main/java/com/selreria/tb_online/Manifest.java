/*
 * Holds the app-specific map-receive permission name as a string constant.
 */
package com.selreria.tb_online;

public final class Manifest {

  public static final class permission {
    public static final String MAPS_RECEIVE = "com.selreria.tb_online.permission.MAPS_RECEIVE";
  }
}

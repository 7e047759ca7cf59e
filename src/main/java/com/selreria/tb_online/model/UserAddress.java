/*
 * Holds one delivery address: four text lines, city, area and zone, default and status flags with
 * string forms, a key, and list-selection state.
 */
package com.selreria.tb_online.model;

public class UserAddress
{
	public String address1;
	public String address2;
	public String address3;
	public String address4;
	public City city;
	public Area area;
	public Zone zone;
	public boolean isDefaultAddress;
	public String isDefaultAddressString;
	public boolean status;
	public String isSucess;
	public int deliveryAddressKey;
	
	public int selectedAddressPos;
	public boolean selecteduserflag;
	
}

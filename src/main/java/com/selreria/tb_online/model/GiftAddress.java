/*
 * Gift delivery address: four address lines, city, area and zone, recipient name and phone, plus
 * status and default flags that start false.
 */
package com.selreria.tb_online.model;

public class GiftAddress {

	public int gift_deliveryAddressKey;
	public String gift_address1;
	public String gift_address2;
	public String gift_address3;
	public String gift_address4;
	public City city;
	public Area area;
	public boolean status=false;
	public boolean isDefaultAddress=false;
	public String isDefaultAddressString;
	public String gift_Phone;
	public String gift_Name;
	public String isSucess;
	public Zone zone;
	
}

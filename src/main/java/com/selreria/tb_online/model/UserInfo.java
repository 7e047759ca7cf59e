/*
 * Holds a user's identity, contact details, cash balance starting at 0, default address and saved
 * addresses.
 */
package com.selreria.tb_online.model;

import java.util.ArrayList;

public class UserInfo
{
	public int userKey;
	public String emailAddress;
	public String userName;
	public String phoneNumber;
	public int selreriaCash=0;
	public Boolean isLoggedIn;
	public UserAddress defaultAddress;
	public ArrayList<UserAddress> savedAddresses;
}

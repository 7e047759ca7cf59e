/*
 * Keeps the city, zone and user in static, app-wide fields; each construction resets city and zone
 * to new empty objects.
 */
package com.selreria.tb_online.model;

public class SessionManager 
{
	public static City selectedCity;
	public static Zone selectedZone;
	public static UserInfo currentUser;
	
	SessionManager()
	{
		selectedCity = new City();
		selectedZone = new Zone();
	}
	
	

}

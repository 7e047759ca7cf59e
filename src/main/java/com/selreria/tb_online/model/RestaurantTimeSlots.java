/*
 * Holds one time slot as start and end time strings.
 */
package com.selreria.tb_online.model;

public class RestaurantTimeSlots 
{
	public String startTime;
	public String endTime;
}

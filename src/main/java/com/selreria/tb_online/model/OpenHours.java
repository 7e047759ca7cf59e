/*
 * Opening window as start and end time strings.
 */
package com.selreria.tb_online.model;

public class OpenHours {
	
	public String startTime;
	public String endTime;

}

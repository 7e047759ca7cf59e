/*
 * Start and end time strings of an availability window, kept unparsed.
 */
package com.selreria.tb_online.model;

public class AvailableTime {
	public String startTime;
	public String endTime;
}

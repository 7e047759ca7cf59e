/*
 * Groups recently used zones and areas into two lists.
 */
package com.selreria.tb_online.model;

import java.util.ArrayList;

public class RecentAddress 
{
	public ArrayList<Zone> recentZone;
	public ArrayList<Area> recentArea;
}

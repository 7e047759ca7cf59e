/*
 * Holds two strings, a first value and a second value.
 */
package com.selreria.tb_online.model;

public class InfoFragmentTable
{
	public String firstValue;
	public String secondValue;
	
}

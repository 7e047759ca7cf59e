/*
 * Holds an image name string and nothing else.
 */
package com.selreria.tb_online.model;

public class Image {

	public String ImageName;
	
}

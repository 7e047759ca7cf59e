/*
 * Holds an order status string and a message string.
 */
package com.selreria.tb_online.model;

public class OrderResponse {
	public String status;
	public String message;
}

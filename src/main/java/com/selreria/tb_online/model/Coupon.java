/*
 * Coupon code and status with discount labels, amounts after discount and a validation message,
 * all kept as strings.
 */
package com.selreria.tb_online.model;

public class Coupon {

	public String couponCode;
	public String couponStatus;
	public String discountLabel;
	public String discountTitle;
	public String schemeDescription;
	public String totalAmountAfterDiscount;
	public String benificialAmount;
	public String validationMessage;
	
	
}

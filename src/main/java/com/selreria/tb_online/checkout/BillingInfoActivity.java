/*
 * Declares an empty public class; it holds no state and runs nothing.
 */
package com.selreria.tb_online.checkout;

public class BillingInfoActivity {
	
}

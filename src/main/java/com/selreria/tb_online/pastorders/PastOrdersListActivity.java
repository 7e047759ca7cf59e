/*
 * An empty class with no fields or methods.
 */
package com.selreria.tb_online.pastorders;

public class PastOrdersListActivity {

}

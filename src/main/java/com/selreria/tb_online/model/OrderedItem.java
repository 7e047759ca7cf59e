/*
 * One line of an order: a DetailedMenuItem with a quantity that defaults to 1, price parts and tax
 * fields, built through createOrderedItem.
 */
package com.selreria.tb_online.model;

public class OrderedItem
{
  public int key;
  public DetailedMenuItem item;
  public int quantity = 1;
  public float price;
  public float subTotal;
  public float foodTax;
  public float pricePastOrder;
  public float optionalprice;
  public float mandatoryprice;
  public String itemTime;
  public boolean updatedFlagPastOrder =false;
  /**
   * Sets only item, price, quantity and the optional and mandatory prices; subTotal, foodTax and
   * the rest stay at their defaults.
   */
  public static OrderedItem createOrderedItem(DetailedMenuItem newMenuItem, int newQuantity, float newPrice,float optionalPRC,float mandatoryPRC)
  {
    OrderedItem orderedItem = new OrderedItem();
    orderedItem.item = newMenuItem;
    orderedItem.price = newPrice;
    orderedItem.quantity = newQuantity;
    orderedItem.optionalprice=optionalPRC;
    orderedItem.mandatoryprice=mandatoryPRC;
    return orderedItem;
  }
  public float foodTaxName;
  public String foodTaxActName;
  
}

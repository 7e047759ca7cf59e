/*
 * Tracks an order's keys, delivery details, amounts and addresses; the item list, order type, city
 * and charge map are static, so every Order shares them. Item lookups use contains and indexOf,
 * which rely on equals; OrderedItem as shown does not override it, so matching is by identity.
 * Each item change ends with update().
 */
package com.selreria.tb_online.model;

import android.util.Log;

import com.selreria.tb_online.session.SessionData;

import java.util.ArrayList;
import java.util.HashMap;

public class Order
{
  public int orderKey;
  public int restaurantKey;
  public String orderNumber;
  /**
   * Static, so one order type applies to all orders; checkForDeliveryCharge passes it to each slab
   * check.
   */
  public static int orderType=0;
  public String deliveryDate;
  public String deliveryTime;
  public String deliveryInstructions;
  public float quantity;
  public String description;
  public float netAmount;
  public float grandTotal;
  public float subTotal;
  public float taxAmount;
  public float taxRate;
  public float foodTax;
  public int paymentMode;
  public float deliveryChargeItem=0.0f;
  public float deliveryCharge=0.0f;
  public float grandTotalOL;
  /**
   * Static list shared by all Order instances; the item methods below need it set before use.
   */
  public static ArrayList<OrderedItem> orderedItems;
  public float grossAmount;
  public static City city;
  public static HashMap<String, Float> chargesDict;
  public ArrayList<DeliveryCharge> appliedCharges;
  public UserInfo customerInfo;
  public UserAddress selectedDeliveryAddress;
  public GiftAddress selectedGiftingAddress;
  
  
  
  /**
   * Appends the item unless it is already in the list, then calls update().
   */
  public void addItem(OrderedItem item)
  {
    if (orderedItems.contains(item))
    {
      OrderedItem e = orderedItems.get(orderedItems.indexOf(item));
      e.quantity = e.quantity;
      Log.d("Test ArraySize", "" + orderedItems.size());
      
    }
    else
    {
      item.quantity +=0;
      orderedItems.add(item);
      Log.d("Test ArraySize", "" + orderedItems.size());
      
    }
    update();
  }
  
  /**
   * Replaces a matching entry by removing it and appending the given one, so it moves to the end;
   * an item not in the list is not added.
   */
  public void updateItemInOrder(OrderedItem item)
  {
    if (orderedItems.contains(item))
    {
      orderedItems.remove(orderedItems.indexOf(item));
      orderedItems.add(item);
    }
    update();
  }
  
  /**
   * When the item is found, its quantity and price are added onto the stored entry; otherwise it
   * is appended.
   */
  public void insertItemIntoOrder(OrderedItem item)
  {
    if (orderedItems.contains(item))
    {
      OrderedItem e = orderedItems.get(orderedItems.indexOf(item));
      e.quantity += item.quantity;
      e.price += item.price;
      Log.d("Test ArraySize", "" + orderedItems.size());
     
    }
    else
    {
      orderedItems.add(item);
      Log.d("Test ArraySize", "" + orderedItems.size());
      
    }
    update();
  }
  
  /**
   * The item must be in the list: indexOf returns -1 otherwise and get throws
   * IndexOutOfBoundsException.
   */
  public void removeItem(OrderedItem item)
  {
    OrderedItem e = orderedItems.get(orderedItems.indexOf(item));
    e.quantity -= 1;
    if (e.quantity == 0) {
      orderedItems.remove(e);
    } else {
      orderedItems.remove(e);
    }
    Log.d("Item", "" + orderedItems.size());
    update();
  }
  
  /**
   * Same lookup as removeItem, so an absent item throws instead of returning 0.
   */
  public int getOrderQuantity(OrderedItem item)
  {
    OrderedItem e = orderedItems.get(orderedItems.indexOf(item));
    return e.quantity;
  }
  
  /**
   * Linear scan returning the first entry whose menu item key matches, or null; each entry's item
   * must be non-null.
   */
  public OrderedItem getItemWithKey(int key)
  {
    for (OrderedItem orderedItem : orderedItems) {
      if (orderedItem.item.key == key) {
        return orderedItem;
      }
    }
    return null;
  }
  
  /**
   * The index must lie from 0 to size minus 1, or remove throws.
   */
  public void removeItemAtIndex(int index)
  {
    orderedItems.remove(index);
    
    update();
  }
  
  /**
   * Rebuilds chargesDict and appliedCharges from scratch on each call. A charge counts when its
   * type equals chargeType or is 0. Zero results stay in the map but are not listed as applied. Names
   * key the map, so a duplicate name keeps the last value.
   */
  public void checkForDeliveryCharge(final float subtotal,int chargeType)
  {
	  DeliveryCharge deliCharge=new DeliveryCharge();
	  float returnCharge=0.0f;
	  chargesDict = new HashMap<String, Float>();
	  appliedCharges = new ArrayList<DeliveryCharge>();
	  Log.d("SubTotalCheckForDelivery", ""+subtotal);
	  Log.d("CType>>>>>>>>>>>>>>>>", ""+chargeType);
	  
	  // With no charge list on the selected restaurant, both collections stay empty.
	  if (SessionData.selectedRestaurant.deliveryCharge != null)
	  {
		  for (int i=0;i<SessionData.selectedRestaurant.deliveryCharge.size();i++)
		  {
			  deliCharge=new DeliveryCharge();
			  if(SessionData.selectedRestaurant.deliveryCharge.get(i).chargeType==chargeType||SessionData.selectedRestaurant.deliveryCharge.get(i).chargeType==0)
			  {
			  Log.d("ChargeType", ""+SessionData.selectedRestaurant.deliveryCharge.get(i).chargeType);
			  Log.d("ChargeTypeActual", ""+chargeType);
			  deliCharge = SessionData.selectedRestaurant.deliveryCharge.get(i);
			  // The slab check uses the static orderType, not chargeType.
			  returnCharge=deliCharge.chargeAmountForOrderValue(subtotal,orderType);
			  Log.d("ReturnName ANd Charge", ""+SessionData.selectedRestaurant.deliveryCharge.get(i).name+" "+returnCharge);
			  
			  // Stored under the charge name; the empty-string concatenation turns a null name
			  // into the key "null".
			  chargesDict.put(""+SessionData.selectedRestaurant.deliveryCharge.get(i).name, returnCharge);
			  
			  if(returnCharge != 0)
			  {
				  appliedCharges.add(deliCharge);
			  }
		  }
		  }
	  }
  }
  
  /**
   * Plain sum with no rounding, e.g. 100 + 5 + 10 gives 115.
   */
  public float calculateGrandTotal(float subTotal,float foodTax,float deliveryCharge)
  {
	  
	  return subTotal+foodTax+deliveryCharge;
  }
  
  public void update() {}
}

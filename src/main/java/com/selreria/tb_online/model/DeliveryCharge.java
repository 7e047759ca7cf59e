/*
 * Turns one delivery charge slab into display text and an amount. A slab bound of 0 leaves that
 * side open: both 0 means no slab, only slabTo caps the order value, only slabFrom sets a floor,
 * and both set form a closed range. Labels are formatted through Utils.getFormattedPriceString
 * with currencySymbol.
 */
package com.selreria.tb_online.model;

import android.util.Log;

import com.selreria.tb_online.utility.Utils;

public class DeliveryCharge {
	public String name;
	public float amount;
	public String currencySymbol;
	public float slabFrom;
	public float slabTo;
	public boolean isPercent;
	public int chargeType;
	
	
	/**
	 * A charge with no slab shows its own name; e.g. slabFrom 100 and slabTo 0 gives "For order
	 * above " followed by 100 formatted.
	 */
	public String chargeName()
	{
		if (slabFrom == 0 && slabTo == 0)
		{
			return name;
		}
		else if(slabFrom == 0 && slabTo != 0)
		{
			return "For order below " + Utils.getFormattedPriceString(slabTo, currencySymbol);
		}
		else if (slabFrom != 0 && slabTo == 0)
		{
			return "For order above " + Utils.getFormattedPriceString(slabFrom, currencySymbol);
		}
		else
		{
			return "For order between " + Utils.getFormattedPriceString(slabFrom, currencySymbol) + " - " + Utils.getFormattedPriceString(slabTo, currencySymbol);
		} 
	}
	
	/**
	 * An amount of 0 or below reads as "Free" instead of a price.
	 */
	public String chargeValue()
	{
		if(amount > 0)
		{
			return Utils.getFormattedPriceString(amount, currencySymbol);
		}
		else
		{
			return "Free"; 
		} 
 	}
	
	
	
    
	
	/**
	 * Returns 0 when the order misses the slab, and the bounds are inclusive. With isPercent,
	 * amount is a percentage of orderValue, so 5 on an order of 200 gives 10; otherwise amount is
	 * a flat fee.
	 */
	public float chargeAmountForOrderValue(float orderValue,int orderType)
	{
		float chargeAmount = 0;
		Log.d("Inside ChargeAmount","<<<<<<>>>>>>>>>>>>>>>"+ slabFrom + "-" + slabTo);
		if (slabFrom == 0 && slabTo == 0)
		{
			if (isPercent)
			{
				Log.d("Inside Slab 1stIf","Order value"+orderValue+"from"+slabFrom+" to"+slabTo+"amt"+amount );
				Log.d("Return Value","value" +((amount/100)*orderValue) );
				chargeAmount =(amount/100)*orderValue;
			}
			else
			{
				Log.d("Inside Slab 1stElse","Order value"+orderValue+"from"+slabFrom+" to"+slabTo+"amt"+amount );
				chargeAmount = amount;
				
			}
		}
		else if(slabFrom == 0 && slabTo != 0)
		{
			// The slab cases also need orderType 0; slab 0 to 500 with value 300 and type 1
			// returns 0.
			if (orderValue <= slabTo && orderType == 0)
			{
				if (isPercent)
				{
					Log.d("Inside Slab 2ndtIf","Order value"+orderValue+"from"+slabFrom+" to"+slabTo+"amt"+amount );
					chargeAmount = (amount/100)*orderValue;
				}
				else
				{

					Log.d("Inside Slab 2ndElse","Order value"+orderValue+"from"+slabFrom+" to"+slabTo+"amt"+amount );
					chargeAmount = amount;
				} 
			}
		}
		else if (slabFrom != 0 && slabTo == 0)
		{
			if (orderValue >= slabFrom && orderType == 0)
			{
				if (isPercent)
				{
					Log.d("Inside Slab 2ndIF","Order value"+orderValue+slabFrom+" "+slabTo+amount);
					chargeAmount =(amount/100)*orderValue ;
				}
				else
				{
					Log.d("Inside Slab 2ndElse","Order value"+orderValue+slabFrom+" "+slabTo+amount);
					chargeAmount = amount;
				} 
			}
		}
		else
		{
			// Both bounds set: slab 100 to 500 with value 500 and type 0 applies, while 501
			// returns 0.
			if (orderValue >= slabFrom && orderValue <= slabTo && orderType == 0)
			{
				if (isPercent)
				{
					Log.d("Inside Slab 3rdIf","Order value"+orderValue+"from"+slabFrom+" to"+slabTo+"amt"+amount );
					chargeAmount = (amount/100)*orderValue;
				}
				else
				{
					Log.d("Inside Slab 3rd else","Order value"+orderValue+"from"+slabFrom+" to"+slabTo+"amt"+amount );
					chargeAmount = amount;
				} 
			}
		}
		
		return chargeAmount;
	}

}

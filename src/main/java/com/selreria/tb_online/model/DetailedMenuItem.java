/*
 * Extends MenuItem with a long description, image, parameters, tax and option price fields. It can
 * be built by copying another item, refreshed from a plain MenuItem, cloned, or sent through a
 * Parcel. Parcel reads and writes must keep the same field order.
 */
package com.selreria.tb_online.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class DetailedMenuItem extends MenuItem implements Parcelable
{
	/**
	 * Parcelable factory that rebuilds items through the Parcel constructor below.
	 */
	public static final Creator<DetailedMenuItem> CREATOR = new Parcelable.Creator<DetailedMenuItem>() {

		@Override
		public DetailedMenuItem createFromParcel(Parcel in) {
			return new DetailedMenuItem(in);
		}

		@Override
		public DetailedMenuItem[] newArray(int size) {
			return new DetailedMenuItem[size];
		}
	};
	String image;
	public String longDescription;
	public float subMandatoryParameterPrice; 
	public String spclRequestModifier; 
	public String spclRequestReorder; 
	public ArrayList<Parameter> parameters;
	public float subOptionalParameterPrice=0.0f;
	
	public ArrayList<MenuItem> menuItemList;
	
	
	public FoodTax foodTax;
	
	
	public DetailedMenuItem()
	{
		
	}

	/**
	 * Copies references, so the customizations and parameters lists stay shared with the source;
	 * price parts, foodTax, menuItemList and the other fields keep their defaults.
	 */
	public DetailedMenuItem(DetailedMenuItem detailedMenuItem)
	{
		this.restaurantKey = detailedMenuItem.restaurantKey; 
		this.key = detailedMenuItem.key; 
		this.name = detailedMenuItem.name; 
		this.shortDescription = detailedMenuItem.shortDescription; 
		this.price = detailedMenuItem.price; 
		this.isCustomized = detailedMenuItem.isCustomized; 
		this.customizations = detailedMenuItem.customizations;
		this.image = detailedMenuItem.image;  
		this.longDescription = detailedMenuItem.longDescription; 
		this.parameters = detailedMenuItem.parameters;
	}
	
	/**
	 * Overwrites only the base fields listed here; image, longDescription and parameters keep
	 * their current values.
	 */
	public void updateWithMenuItem(MenuItem menuItem)
	{
		this.restaurantKey = menuItem.restaurantKey; 
		this.key = menuItem.key; 
		this.name = menuItem.name; 
		this.shortDescription = menuItem.shortDescription; 
		this.price = menuItem.price; 
		this.isCustomized = menuItem.isCustomized; 
		this.customizations = menuItem.customizations; 
	}
	
	/**
	 * Object.clone makes a shallow copy of the same runtime class, so lists and foodTax are shared
	 * with the original.
	 */
	public DetailedMenuItem clone() throws CloneNotSupportedException 
	{
		return (DetailedMenuItem)super.clone();
	}
	
    @Override
    public int describeContents() {
        return 0;
    }
 
    /**
     * Reads fields in exactly the order writeToParcel writes them; a mismatch shifts every later
     * read. isAvailable is not read here, so it comes back false.
     */
    public DetailedMenuItem(Parcel in) {
    	
    	this.restaurantKey = in.readInt();
    	this.key = in.readInt();
    	this.name = in.readString();
    	this.shortDescription = in.readString();
    	this.price = in.readFloat();
    	this.isCustomized = in.readByte() == (byte)1 ? true : false;
    	
    	this.customizations = new ArrayList<Parameter>();
    	in.readTypedList(this.customizations, Parameter.CREATOR);
    	
    	
    	this.image = in.readString();
    	this.longDescription = in.readString();
    	
    	this.parameters = new ArrayList<Parameter>();
    	in.readTypedList(this.parameters, Parameter.CREATOR);
    }
    
    /**
     * isCustomized is unboxed, so it must be non-null; customizations and parameters are written
     * as typed lists of Parameter.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    	
    	dest.writeInt(this.restaurantKey);
    	dest.writeInt(this.key);
    	dest.writeString(this.name);
    	dest.writeString(this.shortDescription);
    	dest.writeFloat(this.price);
    	dest.writeByte((byte)(this.isCustomized ? 1 : 0));
    	dest.writeTypedList(this.customizations);
    	dest.writeString(this.image);
    	dest.writeString(this.longDescription);
    	dest.writeTypedList(this.parameters);
    }
     
    
    
}

/*
 * Base menu item holding keys, name, price, customization parameters, availability and tax fields.
 * It clones shallowly and crosses a Parcel, where only restaurantKey, key, name, shortDescription,
 * price, isCustomized, customizations and isAvailable travel; every other field comes back at its
 * default.
 */
package com.selreria.tb_online.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MenuItem implements Parcelable, Cloneable
{
	public boolean isOnlinePaymentRequired;
	public static final Creator<MenuItem> CREATOR = new Parcelable.Creator<MenuItem>() {

		@Override
		public MenuItem createFromParcel(Parcel in) {
			return new MenuItem(in);
		}

		@Override
		public MenuItem[] newArray(int size) {
			return new MenuItem[size];
		}
	};
	public int restaurantKey;
	public int key;
	public String name;
	public String shortDescription;
	public float price;
	/**
	 * Boxed, so it can be null; writeToParcel unboxes it and needs a value.
	 */
	public Boolean isCustomized;
	public ArrayList<Parameter> customizations;
	public boolean isAvailable;
	public float taxValue;
	public int taxCodeKey;
	public String taxCodeName;
	public String CourseName;
	public AvailableTime availableTime;
	public String availableDate;
	
	public boolean flagUpdate;
	
	
	/**
	 * String constants naming the customization flag kinds.
	 */
	public static final String CUSTOMIZE_FLAG_NO = "no";
	public static final String CUSTOMIZE_FLAG_MANDATORY = "mandatory";
	public static final String CUSTOMIZE_FLAG_OPTIONAL = "optional";
	public static final String CUSTOMIZE_FLAG_COMMENT = "comment";
	
	
	
	public MenuItem()
	{
		
	}
	
	/**
	 * Shallow copy: the customizations list is shared with the clone.
	 */
	public MenuItem clone() throws CloneNotSupportedException 
	{
		return (MenuItem)super.clone();
	}
	
    @Override
    public int describeContents() {
        return 0;
    }
 
    /**
     * Field order must match writeToParcel; a byte of 1 means true and any other byte false.
     */
    public MenuItem(Parcel in) {
    	
    	this.restaurantKey = in.readInt();
    	this.key = in.readInt();
    	this.name = in.readString();
    	this.shortDescription = in.readString();
    	this.price = in.readFloat();
    	this.isCustomized = in.readByte() == (byte)1 ? true : false;
    	
    	this.customizations = new ArrayList<Parameter>();
    	in.readTypedList(this.customizations, Parameter.CREATOR);

    	this.isAvailable = in.readByte() == (byte)1 ? true : false;
    	
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    	
    	dest.writeInt(this.restaurantKey);
    	dest.writeInt(this.key);
    	dest.writeString(this.name);
    	dest.writeString(this.shortDescription);
    	dest.writeFloat(this.price);
    	dest.writeByte((byte)(this.isCustomized ? 1 : 0));
    	dest.writeTypedList(this.customizations);
    	dest.writeByte((byte)(this.isAvailable ? 1 : 0));
    	
    }
}

/*
 * One selectable value of a Parameter, with price, default and selected flags, quantity and sort
 * order. It sorts by sortOrder and crosses a Parcel carrying key, value, description, price,
 * isDefault, quantity and sortOrder; selected and the position and selectedPrice fields are not
 * parceled.
 */
package com.selreria.tb_online.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ParameterValue implements Parcelable, Comparable<ParameterValue>, Cloneable
{
	public static final Creator<ParameterValue> CREATOR = new Parcelable.Creator<ParameterValue>()
	{
		public ParameterValue createFromParcel(Parcel in)
		{
			return new ParameterValue(in);
		}
		
		public ParameterValue[] newArray(int size)
		{
			return new ParameterValue[size];
		}
	};
	public int key;
	public String value;
	public String description;
	public float price;
	public Boolean isDefault;
	/**
	 * Starts false, so isSelected has a value to unbox on a new object.
	 */
	public Boolean selected = false;
	public int quantity;
	public int sortOrder;
	public int correctPosition;
	public int flagPosition;
	public float selectedPrice;
	
	  public ParameterValue() {}
	  
	  public ParameterValue clone()
	    throws CloneNotSupportedException
	  {
	    return (ParameterValue)super.clone();
	  }
	  
	  public boolean isSelected()
	  {
	    return this.selected.booleanValue();
	  }
	  
	  public void setSelected(boolean selected)
	  {
	    this.selected = selected;
	  }
	  
	  public int describeContents()
	  {
	    return 0;
	  }
	  
	  /**
	   * After reading, selected stays false and correctPosition, flagPosition and selectedPrice
	   * stay 0.
	   */
	  public ParameterValue(Parcel in)
	  {
	    this.key = in.readInt();
	    this.value = in.readString();
	    this.description = in.readString();
	    this.price = in.readFloat();
	    this.isDefault = Boolean.valueOf(in.readByte() == 1);
	    this.quantity = in.readInt();
	    this.sortOrder = in.readInt();
	  }
	  
	  /**
	   * isDefault has no initial value and is unboxed here, so it must be set before writing.
	   */
	  public void writeToParcel(Parcel dest, int flags)
	  {
	    dest.writeInt(this.key);
	    dest.writeString(this.value);
	    dest.writeString(this.description);
	    dest.writeFloat(this.price);
	    dest.writeByte((byte)(this.isDefault.booleanValue() ? 1 : 0));
	    dest.writeInt(this.quantity);
	    dest.writeInt(this.sortOrder);
	  }
	  
	  /**
	   * Ascending by sortOrder, the same rule Parameter uses.
	   */
	  public int compareTo(ParameterValue another)
	  {
	    return this.sortOrder - another.sortOrder;
	  }
	  
	  public String getName()
	  {
	    return this.value;
	  }
}

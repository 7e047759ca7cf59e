/*
 * A customization parameter with its selectable values, flag, input type, chosen value and cost
 * fields. It sorts by sortOrder, clones shallowly and crosses a Parcel, where only key, name,
 * label, flag, values, inputType, selectedValue, selectedItemCost, sortOrder, isHidden and
 * noOfMandatoryOptions are kept. The PARAMETER_TYPE constants are plain strings.
 */
package com.selreria.tb_online.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Parameter implements Parcelable, Comparable<Parameter>, Cloneable
{
	public static final Creator<Parameter> CREATOR = new Parcelable.Creator<Parameter>() {

		public Parameter createFromParcel(Parcel in) {
			return new Parameter(in);
		}

		public Parameter[] newArray(int size) {
			return new Parameter[size];
		}
	};
	public int key;
	public String name;
	public String label;
	public String flag;
	public ArrayList<ParameterValue> values;
	public int inputType;
	public int max_allowed_values;
	public String selectedValue;
	public float selectedItemCost;
	public float selectedOptionalItemCost;
	public float selectedMandatoryItemCost;
	public int sortOrder;
	public ParameterValue selectedParameterValue;
	public Boolean isHidden;
	public int noOfMandatoryOptions;
	public String sortOrders;
	public int correctPosition;
	public String modifierReOrderValue;
	public boolean flagEdit;
	public boolean flagChange;
	
	public int type;
	public static final String PARAMETER_TYPE_SEGMENTED = "segmented";
	public static final String PARAMETER_TYPE_TEXT = "text";
	public static final String PARAMETER_TYPE_SINGLE = "single";
	public static final String PARAMETER_TYPE_MULTI = "multiple";
	
	
	public Parameter()
	{
		
	}
	
	/**
	 * Shallow: the values list and selectedParameterValue are shared with the original.
	 */
	@Override
	public Parameter clone() throws CloneNotSupportedException
	{
		return (Parameter) super.clone();
	}
	
	@Override
	public int describeContents() {
        return 0;
    }
 
	/**
	 * Reads in writeToParcel's order, rebuilding values through ParameterValue.CREATOR. Fields not
	 * read, such as selectedParameterValue, flagEdit and flagChange, come back at their defaults.
	 */
	public Parameter(Parcel in)
	{
    	this.key = in.readInt();
    	this.name = in.readString();
    	this.label = in.readString();
    	this.flag = in.readString();
    	
    	this.values = new ArrayList<ParameterValue>();
    	in.readTypedList(this.values, ParameterValue.CREATOR);
    	
    	this.inputType = in.readInt();
    	this.selectedValue = in.readString();
    	
    	// matches the writeFloat in writeToParcel
    	this.selectedItemCost = in.readFloat();
    	this.sortOrder = in.readInt();
    	
    	this.isHidden = in.readByte() == 1 ? true : false;
    	this.noOfMandatoryOptions = in.readInt();
    }
    
    /**
     * isHidden is unboxed here, so a null value throws NullPointerException; it must be set before
     * parceling.
     */
    public void writeToParcel(Parcel dest, int flags) {
    	
    	dest.writeInt(this.key);
    	dest.writeString(this.name);
    	dest.writeString(this.label);
    	dest.writeString(this.flag);
    	
    	dest.writeTypedList(this.values);
    	
    	dest.writeInt(this.inputType);
    	dest.writeString(this.selectedValue);
    	dest.writeFloat(this.selectedItemCost);
    	
    	dest.writeInt(this.sortOrder);
    	
    	dest.writeByte((byte) (this.isHidden ? 1 : 0));
    	dest.writeInt(noOfMandatoryOptions);
    	
    }

	/**
	 * Ascending by sortOrder, e.g. 2 against 5 gives -3, placing the 2 first.
	 */
	@Override
	public int compareTo(Parameter another) {
		return this.sortOrder - another.sortOrder;
	}

}

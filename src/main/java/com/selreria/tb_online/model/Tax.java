/*
 * Pairs a numeric id with a name; ordering and equality use only the id.
 */
package com.selreria.tb_online.model;

//
//Tax class
//
public class Tax implements Comparable<Object>
{
	private int id;
 	private String name;
	public Tax(int id, String name)
	{
		this.id = id;
		this.name = name;
	}
	
	public int getID( )
	{
	   return this.id;
	}
	
	public String getName( )
	{
	   return this.name;
	}
	
	public String toString()
	{
       return name + " " + id;
	}
	
	public int compareTo(Object element)
	{
	   // Element must be a Tax or the cast throws; ids 3 against 7 give -1, equal ids give 0.
	   return (this.id == ((Tax)element).getID()) ? 0 : (this.id > ((Tax)element).getID()) ? 1 : -1;
	}
	
	public boolean equals(Object element) 
	{
	    return (( element instanceof Tax) && (this.id == ((Tax)element).getID()));
	}
	
	public int hashCode()
	{
       // The hash comes from the name, so name must not be null here.
       return this.name.hashCode( );
	}
}

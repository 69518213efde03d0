/*
 * Holds a named numeric setting with value, minimum, maximum and step. Equality and hashing use
 * the name alone and ignore every numeric field, so two parameters with the same name but
 * different values are equal and collide in hash-based collections.
 */
package com.teldevel.graph;

import java.io.Serializable;

/**
 * <p>
 * 	Named value with minimum, maximum and step.
 * </p>
 *
 */
public class NamedParameter implements Serializable
{
	private static final long serialVersionUID = 10002L;
	
	
	private String name;
	private double value;
	private double maximum;
	private double minimum;
	private double step;
	
	/**
	 * No range check is made, so value may lie outside min..max; step is stored as 0.
	 */
	public NamedParameter (String name, double value, double min, double max)
	{
		this.name = name;
		this.value = value;
		this.minimum = min;
		this.maximum = max;
		this.step = 0;
	}
	
	
	public NamedParameter (String name, double value, double min, double max, double step)
	{
		this.name = name;
		this.value = value;
		this.minimum = min;
		this.maximum = max;
		this.step = step;
	}

	
	public NamedParameter ()
	{
		// Gives name "Default", value, minimum and maximum all 1, and step 0.
		this ("Default", 1, 1, 1);
	}
	
	
	
	public double getValue() 
	{
		return value;
	}


	public void setValue(double value) 
	{
		this.value = value;
	}


	public String getName() 
	{
		return name;
	}



	public double getMinimum() 
	{
		return minimum;
	}


	public void setMinimum(double minimum) 
	{
		this.minimum = minimum;
	}


	public double getStep() 
	{
		return step;
	}


	public void setStep(double step) 
	{
		this.step = step;
	}


	@Override
	public String toString ()
	{
		return getName();
	}
	
	
	@Override
	public boolean equals (Object other)
	{
		boolean result;
		
		if ( other == this)
		{
			result = true;
		}
		
		else if ( ! (other instanceof NamedParameter ))
		{
			result = false;
		}
		
		else 
		{
			NamedParameter npOther = (NamedParameter)other;
			// Only names are compared; a null name in this object makes this throw
			// NullPointerException.
			if ( ! ( name.equals (npOther.getName() ) ))
				result = false;
			
			else result = true;
		}
		
		return result;
	}
	
	 @Override
	 public int hashCode()
     {
             // Stays consistent with equals because both depend only on the name.
             return name.hashCode() + 527;
     }


	
	

}

/*
 * Holds one state record: English and local names, an id, two- and three-letter abbreviations, and
 * an array of Available_regions entries. Every field has a plain getter and setter with no checks,
 * so any field stays null until it is set.
 */
package com.bratedex.eyecare.model.state;

public class StateModel {
	/**
	 * The getter returns this same array reference, so changes made to its elements also show
	 * through this object.
	 */
	private Available_regions[] available_regions;

	private String full_name_english;

	private String full_name_locale;

	private String id;

	private String three_letter_abbreviation;

	private String two_letter_abbreviation;

	@Override
	public String toString(){
		// Joining an array into a string prints its type and identity hash, not its elements, so
		// this text does not list the regions themselves.
		return "ClassPojo [available_regions = "+available_regions+", full_name_english = "+full_name_english+", three_letter_abbreviation = "+three_letter_abbreviation+", id = "+id+", full_name_locale = "+full_name_locale+", two_letter_abbreviation = "+two_letter_abbreviation+"]";
	}
	public Available_regions[] getAvailable_regions ()
	{
		return available_regions;
	}

	public String getFull_name_english ()
	{
		return full_name_english;
	}

	public String getFull_name_locale ()
	{
		return full_name_locale;
	}

	public String getId ()
	{
		return id;
	}

	public String getThree_letter_abbreviation ()
	{
		return three_letter_abbreviation;
	}

	public String getTwo_letter_abbreviation ()
	{
		return two_letter_abbreviation;
	}

	public void setAvailable_regions (Available_regions[] available_regions)
	{
		this.available_regions = available_regions;
	}

	public void setFull_name_english (String full_name_english)
	{
		this.full_name_english = full_name_english;
	}

	public void setFull_name_locale (String full_name_locale)
	{
		this.full_name_locale = full_name_locale;
	}

	public void setId (String id)
	{
		this.id = id;
	}

	public void setThree_letter_abbreviation (String three_letter_abbreviation)
	{
		this.three_letter_abbreviation = three_letter_abbreviation;
	}

	public void setTwo_letter_abbreviation (String two_letter_abbreviation)
	{
		this.two_letter_abbreviation = two_letter_abbreviation;
	}
}

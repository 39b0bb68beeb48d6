/*
 * Read-only holder for one list entry. It has an int position, a Values object and three strings,
 * exposed only through getters, with no constructor or setters to fill the fields.
 */
package com.bratedex.eyecare.model.unboxed;

public class ListItem{

	private int position;

	private Values values;

	private String displayName;

	private String facetName;

	private String filterField;

	public int getPosition(){
		return position;
	}

	public Values getValues(){
		return values;
	}

	public String getDisplayName(){
		return displayName;
	}

	public String getFacetName(){
		return facetName;
	}

	public String getFilterField(){
		return filterField;
	}
}

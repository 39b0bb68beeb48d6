/*
 * Data holder for a numeric range (start, end and gap) together with a list of count strings, read
 * through getters only.
 */
package com.bratedex.eyecare.model.unboxed;

import java.util.List;

public class Values{

	private List<String> counts;

	private int end;

	private int gap;

	private int start;

	public List<String> getCounts(){
		return counts;
	}

	public int getEnd(){
		return end;
	}

	public int getGap(){
		return gap;
	}

	public int getStart(){
		return start;
	}
}

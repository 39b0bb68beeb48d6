/*
 * Groups the range and text facets of a search result with a count of applied filters; range and
 * text have getters but no setters here.
 */
package com.bratedex.eyecare.model.unboxed;

public class Facets {


	private int iTotalFilterApplyCount;
	private Range range ;
	private Text text;

	public Range getRange() {
		return range;
	}

	public Text getText() {
		return text;
	}

	public int getiTotalFilterApplyCount() {
		return iTotalFilterApplyCount;
	}

	public void setiTotalFilterApplyCount(int iTotalFilterApplyCount) {
		this.iTotalFilterApplyCount = iTotalFilterApplyCount;
	}


}

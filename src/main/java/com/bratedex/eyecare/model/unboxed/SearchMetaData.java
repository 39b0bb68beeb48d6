/*
 * Holds metadata for a query: its parameters, an integer query time and an integer status, read
 * through getters only.
 */
package com.bratedex.eyecare.model.unboxed;

public class SearchMetaData {

	private QueryParams queryParams;

	private int queryTime;

	private int status;

	public QueryParams getQueryParams() {
		return queryParams;
	}

	public int getQueryTime() {
		return queryTime;
	}

	public int getStatus() {
		return status;
	}
}

/*
 * Groups the parts of one search result: metadata, the product response and the facets. Each part
 * is read through a getter and is null if it was never assigned.
 */
package com.bratedex.eyecare.model.unboxed;

public class UnboxModel {

	private SearchMetaData searchMetaData;

	private Response response;

	private Facets facets;

	public Facets getFacets() {
		return facets;
	}

	public Response getResponse() {
		return response;
	}

	public SearchMetaData getSearchMetaData() {
		return searchMetaData;
	}
}

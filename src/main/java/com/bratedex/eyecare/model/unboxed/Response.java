/*
 * Holds one page of product results: the items, a product count and a start offset. Only getters
 * are offered, and the count is not tied to the list size.
 */
package com.bratedex.eyecare.model.unboxed;

import java.util.List;

public class Response {

    private int numberOfProducts;

    private List<ProductsItem> products;

    private int start;

    public int getNumberOfProducts() {
        return numberOfProducts;
    }

    public List<ProductsItem> getProducts() {
        return products;
    }

    public int getStart() {
        return start;
    }
}

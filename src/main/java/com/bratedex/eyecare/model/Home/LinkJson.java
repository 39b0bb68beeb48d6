/*
 * Describes where an item's link leads: a category, page, type or SKU, together with sort options
 * and filters. Every field has a setter, so a caller can build a link target in code as well as
 * read one.
 */
package com.bratedex.eyecare.model.Home;

import com.bratedex.eyecare.model.Product_listing.FilterSortModel;

public class LinkJson {

    private String categoryId,page,type;
    private Sort_by[] sort_by;
    /**
     * Filters use the product-listing model's filter type, so a link target carries filters in the
     * same form that listing model uses.
     */
    private FilterSortModel.Filters[] filters;
    private String sku;

    public String getCategoryId() {
        return categoryId;
    }

    public Sort_by[] getSort_by() {
        return sort_by;
    }

    public FilterSortModel.Filters[] getFilters() {
        return filters;
    }

    public String getPage() {
        return page;
    }

    public String getSku() {
        return sku;
    }

    public String getType() {
        return type;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setFilters(FilterSortModel.Filters[] filters) {
        this.filters = filters;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setSort_by(Sort_by[] sort_by) {
        this.sort_by = sort_by;
    }

    public void setType(String type) {
        this.type = type;
    }
}

/*
 * Describes a link target: a type string plus page, categoryId, sku, a filter array and a sort
 * array, each with a getter and setter.
 */
package com.bratedex.eyecare.model.homenew;

import com.bratedex.eyecare.model.Product_listing.FilterSortModel;

public class LinkJson {
     private String type;

     /**
      * Arrays are stored and returned by reference, not copied, so changes to a returned array
      * show up in this object.
      */
     private FilterSortModel.Filters[] filters;
     /**
      * page and categoryId are strings, so any numeric use needs parsing by the caller.
      */
     private String page;
     private String categoryId;
     private String sku;

     private Sort_by[] sort_by;

     public String getCategoryId() {
          return categoryId;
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

     public Sort_by[] getSort_by() {
          return sort_by;
     }

     public String getType() {
          return type;
     }

     public void setCategoryId(String categoryId) {
          this.categoryId = categoryId;
     }

     public void setFilters(FilterSortModel.Filters[] filters) {
          this.filters = filters;
     }

     public void setPage(String page) {
          this.page = page;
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

/*
 * Wraps the top-city data: overall store and city counts as text and an array of TopCityModel
 * entries. Fields are public and also have accessors, none of which check values.
 */
package com.bratedex.eyecare.model.Store_Locator;

public class TopCityValuesModel {
    public String total_store_count;
    public String total_city_count;
    /**
     * Null until filled; getTop_cities returns this array itself, so edits to its entries change
     * this object.
     */
    public TopCityModel []top_cities;

    public TopCityModel[] getTop_cities() {
        return top_cities;
    }

    public String getTotal_city_count() {
        return total_city_count;
    }

    public String getTotal_store_count() {
        return total_store_count;
    }

    public void setTop_cities(TopCityModel[] top_cities) {
        this.top_cities = top_cities;
    }

    public void setTotal_city_count(String total_city_count) {
        this.total_city_count = total_city_count;
    }

    public void setTotal_store_count(String total_store_count) {
        this.total_store_count = total_store_count;
    }
}

/*
 * Holds one city entry for the store locator: id, name, store count, map coordinates, a path and a
 * selected flag. Fields are public, so the setters are optional, and the coordinates are boxed
 * Doubles that may be null.
 */
package com.bratedex.eyecare.model.Store_Locator;

public class TopCityModel {
    public String id;
    public String city_name;
    /**
     * Store count is text, so sorting cities by it needs each value parsed.
     */
    public String store_count;
    /**
     * Unboxing a null latitude or longitute into a double throws NullPointerException, so callers
     * should check first.
     */
    public Double latitude;
    public Double longitute;
    public String path;
    public boolean selected;

    public String getId() {
        return id;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getStore_count() {
        return store_count;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public void setStore_count(String store_count) {
        this.store_count = store_count;
    }

    public String getPath() {
        return path;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitute() {
        return longitute;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitute(Double longitute) {
        this.longitute = longitute;
    }
}

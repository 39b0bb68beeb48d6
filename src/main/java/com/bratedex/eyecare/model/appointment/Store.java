/*
 * Plain holder for a store's name, address, thumbnail and distance, each a string that is set and
 * read through accessors without validation.
 */
package com.bratedex.eyecare.model.appointment;

public class Store {

    private String address;
    /**
     * Kept as text, so any sorting or comparison by distance has to parse it first; no unit is
     * fixed here.
     */
    private String distance;
    private String storeName;
    private String thumbnail;

    public String getAddress() {
        return address;
    }

    public String getDistance() {
        return distance;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}

/*
 * Keeps a latitude and longitude pair as strings, so any numeric parsing or range checks are left
 * to the code that reads them; both start null.
 */
package com.bratedex.eyecare.model.location;

/**
 * The user's last known position, as text.
 */
public class LocationModel {
    private String latitude;
    private String longitude;

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}

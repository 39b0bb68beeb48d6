/*
 * Immutable latitude and longitude pair, set once by the constructor and printed by toString as
 * GeoLocation(latitude=…, longitude=…).
 */
package app.geo;

import app.ui.StringUtils;

public final class GeoLocation {
    public final double latitude;
    public final double longitude;

    @Override
    public final String toString() {
        return StringUtils.newStringBuilder("GeoLocation(latitude=").append(this.latitude).append(", longitude=").append(this.longitude).append(')').toString();
    }

    public GeoLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}

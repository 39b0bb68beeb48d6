package com.bratedex.eyecare.model.AddressList;

/**
 * City and region of one pincode.
 */
public class PincodeData {
    private String city;
    private String region;
    private String regionCode;

    public String getCity() {
        return city;
    }

    public String getRegion() {
        return region;
    }

    public String getRegionCode() {
        return regionCode;
    }
}

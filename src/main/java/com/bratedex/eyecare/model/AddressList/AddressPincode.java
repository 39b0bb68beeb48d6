package com.bratedex.eyecare.model.AddressList;

/**
 * Reply of the region-by-pincode lookup.
 */
public class AddressPincode {
    private PincodeData pincodeData;

    public PincodeData getPincodeData() {
        return pincodeData;
    }
}

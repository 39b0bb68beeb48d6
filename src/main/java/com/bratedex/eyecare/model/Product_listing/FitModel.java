/*
 * Holds three fit measurements, arm length, bridge width and lens width, as text with no units and
 * no parsing. The fields are public, so code can read or write them without the accessors.
 */
package com.bratedex.eyecare.model.Product_listing;

public class FitModel {

    public String getArm_length() {
        return arm_length;
    }

    public void setArm_length(String arm_length) {
        this.arm_length = arm_length;
    }

    public String getBridge_width() {
        return bridge_width;
    }

    public void setBridge_width(String bridge_width) {
        this.bridge_width = bridge_width;
    }

    public String getLens_width() {
        return lens_width;
    }

    public void setLens_width(String lens_width) {
        this.lens_width = lens_width;
    }

    public String arm_length;

    public String bridge_width;
    public String lens_width;

}

/*
 * Carries one configured lens-and-frame selection: a coating, frame, lens type and prescription
 * type, each paired with its price, plus an option id, option value and image. Every field is a
 * public String that also has a getter and setter, so callers may use either path with the same
 * effect. No parsing, defaults or checks are applied, and prices stay as text, so any total must
 * be computed by the caller after converting each price.
 */
package com.bratedex.eyecare.model.Product_listing;

public class ReviewSpecModel {
    /**
     * All eleven fields start as null, and each setter stores its argument as given, so a null or
     * empty price passes straight through to whatever later parses it.
     */
    public String coating, coating_price, frame, frame_price, image, lens_price, lens_type, option_id, option_value, prescription_price, prescription_type;

    public String getCoating() {
        return coating;
    }

    public void setCoating(String coating) {
        this.coating = coating;
    }

    public String getCoating_price() {
        return coating_price;
    }

    public void setCoating_price(String coating_price) {
        this.coating_price = coating_price;
    }

    public String getFrame() {
        return frame;
    }

    public void setFrame(String frame) {
        this.frame = frame;
    }

    public String getFrame_price() {
        return frame_price;
    }

    public void setFrame_price(String frame_price) {
        this.frame_price = frame_price;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLens_price() {
        return lens_price;
    }

    public void setLens_price(String lens_price) {
        this.lens_price = lens_price;
    }

    public String getLens_type() {
        return lens_type;
    }

    public void setLens_type(String lens_type) {
        this.lens_type = lens_type;
    }

    public String getOption_id() {
        return option_id;
    }

    public void setOption_id(String option_id) {
        this.option_id = option_id;
    }

    public String getOption_value() {
        return option_value;
    }

    public void setOption_value(String option_value) {
        this.option_value = option_value;
    }

    public String getPrescription_price() {
        return prescription_price;
    }

    public void setPrescription_price(String prescription_price) {
        this.prescription_price = prescription_price;
    }

    public String getPrescription_type() {
        return prescription_type;
    }

    public void setPrescription_type(String prescription_type) {
        this.prescription_type = prescription_type;
    }
}

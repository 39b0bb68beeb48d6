/*
 * Carries one product entry as name, type, price and thumbnail strings plus a selected flag; with
 * no setters, this class never changes those fields itself.
 */
package com.bratedex.eyecare.model.appointment;

/**
 * A product shown on the appointment screen.
 */
public class EyeWear {
    private String name;
    private String type;
    private String price;
    private String thumbnail;
    private boolean selected;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getPrice() {
        return price;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public boolean isSelected() {
        return selected;
    }
}

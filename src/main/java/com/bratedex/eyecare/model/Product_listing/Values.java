/*
 * Holds one selectable option value with its index, label and a salable flag, plus a selected
 * marker that can be toggled in place.
 */
package com.bratedex.eyecare.model.Product_listing;

public class Values {

    /**
     * No setters exist for these three, so in the shown code they keep whatever values the object
     * was filled with.
     */
    private String value_index, value_label;
    private boolean selected;
    /**
     * An int rather than a boolean, so callers compare it against a number; it is 0 until filled.
     */
    private int is_salable;

    public int getIs_salable() {
        return is_salable;
    }

    public String getValue_index() {
        return value_index;
    }

    public String getValue_label() {
        return value_label;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }


}

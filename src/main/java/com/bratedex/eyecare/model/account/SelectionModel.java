/*
 * Holds one selectable entry: a display lable, its value, a separate selected_value and a selected
 * flag. All four are set and read through plain accessors with no checks.
 */
package com.bratedex.eyecare.model.account;

public class SelectionModel {

    private String lable;
    private String value;
    private String selected_value;
    /**
     * Public, so callers may flip it directly as well as through setSelected; both routes change
     * this one field, and it reads false until set.
     */
    public boolean selected;

    public String getLable() {
        return lable;
    }

    public String getSelected_value() {
        return selected_value;
    }

    public String getValue() {
        return value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setLable(String lable) {
        this.lable = lable;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSelected_value(String selected_value) {
        this.selected_value = selected_value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}

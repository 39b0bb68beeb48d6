package com.bratedex.eyecare.model.appointment;

/**
 * One time offered for an appointment; disabled when it is taken or past.
 */
public class TimeSlot {
    private String time;
    private boolean selected;
    private boolean disable;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isDisable() {
        return disable;
    }

    public void setDisable(boolean disable) {
        this.disable = disable;
    }
}

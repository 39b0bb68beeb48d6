/*
 * Holds one day offered in an appointment picker as three strings plus a selection flag, read and
 * written through plain getters and setters with no parsing or checks.
 */
package com.bratedex.eyecare.model.appointment;

/**
 * One day offered for an appointment.
 */
public class DateSlot {
    private String date;
    private String day;
    private String full_Date;
    /**
     * Starts false; setting it on one slot does not clear it on any other slot, so callers keep
     * single selection themselves.
     */
    private boolean selected;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getFull_Date() {
        return full_Date;
    }

    public void setFull_Date(String full_Date) {
        this.full_Date = full_Date;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

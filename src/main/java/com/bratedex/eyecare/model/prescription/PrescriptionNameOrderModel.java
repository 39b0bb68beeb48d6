/*
 * Holds one order's summary (number, customer name, date, contact details) as read-only strings,
 * plus a selection flag that callers can toggle.
 */
package com.bratedex.eyecare.model.prescription;

public class PrescriptionNameOrderModel {

    private String order_no;
    private String full_name;
    private String order_date;
    private String mobile;
    private String email;
    /**
     * This is the only mutable field: it starts false and changes only through setSelected.
     */
    private boolean isSelected ;

    public String getEmail() {
        return email;
    }

    public String getFull_name() {
        return full_name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOrder_date() {
        return order_date;
    }

    public String getOrder_no() {
        return order_no;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}

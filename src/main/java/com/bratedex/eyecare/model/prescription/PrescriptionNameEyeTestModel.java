/*
 * Carries one person's id, first and last name and mobile number as read-only strings, plus a
 * selected flag that a list screen can toggle through setSelected; the flag starts false.
 */
package com.bratedex.eyecare.model.prescription;

/**
 * A person with eye-test prescriptions, as the prescription-by-name list returns it.
 */
public class PrescriptionNameEyeTestModel {
    private String SFID;
    private String firstName;
    private String lastName;
    private String mobileNumber;
    private boolean selected;

    public String getSFID() {
        return SFID;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

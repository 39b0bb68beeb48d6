/*
 * Pairs an appointment type label with an image URL. The label field is itself named
 * getStrAppointmentType, which is why its accessors read getGetStrAppointmentType and
 * setGetStrAppointmentType.
 */
package com.bratedex.eyecare.model.appointment;

public class AppointmentType {

    private String getStrAppointmentType;
    private String img_url;

    public String getGetStrAppointmentType() {
        return getStrAppointmentType;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setGetStrAppointmentType(String getStrAppointmentType) {
        this.getStrAppointmentType = getStrAppointmentType;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
}

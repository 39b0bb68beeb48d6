/*
 * Carries a customer's appointments split into two lists, previous and upcoming. Each entry is an
 * AppointmentListModel holding date, time, slot, ticket type, description and store contact and
 * location details, all as strings. Neither class has setters or constructors, so the fields are
 * filled by code that writes them directly rather than through methods shown here. Readers only
 * get the values back through the getters.
 */
package com.bratedex.eyecare.model.appointment;

import java.util.List;

public class AppointmentModel {

    /**
     * Stays null until filled from outside, so callers check before iterating.
     */
    private List<AppointmentListModel> previousAppointmentList;
    private List<AppointmentListModel> upcomingAppointmentList;

    public List<AppointmentListModel> getPreviousAppointmentList() {
        return previousAppointmentList;
    }

    public List<AppointmentListModel> getUpcomingAppointmentList() {
        return upcomingAppointmentList;
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing AppointmentModel instance
     * and cannot be created without one.
     */
    public class AppointmentListModel{

        private String address;
        private String appointment_date;
        private String appointment_slot_time;
        private String appointment_time;
        private String description;
        private String store_address;
        /**
         * Coordinates are kept as strings, so callers parse them before using them as numbers.
         */
        private String store_latitude;
        private String store_longitude;
        private String store_name;
        private String store_phone_number;
        private String ticket_type;

        public String getAddress() {
            return address;
        }

        public String getAppointment_date() {
            return appointment_date;
        }

        public String getAppointment_slot_time() {
            return appointment_slot_time;
        }

        public String getAppointment_time() {
            return appointment_time;
        }

        public String getDescription() {
            return description;
        }

        public String getStore_address() {
            return store_address;
        }

        public String getStore_latitude() {
            return store_latitude;
        }

        public String getStore_longitude() {
            return store_longitude;
        }

        public String getStore_name() {
            return store_name;
        }

        public String getStore_phone_number() {
            return store_phone_number;
        }

        public String getTicket_type() {
            return ticket_type;
        }
    }
}

/*
 * Wraps a list of invite records; each nested Data entry holds an entity id, the invitee's names
 * and mobile number, and status and active values as raw strings.
 */
package com.bratedex.eyecare.model.referearn;

/**
 * The customer's invites and their state.
 */
public class InviteSummaryModel {
    /**
     * Null until filled from outside, so getData returns null rather than an empty list when
     * nothing was set.
     */
    private java.util.List<Data> data;

    public java.util.List<Data> getData() {
        return data;
    }

    public static class Data {
        private String entity_id;
        private String referral_first_name;
        private String referral_last_name;
        private String referral_mobile_number;
        private String status;
        /**
         * Held as text, not a boolean, so callers compare its string value rather than test a
         * flag.
         */
        private String active;

        public String getEntity_id() {
            return entity_id;
        }

        public String getReferral_first_name() {
            return referral_first_name;
        }

        public String getReferral_last_name() {
            return referral_last_name;
        }

        public String getReferral_mobile_number() {
            return referral_mobile_number;
        }

        public String getStatus() {
            return status;
        }

        public String getActive() {
            return active;
        }
    }
}

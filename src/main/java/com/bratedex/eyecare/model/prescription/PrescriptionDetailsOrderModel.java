/*
 * Holds the prescription attached to a sales order as flat text fields. Per-eye left_/right_ pairs
 * cover sph, cyl, axis, add, prism, base, va, segment height and lense code. Order-wide values
 * cover distance_pd, near_pd, frame code, dates, age and notes. Every field is a String and every
 * method is a getter with no setter, so fields stay null unless filled from outside.
 */
package com.bratedex.eyecare.model.prescription;

public class PrescriptionDetailsOrderModel {

    /**
     * The order number and prescription date are raw strings, and nothing here parses or validates
     * them.
     */
    private String sales_order_no;
    private String prescription_date;
    private String left_cyl;
    private String right_axis;
    private String lens_sku;
    private String left_prism;
    private String left_sph;
    private String right_cyl;
    private String right_add;
    /**
     * distance_pd and near_pd are single values for the whole order, not split into left and right
     * like the lens readings.
     */
    private String distance_pd;
    private String near_pd;
    /**
     * age and dob are stored separately, and nothing here derives one from the other or checks
     * that they agree.
     */
    private String age;
    private String right_segment_height;
    private String left_segment_height;
    private String right_sph;
    private String right_va;
    private String left_lense_code;
    private String comments;
    private String dob;
    private String frame_code;
    private String right_prism;
    private String left_axis;
    private String right_base;
    private String left_va;
    private String right_lense_code;
    private String left_add;
    private String left_base;
    /**
     * prescription_type, instructions and comments are free text that their getters return
     * unchanged.
     */
    private String prescription_type;
    private String instructions;

    public String getAge() {
        return age;
    }

    public String getComments() {
        return comments;
    }

    public String getDistance_pd() {
        return distance_pd;
    }

    public String getDob() {
        return dob;
    }

    public String getFrame_code() {
        return frame_code;
    }

    public String getInstructions() {
        return instructions;
    }

    public String getLeft_add() {
        return left_add;
    }

    public String getLeft_axis() {
        return left_axis;
    }

    public String getLeft_base() {
        return left_base;
    }

    public String getLeft_cyl() {
        return left_cyl;
    }

    public String getLeft_lense_code() {
        return left_lense_code;
    }

    public String getLeft_prism() {
        return left_prism;
    }

    public String getLeft_segment_height() {
        return left_segment_height;
    }

    public String getLeft_sph() {
        return left_sph;
    }

    public String getLeft_va() {
        return left_va;
    }

    public String getLens_sku() {
        return lens_sku;
    }

    public String getNear_pd() {
        return near_pd;
    }

    public String getPrescription_date() {
        return prescription_date;
    }

    public String getPrescription_type() {
        return prescription_type;
    }

    public String getRight_add() {
        return right_add;
    }

    public String getRight_axis() {
        return right_axis;
    }

    public String getRight_base() {
        return right_base;
    }

    public String getRight_cyl() {
        return right_cyl;
    }

    public String getRight_lense_code() {
        return right_lense_code;
    }

    public String getRight_prism() {
        return right_prism;
    }

    public String getRight_segment_height() {
        return right_segment_height;
    }

    public String getRight_sph() {
        return right_sph;
    }

    public String getRight_va() {
        return right_va;
    }

    public String getSales_order_no() {
        return sales_order_no;
    }
}

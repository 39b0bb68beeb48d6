/*
 * Mutable holder for one order's prescription values: contact fields, sales order number,
 * prescription type and date, mirrored right_ and left_ values per eye, near_pd and distance_pd,
 * instructions, a frame code, per-eye lense codes and a lens_sku. Every field is a String with a
 * plain getter and setter, so values are stored exactly as given and an unset field reads as null.
 */
package com.bratedex.eyecare.model.sales;

public class SalesOrderValueModel {

    /**
     * Contact fields are not checked: email and mobile are kept as plain text in any format.
     */
    private String full_name;
    private String email;
    private String mobile;
    private String sales_order_no;
    private String prescription_type;
    private String prescription_date;
    /**
     * Start of the right-eye set. Each right_ field has a left_ twin with the same suffix, so a
     * change to how one side is handled has a counterpart to keep in step.
     */
    private String right_sph;
    /**
     * Numeric-looking values stay Strings, so +1.25 keeps its sign and decimals exactly as sent,
     * and any arithmetic needs parsing first.
     */
    private String right_cyl;
    private String right_axis;
    private String right_add;
    private String right_va;
    /**
     * Left-eye set, mirroring right_sph through right_va in the same order.
     */
    private String left_sph;
    private String left_cyl;
    private String left_axis;
    private String left_add;
    private String left_va;
    /**
     * Both distances are Strings with no unit or range check.
     */
    private String near_pd;
    private String distance_pd;
    /**
     * Free text with no length limit imposed here.
     */
    private String instructions;
    /**
     * Stored independently of the lens fields; nothing here links or checks them together.
     */
    private String frame_code;
    /**
     * right_base, right_prism and right_segment_height pair with left_base, left_prism and
     * left_segment_height, which are declared in reverse order below.
     */
    private String right_base;
    private String right_prism;
    private String right_segment_height;
    private String left_segment_height;
    private String left_prism;
    private String left_base;
    /**
     * The per-eye lense codes are kept apart from lens_sku, which is a single value for the whole
     * order.
     */
    private String right_lense_code;
    private String left_lense_code;
    private String lens_sku;

    /**
     * Getters return the stored reference with no defaulting, so anything never set comes back as
     * null.
     */
    public String getDistance_pd() {
        return distance_pd;
    }

    public String getEmail() {
        return email;
    }

    public String getFrame_code() {
        return frame_code;
    }

    public String getFull_name() {
        return full_name;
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

    public String getMobile() {
        return mobile;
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

    /**
     * Setters overwrite without validation and accept null or empty text. Fields are independent,
     * so they may be set in any order.
     */
    public void setDistance_pd(String distance_pd) {
        this.distance_pd = distance_pd;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFrame_code(String frame_code) {
        this.frame_code = frame_code;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public void setLeft_add(String left_add) {
        this.left_add = left_add;
    }

    public void setLeft_axis(String left_axis) {
        this.left_axis = left_axis;
    }

    public void setLeft_base(String left_base) {
        this.left_base = left_base;
    }

    public void setLeft_cyl(String left_cyl) {
        this.left_cyl = left_cyl;
    }

    public void setLeft_lense_code(String left_lense_code) {
        this.left_lense_code = left_lense_code;
    }

    public void setLeft_prism(String left_prism) {
        this.left_prism = left_prism;
    }

    public void setLeft_segment_height(String left_segment_height) {
        this.left_segment_height = left_segment_height;
    }

    public void setLeft_sph(String left_sph) {
        this.left_sph = left_sph;
    }

    public void setLeft_va(String left_va) {
        this.left_va = left_va;
    }

    public void setLens_sku(String lens_sku) {
        this.lens_sku = lens_sku;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNear_pd(String near_pd) {
        this.near_pd = near_pd;
    }

    public void setPrescription_date(String prescription_date) {
        this.prescription_date = prescription_date;
    }

    public void setPrescription_type(String prescription_type) {
        this.prescription_type = prescription_type;
    }

    public void setRight_add(String right_add) {
        this.right_add = right_add;
    }

    public void setRight_axis(String right_axis) {
        this.right_axis = right_axis;
    }

    public void setRight_base(String right_base) {
        this.right_base = right_base;
    }

    public void setRight_cyl(String right_cyl) {
        this.right_cyl = right_cyl;
    }

    public void setRight_lense_code(String right_lense_code) {
        this.right_lense_code = right_lense_code;
    }

    public void setRight_prism(String right_prism) {
        this.right_prism = right_prism;
    }

    public void setRight_segment_height(String right_segment_height) {
        this.right_segment_height = right_segment_height;
    }

    public void setRight_sph(String right_sph) {
        this.right_sph = right_sph;
    }

    public void setRight_va(String right_va) {
        this.right_va = right_va;
    }

    public void setSales_order_no(String sales_order_no) {
        this.sales_order_no = sales_order_no;
    }
}

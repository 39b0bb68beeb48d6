/*
 * Describes one return request, whose fields use the name rma. It holds status, consignment and
 * delivery fields, product lines, custom form fields, a message thread and attached images. Every
 * private field has both a getter and a setter. The four lists and four label strings are public
 * fields, with getters but no setters. Nested types are plain holders with public fields and no
 * methods.
 */
package com.bratedex.eyecare.model.orders;

import java.util.List;

public class ReturnModel {
    public List<ProductData> getProductData() {
        return productData;
    }

    public List<CustomFieldData> getCustom_field_data() {
        return custom_field_data;
    }

    public List<Conversation> getConversation() {
        return conversation;
    }

    public List<RmaImage> getRmaImage() {
        return rmaImage;
    }

    /**
     * These lists are public and also have getters, so code can read or replace them either way. A
     * getter returns this same list reference, not a copy.
     */
    public List<ProductData> productData;
    public List<CustomFieldData> custom_field_data;
    public List<Conversation> conversation;
    public List<RmaImage> rmaImage;
    /**
     * These four public strings have getters but no setters, so they are written by direct field
     * assignment. The spellings lable and imagePath must be used as they stand.
     */
    public String resolution_type_lable, package_condition_lable,product_delivery_status,imagePath;

    /**
     * RmaImage is static and can be created on its own. ProductData, CustomFieldData and
     * Conversation are inner classes, so creating one with new needs an enclosing ReturnModel, as
     * in model.new ProductData().
     */
    public static class RmaImage{
        public String thumbnil_image,actual_image;
    }

    public class ProductData{
        /**
         * price and qty are strings, so totals need parsing. For example, "2" and "150.00" must be
         * converted before multiplying to get 300.
         */
        public String name, price, sku, reason, product_image, qty;
    }

    public class CustomFieldData {
        /**
         * All values here, including ids and select_option, are kept as raw strings; nothing in
         * the class checks them against input_type.
         */
        public String id,input_type,inputname, select_option, value, label, rma_id, field_id;
    }


    public class Conversation {
        /**
         * created_at is kept as text. Sorting messages by it compares strings, which follows time
         * order only when every value uses the same fixed-width format.
         */
        public String id,message,attachment,created_at,rma_id,sender;
    }


    public String getAdditional_info() {
        return additional_info;
    }

    public String getAdmin_consignment_no() {
        return admin_consignment_no;
    }

    public String getAdmin_delivery_status() {
        return admin_delivery_status;
    }

    public String getAdmin_status() {
        return admin_status;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getCustomer_consignment_no() {
        return customer_consignment_no;
    }

    public String getCustomer_delivery_status() {
        return customer_delivery_status;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public String getFinal_status() {
        return final_status;
    }

    public String getGroup() {
        return group;
    }

    public String getGuest_email() {
        return guest_email;
    }

    public String getIncrement_id() {
        return increment_id;
    }

    public String getName() {
        return name;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getPackage_condition() {
        return package_condition;
    }

    public String getPackage_condition_lable() {
        return package_condition_lable;
    }

    public String getProduct_delivery_status() {
        return product_delivery_status;
    }

    public String getResolution_type() {
        return resolution_type;
    }

    public String getResolution_type_lable() {
        return resolution_type_lable;
    }

    public String getRma_id() {
        return rma_id;
    }

    public String getShipping_label() {
        return shipping_label;
    }

    public String getStatus() {
        return status;
    }

    public String getStatus_key() {
        return status_key;
    }

    public String getStatus_lable() {
        return status_lable;
    }

    public String getImagePath() {
        return imagePath;
    }
    /**
     * Private fields are split into two blocks with the setters between them. Declaration order
     * has no effect in Java.
     */
    private String additional_info;
    private String admin_consignment_no;
    private String admin_delivery_status;
    private String admin_status;
    private String customer_consignment_no;

    /**
     * Setters store the given value without any check, so null or empty strings are kept as
     * passed.
     */
    public void setAdditional_info(String additional_info) {
        this.additional_info = additional_info;
    }

    public void setAdmin_consignment_no(String admin_consignment_no) {
        this.admin_consignment_no = admin_consignment_no;
    }

    public void setAdmin_delivery_status(String admin_delivery_status) {
        this.admin_delivery_status = admin_delivery_status;
    }

    public void setAdmin_status(String admin_status) {
        this.admin_status = admin_status;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setCustomer_consignment_no(String customer_consignment_no) {
        this.customer_consignment_no = customer_consignment_no;
    }

    public void setCustomer_delivery_status(String customer_delivery_status) {
        this.customer_delivery_status = customer_delivery_status;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public void setFinal_status(String final_status) {
        this.final_status = final_status;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setGuest_email(String guest_email) {
        this.guest_email = guest_email;
    }

    public void setIncrement_id(String increment_id) {
        this.increment_id = increment_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setPackage_condition(String package_condition) {
        this.package_condition = package_condition;
    }

    public void setResolution_type(String resolution_type) {
        this.resolution_type = resolution_type;
    }

    public void setRma_id(String rma_id) {
        this.rma_id = rma_id;
    }

    public void setShipping_label(String shipping_label) {
        this.shipping_label = shipping_label;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatus_key(String status_key) {
        this.status_key = status_key;
    }

    public void setStatus_lable(String status_lable) {
        this.status_lable = status_lable;
    }

    /**
     * created_at through status_lable likewise each have a getter and a setter defined above.
     */
    private String created_at;
    private String customer_delivery_status;
    private String customer_id;
    private String final_status;
    private String group;
    private String guest_email;
    private String increment_id;
    private String name;
    private String order_id;
    private String package_condition;
    private String resolution_type;
    private String rma_id;
    private String shipping_label;
    private String status;
    private String status_key;
    private String status_lable;

}

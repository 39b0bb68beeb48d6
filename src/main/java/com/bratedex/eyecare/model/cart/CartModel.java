/*
 * Represents a cart or order returned to the app. It holds amounts and prices with and without
 * tax, shipping carrier and method codes and titles, activity and guest flags, timestamps and item
 * counts, plus nested billing address, currency, customer, extension attributes, items and the
 * list of payment methods. It also carries checkout results (message, status, orderId, paymentLink
 * and razorpayOrderId), which are public fields that can be written directly as well as through
 * setters. Every scalar, including counts and flags, is a string, so callers parse or compare text
 * themselves. Payment_methods entries add an isChecked flag that callers toggle for each method.
 */
package com.bratedex.eyecare.model.cart;

public class CartModel {

    /**
     * Amounts are strings, so arithmetic needs parsing first; a null or empty value is returned
     * exactly as stored.
     */
    private String amount;
    private String available;
    private String base_amount;
    private String carrier_code;
    private String carrier_title;
    private String created_at;
    /**
     * Flags such as this one, is_active and is_virtual are text rather than booleans, so they are
     * tested by comparing strings against whatever value was stored.
     */
    private String customer_is_guest;
    private String customer_note_notify;
    private String customer_tax_class_id;
    /**
     * Returned unchanged by getError_message; nothing here fills it from status or message.
     */
    private String error_message;
    private String id;
    private String is_active;
    private String is_virtual;
    /**
     * items_count and items_qty are separate strings, and neither is checked against the length of
     * the items array.
     */
    private String items_count;
    private String items_qty;
    /**
     * Public field with its own getter and setter, so both routes read and write the same value.
     */
    public String message;
    private String method_code;
    private String method_title;
    private String orig_order_id;
    private String price_excl_tax;
    private String price_incl_tax;
    public String status;
    private String store_id;
    private String updated_at;
    /**
     * These order results are public and null until set. They are independent of id and
     * orig_order_id, and none is copied from another.
     */
    public String orderId;
    public String paymentLink;
    private Billing_address billing_address;
    /**
     * Currency, Customer, Extension_attributes and Items are nested types held as plain
     * references; this class neither builds nor copies them.
     */
    private Currency currency;
    private Customer customer;
    private Extension_attributes extension_attributes;
    /**
     * Arrays are stored and returned by reference, so callers that edit elements change this
     * object. A null array means none was supplied, which is distinct from an empty one.
     */
    private Items[] items;
    private Payment_methods[] payment_methods;
    /**
     * Public, like orderId and paymentLink; its getter returns the field unchanged.
     */
    public String razorpayOrderId;

    public String getAmount() {
        return amount;
    }

    public String getAvailable() {
        return available;
    }

    public String getBase_amount() {
        return base_amount;
    }

    public Billing_address getBilling_address() {
        return billing_address;
    }

    public String getCarrier_code() {
        return carrier_code;
    }

    public String getCarrier_title() {
        return carrier_title;
    }

    public String getCreated_at() {
        return created_at;
    }

    public Currency getCurrency() {
        return currency;
    }

    public Customer getCustomer() {
        return customer;
    }

    public String getCustomer_is_guest() {
        return customer_is_guest;
    }

    public String getCustomer_note_notify() {
        return customer_note_notify;
    }

    public String getCustomer_tax_class_id() {
        return customer_tax_class_id;
    }

    public String getError_message() {
        return error_message;
    }

    public Extension_attributes getExtension_attributes() {
        return extension_attributes;
    }

    public String getId() {
        return id;
    }

    public String getIs_active() {
        return is_active;
    }

    public String getIs_virtual() {
        return is_virtual;
    }

    public Items[] getItems() {
        return items;
    }

    public String getItems_count() {
        return items_count;
    }

    public String getItems_qty() {
        return items_qty;
    }

    public String getMessage() {
        return message;
    }

    public String getMethod_code() {
        return method_code;
    }

    public String getMethod_title() {
        return method_title;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrig_order_id() {
        return orig_order_id;
    }

    public String getPaymentLink() {
        return paymentLink;
    }

    public Payment_methods[] getPayment_methods() {
        return payment_methods;
    }

    public String getPrice_excl_tax() {
        return price_excl_tax;
    }

    public String getPrice_incl_tax() {
        return price_incl_tax;
    }

    public String getRazorpayOrderId() {
        return razorpayOrderId;
    }

    public String getStatus() {
        return status;
    }

    public String getStore_id() {
        return store_id;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    /**
     * Setters store what they receive without trimming or validating, so an empty string stays
     * empty rather than turning into null.
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAvailable(String available) {
        this.available = available;
    }

    public void setBase_amount(String base_amount) {
        this.base_amount = base_amount;
    }

    public void setBilling_address(Billing_address billing_address) {
        this.billing_address = billing_address;
    }

    public void setCarrier_code(String carrier_code) {
        this.carrier_code = carrier_code;
    }

    public void setCarrier_title(String carrier_title) {
        this.carrier_title = carrier_title;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public void setCustomer_is_guest(String customer_is_guest) {
        this.customer_is_guest = customer_is_guest;
    }

    public void setCustomer_note_notify(String customer_note_notify) {
        this.customer_note_notify = customer_note_notify;
    }

    public void setCustomer_tax_class_id(String customer_tax_class_id) {
        this.customer_tax_class_id = customer_tax_class_id;
    }

    public void setError_message(String error_message) {
        this.error_message = error_message;
    }

    public void setExtension_attributes(Extension_attributes extension_attributes) {
        this.extension_attributes = extension_attributes;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_active(String is_active) {
        this.is_active = is_active;
    }

    public void setIs_virtual(String is_virtual) {
        this.is_virtual = is_virtual;
    }

    public void setItems(Items[] items) {
        this.items = items;
    }

    public void setItems_count(String items_count) {
        this.items_count = items_count;
    }

    public void setItems_qty(String items_qty) {
        this.items_qty = items_qty;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMethod_code(String method_code) {
        this.method_code = method_code;
    }

    public void setMethod_title(String method_title) {
        this.method_title = method_title;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrig_order_id(String orig_order_id) {
        this.orig_order_id = orig_order_id;
    }

    public void setPaymentLink(String paymentLink) {
        this.paymentLink = paymentLink;
    }

    public void setPayment_methods(Payment_methods[] payment_methods) {
        this.payment_methods = payment_methods;
    }

    public void setPrice_excl_tax(String price_excl_tax) {
        this.price_excl_tax = price_excl_tax;
    }

    public void setPrice_incl_tax(String price_incl_tax) {
        this.price_incl_tax = price_incl_tax;
    }

    public void setRazorpayOrderId(String razorpayOrderId) {
        this.razorpayOrderId = razorpayOrderId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    /**
     * Non-static inner class, so each instance belongs to an enclosing CartModel. code and title
     * describe one payment option, and isChecked marks whether it is chosen.
     */
    public class Payment_methods {

        private String code;
        private String title;
        /**
         * Defaults to false. Setting it on one entry does not clear it on the others, so any rule
         * that only one method may be checked has to be kept by the caller.
         */
        private boolean isChecked;

        public String getCode() {
            return code;
        }

        public String getTitle() {
            return title;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}

/*
 * Holds one order's data as plain fields with getters and setters, plus a nested OrderData record
 * for shipment and courier details. Almost every value is kept as an unparsed String, including
 * amounts, rates, counts, ids and dates. Callers must therefore convert and null-check before
 * doing arithmetic or comparisons. Line items, status history entries, payment, billing address
 * and extension attributes are held as references to other model types. Arrays are stored and
 * returned as the same reference, without copying. No method validates, derives or links one field
 * to another, so each value is exactly what was last assigned, or its default if never set.
 */
package com.bratedex.eyecare.model.OrderListmodel;

import com.bratedex.eyecare.model.cart.Extension_attributes;
import com.bratedex.eyecare.model.cart.Items;

/**
 * Most fields are snake_case Strings, with a few camelCase ones such as trackLable, trackingUrl
 * and orderData mixed in. Two fields are primitive booleans. Every other field is a reference that
 * stays null until a setter assigns it.
 */
public class OrderListModel {
    /**
     * setItems stores the caller's array itself, so later writes into that array show through
     * getItems. A null or empty array passes through unchanged.
     */
    private Items[] items;
    /**
     * Shipment and courier details live in the inner OrderData class. They are separate from the
     * top-level order_date and status fields, and nothing here keeps the two in step.
     */
    private OrderData orderData;

    /**
     * Returns the stored array reference, not a copy, so replacing an element of the result
     * changes this model. Callers that loop over it must handle null when items was never set.
     */
    public Items[] getItems () {
        return items;
    }

    /**
     * The base_* amounts sit beside unprefixed counterparts such as grand_total and subtotal. The
     * class stores both sets independently and never uses the rate fields to convert one into the
     * other.
     */
    private String base_currency_code;

    private String base_discount_amount;

    private String base_discount_invoiced;

    private String base_discount_tax_compensation_amount;

    private String base_discount_tax_compensation_invoiced;

    private String base_grand_total;

    private String base_shipping_amount;

    private String base_shipping_discount_amount;

    /**
     * The abbreviated amnt suffix differs from the full spelling of
     * shipping_discount_tax_compensation_amount, and its getter and setter carry the same short
     * form, so callers must use that exact spelling.
     */
    private String base_shipping_discount_tax_compensation_amnt;

    private String base_shipping_incl_tax;

    private String base_shipping_invoiced;

    private String shipping_description;

    /**
     * Kept as a String rather than a boolean, so any truth test has to compare its text. An unset
     * value is null, not false.
     */
    private String is_virtual;

    private String base_shipping_tax_amount;

    private String base_subtotal;

    private String base_subtotal_incl_tax;

    private String base_subtotal_invoiced;

    private String base_tax_amount;

    private String base_tax_invoiced;

    /**
     * Exchange rates are Strings too. Converting an amount needs a step such as new
     * BigDecimal(rate), which throws NullPointerException when the rate was never set.
     */
    private String base_to_global_rate;

    private String base_to_order_rate;

    private String base_total_due;

    private String base_total_invoiced;

    private String base_total_invoiced_cost;
    private String base_total_paid;
    /**
     * This class has a getter for raise_concern_flag but no setter, so outside code can read the
     * value but cannot assign it through a method.
     */
    private String raise_concern_flag;

    private String customer_email;

    private String customer_firstname;

    private String customer_gender;

    private String customer_group_id;

    private String customer_id;

    private String customer_is_guest;

    private String customer_lastname;

    /**
     * customer_name is stored apart from customer_firstname and customer_lastname. Nothing here
     * builds it from them, so the three can disagree.
     */
    private String customer_name;


    private String customer_note_notify;

    private String discount_amount;

    private String discount_invoiced;

    private String discount_tax_compensation_amount;

    private String discount_tax_compensation_invoiced;

    private String email_sent;
    /**
     * Stored as text, so a reader must parse it. Integer.parseInt on a null value throws
     * NumberFormatException rather than returning zero.
     */
    private String order_rating;

    private String entity_id;

    private String global_currency_code;

    private String grand_total;

    /**
     * entity_id, increment_id and order_id are three independent id strings. Setting one leaves
     * the others untouched, so code that matches orders must compare the same field on both sides.
     */
    private String increment_id;

    private String order_currency_code;

    /**
     * order_date, created_at and OrderData.order_date are all held separately, and none is derived
     * from another. Readers must pick one field and use it consistently.
     */
    private String order_date;

    private String order_id;

    private String total_paid;

    /**
     * remote_ip and x_forwarded_for are separate strings. Each is held as one String, so any
     * splitting or choice between them is left to the reader.
     */
    private String remote_ip;
    private String x_forwarded_for;
    /**
     * Counts are text, so comparing them as strings misorders them. For example,
     * "10".compareTo("9") is negative, so counts must be parsed before sorting or comparing.
     */
    private String total_qty_ordered;

    private String store_currency_code;
    private String store_name;

    private String store_to_base_rate;

    private String store_to_order_rate;

    private String subtotal;

    private String total_due;

    private String weight;
    /**
     * state, status and order_status are three independent strings. Setting one leaves the others
     * unchanged, so code that branches on order progress must read the same field everywhere.
     */
    private String state;

    private String subtotal_incl_tax;

    private String subtotal_invoiced;

    private String tax_amount;

    private String tax_invoiced;

    private String total_invoiced;

    private String total_item_count;

    private String shipping_amount;

    private String shipping_discount_amount;

    private String shipping_discount_tax_compensation_amount;

    private String shipping_incl_tax;

    private String shipping_invoiced;

    private String shipping_tax_amount;

    private String quote_id;

    private String store_id;

    /**
     * ext_order_id has a getter but no setter in this class.
     */
    private String ext_order_id;
    private Payment payment;
    private String created_at;
    private String status;
    private String updated_at;

    private String protect_code;
    /**
     * Typed as the cart package's Extension_attributes, so changes to that class affect what an
     * order can carry here.
     */
    private Extension_attributes extension_attributes;
    /**
     * Held by reference like items. The setter keeps the caller's array and the getter hands back
     * that same array.
     */
    private Status_histories[] status_histories;
    /**
     * These dates are plain Strings with no parsing or ordering checks. For example, a return_date
     * earlier than delivered_date is stored as given.
     */
    private String delivered_date;
    /**
     * trackLable and trackingUrl at the order level are separate from OrderData.trackUrl. Nothing
     * copies one into the other, so they can differ.
     */
    private String trackLable;
    private String trackingUrl;
    /**
     * order_total is a separate String from grand_total and OrderData.grandtotal. None of the
     * three is computed from another.
     */
    private String order_total;
    private String eta;
    private String return_date;
    private String return_Id;
    /**
     * Primitive booleans default to false. An order whose data never sets these fields therefore
     * reports isCancellation_allowed() and isReturn_allowed() as false, meaning not allowed rather
     * than unknown.
     */
    private boolean cancellation_allowed;
    private boolean return_allowed;
    private String order_status;
    /**
     * order_canceled_date and order_returned_date have getters but no setters in this class.
     */
    private String order_canceled_date;
    private String order_returned_date;
    /**
     * billing_address and billing_address_id are independent. Setting the object does not fill in
     * the id, and setting the id does not change the object.
     */
    private Billing_address billing_address;
    private String billing_address_id;

    public String getBase_currency_code() {
        return base_currency_code;
    }

    public String getBase_discount_amount() {
        return base_discount_amount;
    }

    public String getBase_discount_invoiced() {
        return base_discount_invoiced;
    }

    public String getBase_discount_tax_compensation_amount() {
        return base_discount_tax_compensation_amount;
    }

    public String getBase_discount_tax_compensation_invoiced() {
        return base_discount_tax_compensation_invoiced;
    }

    /**
     * Each getter returns the field as stored, so totals arrive as text. Summing base_grand_total
     * across orders needs a parse step for each value, and that step fails on null.
     */
    public String getBase_grand_total() {
        return base_grand_total;
    }

    public String getBase_shipping_amount() {
        return base_shipping_amount;
    }

    public String getBase_shipping_discount_amount() {
        return base_shipping_discount_amount;
    }

    public String getBase_shipping_discount_tax_compensation_amnt() {
        return base_shipping_discount_tax_compensation_amnt;
    }

    public String getBase_shipping_incl_tax() {
        return base_shipping_incl_tax;
    }

    public String getBase_shipping_invoiced() {
        return base_shipping_invoiced;
    }

    public String getBase_shipping_tax_amount() {
        return base_shipping_tax_amount;
    }

    public String getBase_subtotal() {
        return base_subtotal;
    }

    public String getBase_subtotal_incl_tax() {
        return base_subtotal_incl_tax;
    }

    public String getBase_subtotal_invoiced() {
        return base_subtotal_invoiced;
    }

    public String getBase_tax_amount() {
        return base_tax_amount;
    }

    public String getBase_tax_invoiced() {
        return base_tax_invoiced;
    }

    public String getBase_to_global_rate() {
        return base_to_global_rate;
    }

    public String getBase_to_order_rate() {
        return base_to_order_rate;
    }

    public String getBase_total_due() {
        return base_total_due;
    }

    public String getBase_total_invoiced() {
        return base_total_invoiced;
    }

    public String getBase_total_invoiced_cost() {
        return base_total_invoiced_cost;
    }

    public String getBase_total_paid() {
        return base_total_paid;
    }

    public String getRaise_concern_flag() {
        return raise_concern_flag;
    }

    public String getCustomer_email() {
        return customer_email;
    }

    public String getCustomer_firstname() {
        return customer_firstname;
    }

    /**
     * customer_gender has only this getter in this class, with no matching setter.
     */
    public String getCustomer_gender() {
        return customer_gender;
    }

    public String getCustomer_group_id() {
        return customer_group_id;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public String getCustomer_is_guest() {
        return customer_is_guest;
    }

    public String getCustomer_lastname() {
        return customer_lastname;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public String getCustomer_note_notify() {
        return customer_note_notify;
    }

    public String getDiscount_amount() {
        return discount_amount;
    }

    public String getDiscount_invoiced() {
        return discount_invoiced;
    }

    public String getDiscount_tax_compensation_amount() {
        return discount_tax_compensation_amount;
    }

    public String getDiscount_tax_compensation_invoiced() {
        return discount_tax_compensation_invoiced;
    }

    public String getEmail_sent() {
        return email_sent;
    }

    public String getEntity_id() {
        return entity_id;
    }

    public String getGlobal_currency_code() {
        return global_currency_code;
    }

    public String getGrand_total() {
        return grand_total;
    }

    public String getIncrement_id() {
        return increment_id;
    }

    public String getOrder_currency_code() {
        return order_currency_code;
    }

    public String getOrder_date() {
        return order_date;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getTotal_paid() {
        return total_paid;
    }

    public String getRemote_ip() {
        return remote_ip;
    }

    /**
     * Returns text, not a number. Callers that total or compare quantities must parse it first.
     */
    public String getTotal_qty_ordered() {
        return total_qty_ordered;
    }

    public String getStore_currency_code() {
        return store_currency_code;
    }

    public String getStore_name() {
        return store_name;
    }

    public String getStore_to_base_rate() {
        return store_to_base_rate;
    }

    public String getStore_to_order_rate() {
        return store_to_order_rate;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public String getTotal_due() {
        return total_due;
    }

    public String getWeight() {
        return weight;
    }

    public String getState() {
        return state;
    }

    public String getSubtotal_incl_tax() {
        return subtotal_incl_tax;
    }

    public String getSubtotal_invoiced() {
        return subtotal_invoiced;
    }

    public String getTax_amount() {
        return tax_amount;
    }

    public String getTax_invoiced() {
        return tax_invoiced;
    }

    public String getTotal_invoiced() {
        return total_invoiced;
    }

    public String getTotal_item_count() {
        return total_item_count;
    }


    public String getShipping_amount() {
        return shipping_amount;
    }



    public String getShipping_discount_amount() {
        return shipping_discount_amount;
    }

    public String getShipping_discount_tax_compensation_amount() {
        return shipping_discount_tax_compensation_amount;
    }

    public String getShipping_incl_tax() {
        return shipping_incl_tax;
    }

    public String getShipping_invoiced() {
        return shipping_invoiced;
    }

    public String getShipping_tax_amount() {
        return shipping_tax_amount;
    }

    public String getQuote_id() {
        return quote_id;
    }


    public String getStore_id() {
        return store_id;
    }

    /**
     * The only accessor for ext_order_id. No setter exists here to assign it.
     */
    public String getExt_order_id() {
        return ext_order_id;
    }

    /**
     * Returns the stored Payment reference, so changes made to the returned object are seen by
     * every holder of this model.
     */
    public Payment getPayment() {
        return payment;
    }


    public String getCreated_at() {
        return created_at;
    }

    public String getStatus() {
        return status;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public String getProtect_code() {
        return protect_code;
    }



    /**
     * A non-static inner class, so each instance holds a reference to an enclosing OrderListModel
     * and is created as outer.new OrderData(). Its fields are private with a getter and setter for
     * each.
     */
    public class OrderData {
        private String orderId;
        private String courier_partner_name;
        private String waybillNumber;
        private String pickup_city;
        private String drop_city;
        private String invoice_number;
        /**
         * Inside OrderData, the names order_date and status refer to these inner fields, which
         * shadow the outer fields of the same names. Reaching the outer ones needs
         * OrderListModel.this.
         */
        private String order_date;
        private String expected_delivery_date;
        private String status;
        private String trackUrl;
        /**
         * Stored by reference. setTrackingHistory keeps the caller's array and getTrackingHistory
         * returns that same array, so edits through either side are shared.
         */
        private String[] trackingHistory;
        private String firstname;
        private String lastname;
        /**
         * grandtotal is separate from the outer grand_total and order_total, and is not synced
         * with either.
         */
        private String grandtotal;
        private String email;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getCourier_partner_name() {
            return courier_partner_name;
        }

        public void setCourier_partner_name(String courier_partner_name) {
            this.courier_partner_name = courier_partner_name;
        }

        public String getWaybillNumber() {
            return waybillNumber;
        }

        public void setWaybillNumber(String waybillNumber) {
            this.waybillNumber = waybillNumber;
        }

        public String getPickup_city() {
            return pickup_city;
        }

        public void setPickup_city(String pickup_city) {
            this.pickup_city = pickup_city;
        }

        public String getDrop_city() {
            return drop_city;
        }

        public void setDrop_city(String drop_city) {
            this.drop_city = drop_city;
        }

        public String getInvoice_number() {
            return invoice_number;
        }

        public void setInvoice_number(String invoice_number) {
            this.invoice_number = invoice_number;
        }

        public String getOrder_date() {
            return order_date;
        }

        public void setOrder_date(String order_date) {
            this.order_date = order_date;
        }

        public String getExpected_delivery_date() {
            return expected_delivery_date;
        }

        public void setExpected_delivery_date(String expected_delivery_date) {
            this.expected_delivery_date = expected_delivery_date;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getTrackUrl() {
            return trackUrl;
        }

        public void setTrackUrl(String trackUrl) {
            this.trackUrl = trackUrl;
        }

        /**
         * Returns the internal array without copying. A null result means no history was ever set.
         */
        public String[] getTrackingHistory() {
            return trackingHistory;
        }

        public void setTrackingHistory(String[] trackingHistory) {
            this.trackingHistory = trackingHistory;
        }

        public String getFirstname() {
            return firstname;
        }

        public void setFirstname(String firstname) {
            this.firstname = firstname;
        }

        public String getLastname() {
            return lastname;
        }

        public void setLastname(String lastname) {
            this.lastname = lastname;
        }

        public String getGrandtotal() {
            return grandtotal;
        }

        public void setGrandtotal(String grandtotal) {
            this.grandtotal = grandtotal;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }
    }

    /**
     * Setters assign without checks. Passing null clears a value, and any text is accepted where
     * an amount or rate is expected.
     */
    public void setBase_currency_code(String base_currency_code) {
        this.base_currency_code = base_currency_code;
    }

    public void setBase_discount_amount(String base_discount_amount) {
        this.base_discount_amount = base_discount_amount;
    }

    public void setBase_discount_invoiced(String base_discount_invoiced) {
        this.base_discount_invoiced = base_discount_invoiced;
    }

    public void setBase_discount_tax_compensation_amount(String base_discount_tax_compensation_amount) {
        this.base_discount_tax_compensation_amount = base_discount_tax_compensation_amount;
    }

    public void setBase_discount_tax_compensation_invoiced(String base_discount_tax_compensation_invoiced) {
        this.base_discount_tax_compensation_invoiced = base_discount_tax_compensation_invoiced;
    }

    public void setBase_grand_total(String base_grand_total) {
        this.base_grand_total = base_grand_total;
    }

    public void setBase_shipping_amount(String base_shipping_amount) {
        this.base_shipping_amount = base_shipping_amount;
    }

    public void setBase_shipping_discount_amount(String base_shipping_discount_amount) {
        this.base_shipping_discount_amount = base_shipping_discount_amount;
    }

    public void setBase_shipping_discount_tax_compensation_amnt(String base_shipping_discount_tax_compensation_amnt) {
        this.base_shipping_discount_tax_compensation_amnt = base_shipping_discount_tax_compensation_amnt;
    }

    public void setBase_shipping_incl_tax(String base_shipping_incl_tax) {
        this.base_shipping_incl_tax = base_shipping_incl_tax;
    }

    public void setBase_shipping_invoiced(String base_shipping_invoiced) {
        this.base_shipping_invoiced = base_shipping_invoiced;
    }

    public void setBase_shipping_tax_amount(String base_shipping_tax_amount) {
        this.base_shipping_tax_amount = base_shipping_tax_amount;
    }

    public void setBase_subtotal(String base_subtotal) {
        this.base_subtotal = base_subtotal;
    }

    public void setBase_subtotal_incl_tax(String base_subtotal_incl_tax) {
        this.base_subtotal_incl_tax = base_subtotal_incl_tax;
    }

    public void setBase_subtotal_invoiced(String base_subtotal_invoiced) {
        this.base_subtotal_invoiced = base_subtotal_invoiced;
    }

    public void setBase_tax_amount(String base_tax_amount) {
        this.base_tax_amount = base_tax_amount;
    }

    public void setBase_tax_invoiced(String base_tax_invoiced) {
        this.base_tax_invoiced = base_tax_invoiced;
    }

    public void setBase_to_global_rate(String base_to_global_rate) {
        this.base_to_global_rate = base_to_global_rate;
    }

    public void setBase_to_order_rate(String base_to_order_rate) {
        this.base_to_order_rate = base_to_order_rate;
    }

    public void setBase_total_due(String base_total_due) {
        this.base_total_due = base_total_due;
    }

    public void setBase_total_invoiced(String base_total_invoiced) {
        this.base_total_invoiced = base_total_invoiced;
    }

    public void setBase_total_invoiced_cost(String base_total_invoiced_cost) {
        this.base_total_invoiced_cost = base_total_invoiced_cost;
    }

    public void setBase_total_paid(String base_total_paid) {
        this.base_total_paid = base_total_paid;
    }

    public void setCustomer_email(String customer_email) {
        this.customer_email = customer_email;
    }

    public void setCustomer_firstname(String customer_firstname) {
        this.customer_firstname = customer_firstname;
    }

    public void setCustomer_group_id(String customer_group_id) {
        this.customer_group_id = customer_group_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public void setCustomer_is_guest(String customer_is_guest) {
        this.customer_is_guest = customer_is_guest;
    }

    public void setCustomer_lastname(String customer_lastname) {
        this.customer_lastname = customer_lastname;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public void setDiscount_amount(String discount_amount) {
        this.discount_amount = discount_amount;
    }

    public void setDiscount_invoiced(String discount_invoiced) {
        this.discount_invoiced = discount_invoiced;
    }

    public void setDiscount_tax_compensation_amount(String discount_tax_compensation_amount) {
        this.discount_tax_compensation_amount = discount_tax_compensation_amount;
    }

    public void setDiscount_tax_compensation_invoiced(String discount_tax_compensation_invoiced) {
        this.discount_tax_compensation_invoiced = discount_tax_compensation_invoiced;
    }

    public void setEmail_sent(String email_sent) {
        this.email_sent = email_sent;
    }

    public void setEntity_id(String entity_id) {
        this.entity_id = entity_id;
    }

    public void setGlobal_currency_code(String global_currency_code) {
        this.global_currency_code = global_currency_code;
    }

    public void setGrand_total(String grand_total) {
        this.grand_total = grand_total;
    }

    public void setIncrement_id(String increment_id) {
        this.increment_id = increment_id;
    }


    public void setOrder_currency_code(String order_currency_code) {
        this.order_currency_code = order_currency_code;
    }

    public void setOrder_date(String order_date) {
        this.order_date = order_date;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setTotal_paid(String total_paid) {
        this.total_paid = total_paid;
    }

    public void setRemote_ip(String remote_ip) {
        this.remote_ip = remote_ip;
    }

    public void setTotal_qty_ordered(String total_qty_ordered) {
        this.total_qty_ordered = total_qty_ordered;
    }

    public void setStore_currency_code(String store_currency_code) {
        this.store_currency_code = store_currency_code;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public void setStore_to_base_rate(String store_to_base_rate) {
        this.store_to_base_rate = store_to_base_rate;
    }

    public void setStore_to_order_rate(String store_to_order_rate) {
        this.store_to_order_rate = store_to_order_rate;
    }

    public void setSubtotal(String subtotal) {
        this.subtotal = subtotal;
    }

    public void setTotal_due(String total_due) {
        this.total_due = total_due;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setSubtotal_incl_tax(String subtotal_incl_tax) {
        this.subtotal_incl_tax = subtotal_incl_tax;
    }

    public void setSubtotal_invoiced(String subtotal_invoiced) {
        this.subtotal_invoiced = subtotal_invoiced;
    }

    public void setTax_amount(String tax_amount) {
        this.tax_amount = tax_amount;
    }

    public void setTax_invoiced(String tax_invoiced) {
        this.tax_invoiced = tax_invoiced;
    }

    public void setTotal_invoiced(String total_invoiced) {
        this.total_invoiced = total_invoiced;
    }

    public void setTotal_item_count(String total_item_count) {
        this.total_item_count = total_item_count;
    }

    public void setShipping_amount(String shipping_amount) {
        this.shipping_amount = shipping_amount;
    }


    public void setShipping_discount_amount(String shipping_discount_amount) {
        this.shipping_discount_amount = shipping_discount_amount;
    }

    public void setShipping_discount_tax_compensation_amount(String shipping_discount_tax_compensation_amount) {
        this.shipping_discount_tax_compensation_amount = shipping_discount_tax_compensation_amount;
    }

    public void setShipping_incl_tax(String shipping_incl_tax) {
        this.shipping_incl_tax = shipping_incl_tax;
    }

    public void setShipping_invoiced(String shipping_invoiced) {
        this.shipping_invoiced = shipping_invoiced;
    }

    public void setShipping_tax_amount(String shipping_tax_amount) {
        this.shipping_tax_amount = shipping_tax_amount;
    }

    public void setQuote_id(String quote_id) {
        this.quote_id = quote_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    /**
     * Stores the given Payment reference as is. A later change to that object is visible through
     * getPayment.
     */
    public void setPayment(Payment payment) {
        this.payment = payment;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setProtect_code(String protect_code) {
        this.protect_code = protect_code;
    }

    public OrderData getOrderData() {
        return orderData;
    }

    /**
     * Stores whatever OrderData it is given, even one created inside a different OrderListModel.
     * That object's outer reference still points to its creator, not to this model.
     */
    public void setOrderData(OrderData orderData) {
        this.orderData = orderData;
    }

    public Status_histories[] getStatus_histories() {
        return status_histories;
    }

    /**
     * setStatus_histories(null) makes getStatus_histories return null, so callers that loop over
     * the result must check for null first.
     */
    public void setStatus_histories(Status_histories[] status_histories) {
        this.status_histories = status_histories;
    }

    /**
     * Keeps the array passed in. Code that later refills that array changes this order's items
     * too.
     */
    public void setItems(Items[] items) {
        this.items = items;
    }

    public Extension_attributes getExtension_attributes() {
        return extension_attributes;
    }

    public void setExtension_attributes(Extension_attributes extension_attributes) {
        this.extension_attributes = extension_attributes;
    }

    public String getDelivered_date() {
        return delivered_date;
    }

    public void setDelivered_date(String delivered_date) {
        this.delivered_date = delivered_date;
    }


    public String getTrackLable() {
        return trackLable;
    }

    public void setTrackLable(String trackLable) {
        this.trackLable = trackLable;
    }

    public String getTrackingUrl() {
        return trackingUrl;
    }

    public void setTrackingUrl(String trackingUrl) {
        this.trackingUrl = trackingUrl;
    }

    public String getOrder_total() {
        return order_total;
    }

    public void setOrder_total(String order_total) {
        this.order_total = order_total;
    }

    public String getEta() {
      return eta;
    }

    public void setEta(String eta) {
        this.eta = eta;
    }

    public String getReturn_date() {
        return return_date;
    }

    public void setReturn_date(String return_date) {
        this.return_date = return_date;
    }


    /**
     * Reads the primitive flag, so a value that was never set comes back as false.
     */
    public boolean isCancellation_allowed() {
        return cancellation_allowed;
    }

    public void setCancellation_allowed(boolean cancellation_allowed) {
        this.cancellation_allowed = cancellation_allowed;
    }

    public boolean isReturn_allowed() {
        return return_allowed;
    }

    public void setReturn_allowed(boolean return_allowed) {
        this.return_allowed = return_allowed;
    }

    public String getReturn_Id() {
        return return_Id;
    }

    public void setReturn_Id(String return_Id) {
        this.return_Id = return_Id;
    }


    public String getShipping_description() {
        return shipping_description;
    }

    public void setShipping_description(String shipping_description) {
        this.shipping_description = shipping_description;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    /**
     * Returns the raw String, not a boolean, so the caller decides how to interpret its text.
     */
    public String getIs_virtual() {
        return is_virtual;
    }

    public void setIs_virtual(String is_virtual) {
        this.is_virtual = is_virtual;
    }

    public void setCustomer_note_notify(String customer_note_notify) {
        this.customer_note_notify = customer_note_notify;
    }

    /**
     * Returns the value exactly as stored, with no trimming or splitting.
     */
    public String getX_forwarded_for() {
        return x_forwarded_for;
    }

    public void setX_forwarded_for(String x_forwarded_for) {
        this.x_forwarded_for = x_forwarded_for;
    }

    public String getOrder_rating() {
        return order_rating;
    }

    public void setOrder_rating(String order_rating) {
        this.order_rating = order_rating;
    }

    /**
     * Together with getOrder_returned_date, returns a value that no method in this class can
     * assign.
     */
    public String getOrder_canceled_date() {
        return order_canceled_date;
    }

    public String getOrder_returned_date() {
        return order_returned_date;
    }

    public Billing_address getBilling_address() {
        return billing_address;
    }

    public void setBilling_address(Billing_address billing_address) {
        this.billing_address = billing_address;
    }

    /**
     * The id is kept apart from the Billing_address object, so getBilling_address_id can return a
     * value while getBilling_address returns null, or the reverse.
     */
    public String getBilling_address_id() {
        return billing_address_id;
    }

    public void setBilling_address_id(String billing_address_id) {
        this.billing_address_id = billing_address_id;
    }
}

/*
 * Carries one sales order: customer names, billing and shipping addresses, an array of cart Items,
 * amounts, payment and shipping methods, order identifiers, status, dates and a concern flag. Most
 * fields are private with a getter and a setter. The five public fields at the top, plus
 * warrenty_expiry_date and raise_concern_flag, have getters but no setters. The nested Item and
 * ServedBy classes describe a line item and a serving store, but no field of the order is declared
 * with either type.
 */
package com.bratedex.eyecare.model.sales;

import com.bratedex.eyecare.model.Store_Locator.StoreLocatorModel;
import com.bratedex.eyecare.model.cart.Items;

import java.util.ArrayList;

public class SalesOrderModel {

    /**
     * Public and mutable: any code can assign these directly, bypassing the accessors used for the
     * private fields.
     */
    public String lname;
    public String fname;
    public String order_rating;
    public String cancelled_created_at;
    /**
     * Declared as Object rather than ServedBy, so it holds whatever value was assigned.
     * getServed_by returns it untyped, and callers must check its runtime type before casting.
     */
    public Object served_by;

    private String full_name;
    private String billing_address;
    /**
     * Typed with the cart package's Items, not the nested Item class below; they are distinct
     * types.
     */
    private Items item[];
    private String ucp;
    private String invoice_number;
    private String serial_no;
    /**
     * Amounts such as price, discount_amount, tax_amount, orderTotal, subtotal, total and
     * net_value are Strings, so arithmetic or comparison needs parsing by the caller. A missing
     * value reads as null, not zero.
     */
    private String price;
    private String discount_amount;
    private String tax_amount;
    /**
     * Getter only, like raise_concern_flag; no date format is checked here.
     */
    private String warrenty_expiry_date;
    private String orderTotal;
    private String name;
    private String subtotal;
    private String paymentMethod;
    private String shipping_address;
    private String total;
    /**
     * Has no setter, so only reflective population or code inside this class can set it.
     */
    private String raise_concern_flag;
    private String material_number;
    private String shippingMethod;
    private String order_no;
    private String sale_order_id;
    private String order_status;
    private String order_mode;
    private String order_date;
    private String prescription_date;
    private String net_value;

    public String getLname() {
        return lname;
    }

    public String getOrder_rating() {
        return order_rating;
    }

    /**
     * Setters in this class overwrite without validation and accept null. None touches another
     * field, so call order does not matter.
     */
    public void setBilling_address(String billing_address) {
        this.billing_address = billing_address;
    }

    public String getBilling_address() {
        return billing_address;
    }

    /**
     * Returns the stored array itself, not a copy, so writing into its slots changes this order.
     * It stays null until setItem or population assigns one.
     */
    public Items[] getItem() {
        return item;
    }

    public String getWarrenty_expiry_date() {
        return warrenty_expiry_date;
    }

    public void setDiscount_amount(String discount_amount) {
        this.discount_amount = discount_amount;
    }

    public String getDiscount_amount() {
        return discount_amount;
    }

    /**
     * Keeps the caller's array reference, so later changes the caller makes to that array show
     * through getItem.
     */
    public void setItem(Items[] item) {
        this.item = item;
    }

    public void setUcp(String ucp) {
        this.ucp = ucp;
    }

    public void setOrderTotal(String orderTotal) {
        this.orderTotal = orderTotal;
    }

    public String getOrderTotal() {
        return orderTotal;
    }

    public void setSubtotal(String subtotal) {
        this.subtotal = subtotal;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setShipping_address(String shipping_address) {
        this.shipping_address = shipping_address;
    }

    public String getShipping_address() {
        return shipping_address;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getTotal() {
        return total;
    }

    public String getUcp() {
        return ucp;
    }

    public void setShippingMethod(String shippingMethod) {
        this.shippingMethod = shippingMethod;
    }

    public String getShippingMethod() {
        return shippingMethod;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setOrder_mode(String order_mode) {
        this.order_mode = order_mode;
    }

    public String getOrder_mode() {
        return order_mode;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setSale_order_id(String sale_order_id) {
        this.sale_order_id = sale_order_id;
    }

    public String getSale_order_id() {
        return sale_order_id;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_date(String order_date) {
        this.order_date = order_date;
    }

    public String getOrder_date() {
        return order_date;
    }

    public void setSerial_no(String serial_no) {
        this.serial_no = serial_no;
    }

    public String getSerial_no() {
        return serial_no;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }

    public String getInvoice_number() {
        return invoice_number;
    }

    public void setInvoice_number(String invoice_number) {
        this.invoice_number = invoice_number;
    }

    public void setMaterial_number(String material_number) {
        this.material_number = material_number;
    }

    public String getFull_name() {
        return full_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public String getFname() {
        return fname;
    }

    public String getCancelled_created_at() {
        return cancelled_created_at;
    }

    public Object getServed_by() {
        return served_by;
    }

    public String getRaise_concern_flag() {
        return raise_concern_flag;
    }

    public String getTax_amount() {
        return tax_amount;
    }

    public void setTax_amount(String tax_amount) {
        this.tax_amount = tax_amount;
    }

    public String getMaterial_number() {
        return material_number;
    }

    public String getPrescription_date() {
        return prescription_date;
    }

    public String getNet_value() {
        return net_value;
    }

    public void setNet_value(String net_value) {
        this.net_value = net_value;
    }

    public void setPrescription_date(String prescription_date) {
        this.prescription_date = prescription_date;
    }

    /**
     * Non-static inner class: creating one with new needs an enclosing SalesOrderModel, as in
     * order.new Item(). The same holds for ServedBy.
     */
    public class Item {
        private String name;
        private String price;
        private String sku;
        private String billing_address;
        /**
         * Named discountAmt, and taxAmt below, while the order uses discount_amount and
         * tax_amount, so any mapping by field name treats them as different keys.
         */
        private String discountAmt;
        private String paymentMethod;
        private String total;
        private String subtotal;
        private String taxAmt;
        private String shipping_address;
        private String shippingMethod;

        /**
         * Each setter overwrites one independent field, with no validation, and accepts null.
         */
        public void setName(String name) {
            this.name = name;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setSku(String sku) {
            this.sku = sku;
        }

        public void setBilling_address(String billing_address) {
            this.billing_address = billing_address;
        }

        public void setDiscountAmt(String discountAmt) {
            this.discountAmt = discountAmt;
        }

        public void setPaymentMethod(String paymentMethod) {
            this.paymentMethod = paymentMethod;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public void setSubtotal(String subtotal) {
            this.subtotal = subtotal;
        }

        public void setTaxAmt(String taxAmt) {
            this.taxAmt = taxAmt;
        }

        public void setShipping_address(String shipping_address) {
            this.shipping_address = shipping_address;
        }

        public void setShippingMethod(String shippingMethod) {
            this.shippingMethod = shippingMethod;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getSku() {
            return sku;
        }

        public String getBilling_address() {
            return billing_address;
        }

        public String getDiscountAmt() {
            return discountAmt;
        }

        public String getPaymentMethod() {
            return paymentMethod;
        }

        public String getTotal() {
            return total;
        }

        public String getSubtotal() {
            return subtotal;
        }

        public String getTaxAmt() {
            return taxAmt;
        }

        public String getShipping_address() {
            return shipping_address;
        }

        public String getShippingMethod() {
            return shippingMethod;
        }
    }
    /**
     * Only public fields and no methods: a plain store shape that is read and written directly.
     */
    public class ServedBy{


        /**
         * latitude and longitude are Strings; converting them to coordinates is left to the
         * caller.
         */
        public String latitude;
        public String meta_description;
        public String code;
        /**
         * Object-typed fields such as whatsapp, skype, services_offered and source_code take any
         * assigned value and must be type-checked before use.
         */
        public Object whatsapp;
        public String store_review;
        public String page_full_url;
        public String location_page_path;
        public String store_rating;
        public String postcode;
        public Object skype;
        public Object services_offered;
        /**
         * The only typed collection here; its element type comes from StoreLocatorModel.
         */
        public ArrayList<StoreLocatorModel.StoreServiceOffer> store_service_offers;
        public String expertCall;
        public String name;
        public String country_id;
        public Object conditions_serialized;
        public String city;
        public String email;
        public String meta_title;
        public String is_active;
        public Object instagram;
        public String region;
        public Object website;
        public String apply_by_cron;
        public String working_hours_type;
        public String longitude;
        public String assign_type;
        public String date_modified;
        public String store_image;
        public String meta_robots;
        public String phone_number;
        public Object facebook;
        public String order;
        /**
         * The sole primitive field: unset it reads 0, while the String fields read null.
         */
        public int current_store_id;
        public String entity_id;
        public String address;
        public String date_created;
        public String image_path;
        public Object source_code;
    }
}

/*
 * Holds one cart or order line as a serializable bag of values, nearly all kept as text, with
 * getters and setters that read and write fields directly and do no checks or conversion. The one
 * computed accessor turns a text field into an int, falling back to zero when that text is null or
 * empty. Nested inner classes form a tree of options: an Items points to a Product_option, which
 * points to Extension_attributes, which holds arrays of two option kinds, and a ParentItem can
 * carry its own Product_option. Because the nested classes are non-static, each instance is tied
 * to an enclosing Items.
 */
package com.bratedex.eyecare.model.cart;

import app.ui.StringUtils;

import java.io.Serializable;

/**
 * Java object serialization walks every non-transient field, so each object type reachable from
 * here (Items, ParentItem, Product_option and the option classes) also implements Serializable;
 * writing an Items that holds a non-serializable object would fail with NotSerializableException.
 */
public class Items implements Serializable {

    /**
     * product_option is public and also has a getter and setter, so code can change it either way;
     * both routes touch the same field, and it is null until assigned.
     */
    public Product_option product_option;
    /**
     * qty is a primitive int, so a fresh Items reports 0 rather than null, unlike qty_ordered,
     * qty_shipped and the other quantity fields below, which are text and start as null.
     */
    private int qty;
    /**
     * Every String field starts as null and stays null until its setter runs or deserialization
     * restores it; getters hand back null as is, so callers must check before parsing or
     * displaying.
     */
    private String quote_id;
    private String billing_address;
    private String status;
    /**
     * Amount-named fields such as total, price, tax_amount and discount_amount are held as text,
     * so any sum or comparison needs the caller to parse them, and an empty or non-numeric string
     * will make that parse fail.
     */
    private String total;
    private String row_total;
    private String weee_tax_applied;
    private String discount_amount;
    private String shipping_address;
    private String base_original_price;
    private String base_price_incl_tax;
    private String base_price;
    private String qty_shipped;
    private String price_incl_tax;
    private String weee_tax_applied_amount;
    private String no_discount;
    private String base_row_total;
    private String row_total_with_discount;
    private String tax_amount;
    private String base_discount_tax_compensation_invoiced;
    private String base_tax_amount;
    private String base_discount_invoiced;
    private String amount_refunded;
    private String subtotal;
    private String qty_canceled;
    private String discount_tax_compensation_invoiced;
    private String base_discount_amount;
    private String order_id;
    private String item_id;
    private String qty_ordered;
    private String is_qty_decimal;
    private String is_virtual;
    private String free_shipping;
    private String weight;
    private String base_amount_refunded;
    private String parent_item_id;
    /**
     * updated_at, created_at, dob and warrenty_expiry_date are plain strings too; no format is
     * checked on the way in.
     */
    private String updated_at;
    private String base_row_invoiced;
    private String row_weight;
    private String tax_invoiced;
    private String sku;
    private String base_tax_invoiced;
    private String base_row_total_incl_tax;
    private String created_at;
    private String store_id;
    private String row_total_incl_tax;
    private String base_discount_tax_compensation_amount;
    private String product_id;
    private String price;
    private String discount_tax_compensation_amount;
    private String qty_refunded;
    private String original_price;
    private String qty_invoiced;
    private String product_type;
    private String discount_percent;
    private String discount_invoiced;
    /**
     * parent_item refers to a ParentItem carrying its own product_type, price_incl_tax, sku and
     * product_option, which are separate from this object's fields of the same names.
     */
    private ParentItem parent_item;
    private String net_value;
    private String material_number;
    private String ext_order_item_id;
    private String tax_percent;
    private String row_invoiced;
    private String brandName;
    private String itemImage;
    private String itemRating;
    /**
     * parrentname and parrentSku are independent of the parent_item object; changing one does not
     * update the other.
     */
    private String parrentname;
    private String parrentSku;
    private String name;
    private String quote_item_id;
    private String image;
    private String options;
    private String cl_right_eye;
    private String cl_left_eye;
    private String lens_power;
    private String comments;
    private String axis_right;
    private String axis_left;
    private String warrenty_expiry_date;
    private String dob;
    private String age;
    private String iRx;
    /**
     * lens_selection and lensSelection are two separate fields with separate accessors; writing
     * one leaves the other unchanged.
     */
    private String lens_selection;
    private String sph_right;
    private String sph_left;
    private String box_right;
    private String box_left;
    private String ucp;
    private String cyn_right;
    private String cyn_left;
    private String prescription_file_path;
    private String selected_reason;
    private String paymentMethod;
    private String lensSelection;
    private String frameSku;
    private String shippingMethod;
    /**
     * cartItem lets an Items hold another Items, even itself; Java serialization copes with such
     * cycles by writing a back-reference instead of recursing.
     */
    private Items cartItem;
    /**
     * isSelected is a primitive boolean that starts false; its accessors are isSelected() and
     * setSelected(boolean), the boolean getter naming pattern.
     */
    private boolean isSelected;
    /**
     * selected_reason_id is an int that starts at 0, kept apart from the text selected_reason; no
     * method here keeps the two in step.
     */
    private int selected_reason_id;

    /**
     * Getters return the field reference itself; for String this cannot leak changes because
     * strings are immutable, but the object-valued ones hand out the live object.
     */
    public String getAge() {
        return age;
    }

    public String getAmount_refunded() {
        return amount_refunded;
    }

    public String getAxis_left() {
        return axis_left;
    }

    public String getAxis_right() {
        return axis_right;
    }

    public String getBase_amount_refunded() {
        return base_amount_refunded;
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

    public String getBase_original_price() {
        return base_original_price;
    }

    public String getBase_price() {
        return base_price;
    }

    public String getBase_price_incl_tax() {
        return base_price_incl_tax;
    }

    public String getBase_row_invoiced() {
        return base_row_invoiced;
    }

    public String getBase_row_total() {
        return base_row_total;
    }

    public String getBase_row_total_incl_tax() {
        return base_row_total_incl_tax;
    }

    public String getBase_tax_amount() {
        return base_tax_amount;
    }

    public String getBase_tax_invoiced() {
        return base_tax_invoiced;
    }

    public String getBilling_address() {
        return billing_address;
    }

    public String getBox_left() {
        return box_left;
    }

    public String getBox_right() {
        return box_right;
    }

    public String getBrandName() {
        return brandName;
    }

    /**
     * Returns the held Items itself, so edits made through the result are visible through this
     * object.
     */
    public Items getCartItem() {
        return cartItem;
    }

    public String getCl_left_eye() {
        return cl_left_eye;
    }

    public String getCl_right_eye() {
        return cl_right_eye;
    }

    public String getComments() {
        return comments;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getCyn_left() {
        return cyn_left;
    }

    public String getCyn_right() {
        return cyn_right;
    }

    public String getDiscount_amount() {
        return discount_amount;
    }

    public String getDiscount_invoiced() {
        return discount_invoiced;
    }

    public String getDiscount_percent() {
        return discount_percent;
    }

    public String getDiscount_tax_compensation_amount() {
        return discount_tax_compensation_amount;
    }

    public String getDiscount_tax_compensation_invoiced() {
        return discount_tax_compensation_invoiced;
    }

    public String getDob() {
        return dob;
    }

    public String getExt_order_item_id() {
        return ext_order_item_id;
    }

    public String getFrameSku() {
        return frameSku;
    }

    public String getFree_shipping() {
        return free_shipping;
    }

    public String getImage() {
        return image;
    }

    public String getIs_qty_decimal() {
        return is_qty_decimal;
    }

    public String getIs_virtual() {
        return is_virtual;
    }

    public String getItemImage() {
        return itemImage;
    }

    public String getItemRating() {
        return itemRating;
    }

    public String getItem_id() {
        return item_id;
    }

    public String getLensSelection() {
        return lensSelection;
    }

    public String getLens_power() {
        return lens_power;
    }

    public String getLens_selection() {
        return lens_selection;
    }

    public String getMaterial_number() {
        return material_number;
    }

    public String getName() {
        return name;
    }

    public String getNet_value() {
        return net_value;
    }

    public String getNo_discount() {
        return no_discount;
    }

    public String getOptions() {
        return options;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getOriginal_price() {
        return original_price;
    }

    /**
     * May be null when no parent object has been assigned.
     */
    public ParentItem getParent_item() {
        return parent_item;
    }

    public String getParent_item_id() {
        return parent_item_id;
    }

    public String getParrentSku() {
        return parrentSku;
    }

    public String getParrentname() {
        return parrentname;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public String getPrescription_file_path() {
        return prescription_file_path;
    }

    public String getPrice() {
        return price;
    }

    public String getPrice_incl_tax() {
        return price_incl_tax;
    }

    public String getProduct_id() {
        return product_id;
    }

    /**
     * Same field that code can also read directly through the public product_option.
     */
    public Product_option getProduct_option() {
        return product_option;
    }

    public String getProduct_type() {
        return product_type;
    }

    /**
     * Returns 0 for a fresh instance because qty is a primitive int.
     */
    public int getQty() {
        return qty;
    }

    public String getQty_canceled() {
        return qty_canceled;
    }

    public String getQty_invoiced() {
        return qty_invoiced;
    }

    public String getQty_ordered() {
        return qty_ordered;
    }

    public String getQty_refunded() {
        return qty_refunded;
    }

    public String getQty_shipped() {
        return qty_shipped;
    }

    public String getQuote_id() {
        return quote_id;
    }

    public String getQuote_item_id() {
        return quote_item_id;
    }

    public String getRow_invoiced() {
        return row_invoiced;
    }

    public String getRow_total() {
        return row_total;
    }

    public String getRow_total_incl_tax() {
        return row_total_incl_tax;
    }

    public String getRow_total_with_discount() {
        return row_total_with_discount;
    }

    public String getRow_weight() {
        return row_weight;
    }

    public String getSelected_reason() {
        return selected_reason;
    }

    public int getSelected_reason_id() {
        return selected_reason_id;
    }

    public String getShippingMethod() {
        return shippingMethod;
    }

    public String getShipping_address() {
        return shipping_address;
    }

    public String getSku() {
        return sku;
    }

    public String getSph_left() {
        return sph_left;
    }

    public String getSph_right() {
        return sph_right;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Reads a field declared near the end of the class; Java lets a method body use a field
     * declared textually after it.
     */
    public String getStock() {
        return stock;
    }

    public String getStore_id() {
        return store_id;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public String getTax_amount() {
        return tax_amount;
    }

    public String getTax_invoiced() {
        return tax_invoiced;
    }

    public String getTax_percent() {
        return tax_percent;
    }

    public String getTotal() {
        return total;
    }

    public String getUcp() {
        return ucp;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public String getWarrenty_expiry_date() {
        return warrenty_expiry_date;
    }

    public String getWeee_tax_applied() {
        return weee_tax_applied;
    }

    public String getWeee_tax_applied_amount() {
        return weee_tax_applied_amount;
    }

    public String getWeight() {
        return weight;
    }

    /**
     * getiRx and setiRx keep the lowercase i after get and set, matching the field name as
     * written.
     */
    public String getiRx() {
        return iRx;
    }

    /**
     * Returns the primitive flag, false until setSelected(true) is called.
     */
    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Setters store the argument unchanged, including null or empty text; nothing is trimmed,
     * validated or parsed, so bad values surface only when a caller later uses them.
     */
    public void setAmount_refunded(String amount_refunded) {
        this.amount_refunded = amount_refunded;
    }

    public void setAxis_left(String axis_left) {
        this.axis_left = axis_left;
    }

    public void setAxis_right(String axis_right) {
        this.axis_right = axis_right;
    }

    public void setBase_amount_refunded(String base_amount_refunded) {
        this.base_amount_refunded = base_amount_refunded;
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

    public void setBase_original_price(String base_original_price) {
        this.base_original_price = base_original_price;
    }

    public void setBase_price(String base_price) {
        this.base_price = base_price;
    }

    public void setBase_price_incl_tax(String base_price_incl_tax) {
        this.base_price_incl_tax = base_price_incl_tax;
    }

    public void setBase_row_invoiced(String base_row_invoiced) {
        this.base_row_invoiced = base_row_invoiced;
    }

    public void setBase_row_total(String base_row_total) {
        this.base_row_total = base_row_total;
    }

    public void setBase_row_total_incl_tax(String base_row_total_incl_tax) {
        this.base_row_total_incl_tax = base_row_total_incl_tax;
    }

    public void setBase_tax_amount(String base_tax_amount) {
        this.base_tax_amount = base_tax_amount;
    }

    public void setBase_tax_invoiced(String base_tax_invoiced) {
        this.base_tax_invoiced = base_tax_invoiced;
    }

    public void setBilling_address(String billing_address) {
        this.billing_address = billing_address;
    }

    public void setBox_left(String box_left) {
        this.box_left = box_left;
    }

    public void setBox_right(String box_right) {
        this.box_right = box_right;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    /**
     * Stores the given reference, not a copy; later edits to that Items show through getCartItem.
     */
    public void setCartItem(Items cartItem) {
        this.cartItem = cartItem;
    }

    public void setCl_left_eye(String cl_left_eye) {
        this.cl_left_eye = cl_left_eye;
    }

    public void setCl_right_eye(String cl_right_eye) {
        this.cl_right_eye = cl_right_eye;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setCyn_left(String cyn_left) {
        this.cyn_left = cyn_left;
    }

    public void setCyn_right(String cyn_right) {
        this.cyn_right = cyn_right;
    }

    public void setDiscount_amount(String discount_amount) {
        this.discount_amount = discount_amount;
    }

    public void setDiscount_invoiced(String discount_invoiced) {
        this.discount_invoiced = discount_invoiced;
    }

    public void setDiscount_percent(String discount_percent) {
        this.discount_percent = discount_percent;
    }

    public void setDiscount_tax_compensation_amount(String discount_tax_compensation_amount) {
        this.discount_tax_compensation_amount = discount_tax_compensation_amount;
    }

    public void setDiscount_tax_compensation_invoiced(String discount_tax_compensation_invoiced) {
        this.discount_tax_compensation_invoiced = discount_tax_compensation_invoiced;
    }

    public void setExt_order_item_id(String ext_order_item_id) {
        this.ext_order_item_id = ext_order_item_id;
    }

    public void setFrameSku(String frameSku) {
        this.frameSku = frameSku;
    }

    public void setFree_shipping(String free_shipping) {
        this.free_shipping = free_shipping;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIs_qty_decimal(String is_qty_decimal) {
        this.is_qty_decimal = is_qty_decimal;
    }

    public void setIs_virtual(String is_virtual) {
        this.is_virtual = is_virtual;
    }

    public void setItemImage(String itemImage) {
        this.itemImage = itemImage;
    }

    public void setItemRating(String itemRating) {
        this.itemRating = itemRating;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public void setLensSelection(String lensSelection) {
        this.lensSelection = lensSelection;
    }

    public void setLens_power(String lens_power) {
        this.lens_power = lens_power;
    }

    public void setLens_selection(String lens_selection) {
        this.lens_selection = lens_selection;
    }

    public void setMaterial_number(String material_number) {
        this.material_number = material_number;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNet_value(String net_value) {
        this.net_value = net_value;
    }

    public void setNo_discount(String no_discount) {
        this.no_discount = no_discount;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
    }

    public void setParrentSku(String parrentSku) {
        this.parrentSku = parrentSku;
    }

    public void setParrentname(String parrentname) {
        this.parrentname = parrentname;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPrice_incl_tax(String price_incl_tax) {
        this.price_incl_tax = price_incl_tax;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    /**
     * Replaces the public product_option field, which other code can also assign directly.
     */
    public void setProduct_option(Product_option product_option) {
        this.product_option = product_option;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }

    /**
     * Accepts any int, zero and negatives included; no range is enforced.
     */
    public void setQty(int qty) {
        this.qty = qty;
    }

    public void setQty_canceled(String qty_canceled) {
        this.qty_canceled = qty_canceled;
    }

    public void setQty_invoiced(String qty_invoiced) {
        this.qty_invoiced = qty_invoiced;
    }

    public void setQty_ordered(String qty_ordered) {
        this.qty_ordered = qty_ordered;
    }

    public void setQty_refunded(String qty_refunded) {
        this.qty_refunded = qty_refunded;
    }

    public void setQty_shipped(String qty_shipped) {
        this.qty_shipped = qty_shipped;
    }

    public void setQuote_id(String quote_id) {
        this.quote_id = quote_id;
    }

    public void setQuote_item_id(String quote_item_id) {
        this.quote_item_id = quote_item_id;
    }

    public void setRow_invoiced(String row_invoiced) {
        this.row_invoiced = row_invoiced;
    }

    public void setRow_total(String row_total) {
        this.row_total = row_total;
    }

    public void setRow_total_incl_tax(String row_total_incl_tax) {
        this.row_total_incl_tax = row_total_incl_tax;
    }

    public void setRow_total_with_discount(String row_total_with_discount) {
        this.row_total_with_discount = row_total_with_discount;
    }

    public void setRow_weight(String row_weight) {
        this.row_weight = row_weight;
    }

    /**
     * The parameter is named selected while the field is isSelected, so the assignment needs no
     * this prefix to avoid shadowing.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setSelected_reason(String selected_reason) {
        this.selected_reason = selected_reason;
    }

    /**
     * Any int is accepted; 0 is what getSelected_reason_id returns before this is called.
     */
    public void setSelected_reason_id(int selected_reason_id) {
        this.selected_reason_id = selected_reason_id;
    }

    public void setShippingMethod(String shippingMethod) {
        this.shippingMethod = shippingMethod;
    }

    public void setShipping_address(String shipping_address) {
        this.shipping_address = shipping_address;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setSph_left(String sph_left) {
        this.sph_left = sph_left;
    }

    public void setSph_right(String sph_right) {
        this.sph_right = sph_right;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Writes the stock field declared near the end of the class.
     */
    public void setStock(String stock) {
        this.stock = stock;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public void setSubtotal(String subtotal) {
        this.subtotal = subtotal;
    }

    public void setTax_amount(String tax_amount) {
        this.tax_amount = tax_amount;
    }

    public void setTax_invoiced(String tax_invoiced) {
        this.tax_invoiced = tax_invoiced;
    }

    public void setTax_percent(String tax_percent) {
        this.tax_percent = tax_percent;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setUcp(String ucp) {
        this.ucp = ucp;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setWeee_tax_applied(String weee_tax_applied) {
        this.weee_tax_applied = weee_tax_applied;
    }

    public void setWeee_tax_applied_amount(String weee_tax_applied_amount) {
        this.weee_tax_applied_amount = weee_tax_applied_amount;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setiRx(String iRx) {
        this.iRx = iRx;
    }

    /**
     * Null or empty text yields 0, so both an unset field and "" give 0, while "42" gives 42. Any
     * other text goes to Integer.parseInt, which throws NumberFormatException for input such as "
     * 42", "4.2" or "3000000000" (beyond the int range), so callers get an exception rather than 0
     * in those cases.
     */
    public int getProduct_attribute_setId() {
        // The null test must come first; && short-circuits, so isEmpty runs only on non-null text
        // and never throws NullPointerException here.
        if (product_attribute_setId!=null && !product_attribute_setId.isEmpty()) {
            return Integer.parseInt(product_attribute_setId);
        } else {
            // A result of 0 cannot be told apart from stored text that really was "0".
            return 0;
        }
    }

    /**
     * Within this class it is read only by getProduct_attribute_setId, which converts it to an int
     * on each call rather than caching the number.
     */
    private String product_attribute_setId;
    /**
     * stock is plain text, read by getStock and written by setStock.
     */
    private String stock;

    /**
     * Product_option is a non-static inner class, so creating one needs an enclosing Items
     * (outer.new Product_option()), and each instance keeps a hidden reference to that Items,
     * which serialization writes along with it.
     */
    public class Product_option implements Serializable {
        /**
         * Null until setExtension_attributes runs.
         */
        private Extension_attributes extension_attributes;

        /**
         * Builds text starting with the fixed prefix ClassPojo [extension_attributes = , appends
         * the nested attributes object, closes with a bracket and returns the finished string.
         */
        @Override
        public String toString() {
            return StringUtils.newStringBuilder("ClassPojo [extension_attributes = ").append(extension_attributes).append("]").toString();
        }

        public Extension_attributes getExtension_attributes() {
            return extension_attributes;
        }

        /**
         * Stores the reference given; the same Extension_attributes can be shared by several
         * Product_option objects.
         */
        public void setExtension_attributes(Extension_attributes extension_attributes) {
            this.extension_attributes = extension_attributes;
        }
    }

    /**
     * Groups two option arrays, either of which may be null, so callers should check before
     * iterating.
     */
    public class Extension_attributes implements Serializable {
        /**
         * custom_options holds Custom_options entries whose values are text.
         */
        private Custom_options[] custom_options;
        /**
         * configurable_item_options holds ConfigurableItemOption entries whose values are ints.
         */
        private ConfigurableItemOption[] configurable_item_options;

        /**
         * Returns the array itself, not a copy, so writing into its slots changes what this object
         * holds.
         */
        public ConfigurableItemOption[] getConfigurable_item_options() {
            return configurable_item_options;
        }

        public Custom_options[] getCustom_options() {
            return custom_options;
        }

        /**
         * Stores the caller's array reference; later changes the caller makes to that array are
         * seen here.
         */
        public void setConfigurable_item_options(ConfigurableItemOption[] configurable_item_options) {
            this.configurable_item_options = configurable_item_options;
        }

        public void setCustom_options(Custom_options[] custom_options) {
            this.custom_options = custom_options;
        }
    }

    /**
     * Pairs a text option_id with an int option_value; both fields are public, so they can be read
     * and written without the accessors.
     */
    public class ConfigurableItemOption implements Serializable {
        public String option_id;
        /**
         * option_value starts at 0 when never set, whereas in Custom_options the value is text and
         * starts as null.
         */
        public int option_value;

        public String getOption_id() {
            return option_id;
        }

        public int getOption_value() {
            return option_value;
        }

        public void setOption_id(String option_id) {
            this.option_id = option_id;
        }

        /**
         * Any int is accepted, and 0 cannot be told apart from an unset value.
         */
        public void setOption_value(int option_value) {
            this.option_value = option_value;
        }
    }

    /**
     * Same shape as ConfigurableItemOption but both fields are private text, so a value such as
     * "12" stays a string here.
     */
    public class Custom_options implements Serializable {
        private String option_id;
        private String option_value;

        public String getOption_id() {
            return option_id;
        }

        public String getOption_value() {
            return option_value;
        }

        public void setOption_id(String option_id) {
            this.option_id = option_id;
        }

        public void setOption_value(String option_value) {
            this.option_value = option_value;
        }
    }

    /**
     * ParentItem has getters only; its four fields stay null unless set by Items' own code, which
     * can reach an inner class's private fields, or restored by deserialization.
     */
    public class ParentItem implements Serializable {
        private String product_type;
        private String price_incl_tax;
        private String sku;
        /**
         * Its own Product_option, separate from the outer Items' product_option field.
         */
        private Product_option product_option;

        public String getPrice_incl_tax() {
            return price_incl_tax;
        }

        public Product_option getProduct_option() {
            return product_option;
        }

        public String getProduct_type() {
            return product_type;
        }

        /**
         * Returns this parent's sku, independent of the outer getSku.
         */
        public String getSku() {
            return sku;
        }
    }
}

/*
 * Holds cart totals and the state of the discounts applied to them. Amounts such as subtotal, tax,
 * shipping, discount, round-off, grand total, store credit and the encircle and neu balances are
 * strings, and items and coupon_info are lists of inner types. Client-side fields add a float
 * cartTotalAmount and two sets of flags: isXApplied for whether a discount source is in effect and
 * isXCheck for whether its option is ticked, plus isOnlinePayment, which starts true. Two getters
 * return "N" for missing used-amount values, and getShipping_amount writes "0" back into its
 * field, so reading it can change the object.
 */
package com.bratedex.eyecare.model.cart;

import java.util.List;

public class CartTotalModel {

    private String amstorecredit;
    private String base_grand_total;
    private String coupon_code;
    private String discount_amount;
    private String old_encircle_amount_used;
    private String neu_amount_used;
    private String round_off;
    private String shipping_amount;
    private String subtotal;
    private String tax_amount;
    private String subtotal_including_cart_discount;
    private String subtotal_incl_tax;
    private String encircle_amount;
    private String remaining_neucoins;
    private String remaining_encircle_amount;
    private String remaining_storecredit;
    /**
     * Null until supplied. Neither items nor coupon_info has a setter, so both arrive by direct
     * field writes.
     */
    private List<CartItemModel> items;
    private List<CouponInfo> coupon_info;

    private String discountPriceOnCartItem;
    private String cartItemFinalPrice;
    private String cartItemPrice;
    /**
     * Primitive float, so it reads 0.0 until setCartTotalAmount is called. A float keeps about
     * seven significant digits, so 12345.67 is actually held as 12345.669921875.
     */
    private float cartTotalAmount;

    /**
     * The applied and check flags all start false and change only through their setters; nothing
     * here ties them to coupon_code or to the amount fields.
     */
    private boolean isCouponApplied = false;
    private boolean isEncircleApplied = false;
    private boolean isNeuCoinsApplied = false;
    private boolean isCreditApplied = false;

    private boolean isEncirclePointCheck = false;
    private boolean isNeuCoinsCheck = false;
    private boolean isCreditBalanceCheck = false;
    /**
     * The only flag that starts true, so a fresh object reads as online payment until
     * setOnlinePayment(false) is called.
     */
    private boolean isOnlinePayment = true;


    /**
     * Non-static inner class for one cart line. Its lens_selection list reuses
     * CartTotalLensesModel.LensSelectionModel, and the caller sets the boolean flags isPayment,
     * isDiscount, isRecommendation and isAddress on each item.
     */
    public class CartItemModel{

        private String item_id;
        private String lens_icon;
        private String price;
        /**
         * An int, so it reads 0 when absent rather than null.
         */
        private int qty;
        private String product_id;
        private String name;
        private List<CartTotalLensesModel.LensSelectionModel> lens_selection;
        private String options;
        private boolean isPayment;
        private boolean isDiscount;
        private boolean isRecommendation;
        private boolean isAddress;
        /**
         * Read-only here: productData, price, price_incl_tax, name and the ids have getters but no
         * setters.
         */
        private ProductDataModel productData;
        private String price_incl_tax;

        public String getItem_id() {
            return item_id;
        }

        public String getLens_icon() {
            return lens_icon;
        }

        public List<CartTotalLensesModel.LensSelectionModel> getLens_selection() {
            return lens_selection;
        }

        public String getName() {
            return name;
        }

        public String getOptions() {
            return options;
        }

        public String getPrice() {
            return price;
        }


        public String getPrice_incl_tax() {
            return price_incl_tax;
        }

        public ProductDataModel getProductData() {
            return productData;
        }

        public String getProduct_id() {
            return product_id;
        }

        public int getQty() {
            return qty;
        }

        public boolean isAddress() {
            return isAddress;
        }

        public boolean isDiscount() {
            return isDiscount;
        }

        public boolean isPayment() {
            return isPayment;
        }

        public boolean isRecommendation() {
            return isRecommendation;
        }

        public void setAddress(boolean address) {
            isAddress = address;
        }

        public void setDiscount(boolean discount) {
            isDiscount = discount;
        }

        public void setLens_selection(List<CartTotalLensesModel.LensSelectionModel> lens_selection) {
            this.lens_selection = lens_selection;
        }

        public void setOptions(String options) {
            this.options = options;
        }

        public void setPayment(boolean payment) {
            isPayment = payment;
        }

        public void setRecommendation(boolean recommendation) {
            isRecommendation = recommendation;
        }
    }

    /**
     * Pairs a coupon code with its name; it is read-only, since no setters exist.
     */
    public class CouponInfo{

        private String coupon_name;
        private String coupon_code;

        public String getCoupon_code() {
            return coupon_code;
        }

        public String getCoupon_name() {
            return coupon_name;
        }

    }


    public String getAmstorecredit() {
        return amstorecredit;
    }

    public String getBase_grand_total() {
        return base_grand_total;
    }

    public String getCartItemFinalPrice() {
        return cartItemFinalPrice;
    }

    public String getCartItemPrice() {
        return cartItemPrice;
    }

    public float getCartTotalAmount() {
        return cartTotalAmount;
    }

    public String getCoupon_code() {
        return coupon_code;
    }

    public List<CouponInfo> getCoupon_info() {
        return coupon_info;
    }

    public String getDiscountPriceOnCartItem() {
        return discountPriceOnCartItem;
    }

    public String getDiscount_amount() {
        return discount_amount;
    }

    public String getEncircle_amount() {
        return encircle_amount;
    }

    public List<CartItemModel> getItems() {
        return items;
    }

    /**
     * Returns "N" for null or empty without storing it, so the field keeps its original value. For
     * example, a stored "" reads back as "N", while "25.00" reads back unchanged.
     */
    public String getNeu_amount_used() {

        if(neu_amount_used == null || neu_amount_used.isEmpty())
            return "N";
        else
         return neu_amount_used;
    }

    /**
     * Same fallback as getNeu_amount_used: null or empty gives "N", and anything else is returned
     * as stored.
     */
    public String getOld_encircle_amount_used() {
        if(old_encircle_amount_used == null || old_encircle_amount_used.isEmpty())
            return "N";
        else
            return old_encircle_amount_used;
    }

    public String getRemaining_encircle_amount() {
        return remaining_encircle_amount;
    }

    public String getRemaining_neucoins() {
        return remaining_neucoins;
    }

    public String getRemaining_storecredit() {
        return remaining_storecredit;
    }

    public String getRound_off() {
        return round_off;
    }

    /**
     * Unlike the "N" getters, this one writes back. A null or empty value becomes "0" in the field
     * itself, so after the first read the object holds "0", and a caller that parses the result as
     * a number never gets null or empty.
     */
    public String getShipping_amount() {

        if(shipping_amount == null || shipping_amount.isEmpty()){
            shipping_amount = "0";
        }

        return shipping_amount;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public String getSubtotal_incl_tax() {
        return subtotal_incl_tax;
    }

    public String getSubtotal_including_cart_discount() {
        return subtotal_including_cart_discount;
    }

    public String getTax_amount() {
        return tax_amount;
    }

    public boolean isCouponApplied() {
        return isCouponApplied;
    }

    public boolean isCreditApplied() {
        return isCreditApplied;
    }

    public boolean isCreditBalanceCheck() {
        return isCreditBalanceCheck;
    }

    public boolean isEncircleApplied() {
        return isEncircleApplied;
    }

    public boolean isEncirclePointCheck() {
        return isEncirclePointCheck;
    }

    public boolean isNeuCoinsApplied() {
        return isNeuCoinsApplied;
    }

    public boolean isNeuCoinsCheck() {
        return isNeuCoinsCheck;
    }

    public boolean isOnlinePayment() {
        return isOnlinePayment;
    }

    /**
     * Stores the given float as is, with no rounding and no check against base_grand_total.
     */
    public void setCartTotalAmount(float cartTotalAmount) {
        this.cartTotalAmount = cartTotalAmount;
    }

    public void setCouponApplied(boolean couponApplied) {
        isCouponApplied = couponApplied;
    }

    public void setCreditApplied(boolean creditApplied) {
        isCreditApplied = creditApplied;
    }

    public void setCreditBalanceCheck(boolean creditBalanceCheck) {
        isCreditBalanceCheck = creditBalanceCheck;
    }

    public void setEncircleApplied(boolean encircleApplied) {
        isEncircleApplied = encircleApplied;
    }

    public void setEncirclePointCheck(boolean encirclePointCheck) {
        isEncirclePointCheck = encirclePointCheck;
    }

    public void setNeuCoinsApplied(boolean neuCoinsApplied) {
        isNeuCoinsApplied = neuCoinsApplied;
    }

    public void setNeuCoinsCheck(boolean neuCoinsCheck) {
        isNeuCoinsCheck = neuCoinsCheck;
    }

    public void setOnlinePayment(boolean onlinePayment) {
        isOnlinePayment = onlinePayment;
    }

    /**
     * The remaining_* setters let the caller overwrite the stored balances; the getters then
     * return the new values with no fallback.
     */
    public void setRemaining_encircle_amount(String remaining_encircle_amount) {
        this.remaining_encircle_amount = remaining_encircle_amount;
    }

    public void setRemaining_neucoins(String remaining_neucoins) {
        this.remaining_neucoins = remaining_neucoins;
    }

    public void setRemaining_storecredit(String remaining_storecredit) {
        this.remaining_storecredit = remaining_storecredit;
    }

}

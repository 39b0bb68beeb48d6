/*
 * Holds cart lines with their lens choices. Each CartItemLensesModel ties an item id and a product
 * id to a list of LensSelectionModel entries, and each entry gives an option id, title, type and
 * contactLensLable. A coupon_list_available string sits at the top level. There are no setters, so
 * all values are written directly from outside and only read here.
 */
package com.bratedex.eyecare.model.cart;

import java.util.List;

public class CartTotalLensesModel {

    private String coupon_list_available;
    private List<CartItemLensesModel> cart_item_data;

    public List<CartItemLensesModel> getCart_item_data() {
        return cart_item_data;
    }

    public String getCoupon_list_available() {
        return coupon_list_available;
    }

    /**
     * Non-static inner class, also used by CartTotalModel.CartItemModel, so instances need an
     * enclosing CartTotalLensesModel.
     */
    public class LensSelectionModel{

        private String contactLensLable;
        private String optionId;
        private String optionTitle;
        private String optionType;

        public String getContactLensLable() {
            return contactLensLable;
        }

        public String getOptionId() {
            return optionId;
        }

        public String getOptionTitle() {
            return optionTitle;
        }

        public String getOptionType() {
            return optionType;
        }
    }

    public class CartItemLensesModel {

        private String item_id;
        private String product_id;
        private List<LensSelectionModel> lens_selection;


        public String getItem_id() {
            return item_id;
        }

        public List<LensSelectionModel> getLens_selection() {
            return lens_selection;
        }

        public String getProduct_id() {
            return product_id;
        }

    }
}

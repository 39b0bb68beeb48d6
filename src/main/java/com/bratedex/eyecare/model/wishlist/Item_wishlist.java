/*
 * Represents one wishlist entry together with the product it points to. The entry keeps its
 * identifiers, quantity, description and timestamps as strings, plus a selected flag that exists
 * only on the client. The nested Product holds the catalogue fields as strings and a list of
 * Option values. Screens read these through the getters and change a subset through the setters,
 * such as name, price, thumbnail, options or try-on flags.
 */
package com.bratedex.eyecare.model.wishlist;

import java.util.List;

public class Item_wishlist {

    /**
     * Identifiers, quantity and the timestamp are all kept as strings, so any numeric or date
     * comparison has to parse them first.
     */
    private String added_at;
    private String description;
    private String product_id;
    /**
     * The quantity is text, so adding to it or comparing it needs a conversion, for example
     * Integer.parseInt on "2", and that conversion can fail on non-numeric text.
     */
    private String qty;
    private String store_id;
    private String wishlist_id;
    private String wishlist_item_id;
    /**
     * The product attached to this entry; it stays null until it is loaded or set through
     * setProduct.
     */
    private Product product;
    /**
     * A selection mark for this entry, such as for multi-select in a list. It starts false and
     * changes only through setSelected.
     */
    private boolean isSelected;

    public String getDescription() {
        return description;
    }

    public Product getProduct() {
        return product;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getQty() {
        return qty;
    }

    public String getStore_id() {
        return store_id;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    /**
     * Selection state lives on each item, so selecting one entry leaves every other entry
     * unchanged.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Product data for one wishlist entry. It is an inner class, so each instance is tied to an
     * enclosing Item_wishlist instance.
     */
    public class Product {

        private String attribute_set_id;
        private String brand;
        private String brandName;
        private String collection;
        private String created_at;
        private String entity_id;
        /**
         * The final price and the list price are separate strings. Any comparison or discount
         * calculation needs both of them parsed.
         */
        private String final_price;
        private String frame_material;
        private String front_color;
        private String name;
        /**
         * The options list is public and also has a getter and a setter, so callers can replace it
         * or read it either way; no copy is made.
         */
        public List<Option> options;
        private String prescription;
        private String price;
        private String product_category;
        private String product_url;
        private String sku;
        private String small_image;
        /**
         * The status and the stock status are kept as raw strings, so checks on them have to
         * compare the text exactly.
         */
        private String status;
        private String stock_status;
        private String temple_material;
        private String thumbnail;
        private String type_id;
        /**
         * The try-on value is held in two fields, virtual_try_on and vto, and each is read
         * separately. Only vto has a setter.
         */
        private String virtual_try_on;
        private String visibility;
        private String vto;

        public String getAttribute_set_id() {
            return attribute_set_id;
        }

        public String getBrand() {
            return brand;
        }

        public String getBrandName() {
            return brandName;
        }

        public String getCollection() {
            return collection;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getEntity_id() {
            return entity_id;
        }

        public String getFinal_price() {
            return final_price;
        }

        public String getFrame_material() {
            return frame_material;
        }

        public String getFront_color() {
            return front_color;
        }

        public String getName() {
            return name;
        }

        public List<Option> getOptions() {
            return options;
        }

        public String getPrescription() {
            return prescription;
        }

        public String getPrice() {
            return price;
        }

        public String getProduct_category() {
            return product_category;
        }

        public String getProduct_url() {
            return product_url;
        }

        public String getSku() {
            return sku;
        }

        public String getSmall_image() {
            return small_image;
        }

        public String getStatus() {
            return status;
        }

        public String getStock_status() {
            return stock_status;
        }

        public String getTemple_material() {
            return temple_material;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public String getType_id() {
            return type_id;
        }

        public String getVirtual_try_on() {
            return virtual_try_on;
        }

        public String getVisibility() {
            return visibility;
        }

        public String getVto() {
            return vto;
        }

        /**
         * The setters cover only part of the fields. The rest keep whatever values were loaded and
         * can only be read.
         */
        public void setBrand(String brand) {
            this.brand = brand;
        }

        public void setCollection(String collection) {
            this.collection = collection;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOptions(List<Option> options) {
            this.options = options;
        }

        public void setPrescription(String prescription) {
            this.prescription = prescription;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setSku(String sku) {
            this.sku = sku;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public void setVisibility(String visibility) {
            this.visibility = visibility;
        }

        public void setVto(String vto) {
            this.vto = vto;
        }
    }

    /**
     * Has no fields, so each element of the options list carries no data of its own.
     */
    public class Option {
    }
}

/*
 * Represents one product in a listing. Most descriptive getters, such as material, colour, shape
 * and size, normalise the stored value on read: a null or empty string, or the text "true" or
 * "false" in any case, is replaced by "NA", and that replacement is written back into the field.
 * Prices, ids, images and stock values are returned as stored. Only the wishlist flag and the
 * viewed flag can be changed, so all other state comes from however the object was filled.
 */
package com.bratedex.eyecare.model.Product_listing;

public class product_listing_item {
    private String id;
    private int is_wishlist;
    private String sku;
    private String name;
    private String price;
    /**
     * The listed price is a String while the final price is a float, so comparing the two needs
     * the former parsed first.
     */
    private float final_price;
    private float rating;
    private String total_review;
    private String image;
    private String thumbnail;
    private String frame_material;
    private String virtual_try_on;
    private String warranty;
    private String frame_shape;
    private String gender;
    private String front_material_details;
    private String temple_material;
    private String product_url;
    private String product_name;
    private String front_color;
    private String temple_color;
    private String brand;
    private String category;
    private String size;
    private String collection;
    private String lens_material;
    private String rimm;
    /**
     * Stock is held both as this int and as the stock_status text; nothing here derives one from
     * the other.
     */
    private int in_stock;
    private String findMyFitFlag;
    private String stock_status;
    /**
     * Array of nested Tag objects; getTag returns this same array reference, and it is null if
     * never filled, so callers must check before iterating.
     */
    private Tag tag[];
    private int other_color_option_sku_count;
    /**
     * Starts false; only setViewed changes it.
     */
    private boolean isViewed;


    public String getBrand() {
        // Unlike most getters below, brand treats only null and empty as missing, so a brand of
        // "true" is returned as is.
        if (brand == null || brand.isEmpty()) {
            // This assignment makes the getter change state: once "NA" is stored, later calls
            // return it directly and the earlier null or empty value is gone.
            this.brand = "NA";
        }
        return brand;
    }

    public String getCategory() {
        // Same rule as brand: null or empty becomes "NA", while "true" or "false" is kept.
        if (category == null || category.isEmpty()) {
            this.category = "NA";
        }
        return category;
    }

    public String getCollection() {
        // Example: "False" matches equalsIgnoreCase, so collection becomes "NA", while "Classic"
        // is returned unchanged; the null test comes first so isEmpty is never called on null.
        if (collection == null || collection.isEmpty() || collection.equalsIgnoreCase("false")||collection.equalsIgnoreCase("true")) {
            this.collection = "NA";
        }
        return collection;
    }

    public float getFinal_price() {
        return final_price;
    }

    public String getFindMyFitFlag() {
        return findMyFitFlag;
    }

    public String getFrame_material() {
        if (frame_material == null || frame_material.isEmpty() || frame_material.equalsIgnoreCase("false")||frame_material.equalsIgnoreCase("true")) {
            this.frame_material = "NA";
        }
        return frame_material;
    }

    public String getFrame_shape() {
        if (frame_shape == null || frame_shape.isEmpty() || frame_shape.equalsIgnoreCase("false")||frame_shape.equalsIgnoreCase("true")) {
            this.frame_shape = "NA";
        }
        return frame_shape;
    }

    public String getFront_color() {

        if (front_color == null || front_color.isEmpty() || front_color.equalsIgnoreCase("false")||front_color.equalsIgnoreCase("true")) {
            this.front_color = "NA";
        }
        return front_color;
    }

    /**
     * Reads and normalises the front_material_details field, although the getter name drops the
     * "_details" suffix.
     */
    public String getFront_material() {
        if (front_material_details == null || front_material_details.isEmpty() || front_material_details.equalsIgnoreCase("false")||front_material_details.equalsIgnoreCase("true")) {
            this.front_material_details = "NA";
        }
        return front_material_details;
    }

    public String getGender() {
        if (gender == null || gender.isEmpty() || gender.equalsIgnoreCase("false")||gender.equalsIgnoreCase("true")) {
            this.gender = "NA";
        }
        return gender;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public int getIn_stock() {
        return in_stock;
    }

    public int getIs_wishlist() {
        return is_wishlist;
    }

    public String getLens_material() {
        if (lens_material == null || lens_material.isEmpty() || lens_material.equalsIgnoreCase("false")||lens_material.equalsIgnoreCase("true")) {
            this.lens_material = "NA";
        }
        return lens_material;
    }

    public String getName() {
        return name;
    }

    public int getOther_color_option_sku_count() {
        return other_color_option_sku_count;
    }

    public String getPrice() {
        return price;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getProduct_url() {
        return product_url;
    }

    public float getRating() {
        return rating;
    }


    public String getRimm() {
        if (rimm == null || rimm.isEmpty() || rimm.equalsIgnoreCase("false")||rimm.equalsIgnoreCase("true")) {
            this.rimm = "NA";
        }
        return rimm;
    }

    public String getSize() {
        if (size == null || size.isEmpty() || size.equalsIgnoreCase("false")||size.equalsIgnoreCase("true")) {
            this.size = "NA";
        }
        return size;
    }

    public String getSku() {
        return sku;
    }

    public String getStock_status() {
        return stock_status;
    }

    /**
     * Returned without a copy, so changes made to the array by a caller are seen by this item.
     */
    public Tag[] getTag() {
        return tag;
    }

    public String getTemple_color() {
        if (temple_color == null || temple_color.isEmpty() || temple_color.equalsIgnoreCase("false")||temple_color.equalsIgnoreCase("true")) {
            this.temple_color = "NA";
        }
        return temple_color;
    }

    public String getTemple_material() {
        if (temple_material == null || temple_material.isEmpty() || temple_material.equalsIgnoreCase("false")||temple_material.equalsIgnoreCase("true")) {
            this.temple_material = "NA";
        }
        return temple_material;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getTotal_review() {
        return total_review;
    }

    public String getVirtual_try_on() {
        return virtual_try_on;
    }

    /**
     * Warranty follows the same "NA" rule, so a boolean-looking warranty string is never returned.
     */
    public String getWarranty() {
        if (warranty == null || warranty.isEmpty() || warranty.equalsIgnoreCase("false")||warranty.equalsIgnoreCase("true")) {
            this.warranty = "NA";
        }
        return warranty;
    }

    public boolean isViewed() {
        return isViewed;
    }

    /**
     * The only writable field besides the viewed flag, so a wishlist toggle can be reflected on
     * the item in place.
     */
    public void setIs_wishlist(int is_wishlist) {
        this.is_wishlist = is_wishlist;
    }

    /**
     * Non-static inner class, so each Tag instance is tied to an enclosing product_listing_item;
     * it exposes only getters for its colour and name.
     */
    public class Tag {
        private String tag_color;
        private String tag_name;

        public String getTag_color() {
            return tag_color;
        }

        public String getTag_name() {
            return tag_name;
        }

    }

    public void setViewed(boolean viewed) {
        isViewed = viewed;
    }
}

/*
 * Describes one product as shown on the home page: brand, category, frame and lens details,
 * prices, stock and links. Most descriptive getters normalise their field before returning it,
 * replacing missing or placeholder values with "NA" and storing the replacement back, so a read
 * can change the object. Prices, identifiers, URLs, image, SKU, stock and try-on values are
 * returned as stored and may be null. The viewed flag and the wishlist value are the only fields
 * with setters.
 */
package com.bratedex.eyecare.model.Home;

public class Products {

    private String brand;
    private String category;
    private String collection;

    private boolean isViewed;
    private String finalprice;
    private String frame_material;
    private String frame_shape;
    private String front_color;
    private String front_material_details;
    private String gender;
    private String image;
    /**
     * Wishlist state is an int, not a boolean; this class gives no meaning to its values and only
     * stores what setIs_wishlist passes.
     */
    private int is_wishlist;
    private String lens_material;
    private String mrp;
    private String product_id;
    private String product_name;
    private String product_url;
    private String rimm;
    private String selling_price;
    private String size;
    private String sku;
    private String stock_status;
    private String temple_color;
    private String temple_material;
    private String virtual_try_on;
    private String warranty;
    private String discount;

    /**
     * A null or empty brand becomes "NA" and is written back; unlike most getters below, the text
     * "true" or "false" is returned unchanged.
     */
    public String getBrand() {
        if(brand == null || brand.isEmpty()){
            brand = "NA";
        }
        return brand;
    }

    /**
     * Same rule as getBrand: only null or empty is replaced, so a category of "false" comes back
     * as "false".
     */
    public String getCategory() {
        if(category == null || category.isEmpty()){
            category = "NA";
        }
        return category;
    }

    /**
     * Null, empty, or "true"/"false" in any case becomes "NA"; for example, a stored "False"
     * returns "NA", and later reads see "NA" in the field. Any other text, including a single
     * space, is returned untouched.
     */
    public String getCollection() {
        if(collection == null || collection.isEmpty() || collection.equalsIgnoreCase("false") || collection.equalsIgnoreCase("true")){
            collection = "NA";
        }
        return collection;
    }

    /**
     * Price fields stay as raw strings with no normalisation, so a caller must handle null and
     * parse them itself.
     */
    public String getFinalprice() {
        return finalprice;
    }

    public String getFrame_material() {
        if(frame_material == null || frame_material.isEmpty() || frame_material.equalsIgnoreCase("false") || frame_material.equalsIgnoreCase("true")){
            frame_material = "NA";
        }
        return frame_material;
    }

    public String getFrame_shape() {
        if(frame_shape == null || frame_shape.isEmpty() || frame_shape.equalsIgnoreCase("false") || frame_shape.equalsIgnoreCase("true")){
            frame_shape = "NA";
        }
        return frame_shape;
    }

    public String getFront_color() {
        if(front_color == null || front_color.isEmpty() || front_color.equalsIgnoreCase("false") || front_color.equalsIgnoreCase("true")){
            front_color = "NA";
        }
        return front_color;
    }

    /**
     * Reads and normalises front_material_details; the getter name drops the _details suffix.
     */
    public String getFront_material() {
        if(front_material_details == null || front_material_details.isEmpty() || front_material_details.equalsIgnoreCase("false") || front_material_details.equalsIgnoreCase("true")){
            front_material_details = "NA";
        }
        return front_material_details;
    }

    public String getGender() {
        if(gender == null || gender.isEmpty() || gender.equalsIgnoreCase("false") || gender.equalsIgnoreCase("true")){
            gender = "NA";
        }
        return gender;
    }

    public String getImage() {
        return image;
    }

    public int getIs_wishlist() {
        return is_wishlist;
    }

    public String getLens_material() {
        if(lens_material == null || lens_material.isEmpty() || lens_material.equalsIgnoreCase("false") || lens_material.equalsIgnoreCase("true")){
            lens_material = "NA";
        }
        return lens_material;
    }

    public String getMrp() {
        return mrp;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getProduct_url() {
        return product_url;
    }

    public String getRimm() {
        if(rimm == null || rimm.isEmpty() || rimm.equalsIgnoreCase("false") || rimm.equalsIgnoreCase("true")){
            rimm = "NA";
        }
        return rimm;
    }

    public String getSelling_price() {
        return selling_price;
    }

    public String getSize() {
        if(size == null || size.isEmpty() || size.equalsIgnoreCase("false") || size.equalsIgnoreCase("true")){
            size = "NA";
        }
        return size;
    }

    public String getSku() {
        return sku;
    }

    public String getStock_status() {
        return stock_status;
    }

    public String getTemple_color() {
        if(temple_color == null || temple_color.isEmpty() || temple_color.equalsIgnoreCase("false") || temple_color.equalsIgnoreCase("true")){
            temple_color = "NA";
        }
        return temple_color;
    }

    public String getTemple_material() {
        if(temple_material == null || temple_material.isEmpty() || temple_material.equalsIgnoreCase("false") || temple_material.equalsIgnoreCase("true")){
            temple_material = "NA";
        }
        return temple_material;
    }

    /**
     * Returned as stored, so a null here stays null, unlike the normalised fields.
     */
    public String getVirtual_try_on() {
        return virtual_try_on;
    }

    public String getWarranty() {
        if(warranty == null || warranty.isEmpty() || warranty.equalsIgnoreCase("false") || warranty.equalsIgnoreCase("true")){
            warranty = "NA";
        }
        return warranty;
    }

    public boolean isViewed() {
        return isViewed;
    }

    public void setIs_wishlist(int is_wishlist) {
        this.is_wishlist = is_wishlist;
    }

    public void setViewed(boolean viewed) {
        isViewed = viewed;
    }
}

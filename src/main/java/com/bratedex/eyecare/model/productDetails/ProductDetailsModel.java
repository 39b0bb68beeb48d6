/*
 * Carries the full description of one product: identity, pricing, stock and wishlist state, frame
 * and lens attributes, and nested lists. The lists hold custom attributes, configurable options,
 * colour variants, gallery media, links, compatible lens types and selectable options, alongside a
 * rating and a counsultant block. Most getters return fields unchanged. The getters for category,
 * collection, frame, front, gender, lens material, size, temple and warranty instead replace
 * missing placeholder values with "NA" and store the replacement back, so the first read changes
 * the object. All nested types except Values are inner classes, so each instance belongs to an
 * enclosing ProductDetailsModel.
 */
package com.bratedex.eyecare.model.productDetails;

import com.bratedex.eyecare.model.Home.LinkJson;

import java.util.List;

public class ProductDetailsModel {

    private String id;
    private String sku;
    private String gender;
    private String warranty;
    private int categoryId;
    private String category;
    /**
     * price is text while finalPrice is a double, and this class never computes either one from
     * the other or from discount.
     */
    private String price;
    private String discount;
    private double finalPrice;
    private String name;
    private String product_url;
    private String type_id;
    private int attribute_set_id;
    /**
     * This count is its own field, not the size of other_color_option_sku, and nothing here keeps
     * the two in step.
     */
    private int other_color_option_sku_count;
    private List<Custom_attributes_length> custom_attributes_length;
    private List<Custom_attributes> custom_attributes;
    private List<Configurable_product_options> configurable_product_options;
    private List<ColorOptionSKU> other_color_option_sku;
    private List<Media_gallery_entries> Media_gallery_entries;
    private List<ProductLink> productLink;
    private ProductRating product_rating;
    private Counsultant counsultant;
    /**
     * is_in_stock is a boolean held apart from the int salable_qty, and it is not derived from the
     * quantity here.
     */
    private boolean is_in_stock;
    private boolean showEncircle;
    /**
     * is_wishlist is a String rather than a boolean, and it is the only top-level field with a
     * setter.
     */
    private String is_wishlist;
    private int salable_qty;
    private String category_name;
    private String aplus_content;

    /**
     * delivery_days is held as one String here, not as a DeliveryDaysModel.
     */
    private String delivery_days;

    /**
     * In this group, collection, frame_shape, frame_material, temple_material, temple_color,
     * front_color, front_material_details and size have getters that turn placeholders into "NA".
     * findMyFit and no_people_brought are returned as stored.
     */
    private String collection;
    private String frame_shape;
    private String frame_material;
    private String temple_material;
    private String temple_color;
    private String front_color;
    private String front_material_details;
    private String rimm;
    private String size;
    private String findMyFit;
    private String no_people_brought;

    private String toric_lens;
    private String contact_lens_selection;
    private String type_of_contact_lens;
    private String buy_now_type;

    /**
     * lens_material is normalised to "NA" by its getter, while the other fields here are returned
     * unchanged. Note that qty is text while salable_qty is an int.
     */
    private String default_lens_select;
    private String lens_material;
    private String lenseselctions;
    private String qty;
    private List<CompatibleLensTypes> compatible_lens_types;
    private List<Options> options;

    public String getAplus_content() {
        return aplus_content;
    }

    public int getAttribute_set_id() {
        return attribute_set_id;
    }

    public String getBuy_now_type() {
        return buy_now_type;
    }

    public String getCategory() {
        // Only null or empty becomes "NA" here. Unlike the attribute getters below, "true" and
        // "false" pass through, so a category of "false" is returned as "false". The replacement
        // is written into the field itself.
        if (category==null||category.isEmpty())
        category="NA";
        return category;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getCollection() {
        // The null test must come first, because || short-circuits and so isEmpty and
        // equalsIgnoreCase are never called on null. Example: "TRUE" is neither null nor empty,
        // matches equalsIgnoreCase("true"), and the field becomes "NA". Later reads then find "NA"
        // and return it unchanged, and the original text is lost.
        if (collection==null || collection.isEmpty() || collection.equalsIgnoreCase("false") || collection.equalsIgnoreCase("true"))
            collection="NA";

        return collection;
    }


    public List<CompatibleLensTypes> getCompatible_lens_types() {
        return compatible_lens_types;
    }

    public List<Configurable_product_options> getConfigurable_product_options() {
        return configurable_product_options;
    }

    public String getContact_lens_selection() {
        return contact_lens_selection;
    }

    public Counsultant getCounsultant() {
        return counsultant;
    }

    public List<Custom_attributes> getCustom_attributes() {
        return custom_attributes;
    }



    public List<Custom_attributes_length> getCustom_attributes_length() {
        return custom_attributes_length;
    }

    public String getDefault_lens_select() {
        return default_lens_select;
    }

    public String getDelivery_days() {
        return delivery_days;
    }


    /**
     * Returns the double as stored, which is 0.0 when never set, with no fallback to price.
     */
    public double getFinalPrice() {
        return finalPrice;
    }

    public String getFindMyFit() {
        return findMyFit;
    }

    public String getFrame_material() {
        // Uses the same rule as getCollection: null, empty, or "true"/"false" in any case is
        // replaced by "NA" in the field.
        if (frame_material==null || frame_material.isEmpty() || frame_material.equalsIgnoreCase("false") || frame_material.equalsIgnoreCase("true"))
            frame_material="NA";

        return frame_material;
    }

    public String getFrame_shape() {

        // A real value such as "Round" is non-empty and matches neither boolean word, so it is
        // returned untouched.
        if (frame_shape==null || frame_shape.isEmpty()|| frame_shape.equalsIgnoreCase("false") || frame_shape.equalsIgnoreCase("true"))
            frame_shape="NA";


        return frame_shape;
    }

    public String getFront_color() {
        if (front_color==null || front_color.isEmpty()|| front_color.equalsIgnoreCase("false") || front_color.equalsIgnoreCase("true"))
            front_color="NA";

        return front_color;
    }

    public String getFront_material() {
        // The getter name drops the _details suffix: it reads, and may overwrite,
        // front_material_details under the same "NA" rule.
        if (front_material_details==null|| front_material_details.isEmpty()|| front_material_details.equalsIgnoreCase("false") ||front_material_details.equalsIgnoreCase("true") )
            front_material_details="NA";

        return front_material_details;
    }

    public String getGender() {
        // A missing gender reads as "NA" rather than null, so callers need no null check on this
        // getter.
        if (gender==null || gender.isEmpty()|| gender.equalsIgnoreCase("false") || gender.equalsIgnoreCase("true"))
            gender="NA";

        return gender;
    }

    public String getId() {
        return id;
    }

    public String getIs_wishlist() {
        return is_wishlist;
    }

    public String getLens_material() {
        if (lens_material==null|| lens_material.isEmpty()||lens_material.equalsIgnoreCase("false") || lens_material.equalsIgnoreCase("true"))
            lens_material="NA";

        return lens_material;
    }

    public String getLenseselctions() {
        return lenseselctions;
    }

    public List<Media_gallery_entries> getMedia_gallery_entries() {
        return Media_gallery_entries;
    }

    public String getName() {
        return name;
    }

    public String getNo_people_brought() {
        return no_people_brought;
    }

    public List<Options> getOptions() {
        return options;
    }

    public List<ColorOptionSKU> getOther_color_option_sku() {
        return other_color_option_sku;
    }

    /**
     * Returns the stored count, which is 0 if never set, whatever other_color_option_sku holds.
     */
    public int getOther_color_option_sku_count() {
        return other_color_option_sku_count;
    }

    public String getPrice() {
        return price;
    }

    public List<ProductLink> getProductLink() {
        return productLink;
    }

    public ProductRating getProduct_rating() {
        return product_rating;
    }

    public String getProduct_url() {
        return product_url;
    }

    public String getQty() {
        return qty;
    }

    public int getSalable_qty() {
        return salable_qty;
    }

    public String getSize() {
        // A size of "false" from the source becomes "NA" on the first read and stays that way.
        if (size==null|| size.isEmpty()||size.equalsIgnoreCase("false") || size.equalsIgnoreCase("true"))
            size="NA";

        return size;
    }

    public String getSku() {
        return sku;
    }

    public String getTemple_color() {
        if (temple_color==null|| temple_color.isEmpty()||temple_color.equalsIgnoreCase("false") || temple_color.equalsIgnoreCase("true"))
            temple_color="NA";

        return temple_color;
    }

    public String getTemple_material() {
        if (temple_material==null ||temple_material.isEmpty()||temple_material.equalsIgnoreCase("false") || temple_material.equalsIgnoreCase("true"))
            temple_material="NA";

        return temple_material;
    }

    public String getToric_lens() {
        return toric_lens;
    }

    public String getType_id() {
        return type_id;
    }

    public String getType_of_contact_lens() {
        return type_of_contact_lens;
    }

    /**
     * Defaults to false when never set, so an unfilled product reads as not in stock.
     */
    public boolean isIs_in_stock() {
        return is_in_stock;
    }

    public boolean isShowEncircle() {
        return showEncircle;
    }

    /**
     * Stores any string, including null, without checking it.
     */
    public void setIs_wishlist(String is_wishlist) {
        this.is_wishlist = is_wishlist;
    }


    public String getWarranty() {
        if (warranty==null||warranty.isEmpty()||warranty.equalsIgnoreCase("false") ||warranty.equalsIgnoreCase("true"))
            warranty="NA";


        return warranty;
    }

    // For Custom_attributes_length model
    public class Custom_attributes_length {
        /**
         * Pairs an attribute_code with a value. Only value has a setter, so callers can rewrite it
         * in place. Because this is an inner class, creating one with new requires an enclosing
         * ProductDetailsModel.
         */
        private String attribute_code;
        private String value;

        public String getAttribute_code() {
            return attribute_code;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
    // For Custom_attributes model
    public class Custom_attributes {
        /**
         * Like Custom_attributes_length, but also carries attribute_text and frontend_label, which
         * are declared below the getters; all four fields are read-only here.
         */
        private String attribute_code;
        private String value;

        public String getAttribute_code() {
            return attribute_code;
        }

        public String getAttribute_text() {
            return attribute_text;
        }

        public String getFrontend_label() {
            return frontend_label;
        }

        private String attribute_text;
        private String frontend_label;


        public String getValue() {
            return value;
        }
    }

    /**
     * For Configurable_product_options model
     */
    public class Configurable_product_options {
        /**
         * Its values list uses the Values type from the Product_listing package, not the nested
         * Values class declared below, so the two lists do not share an element type.
         */
        private String attribute_id;
        private String position;
        private List<com.bratedex.eyecare.model.Product_listing.Values> values;

        public String getAttribute_id() {
            return attribute_id;
        }

        public String getPosition() {
            return position;
        }

        public List<com.bratedex.eyecare.model.Product_listing.Values> getValues() {
            return values;
        }

        /**
         * position and values can be replaced after loading, but attribute_id cannot.
         */
        public void setPosition(String position) {
            this.position = position;
        }

        public void setValues(List<com.bratedex.eyecare.model.Product_listing.Values> values) {
            this.values = values;
        }
    }


    /**
     * For Values model
     */
    public static class Values {
        /**
         * Values is the only static nested class, so it can be created without a
         * ProductDetailsModel instance.
         */
        private String title;
        private String price;
        private String sku;
        private String option_type_id;
        private String dependent_id;
        /**
         * depend_value has a getter but no setter. The getter returns the array itself, so editing
         * its elements changes this object.
         */
        private String[] depend_value;
        /**
         * selected and none are public and also have accessors, so they can change either directly
         * or through setSelected and setNone.
         */
        public boolean selected;
        public String none;

        public String[] getDepend_value() {
            return depend_value;
        }

        public String getDependent_id() {
            return dependent_id;
        }

        public String getNone() {
            return none;
        }

        public String getOption_type_id() {
            return option_type_id;
        }

        public String getPrice() {
            return price;
        }

        public String getSku() {
            return sku;
        }

        public String getTitle() {
            return title;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setNone(String none) {
            this.none = none;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public void setSku(String sku) {
            this.sku = sku;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * For Other_color_option_sku model
     */
    public class ColorOptionSKU {


        /**
         * Describes one other colour variant of the product. stock_status is text rather than a
         * boolean, and every field is read-only here.
         */
        private String product_sku;
        private String color_image;
        private String color_name;
        private String stock_status;
        private String product_url;


        public String getColor_image() {
            return color_image;
        }

        public String getColor_name() {
            return color_name;
        }

        public String getProduct_sku() {
            return product_sku;
        }

        public String getProduct_url() {
            return product_url;
        }

        public String getStock_status() {
            return stock_status;
        }
    }

    /**
     * For Media_gallery_entries model
     */
    public class Media_gallery_entries {
        /**
         * position and file are both text and both settable, so callers can reorder or repoint an
         * entry after loading; position is never parsed as a number here.
         */
        private String position;
        private String file;

        public String getFile() {
            return file;
        }

        public String getPosition() {
            return position;
        }

        public void setFile(String file) {
            this.file = file;
        }

        public void setPosition(String position) {
            this.position = position;
        }
    }


    /**
     * For ProductLink model
     */
    public class ProductLink {
        /**
         * The field is named link but its getter is getLinkJson; lable keeps its spelling and is
         * returned as stored.
         */
        private String lable;
        private LinkJson link;

        public String getLable() {
            return lable;
        }

        public LinkJson getLinkJson() {
            return link;
        }


    }

    /**
     * Both rating values are Strings, so callers must parse them for any numeric use and must
     * handle null, the default for unset fields.
     */
    public class ProductRating {
        private String total_review;
        private String average_score;

        public String getAverage_score() {
            return average_score;
        }

        public String getTotal_review() {
            return total_review;
        }

    }
    public class CompatibleLensTypes {
        private String name;
        private String image;

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Holds read-only text plus a list of addtional_details strings. link and link_json are
     * separate fields, and neither is derived from the other.
     */
    public class Counsultant {
        private String id;
        private String status;
        private String cms_display_name;
        private String cms_heading;
        private String cms_details;
        private String addtional_heading;
        private String link_json;
        private String link;
        private String image;
        private List<String> addtional_details;

        /**
         * Returns the list itself, so changes made through it alter this object.
         */
        public List<String> getAddtional_details() {
            return addtional_details;
        }

        public String getAddtional_heading() {
            return addtional_heading;
        }

        public String getCms_details() {
            return cms_details;
        }

        public String getCms_display_name() {
            return cms_display_name;
        }

        public String getCms_heading() {
            return cms_heading;
        }

        public String getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getLink() {
            return link;
        }

        public String getLink_json() {
            return link_json;
        }

        public String getStatus() {
            return status;
        }
    }

    /**
     * One selectable option with its own list of Values. Unlike Configurable_product_options, it
     * uses the nested ProductDetailsModel.Values.
     */
    public class Options {
        private String option_id;
        private String title;
        private String type;
        private List<Values> values;
        private String product_sku;
        /**
         * selected is public and also has a setter. setValues replaces the whole list rather than
         * merging into it.
         */
        public boolean selected;

        public String getOption_id() {
            return option_id;
        }

        public String getProduct_sku() {
            return product_sku;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public List<Values> getValues() {
            return values;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setProduct_sku(String product_sku) {
            this.product_sku = product_sku;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setValues(List<Values> values) {
            this.values = values;
        }
    }
}

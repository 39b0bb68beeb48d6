/*
 * Describes one home-page item, covering banner, CMS, collection and link fields plus an optional
 * list of Products and extra images. Most values are strings exposed through getters only. The
 * viewed flag and the index are the only fields with setters, so callers can mark an item as seen
 * and record its position after it is built.
 */
package com.bratedex.eyecare.model.Home;

import java.util.List;

public class HomeFragmentContent {

    /**
     * This field is spelled addtional_details while the heading and image fields use additional_,
     * yet all three getters below use the addtional_ spelling.
     */
    private List<String> addtional_details;
    private String additional_heading;
    private List<AddtionalImages> additional_images;
    private String banner_image;
    private String banner_location;
    private String banner_title;
    private String category_id;
    private String clickable_link;
    private String cms_details;
    private String cms_display_name;
    private String cms_heading;
    private String cms_name;
    private String cms_priority;
    private String cms_type;
    private String collection_name;
    private String description;

    private String id;
    private String image;
    private String link;
    /**
     * link_json holds link data as raw text, while linkJson below holds it as a LinkJson object;
     * nothing in this class converts one into the other.
     */
    private String link_json;


    private String link_url;
    private String main_category;
    private String open_in;
    private List<Products> products;
    private String sort_order;
    private String status;

    private LinkJson linkJson;
    /**
     * isViewed and index default to false and 0 until their setters run.
     */
    private boolean isViewed;

    private int index;

    /**
     * Returns additional_heading despite the shortened getter name.
     */
    public String getAddtional_heading() {
        return additional_heading;
    }

    public List<AddtionalImages> getAddtional_images() {
        return additional_images;
    }

    public List<String> getAddtional_details() {
        return addtional_details;
    }

    public String getBanner_image() {
        return banner_image;
    }

    public String getBanner_location() {
        return banner_location;
    }

    public String getBanner_title() {
        return banner_title;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getClickable_link() {
        return clickable_link;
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

    public String getCms_name() {
        return cms_name;
    }

    public String getCms_priority() {
        return cms_priority;
    }

    public String getCms_type() {
        return cms_type;
    }

    public String getCollection_name() {
        return collection_name;
    }

    public String getDescription() {
        return description;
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

    public String getLink_url() {
        return link_url;
    }

    public String getMain_category() {
        return main_category;
    }

    public String getOpen_in() {
        return open_in;
    }

    public List<Products> getProducts() {
        return products;
    }

    public String getSort_order() {
        return sort_order;
    }

    public String getStatus() {
        return status;
    }

    /**
     * This flag is set only through setViewed; the class never changes it by itself.
     */
    public boolean isViewed() {
        return isViewed;
    }

    public LinkJson getLinkJson() {
        return linkJson;
    }

    public int getIndex() {
        return index;
    }

    public void setViewed(boolean viewed) {
        isViewed = viewed;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * This is an inner, non-static class, so creating an instance in Java code needs an enclosing
     * HomeFragmentContent; it pairs an image with a name.
     */
    public class AddtionalImages {
        private String image;
        private String name;

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }
    }
}

/*
 * Holds one store or location record: address and contact fields, coordinates and distance as
 * text, opening-hours data, linked store ids and a few status flags. Every field is private and
 * has only a getter, so callers can read the data but not change it. The values have to be filled
 * from outside the class. Several contact fields are typed Object, so callers must check what they
 * actually hold before using them.
 */
package com.bratedex.eyecare.model.orders;

import java.util.List;

public class RazorResponse {
    public String getAddress() {
        return address;
    }

    public String getAssign_type() {
        return assign_type;
    }

    public String getCity() {
        return city;
    }

    public String getCode() {
        return code;
    }

    public String getCountry() {
        return country;
    }

    public String getCountry_id() {
        return country_id;
    }

    public String getDescription() {
        return description;
    }

    /**
     * distance is plain text, so comparing or sorting by it needs parsing first.
     */
    public String getDistance() {
        return distance;
    }

    public String getEmail() {
        return email;
    }

    public String getExpertCall() {
        return expertCall;
    }

    /**
     * Object-typed getters such as this one return whatever value was stored. Test it with
     * instanceof before casting, or a wrong cast throws ClassCastException.
     */
    public Object getFacebook() {
        return facebook;
    }

    public String getImage_path() {
        return image_path;
    }

    public Object getInstagram() {
        return instagram;
    }

    /**
     * latitude and longitude are strings, so map or distance math needs parsing, for example with
     * Double.parseDouble. That call throws on null or non-numeric text.
     */
    public String getLatitude() {
        return latitude;
    }

    public String getLocation_page_path() {
        return location_page_path;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    /**
     * order is a primitive int, so an unset value reads as 0 rather than null, and 0 cannot be
     * told apart from a real zero.
     */
    public int getOrder() {
        return order;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public String getPostcode() {
        return postcode;
    }

    /**
     * List getters return the stored list itself, not a copy, so a caller's edits change this
     * object. They return null if the list was never set.
     */
    public List<String> getPrepared_data_for_customer() {
        return prepared_data_for_customer;
    }

    public List<Object> getProduct_skus() {
        return product_skus;
    }

    public String getRegion() {
        return region;
    }

    public Object getSkype() {
        return skype;
    }

    public Object getSource_code() {
        return source_code;
    }

    public List<String> getStore_ids() {
        return store_ids;
    }

    public Object getWebsite_url() {
        return website_url;
    }

    public Object getWhatsapp() {
        return whatsapp;
    }

    public List<String> getWorking_hours() {
        return working_hours;
    }

    public String getWorking_hours_info() {
        return working_hours_info;
    }

    public String getWorking_hours_type() {
        return working_hours_type;
    }

    /**
     * The three boolean flags are primitives and read false when never set.
     */
    public boolean isApply_by_cron() {
        return apply_by_cron;
    }

    public boolean isIs_active() {
        return is_active;
    }

    public boolean isOpen_now() {
        return open_now;
    }

    /**
     * Comma-grouped declaration: all ten names here are private String fields.
     */
    private String address,assign_type,city,code,country,
            country_id,description,distance,email,expertCall;

    private Object facebook;
    private String image_path;
    private Object instagram;
    private boolean is_active;
    private String latitude;
    private String location_page_path;
    private String longitude;
    private String name;
    private boolean open_now;
    private int order;
    private String phone_number,postcode;

    private List<String> prepared_data_for_customer;

    private List<Object> product_skus;
    private String region;
    private Object skype,source_code;
    private List<String> working_hours;
    private String working_hours_info;
    private String working_hours_type;
    private List<String> store_ids;
    private Object website_url,whatsapp;





    private boolean apply_by_cron;

}

/*
 * Describes one store for the store locator: its address and location, contact and social handles,
 * opening hours, images, ratings and reviews, offered services and optometrist details, plus page
 * metadata. Most fields are private Strings with getter and setter pairs, but a few have only a
 * getter, and several are public with no accessors at all, so both styles of access are in use.
 * Nested classes model review entries, service offers, optometrist info and per-day working hours;
 * all but the working-hours class are inner classes needing an enclosing StoreLocatorModel
 * instance. No method validates, converts or derives values.
 */
package com.bratedex.eyecare.model.Store_Locator;

import java.util.List;

public class StoreLocatorModel {

    private String address;

    private String apply_by_cron;

    private String assign_type;

    private String city;

    private String code;

    private String conditions_serialized;

    private String country;

    private String country_id;

    private String date_created;

    private String date_modified;

    private String description;

    private String email;

    private String entity_id;

    private String expertCall;

    private String facebook;

    private String image_path;

    private String instagram;

    private String is_active;

    /**
     * Coordinates are Strings, so placing the store on a map requires parsing both; an empty or
     * malformed value fails at that parse, not here.
     */
    private String latitude;

    private String location_page_path;

    private String longitude;

    private String name;

    /**
     * Has a getter but no setter, unlike its neighbours, so none of the shown methods can change
     * it after the object is filled.
     */
    private String number_of_customers;

    /**
     * Open state is text rather than a boolean, so callers compare its string value.
     */
    private String open_now;

    private String opening_since;

    /**
     * Order is text, so sorting stores by it compares strings: "10" sorts before "9" unless each
     * value is parsed first.
     */
    private String order;

    private String phone_number;

    private String postcode;

    /**
     * The String arrays here are stored and returned by reference, so changes made through a
     * getter's result show up in this object.
     */
    private String prepared_data_for_customer[];

    private String product_skus[];

    private String region;

    private String skype;

    private String source_code;

    private String store_ids[];

    private String store_image;

    private String store_rating;

    private String store_review;

    /**
     * Only a getter exists; the entries themselves expose public fields instead of accessors.
     */
    private Store_review_detail[] store_review_details;

    private String whatsapp;

    /**
     * Working hours appear in several forms: data, info and type strings plus the working_hours
     * array; none is derived from another here.
     */
    private String working_hours_data;

    private String working_hours_info;

    private String working_hours_type;

    /**
     * view_all has a getter only, while website has both a getter and a setter.
     */
    private String view_all;
    private String website;

    private Store_service_offers[] store_service_offers;

    /**
     * A list of images kept beside the single store_image string; only a getter exists, and it
     * returns the list itself.
     */
    private List<String> store_image_array;

    /**
     * Kept as plain strings rather than as Store_working_hours objects.
     */
    private String[] working_hours;

    /**
     * Public and also behind isSelected and setSelected; both reach the same field, so a selection
     * toggle may use either.
     */
    public boolean selected;

    private Store_optometrists store_optometrists;

    /**
     * Typed as Object, so callers must check its runtime type before casting.
     */
    public Object services_offered;
    /**
     * These page metadata fields are public with no accessors and start as null.
     */
    public String meta_robots;
    public String meta_title;
    public String meta_description;
    public String page_full_url;
    /**
     * Primitive int, so it reads 0 when never filled, which cannot be told apart from a real id of
     * 0.
     */
    public int current_store_id;

    public String getAddress() {
        return address;
    }

    public String getApply_by_cron() {
        return apply_by_cron;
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

    public String getConditions_serialized() {
        return conditions_serialized;
    }

    public String getCountry() {
        return country;
    }

    public String getCountry_id() {
        return country_id;
    }

    public String getDate_created() {
        return date_created;
    }

    public String getDate_modified() {
        return date_modified;
    }

    public String getDescription() {
        return description;
    }

    public String getEmail() {
        return email;
    }

    public String getEntity_id() {
        return entity_id;
    }

    public String getExpertCall() {
        return expertCall;
    }

    public String getFacebook() {
        return facebook;
    }

    public String getImage_path() {
        return image_path;
    }

    public String getInstagram() {
        return instagram;
    }

    public String getIs_active() {
        return is_active;
    }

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

    public String getNumber_of_customers() {
        return number_of_customers;
    }

    public String getOpen_now() {
        return open_now;
    }

    public String getOpening_since() {
        return opening_since;
    }

    public String getOrder() {
        return order;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public String getPostcode() {
        return postcode;
    }

    public String[] getPrepared_data_for_customer() {
        return prepared_data_for_customer;
    }

    public String[] getProduct_skus() {
        return product_skus;
    }

    public String getRegion() {
        return region;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getSkype() {
        return skype;
    }

    public String getSource_code() {
        return source_code;
    }

    public String[] getStore_ids() {
        return store_ids;
    }

    public String getStore_image() {
        return store_image;
    }

    public Store_optometrists getStore_optometrists() {
        return store_optometrists;
    }

    public String getStore_rating() {
        return store_rating;
    }

    public String getStore_review() {
        return store_review;
    }

    public Store_review_detail[] getStore_review_details() {
        return store_review_details;
    }

    public Store_service_offers[] getStore_service_offers() {
        return store_service_offers;
    }

    public String getView_all() {
        return view_all;
    }

    public String getWebsite() {
        return website;
    }

    public String getWhatsapp() {
        return whatsapp;
    }

    public String[] getWorking_hours() {
        return working_hours;
    }

    public String getWorking_hours_data() {
        return working_hours_data;
    }

    public String getWorking_hours_info() {
        return working_hours_info;
    }

    public String getWorking_hours_type() {
        return working_hours_type;
    }

    public List<String> getStore_image_array() {
        return store_image_array;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setApply_by_cron(String apply_by_cron) {
        this.apply_by_cron = apply_by_cron;
    }

    public void setAssign_type(String assign_type) {
        this.assign_type = assign_type;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setConditions_serialized(String conditions_serialized) {
        this.conditions_serialized = conditions_serialized;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }

    public void setDate_created(String date_created) {
        this.date_created = date_created;
    }

    public void setDate_modified(String date_modified) {
        this.date_modified = date_modified;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEntity_id(String entity_id) {
        this.entity_id = entity_id;
    }

    public void setExpertCall(String expertCall) {
        this.expertCall = expertCall;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    public void setInstagram(String instagram) {
        this.instagram = instagram;
    }

    public void setIs_active(String is_active) {
        this.is_active = is_active;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLocation_page_path(String location_page_path) {
        this.location_page_path = location_page_path;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpen_now(String open_now) {
        this.open_now = open_now;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public void setPrepared_data_for_customer(String[] prepared_data_for_customer) {
        this.prepared_data_for_customer = prepared_data_for_customer;
    }

    public void setProduct_skus(String[] product_skus) {
        this.product_skus = product_skus;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSkype(String skype) {
        this.skype = skype;
    }

    public void setSource_code(String source_code) {
        this.source_code = source_code;
    }

    public void setStore_ids(String[] store_ids) {
        this.store_ids = store_ids;
    }

    public void setStore_image(String store_image) {
        this.store_image = store_image;
    }

    public void setStore_optometrists(Store_optometrists store_optometrists) {
        this.store_optometrists = store_optometrists;
    }

    public void setStore_rating(String store_rating) {
        this.store_rating = store_rating;
    }

    public void setStore_review(String store_review) {
        this.store_review = store_review;
    }

    public void setStore_service_offers(Store_service_offers[] store_service_offers) {
        this.store_service_offers = store_service_offers;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public void setWhatsapp(String whatsapp) {
        this.whatsapp = whatsapp;
    }

    public void setWorking_hours(String[] working_hours) {
        this.working_hours = working_hours;
    }

    public void setWorking_hours_data(String working_hours_data) {
        this.working_hours_data = working_hours_data;
    }

    public void setWorking_hours_info(String working_hours_info) {
        this.working_hours_info = working_hours_info;
    }

    public void setWorking_hours_type(String working_hours_type) {
        this.working_hours_type = working_hours_type;
    }


    /**
     * Review rows with public fields only; starrating is text, so averaging ratings requires
     * parsing each value.
     */
    public class Store_review_detail {
        public String comment;
        public String createtime;
        public String displayname;
        public String id;
        public String profilephotourl;
        public String starrating;
        public String store_name;
        public String updatetime;
    }

    /**
     * Service entry with private fields and accessors; this is the element type of
     * store_service_offers.
     */
    public class Store_service_offers {
        private String service_image;

        private String service_name;

        public String getService_image() {
            return service_image;
        }

        public String getService_name() {
            return service_name;
        }

        public void setService_image(String service_image) {
            this.service_image = service_image;
        }

        public void setService_name(String service_name) {
            this.service_name = service_name;
        }

    }

    /**
     * Holds the same two fields as Store_service_offers but public with no accessors, so it is
     * read and written directly.
     */
    public class StoreServiceOffer {
        public String service_image;
        public String service_name;
    }

    /**
     * Optometrist block: image, rating and title are private with accessors, while details is
     * public and also has accessors, so the list can be replaced either way.
     */
    public class Store_optometrists {
        private String image;

        private String rating;

        private String title;

        /**
         * setDetails keeps the caller's list reference, so later changes to that list are visible
         * here.
         */
        public List<String> details;

        public List<String> getDetails() {
            return details;
        }

        public void setDetails(List<String> details) {
            this.details = details;
        }

        public String getImage() {
            return image;
        }

        public String getRating() {
            return rating;
        }

        public String getTitle() {
            return title;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setRating(String rating) {
            this.rating = rating;
        }

        public void setTitle(String title) {
            this.title = title;
        }

    }

    /**
     * The only static nested class, so it can be created without a StoreLocatorModel; one instance
     * describes one date's opening and closing times and an off-day marker, all as Strings.
     */
    public static  class Store_working_hours {

        private String date;

        private String from_time;

        /**
         * Text rather than a boolean, so callers compare its string value to tell an off day.
         */
        private String off_day;

        private String to_time;

        public String getDate() {
            return date;
        }

        public String getFrom_time() {
            return from_time;
        }

        public String getOff_day() {
            return off_day;
        }

        public String getTo_time() {
            return to_time;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setFrom_time(String from_time) {
            this.from_time = from_time;
        }

        public void setOff_day(String off_day) {
            this.off_day = off_day;
        }

        public void setTo_time(String to_time) {
            this.to_time = to_time;
        }

    }

}

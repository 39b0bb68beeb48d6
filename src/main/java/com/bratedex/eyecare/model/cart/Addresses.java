/*
 * Describes one saved customer address: name, company, street lines, city, postcode, region (as
 * both an id string and a Region object), country, phone and the owning customer id. Several flags
 * travel with it: default_billing and default_shipping for the address's defaults, and selected
 * and nearest as per-instance markers that callers set. An optional StoreLocatorModel reference
 * lets the same object carry a linked store entry. Every accessor just reads or writes its field,
 * with no checks or copies.
 */
package com.bratedex.eyecare.model.cart;

import com.bratedex.eyecare.model.Store_Locator.StoreLocatorModel;

public class Addresses {

    private String city;
    private String company;
    private String country_id;
    private String customer_id;

    /**
     * Primitive booleans, so they read false unless set; a missing value cannot be told apart from
     * an explicit false.
     */
    private boolean default_billing;
    private boolean default_shipping;

    private String firstname;
    private String id;
    private String lastname;
    private String postcode;
    private String prefix;
    private String region_id;
    /**
     * Public, unlike the other fields, so it can be changed directly as well as through
     * setSelected.
     */
    public boolean selected;
    private boolean nearest;
    /**
     * Held alongside region_id; nothing here keeps the two in step, so setting one leaves the
     * other unchanged.
     */
    private Region region;
    /**
     * Street lines are held as an array. getStreet and setStreet pass the same array reference, so
     * changing its elements through either side changes this object.
     */
    private String[] street;
    private String telephone;
    /**
     * Null unless setStoreLocatorModel is called.
     */
    private StoreLocatorModel storeLocatorModel;

    public String getCity() {
        return city;
    }

    public String getCompany() {
        return company;
    }

    public String getCountry_id() {
        return country_id;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getId() {
        return id;
    }

    public String getLastname() {
        return lastname;
    }

    public String getPostcode() {
        return postcode;
    }

    public String getPrefix() {
        return prefix;
    }

    public Region getRegion() {
        return region;
    }

    public String getRegion_id() {
        return region_id;
    }

    public StoreLocatorModel getStoreLocatorModel() {
        return storeLocatorModel;
    }

    public String[] getStreet() {
        return street;
    }

    public String getTelephone() {
        return telephone;
    }

    public boolean isDefault_billing() {
        return default_billing;
    }

    public boolean isDefault_shipping() {
        return default_shipping;
    }

    public boolean isNearest() {
        return nearest;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public void setDefault_billing(boolean default_billing) {
        this.default_billing = default_billing;
    }

    public void setDefault_shipping(boolean default_shipping) {
        this.default_shipping = default_shipping;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public void setNearest(boolean nearest) {
        this.nearest = nearest;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setRegion(Region region) {
        this.region = region;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setStoreLocatorModel(StoreLocatorModel storeLocatorModel) {
        this.storeLocatorModel = storeLocatorModel;
    }

    public void setStreet(String[] street) {
        this.street = street;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }
}

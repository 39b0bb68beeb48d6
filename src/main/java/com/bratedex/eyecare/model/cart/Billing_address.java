/*
 * Holds the billing address attached to a cart: name, email, phone, street lines, city, postcode,
 * region (as name, code and id), country, and the customer and customer-address ids.
 * same_as_billing and save_in_address_book are strings rather than booleans, so their meaning
 * depends on the text the caller stores. Accessors read and write fields directly without checks.
 * toString builds a one-line text of every field, which is useful in logs.
 */
package com.bratedex.eyecare.model.cart;

public class Billing_address {

    private String city;
    private String country_id;
    /**
     * Kept apart from id and customer_id; all three are set independently, and none is derived
     * from another.
     */
    private String customer_address_id;
    private String customer_id;
    private String email;
    private String firstname;
    private String id;
    private String lastname;
    private String postcode;
    /**
     * Region appears three ways here (region, region_code and region_id). Each is set on its own,
     * and none is filled from another.
     */
    private String region;
    private String region_code;
    private String region_id;
    /**
     * These flag-like values are kept as strings, so comparisons must match the exact stored text;
     * a null here is distinct from any stored value.
     */
    private String same_as_billing;
    private String save_in_address_book;
    /**
     * getStreet and setStreet hand over the same array reference, so elements changed by a caller
     * change this object too.
     */
    private String[] street;
    private String telephone;

    public String getCity() {
        return city;
    }

    public String getCountry_id() {
        return country_id;
    }

    public String getCustomer_address_id() {
        return customer_address_id;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public String getEmail() {
        return email;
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

    public String getRegion() {
        return region;
    }

    public String getRegion_code() {
        return region_code;
    }

    public String getRegion_id() {
        return region_id;
    }

    public String getSame_as_billing() {
        return same_as_billing;
    }

    public String getSave_in_address_book() {
        return save_in_address_book;
    }

    public String[] getStreet() {
        return street;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }

    public void setCustomer_address_id(String customer_address_id) {
        this.customer_address_id = customer_address_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public void setEmail(String email) {
        this.email = email;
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

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setRegion_code(String region_code) {
        this.region_code = region_code;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public void setSame_as_billing(String same_as_billing) {
        this.same_as_billing = same_as_billing;
    }

    public void setSave_in_address_book(String save_in_address_book) {
        this.save_in_address_book = save_in_address_book;
    }

    public void setStreet(String[] street) {
        this.street = street;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    /**
     * Labels the output "ClassPojo" rather than the class name. The fields appear in a different
     * order from their declarations, and null fields print as "null" through string concatenation.
     */
    @Override
    public String toString() {
        return "ClassPojo [firstname = " + firstname + ", customer_address_id = " + customer_address_id + ", city = " + city + ", save_in_address_book = " + save_in_address_book + ", region_id = " + region_id + ", postcode = " + postcode + ", telephone = " + telephone + ", same_as_billing = " + same_as_billing + ", lastname = " + lastname + ", street = " + street + ", id = " + id + ", region = " + region + ", customer_id = " + customer_id + ", country_id = " + country_id + ", email = " + email + ", region_code = " + region_code + "]";
    }
}

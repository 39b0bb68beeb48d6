package com.bratedex.eyecare.model.AddressList;

import com.bratedex.eyecare.model.cart.Addresses;
import com.bratedex.eyecare.model.cart.Custom_attributes;

/**
 * The logged-in customer as V1 customers/me returns it: names, e-mail, website, saved addresses and custom attributes (mobile, bank details).
 */
public class AddressListModel {
    private String email;
    private String firstname;
    private String lastname;
    private String website_id;
    private Addresses[] addresses;
    private Custom_attributes[] custom_attributes;

    public String getEmail() {
        return email;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getWebsite_id() {
        return website_id;
    }

    public Addresses[] getAddresses() {
        return addresses;
    }

    public Custom_attributes[] getCustom_attributes() {
        return custom_attributes;
    }
}

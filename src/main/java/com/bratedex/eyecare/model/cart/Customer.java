/*
 * Describes the customer attached to a cart quote; email and both names can be overwritten, while
 * id and the custom attribute array are only readable here.
 */
package com.bratedex.eyecare.model.cart;

/**
 * The customer of a quote: id, names, e-mail and custom attributes (mobile).
 */
public class Customer {
    private String id;
    private String email;
    private String firstname;
    private String lastname;
    /**
     * May be null; callers looking for one attribute have to scan the array and match
     * attribute_code themselves.
     */
    private Custom_attributes[] custom_attributes;

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public Custom_attributes[] getCustom_attributes() {
        return custom_attributes;
    }
}

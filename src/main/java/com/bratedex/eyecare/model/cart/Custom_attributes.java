package com.bratedex.eyecare.model.cart;

/**
 * One Magento custom attribute: code and value.
 */
public class Custom_attributes {
    private String attribute_code;
    private String value;

    public String getAttribute_code() {
        return attribute_code;
    }

    public String getValue() {
        return value;
    }
}

package com.bratedex.eyecare.model.OrderListmodel;

/**
 * The shipping part of a shipping assignment: its address.
 */
public class Shipping {
    private Address address;

    public Address getAddress() {
        return address;
    }
}

/*
 * Wraps a single Shipping value, reachable through the public field or its getter and setter.
 */
package com.bratedex.eyecare.model.OrderListmodel;

public class Shipping_Assignments
{
    public Shipping getShipping() {
        return shipping;
    }

    public void setShipping(Shipping shipping) {
        this.shipping = shipping;
    }

    public Shipping shipping;
}

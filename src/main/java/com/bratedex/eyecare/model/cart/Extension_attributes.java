package com.bratedex.eyecare.model.cart;

import com.bratedex.eyecare.model.OrderListmodel.Shipping_Assignments;

/**
 * Extension attributes of a quote or order: its shipping assignments.
 */
public class Extension_attributes {
    private Shipping_Assignments[] shipping_assignments;

    public Shipping_Assignments[] getShipping_assignments() {
        return shipping_assignments;
    }
}

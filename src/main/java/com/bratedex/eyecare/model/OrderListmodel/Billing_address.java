package com.bratedex.eyecare.model.OrderListmodel;

/**
 * The billing address of an order; the same fields as the cart billing address.
 */
public class Billing_address extends com.bratedex.eyecare.model.cart.Billing_address {
}

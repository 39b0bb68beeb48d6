package com.bratedex.eyecare.model.OrderListmodel;

import com.bratedex.eyecare.model.cart.Billing_address;

/**
 * A Magento order or quote address; the same fields as the cart billing address.
 */
public class Address extends Billing_address {
}

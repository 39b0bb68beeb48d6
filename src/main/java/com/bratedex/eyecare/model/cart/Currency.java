package com.bratedex.eyecare.model.cart;

/**
 * The currencies of a quote.
 */
public class Currency {
}

/*
 * Holds a product's delivery window and ship-by value as three read-only strings, returned exactly
 * as stored with no parsing.
 */
package com.bratedex.eyecare.model.productDetails;

public class DeliveryDaysModel {

    private String delivery_by_min;
    private String delivery_by_max;
    private String ship_by;

    public String getDelivery_by_max() {
        return delivery_by_max;
    }

    public String getDelivery_by_min() {
        return delivery_by_min;
    }

    public String getShip_by() {
        return ship_by;
    }
}

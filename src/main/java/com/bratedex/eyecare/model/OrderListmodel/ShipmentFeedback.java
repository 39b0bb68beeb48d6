/*
 * Read-only holder of a shipment's comment and customer rating, both text, with no setters.
 */
package com.bratedex.eyecare.model.OrderListmodel;

public class ShipmentFeedback {
    private String Comment;
    private String customerRating;

    public String getComment() {
        return Comment;
    }

    public String getCustomerRating() {
        return customerRating;
    }
}

/*
 * Describes one order's shipping history: customer and order details, courier and tracking
 * references, an invoice number, a nested feedback object and a list of tracking checkpoints.
 * Every value except the feedback object and the list is stored as text. Only order_last_update
 * and shipmentType have setters, so those two are the only fields the shown code can change after
 * the object is built. Any field left unset reads back as null, and that includes the tracking
 * list.
 */
package com.bratedex.eyecare.model.OrderListmodel;

import java.util.List;

public class ShippingHistoryModel {
    private String email;
    /**
     * The total is text, not a number, so callers must parse it and allow for null.
     */
    private String grandtotal;
    private String firstname;
    private String lastname;
    private String order_date;
    private String status;
    private String orderId;
    private String pickup_city;
    private String drop_city;
    private String courier_partner_name;
    private String waybillNumber;
    /**
     * trackingUrl and trackUrl are separate fields with separate getters; filling one does not
     * fill the other.
     */
    private String trackingUrl;
    private String courierTrackingId;
    private String shipmentType;
    private String order_last_update;
    private String trackLable;
    private String trackUrl;
    private String trackingHistoryStatus;
    private String trackingHistoryStatusCode;
    private String invoice_number;
    private String expected_delivery_date;
    private ShipmentFeedback shipmentFeedback;
    /**
     * Has no initial value, so this list is null rather than empty when none was supplied. Its
     * getter hands back the list itself, so a caller's edits change this object.
     */
    private List<TrackingHistoryItem> trackingHistory;


    public String getEmail() {
        return email;
    }

    public String getGrandtotal() {
        return grandtotal;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getOrder_date() {
        return order_date;
    }

    public String getStatus() {
        return status;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPickup_city() {
        return pickup_city;
    }

    public String getDrop_city() {
        return drop_city;
    }

    public String getCourier_partner_name() {
        return courier_partner_name;
    }

    public String getWaybillNumber() {
        return waybillNumber;
    }

    public String getTrackingUrl() {
        return trackingUrl;
    }

    public String getCourierTrackingId() {
        return courierTrackingId;
    }

    public String getShipmentType() {
        return shipmentType;
    }

    public String getOrder_last_update() {
        return order_last_update;
    }

    public String getTrackLable() {
        return trackLable;
    }

    public String getTrackUrl() {
        return trackUrl;
    }

    public String getTrackingHistoryStatusCode() {
        return trackingHistoryStatusCode;
    }

    public String getInvoice_number() {
        return invoice_number;
    }

    public String getExpected_delivery_date() {
        return expected_delivery_date;
    }

    public ShipmentFeedback getShipmentFeedback() {
        return shipmentFeedback;
    }

    public List<TrackingHistoryItem> getTrackingHistory() {
        return trackingHistory;
    }

    public String getTrackingHistoryStatus() {
        return trackingHistoryStatus;
    }


    /**
     * One of only two setters in this class; it replaces the stored text without any check.
     */
    public void setOrder_last_update(String order_last_update) {
        this.order_last_update = order_last_update;
    }

    public void setShipmentType(String shipmentType) {
        this.shipmentType = shipmentType;
    }
}

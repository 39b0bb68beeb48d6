/*
 * Row-like holder pairing an order id and a user id with the order's items and details, kept as
 * JSON text, plus an int id.
 */
package com.bratedex.eyecare.model.sales;

public class SalesOrderModel2 {

    private String user_id;
    /**
     * Both json fields store raw text; nothing here parses or validates it, so callers decode it
     * themselves.
     */
    private String order_item_json;
    private String order_detail_json;
    private String order_id;
    /**
     * Primitive, so it reads 0 until setId is called.
     */
    private int id;

    public int getId() {
        return id;
    }

    public String getOrder_detail_json() {
        return order_detail_json;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_item_json() {
        return order_item_json;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOrder_detail_json(String order_detail_json) {
        this.order_detail_json = order_detail_json;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setOrder_item_json(String order_item_json) {
        this.order_item_json = order_item_json;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}

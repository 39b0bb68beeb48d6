package com.bratedex.eyecare.ui.order;

import android.app.Activity;
import android.os.Bundle;

/**
 * One order in detail: ActivityMyOrderDetails under the name its callers use. They pass the order
 * as JSON under "order_model", "flag" true for an online OrderListModel and false for an in-store
 * SalesOrderModel ("isFromConcern" and "isPreviousOrders" tell where it was opened from).
 */
public class OrderDetailActivity extends ActivityMyOrderDetails {
    /** The live detail screen, or null. ShoppingCartActivity checks it to refresh the cart after a reorder. */
    public static Activity faOD;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        boolean online = getIntent().getBooleanExtra("flag", true);
        getIntent().putExtra("online_flag", online).putExtra(online ? "order_online" : "order_in_store", getIntent().getStringExtra("order_model"));
        faOD = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (faOD == this) {
            faOD = null;
        }
    }
}

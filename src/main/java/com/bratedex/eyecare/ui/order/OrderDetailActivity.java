package com.bratedex.eyecare.ui.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.cart.Items;
import com.bratedex.eyecare.ui.cart.ShoppingCartActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiCallback;
import app.api.ApiClient;
import app.api.AppConstants;
import app.api.AppHelper;
import app.api.AppSession;

/**
 * One order in detail: ActivityMyOrderDetails under the name its callers use. They pass the order
 * as JSON under "order_model", "flag" true for an online OrderListModel and false for an in-store
 * SalesOrderModel ("isFromConcern" and "isPreviousOrders" tell where it was opened from). A push or
 * deep link passes only "order_id": the order is then read from My Orders' pages. From My Orders'
 * buy-again dialog ("buy_again") the order's items go into the cart.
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

    @Override
    protected void init() {
        if (getIntent().getStringExtra("order_model") == null) {
            loadOrder(1);
            return;
        }
        super.init();
        if (getIntent().getBooleanExtra("buy_again", false)) {
            buyAgain(0);
        }
    }

    @Override
    public void setListners() {
        // before a pushed order has come, the views are not looked up yet
        if (img_order_detail_more != null) {
            super.setListners();
        }
    }

    /** The pushed order: My Orders' pages, one after another, until the order of that id comes. */
    private void loadOrder(int page) {
        boolean online = getIntent().getBooleanExtra("flag", true);
        String id = getIntent().getStringExtra("order_id");
        JSONObject body = new JSONObject();
        try {
            body.put("page", page).put("mobile_no", AppSession.getInstance(this).getCustomerMobile())
                    .put("emailId", AppSession.getInstance(this).getCustomerEmail());
        } catch (JSONException e) {
            AppHelper.getInstance(this).showJSONExceptionError(e);
        }
        ApiClient.getInstance(this).postJson(AppConstants.customerMyOrderUrl, body, JSONObject.class, null, this, new ApiCallback() {
            @Override
            public void onSuccess(Object resultObj, String message) {
                JSONObject orders = ((JSONObject) resultObj).optJSONObject("orders");
                JSONObject onlineOrders = orders == null ? null : orders.optJSONObject("onlineOrder");
                JSONArray list = online ? (onlineOrders == null ? null : onlineOrders.optJSONArray("items"))
                        : (orders == null ? null : orders.optJSONArray("offlineOrder"));
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject order = list.optJSONObject(i);
                    if (order != null && order.optString(online ? "increment_id" : "order_no").equals(id)) {
                        getIntent().putExtra("order_model", order.toString()).putExtra(online ? "order_online" : "order_in_store", order.toString());
                        init();
                        setListners();
                        return;
                    }
                }
                if (online && list != null && list.length() > 0) {
                    loadOrder(page + 1);
                } else {
                    onError(getString(R.string.err_order_not_found));
                }
            }

            @Override
            public void onSuccess(String resultString, String message) {
            }

            @Override
            public void onError(String error) {
                Toast.makeText(OrderDetailActivity.this, error, Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    /**
     * Buy again: item by item into the cart by the rules MyOrders applies to a one-item order (the
     * frame and lens SKUs for a lens item, after the prescription alert when a prescription was
     * sent; else the item's or its configurable parent's product option), then the cart opens.
     */
    private void buyAgain(int next) {
        if (next == onLineItems.size()) {
            startActivity(new Intent(this, ShoppingCartActivity.class).putExtra("ScreenName", AppConstants.orderDetailLabel));
            return;
        }
        Items item = onLineItems.get(next);
        boolean lens = item.getLensSelection() != null && !item.getLensSelection().isEmpty()
                && !item.getLensSelection().equalsIgnoreCase("simple") && item.getProduct_attribute_setId() != 28;
        boolean parent = lens && item.getParent_item() != null && "configurable".equalsIgnoreCase(item.getParent_item().getProduct_type());
        boolean withLensSkus = lens && !parent && item.getProduct_attribute_setId() != 27;
        String sku = parent ? item.getParent_item().getSku() : item.getSku();
        String[] skus = sku != null ? sku.split("-") : new String[]{""};
        JSONObject cartItem = new JSONObject();
        JSONObject body = new JSONObject();
        try {
            body.put("cartItem", cartItem);
            String quoteId = AppSession.getInstance(this).getCart() != null ? AppSession.getInstance(this).getCart().getId() : "";
            int qty = item.getQty_ordered() == null || item.getQty_ordered().isEmpty() ? 0 : Integer.parseInt(item.getQty_ordered());
            cartItem.put("sku", skus[0]).put("qty", Math.max(qty, 1)).put("quote_id", quoteId == null ? "" : quoteId);
            if (withLensSkus) {
                cartItem.put("base_lens_sku", skus.length > 1 ? skus[1] : "").put("lens_upgrade_added", 0).put("material", "")
                        .put("addon_materials", "").put("addon_coatings", "").put("topup_coatings", "").put("isDash", "0");
            } else {
                cartItem.put("product_option", new JSONObject(new Gson().toJson(parent ? item.getParent_item().getProduct_option() : item.getProduct_option())));
            }
        } catch (JSONException e) {
            AppHelper.getInstance(this).showJSONExceptionError(e);
        }
        Runnable add = () -> ApiClient.getInstance(this).postJson(withLensSkus ? AppConstants.customerAddToCartWithLensUrl : AppConstants.customerAddToCartUrl,
                body, withLensSkus ? null : JSONObject.class, null, this, new ApiCallback() {
                    @Override
                    public void onSuccess(Object resultObj, String message) {
                        buyAgain(next + 1);
                    }

                    @Override
                    public void onSuccess(String resultString, String message) {
                    }

                    @Override
                    public void onError(String error) {
                        Toast.makeText(OrderDetailActivity.this, error, Toast.LENGTH_SHORT).show();
                    }
                });
        if (lens && !parent && item.getPrescription_file_path() != null && !item.getPrescription_file_path().isEmpty()) {
            new AlertDialog.Builder(this).setMessage(getString(R.string.alert_send_prescription))
                    .setPositiveButton(getString(R.string.btn_ok), (dialog, which) -> add.run()).setCancelable(true).show();
        } else {
            add.run();
        }
    }
}

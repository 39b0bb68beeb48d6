package com.bratedex.eyecare.ui.order;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.google.gson.Gson;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.OrderListmodel.OrderListModel;
import com.bratedex.eyecare.model.cart.Items;
import com.bratedex.eyecare.model.sales.SalesOrderModel;
import com.bratedex.eyecare.ui.dialog.ProgressBarDialog;
import com.bratedex.eyecare.ui.general.BaseActivityNew;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiCallback;
import app.api.ApiClient;
import app.api.AppConstants;
import app.api.AppHelper;
import app.api.AppSession;

/**
 * One order in detail. The order lists (MyOrders, OrderListAdapter, OrdersAdapter,
 * RaiseConcernActivity) pass it as JSON under "order_model"; "flag" true means an online
 * OrderListModel, false an in-store SalesOrderModel. A push or deep link (HomeActivity) passes only
 * "order_id"; the order is then looked up in the customer's order list. "isFromConcern" and
 * "isPreviousOrders" tell where the screen was opened from.
 *
 * The layout and the expandable list (items, then addresses or the serving store) are those of
 * ActivityMyOrderDetails. MyOrderDetailAdapter builds the item rows with this screen as context, so
 * OrderProductItemsAdapter shows its detail sections (lens specification, warranty, prescription).
 */
public class OrderDetailActivity extends BaseActivityNew {
    /**
     * The live detail screen, or null. ShoppingCartActivity checks it to flag a cart refresh after
     * a reorder from here.
     */
    public static Activity faOD;

    public Gson gson;
    public OrderListModel onlineOrder;
    public SalesOrderModel inStoreOrder;
    public boolean online_flag = true, isFromConcern, isPreviousOrders;

    /**
     * Group headings; their order must match the group positions MyOrderDetailAdapter switches on.
     */
    public String[] inStoreOrderComponents = {"Items Ordered", "Order Serviced By"};
    public String[] onlineOrderComponents = {"Items Ordered", "Shipping Address", "Billing Address"};
    public ExpandableListView expandableListOrderComponents;
    public MyOrderDetailAdapter myOrderDetailAdapter;
    public TextView txt_order_details_discount, txt_order_details_price_original, txt_order_details_paid_via,
            txt_order_details_Order_id, txt_order_details_price, txt_order_details_deliver_date, txt_order_details_order_date,
            txtBtnViewInvoice;
    public ImageView img_order_detail_more, img_order_cancelled;
    public CardView lay_call_assistant, header_left_border;
    public LinearLayout btn_order_detail_view_invoice;
    public ProgressBarDialog progressBarDialog;
    public DecimalFormat formatter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_orders_details);
        faOD = this;
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppHelper.getInstance(this).trackScreenView(this, AppConstants.orderDetailLabel);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (faOD == this) {
            faOD = null;
        }
    }

    private void init() {
        setTitleWithBack(AppConstants.orderDetailLabel);
        gson = new Gson();
        formatter = new DecimalFormat("#,#00.0");
        progressBarDialog = new ProgressBarDialog(this, R.style.ProgressDialogTheme);
        progressBarDialog.setCancelable(false);

        expandableListOrderComponents = findViewById(R.id.expendableList_order_components);
        txtBtnViewInvoice = findViewById(R.id.txt_btn_title);
        lay_call_assistant = findViewById(R.id.lay_call_assistant);
        btn_order_detail_view_invoice = findViewById(R.id.btn_order_detail_view_invoice);
        header_left_border = findViewById(R.id.header_left_border);
        txt_order_details_discount = findViewById(R.id.txt_order_details_discount);
        txt_order_details_price_original = findViewById(R.id.txt_order_details_price_original);
        txt_order_details_paid_via = findViewById(R.id.txt_order_details_paid_via);
        txt_order_details_Order_id = findViewById(R.id.txt_order_details_Order_id);
        txt_order_details_price = findViewById(R.id.txt_order_details_price);
        txt_order_details_deliver_date = findViewById(R.id.txt_order_details_deliver_date);
        txt_order_details_order_date = findViewById(R.id.txt_order_details_order_date);
        img_order_cancelled = findViewById(R.id.img_order_cancelled);
        img_order_detail_more = findViewById(R.id.img_order_detail_more);

        txt_order_details_discount.setVisibility(View.GONE);
        txt_order_details_price_original.setVisibility(View.GONE);
        img_order_cancelled.setVisibility(View.GONE);
        // The layout's cancel panel belongs to the order lists' cancel flow, which this screen does
        // not run.
        img_order_detail_more.setVisibility(View.GONE);
        findViewById(R.id.img_order_detail_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        online_flag = getIntent().getBooleanExtra("flag", true);
        isFromConcern = getIntent().getBooleanExtra("isFromConcern", false);
        isPreviousOrders = getIntent().getBooleanExtra("isPreviousOrders", false);

        String strOrderModel = getIntent().getStringExtra("order_model");
        if (strOrderModel != null && !strOrderModel.isEmpty()) {
            if (online_flag) {
                showOnlineOrder(gson.fromJson(strOrderModel, OrderListModel.class));
            } else {
                showInStoreOrder(gson.fromJson(strOrderModel, SalesOrderModel.class));
            }
        } else {
            getOrderById(getIntent().getStringExtra("order_id"));
        }
    }

    /**
     * Finds the order with the given id (online increment id or in-store order number) in the
     * customer's order list, as MyOrders loads it.
     */
    private void getOrderById(final String strOrderId) {
        if (strOrderId == null || strOrderId.isEmpty()) {
            Toast.makeText(this, getString(R.string.error_no_data), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("page", 1);
            jobj.put("mobile_no", AppSession.getInstance(this).getCustomerMobile());
            jobj.put("emailId", AppSession.getInstance(this).getCustomerEmail());
        } catch (JSONException e) {
            AppHelper.getInstance(this).showJSONExceptionError(e);
        }
        progressBarDialog.show();
        ApiClient.getInstance(this).postJson(AppConstants.customerMyOrderUrl, jobj, JSONObject.class, null, this, new ApiCallback() {
            @Override
            public void onSuccess(Object resultObj, String message) {
                progressBarDialog.dismiss();
                boolean found = false;
                try {
                    JSONObject orders = ((JSONObject) resultObj).getJSONObject("orders");
                    JSONObject onlineOrders = orders.optJSONObject("onlineOrder");
                    JSONArray onlineItems = onlineOrders != null ? onlineOrders.optJSONArray("items") : null;
                    for (int i = 0; onlineItems != null && i < onlineItems.length() && !found; i++) {
                        OrderListModel model = gson.fromJson(onlineItems.get(i).toString(), OrderListModel.class);
                        if (strOrderId.equalsIgnoreCase(model.getIncrement_id())) {
                            found = true;
                            online_flag = true;
                            showOnlineOrder(model);
                        }
                    }
                    JSONArray offlineOrders = orders.optJSONArray("offlineOrder");
                    for (int i = 0; offlineOrders != null && i < offlineOrders.length() && !found; i++) {
                        SalesOrderModel model = gson.fromJson(offlineOrders.get(i).toString(), SalesOrderModel.class);
                        if (strOrderId.equalsIgnoreCase(model.getOrder_no())) {
                            found = true;
                            online_flag = false;
                            showInStoreOrder(model);
                        }
                    }
                } catch (JSONException e) {
                    AppHelper.getInstance(OrderDetailActivity.this).showJSONExceptionError(e);
                }
                if (!found) {
                    Toast.makeText(OrderDetailActivity.this, getString(R.string.error_no_data), Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void onSuccess(String result, String message) {
            }

            @Override
            public void onError(String error) {
                progressBarDialog.dismiss();
                Toast.makeText(OrderDetailActivity.this, error, Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    private void showOnlineOrder(OrderListModel model) {
        onlineOrder = model;
        AppHelper helper = AppHelper.getInstance(this);
        btn_order_detail_view_invoice.setVisibility(View.GONE);
        lay_call_assistant.setVisibility(View.VISIBLE);

        ArrayList<Items> onLineItems = new ArrayList<>();
        if (onlineOrder.getItems() != null) {
            onLineItems.addAll(Arrays.asList(onlineOrder.getItems()));
        }
        myOrderDetailAdapter = new MyOrderDetailAdapter(this, onLineItems, onlineOrderComponents, true);
        expandableListOrderComponents.setAdapter(myOrderDetailAdapter);
        if (onLineItems.size() > 0) {
            expandableListOrderComponents.expandGroup(0);
        }

        txt_order_details_paid_via.setText(onlineOrder.getPayment() != null ? onlineOrder.getPayment().getMethod() : "-");
        txt_order_details_Order_id.setText(onlineOrder.getIncrement_id());
        txt_order_details_price.setText(onlineOrder.getBase_grand_total() != null
                ? "Rs. " + formatter.format(Double.parseDouble(onlineOrder.getBase_grand_total())) : "-");
        txt_order_details_order_date.setText(onlineOrder.getCreated_at() != null
                ? helper.toDisplayDate(onlineOrder.getCreated_at()) : "-");
        txt_order_details_deliver_date.setText(onlineOrder.getDelivered_date() != null
                ? helper.toDisplayDateFromTimestamp(onlineOrder.getDelivered_date()) : "-");
        if ("canceled".equals(onlineOrder.getStatus())) {
            header_left_border.setCardBackgroundColor(getResources().getColor(R.color.my_order_footer_note_color));
            img_order_cancelled.setVisibility(View.VISIBLE);
            txt_order_details_deliver_date.setVisibility(View.GONE);
        }
    }

    private void showInStoreOrder(SalesOrderModel model) {
        inStoreOrder = model;
        AppHelper helper = AppHelper.getInstance(this);
        btn_order_detail_view_invoice.setVisibility(View.GONE);
        lay_call_assistant.setVisibility(View.GONE);

        ArrayList<Items> inStoreItems = new ArrayList<>();
        if (inStoreOrder.getItem() != null) {
            inStoreItems.addAll(Arrays.asList(inStoreOrder.getItem()));
        }
        myOrderDetailAdapter = new MyOrderDetailAdapter(this, inStoreItems, inStoreOrderComponents, false);
        expandableListOrderComponents.setAdapter(myOrderDetailAdapter);
        if (inStoreItems.size() > 0) {
            expandableListOrderComponents.expandGroup(0);
        }

        txt_order_details_paid_via.setText("-");
        txt_order_details_Order_id.setText(inStoreOrder.getOrder_no());
        txt_order_details_price.setText(inStoreOrder.getOrderTotal() != null
                ? "Rs. " + formatter.format(Double.parseDouble(inStoreOrder.getOrderTotal())) : "-");
        String strDate = inStoreOrder.getOrder_date() != null ? helper.toDisplayDateFromTimestamp(inStoreOrder.getOrder_date()) : "-";
        txt_order_details_order_date.setText(strDate);
        txt_order_details_deliver_date.setText(strDate);
    }
}

/*
 * Shows the details of one order, either online or in-store, chosen by the boolean intent extra
 * online_flag, which is true when absent. init reads the order as a JSON intent extra,
 * deserializes it with Gson and fills the header text views. It then hands the order's items and a
 * matching set of section headings to MyOrderDetailAdapter for the expandable list. setListners
 * must run after init because it attaches handlers to views that init looks up. The online path
 * also wires a small cancel menu and a confirmation panel, shown only when the order allows
 * cancellation.
 */
package com.bratedex.eyecare.ui.order;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.gson.Gson;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.OrderListmodel.OrderListModel;
import com.bratedex.eyecare.model.cart.Items;
import com.bratedex.eyecare.model.sales.SalesOrderModel;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;

import app.api.AppHelper;

public class ActivityMyOrderDetails extends AppCompatActivity {
    public OrderListModel onlineOrder;
    public SalesOrderModel inStoreOrder;
    public boolean online_flag = true;

    /**
     * Section headings for the expandable list. Their count sets the adapter's group count, so
     * in-store orders get two sections and online orders three; index 0 is the item list in both.
     */
    public String[] inStoreOrderComponents = {"Items Ordered", "Order Serviced By"};
    public String[] onlineOrderComponents = {"Items Ordered", "Shipping Address", "Billing Address"};
    public ExpandableListView expandableListOrderComponents;
    public RelativeLayout lay_order_detail_cancel, cancel_dialog;
    public MyOrderDetailAdapter myOrderDetailAdapter;
    public TextView txt_order_details_discount, txt_order_details_price_original;
    public ImageView img_order_detail_more, img_order_detail_cancel, img_order_cancelled, img_order_alert_button;
    public TextView txt_order_details_paid_via, txt_order_details_Order_id, txt_order_details_price;
    public TextView txt_order_details_deliver_date, txt_order_details_order_date, lbl_order_dialog_close;
    public CardView lay_call_assistant, header_left_border;
    public LinearLayout btn_order_detail_view_invoice;
    public TextView txtBtnViewInvoice;
    public ArrayList<Items> onLineItems;
    public ArrayList<Items> inStoreItems;
    public DecimalFormat formatter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_orders_details);
        init();
        setListners();
    }

    protected void init() {
        AppHelper helper = new AppHelper(this);
        // Groups digits in threes, with at least two integer digits and one decimal. For example,
        // 1234.56 formats as "1,234.6" and 5 as "05.0".
        formatter = new DecimalFormat("#,#00.0");
        expandableListOrderComponents = findViewById(R.id.expendableList_order_components);
        // Falls back to the online layout when the caller passes no flag.
        online_flag = getIntent().getBooleanExtra("online_flag", true);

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
        img_order_detail_cancel = findViewById(R.id.img_order_detail_cancel);
        lay_order_detail_cancel = findViewById(R.id.lay_order_detail_cancel);
        cancel_dialog = findViewById(R.id.cancel_dialog);
        img_order_alert_button = findViewById(R.id.img_order_alert_button);
        lbl_order_dialog_close = findViewById(R.id.lbl_order_dialog_close);

        // Discount, original price and the cancelled badge start hidden. Only the online branch
        // can reveal the badge, and nothing below shows the two price views.
        txt_order_details_discount.setVisibility(View.GONE);
        txt_order_details_price_original.setVisibility(View.GONE);
        img_order_cancelled.setVisibility(View.GONE);

        if (online_flag) {

            btn_order_detail_view_invoice.setVisibility(View.GONE);
            lay_call_assistant.setVisibility(View.VISIBLE);
            // Precondition: the order JSON must be in the "order_online" extra, because the
            // following lines use the result without a null check. getItems returns an array,
            // which is copied into an ArrayList for the adapter.
            onlineOrder = new Gson().fromJson(getIntent().getStringExtra("order_online"), OrderListModel.class);
            onLineItems = new ArrayList<>(Arrays.asList(onlineOrder.getItems()));
            myOrderDetailAdapter = new MyOrderDetailAdapter(this, onLineItems, onlineOrderComponents, online_flag);
            expandableListOrderComponents.setAdapter(myOrderDetailAdapter);
            // Opens the items section at start, but only when there are items to list.
            if (onLineItems.size() > 0) {
                expandableListOrderComponents.expandGroup(0);
            }

            txt_order_details_paid_via.setText(onlineOrder.getPayment().getMethod());
            txt_order_details_Order_id.setText(onlineOrder.getIncrement_id());

            // Totals arrive as strings. A non-null value must be numeric, since Double.parseDouble
            // throws NumberFormatException otherwise; a null total shows "-".
            if (onlineOrder.getBase_grand_total() != null) {
                txt_order_details_price.setText("Rs. " + formatter.format(Double.parseDouble(onlineOrder.getBase_grand_total())));
            } else {
                txt_order_details_price.setText("-");
            }
            // Dates are timestamps converted for display by AppHelper; a missing one shows "-".
            if (onlineOrder.getCreated_at() != null) {
                txt_order_details_order_date.setText(helper.toDisplayDateFromTimestamp(onlineOrder.getCreated_at()));
            } else {
                txt_order_details_order_date.setText("-");
            }
            if (onlineOrder.getDelivered_date() != null) {
                txt_order_details_deliver_date.setText(helper.toDisplayDateFromTimestamp(onlineOrder.getDelivered_date()));
            } else {
                txt_order_details_deliver_date.setText("-");
            }
            if (onlineOrder.getDiscount_amount() != null && !onlineOrder.getDiscount_amount().trim().isEmpty()) {
                Double.parseDouble(onlineOrder.getDiscount_amount());
            }
            // An order whose status is exactly "canceled" gets the footer-note colour on its
            // header border, the cancelled badge, and no delivery date.
            if (onlineOrder.getStatus().equals("canceled")) {
                header_left_border.setCardBackgroundColor(getResources().getColor(R.color.my_order_footer_note_color));
                img_order_cancelled.setVisibility(View.VISIBLE);
                txt_order_details_deliver_date.setVisibility(View.GONE);
            }
        } else {

            // In-store orders get neither the cancel menu nor the call-assistant card. The invoice
            // button is shown instead, with its title set here.
            img_order_detail_more.setVisibility(View.GONE);
            btn_order_detail_view_invoice.setVisibility(View.VISIBLE);
            lay_call_assistant.setVisibility(View.GONE);
            txtBtnViewInvoice.setText(R.string.btn_view_invoice);

            // Same precondition as the online path, here using the "order_in_store" extra and
            // SalesOrderModel.
            inStoreOrder = new Gson().fromJson(getIntent().getStringExtra("order_in_store"), SalesOrderModel.class);
            inStoreItems = new ArrayList<>(Arrays.asList(inStoreOrder.getItem()));
            myOrderDetailAdapter = new MyOrderDetailAdapter(this, inStoreItems, inStoreOrderComponents, online_flag);
            expandableListOrderComponents.setAdapter(myOrderDetailAdapter);

            if (inStoreItems.size() > 0) {
                expandableListOrderComponents.expandGroup(0);
            }

            // No payment method is shown for in-store orders.
            txt_order_details_paid_via.setText("-");
            txt_order_details_Order_id.setText(inStoreOrder.getOrder_no());

            if (inStoreOrder.getOrderTotal() != null) {
                txt_order_details_price.setText("Rs. " + formatter.format(Double.parseDouble(inStoreOrder.getOrderTotal())));
            } else {
                txt_order_details_price.setText("-");
            }
            if (inStoreOrder.getOrder_date() != null) {
                txt_order_details_order_date.setText(helper.toDisplayDateFromTimestamp(inStoreOrder.getOrder_date()));
            } else {
                txt_order_details_order_date.setText("-");
            }
            if (inStoreOrder.getOrder_date() != null) {
                txt_order_details_deliver_date.setText(helper.toDisplayDateFromTimestamp(inStoreOrder.getOrder_date()));
            } else {
                txt_order_details_deliver_date.setText("-");
            }
        }
    }

    /**
     * The back icon closes the screen. The other handlers form the cancel flow: the more icon
     * opens the cancel menu, the cancel icon swaps it for the confirmation panel, and the close
     * label hides that panel.
     */
    public void setListners() {
        findViewById(R.id.img_order_detail_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // onlineOrder is set only on the online path, and this icon is hidden for in-store orders,
        // so a click here happens only when onlineOrder exists. bringToFront keeps the menu above
        // overlapping views.
        img_order_detail_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onlineOrder.isCancellation_allowed()) {
                    lay_order_detail_cancel.setVisibility(View.VISIBLE);
                    img_order_detail_cancel.setVisibility(View.VISIBLE);
                    lay_order_detail_cancel.bringToFront();
                }
            }
        });

        // Showing the panel hides the menu, so only one of the two overlays is visible at a time.
        img_order_detail_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel_dialog.setVisibility(View.VISIBLE);
                cancel_dialog.bringToFront();
                lay_order_detail_cancel.setVisibility(View.GONE);
            }
        });

        img_order_alert_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        lbl_order_dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel_dialog.setVisibility(View.GONE);
            }
        });
    }
}

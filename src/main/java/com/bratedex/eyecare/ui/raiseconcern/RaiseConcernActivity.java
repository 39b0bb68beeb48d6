/*
 * Builds the raise-concern screen: a list of concern categories, the customer's first tracked
 * concern, and the latest online and offline orders still inside the raise-concern period. init
 * reads the period and contact details from the session, wires the click handlers, then starts
 * three requests: categories, orders and tracked concerns. Each response fills its own container.
 * The order cards look up the "Issues With Previous Orders" category in raiseConcernList and pass
 * its options to their item adapters, so the orders are fetched again once the categories arrive.
 * Taps pass data to the other concern screens as Gson JSON intent extras.
 */
package com.bratedex.eyecare.ui.raiseconcern;

import app.ui.StringUtils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fullstory.instrumentation.InstrumentInjector;
import com.google.gson.Gson;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.OrderListmodel.OrderListModel;
import com.bratedex.eyecare.model.Product_listing.GeneralInfoMainModel;
import com.bratedex.eyecare.model.Product_listing.GeneralInfoModel;
import com.bratedex.eyecare.model.cart.Items;
import com.bratedex.eyecare.model.raiseconcern.RaiseConcernList;
import com.bratedex.eyecare.model.raiseconcern.TrackConcernList;
import com.bratedex.eyecare.model.sales.SalesOrderModel;
import com.bratedex.eyecare.ui.general.BaseActivityNew;
import com.bratedex.eyecare.ui.order.OrderDetailActivity;
import com.bratedex.eyecare.ui.order.OrderProductOfflineAdapter;
import com.bratedex.eyecare.ui.order.OrderProductOnlineAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiCallback;
import app.api.ApiClient;
import app.api.AppConstants;
import app.api.AppHelper;
import app.api.AppSession;

public class RaiseConcernActivity extends BaseActivityNew {

    /**
     * Set to this activity in init and used by every callback and handler below.
     */
    private Context context;
    private LinearLayout liActiveConcern;
    private LinearLayout liLastOnlineOrder;
    private LinearLayout liLastOfflineOrder;
    private LinearLayout liConcern;
    /**
     * Null until the category request returns a non-empty list, and reset to null each time
     * getRaiseConcernList starts. Click handlers and both order sections read it to find the
     * previous-orders category.
     */
    public List<RaiseConcernList.MasterData> raiseConcernList;
    /**
     * Stays null if the session holds no general info. In that case the call and email buttons do
     * nothing and the default period is kept.
     */
    public GeneralInfoModel generalInfoModel;
    /**
     * Compared without regard to case against each category title. The matching category opens the
     * orders screen instead of the submission screen, and its options go to the order item
     * adapters.
     */
    private String strPreviousOrderChecker = "Issues With Previous Orders";
    /**
     * Age limit in whole days for the orders shown. It starts at 365 and is replaced from general
     * info in init, before the orders request is sent.
     */
    private int iRaisePeriodDays = 365;

    /**
     * The layout must be set before init, because init looks up its views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_raise_concern);
        init();
    }

    /**
     * AppConstants.featureToggle2 is a static flag shared with other code. It is cleared before
     * the two fetches so that each setting of the flag triggers one refresh. The category list is
     * not reloaded here.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (AppConstants.featureToggle2) {
            AppConstants.featureToggle2 = false;
            getAllOrderPageWiseAPI();
            getTrackRaiseConcernList();
        }
    }

    /**
     * context is assigned first because the session lookups, listeners and requests all use it.
     */
    private void init() {
        context = this;
        liActiveConcern = findViewById(R.id.li_active_concern_list);
        liLastOnlineOrder = findViewById(R.id.li_lastorder_online_concern_list);
        liLastOfflineOrder = findViewById(R.id.li_lastorder_offline_concern_list);
        liConcern = findViewById(R.id.li_concern_items);
        // The general info may be absent from the session. Each of the two null checks guards the
        // next step.
        GeneralInfoMainModel generalInfoMainModel = AppSession.getInstance(context).getGeneralInfoMainModel();
        if (generalInfoMainModel != null) generalInfoModel = generalInfoMainModel.getGenralInfo();
        // Must run before getAllOrderPageWiseAPI, whose response filters orders against this
        // period.
        if (generalInfoModel != null) iRaisePeriodDays = generalInfoModel.getRaiseConcernPeriod();
        setTitleWithBack(getString(R.string.menu_concern));
        onListener();
        // These three requests run at the same time and may finish in any order. An order section
        // drawn before the category list arrives is drawn again, because the orders are fetched
        // again once the list loads.
        getRaiseConcernList();
        getAllOrderPageWiseAPI();
        getTrackRaiseConcernList();
    }

    /**
     * Attaches five click handlers. The handlers read raiseConcernList and generalInfoModel when
     * tapped, not when attached, so they see data that loads later.
     */
    private void onListener() {
        findViewById(R.id.txt_active_concern_viewall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, RaiseConcernTrackActivity.class);
                startActivity(intent);
            }
        });
        // Opens the orders screen in online mode with the first category whose title matches
        // strPreviousOrderChecker. If the categories have not loaded or none match, the tap does
        // nothing.
        findViewById(R.id.txt_lastorder_online_concern_viewall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (raiseConcernList != null && raiseConcernList.size() > 0) {
                    for (int i = 0; i < raiseConcernList.size(); i++) {
                        String strConcernTitle = raiseConcernList.get(i).getConcern_title();
                        if (strConcernTitle != null && !strConcernTitle.isEmpty() && strConcernTitle.equalsIgnoreCase(strPreviousOrderChecker)) {
                            Intent intent = new Intent(context, RaiseConcernOrdersActivity.class);
                            intent.putExtra("ConcernTitle", raiseConcernList.get(i).getConcern_title());
                            intent.putExtra("ConcernOption", new Gson().toJson(raiseConcernList.get(i).getConcern_options()));
                            intent.putExtra("isOnline", true);
                            startActivity(intent);
                            break;
                        }
                    }
                }
            }
        });
        // Same lookup as the online handler, but isOnline is false so the orders screen lists
        // offline orders.
        findViewById(R.id.txt_lastorder_offline_concern_viewall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (raiseConcernList != null && raiseConcernList.size() > 0) {
                    for (int i = 0; i < raiseConcernList.size(); i++) {
                        String strConcernTitle = raiseConcernList.get(i).getConcern_title();
                        if (strConcernTitle != null && !strConcernTitle.isEmpty() && strConcernTitle.equalsIgnoreCase(strPreviousOrderChecker)) {
                            Intent intent = new Intent(context, RaiseConcernOrdersActivity.class);
                            intent.putExtra("ConcernTitle", raiseConcernList.get(i).getConcern_title());
                            intent.putExtra("ConcernOption", new Gson().toJson(raiseConcernList.get(i).getConcern_options()));
                            intent.putExtra("isOnline", false);
                            startActivity(intent);
                            break;
                        }
                    }
                }
            }
        });
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call. If
        // no app can handle it, a toast shows the exception message.
        findViewById(R.id.li_concern_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (generalInfoModel != null && generalInfoModel.getCallNumber() != null) {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + generalInfoModel.getCallNumber()));
                        startActivity(intent);
                    }
                } catch (ActivityNotFoundException e) {
                    Toast toast = Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        });
        // ACTION_SENDTO with a mailto: URI is offered only to apps that handle email addresses. A
        // missing app is reported with a toast, as in the call handler.
        findViewById(R.id.li_concern_email).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (generalInfoModel != null && generalInfoModel.getEmail() != null) {
                        Intent intent = new Intent(Intent.ACTION_SENDTO);
                        intent.setData(Uri.parse("mailto:" + generalInfoModel.getEmail()));
                        startActivity(intent);
                    }
                } catch (ActivityNotFoundException e) {
                    Toast toast = Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        });
    }

    /**
     * Renders one tracked concern as a card. The container is cleared and the section hidden
     * first, so a null argument leaves the section empty and hidden. The spacer
     * view_raise_concern_space is shared with both order sections: each method hides it on entry
     * and shows it only when it draws a card, so its state follows the latest call.
     */
    private void showActiveRaiseConcern(TrackConcernList.ConcernData concernData) {
        liActiveConcern.removeAllViews();
        findViewById(R.id.rl_active_concern).setVisibility(View.GONE);
        findViewById(R.id.view_raise_concern_space).setVisibility(View.GONE);
        if (concernData == null) return;

        View viewNCRListItem = View.inflate(RaiseConcernActivity.this, R.layout.item_raise_concern_track, null);
        TextView txtCategory = viewNCRListItem.findViewById(R.id.txt_concern_track_category);
        TextView txtType = viewNCRListItem.findViewById(R.id.txt_concern_track_type);
        TextView txtIssueName = viewNCRListItem.findViewById(R.id.txt_concern_track_issuename);
        TextView txtStatus = viewNCRListItem.findViewById(R.id.txt_concern_track_status);
        TextView txtCreatedAt = viewNCRListItem.findViewById(R.id.txt_concern_track_date);
        TextView txtTicketNumber = viewNCRListItem.findViewById(R.id.txt_concern_track_id);
        TextView txtOrderId = viewNCRListItem.findViewById(R.id.txt_concern_track_orderid);
        LinearLayout liProducts = viewNCRListItem.findViewById(R.id.li_raise_concern_items);
        txtCategory.setText(concernData.getConcern_title());
        // The complaint id is trimmed. When it is missing or empty, the label is shown with no
        // value.
        txtTicketNumber.setText((concernData.getComplaint_id() != null && !concernData.getComplaint_id().isEmpty()) ? "Complaint ID: " + concernData.getComplaint_id().trim() : "Complaint ID: ");
        // The raised date is trimmed and reformatted by AppHelper.toDisplayDate. A missing date
        // leaves just the label.
        txtCreatedAt.setText((concernData.getRaised_on() != null && !concernData.getRaised_on().isEmpty()) ? "Raised: " + AppHelper.getInstance(context).toDisplayDate(concernData.getRaised_on().trim()) : "Raised: ");
        if (concernData.getOrder_id() != null && !concernData.getOrder_id().isEmpty()) {
            txtOrderId.setText("Order ID: " + concernData.getOrder_id());
            txtOrderId.setVisibility(View.VISIBLE);
        } else txtOrderId.setVisibility(View.GONE);
        // Status text is green by default, and "Closed" in any case turns it light blue. An empty
        // or null status leaves the layout's default text.
        txtStatus.setTextColor(context.getResources().getColor(R.color.green));
        String strStatus = concernData.getStatus();
        if (strStatus != null && !strStatus.isEmpty()) {
            if (strStatus.equalsIgnoreCase("Closed"))
                StringUtils.setTextColorFromResource(context, R.color.txt_blue_light, txtStatus);
            txtStatus.setText(strStatus);
        }
        // Hidden until a usable issue name is parsed from issue_data below.
        txtIssueName.setVisibility(View.GONE);
        if (concernData.getConcern_option() != null && concernData.getConcern_option().getConcern_type() != null) {
            String strType = concernData.getConcern_option().getConcern_type();
            txtType.setText(strType);
            if (concernData.getConcern_option().getIssue_data() != null) {
                try {
                    // issue_data is a JSON string. Without "issue_name" getString throws, the
                    // catch below swallows it and the issue name stays hidden.
                    JSONObject jsonObject = new JSONObject(concernData.getConcern_option().getIssue_data());
                    String strValueIssueName = jsonObject.getString("issue_name");
                    // Both branches apply the same test, so the type does not matter here. For
                    // example, issue_name "Scratched" is shown, while "others" stays hidden.
                    if ((strType.equalsIgnoreCase("Others")) ? (strValueIssueName != null && !strValueIssueName.equalsIgnoreCase("Others")) : (strValueIssueName != null && !strValueIssueName.equalsIgnoreCase("Others"))) {
                        txtIssueName.setText(strValueIssueName);
                        txtIssueName.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    AppHelper.getInstance(RaiseConcernActivity.this);
                }
            }
        }
        // The product area holds at most one row, built from item_details. It is cleared first
        // because the layout is freshly inflated each call.
        liProducts.removeAllViews();
        if (concernData.getData() != null) {
            if (concernData.getData().getItem_details() != null) {
                TrackConcernList.ItemDetails itemDetails = concernData.getData().getItem_details();
                if (itemDetails != null) {
                    View viewItem = null;
                    // is_online equal to "1" (any case) selects the online product layout, with
                    // image, upper-cased brand, name, frame type and price. Any other value,
                    // including null, selects the offline layout, which shows the name in the SKU
                    // field and the price.
                    if (concernData.getIs_online() != null && concernData.getIs_online().equalsIgnoreCase("1")) {
                        viewItem = View.inflate(context, R.layout.item_order_products_online, null);
                        TextView txtItemName = viewItem.findViewById(R.id.txt_order_item_company);
                        TextView txtItemType = viewItem.findViewById(R.id.txt_order_item_model);
                        TextView txtItemModel = viewItem.findViewById(R.id.txt_order_item_type);
                        TextView txtItemPrice = viewItem.findViewById(R.id.txt_order_item_price);
                        ImageView imgOrderPic = viewItem.findViewById(R.id.img_order_pic);
                        // Glide shows the gray colour while loading and when the image URL fails.
                        Glide.with(context).load(itemDetails.getProduct_image()).placeholder(R.color.gray_view_line).error(R.color.gray_view_line).into(imgOrderPic);
                        txtItemName.setText(itemDetails.getProduct_brand() != null ? itemDetails.getProduct_brand().toUpperCase() : "");
                        txtItemType.setText(itemDetails.getProcuct_name());
                        // The price is turned into a string with String.valueOf, formatted by
                        // AppHelper.formatDecimal and prefixed with the rupee string resource.
                        String strPriceRs = context.getString(R.string.rupee) + AppHelper.getInstance(context).formatDecimal(String.valueOf(itemDetails.getPrice()), 0);
                        txtItemPrice.setText(strPriceRs);
                        if (itemDetails.getFrame_type() != null && !itemDetails.getFrame_type().isEmpty()) txtItemModel.setText(itemDetails.getFrame_type());
                        else txtItemModel.setVisibility(View.GONE);
                        // This card is a read-only summary, so rating, menu, concern controls and
                        // the bottom spacer are hidden.
                        viewItem.findViewById(R.id.ll_rating_review).setVisibility(View.GONE);
                        viewItem.findViewById(R.id.rl_item_menu).setVisibility(View.GONE);
                        viewItem.findViewById(R.id.ll_concern).setVisibility(View.GONE);
                        viewItem.findViewById(R.id.view_space_bottom_online).setVisibility(View.GONE);
                    } else {
                        viewItem = View.inflate(context, R.layout.item_order_products_offline, null);
                        TextView txtSku = viewItem.findViewById(R.id.txt_sku);
                        TextView txtPrice = viewItem.findViewById(R.id.txt_price);
                        txtSku.setText(itemDetails.getProcuct_name());
                        String strPriceRs = context.getString(R.string.rupee) + AppHelper.getInstance(context).formatDecimal(String.valueOf(itemDetails.getPrice()), 0);
                        txtPrice.setText(strPriceRs);
                        viewItem.findViewById(R.id.view_space_bottom_offline).setVisibility(View.VISIBLE);
                        viewItem.findViewById(R.id.view_line_concern).setVisibility(View.GONE);
                        viewItem.findViewById(R.id.ll_concern).setVisibility(View.GONE);
                    }
                    liProducts.addView(viewItem);
                }
            }
        }
        // The section and spacer become visible only after the card is in the container.
        liActiveConcern.addView(viewNCRListItem);
        findViewById(R.id.rl_active_concern).setVisibility(View.VISIBLE);
        findViewById(R.id.view_raise_concern_space).setVisibility(View.VISIBLE);
    }

    /**
     * Builds one online order card from item_orders, with a nested RecyclerView of its items. It
     * follows the same clear-then-hide pattern as showActiveRaiseConcern, so a null order leaves
     * the section hidden.
     */
    private void showLastOnlineOrder(OrderListModel orderListModel) {
        liLastOnlineOrder.removeAllViews();
        findViewById(R.id.rl_lastorder_online_concern).setVisibility(View.GONE);
        findViewById(R.id.view_raise_concern_space).setVisibility(View.GONE);
        if (orderListModel == null) return;

        View viewOrderBorderItem = View.inflate(RaiseConcernActivity.this, R.layout.item_orders, null);
        RecyclerView rv = viewOrderBorderItem.findViewById(R.id.recycleview_order_items);
        ImageView imgStatus = viewOrderBorderItem.findViewById(R.id.img_order_header_status);
        TextView txtOrderNo = viewOrderBorderItem.findViewById(R.id.txt_order_number);
        TextView txtTotalAmount = viewOrderBorderItem.findViewById(R.id.txt_order_total_price);
        TextView txtViewDetail = viewOrderBorderItem.findViewById(R.id.txt_order_view_details);
        RelativeLayout rlMenu = viewOrderBorderItem.findViewById(R.id.rl_menu);
        TextView txtConcernMessage = viewOrderBorderItem.findViewById(R.id.txt_order_status_message);
        TextView txtStatus = viewOrderBorderItem.findViewById(R.id.txt_order_status);
        rlMenu.setVisibility(View.GONE);
        // A null status becomes "" so the contains checks and the replace below cannot throw.
        String strReason = orderListModel.getStatus();
        if (strReason == null) strReason = "";
        txtOrderNo.setText(orderListModel.getIncrement_id());
        String strTotalAmountRupees = context.getString(R.string.rupee) + AppHelper.formatDecimal(orderListModel.getBase_grand_total(), 0);
        txtTotalAmount.setText(strTotalAmountRupees);
        // A raise_concern_flag of "1" shows the concern-status message. The status checks below
        // may replace that text.
        if (orderListModel.getRaise_concern_flag() != null && orderListModel.getRaise_concern_flag().equalsIgnoreCase("1")) {
            txtConcernMessage.setText(context.getResources().getString(R.string.lbl_concern_order_status_message));
            txtConcernMessage.setVisibility(View.VISIBLE);
        } else txtConcernMessage.setVisibility(View.GONE);
        // These are case-sensitive substring tests, so "complete" also matches "order_complete" or
        // "completed". Any match gets the complete icon and keeps the message decided above.
        if (strReason.contains("complete") ||
                strReason.contains("delivered") ||
                strReason.contains("cancelled") ||
                strReason.contains("canceled") ||
                strReason.contains("closed") ||
                strReason.contains("returned")) {
            InstrumentInjector.Resources_setImageResource(imgStatus, R.drawable.complete);
        } else {
            InstrumentInjector.Resources_setImageResource(imgStatus, R.drawable.order_status_icon);
            // Non-terminal statuses get the in-progress icon. Unless the status contains a return
            // or dispatch word, the message is set to the reason-status text and made visible,
            // even when the flag was not "1". For example, "processing" shows the reason message,
            // while "dispatched" keeps the flag-based one.
            if (!(strReason.contains("return") ||
                    strReason.contains("dispatched") ||
                    strReason.contains("return created") ||
                    strReason.contains("return initiated") ||
                    strReason.contains("awaiting pickup") ||
                    strReason.contains("return in transit") ||
                    strReason.contains("refund initiated") ||
                    strReason.contains("returned and refunded"))) {
                txtConcernMessage.setText(context.getResources().getString(R.string.lbl_concern_order_reason_status_message));
                txtConcernMessage.setVisibility(View.VISIBLE);
            }
        }
        // Underscores become spaces before title-casing. This reads the null-guarded strReason.
        txtStatus.setText(AppHelper.getInstance(context).toTitleCase(strReason.replace("_", " ")));
        txtStatus.setVisibility(View.VISIBLE);

        // If the categories have not loaded yet, the adapter gets null options and an empty title.
        // This is why the order fetch is repeated after getRaiseConcernList succeeds.
        List<RaiseConcernList.ConcernOptions> concernOptionsList = null;
        String strConcernTitle = "";
        if (raiseConcernList != null && raiseConcernList.size() > 0) {
            for (int i = 0; i < raiseConcernList.size(); i++) {
                if (raiseConcernList.get(i).getConcern_title() != null && raiseConcernList.get(i).getConcern_title().equalsIgnoreCase(strPreviousOrderChecker)) {
                    strConcernTitle = raiseConcernList.get(i).getConcern_title();
                    concernOptionsList = raiseConcernList.get(i).getConcern_options();
                    break;
                }
            }
        }
        // The items array is copied into an ArrayList for the adapter. With no items, the
        // RecyclerView gets no adapter and stays empty.
        if (orderListModel.getItems() != null && orderListModel.getItems().length > 0) {
            ArrayList<Items> arrayItems = new ArrayList<>(Arrays.asList(orderListModel.getItems()));
            // The anonymous callback can capture only an effectively final local variable, so the
            // title found above is copied here.
            String finalStrConcernTitle = strConcernTitle;
            OrderProductOnlineAdapter orderProductOnlineAdapter = new OrderProductOnlineAdapter(context, arrayItems, concernOptionsList, orderListModel.getIncrement_id(), strReason, new OrderProductOnlineAdapter.OrderProductAdapterInterface() {
                @Override
                public void onItem(View view, Items item) {

                }

                @Override
                public void onItemMenuIcon(View view, Items item) {

                }

                // The adapter reports the tapped item's concern options, type, item id and order
                // id. They are forwarded to the submission screen, with the options serialized to
                // JSON.
                @Override
                public void onItemReason(List<RaiseConcernList.ConcernOptionsProducts> concernOptions, String ConcernType, String itemID, String orderId) {
                    Intent intent = new Intent(context, RaiseConcernSubmitActivity.class);
                    intent.putExtra("ConcernTitle", finalStrConcernTitle);
                    intent.putExtra("ConcernProductType", ConcernType);
                    intent.putExtra("ConcernProductOption", new Gson().toJson(concernOptions));
                    intent.putExtra("itemID", itemID);
                    intent.putExtra("order_id", orderId);
                    startActivity(intent);
                }
            });
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rv.setLayoutManager(linearLayoutManager);
            rv.setItemAnimator(new DefaultItemAnimator());
            rv.setAdapter(orderProductOnlineAdapter);
        }
        // Sends the whole order model as JSON. The flag extra is true here and false in the
        // offline card, so the detail screen can tell the two apart.
        txtViewDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, OrderDetailActivity.class)
                        .putExtra("order_model", new Gson().toJson(orderListModel))
                        .putExtra("isFromConcern", true)
                        .putExtra("flag", true));
            }
        });
        liLastOnlineOrder.addView(viewOrderBorderItem);
        findViewById(R.id.rl_lastorder_online_concern).setVisibility(View.VISIBLE);
        findViewById(R.id.view_raise_concern_space).setVisibility(View.VISIBLE);
    }

    /**
     * Offline counterpart of showLastOnlineOrder, built from a SalesOrderModel. The order date is
     * appended to the total, and the sale order id is passed to the item adapter.
     */
    private void showLastOfflineOrder(SalesOrderModel orderListModel) {
        liLastOfflineOrder.removeAllViews();
        findViewById(R.id.rl_lastorder_offline_concern).setVisibility(View.GONE);
        findViewById(R.id.view_raise_concern_space).setVisibility(View.GONE);
        if (orderListModel == null) return;

        View viewOrderBorderItem = View.inflate(RaiseConcernActivity.this, R.layout.item_orders, null);
        RecyclerView rv = viewOrderBorderItem.findViewById(R.id.recycleview_order_items);
        ImageView imgStatus = viewOrderBorderItem.findViewById(R.id.img_order_header_status);
        TextView txtOrderNo = viewOrderBorderItem.findViewById(R.id.txt_order_number);
        TextView txtTotalAmount = viewOrderBorderItem.findViewById(R.id.txt_order_total_price);
        TextView txtViewDetail = viewOrderBorderItem.findViewById(R.id.txt_order_view_details);
        RelativeLayout rlMenu = viewOrderBorderItem.findViewById(R.id.rl_menu);
        TextView txtConcernMessage = viewOrderBorderItem.findViewById(R.id.txt_order_status_message);
        TextView txtStatus = viewOrderBorderItem.findViewById(R.id.txt_order_status);
        rlMenu.setVisibility(View.GONE);
        String strReason = orderListModel.getOrder_status();
        if (strReason == null) strReason = "";
        String strOrderDate = "";
        // The order date is converted with toDisplayDateFromTimestamp. A non-empty result is
        // joined after " | ", so the total line reads like "rupee 1200 | date".
        if (orderListModel.getOrder_date() != null && !orderListModel.getOrder_date().isEmpty()) {
            strOrderDate = AppHelper.getInstance(context).toDisplayDateFromTimestamp(orderListModel.getOrder_date());
        }
        if (strOrderDate != null && !strOrderDate.isEmpty()) strOrderDate = " | " + strOrderDate;
        txtOrderNo.setText(orderListModel.getOrder_no());
        String strTotalAmountRupees = context.getString(R.string.rupee) + AppHelper.formatDecimal(orderListModel.getOrderTotal(), 0) + strOrderDate;
        txtTotalAmount.setText(strTotalAmountRupees);
        if (orderListModel.getRaise_concern_flag() != null && orderListModel.getRaise_concern_flag().equalsIgnoreCase("1")) {
            txtConcernMessage.setText(context.getResources().getString(R.string.lbl_concern_order_status_message));
            txtConcernMessage.setVisibility(View.VISIBLE);
        } else txtConcernMessage.setVisibility(View.GONE);
        // Here "delivered" is matched after lower-casing, so "Delivered" counts as terminal. The
        // other words stay case-sensitive, and the spelling "compelete" is also accepted.
        if (strReason.contains("complete") ||
                strReason.contains("compelete") ||
                strReason.toLowerCase().contains("delivered") ||
                strReason.contains("cancelled") ||
                strReason.contains("canceled") ||
                strReason.contains("closed") ||
                strReason.contains("returned")) {
            InstrumentInjector.Resources_setImageResource(imgStatus, R.drawable.complete);
        } else {
            InstrumentInjector.Resources_setImageResource(imgStatus, R.drawable.order_status_icon);
            // The same return and dispatch test as the online card decides whether the
            // reason-status message replaces the flag-based one.
            if (!(strReason.contains("return") ||
                    strReason.contains("dispatched") ||
                    strReason.contains("return created") ||
                    strReason.contains("return initiated") ||
                    strReason.contains("awaiting pickup") ||
                    strReason.contains("return in transit") ||
                    strReason.contains("refund initiated") ||
                    strReason.contains("returned and refunded"))) {
                txtConcernMessage.setText(context.getResources().getString(R.string.lbl_concern_order_reason_status_message));
                txtConcernMessage.setVisibility(View.VISIBLE);
            }
        }
        // Reads the null-guarded strReason.
        txtStatus.setText(AppHelper.getInstance(context).toTitleCase(strReason.replace("_", " ")));
        txtStatus.setVisibility(View.VISIBLE);

        // The same previous-orders lookup as the online card. It leaves null options and an empty
        // title when the categories have not loaded.
        List<RaiseConcernList.ConcernOptions> concernOptionsList = null;
        String strConcernTitle = "";
        if (raiseConcernList != null && raiseConcernList.size() > 0) {
            for (int i = 0; i < raiseConcernList.size(); i++) {
                if (raiseConcernList.get(i).getConcern_title() != null && raiseConcernList.get(i).getConcern_title().equalsIgnoreCase(strPreviousOrderChecker)) {
                    strConcernTitle = raiseConcernList.get(i).getConcern_title();
                    concernOptionsList = raiseConcernList.get(i).getConcern_options();
                    break;
                }
            }
        }
        // Offline items come from getItem. The order id given to the adapter, and later to the
        // submission screen, is sale_order_id.
        if (orderListModel.getItem() != null && orderListModel.getItem().length > 0) {
            ArrayList<Items> arrItems = new ArrayList<>(Arrays.asList(orderListModel.getItem()));
            String finalStrConcernTitle = strConcernTitle;
            OrderProductOfflineAdapter orderProductOFflineAdapter = new OrderProductOfflineAdapter(context, arrItems, concernOptionsList, orderListModel.getSale_order_id(), strReason, new OrderProductOfflineAdapter.OrderProductAdapterInterface() {
                @Override
                public void onItem(View view, Items item) {
                }

                @Override
                public void onItemReason(List<RaiseConcernList.ConcernOptionsProducts> concernOptions, String ConcernType, String itemID, String orderId) {
                    Intent intent = new Intent(context, RaiseConcernSubmitActivity.class);
                    intent.putExtra("ConcernTitle", finalStrConcernTitle);
                    intent.putExtra("ConcernProductType", ConcernType);
                    intent.putExtra("ConcernProductOption", new Gson().toJson(concernOptions));
                    intent.putExtra("itemID", itemID);
                    intent.putExtra("order_id", orderId);
                    startActivity(intent);
                }
            });
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rv.setLayoutManager(linearLayoutManager);
            rv.setItemAnimator(new DefaultItemAnimator());
            rv.setAdapter(orderProductOFflineAdapter);
        }
        // The flag extra is false, marking this detail request as an offline order.
        txtViewDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, OrderDetailActivity.class)
                        .putExtra("order_model", new Gson().toJson(orderListModel))
                        .putExtra("isFromConcern", true)
                        .putExtra("flag", false));
            }
        });
        liLastOfflineOrder.addView(viewOrderBorderItem);
        findViewById(R.id.rl_lastorder_offline_concern).setVisibility(View.VISIBLE);
        findViewById(R.id.view_raise_concern_space).setVisibility(View.VISIBLE);
    }

    /**
     * Hides every section, clears all four containers, forgets the category list and shows the
     * progress bar before the GET. init calls it first, so this reset happens before any of the
     * three responses can draw.
     */
    private void getRaiseConcernList() {
        raiseConcernList = null;
        findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
        findViewById(R.id.txt_no_data).setVisibility(View.GONE);
        findViewById(R.id.nested_scrollview).setVisibility(View.GONE);
        findViewById(R.id.rl_active_concern).setVisibility(View.GONE);
        findViewById(R.id.rl_lastorder_online_concern).setVisibility(View.GONE);
        findViewById(R.id.rl_lastorder_offline_concern).setVisibility(View.GONE);
        findViewById(R.id.view_raise_concern_space).setVisibility(View.GONE);
        liActiveConcern.removeAllViews();
        liLastOnlineOrder.removeAllViews();
        liLastOfflineOrder.removeAllViews();
        liConcern.removeAllViews();

        ApiClient.getInstance(context).get(AppConstants.concernListUrl, RaiseConcernList.class, null, context, new ApiCallback() {
            @Override
            public void onSuccess(Object resultObj, String resultKey) {
                // The progress bar is hidden on both success and error.
                findViewById(R.id.progress_bar).setVisibility(View.GONE);
                RaiseConcernList response = (RaiseConcernList) resultObj;
                // On a non-empty list it stores the categories, draws their rows and fetches the
                // orders again, so the order cards are rebuilt with the category options. An empty
                // or missing list shows the no-data text instead.
                if (response != null && response.getMaster_data() != null && response.getMaster_data().size() > 0) {
                    raiseConcernList = response.getMaster_data();
                    showRaiseConcern();
                    getAllOrderPageWiseAPI();
                } else findViewById(R.id.txt_no_data).setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(String error) {
                findViewById(R.id.progress_bar).setVisibility(View.GONE);
                findViewById(R.id.txt_no_data).setVisibility(View.VISIBLE);
            }

            // Left empty. This request is handled only through the parsed-object and error
            // callbacks.
            @Override
            public void onSuccess(String resultString, String resultKey) {
            }
        });
    }

    /**
     * Adds one row per category to liConcern and shows the scroll view only when at least one row
     * exists. It is called only after raiseConcernList is filled and the container cleared, so
     * rows are not duplicated.
     */
    private void showRaiseConcern() {
        if (raiseConcernList != null && raiseConcernList.size() > 0) {
            for (int i = 0; i < raiseConcernList.size(); i++) {
                View viewConcernItem = View.inflate(RaiseConcernActivity.this, R.layout.item_raise_concern, null);
                ImageView imgConcern = viewConcernItem.findViewById(R.id.img_concern_icon);
                TextView txtConcernTitle = viewConcernItem.findViewById(R.id.txt_concern_name);
                txtConcernTitle.setText(raiseConcernList.get(i).getConcern_title());
                // Loads the category icon with Glide, with no placeholder.
                Glide.with(context).load(raiseConcernList.get(i).getIcon()).into(imgConcern);
                // The row's index is stored as its tag and read back on tap. It stays valid
                // because getRaiseConcernList clears the rows and the list together.
                viewConcernItem.setTag(i);
                viewConcernItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (view.getTag() != null) {
                            int rcMasterPosition = StringUtils.getTagAsInt(view);
                            String strConcernTitle = raiseConcernList.get(rcMasterPosition).getConcern_title();
                            Intent intent = null;
                            // The previous-orders category opens the orders screen. Any other
                            // titled category opens the submission screen directly. Both receive
                            // the title and options JSON. An empty or null title makes the tap do
                            // nothing.
                            if (strConcernTitle != null && !strConcernTitle.isEmpty()) {
                                if (strConcernTitle.equalsIgnoreCase(strPreviousOrderChecker)) {
                                    intent = new Intent(context, RaiseConcernOrdersActivity.class);
                                    intent.putExtra("ConcernTitle", raiseConcernList.get(rcMasterPosition).getConcern_title());
                                    intent.putExtra("ConcernOption", new Gson().toJson(raiseConcernList.get(rcMasterPosition).getConcern_options()));
                                } else {
                                    intent = new Intent(context, RaiseConcernSubmitActivity.class);
                                    intent.putExtra("ConcernTitle", raiseConcernList.get(rcMasterPosition).getConcern_title());
                                    intent.putExtra("ConcernOption", new Gson().toJson(raiseConcernList.get(rcMasterPosition).getConcern_options()));
                                }
                            } else return;
                            startActivity(intent);
                        }
                    }
                });
                liConcern.addView(viewConcernItem);
            }
            findViewById(R.id.nested_scrollview).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts page 1 of the customer's orders, keyed by mobile number and email. Online orders are
     * read from orders.onlineOrder.items and offline orders from orders.offlineOrder. Each list
     * shows its first entry within the raise-concern period. Each list is parsed in its own try
     * block, so a failure in the online part still lets the offline part draw.
     */
    public void getAllOrderPageWiseAPI() {
        JSONObject postParam = new JSONObject();
        try {
            // JSONObject.put throws only for values it cannot store. Such a failure is swallowed
            // and the request is sent with whatever fields were added.
            postParam.put("page", 1);
            postParam.put("mobile_no", AppSession.getInstance(context).getCustomerMobile());
            postParam.put("emailId", AppSession.getInstance(context).getCustomerEmail());
        } catch (JSONException e) {
            AppHelper.getInstance(RaiseConcernActivity.this);
        }
        ApiClient.getInstance(context).postJson(AppConstants.customerMyOrderUrl, postParam, JSONObject.class, null, context, new ApiCallback() {
            @Override
            public void onSuccess(Object resultObj, String resultKey) {
                try {
                    JSONObject rs = (JSONObject) resultObj;
                    Gson gson = new Gson();
                    // A response without an "orders" object throws here. The outer catch ends the
                    // callback with nothing drawn.
                    JSONObject jsonObject = ((JSONObject) rs.get("orders"));
                    try {
                        // A missing "onlineOrder" key throws. The inner catch logs it and moves on
                        // to the offline list.
                        JSONObject onlineOrder = (JSONObject) jsonObject.get("onlineOrder");
                        if (onlineOrder != null) {
                            JSONArray itemsArray = onlineOrder.getJSONArray("items");
                            if (itemsArray != null && itemsArray.length() > 0) {
                                OrderListModel orderListModel = null;
                                // Take the first order that is still within the raise-concern period
                                for (int i = 0; i < itemsArray.length(); i++) {
                                    // Each array element is turned back into a JSON string and
                                    // parsed by Gson into the order model.
                                    orderListModel = gson.fromJson(itemsArray.get(i).toString(), OrderListModel.class);
                                    if (orderListModel != null) {
                                        String data = orderListModel.getCreated_at();
                                        int iNoOfDays = 0;
                                        if (data != null && !data.isEmpty()) {
                                            // The current time is formatted and parsed with the
                                            // same pattern as the order date, so both are compared
                                            // at second precision. The millisecond difference is
                                            // divided by 86,400,000 and rounded. For example, 365
                                            // days 11 hours gives 365.46, which rounds to 365 and
                                            // passes a 365-day period, while 365 days 12 hours
                                            // rounds to 366 and fails. A missing or unparsable
                                            // date keeps the age at 0, so the order passes.
                                            Date orderDate = AppHelper.getInstance(context).parseDate(data, "dd/MM/yyyy HH:mm:ss");
                                            String dateString = AppHelper.getInstance(context).formatDate(new Date(), "dd/MM/yyyy HH:mm:ss");
                                            Date currentDate = AppHelper.getInstance(context).parseDate(dateString, "dd/MM/yyyy HH:mm:ss");
                                            if (orderDate != null && currentDate != null) {
                                                long l = currentDate.getTime() - orderDate.getTime();
                                                iNoOfDays = (int) Math.round(l / (1000f * 60f * 60f * 24f));
                                            }
                                        }
                                        // Breaking keeps this model. Otherwise it is set to null,
                                        // so that after the loop a non-null value means an order
                                        // qualified.
                                        if (iNoOfDays <= iRaisePeriodDays) break;
                                        else orderListModel = null;
                                    }
                                }
                                // When no order qualifies, showLastOnlineOrder is not called and
                                // the section keeps whatever it last showed.
                                if (orderListModel != null) showLastOnlineOrder(orderListModel);
                            }
                        }
                    } catch (Exception e) {
                        AppHelper.getInstance(RaiseConcernActivity.this);
                        Log.e("RaiseConcernActivity", "Online order could not be shown", e);
                    }
                    try {
                        // Offline orders are a plain array directly under "orders", with no items
                        // wrapper. A missing key throws and is caught below.
                        JSONArray offlineOrder = jsonObject.getJSONArray("offlineOrder");
                        if (offlineOrder != null && offlineOrder.length() > 0) {
                            SalesOrderModel salesOrderModel = null;
                            // Take the first order that is still within the raise-concern period
                            for (int i = 0; i < offlineOrder.length(); i++) {
                                // Uses the same Gson round trip and day-count rule as the online
                                // loop, with order_date as the date and the same pattern.
                                salesOrderModel = gson.fromJson(offlineOrder.get(i).toString(), SalesOrderModel.class);
                                if (salesOrderModel != null) {
                                    String data = salesOrderModel.getOrder_date();
                                    int iNoOfDays = 0;
                                    if (data != null && !data.isEmpty()) {
                                        Date orderDate = AppHelper.getInstance(context).parseDate(data, "dd/MM/yyyy HH:mm:ss");
                                        String dateString = AppHelper.getInstance(context).formatDate(new Date(), "dd/MM/yyyy HH:mm:ss");
                                        Date currentDate = AppHelper.getInstance(context).parseDate(dateString, "dd/MM/yyyy HH:mm:ss");
                                        if (orderDate != null && currentDate != null) {
                                            long l = currentDate.getTime() - orderDate.getTime();
                                            iNoOfDays = (int) Math.round(l / (1000f * 60f * 60f * 24f));
                                        }
                                    }
                                    // Stops at the first offline order within the period. Older
                                    // ones are discarded so that null means none qualified.
                                    if (iNoOfDays <= iRaisePeriodDays) break;
                                    else salesOrderModel = null;
                                }
                            }
                            if (salesOrderModel != null) showLastOfflineOrder(salesOrderModel);
                        }
                    } catch (Exception e) {
                        AppHelper.getInstance(RaiseConcernActivity.this);
                    }
                } catch (JSONException e) {
                    AppHelper.getInstance(RaiseConcernActivity.this);
                }
            }

            // Errors are ignored, so both order sections keep their previous content.
            @Override
            public void onError(String error) {
            }

            @Override
            public void onSuccess(String resultString, String resultKey) {
            }
        });
    }

    /**
     * Posts the customer id and shows only the first entry of concern_data as the active concern.
     * An empty or failed response leaves the section as it was, since showActiveRaiseConcern is
     * not called.
     */
    private void getTrackRaiseConcernList() {
        JSONObject postParam = new JSONObject();
        try {
            postParam.put("customerId", AppSession.getInstance(RaiseConcernActivity.this).getCustomerId());
        } catch (JSONException e) {
            AppHelper.getInstance(RaiseConcernActivity.this);
        }
        ApiClient.getInstance(context).postJson(AppConstants.getConcernUrl, postParam, TrackConcernList.class, null, context, new ApiCallback() {
            @Override
            public void onSuccess(Object resultObj, String resultKey) {
                TrackConcernList response = (TrackConcernList) resultObj;
                if (response != null && response.getConcern_data() != null && response.getConcern_data().size() > 0) {
                    // The first element is used as the list's order comes from the server. No
                    // sorting is done here.
                    showActiveRaiseConcern(response.getConcern_data().get(0));
                }
            }

            @Override
            public void onError(String error) {
            }

            @Override
            public void onSuccess(String resultString, String resultKey) {
            }
        });
    }
}

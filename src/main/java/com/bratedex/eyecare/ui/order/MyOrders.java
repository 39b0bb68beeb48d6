/*
 * Lists the customer's online and in-store orders under two tabs and runs the actions offered on
 * each order. getAllOrderPageWiseAPI loads page one of both lists. Later pages, requested by the
 * scroll listener, append online orders only, and updateData then shows either the list or an
 * empty-state message for the active tab. Adapter callbacks store the tapped order in
 * orderListSelectedModel and open the popups and dialogs that cancel, return, track, rate or
 * reorder it; tracking and rating first load shippingHistoryModel from the tracking API. A reorder
 * picks one of two add-to-cart requests and, on success, fires analytics and opens the cart, while
 * AppConstants.featureToggle2, set once a rating is accepted, makes the next onResume reload from
 * page one.
 */
package com.bratedex.eyecare.ui.order;

import app.ui.StringUtils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.mmin18.widget.RealtimeBlurView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.Home.CategoryModel;
import com.bratedex.eyecare.model.OrderListmodel.OrderListModel;
import com.bratedex.eyecare.model.OrderListmodel.ShipmentFeedback;
import com.bratedex.eyecare.model.OrderListmodel.ShippingHistoryModel;
import com.bratedex.eyecare.model.OrderListmodel.Shipping_Assignments;
import com.bratedex.eyecare.model.OrderListmodel.TrackingHistoryItem;
import com.bratedex.eyecare.model.Product_listing.GeneralInfoMainModel;
import com.bratedex.eyecare.model.account.SelectionModel;
import com.bratedex.eyecare.model.cart.CartModel;
import com.bratedex.eyecare.model.cart.Items;
import com.bratedex.eyecare.model.productDetails.DeliveryDaysModel;
import com.bratedex.eyecare.model.sales.SalesOrderModel;
import com.bratedex.eyecare.ui.cart.ShoppingCartActivity;
import com.bratedex.eyecare.ui.custom.CustomTabButtonView;
import com.bratedex.eyecare.ui.dialog.ProgressBarDialog;
import com.bratedex.eyecare.ui.general.BaseActivityNew;
import com.bratedex.eyecare.ui.returnorders.ReturnOrderActivity;
import com.bratedex.eyecare.ui.store.EnableLocationActivity;
import com.bratedex.eyecare.ui.store.StoreListActivity;

import androidx.core.content.res.ResourcesCompat;

import androidx.core.location.LocationManagerCompat;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.content.ContextCompat;

import tracking.MoEngageTracker;

import selection.GeneralSelectionAdapter;
import app.dialog.SingleSelectionListener;

import app.api.ApiCallback;
import app.api.ApiClient;
import app.api.AppConstants;
import app.api.AppHelper;
import app.api.AppSession;
import app.api.DimensionConverter;
import com.bratedex.eyecare.ui.custom.PaginationScrollListener;
import app.api.PrefsStore;

import com.moengage.core.Properties;

public class MyOrders extends BaseActivityNew implements CustomTabButtonView.CustomTabButtonViewClickListener {

    public RecyclerView recyclerViewOrders;
    public ProgressBar progress;
    public SwipeRefreshLayout swipe_refresh;
    public TextView txt_no_data_online, txt_no_data_store, txt_find_store;
    public OrderListAdapter myOrderAdapter;
    public PrefsStore appPreferences;
    public DimensionConverter deviceDimension;
    public ProgressBarDialog progressBarDialog;
    public ArrayList<TrackingHistoryItem> mList;
    public GeneralInfoMainModel generalInfoMainModel;
    public GeneralSelectionAdapter generalSelectionAdapter;
    public ArrayList<SelectionModel> cancelReasonSelectionList;
    public String cancellation_reason;
    /**
     * Popups built once and reused: the return and cancel popups are built in init, and the sort
     * popup on the first tap of the filter icon.
     */
    public PopupWindow mypopupWindowReturn, mypopupWindowSort, mypopupWindowCancel;
    public View viewSortPopup;
    public CustomTabButtonView customTabButtonView;
    /**
     * Order last handed to onCancelled or onReturnOrder. The cancel and return popups and
     * callCancelOrderAPI all act on it, so it must be set before either popup is shown.
     */
    public OrderListModel orderListSelectedModel;
    /**
     * strSortOption holds the label of the last chosen filter row, so picking the same row again
     * does not refetch. strSortValue is the yyyy-MM-dd cut-off sent as fromdate, and stays empty
     * when all orders are wanted.
     */
    public String strSortOption, strSortValue;
    public Context context;
    /**
     * Filled from the tracking response in callGetOrdersBy and read by the tracking dialog, the
     * rating dialog and submitFeedback, so those only make sense after a successful tracking
     * fetch.
     */
    public ShippingHistoryModel shippingHistoryModel;
    /**
     * Courier score on a 2 to 10 scale from the rating dialog; -1 means no star has been chosen
     * yet and makes isValid fail.
     */
    public int rating;
    /**
     * True while a page-one fetch is running; updateData keeps the empty-state message hidden
     * during that time.
     */
    public boolean isRefreshing;
    /**
     * Label of the cancel reason tapped in the reason dialog, reset to null each time that dialog
     * opens.
     */
    public String selected_reason;
    private static final int PAGE_START = 1;
    /**
     * Read by the scroll listener. isLoading stays true from a page request until its response or
     * error, and isLastPage turns true once the list holds total_count orders.
     */
    private boolean isLoading;
    private boolean isLastPage;
    public int totalOrderCount;
    /**
     * 1-based page number sent as page. It is advanced before a scroll-driven request and stepped
     * back if that request fails.
     */
    private int currentPage;

    /**
     * Start state before onCreate: no filter chosen, rating unset at -1, nothing loading, and
     * paging at page one.
     */
    public MyOrders() {
        strSortOption = "";
        strSortValue = "";
        rating = -1;
        isRefreshing = false;
        selected_reason = null;
        isLoading = false;
        isLastPage = false;
        currentPage = PAGE_START;
    }

    /**
     * Checks the rating first and the feedback text second, showing a toast for the first check
     * that fails. Both must pass before submitFeedback is called.
     */
    private boolean isValid(EditText edt_feedback) {

        if(rating == -1) {

            Toast.makeText(context, getString(R.string.err_select_rating), Toast.LENGTH_SHORT).show();
            return  false;
        }else if(StringUtils.isTextBlank(edt_feedback)) {

            Toast.makeText(context, getString(R.string.err_enter_feedback), Toast.LENGTH_SHORT).show();
            return  false;
        }

        return true;
    }

    /**
     * Builds the filter popup on first use and keeps it, so the highlighted row survives between
     * openings. Later calls only show or hide the Previous Orders row to match the active tab.
     */
    private void showSortPopUpWindow(View view) {

        if (mypopupWindowSort == null) {

            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            viewSortPopup = layoutInflater.inflate(R.layout.menu_order_sort, null);

            RelativeLayout rl_sort_all_month = (RelativeLayout) viewSortPopup.findViewById(R.id.rl_sort_all_month);
            RelativeLayout rl_sort_3_month = (RelativeLayout) viewSortPopup.findViewById(R.id.rl_sort_3_month);
            RelativeLayout rl_sort_6_month = (RelativeLayout) viewSortPopup.findViewById(R.id.rl_sort_6_month);
            RelativeLayout rl_sort_12_month = (RelativeLayout) viewSortPopup.findViewById(R.id.rl_sort_12_month);
            RelativeLayout rl_sort_previous_orders = (RelativeLayout) viewSortPopup.findViewById(R.id.rl_sort_previous_orders);

            TextView txt_Sort_All = (TextView) viewSortPopup.findViewById(R.id.txt_menu_sort_all_month);
            TextView txt_Sort_3 = (TextView) viewSortPopup.findViewById(R.id.txt_menu_sort_3_month);
            TextView txt_Sort_6 = (TextView) viewSortPopup.findViewById(R.id.txt_menu_sort_6_month);
            TextView txt_Sort_12 = (TextView) viewSortPopup.findViewById(R.id.txt_menu_sort_12_month);
            TextView txt_Sort_Previous_orders = (TextView) viewSortPopup.findViewById(R.id.txt_menu_sort_previous_orders);

            View img_Sort_All = viewSortPopup.findViewById(R.id.img_menu_sort_all_month);
            View img_Sort_3 = viewSortPopup.findViewById(R.id.img_menu_sort_3_month);
            View img_Sort_6 = viewSortPopup.findViewById(R.id.img_menu_sort_6_month);
            View img_Sort_12 = viewSortPopup.findViewById(R.id.img_menu_sort_12_month);

            img_Sort_All.setVisibility(View.INVISIBLE);
            img_Sort_3.setVisibility(View.INVISIBLE);
            img_Sort_6.setVisibility(View.INVISIBLE);
            img_Sort_12.setVisibility(View.INVISIBLE);

            // The 3, 6 and 12 month rows and their dividers stay hidden unless general info sets
            // display_order_filter to "1" (any case).
            rl_sort_3_month.setVisibility(View.GONE);
            rl_sort_6_month.setVisibility(View.GONE);
            rl_sort_12_month.setVisibility(View.GONE);

            viewSortPopup.findViewById(R.id.view_sort_month_3).setVisibility(View.GONE);
            viewSortPopup.findViewById(R.id.view_sort_month_6).setVisibility(View.GONE);
            viewSortPopup.findViewById(R.id.view_sort_month_12).setVisibility(View.GONE);

            txt_Sort_Previous_orders.setText("Previous Orders");
            if (generalInfoMainModel != null) {
                if (generalInfoMainModel.getDisplay_order_filter() != null && generalInfoMainModel.getDisplay_order_filter().equalsIgnoreCase("1")) {
                    rl_sort_3_month.setVisibility(View.VISIBLE);
                    rl_sort_6_month.setVisibility(View.VISIBLE);
                    rl_sort_12_month.setVisibility(View.VISIBLE);

                    viewSortPopup.findViewById(R.id.view_sort_month_3).setVisibility(View.VISIBLE);
                    viewSortPopup.findViewById(R.id.view_sort_month_6).setVisibility(View.VISIBLE);
                    viewSortPopup.findViewById(R.id.view_sort_month_12).setVisibility(View.VISIBLE);
                }

                if (generalInfoMainModel.getPrevious_order_date()!=null && !generalInfoMainModel.getPrevious_order_date().isEmpty()) {
                    String strOrderDate = generalInfoMainModel.getPrevious_order_date();
                    // Replaces the default caption with the date from general info: "Orders
                    // Before", then the date on a second line.
                    String creationDate = "Orders Before\n" + strOrderDate;
                    txt_Sort_Previous_orders.setText(creationDate);
                }
            }

            // The row leading to previous orders is offered only while the online tab is active.
            if (myOrderAdapter.onlineFlag) {

                rl_sort_previous_orders.setVisibility(View.VISIBLE);
            } else {

                rl_sort_previous_orders.setVisibility(View.GONE);
            }

            // A new popup starts with All marked and strSortOption cleared, so the first tap on
            // All still differs from it and triggers a reload without a fromdate.
            strSortOption = "";
            strSortValue = "";

            txt_Sort_All.setTypeface(ResourcesCompat.getFont(context, R.font.font_bold));
            txt_Sort_All.setTextColor(getResources().getColor(R.color.colorPrimary));
            img_Sort_All.setVisibility(View.VISIBLE);

            txt_Sort_6.setTypeface(ResourcesCompat.getFont(context, R.font.font_medium));
            txt_Sort_6.setTextColor(getResources().getColor(R.color.txt_black));
            img_Sort_6.setVisibility(View.INVISIBLE);

            txt_Sort_12.setTypeface(ResourcesCompat.getFont(context, R.font.font_medium));
            txt_Sort_12.setTextColor(getResources().getColor(R.color.txt_black));
            img_Sort_12.setVisibility(View.INVISIBLE);

            txt_Sort_3.setTypeface(ResourcesCompat.getFont(context, R.font.font_medium));
            txt_Sort_3.setTextColor(getResources().getColor(R.color.txt_black));
            img_Sort_3.setVisibility(View.INVISIBLE);

            // Each row handler restyles all four rows: the chosen one gets the bold font, the
            // primary colour and its tick, and the others get the medium font, black text and no
            // tick. It then closes the popup and reloads from page one only if the chosen label
            // differs from strSortOption.
            rl_sort_all_month.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    txt_Sort_All.setTypeface(ResourcesCompat.getFont(context, R.font.font_bold));
                    txt_Sort_All.setTextColor(getResources().getColor(R.color.colorPrimary));
                    img_Sort_All.setVisibility(View.VISIBLE);

                    txt_Sort_6.setTypeface(ResourcesCompat.getFont(context, R.font.font_medium));
                    txt_Sort_6.setTextColor(getResources().getColor(R.color.txt_black));
                    img_Sort_6.setVisibility(View.INVISIBLE);

                    txt_Sort_12.setTypeface(ResourcesCompat.getFont(context, R.font.font_medium));
                    txt_Sort_12.setTextColor(getResources().getColor(R.color.txt_black));
                    img_Sort_12.setVisibility(View.INVISIBLE);

                    txt_Sort_3.setTypeface(ResourcesCompat.getFont(context, R.font.font_medium));
                    txt_Sort_3.setTextColor(getResources().getColor(R.color.txt_black));
                    img_Sort_3.setVisibility(View.INVISIBLE);

                    mypopupWindowSort.dismiss();

                    // The null check guards the comparison. Choosing All clears strSortValue, so
                    // the request goes out without fromdate.
                    if (strSortOption != null && !strSortOption.equalsIgnoreCase(txt_Sort_All.getText().toString().trim())) {

                        strSortOption = txt_Sort_All.getText().toString().trim();
                        strSortValue = "";

                        currentPage = PAGE_START;
                        getAllOrderPageWiseAPI(false);
                    }
                }
            });

            rl_sort_3_month.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    txt_Sort_3.setTypeface(ResourcesCompat.getFont(context, R.font.font_bold));
                    txt_Sort_3.setTextColor(getResources().getColor(R.color.colorPrimary));
                    img_Sort_3.setVisibility(View.VISIBLE);

                    txt_Sort_6.setTypeface(ResourcesCompat.getFont(context, R.font.font_medium));
                    txt_Sort_6.setTextColor(getResources().getColor(R.color.txt_black));
                    img_Sort_6.setVisibility(View.INVISIBLE);

                    txt_Sort_12.setTypeface(ResourcesCompat.getFont(context, R.font.font_medium));
                    txt_Sort_12.setTextColor(getResources().getColor(R.color.txt_black));
                    img_Sort_12.setVisibility(View.INVISIBLE);

                    txt_Sort_All.setTypeface(ResourcesCompat.getFont(context, R.font.font_medium));
                    txt_Sort_All.setTextColor(getResources().getColor(R.color.txt_black));
                    img_Sort_All.setVisibility(View.INVISIBLE);

                    mypopupWindowSort.dismiss();

                    if (strSortOption != null && !strSortOption.equalsIgnoreCase(txt_Sort_3.getText().toString().trim())) {

                        strSortOption = txt_Sort_3.getText().toString().trim();

                        // The cut-off is now minus three months. Calendar clamps the day when the
                        // target month is shorter, and the yyyy-MM-dd format drops the time of
                        // day.
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(new Date());
                        cal.add(Calendar.MONTH, -3);

                        strSortValue = AppHelper.getInstance(MyOrders.this).formatDate(cal.getTime(), "yyyy-MM-dd");

                        // Resetting currentPage makes getAllOrderPageWiseAPI clear the list and
                        // start a fresh page-one load with the new fromdate.
                        currentPage = PAGE_START;
                        getAllOrderPageWiseAPI(false);
                    }
                }
            });

            rl_sort_6_month.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    txt_Sort_6.setTypeface(ResourcesCompat.getFont(context, R.font.font_bold));
                    txt_Sort_6.setTextColor(getResources().getColor(R.color.colorPrimary));
                    img_Sort_6.setVisibility(View.VISIBLE);

                    txt_Sort_3.setTypeface(ResourcesCompat.getFont(context, R.font.font_medium));
                    txt_Sort_3.setTextColor(getResources().getColor(R.color.txt_black));
                    img_Sort_3.setVisibility(View.INVISIBLE);

                    txt_Sort_12.setTypeface(ResourcesCompat.getFont(context, R.font.font_medium));
                    txt_Sort_12.setTextColor(getResources().getColor(R.color.txt_black));
                    img_Sort_12.setVisibility(View.INVISIBLE);

                    txt_Sort_All.setTypeface(ResourcesCompat.getFont(context, R.font.font_medium));
                    txt_Sort_All.setTextColor(getResources().getColor(R.color.txt_black));
                    img_Sort_All.setVisibility(View.INVISIBLE);

                    mypopupWindowSort.dismiss();

                    if (strSortOption != null && !strSortOption.equalsIgnoreCase(txt_Sort_6.getText().toString().trim())) {

                        strSortOption = txt_Sort_6.getText().toString().trim();

                        Calendar cal = Calendar.getInstance();
                        cal.setTime(new Date());
                        cal.add(Calendar.MONTH, -6);

                        strSortValue = AppHelper.getInstance(MyOrders.this).formatDate(cal.getTime(), "yyyy-MM-dd");

                        currentPage = PAGE_START;
                        getAllOrderPageWiseAPI(false);
                    }
                }
            });

            rl_sort_12_month.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    txt_Sort_12.setTypeface(ResourcesCompat.getFont(context, R.font.font_bold));
                    txt_Sort_12.setTextColor(getResources().getColor(R.color.colorPrimary));
                    img_Sort_12.setVisibility(View.VISIBLE);

                    txt_Sort_3.setTypeface(ResourcesCompat.getFont(context, R.font.font_medium));
                    txt_Sort_3.setTextColor(getResources().getColor(R.color.txt_black));
                    img_Sort_3.setVisibility(View.INVISIBLE);

                    txt_Sort_6.setTypeface(ResourcesCompat.getFont(context, R.font.font_medium));
                    txt_Sort_6.setTextColor(getResources().getColor(R.color.txt_black));
                    img_Sort_6.setVisibility(View.INVISIBLE);

                    txt_Sort_All.setTypeface(ResourcesCompat.getFont(context, R.font.font_medium));
                    txt_Sort_All.setTextColor(getResources().getColor(R.color.txt_black));
                    img_Sort_All.setVisibility(View.INVISIBLE);

                    mypopupWindowSort.dismiss();

                    if (strSortOption != null && !strSortOption.equalsIgnoreCase(txt_Sort_12.getText().toString().trim())) {

                        strSortOption = txt_Sort_12.getText().toString().trim();

                        Calendar cal = Calendar.getInstance();
                        cal.setTime(new Date());
                        cal.add(Calendar.MONTH, -12);

                        strSortValue = AppHelper.getInstance(MyOrders.this).formatDate(cal.getTime(), "yyyy-MM-dd");

                        currentPage = PAGE_START;
                        getAllOrderPageWiseAPI(false);
                    }

                }
            });

            // Opens the previous-orders screen without touching the filter fields or reloading
            // this list.
            rl_sort_previous_orders.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mypopupWindowSort.dismiss();

                    Intent intent = new Intent(context, MyPreviousOrders.class);
                    startActivity(intent);
                }
            });

            mypopupWindowSort = new PopupWindow(viewSortPopup, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        } else {
            // The popup already exists, so only the Previous Orders row is refreshed, because the
            // active tab may have changed since the popup was built.
            if (viewSortPopup != null) {
                View rl_sort_previous_orders = viewSortPopup.findViewById(R.id.rl_sort_previous_orders);
                if (myOrderAdapter.onlineFlag) {
                    rl_sort_previous_orders.setVisibility(View.VISIBLE);
                } else {
                    rl_sort_previous_orders.setVisibility(View.GONE);
                }
            }
        }

        // The negative offsets move the popup left and up from the filter icon's lower-left
        // corner. dpToPx keeps the shift the same on any screen density.
        int x = deviceDimension.dpToPx(-100);
        int y = deviceDimension.dpToPx(-8);
        mypopupWindowSort.showAsDropDown(view, x, y);
    }

    // GA4 add_to_cart event
    @SuppressLint("DefaultLocale")
    private void GA4EventAddToCart(Items model, String iQuantity) {
        // Logs the GA4 add_to_cart event for a reordered item. The quantity falls back to 1 when
        // it is missing, empty or zero. The price is the original price cut to two decimals, and
        // value is quantity times that price: qty "2" with original price 1499.5 gives price
        // 1499.50 and value 2999.0. The item bundle's own quantity is always 1, and the category
        // and variant fields carry NA text.
        Bundle params = null;
        try {
            int iQty = 0;
            if (iQuantity != null && !iQuantity.isEmpty()) {
                iQty = Integer.parseInt(iQuantity);
            }
            if (iQty == 0) {
                iQty = 1;
            }

            double discount = AppHelper.getInstance(context).getPriceDifference(model.getPrice(), model.getOriginal_price());
            String price = AppHelper.formatDecimal(String.valueOf(model.getOriginal_price()), 2);

            Bundle bundleData = new Bundle();
            bundleData.putString(FirebaseAnalytics.Param.ITEM_ID, model.getFrameSku());
            bundleData.putString(FirebaseAnalytics.Param.ITEM_NAME, model.getName());
            bundleData.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "NA" + " | " + "NA");
            bundleData.putString("item_category2", "NA" + " | " + "NA" + " | " + "NA");
            bundleData.putString("item_category3", "NA" + " | " + "NA" + " | " + "NA");
            bundleData.putString("item_category4", "NA" + " | " + "NA" + " | " + "NA");
            bundleData.putString(FirebaseAnalytics.Param.ITEM_VARIANT, "NA" + " | " + "NA");
            bundleData.putString(FirebaseAnalytics.Param.ITEM_BRAND, model.getBrandName());
            bundleData.putDouble("discount", discount);
            bundleData.putLong("index", 0);
            bundleData.putDouble(FirebaseAnalytics.Param.PRICE, Double.parseDouble(price));
            bundleData.putString(FirebaseAnalytics.Param.ITEM_LIST_ID, "category_page");
            bundleData.putString(FirebaseAnalytics.Param.ITEM_LIST_NAME, "category page");

            Bundle bundle = new Bundle(bundleData);
            bundle.putLong(FirebaseAnalytics.Param.QUANTITY, 1);

            params = AppHelper.getInstance(context).buildItemListBundle(context, new Parcelable[]{bundle}, AppConstants.myOrdersScreenLabel, "category_page", "category page");
            params.putString(FirebaseAnalytics.Param.CURRENCY, "INR");
            params.putDouble(FirebaseAnalytics.Param.VALUE, iQty * Double.parseDouble(price));
        } catch (Exception e) {
            AppHelper.getInstance(this).showJSONExceptionError(e);
        }

        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.ADD_TO_CART, params);
    }

    // GA4 cart event
    private void GA4EventCart() {
        // Logs the cart click event with a bundle built from this screen's label and the current
        // splashScreenAltLabel.
        Bundle bundle = AppHelper.getInstance(context).buildAnalyticsBundle(context, AppConstants.myOrdersScreenLabel, AppConstants.splashScreenAltLabel, false, true, "", "");
        FirebaseAnalytics.getInstance(context).logEvent(AppConstants.cartClickEvent, bundle);
    }

    /**
     * Re-adds a lens item through the with-lens cart endpoint. A combined SKU is split on "-":
     * "F1-L2" sends F1 as sku and L2 as base_lens_sku, and any further parts are dropped. A SKU
     * with no dash is sent whole with an empty lens SKU. Upgrade, material and coating fields go
     * out empty or zero.
     */
    private void addToCartWithLens(Items model, String strQty) {
        progressBarDialog.show();

        String strSKU = model.getSku();
        String strLensSKU = "";
        if (strSKU != null && strSKU.contains("-")) {

            String[] data = strSKU.split("-");

            if (data != null && data.length > 0) {

                strSKU = data[0];

                if (data.length > 1) {

                    strLensSKU = data[1];
                }
            }
        }

        // A missing, empty or zero quantity becomes 1, so a reorder always asks for at least one
        // unit.
        int iQty = 0;

        if (strQty != null && !strQty.isEmpty()) {
            iQty = Integer.parseInt(strQty);
        }

        if (iQty == 0) {
            iQty = 1;
        }
        // Final copies are captured by the callback below, which passes them to
        // onCartToAddResponseSuccess.
        final String finalSKU = strSKU;
        final int finalQty = iQty;

        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject jsonCartItem = new JSONObject();
            // With no stored cart, quote_id goes out as an empty string.
            CartModel cartModel = appPreferences.getCart();
            String quoteId = "";
            if (cartModel != null) {
                quoteId = cartModel.getId();
            }

            jsonCartItem.put("sku", strSKU);
            jsonCartItem.put("qty", iQty);
            jsonCartItem.put("quote_id", quoteId);
            jsonCartItem.put("base_lens_sku", strLensSKU);
            jsonCartItem.put("lens_upgrade_added", 0);
            jsonCartItem.put("material", "");
            jsonCartItem.put("addon_materials", "");
            jsonCartItem.put("addon_coatings", "");
            jsonCartItem.put("topup_coatings", "");
            jsonCartItem.put("isDash", "0");

            jsonObject.put("cartItem", jsonCartItem);

        } catch (JSONException e) {
            AppHelper.getInstance(this).showJSONExceptionError(e);
        }

        // Success goes through onCartToAddResponseSuccess and errors through
        // onCartToAddResponseFailed; both dismiss the progress dialog shown at the start.
        ApiClient.getInstance(this).postJson(AppConstants.customerAddToCartWithLensUrl, jsonObject, null, null, this, new ApiCallback() {
            @Override
            public void onSuccess(Object resultObj, String message) {
                onCartToAddResponseSuccess(model, finalQty, finalSKU);
            }

            @Override
            public void onSuccess(String resultString, String message) {

            }

            @Override
            public void onError(String error) {
                onCartToAddResponseFailed(error);
            }
        });

    }

    /**
     * Re-adds an item through the plain cart endpoint with its stored product options. Only the
     * SKU part before the first dash is kept, so "F1-L2" becomes "F1". The quantity falls back to
     * 1 as in addToCartWithLens.
     */
    private void addToCartWithOptionAPI(Items model, Items.Product_option product_option, String strSKU, String strQty) {
        progressBarDialog.show();

        JSONObject jsonObject = new JSONObject();
        JSONObject jsonCartItem = new JSONObject();

        int iQty = 0;

        if (strSKU != null && strSKU.contains("-")) {

            String[] data = strSKU.split("-");

            if (data != null && data.length > 0) {

                strSKU = data[0];
            }
        }

        if (strQty != null && !strQty.isEmpty()) {

            iQty = Integer.parseInt(strQty);
        }

        if (iQty == 0) {
            iQty = 1;
        }

        final int finalQty = iQty;
        final String finalSKU = strSKU;

        try {
            CartModel cartModel = appPreferences.getCart();
            String quoteId = "";
            if (cartModel != null) {
                quoteId = cartModel.getId();
                // A stored cart whose id is null still sends an empty quote_id.
                if (quoteId == null) {
                    quoteId = "";
                }
            }
            // cartItem is attached before it is filled. org.json keeps the object itself, so the
            // values put below still appear in the request.
            jsonObject.put("cartItem", jsonCartItem);
            jsonCartItem.put("sku", strSKU);
            jsonCartItem.put("qty", iQty);
            jsonCartItem.put("quote_id", quoteId);

            // The options go through Gson and back into org.json, so the request carries the
            // option object's fields as Gson serialises them. If product_option is null, Gson
            // writes "null" and the parse throws. The error is shown, and the request is still
            // sent without product_option.
            JSONObject jsonProductOption = new JSONObject(new Gson().toJson(product_option));
            jsonCartItem.put("product_option", jsonProductOption);

        } catch (JSONException e) {
            AppHelper.getInstance(this).showJSONExceptionError(e);
        }

        // This call asks for a JSONObject result; the string form of onSuccess only hides the
        // progress dialog.
        ApiClient.getInstance(context).postJson(AppConstants.customerAddToCartUrl, jsonObject, JSONObject.class, null, context, new ApiCallback() {
            @Override
            public void onSuccess(String resultString, String msg) {
                progressBarDialog.dismiss();
            }

            @Override
            public void onSuccess(Object resultObj, String message) {
                onCartToAddResponseSuccess(model, finalQty, finalSKU);
            }

            @Override
            public void onError(String error) {
                onCartToAddResponseFailed(error);
            }
        });

    }

    /**
     * Sends the cancellation for orderListSelectedModel, with the reason that the reason dialog
     * stored in cancellation_reason just before this call.
     */
    @SuppressLint("SetTextI18n")
    private void callCancelOrderAPI(Dialog dialog_cancellation_reason) {
        progressBarDialog.show();

        JSONObject jsonObject = new JSONObject();

        try {

            jsonObject.put("order_id", orderListSelectedModel.getEntity_id());
            jsonObject.put("customer_id", orderListSelectedModel.getCustomer_id());
            jsonObject.put("customer_group_id", orderListSelectedModel.getCustomer_group_id());
            jsonObject.put("reason", cancellation_reason);

        } catch (JSONException e) {
            AppHelper.getInstance(this).showJSONExceptionError(e);
        }

        ApiClient.getInstance(context).postJson(AppConstants.cancelCustomerOrderUrl, jsonObject, JSONObject.class, null, context, new ApiCallback() {
            @Override
            public void onSuccess(String resultString, String msg) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onSuccess(Object resultObj, String message) {
                // The cancel counts as done only when status reads "true" in any case; getString
                // turns a JSON boolean into that text. Any other status leaves the reason dialog
                // open and shows the server message as a toast.
                JSONObject jobj = (JSONObject) resultObj;

                String strResult = null;

                if (jobj != null) {
                    try {
                        // If message is missing, getString throws after status has been read, so
                        // the status check below still runs.
                        strResult = jobj.getString("status");
                        String resultMessage = jobj.getString("message");
                    } catch (JSONException e) {
                        AppHelper.getInstance(MyOrders.this).showJSONExceptionError(e);
                    }
                }

                if (strResult != null && strResult.equalsIgnoreCase("true")) {

                    progressBarDialog.dismiss();
                    dialog_cancellation_reason.dismiss();

                    // Shows the result message in the cancelled form of the confirmation dialog,
                    // then reloads page one so the order's new status appears.
                    showCancelConfirmationDialog(true, message);
                    reloadOrders();
                } else {
                    progressBarDialog.dismiss();
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(String error) {
                // A transport or server error closes both the progress and reason dialogs, unlike
                // a false status, which keeps the reason dialog open.
                progressBarDialog.dismiss();
                dialog_cancellation_reason.dismiss();
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * @param orderListModel
     * @param action: 0 for track 1 for feedback
     */
    private void callGetOrdersBy(OrderListModel orderListModel, int action) {
        // Loads tracking data for one order by its increment id into shippingHistoryModel, and its
        // trackingHistory rows into mList. It then opens the tracking dialog for action 0 or the
        // rating dialog for action 1; any other action only loads the data.
        progressBarDialog.show();
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("orderId", orderListModel.getIncrement_id());
        } catch (JSONException e) {
            AppHelper.getInstance(this).showJSONExceptionError(e);
        }
        String url = AppConstants.trackOrderUrl;
        ApiClient.getInstance(context).postJson(url, jobj, JSONObject.class, null, context, new ApiCallback() {
            @Override
            public void onSuccess(String resultString, String msg) {

            }

            @Override
            public void onSuccess(Object resultObj, String message) {
                JSONObject result = (JSONObject) resultObj;

                JSONArray trackingHistory = new JSONArray();
                Gson gson = new Gson();
                try {
                    // A response without orderData or trackingHistory throws here. The error is
                    // shown and no dialog opens.
                    JSONObject orderData = (JSONObject) result.get("orderData");
                    shippingHistoryModel = gson.fromJson(String.valueOf(orderData), ShippingHistoryModel.class);
                    trackingHistory = orderData.getJSONArray("trackingHistory");

                    ShipmentFeedback courierRatingAndFeedback = shippingHistoryModel.getShipmentFeedback();

                    if (trackingHistory != null && trackingHistory.length() > 0) {
                        for (int i = 0; i < trackingHistory.length(); i++) {
                            TrackingHistoryItem trackingHistoryItemModel = gson.fromJson(trackingHistory.get(i).toString(), TrackingHistoryItem.class);
                            mList.add(trackingHistoryItemModel);
                        }
                    }

                    if (action == 0) {
                        showOrderTracking();
                    } else if (action == 1) {
                        showRateOrder();
                    }

                } catch (JSONException e) {
                    AppHelper.getInstance(MyOrders.this).showJSONExceptionError(e);
                }

                progressBarDialog.dismiss();
            }

            // Errors go through alertMessage, whose OK button also closes this screen; a null or
            // empty error shows nothing.
            @Override
            public void onError(String error) {
                progressBarDialog.dismiss();
                if (error != null && !error.equalsIgnoreCase("")) {
                    if (context != null) {
                        alertMessage(context, error);
                    }
                }
            }
        });
    }

    /**
     * Only fine location is checked, so a coarse-only grant counts as not granted.
     */
    private boolean checkPermissions() {
        int fineLocationPermissionState = ContextCompat.checkSelfPermission(
                context, Manifest.permission.ACCESS_FINE_LOCATION);
        return fineLocationPermissionState == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Logs a custom_add_to_cart Firebase event carrying only the product id.
     */
    private void fireEventCart(String strProductID) {

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, strProductID);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "text");

        FirebaseAnalytics.getInstance(context).logEvent("custom_add_to_cart", bundle);
    }

    /**
     * Fills in a missing delivery estimate for the online order at adapter position index. Lookups
     * run only for orders whose eta is null, empty or "N/A" and whose status contains processing,
     * order_placed or ready_for_processing. The request carries the first shipping assignment's
     * postcode and the order date rewritten from dd/MM/yyyy HH:mm:ss to yyyy-MM-dd; each stays
     * empty when missing or unparseable.
     */
    @SuppressLint("SimpleDateFormat")
    private void getEstimateDelivery(OrderListModel model, int index) {

        if (model != null) {

            if (model.getEta() == null || model.getEta().isEmpty() || model.getEta().equalsIgnoreCase("N/A")) {

                String strPincode = "";
                String strOrderDate = "";

                String orderDate = model.getCreated_at();
                if (orderDate != null && !model.getCreated_at().isEmpty() && !model.getCreated_at().equalsIgnoreCase("N/A")) {
                    Date dateOrder = AppHelper.getInstance(context).parseDate(model.getCreated_at(), "dd/MM/yyyy HH:mm:ss");
                    if (dateOrder != null) {
                        strOrderDate = AppHelper.getInstance(context).formatDate(dateOrder, "yyyy-MM-dd");
                    }
                }

                if (model.getExtension_attributes() != null && model.getExtension_attributes().getShipping_assignments() != null && model.getExtension_attributes().getShipping_assignments().length > 0) {
                    Shipping_Assignments data = model.getExtension_attributes().getShipping_assignments()[0];
                    if (data != null) {
                        if (data.getShipping() != null && data.getShipping().getAddress() != null) {
                            strPincode = data.getShipping().getAddress().getPostcode();
                        }
                    }
                }

                String status = model.getStatus();
                if (status != null && !status.isEmpty() && (status.contains("processing") || status.contains("order_placed") || status.contains("ready_for_processing"))) {

                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("pincode", strPincode);
                        jsonObject.put("orderDate", strOrderDate);

                    } catch (JSONException e) {
                        AppHelper.getInstance(context).showJSONExceptionError(e);
                    }

                    // Errors are ignored, so the order keeps the eta it came with.
                    ApiClient.getInstance(context).postJson(AppConstants.deliveryDateDetailsUrl, jsonObject, JSONObject.class, null, context, new ApiCallback() {
                        @Override
                        public void onError(String error) {

                        }

                        @Override
                        public void onSuccess(Object resultObj, String message) {

                            try {
                                JSONObject jobj = (JSONObject) resultObj;
                                if (jobj != null && jobj.has("deliveryDetails")) {

                                    DeliveryDaysModel deliveryDetails = new Gson().fromJson(jobj.getJSONObject("deliveryDetails").toString(), DeliveryDaysModel.class);

                                    if (deliveryDetails != null) {

                                        // delivery_by_min arrives as day, full month name and
                                        // year. It is rewritten in the same dd/MM/yyyy HH:mm:ss
                                        // pattern that created_at is parsed with, then stored as
                                        // the row's eta.
                                        Date dateDelivery = AppHelper.getInstance(context).parseDate(deliveryDetails.getDelivery_by_min(), "dd MMMM yyyy");
                                        if (dateDelivery != null) {

                                            String strDeliveryDate = AppHelper.getInstance(context).formatDate(dateDelivery, "dd/MM/yyyy HH:mm:ss");

                                            // The bounds check skips the update when the list no
                                            // longer reaches index, for example after a reload
                                            // emptied it while the request was out.
                                            if (myOrderAdapter != null && myOrderAdapter.onlineList.size() > 0 && index < myOrderAdapter.onlineList.size()) {
                                                myOrderAdapter.onlineList.get(index).setEta(strDeliveryDate);
                                                myOrderAdapter.notifyItemChanged(index);
                                            }
                                        }
                                    }
                                }

                            } catch (Exception e) {
                                AppHelper.getInstance(context).showJSONExceptionError(e);
                            }
                        }

                        @Override
                        public void onSuccess(String resultString, String message) {

                        }
                    });
                }
            }
        }
    }

    /**
     * Builds the cancel-reason choices from the cancellation reasons in the general info model,
     * appending one entry per reason; init calls it once. With no general info in the session or
     * no reasons, the list stays empty and the reason dialog shows no rows.
     */
    private void getSalutationList() {
        if (AppSession.getInstance(context).getGeneralInfoMainModel() != null) {
            List<String> tempList = generalInfoMainModel.getCancellationReasons();
            if (tempList != null && tempList.size() > 0) {
                for (String data : tempList) {
                    SelectionModel model = new SelectionModel();
                    model.setLable(data);
                    cancelReasonSelectionList.add(model);
                }
            }
        }
    }

    /**
     * Wires the screen in the order later steps depend on: context and preferences first, then
     * views, helpers and general info, then listeners, and then the adapter, which must exist
     * before the first fetch below uses it.
     */
    private void init() {
        context = this;

        appPreferences = new PrefsStore(this);

        recyclerViewOrders = findViewById(R.id.recycleview_orders);
        progress = findViewById(R.id.order_progress);
        swipe_refresh = findViewById(R.id.swipe_refresh);
        txt_no_data_online = findViewById(R.id.txt_no_data_online);
        txt_no_data_store = findViewById(R.id.txt_no_data_store);
        txt_find_store = findViewById(R.id.txt_find_store);

        AppHelper.pushDataLayer(context, AppConstants.myOrdersLabel);
        mList = new ArrayList<>();
        cancelReasonSelectionList = new ArrayList<>();
        customTabButtonView = new CustomTabButtonView(this, this);
        deviceDimension = new DimensionConverter(this);

        progressBarDialog = new ProgressBarDialog(this, R.style.ProgressDialogTheme);
        progressBarDialog.setCancelable(false);

        // When general info carries a previous-order message, that message replaces the online
        // empty-state text and links to previous orders.
        generalInfoMainModel = AppSession.getInstance(context).getGeneralInfoMainModel();
        if (generalInfoMainModel != null && generalInfoMainModel.getPrevious_order_message() != null && !generalInfoMainModel.getPrevious_order_message().isEmpty()) {
            String strMessage = generalInfoMainModel.getPrevious_order_message();
            setOnlineOrderMessage(strMessage);
        }

        txt_no_data_store.setText(getString(R.string.msg_visit_nearest));
        findViewById(R.id.txt_message_previous_orders).setVisibility(View.GONE);

        setTitleWithBack(getString(R.string.menu_orders));

        setListeners();

        setUpRecycler();

        getSalutationList();

        // Loads page one of both order lists; currentPage is already PAGE_START from the
        // constructor.
        getAllOrderPageWiseAPI(false);

        setPopUpWindow();

        setPopUpWindowCancelOrder();

        // Tab one is Online and tab two In-Store, the same order onCustomTabButtonViewClicked
        // checks them in.
        customTabButtonView.init("Online", "In-Store");
        customTabButtonView.onSelectDefaultTab(true, false);
    }

    /**
     * Asks the system location service whether location is switched on, which is separate from the
     * permission checked in checkPermissions.
     */
    private boolean isLocationEnabled() {
        return LocationManagerCompat.isLocationEnabled((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
    }

    /**
     * Treats closed, complete and delivered, in any case, as delivered. It calls equalsIgnoreCase
     * on the status code directly, so callers must first confirm the code is non-null, as
     * showRateOrder does through isTrackingStatusNotEmpty.
     */
    private boolean isOrderDelivered() {
        return shippingHistoryModel.getTrackingHistoryStatusCode().equalsIgnoreCase("closed") || shippingHistoryModel.getTrackingHistoryStatusCode().equalsIgnoreCase("complete") || shippingHistoryModel.getTrackingHistoryStatusCode().equalsIgnoreCase("delivered");
    }

    /**
     * True only when the tracking status code and the status text are both non-null and non-empty.
     */
    private boolean isTrackingStatusNotEmpty() {
        return shippingHistoryModel.getTrackingHistoryStatusCode() != null && !shippingHistoryModel.getTrackingHistoryStatusCode().equalsIgnoreCase("") && shippingHistoryModel.getTrackingHistoryStatus() != null && !shippingHistoryModel.getTrackingHistoryStatus().equalsIgnoreCase("");
    }

    /**
     * Fetches the page the scroll listener already advanced to, in paging mode so that a failure
     * rolls it back.
     */
    private void loadNextPage() {
        getAllOrderPageWiseAPI(true);
    }

    // MOEngage Add to cart
    // Using Tracker to send the event
    private void moEngageAddToCartEvent(int Quantity, Items model) {
        // Sends an add_to_cart event to MoEngage for a reordered item, and nothing when model is
        // null. Both prices are cut to two decimals and rounded to whole numbers, so "1499.50"
        // becomes 1500.
        if (model != null) {
            try {
                Properties taskHolder;
                CategoryModel categoryModel = AppHelper.getInstance(context).getCategoryModel(null, model.getName());
                int OriginalProductPriceCurrency = (int) Math.round(Double.parseDouble(AppHelper.formatDecimal(model.getOriginal_price(), 2)));
                int priceCurrency = (int) Math.round(Double.parseDouble(AppHelper.formatDecimal(model.getPrice(), 2)));
                String productImageUrl = model.getItemImage();
                if (productImageUrl == null || productImageUrl.isEmpty()) {
                    productImageUrl = "NA";
                }
                // The discount is (getPrice minus getOriginal_price) divided by getPrice, times
                // 100, then rounded. With 1000 and 800 this gives 20.
                double val = ((priceCurrency - Double.parseDouble(String.valueOf(OriginalProductPriceCurrency))) / (double) priceCurrency) * 100;
                val = Math.round(val);
                int discountPercentage = (int) val;
                //Map Event Parameters
                taskHolder = new Properties();
                //Add string name-value pair; key should be string, and value should be object
                taskHolder.putAttribute("Category Name", categoryModel.getCategoryName());
                taskHolder.putAttribute("Category ID", categoryModel.getCategoryID());
                taskHolder.putAttribute("Collection Name", categoryModel.getCategoryName());
                taskHolder.putAttribute("Collection ID", categoryModel.getCategoryID());
                taskHolder.putAttribute("Product name", model.getName());
                taskHolder.putAttribute("Product ID", model.getProduct_id());
                taskHolder.putAttribute("Price", OriginalProductPriceCurrency);
                taskHolder.putAttribute("Quantity", Quantity);
                taskHolder.putAttribute("Size", "NA");
                //Add currency type to event parameters
                taskHolder.putAttribute("Currency", context.getString(R.string.lbl_inr));
                //Add product URL to event parameters
                taskHolder.putAttribute("Product url", "NA");
                //Add image URL to event parameters
                taskHolder.putAttribute("product image url", productImageUrl);
                taskHolder.putAttribute("Stock status", "In stock");
                taskHolder.putAttribute("Original price", priceCurrency);
                taskHolder.putAttribute("Store id", "NA");
                taskHolder.putAttribute("Brand", model.getBrandName());
                taskHolder.putAttribute("SKU", model.getSku());
                taskHolder.putAttribute("Percentage discount", discountPercentage);
                taskHolder.putAttribute("Discounted Price", OriginalProductPriceCurrency);
                taskHolder.putAttribute("moe_logged_in_status", AppSession.getInstance(this).isLoggedIn());
                taskHolder.putAttribute("Platform", "Android");

                //Track event
                MoEngageTracker.getInstance(context).trackEvent("add_to_cart", taskHolder);
            } catch (Exception e) {
                AppHelper.getInstance(this).showJSONExceptionError(e);
            }
        }
    }

    /**
     * Handles a failed reorder request: it dismisses progress and clears the VTO cache, then reads
     * the server text. Authorization or no-active-cart messages count as an expired session and
     * log the user out. Missing-entity or %fieldName messages show as an unavailable product,
     * anything else is shown as it came, and an empty error shows nothing.
     */
    private void onCartToAddResponseFailed(String error) {
        progressBarDialog.dismiss();

        /*Clear Cache*/
        AppSession.getInstance(context).clearVtoCache();

        if (error != null && !error.equalsIgnoreCase("")) {

            if (error.contains("The consumer isn't authorized to access %resources") || error.contains("Current customer does not have an active cart")) {

                Toast.makeText(context, getString(R.string.msg_session_expired), Toast.LENGTH_SHORT).show();
                /*Logout*/
                AppHelper.getInstance(context).logout(context);
            } else if (error.contains("No such entity with") || error.contains("%fieldName")) {
                Toast.makeText(context, "Product that you are trying to add is not available", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fires the Firebase, MoEngage and GA4 cart events, clears the VTO cache and opens the cart.
     * The GA4 add_to_cart event is not sent here, because the reorder handler logs it before the
     * request.
     */
    private void onCartToAddResponseSuccess(Items model, int iQty, String strSKU) {
        progressBarDialog.dismiss();
        /*FireBase Analytics Event call*/
        fireEventCart(model.getProduct_id());
        /*MOEngage event call*/
        moEngageAddToCartEvent(iQty, model);
        /*Send GA4 events*/
        GA4EventCart();

        /*Clear Cache*/
        AppSession.getInstance(context).clearVtoCache();

        // splashScreenAltLabel is switched to the cart label only after GA4EventCart above has
        // read its previous value.
        Toast.makeText(context, getString(R.string.success_add_cart), Toast.LENGTH_SHORT).show();

        /*Save sate of which screen to load*/
        AppConstants.splashScreenAltLabel = AppConstants.shoppingCartScreenLabel;
        /*Open Add to cart*/
        Intent intent = new Intent(MyOrders.this, ShoppingCartActivity.class);
        // The extras tell the cart screen which screen, SKU and list the item came from, and the
        // flags ask Android to clear the existing activity stack when it opens.
        intent.putExtra("ScreenName", AppConstants.myOrdersScreenLabel);
        intent.putExtra("product_sku", strSKU);
        intent.putExtra("item_id", "category_page");
        intent.putExtra("item_name", "category page");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Restarts the list from page one. It resets the page, empties the adapter and re-binds the
     * active tab so the old rows vanish at once, then fetches page one, which turns the refresh
     * spinner back on.
     */
    private void reloadOrders() {
        swipe_refresh.setRefreshing(false);
        currentPage = PAGE_START;
        myOrderAdapter.clear();
        if (myOrderAdapter.onlineFlag) {
            myOrderAdapter.updateAdapterOnline();
        } else {
            myOrderAdapter.updateAdapterInStore();
        }
        getAllOrderPageWiseAPI(false);
    }

    private void setListeners() {
        txt_find_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Store search opens directly only when fine-location permission is granted and
                // location is on; otherwise the enable-location screen comes first.
                if (checkPermissions() && isLocationEnabled()) {
                    startActivity(new Intent(context, StoreListActivity.class).putExtra("manual_location", false).putExtra("ScreenName", AppConstants.myOrdersScreenLabel));
                } else {
                    startActivity(new Intent(context, EnableLocationActivity.class).putExtra("ScreenName", AppConstants.myOrdersScreenLabel));
                }
            }
        });

        findViewById(R.id.img_my_order_filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSortPopUpWindow(v);
            }
        });
    }

    /**
     * Makes the message clickable from "Here" (or "here") to its end, opening previous orders:
     * "Tap Here for old orders" links "Here for old orders". If neither form appears, the start
     * stays 0 and the whole message becomes the link.
     */
    private void setOnlineOrderMessage(String strOnlineOrderMessage) {

        ClickableSpan csActionMore = new ClickableSpan() {
            public void onClick(View widget) {
                Intent intent = new Intent(context, MyPreviousOrders.class);
                startActivity(intent);
            }

            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.colorPrimary));
                ds.setUnderlineText(false);
            }
        };

        int clickActionIndex = 0;
        String strClickActionCaption = "Here";

        if (strOnlineOrderMessage.indexOf(strClickActionCaption) >= 0) {
            clickActionIndex = strOnlineOrderMessage.indexOf(strClickActionCaption);
        } else if (strOnlineOrderMessage.indexOf(strClickActionCaption.toLowerCase()) >= 0) {
            clickActionIndex = strOnlineOrderMessage.indexOf(strClickActionCaption.toLowerCase());
        }

        SpannableString spString = new SpannableString(strOnlineOrderMessage);
        spString.setSpan(csActionMore, clickActionIndex, strOnlineOrderMessage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt_no_data_online.setText(spString);
        // LinkMovementMethod lets the span receive taps, and the transparent highlight hides the
        // press colour.
        txt_no_data_online.setMovementMethod(LinkMovementMethod.getInstance());
        txt_no_data_online.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * Builds the return popup once. It reads orderListSelectedModel when tapped, so onReturnOrder
     * sets that field before showing it.
     */
    private void setPopUpWindow() {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.menu_return_order, null);

        RelativeLayout rl_menu_return_order = popupView.findViewById(R.id.rl_menu_return_order);
        TextView txt_menu_return = popupView.findViewById(R.id.txt_menu_return);

        rl_menu_return_order.setVisibility(View.VISIBLE);

        txt_menu_return.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                mypopupWindowReturn.dismiss();

                String payment_method = "";

                if (orderListSelectedModel != null && orderListSelectedModel.getPayment() != null && orderListSelectedModel.getPayment().getMethod() != null) {

                    payment_method = orderListSelectedModel.getPayment().getMethod();
                }

                // The return screen receives the payment method, empty when the order has none,
                // and the whole order as Gson JSON.
                context.startActivity(new Intent(context, ReturnOrderActivity.class).putExtra("payment_method", payment_method).putExtra("order_model", new Gson().toJson(orderListSelectedModel)));
            }
        });

        mypopupWindowReturn = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
    }

    /**
     * Builds the cancel popup once. Its only row opens the confirmation dialog in its ask-first
     * form.
     */
    @SuppressLint("InflateParams")
    private void setPopUpWindowCancelOrder() {

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.menu_cancel_order, null);

        RelativeLayout rl_cancel = popupView.findViewById(R.id.rl_cancel);

        rl_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                mypopupWindowCancel.dismiss();
                showCancelConfirmationDialog(false, "");
            }
        });

        mypopupWindowCancel = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
    }

    private void setUpRecycler() {
        myOrderAdapter = new OrderListAdapter(context, new OrderListAdapter.OrderListAdapterInterface() {
            @Override
            public void onItem(String strMessage, OrderListModel orderListModel) {

            }

            @Override
            public void onCancelled(View view, OrderListModel model) {
                // Stores the order for callCancelOrderAPI before anchoring the cancel popup to the
                // tapped view.
                orderListSelectedModel = model;

                int x = deviceDimension.dpToPx(-80);
                int y = deviceDimension.dpToPx(-5);
                mypopupWindowCancel.showAsDropDown(view, x, y);
            }

            @Override
            public void onItemReorder(View view, Items[] items, OrderListModel model) {

                // Exactly one item is re-added from here. A null or empty array, or several items,
                // goes to showBuyAgainDialog instead.
                if (items != null && items.length == 1) {

                    // The GA4 event below is logged before any cart request, whatever that
                    // request's outcome.
                    Items itemModel = items[0];

                    /* GA start */
                    GA4EventAddToCart(itemModel, itemModel.getQty_ordered());
                    /* GA end */

                    /* lens orders */
                    if (itemModel.getLensSelection() != null && !itemModel.getLensSelection().isEmpty() && !itemModel.getLensSelection().equalsIgnoreCase("simple") && itemModel.getProduct_attribute_setId() != 28) {
                        // Lens path, taken for a lens selection other than simple and an attribute
                        // set other than 28. A configurable parent is re-added with the parent's
                        // SKU and options. Otherwise an item with a prescription file asks first
                        // through showPrescriptionAlert, set 27 uses the option request, and the
                        // rest use the with-lens request.
                        if (itemModel.getParent_item() != null && itemModel.getParent_item().getProduct_type() != null && itemModel.getParent_item().getProduct_type().equalsIgnoreCase("configurable")) {
                            addToCartWithOptionAPI(itemModel, itemModel.getParent_item().getProduct_option(), itemModel.getParent_item().getSku(), itemModel.getQty_ordered());
                        } else {
                            if (itemModel.getPrescription_file_path() != null && !itemModel.getPrescription_file_path().isEmpty()) {/* check for Rx image*/
                                showPrescriptionAlert(itemModel, itemModel.getQty_ordered());
                            } else {
                                if (itemModel.getProduct_attribute_setId() == 27) {
                                    addToCartWithOptionAPI(itemModel, itemModel.getProduct_option(), itemModel.getSku(), itemModel.getQty_ordered());
                                } else {
                                    addToCartWithLens(itemModel, itemModel.getQty_ordered());
                                }
                            }
                        }
                    } else {
                        // Items with no lens selection, a simple one, or attribute set 28 go
                        // through the plain option request.
                        addToCartWithOptionAPI(itemModel, itemModel.getProduct_option(), itemModel.getSku(), itemModel.getQty_ordered());
                    }
                } else {
                    showBuyAgainDialog(model);
                }

            }

            @Override
            public void onTrackOrder(OrderListModel orderListModel) {
                // Tracking and rating both fetch tracking data first; the action code picks the
                // dialog shown after it loads.
                callGetOrdersBy(orderListModel, 0);
            }

            @Override
            public void onRateOrder(OrderListModel orderListModel) {
                callGetOrdersBy(orderListModel, 1);
            }

            @Override
            public void onReturnOrder(View view, OrderListModel model) {
                // Stores the order for the return popup's tap handler before anchoring the popup
                // to the tapped view.
                orderListSelectedModel = model;

                int x = deviceDimension.dpToPx(-80);
                int y = deviceDimension.dpToPx(-5);
                mypopupWindowReturn.showAsDropDown(view, x, y);
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);

        recyclerViewOrders.setLayoutManager(linearLayoutManager);
        recyclerViewOrders.setAdapter(myOrderAdapter);

        recyclerViewOrders.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            public void loadMoreItems() {
                // Only the online tab pages, because the in-store list arrives whole with page
                // one.
                if (myOrderAdapter.onlineFlag) {
                    // isLoading is raised and the page advanced straight away, so the listener,
                    // which reads isLoading, sees a request in progress. The fetch itself starts a
                    // second later.
                    isLoading = true;
                    currentPage += 1;

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadNextPage();
                        }
                    }, 1000);
                }
            }

            public int getTotalPageCount() {
                return 99;
            }

            // Paging stops once getAllOrderPageWiseAPI marks the list complete against
            // total_count.
            @Override
            public boolean isLastPage() {
                return MyOrders.this.isLastPage;
            }

            @Override
            public boolean isLoading() {
                return MyOrders.this.isLoading;
            }

            @Override
            public void isScrollDown(int dy) {

            }

            @Override
            public void isScrollUp(int dy) {

            }
        });

        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Pull-to-refresh restarts from page one with the current filter kept.
                reloadOrders();

            }
        });
    }

    /**
     * Reordering several items at once is not done here. The order opens in the detail screen with
     * the flag set, and that screen puts its items into the cart.
     */
    private void showBuyAgainDialog(final OrderListModel model) {
        // OK opens the order detail screen with the order as Gson JSON and with flag and buy_again
        // set. Dismissing the dialog adds nothing.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(getString(R.string.order_buyagain_multiple_product_message));
        builder.setPositiveButton(context.getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int which) {
                dialog.dismiss();
                startActivity(new Intent(MyOrders.this, OrderDetailActivity.class).putExtra("order_model", new Gson().toJson(model)).putExtra("flag", true).putExtra("buy_again", true));
            }
        });
        builder.setCancelable(true);
        builder.show();
    }

    /**
     * Serves two roles. With isOrderCancelled false it asks for confirmation: Cancel Order opens
     * the reason dialog, and the blurred backdrop dismisses. With true it shows msg as the result,
     * hides that button, and ignores back and outside touches, leaving only the negative button.
     */
    @SuppressLint("SetTextI18n")
    private void showCancelConfirmationDialog(boolean isOrderCancelled, String msg) {

        final Dialog dialog_cancel_confirmation = new Dialog(this, R.style.CustomDialogTransparentTheme);
        dialog_cancel_confirmation.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_cancel_confirmation.setContentView(R.layout.dialog_cancel_confirmation);
        dialog_cancel_confirmation.setCancelable(true);
        dialog_cancel_confirmation.setCanceledOnTouchOutside(true);

        RelativeLayout rl_cancel_confirmation_dialog = dialog_cancel_confirmation.findViewById(R.id.rl_cancel_confirmation_dialog);
        TextView lbl_title = dialog_cancel_confirmation.findViewById(R.id.lbl_order_dialog_title);
        TextView lbl_message = dialog_cancel_confirmation.findViewById(R.id.txt_cancel_confirmation_message);
        TextView btn_negativeText = dialog_cancel_confirmation.findViewById(R.id.btn_negative_cancel_confirmation);

        RealtimeBlurView realTime_blur_view_cancel_confirmation = dialog_cancel_confirmation.findViewById(R.id.realtime_blur_view_cancel_confirmation);
        CardView card_cancel_confirmation = dialog_cancel_confirmation.findViewById(R.id.card_cancel_confirmation);

        rl_cancel_confirmation_dialog.setVisibility(View.VISIBLE);

        View btn_positive = dialog_cancel_confirmation.findViewById(R.id.btn_positive_cancel_confirmation);

        TextView txt_btn_title = btn_positive.findViewById(R.id.txt_btn_title);
        txt_btn_title.setText("Cancel Order");

        if (isOrderCancelled) {
            btn_positive.setVisibility(View.GONE);

            lbl_message.setText(msg);
            dialog_cancel_confirmation.setCancelable(false);
            dialog_cancel_confirmation.setCanceledOnTouchOutside(false);
        } else {
            realTime_blur_view_cancel_confirmation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_cancel_confirmation.dismiss();
                }
            });
        }

        // An empty listener makes the card consume taps, so taps inside it do not reach the
        // dismissing backdrop.
        card_cancel_confirmation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*Dont Touch the card.*/
            }
        });

        btn_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_cancel_confirmation.dismiss();
                showCancelReasonSelectionDialog();
            }
        });

        btn_negativeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // featureToggle2 is set after a courier rating is accepted. While it is set, the
                // negative button closes the whole screen as well as the dialog.
                if (AppConstants.featureToggle2) {
                    finish();
                }
                dialog_cancel_confirmation.dismiss();
            }
        });

        dialog_cancel_confirmation.show();
    }

    /**
     * Lets the user pick one reason and submits it. The fresh adapter receives the same
     * SelectionModel objects from cancelReasonSelectionList, all unselected and in the same order,
     * so positions in both lists match.
     */
    @SuppressLint("SetTextI18n")
    private void showCancelReasonSelectionDialog() {
        selected_reason = null;
        final Dialog dialog_cancellation_reason = new Dialog(this, R.style.CustomDialogTransparentTheme);
        dialog_cancellation_reason.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_cancellation_reason.setContentView(R.layout.dialog_cancellation_reason);
        dialog_cancellation_reason.setCancelable(true);
        dialog_cancellation_reason.setCanceledOnTouchOutside(true);

        RelativeLayout rl_cancellation_reason_dialog = dialog_cancellation_reason.findViewById(R.id.rl_cancellation_reason_dialog);
        EditText edt_cancel_reason = dialog_cancellation_reason.findViewById(R.id.edt_cancel_reason);
        LinearLayout btn_submit_ccancel = dialog_cancellation_reason.findViewById(R.id.btn_submit_cancel);
        TextView txt_btn_title = dialog_cancellation_reason.findViewById(R.id.txt_btn_title);
        RecyclerView recycler_view_reasons = dialog_cancellation_reason.findViewById(R.id.recycler_view_reasons);
        txt_btn_title.setText(getString(R.string.btn_submit));
        RealtimeBlurView realtime_blur_view_cancellation_reason = dialog_cancellation_reason.findViewById(R.id.realtime_blur_view_cancellation_reason);
        CardView card_cancellation_reason = dialog_cancellation_reason.findViewById(R.id.card_cancellation_reason);
        CardView cardView = dialog_cancellation_reason.findViewById(R.id.cardView);
        rl_cancellation_reason_dialog.setVisibility(View.VISIBLE);

        generalSelectionAdapter = new GeneralSelectionAdapter(context, new ArrayList<SelectionModel>(), new SingleSelectionListener() {
            @Override
            public void onItemSelected(int Position) {
                // Single choice: only the tapped position stays selected. The label is read from
                // cancelReasonSelectionList at that same index, and only Others reveals the
                // free-text card.
                for (int i = 0; i < generalSelectionAdapter.items.size(); i++) {
                    SelectionModel model = (SelectionModel) generalSelectionAdapter.items.get(i);
                    if (i == Position) {
                        model.setSelected(true);
                    } else {
                        model.setSelected(false);
                    }
                }
                generalSelectionAdapter.notifyDataSetChanged();

                selected_reason = cancelReasonSelectionList.get(Position).getLable();

                // The free-text reason is only shown for "Others"
                if (selected_reason != null && !selected_reason.equalsIgnoreCase("") && selected_reason.equalsIgnoreCase("Others")) {
                    cardView.setVisibility(View.VISIBLE);
                } else {
                    cardView.setVisibility(View.GONE);
                }
            }
        });

        recycler_view_reasons.setLayoutManager(new LinearLayoutManager(context));
        recycler_view_reasons.setAdapter(generalSelectionAdapter);

        if (cancelReasonSelectionList != null && cancelReasonSelectionList.size() > 0) {
            for (int i = 0; i < cancelReasonSelectionList.size(); i++) {
                cancelReasonSelectionList.get(i).setSelected(false);
                generalSelectionAdapter.items.add(cancelReasonSelectionList.get(i));
            }
        }

        generalSelectionAdapter.notifyDataSetChanged();

        realtime_blur_view_cancellation_reason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_cancellation_reason.dismiss();
            }
        });

        card_cancellation_reason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*Don't Touch the card.*/
            }
        });


        btn_submit_ccancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Submit needs a chosen reason, and for Others also non-blank text, which is
                // appended: Others with "wrong size" becomes "Others - wrong size". Text typed
                // while another reason is chosen is not sent.
                if (selected_reason == null || selected_reason.equalsIgnoreCase("")) {
                    Toast.makeText(context, context.getString(R.string.err_return_reason), Toast.LENGTH_SHORT).show();
                    return;
                }


                if (selected_reason != null && !selected_reason.equalsIgnoreCase("")) {
                    if (selected_reason.equalsIgnoreCase("Others") && StringUtils.isTextBlank(edt_cancel_reason)) {
                        Toast.makeText(context, context.getString(R.string.err_enter_return_reason), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                String strReason = selected_reason;

                if (selected_reason.equalsIgnoreCase("Others") && !StringUtils.isTextBlank(edt_cancel_reason)) {
                    strReason = selected_reason + " - " + edt_cancel_reason.getText().toString().trim();
                }


                cancellation_reason = strReason;
                // The reason dialog is passed along so the cancel request can close it on success
                // or error.
                callCancelOrderAPI(dialog_cancellation_reason);
            }
        });
        dialog_cancellation_reason.show();
    }

    /**
     * Thank-you dialog shown after feedback is accepted; the button, the backdrop, back and an
     * outside touch all just dismiss it.
     */
    @SuppressLint("SetTextI18n")
    private void showDialogDone() {

        final Dialog dialog_done = new Dialog(this, R.style.CustomDialogTransparentTheme);
        dialog_done.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_done.setContentView(R.layout.dialog_done);
        dialog_done.setCancelable(true);
        dialog_done.setCanceledOnTouchOutside(true);

        TextView txt_title_done = dialog_done.findViewById(R.id.txt_title_done);
        TextView txt_msg_done = dialog_done.findViewById(R.id.txt_msg_done);
        TextView txt_btn_title = dialog_done.findViewById(R.id.txt_btn_title);
        LinearLayout btn_done = dialog_done.findViewById(R.id.btn_done);
        RealtimeBlurView realtime_order_dialog_done = dialog_done.findViewById(R.id.realtime_order_dialog_done);
        CardView card_order_dialog_done = dialog_done.findViewById(R.id.card_order_dialog_done);
        txt_btn_title.setText(getString(R.string.btn_done));

        RelativeLayout rl_dialog_done = dialog_done.findViewById(R.id.rl_dialog_done);
        rl_dialog_done.setVisibility(View.VISIBLE);

        txt_title_done.setText(getString(R.string.dialog_feedback_title));
        txt_msg_done.setText(getString(R.string.dialog_feedback_msg));

        realtime_order_dialog_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_done.dismiss();
            }
        });

        card_order_dialog_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*Don't Touch the card.*/
            }
        });

        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_done.dismiss();
            }
        });

        dialog_done.show();
    }

    /**
     * Shows the tracking dialog and then fills it from shippingHistoryModel, which callGetOrdersBy
     * has just loaded.
     */
    private void showOrderTracking() {
        final OrderTrackDialog orderTrackDialog = new OrderTrackDialog(context, R.style.CustomDialogTransparentTheme, null);
        orderTrackDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        orderTrackDialog.setCancelable(true);
        orderTrackDialog.show();
        orderTrackDialog.showOrderTracking(shippingHistoryModel);
    }

    /**
     * Asks before re-adding an item that had a prescription file. OK routes the same way as the
     * reorder handler, set 27 to the option request and the rest to the with-lens request;
     * dismissing adds nothing.
     */
    private void showPrescriptionAlert(final Items model, String strQty) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(getString(R.string.alert_send_prescription));
        builder.setPositiveButton(context.getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int which) {
                dialog.dismiss();

                if (model.getProduct_attribute_setId() == 27) {
                    addToCartWithOptionAPI(model, model.getProduct_option(), model.getSku(), strQty);
                } else {
                    addToCartWithLens(model, strQty);
                }
            }
        });
        builder.setCancelable(true);
        builder.show();
    }

    /**
     * Builds the courier rating dialog from shippingHistoryModel. rating is reset to -1 so stars
     * from an earlier dialog do not carry over, and courier, waybill and order id show "-" when
     * empty.
     */
    @SuppressLint("SetTextI18n")
    private void showRateOrder() {

        String courier_partner_name;
        String waybillNumber;
        String orderId;
        rating = -1;

        final Dialog dialog_rate_order = new Dialog(this, R.style.CustomDialogTransparentTheme);
        dialog_rate_order.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_rate_order.setContentView(R.layout.dialog_rate_order);
        dialog_rate_order.setCancelable(true);
        dialog_rate_order.setCanceledOnTouchOutside(true);

        TextView txt_courier_id_rate_order = dialog_rate_order.findViewById(R.id.txt_courier_id_rate_order);
        TextView txt_tracking_id_rate_order = dialog_rate_order.findViewById(R.id.txt_tracking_id_rate_order);
        TextView txt_order_id_rate_order = dialog_rate_order.findViewById(R.id.txt_order_id_rate_order);
        TextView txt_last_updated_date_rate_order = dialog_rate_order.findViewById(R.id.txt_last_updated_date_rate_order);
        TextView txt_order_place_date_rate_order = dialog_rate_order.findViewById(R.id.txt_order_place_date_rate_order);
        TextView txt_delivery_experience_company = dialog_rate_order.findViewById(R.id.txt_delivery_experience_company);
        RatingBar rate_order_bar = dialog_rate_order.findViewById(R.id.rate_order_bar);
        EditText edt_feedback = dialog_rate_order.findViewById(R.id.edt_feedback);
        LinearLayout btn_submit_rate = dialog_rate_order.findViewById(R.id.btn_submit_rate);
        ProgressBar progress_rating = dialog_rate_order.findViewById(R.id.progress_rating);


        RealtimeBlurView realtime_blur_view_rate = dialog_rate_order.findViewById(R.id.realtime_blur_view_rate);
        CardView card_rate_order = dialog_rate_order.findViewById(R.id.card_rate_order);

        TextView txt_btn_title = btn_submit_rate.findViewById(R.id.txt_btn_title);
        txt_btn_title.setText(getString(R.string.btn_submit));

        if (shippingHistoryModel.getCourier_partner_name() != null && !shippingHistoryModel.getCourier_partner_name().equalsIgnoreCase("")) {
            courier_partner_name = shippingHistoryModel.getCourier_partner_name();
        } else {
            courier_partner_name = "-";
        }

        if (shippingHistoryModel.getWaybillNumber() != null && !shippingHistoryModel.getWaybillNumber().equalsIgnoreCase("")) {
            waybillNumber = shippingHistoryModel.getWaybillNumber();
        } else {
            waybillNumber = "-";
        }

        if (shippingHistoryModel.getOrderId() != null && !shippingHistoryModel.getOrderId().equalsIgnoreCase("")) {
            orderId = shippingHistoryModel.getOrderId();
        } else {
            orderId = "-";
        }

        String feedBack = getString(R.string.lbl_title_feedback) + " " + courier_partner_name + " " + getString(R.string.lbl_title_delivery);

        txt_delivery_experience_company.setText(feedBack);
        txt_courier_id_rate_order.setText(courier_partner_name);
        txt_tracking_id_rate_order.setText(waybillNumber);
        txt_order_id_rate_order.setText(orderId);
        txt_order_place_date_rate_order.setText(AppHelper.getInstance(context).toDisplayDateFromTimestamp(shippingHistoryModel.getOrder_date()));

        // The last-update line needs a non-empty update time and a non-empty tracking status code
        // and text. It then reads the status, "on", and the display date; otherwise it shows "-".
        if (shippingHistoryModel.getOrder_last_update() != null && !shippingHistoryModel.getOrder_last_update().equalsIgnoreCase("") && isTrackingStatusNotEmpty()) {
            if (isOrderDelivered()) {
                txt_last_updated_date_rate_order.setText(shippingHistoryModel.getStatus() + " on " + AppHelper.getInstance(context).toDisplayDateFromTimestamp(shippingHistoryModel.getOrder_last_update()));
            } else {
                txt_last_updated_date_rate_order.setText(shippingHistoryModel.getStatus() + " on " + AppHelper.getInstance(context).toDisplayDateFromTimestamp(shippingHistoryModel.getOrder_last_update()));
            }
        } else {
            txt_last_updated_date_rate_order.setText("-");
        }

        realtime_blur_view_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_rate_order.dismiss();
            }
        });

        card_rate_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*Don't Touch the card.*/
            }
        });

        rate_order_bar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {

                // Stars map to a 2 to 10 score: 1 gives 2, 2 gives 4, 3 gives 6, 4 gives 8 and 5
                // gives 10. The hint changes to asking what went wrong, how to improve, or for a
                // compliment. Any other value, such as 0, keeps the previous score and hint.
                double d = ratingBar.getRating();
                if (d == 1 || d == 2) {
                    if (d == 1) {
                        rating = 2;
                    } else {
                        rating = 4;
                    }
                    edt_feedback.setHint(getString(R.string.hint_went_wrong));
                } else if (d == 3) {

                    if (d == 3) {
                        rating = 6;
                    }
                    edt_feedback.setHint(getString(R.string.hint_how_improve));
                } else if (d == 4 || d == 5) {
                    if (d == 4) {
                        rating = 8;
                    } else {
                        rating = 10;
                    }
                    edt_feedback.setHint(getString(R.string.hint_give_compliment));
                }
            }
        });

        btn_submit_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Invalid input only shows a toast, and the dialog stays open.
                if(isValid(edt_feedback)){
                    submitFeedback(progress_rating, edt_feedback, dialog_rate_order);
                }
            }
        });

        dialog_rate_order.show();
    }

    /**
     * Sends the courier score, the trimmed comment and the shipment identifiers from
     * shippingHistoryModel. On success it sets featureToggle2, which makes the next onResume
     * reload the orders and lets the confirmation dialog's negative button close the screen. It
     * then swaps the rating dialog for showDialogDone; on error the rating dialog stays open for
     * another try.
     */
    private void submitFeedback(ProgressBar progress_rating, EditText edt_feedback, Dialog dialog_rate_order) {

        if (progress_rating != null) {
            progress_rating.setVisibility(View.VISIBLE);
        }

        JSONObject jobj = new JSONObject();
        try {
            jobj.put("orderId", shippingHistoryModel.getOrderId());
            jobj.put("tracking_id", shippingHistoryModel.getCourierTrackingId());
            jobj.put("comment", edt_feedback.getText().toString().trim());
            jobj.put("courier_rating", rating);
            jobj.put("shipmentType", shippingHistoryModel.getShipmentType());
        } catch (JSONException e) {
            AppHelper.getInstance(this).showJSONExceptionError(e);
        }
        ApiClient.getInstance(context).postJson(AppConstants.submitCourierFeedbackUrl, jobj, JSONObject.class, "", context, new ApiCallback() {
            @Override
            public void onSuccess(String resultString, String msg) {

            }

            @Override
            public void onSuccess(Object resultObj, String message) {
                if (progress_rating != null) {
                    progress_rating.setVisibility(View.GONE);
                }

                if (message != null && !message.equalsIgnoreCase("")) {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }

                AppConstants.featureToggle2 = true;

                dialog_rate_order.dismiss();
                showDialogDone();
            }

            @Override
            public void onError(String error) {
                if (progress_rating != null) {
                    progress_rating.setVisibility(View.GONE);
                }

                if (error != null && !error.equalsIgnoreCase("")) {
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Shows the active tab's list or its empty state, and the filter icon always reappears. An
     * empty in-store list also offers the find-store link.
     */
    private void updateData() {

        if (myOrderAdapter.onlineFlag) {

            txt_no_data_store.setVisibility(View.GONE);
            txt_no_data_online.setVisibility(View.GONE);
            txt_find_store.setVisibility(View.GONE);
            findViewById(R.id.img_my_order_filter).setVisibility(View.VISIBLE);

            if (myOrderAdapter.onlineList.size() > 0) {
                recyclerViewOrders.setVisibility(View.VISIBLE);
            } else {
                // During a page-one fetch the empty message is held back; the fetch's success path
                // clears isRefreshing and calls this again.
                if (!isRefreshing) {
                    txt_no_data_online.setVisibility(View.VISIBLE);
                    recyclerViewOrders.setVisibility(View.GONE);
                }
            }
        } else {

            txt_no_data_store.setVisibility(View.GONE);
            txt_no_data_online.setVisibility(View.GONE);
            txt_find_store.setVisibility(View.GONE);
            findViewById(R.id.img_my_order_filter).setVisibility(View.VISIBLE);

            if (myOrderAdapter.inStoreList.size() > 0) {
                recyclerViewOrders.setVisibility(View.VISIBLE);
            } else {

                if (!isRefreshing) {
                    txt_no_data_store.setVisibility(View.VISIBLE);
                    txt_find_store.setVisibility(View.VISIBLE);
                    recyclerViewOrders.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Shows a non-cancellable alert on the UI thread, skipped if the screen is already finishing.
     * Its OK button closes this screen as well as the alert.
     */
    public void alertMessage(Context context, String message) {
        runOnUiThread(() -> {
            if (!MyOrders.this.isFinishing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(message);
                builder.setPositiveButton("Ok", (dialog, which) -> {
                    dialog.dismiss();
                    MyOrders.this.finish();
                });
                builder.setCancelable(false);
                builder.show();
            }
        });
    }

    /**
     * Fetches one page of orders for the session's mobile number and email, adding fromdate when a
     * month filter is set. On page one it first hides the filter icon, starts the spinner, resets
     * paging and empties the adapter. isPaging marks a scroll-driven call: only those roll
     * currentPage back on error, and only calls without it read in-store orders.
     */
    public void getAllOrderPageWiseAPI(boolean isPaging) {

        if (currentPage == PAGE_START) {
            findViewById(R.id.img_my_order_filter).setVisibility(View.GONE);
            swipe_refresh.setRefreshing(true);
            isRefreshing = true;
            isLastPage = false;
            totalOrderCount = 0;
            myOrderAdapter.clear();
        }

        JSONObject jobj = new JSONObject();
        try {
            jobj.put("page", currentPage);
            jobj.put("mobile_no", AppSession.getInstance(context).getCustomerMobile());
            jobj.put("emailId", AppSession.getInstance(context).getCustomerEmail());

            if (strSortValue != null && !strSortValue.isEmpty()) {
                jobj.put("fromdate", strSortValue);
            }
        } catch (JSONException e) {
            AppHelper.getInstance(this).showJSONExceptionError(e);
        }

        ApiClient.getInstance(context).postJson(AppConstants.customerMyOrderUrl, jobj, JSONObject.class, null, context, new ApiCallback() {
            @Override
            public void onSuccess(String resultString, String msg) {

            }

            @Override
            public void onError(String error) {

                if (swipe_refresh != null) {
                    swipe_refresh.setRefreshing(false);
                }

                isRefreshing = false;
                isLoading = false;

                // A failed first load shows the active tab's empty state. A failed later page
                // drops the footer and steps currentPage back, so the next scroll asks for the
                // same page again.
                if (!isPaging) {

                    if (myOrderAdapter.onlineFlag) {

                        txt_no_data_online.setVisibility(View.VISIBLE);
                        txt_no_data_store.setVisibility(View.GONE);
                        txt_find_store.setVisibility(View.GONE);
                    } else {

                        txt_no_data_online.setVisibility(View.GONE);
                        txt_no_data_store.setVisibility(View.VISIBLE);
                        txt_find_store.setVisibility(View.VISIBLE);
                    }

                    recyclerViewOrders.setVisibility(View.GONE);
                } else {
                    myOrderAdapter.removeLoadingFooterOnline();
                    currentPage -= 1;
                }
            }

            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onSuccess(Object resultObj, String message) {

                // Emptied again on page one, so that page always starts from an empty list.
                if (currentPage == PAGE_START) {
                    myOrderAdapter.clear();
                }

                // The footer row is removed before new orders are appended, and added back below
                // only if more pages remain.
                myOrderAdapter.removeLoadingFooterOnline();
                isLoading = false;

                JSONObject result = (JSONObject) resultObj;
                Gson gson = new Gson();
                JSONArray onlineOrders = new JSONArray();
                JSONArray offlineOrders = new JSONArray();

                try {
                    JSONObject orders = (JSONObject) result.get("orders");

                    JSONObject onlineOrder = (JSONObject) orders.get("onlineOrder");

                    // total_count keeps its previous value when absent; page one resets it to 0
                    // beforehand.
                    if (onlineOrder.has("total_count")) {
                        totalOrderCount = onlineOrder.getInt("total_count");
                    }

                    if (onlineOrder.has("items")) {
                        onlineOrders = onlineOrder.getJSONArray("items");
                    }

                    if (onlineOrders != null && onlineOrders.length() > 0) {
                        for (int i = 0; i < onlineOrders.length(); i++) {
                            OrderListModel orderListModel = gson.fromJson(onlineOrders.get(i).toString(), OrderListModel.class);
                            myOrderAdapter.onlineList.add(orderListModel);
                            // Each order's index is its position in onlineList, which
                            // getEstimateDelivery uses to update that row when an estimate
                            // arrives.
                            getEstimateDelivery(orderListModel, myOrderAdapter.onlineList.size() - 1);
                        }
                    }


                    // Paging stops once the list holds exactly total_count orders; with
                    // total_count 23 it ends when the 23rd order arrives, and no footer is added
                    // then.
                    if (myOrderAdapter.onlineList.size() == totalOrderCount) {
                        isLastPage = true;
                    }

                    if (!isLastPage) {
                        myOrderAdapter.addLoadingFooterOnline();
                    }


                    // In-store orders come only with non-paging calls, so they are read once per
                    // reload. A missing offlineOrder array throws and is shown, after the online
                    // orders are already in.
                    if (!isPaging) {
                        offlineOrders = orders.getJSONArray("offlineOrder");
                        if (offlineOrders != null && offlineOrders.length() > 0) {
                            for (int i = 0; i < offlineOrders.length(); i++) {
                                SalesOrderModel salesOrderModel = gson.fromJson(offlineOrders.get(i).toString(), SalesOrderModel.class);
                                myOrderAdapter.inStoreList.add(salesOrderModel);
                            }
                        }
                    }

                } catch (JSONException e) {
                    AppHelper.getInstance(MyOrders.this).showJSONExceptionError(e);
                }

                // The loading views are stopped and updateData picks what to show for the active
                // tab.
                progress.setVisibility(View.GONE);
                swipe_refresh.setRefreshing(false);

                isRefreshing = false;
                updateData();
            }
        });
    }

    /**
     * The layout is inflated before init, because init looks up its views.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_orders);

        init();
    }

    /**
     * Tab one shows online orders and tab two in-store ones. Each scrolls to the top before the
     * adapter switches data, then updateData shows the list or the empty state.
     */
    @Override
    public void onCustomTabButtonViewClicked(boolean istab1, boolean istab2) {
        if (istab1) {
            recyclerViewOrders.getLayoutManager().scrollToPosition(0);
            myOrderAdapter.updateAdapterOnline();
        } else if (istab2) {
            recyclerViewOrders.getLayoutManager().scrollToPosition(0);
            myOrderAdapter.updateAdapterInStore();
        }

        updateData();
    }

    /**
     * Reports the screen view on every resume. A pending featureToggle2 is consumed here, cleared
     * first, and triggers a reload from page one.
     */
    @Override
    public void onResume() {
        super.onResume();

        /* GA screen track */
        AppHelper.getInstance(this).trackScreenView(this, AppConstants.myOrdersScreenLabel);

        if (AppConstants.featureToggle2) {
            AppConstants.featureToggle2 = false;
            currentPage = PAGE_START;
            getAllOrderPageWiseAPI(false);
        }
    }
}

/*
 * Lists the orders found for a mobile number passed in the intent, loading them page by page, and
 * shows a shipping-history dialog for a tapped order. callGetOrdersBy serves both cases through
 * one endpoint. With isMobile true it posts the number and page and appends the parsed orders to
 * the adapter. With it false it posts an order id and opens OrderTrackDialog. The fields
 * currentPage, isLoading and isLastPage are shared by the pull-to-refresh listener, the pagination
 * scroll listener and the response callbacks. init must run setAdapter before the first request,
 * because the callbacks use mAdapter.
 */
package com.bratedex.eyecare.ui.order;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.OrderListmodel.OrderListModel;
import com.bratedex.eyecare.model.OrderListmodel.ShippingHistoryModel;
import com.bratedex.eyecare.model.Product_listing.GeneralInfoMainModel;
import com.bratedex.eyecare.model.Product_listing.GeneralInfoModel;
import com.bratedex.eyecare.ui.dialog.ProgressBarDialog;
import com.bratedex.eyecare.ui.general.BaseActivityNew;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiCallback;
import app.api.ApiClient;
import app.api.AppHelper;
import app.api.AppConstants;
import app.api.AppSession;
import com.bratedex.eyecare.ui.custom.PaginationScrollListener;

public class OrderListBySearchActivity extends BaseActivityNew {

    public Context context;
    public Gson gson;
    public SwipeRefreshLayout swipe_refresh;
    public TextView txt_no_data;
    public RecyclerView recycler_view;
    private OrderSearchListAdapter mAdapter;
    /**
     * Starts as the empty list handed to the adapter. After each page response it is reassigned to
     * only that page's orders, while the accumulated rows live in the adapter's own list.
     */
    private ArrayList<OrderListModel> list;
    public ProgressBarDialog progressBarDialog;


    public String edtMobile;
    /**
     * Pages count from 1. A page-1 response clears the adapter, and a page-1 request shows the
     * refresh spinner.
     */
    private static final int PAGE_START = 1;
    /**
     * Set true by the scroll listener before a delayed load and cleared by both response
     * callbacks.
     */
    private boolean isLoading = false;
    /**
     * Set once the adapter holds as many orders as the server's orderCount, which stops further
     * scroll loads.
     */
    private boolean isLastPage = false;
    private int  currentPage = PAGE_START;
    public GeneralInfoModel generalInfoModel;
    public boolean enabled = true;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list_by_search);
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void init() {
        context = this;
        swipe_refresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        txt_no_data = (TextView) findViewById(R.id.txt_no_data);
        list = new ArrayList<>();
        gson = new Gson();
        progressBarDialog = new ProgressBarDialog(this, R.style.ProgressDialogTheme);
        progressBarDialog.setCancelable(false);
        edtMobile = getIntent().getStringExtra("mobile_no");
        // generalInfoModel is assigned only when the session already holds general info, so it can
        // stay null.
        GeneralInfoMainModel generalInfo = AppSession.getInstance(context).getGeneralInfoMainModel();
        if (generalInfo != null)
            this.generalInfoModel = generalInfo.getGenralInfo();

        setTitleWithBack(getString(R.string.title_track_order));

        setAdapter();

        callGetOrdersBy(true, null);

    }

    /**
     * Clears the rows and resets the paging state before requesting page 1. This way the refreshed
     * list starts empty rather than appending to old rows.
     */
    public void resetAPI() {
        swipe_refresh.setRefreshing(true);
        mAdapter.clear();
        currentPage = PAGE_START;
        isLastPage = false;
        callGetOrdersBy(true, null);
    }


    /**
     * The isMobile flag is captured by the callback, so each response is handled in the mode its
     * request was sent in.
     */
    private void callGetOrdersBy(boolean isMobile, String strOrderID) {
        JSONObject postJson = new JSONObject();

        if (isMobile) {
            //---------Order List---------
            if(currentPage == PAGE_START)
                swipe_refresh.setRefreshing(true);

            try {
                if (isMobile) postJson.put("mobile_number", edtMobile);
                postJson.put("page", currentPage);
            } catch (JSONException e) {
                Objects.requireNonNull(AppHelper.getInstance(this));
            }
        } else if (strOrderID != null && !strOrderID.isEmpty()) {
            //---------Order Tracking---------
            progressBarDialog.show();
            try {
                postJson.put("orderId", strOrderID);
            } catch (JSONException e) {
                Objects.requireNonNull(AppHelper.getInstance(this));
            }
        }

        ApiClient.getInstance(context).postJson(AppConstants.trackOrderUrl, postJson, JSONObject.class, null, context, new ApiCallback() {
            @Override
            public void onError(String responseObj) {
                if (isMobile) {
                    swipe_refresh.setRefreshing(false);
                    isLoading = false;
                    // Rolls the page back so the next scroll retries the same page. For example,
                    // if page 3 fails, currentPage becomes 2, and the next loadMoreItems raises it
                    // to 3 again. Page 1 never goes lower.
                    if (currentPage > PAGE_START) {
                        currentPage -= 1;
                    }
                    txt_no_data.setVisibility(View.VISIBLE);
                    // The alert needs a non-empty message and this activity class at the root of
                    // some running task.
                    if (context != null && responseObj != null && !responseObj.equalsIgnoreCase("")
                            && isActivityRunning(OrderListBySearchActivity.class))
                        alertMessage(responseObj);
                    return;
                }else{
                    progressBarDialog.dismiss();
                    if (responseObj != null && !responseObj.equalsIgnoreCase("")) {
                        if (context != null)
                        Toast.makeText(context, responseObj, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onSuccess(Object object, String responseMessage) {
                JSONObject jsonObject = (JSONObject) object ;
                Gson gson = new Gson();
                if (isMobile) {
                    // A page-1 response replaces all rows, so a refresh does not duplicate orders.
                    if (currentPage == PAGE_START) {
                        mAdapter.clear();
                    }
                    // The footer is removed before appending, so the new orders land after the
                    // existing rows and not after the footer.
                    mAdapter.removeLoadingFooter();
                    isLoading = false;
                    JSONArray jsonArray = new JSONArray();
                    ArrayList<OrderListModel> orderList = new ArrayList<>();
                    int orderCount = 0;
                    try {
                        // If a key is missing, the JSONException leaves orderCount at 0 or keeps
                        // only the orders parsed so far.
                        orderCount = jsonObject.getInt("orderCount");
                        JSONObject jsonObjectInner = (JSONObject) jsonObject.get("OrderList");
                        jsonArray = jsonObjectInner.getJSONArray("list");
                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                OrderListModel model = gson.fromJson(jsonArray.get(i).toString(), OrderListModel.class);
                                orderList.add(model);
                            }
                        }
                    } catch (JSONException e) {
                        Objects.requireNonNull(AppHelper.getInstance(OrderListBySearchActivity.this));
                    }
                    list = orderList;

                    if (list.size() > 0) {
                        mAdapter.addAll(list);
                    }

                    // For example, with orderCount 25 and pages of 10, the adapter reaches 25
                    // after page 3, and this marks the last page. A response with no count and no
                    // orders also matches, 0 == 0, which ends paging.
                    if (mAdapter.list.size() == orderCount) {//Total Count  = Received count till now
                        isLastPage = true;
                    }

                    if (mAdapter.list.size() > 0) {
                        recycler_view.setVisibility(View.VISIBLE);
                        txt_no_data.setVisibility(View.GONE);
                    } else {
                        recycler_view.setVisibility(View.GONE);
                        txt_no_data.setVisibility(View.VISIBLE);
                    }

                    // The footer goes back only while more pages remain.
                    if (!isLastPage)
                        mAdapter.addLoadingFooter();

                    swipe_refresh.setRefreshing(false);
                }else {
                    ShippingHistoryModel shippingHistoryModel = null;
                    try {
                        // Only a JSON object under orderData becomes a model. A missing key,
                        // caught below, or a value of another type leaves it null, which leads to
                        // the no-data toast.
                        Object orderData = jsonObject.get("orderData");
                        if (orderData instanceof JSONObject)
                            shippingHistoryModel = gson.fromJson(String.valueOf(orderData), ShippingHistoryModel.class);
                    } catch (JSONException e) { //No Order  //No Data
                    }
                    progressBarDialog.dismiss();
                    if (shippingHistoryModel != null) {
                        showOrderTracking(shippingHistoryModel);
                    } else {
                        Toast.makeText(context, getResources().getString(R.string.error_no_data), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onSuccess(String response, String responseMessage) {

            }
        });
    }
    private void showOrderTracking(ShippingHistoryModel shippingHistoryModel) {
        OrderTrackDialog alert = new OrderTrackDialog(context, R.style.CustomDialogTransparentTheme, null);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setCancelable(true);
        alert.show();
        alert.showOrderTracking(shippingHistoryModel);
    }

    private void loadNextPage() {
        callGetOrdersBy(true, null);
    }


    private void setAdapter() {
        // Despite its name, onCancelled is the tap handler that requests tracking. Statuses with
        // no tracking history are matched case-insensitively, with both spaced and underscored
        // forms for payment pending and order cancelled, and get a toast instead. A null status,
        // or any other status, goes on to the tracking request.
        mAdapter = new OrderSearchListAdapter(context, list, new OrderSearchListAdapter.OrderListAdapterInterace() {

            @Override
            public void onCancelled(OrderListModel item) {
                if (item != null && item.getOrder_status() != null) {
                    if (item.getOrder_status().equalsIgnoreCase("payment pending") || item.getOrder_status().equalsIgnoreCase("payment_pending")) {
                        Toast.makeText(OrderListBySearchActivity.this, "Your Order Status is \"Payment Pending\". Tracking History unavailable for this Order.", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (item.getOrder_status().equalsIgnoreCase("order cancelled") || item.getOrder_status().equalsIgnoreCase("order_cancelled")) {
                        Toast.makeText(OrderListBySearchActivity.this, "Your Order Status is \"Order Cancelled\". Tracking History unavailable for this Order.", Toast.LENGTH_SHORT).show();
                        return;
                    }  else if (item.getOrder_status().equalsIgnoreCase("returned")) {
                        Toast.makeText(OrderListBySearchActivity.this, "Your Order Status is \"Returned\". Tracking History unavailable for this Order.", Toast.LENGTH_SHORT).show();
                        return;
                    }  else if (item.getOrder_status().equalsIgnoreCase("return")) {
                        Toast.makeText(OrderListBySearchActivity.this, "Your Order Status is \"Return\". Tracking History unavailable for this Order.", Toast.LENGTH_SHORT).show();
                        return;
                    }  else if (item.getOrder_status().equalsIgnoreCase("Return Initiated")) {
                        Toast.makeText(OrderListBySearchActivity.this, "Your Order Status is \"Return Initiated\". Tracking History unavailable for this Order.", Toast.LENGTH_SHORT).show();
                        return;
                    }


                }

                callGetOrdersBy(false, item.getOrder_id());
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recycler_view.setAdapter(mAdapter);
        recycler_view.setLayoutManager(layoutManager);
        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                resetAPI();
            }
        });

        recycler_view.addOnScrollListener(new PaginationScrollListener(layoutManager) {
            public int getTotalPageCount() {
                return 99;
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }

            @Override
            public void loadMoreItems() {
                // isLoading is set before the delay so repeated scroll events cannot queue more
                // loads. The page is raised first, so loadNextPage sends the new page number. The
                // Handler runs the load 1000 ms later on the looper of the thread that called it.
                isLoading = true;
                currentPage += 1;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadNextPage();
                    }
                }, 1000);
            }

            @Override
            public void isScrollDown(int dy) {

            }

            @Override
            public void isScrollUp(int dy) {

            }
        });

        // The spinner is on before the first response arrives; the callbacks turn it off.
        swipe_refresh.setRefreshing(true);
    }

    /**
     * Only the Ok button closes the dialog, because it cannot be cancelled.
     */
    public void alertMessage(String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setPositiveButton("Ok",
                (arg0, arg1) -> arg0.dismiss()

        );
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.show();
    }

    /**
     * Returns true if any running task's root activity has the given class's canonical name,
     * compared case-insensitively. A class that is not at the root of a task returns false.
     */
    public Boolean isActivityRunning(Class activityClass) {
        ActivityManager activityManager = (ActivityManager) getBaseContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(Integer.MAX_VALUE);

        for (ActivityManager.RunningTaskInfo task : tasks) {
            if (activityClass.getCanonicalName().equalsIgnoreCase(task.baseActivity.getClassName()))
                return true;
        }

        return false;
    }


}

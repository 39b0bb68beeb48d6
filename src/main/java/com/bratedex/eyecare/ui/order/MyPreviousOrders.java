/*
 * Loads the customer's orders from trackOrderUrl one page at a time, sending the session's mobile
 * number and a page counter. init sets up an adapter whose row callbacks do nothing, a paging
 * scroll listener and pull-to-refresh, then asks for page one. getPreviousOrders posts the current
 * page, and its reply appends rows, uses orderCount to decide whether paging ends, and swaps the
 * list for the no-data text when nothing is held. currentPage, isLoading and isLastPage are shared
 * by the scroll listener, the refresh listener and the reply, and each request reads currentPage
 * as it was set just before the call.
 */
package com.bratedex.eyecare.ui.order;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.OrderListmodel.OrderListModel;
import com.bratedex.eyecare.model.cart.Items;
import com.bratedex.eyecare.ui.custom.PaginationScrollListener;
import com.bratedex.eyecare.ui.general.BaseActivityNew;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiCallback;
import app.api.ApiClient;
import app.api.AppConstants;
import app.api.AppHelper;
import app.api.AppSession;

/**
 * The customer's previous orders (those before the general info previous_order_date), opened from
 * the "Previous Orders" sort entry and the empty-list link of MyOrders. They are paged by the
 * customer's mobile number from trackOrderUrl, as OrderListBySearchActivity does, and shown with
 * OrderListAdapter in previous-orders mode, which hides tracking, rating, return and buy-again.
 */
public class MyPreviousOrders extends BaseActivityNew {

    /**
     * Paging counts from 1. A request for this page also shows the refresh spinner, and its reply
     * clears the rows held before.
     */
    private static final int PAGE_START = 1;

    public Context context;
    public SwipeRefreshLayout swipe_refresh;
    public RecyclerView recycler_view;
    public TextView txt_no_data;
    public OrderListAdapter myOrderAdapter;
    /**
     * Both flags gate the scroll listener: it asks for no new page while one is loading or once
     * the last page has come.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    private int currentPage = PAGE_START;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list_by_search);
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppHelper.getInstance(this).trackScreenView(this, AppConstants.myOrdersScreenLabel);
    }

    private void init() {
        context = this;
        swipe_refresh = findViewById(R.id.swipe_refresh);
        recycler_view = findViewById(R.id.recycler_view);
        txt_no_data = findViewById(R.id.txt_no_data);
        setTitleWithBack(getString(R.string.toolbar_title_previous_order));

        // Every row callback is empty, so a tap on a row or on any of its buttons starts nothing
        // from this screen.
        myOrderAdapter = new OrderListAdapter(context, new OrderListAdapter.OrderListAdapterInterface() {
            @Override
            public void onItem(String itemId, OrderListModel orderListModel) {
            }

            @Override
            public void onCancelled(View v, OrderListModel orderListModel) {
            }

            @Override
            public void onReturnOrder(View v, OrderListModel orderListModel) {
            }

            @Override
            public void onTrackOrder(OrderListModel orderListModel) {
            }

            @Override
            public void onRateOrder(OrderListModel orderListModel) {
            }

            @Override
            public void onItemReorder(View view, Items[] items, OrderListModel orderListModel) {
            }
        });
        myOrderAdapter.isPreviousOrders = true;

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setAdapter(myOrderAdapter);
        recycler_view.addOnScrollListener(new PaginationScrollListener(layoutManager) {
            @Override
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
                // isLoading is raised at once so further scroll events ask for no extra page
                // during the one-second delay. The reply or the error clears it again.
                isLoading = true;
                // The page is advanced before the call. onError steps it back when a later page
                // fails, so the next scroll asks for the same page again.
                currentPage += 1;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getPreviousOrders();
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
        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page one and reopens paging. The reply to page one clears
                // the old rows before the new ones are added.
                currentPage = PAGE_START;
                isLastPage = false;
                getPreviousOrders();
            }
        });

        getPreviousOrders();
    }

    private void getPreviousOrders() {
        // The spinner shows only for page one. Later pages show the adapter's loading footer
        // instead.
        if (currentPage == PAGE_START) {
            swipe_refresh.setRefreshing(true);
        }
        JSONObject postJson = new JSONObject();
        try {
            postJson.put("mobile_number", AppSession.getInstance(context).getCustomerMobile());
            postJson.put("page", currentPage);
        } catch (JSONException e) {
            AppHelper.getInstance(this).showJSONExceptionError(e);
        }

        ApiClient.getInstance(context).postJson(AppConstants.trackOrderUrl, postJson, JSONObject.class, null, context, new ApiCallback() {
            @Override
            public void onSuccess(Object object, String message) {
                if (currentPage == PAGE_START) {
                    myOrderAdapter.clear();
                }
                // The footer added after the previous page is taken off before new rows are
                // appended. It is put back below only when more pages remain, so it stays at the
                // end of the list.
                myOrderAdapter.removeLoadingFooterOnline();
                isLoading = false;
                // If the reply has no readable orderCount, the value stays 0. The size check below
                // then ends paging.
                int orderCount = 0;
                Gson gson = new Gson();
                try {
                    JSONObject jsonObject = (JSONObject) object;
                    orderCount = jsonObject.getInt("orderCount");
                    JSONArray list = jsonObject.getJSONObject("OrderList").getJSONArray("list");
                    for (int i = 0; i < list.length(); i++) {
                        myOrderAdapter.onlineList.add(gson.fromJson(list.get(i).toString(), OrderListModel.class));
                    }
                } catch (JSONException e) {
                    AppHelper.getInstance(MyPreviousOrders.this).showJSONExceptionError(e);
                }
                myOrderAdapter.notifyDataSetChanged();

                // Paging ends once the rows held reach the server's orderCount.
                if (myOrderAdapter.onlineList.size() >= orderCount) {
                    // With orderCount 25 and ten orders a page, the third reply brings the rows
                    // held to 25. 25 >= 25, so paging stops and no footer is added.
                    isLastPage = true;
                }
                // An empty first reply, or one whose list could not be read, shows the no-data
                // text instead of the list.
                if (myOrderAdapter.onlineList.size() > 0) {
                    recycler_view.setVisibility(View.VISIBLE);
                    txt_no_data.setVisibility(View.GONE);
                } else {
                    recycler_view.setVisibility(View.GONE);
                    txt_no_data.setVisibility(View.VISIBLE);
                }
                if (!isLastPage) {
                    myOrderAdapter.addLoadingFooterOnline();
                }
                swipe_refresh.setRefreshing(false);
            }

            @Override
            public void onSuccess(String result, String message) {
            }

            @Override
            public void onError(String error) {
                isLoading = false;
                swipe_refresh.setRefreshing(false);
                // A failed first page leaves only the no-data text. A failed later page undoes the
                // page step made by loadMoreItems.
                if (currentPage == PAGE_START) {
                    recycler_view.setVisibility(View.GONE);
                    txt_no_data.setVisibility(View.VISIBLE);
                } else {
                    currentPage -= 1;
                }
                if (error != null && !error.isEmpty()) {
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}

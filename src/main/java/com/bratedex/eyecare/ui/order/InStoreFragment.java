/*
 * Lists the signed-in customer's in-store orders. init creates an empty list and binds it to the
 * RecyclerView adapter before requesting orders, so the adapter exists when the response arrives.
 * getAllOrdersAPI posts the customer's mobile number and email from AppSession to the orders
 * endpoint. On success the response is kept in the object field and the list is cleared.
 * parseResponse then turns each entry of orders.offlineOrder into a SalesOrderModel and pushes the
 * list to the adapter.
 */
package com.bratedex.eyecare.ui.order;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.sales.SalesOrderModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiCallback;
import app.api.ApiClient;
import app.api.AppConstants;
import app.api.AppHelper;
import app.api.AppSession;

public class InStoreFragment extends Fragment {

    public View view;
    public Context context;
    public JSONObject object;
    public RecyclerView recyclerViewOrders;
    public TextView txt_no_data;
    public MyOrderInStoreAdapter myOrderInStoreAdapter;
    private ArrayList<SalesOrderModel> inStoreList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_in_store, container, false);
        init();
        return view;
    }

    private void init() {
        context = getActivity();
        recyclerViewOrders = view.findViewById(R.id.recycleview_orders);
        inStoreList = new ArrayList<>();
        AppHelper.pushDataLayer(context, AppConstants.myOrdersLabel);
        setUpRecycler();
        getAllOrdersAPI();
    }

    /**
     * Reads the response that the success callback stored in object, so it must run only after
     * that field is set. A missing "orders" or "offlineOrder" key raises JSONException, which is
     * logged. The list then stays cleared, and neither the adapter nor the visibility is updated.
     */
    private void parseResponse() {
        JSONArray products = new JSONArray();
        Gson gson = new Gson();
        try {
            JSONArray orderResponseArray = ((JSONObject) object.get("orders")).getJSONArray("offlineOrder");
            if (orderResponseArray != null) {
                for (int i = 0; i < orderResponseArray.length(); i++) {
                    // Each array element is turned back into JSON text and deserialized by Gson.
                    SalesOrderModel salesOrderModel = gson.fromJson(orderResponseArray.get(i).toString(), SalesOrderModel.class);
                    inStoreList.add(salesOrderModel);
                }
            }
            myOrderInStoreAdapter.updateAdapterInStore(inStoreList);

            // The list is hidden when the response holds no orders.
            if (inStoreList.size() > 0)
                recyclerViewOrders.setVisibility(View.VISIBLE);
            else
                recyclerViewOrders.setVisibility(View.GONE);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setUpRecycler() {
        myOrderInStoreAdapter = new MyOrderInStoreAdapter(context, inStoreList);
        recyclerViewOrders.setLayoutManager(new LinearLayoutManager(context));
        recyclerViewOrders.setAdapter(myOrderInStoreAdapter);
    }

    public void getAllOrdersAPI() {
        JSONObject jsonObject = new JSONObject();
        try {

            // A JSONException here is only logged, and the request still goes out with whatever
            // fields were added.
            jsonObject.put("mobile_no", AppSession.getInstance(context).getCustomerMobile());
            jsonObject.put("emailId", AppSession.getInstance(context).getCustomerEmail());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient.getInstance(context).postJson(AppConstants.customerMyOrderUrl, jsonObject, JSONObject.class, null, context, new ApiCallback() {
            @Override
            public void onSuccess(Object object, String message) {
                InStoreFragment.this.object = (JSONObject) object;
                // Clearing first stops repeated calls from appending duplicates to the list object
                // the adapter was given in setUpRecycler.
                inStoreList.clear();
                parseResponse();
            }

            @Override
            public void onError(String message) {
                // On failure the list is hidden, but its earlier contents are not cleared.
                recyclerViewOrders.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String json, String message) {
            }
        });
    }

}

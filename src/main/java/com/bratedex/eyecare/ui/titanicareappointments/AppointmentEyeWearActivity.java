/*
 * Fetches the customer's stores once on creation and fills a list that backs the store adapter. It
 * then switches between that list and an empty-state text. init must run after setContentView
 * because it looks up views, and it sets context and mList before setUpRecyclerview and the
 * request read them. The API callback appends to mList and hands the same list back to the
 * adapter. A second path, onItemClickedListener, marks one entry selected and opens the slots
 * screen without extras.
 */
package com.bratedex.eyecare.ui.titanicareappointments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.Store_Locator.StoreLocatorModel;
import com.bratedex.eyecare.ui.general.BaseActivityNew;
import com.bratedex.eyecare.ui.store.StoreListAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiCallback;
import app.api.ApiClient;
import app.api.AppConstants;
import app.api.AppSession;

/**
 * Lists stores from icareDashboardUrl. Picking a store opens AppointmentSlotsActivity, forwarding
 * appointment_menu unchanged and the store as Gson JSON.
 */
public class AppointmentEyeWearActivity extends BaseActivityNew implements AppointmentEyeWearAdapter.EyeWearItemClickedListener {

    public RecyclerView recycler_view;
    public Context context;
    public ProgressBar progress;
    public TextView txt_no_data;
    public ArrayList<StoreLocatorModel> mList;
    public StoreListAdapter mAdapter;
    /**
     * init overwrites this with the launching intent's extra, which is null if the caller did not
     * set it.
     */
    public String appointment_menu = "";

    /**
     * Static handle to the live instance, set in init and cleared in onDestroy.
     */
    public static Activity faAppStoreList;

    private void getStoreLocatorListAPI(){
        // The spinner is hidden again in both onSuccess(Object) and onError.
        progress.setVisibility(View.VISIBLE);
        JSONObject params = new JSONObject();
        try {
            params.put("customerId", AppSession.getInstance(context).getCustomerId());
            params.put("mobile_number", AppSession.getInstance(context).getCustomerMobile());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.getInstance(context).postJson(AppConstants.icareDashboardUrl, params, JSONObject.class, "data", context, new ApiCallback() {
            @Override
            public void onSuccess(Object response, String msg) {
                progress.setVisibility(View.GONE);
                JSONObject restResponse1 = (JSONObject) response;
                Gson gson = new Gson();
                JSONArray jArray = null;
                try {
                    // If the data or stores key is missing, jArray stays null and nothing is
                    // added. The empty state then shows if mList was already empty.
                    jArray = (restResponse1.getJSONObject("data")).getJSONArray("stores");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(jArray != null) {
                    for (int j = 0; j < jArray.length(); j++) {
                        StoreLocatorModel sModel = null;
                        try {
                            // Each array element is turned back into its JSON text and mapped onto
                            // StoreLocatorModel through Gson's field mapping.
                            sModel = gson.fromJson(jArray.get(j).toString(), StoreLocatorModel.class);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mList.add(sModel);
                    }
                }
                // Example: three parsed stores give size 3, so the list shows. An empty stores
                // array leaves size 0, so the text shows instead.
                if(mList != null && mList.size() > 0){
                    recycler_view.setVisibility(View.VISIBLE);
                    txt_no_data.setVisibility(View.GONE);
                }else{
                    recycler_view.setVisibility(View.GONE);
                    txt_no_data.setVisibility(View.VISIBLE);
                }
                // mList is the same list the adapter was built with, now holding the appended
                // stores.
                mAdapter.updateAdapter(mList);

            }

            @Override
            public void onSuccess(String response, String msg) {

            }

            @Override
            public void onError(String errorMsg) {
                progress.setVisibility(View.GONE);
                // A null or empty message shows no toast, but the empty state still replaces the
                // list.
                if(errorMsg != null && !errorMsg.equalsIgnoreCase("")) {
                    Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
                }
                recycler_view.setVisibility(View.GONE);
                txt_no_data.setVisibility(View.VISIBLE);
            }

        });
    }

    private void init() {
        context = AppointmentEyeWearActivity.this;
        faAppStoreList = AppointmentEyeWearActivity.this;
        recycler_view = findViewById(R.id.recycler_view);
        progress = findViewById(R.id.progress);
        txt_no_data = findViewById(R.id.txt_no_data);
        mList = new ArrayList<>();
        appointment_menu = getIntent().getStringExtra("appointment_menu");
        setTitleWithBack(getString(R.string.appointment_booking_title));
        // Must come after mList and context are set, since the adapter is built from them. It must
        // also come before the request, so that results have an adapter to land in.
        setUpRecyclerview();

        getStoreLocatorListAPI();
    }

    private void setUpRecyclerview(){
        mAdapter = new StoreListAdapter(context, mList,
                new StoreListAdapter.StoreListAdapterInterface() {
                    @Override
                    public void onStoreSelected(StoreLocatorModel mStoreModel) {
                        startActivity(new Intent(context, AppointmentSlotsActivity.class)
                                .putExtra("appointment_menu",appointment_menu)
                                .putExtra("store_model", new Gson().toJson(mStoreModel)));

                    }
                });
        recycler_view.setLayoutManager(new LinearLayoutManager(context));
        recycler_view.setAdapter(mAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_eyewear);
        init();
    }

    @Override
    protected void onDestroy() {
        // Cleared only while it still points to this instance, so a newer instance that has
        // already replaced it keeps its reference.
        if (faAppStoreList == this) {
            faAppStoreList = null;
        }
        super.onDestroy();
    }

    @Override
    public void onItemClickedListener(int index) {
        // Single selection: the entry at index is set true and every other entry false, then all
        // rows redraw. An index outside the list matches nothing, so every entry is cleared.
        for (int i = 0; i<mList.size(); i++){
            if (i == index){
                mList.get(index).setSelected(true);
            }else {
                mList.get(i).setSelected(false);
            }
        }
        mAdapter.notifyDataSetChanged();

        // Unlike the store adapter path, this start passes no extras.
        startActivity(new Intent(context, AppointmentSlotsActivity.class));
    }
}

/*
 * Home screen for eye-care appointments, with a two-column grid of four fixed appointment types, a
 * card that opens the user's appointments, and a list of stores loaded from the server. init finds
 * the views, builds the type list, wires the listeners, creates both adapters and then requests
 * dashboard data. That order matters, because the response handler updates titanICareStoreAdapter.
 * The response refills mStoreList, which is the same list the store adapter was built with,
 * records appointment_count, and shows or hides the card and the store section. onResume repeats
 * the request only when AppConstants.featureToggle2 is set.
 */
package com.bratedex.eyecare.ui.titanicareappointments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.Store_Locator.StoreLocatorModel;
import com.bratedex.eyecare.model.appointment.AppointmentType;
import com.bratedex.eyecare.ui.general.BaseActivityNew;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiCallback;
import app.api.ApiClient;
import app.api.AppConstants;
import app.api.AppHelper;
import app.api.AppSession;

public class TitanICareActivity extends BaseActivityNew implements AppointmentHomeAdapter.AppointmentHomeItemClickListener {


    public TextView txt_explore_stores, txt_appointment;
    public TextView txt_btn_title;
    public NestedScrollView nested_scrollview;
    public CardView crd_appointments;
    public RecyclerView recycler_view, recycler_view_stores;
    public TitanICareStoreAdapter titanICareStoreAdapter;
    public Context context;
    public LinearLayout btn_next;
    public List<AppointmentType> mList;
    /**
     * Shared with titanICareStoreAdapter. It is created once in init and never reassigned, so
     * clearing and refilling it changes what the adapter reads.
     */
    public ArrayList<StoreLocatorModel> mStoreList;
    public ProgressBar progress;
    public RelativeLayout rl_store_head;
    /**
     * Last count parsed from a dashboard reply. If a later reply lacks appointmentCount, the
     * previous value is kept and used again for the card.
     */
    public int appointment_count = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_titan_icare);
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppHelper.getInstance(this).trackScreenView(this, AppConstants.careScreenLabel);
        // featureToggle2 is a static flag shared across screens. It is cleared before
        // reloading, so each time it is set triggers exactly one request. onCreate has already
        // loaded once through init.
        if (AppConstants.featureToggle2) {
            AppConstants.featureToggle2 = false;
            getStoreLocatorListAPI();
        }
    }

    /**
     * Initialise Views
     */
    public void init() {
        context = this;
        txt_explore_stores = (TextView) findViewById(R.id.txt_explore_stores);
        txt_appointment = (TextView) findViewById(R.id.txt_appointment);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        recycler_view_stores = (RecyclerView) findViewById(R.id.recycler_view_stores);
        nested_scrollview = (NestedScrollView) findViewById(R.id.nested_scrollview);
        progress = (ProgressBar) findViewById(R.id.progress);
        btn_next = (LinearLayout) findViewById(R.id.ll_button_default);
        crd_appointments = (CardView) findViewById(R.id.crd_appointments);
        rl_store_head = (RelativeLayout) findViewById(R.id.rl_store_head);

        txt_btn_title = (TextView) btn_next.findViewById(R.id.txt_btn_title);
        txt_btn_title.setText(getString(R.string.btn_next));
        // mList and mStoreList must exist before setUpRecyclerview hands them to the adapters. The
        // request is sent last so that its callback finds the store adapter already created.
        mList = getAppointmentTypeList();
        mStoreList = new ArrayList<>();
        setListeners();
        setTitleWithBack(getString(R.string.title_titan_care));
        setUpRecyclerview();
        getStoreLocatorListAPI();
    }

    /**
     * Initialise Listeners
     */
    private void setListeners() {

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // Opens the list of booked appointments. The card is made visible only when the dashboard
        // reports at least one appointment.
        crd_appointments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, AppointmentListActivity.class));
            }
        });

        txt_explore_stores.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the same booking screen as the fourth grid tile, passing the
                // something-else label as the appointment_menu extra.
                startActivity(new Intent(context, AppointmentEyeWearActivity.class).putExtra("appointment_menu",
                        getString(R.string.lbl_appointment_something_else)));
            }
        });
    }

    /**
     * Setup RecyclerView
     */
    private void setUpRecyclerview() {

        AppointmentHomeAdapter mAdapter = new AppointmentHomeAdapter(mList, this, this);
        // With two columns, the four types from getAppointmentTypeList form a 2x2 grid.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.setAdapter(mAdapter);

        titanICareStoreAdapter = new TitanICareStoreAdapter(context, mStoreList);
        RecyclerView.LayoutManager mLayoutManagerStore = new LinearLayoutManager(context);
        recycler_view_stores.setLayoutManager(mLayoutManagerStore);
        recycler_view_stores.setAdapter(titanICareStoreAdapter);
        // Nested scrolling is turned off so the store list scrolls together with the enclosing
        // NestedScrollView.
        recycler_view_stores.setNestedScrollingEnabled(false);

    }

    @Override
    public void onItemClicked(int pos) {
        // Positions 0 to 3 follow the order built in getAppointmentTypeList: repairs, eye test,
        // consultation, something else. The tapped label is sent as the appointment_menu extra, so
        // reordering that list changes what each tile sends. Any other position is ignored.
        switch (pos) {
            case 0:
            case 1:
            case 2:
            case 3:
                startActivity(new Intent(context, AppointmentEyeWearActivity.class).putExtra("appointment_menu",
                        mList.get(pos).getGetStrAppointmentType()));
                break;
        }
    }


    private List<AppointmentType> getAppointmentTypeList() {

        List<AppointmentType> tempList = new ArrayList<>();

        AppointmentType mModel = new AppointmentType();
        mModel.setGetStrAppointmentType(getString(R.string.lbl_appointment_repairs));
        tempList.add(mModel);

        mModel = new AppointmentType();
        mModel.setGetStrAppointmentType(getString(R.string.lbl_appointment_eye_test));
        tempList.add(mModel);

        mModel = new AppointmentType();
        mModel.setGetStrAppointmentType(getString(R.string.lbl_appointment_consultation));
        tempList.add(mModel);

        mModel = new AppointmentType();
        mModel.setGetStrAppointmentType(getString(R.string.lbl_appointment_something_else));
        tempList.add(mModel);

        return tempList;
    }

    private void getStoreLocatorListAPI() {

        // The spinner stays visible until one of the callbacks hides it.
        progress.setVisibility(View.VISIBLE);

        JSONObject params = new JSONObject();
        try {
            // A JSONException from put is only logged, so the request is still sent with whichever
            // fields were added.
            params.put("customerId", AppSession.getInstance(context).getCustomerId());
            params.put("mobile_number", AppSession.getInstance(context).getCustomerMobile());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient.getInstance(context).postJson(AppConstants.icareDashboardUrl, params,
                JSONObject.class, "data", context, new ApiCallback() {
                    @Override
                    public void onSuccess(String resultString, String successType) {

                    }

                    @Override
                    public void onSuccess(Object resultObj, String successType) {
                        progress.setVisibility(View.GONE);
                        JSONObject jsonObject = (JSONObject) resultObj;
                        Gson gson = new Gson();
                        JSONArray jArray = null;
                        try {
                            // The reply is read from data, which holds a stores array and an
                            // appointmentCount integer. If data or stores is missing, jArray stays
                            // null and the store list is left unchanged. If only appointmentCount
                            // is missing, the stores are still replaced.
                            jsonObject = jsonObject.getJSONObject("data");
                            jArray = jsonObject.getJSONArray("stores");
                            appointment_count = jsonObject.getInt("appointmentCount");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (jArray != null) {
                            // Old entries are cleared only when a new array arrived, so a reply
                            // without stores keeps the previous list on screen.
                            mStoreList.clear();
                            for (int i = 0; i < jArray.length(); i++) {
                                StoreLocatorModel model = null;
                                try {
                                    // Each array element is turned back into JSON text and mapped
                                    // onto StoreLocatorModel by Gson.
                                    model = gson.fromJson(jArray.get(i).toString(), StoreLocatorModel.class);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                mStoreList.add(model);
                            }
                        }
                        // Only a successful reply makes the scroll content visible; the error path
                        // leaves its visibility unchanged.
                        nested_scrollview.setVisibility(View.VISIBLE);
                        if (appointment_count > 0) {
                            // The card title shows the count in parentheses, so a count of 3 gives
                            // the lbl_my_appointment text followed by " (3) ".
                            txt_appointment.setText(getString(R.string.lbl_my_appointment) + " (" + appointment_count + ") ");
                            crd_appointments.setVisibility(View.VISIBLE);
                        } else {
                            crd_appointments.setVisibility(View.GONE);
                        }
                        if (mStoreList != null && mStoreList.size() > 0) {
                            recycler_view_stores.setVisibility(View.VISIBLE);
                            rl_store_head.setVisibility(View.VISIBLE);

                        } else {
                            recycler_view_stores.setVisibility(View.GONE);
                            rl_store_head.setVisibility(View.GONE);
                        }
                        // mStoreList is already the adapter's list, so this call mainly triggers a
                        // full refresh.
                        titanICareStoreAdapter.updateAdapter(mStoreList);
                    }

                    @Override
                    public void onError(String errString) {
                        progress.setVisibility(View.GONE);
                        // A null or empty message gives no toast, but the store section is hidden
                        // in either case and the appointments card is left as it was.
                        if (errString != null && !errString.equalsIgnoreCase("")) {
                            Toast.makeText(context, errString, Toast.LENGTH_SHORT).show();
                        }
                        recycler_view_stores.setVisibility(View.GONE);
                        rl_store_head.setVisibility(View.GONE);


                    }
                });
    }
}

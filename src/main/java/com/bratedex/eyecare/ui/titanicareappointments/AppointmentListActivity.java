/*
 * Shows the appointments for the customer held in AppSession as a vertical list. onCreate sets the
 * layout and calls init. init finds the views and builds the adapter over an empty list. It then
 * posts the customer's mobile number and id. The response callback hides the progress bar and
 * shows either the list or the no-data text; on success the adapter gets the returned list, and on
 * error a server message may replace the no-data text. Each onResume records a screen view.
 */
package com.bratedex.eyecare.ui.titanicareappointments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.appointment.AppointmentModel;
import com.bratedex.eyecare.ui.general.BaseActivityNew;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiCallback;
import app.api.ApiClient;
import app.api.AppHelper;
import app.api.AppConstants;
import app.api.AppSession;

public class AppointmentListActivity extends BaseActivityNew {

    public Context context;
    /**
     * Starts empty in init so the adapter has a list before the request returns. onSuccess
     * replaces it with the returned list, which may be null.
     */
    public ArrayList<AppointmentModel.AppointmentListModel> mList = null;
    public MyAppointmentsAdapter mAdapter = null;

    // ===== To get Appointments
    public RecyclerView recycler_view;

    public ProgressBar progress;
    public TextView txt_no_data;

    /*=============================================================================
    ////// init
    ====----------------------------------------------------------------------=====*/
    public void init() {
        context = this;

        // ===== To show no data message
        recycler_view = findViewById(R.id.recycler_view);
        txt_no_data = findViewById(R.id.txt_no_data);

        progress = findViewById(R.id.progress);

        // Must exist before setUpRecyclerview, which hands this list to the adapter.
        mList = new ArrayList<>();

        setTitleWithBack(getString(R.string.title_my_appointments));

        // The adapter is built before the request starts, so the callback finds mAdapter already
        // set.
        setUpRecyclerview();
        getAppointmentListAPI();
    }

    /*=============================================================================
    ////// setUpRecyclerview
    ====----------------------------------------------------------------------=====*/
    private void setUpRecyclerview() {
        mAdapter = new MyAppointmentsAdapter(context, mList);
        recycler_view.setLayoutManager(new LinearLayoutManager(context));
        recycler_view.setAdapter(mAdapter);
    }

    /*=============================================================================
    ////// getAppointmentListAPI
    ====----------------------------------------------------------------------=====*/
    private void getAppointmentListAPI() {
        // Shown here and hidden again in onSuccess(Object) and onError.
        progress.setVisibility(View.VISIBLE);

        JSONObject obj_Params = new JSONObject();
        try {
            obj_Params.put("contact_number", AppSession.getInstance(context).getCustomerMobile());
            obj_Params.put("customer_id", AppSession.getInstance(context).getCustomerId());

        } catch (JSONException e) {
            // A failed put is only logged; the request is still sent with whatever keys were
            // added.
            e.printStackTrace();
        }

        // Posts to the appointment list endpoint with AppointmentModel as the response type;
        // onSuccess(Object) casts the result it receives straight to a list.
        ApiClient.getInstance(context).postWithListener(
                AppConstants.bookAppointmentListUrl, // end_url
                obj_Params,
                AppointmentModel.class,
                "appointmentLeadData", // from Model List
                context,
                new ApiCallback() {

                    @Override
                    public void onSuccess(Object result, String dataType) {
                        progress.setVisibility(View.GONE);

                        // Replaces the field with the response list, which is then handed to the
                        // adapter below.
                        mList = (ArrayList) result;

                        // Null and empty both count as no data: zero items hides the list and
                        // shows txt_no_data, while one or more shows the list.
                        if (mList != null && mList.size() > 0) {
                            recycler_view.setVisibility(View.VISIBLE);
                            txt_no_data.setVisibility(View.GONE);
                        } else {
                            recycler_view.setVisibility(View.GONE);
                            txt_no_data.setVisibility(View.VISIBLE);
                        }

                        // Called in both branches, including when mList is null or empty.
                        mAdapter.updateAdapter(mList);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        // An error hides the list like an empty result; a non-empty message
                        // replaces the no-data text.
                        progress.setVisibility(View.GONE);

                        recycler_view.setVisibility(View.GONE);
                        txt_no_data.setVisibility(View.VISIBLE);

                        if (errorMsg != null && !errorMsg.equalsIgnoreCase("")) {
                            txt_no_data.setText(errorMsg);
                        }
                    }

                    @Override
                    public void onSuccess(String json, String dataId) {
                    }

                });
    }


    /*=============================================================================
    ////// onCreate
    ====----------------------------------------------------------------------=====*/
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_list);

        // init runs after setContentView because each findViewById in it needs the inflated
        // layout.
        this.init();
    }

    /*=============================================================================
    ////// onResume
    ====----------------------------------------------------------------------=====*/
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, so each visit is tracked, not only the first
        // creation.
        AppHelper.getInstance(this).trackScreenView(this, AppConstants.myAppointmentsScreenLabel);
    }

}// Main Close

/*
 * Lists the customer's appointments under Upcoming and Past tabs. Data comes from an
 * "AppointmentList" JSON extra. If that extra is missing, empty or parses to null, the data comes
 * instead from a POST to the appointment list endpoint with the stored mobile number and customer
 * id. Both lists are kept in fields, and onShowData copies the one for the selected tab into the
 * adapter. Tab clicks from CustomTabButtonView set the two selection flags and then redraw.
 */
package com.bratedex.eyecare.ui.titanicare;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.appointment.AppointmentModel;
import com.bratedex.eyecare.ui.custom.CustomTabButtonView;
import com.bratedex.eyecare.ui.general.BaseActivityNew;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiCallback;
import app.api.ApiClient;
import app.api.AppConstants;
import app.api.AppHelper;
import app.api.AppSession;

public class AppointmentListActivity extends BaseActivityNew implements CustomTabButtonView.CustomTabButtonViewClickListener {
    public List<AppointmentModel.AppointmentListModel> mPastList;
    public List<AppointmentModel.AppointmentListModel> mUpcomingList;
    public MyAppointmentsAdapter mAdapter;

    public Context context;
    public RecyclerView recycler_view;
    public TextView txt_no_data;
    public CustomTabButtonView customTabButtonView;
    public ProgressBar progress;
    /**
     * Which tab is selected. onShowData draws nothing while both flags are false.
     */
    public boolean isSelectTab1, isSelectTab2;

    private void getAppointmentListAPI() {
        // Clearing first means rows from an earlier load are not shown while the request runs.
        if (mAdapter != null)
            mAdapter.onClear();

        progress.setVisibility(View.VISIBLE);
        txt_no_data.setVisibility(View.GONE);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("contact_number", AppSession.getInstance(context).getCustomerMobile());
            jsonObject.put("customer_id", AppSession.getInstance(context).getCustomerId());
            jsonObject.put("list_type", "appointment");

        } catch (JSONException e) {
            AppHelper.getInstance(this);
        }
        ApiClient.getInstance(context).postWithListener(AppConstants.bookAppointmentListUrl, jsonObject, AppointmentModel.class, "appointmentLeadData", context, new ApiCallback() {
            @Override
            public void onSuccess(Object object, String message) {
                progress.setVisibility(View.GONE);
                AppointmentModel appointmentModel = (AppointmentModel) object;
                // Data counts as present when either list has entries. For example, with 0
                // upcoming and 2 past, both lists are stored, but while the Upcoming tab is
                // selected onShowData still shows the no-data text.
                if (appointmentModel != null && ((appointmentModel.getPreviousAppointmentList() != null && appointmentModel.getPreviousAppointmentList().size() > 0) || (appointmentModel.getUpcomingAppointmentList() != null && appointmentModel.getUpcomingAppointmentList().size() > 0))) {
                    mUpcomingList = appointmentModel.getUpcomingAppointmentList();
                    mPastList = appointmentModel.getPreviousAppointmentList();
                    onShowData();
                } else {
                    // When both lists are null or empty, the stored lists keep their earlier
                    // values.
                    recycler_view.setVisibility(View.GONE);
                    txt_no_data.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String message) {
                progress.setVisibility(View.GONE);
                recycler_view.setVisibility(View.GONE);
                txt_no_data.setVisibility(View.VISIBLE);
                // A null or empty message leaves the current text of txt_no_data in place.
                if (message != null && !message.isEmpty()) {
                    txt_no_data.setText(message);
                }
            }

            @Override
            public void onSuccess(String response, String message) {

            }
        });
    }

    private void getIntentData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            String strAppointmentList = getIntent().getExtras().getString("AppointmentList");
            if (strAppointmentList != null && !strAppointmentList.isEmpty()) {
                // Lists taken from the extra are stored without calling onShowData. They appear
                // only once a tab selection calls it.
                AppointmentModel appointmentModel = new Gson().fromJson(strAppointmentList, AppointmentModel.class);
                if (appointmentModel != null) {
                    mUpcomingList = appointmentModel.getUpcomingAppointmentList();
                    mPastList = appointmentModel.getPreviousAppointmentList();
                } else {
                    getAppointmentListAPI();
                }
            } else {
                getAppointmentListAPI();
            }
        } else {
            getAppointmentListAPI();
        }
    }

    /**
     * Both branches clear the adapter before adding rows, so switching tabs replaces the rows
     * instead of appending to them. Rows are added straight to the adapter's mList, then
     * notifyDataSetChanged is called.
     */
    private void onShowData() {
        if (isSelectTab1) {
            mAdapter.onClear();
            if (mUpcomingList != null && mUpcomingList.size() > 0) {
                recycler_view.setVisibility(View.VISIBLE);
                txt_no_data.setVisibility(View.GONE);
                mAdapter.mList.addAll(mUpcomingList);
                mAdapter.notifyDataSetChanged();
            } else {
                recycler_view.setVisibility(View.GONE);
                txt_no_data.setVisibility(View.VISIBLE);
            }
        } else if (isSelectTab2) {
            mAdapter.onClear();
            if (mPastList != null && mPastList.size() > 0) {
                recycler_view.setVisibility(View.VISIBLE);
                txt_no_data.setVisibility(View.GONE);
                mAdapter.mList.addAll(mPastList);
                mAdapter.notifyDataSetChanged();
            } else {
                recycler_view.setVisibility(View.GONE);
                txt_no_data.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setUpRecyclerview() {
        mAdapter = new MyAppointmentsAdapter(context);
        recycler_view.setLayoutManager(new LinearLayoutManager(context));
        recycler_view.setAdapter(mAdapter);
    }

    public void init() {
        this.context = AppointmentListActivity.this;
        recycler_view = findViewById(R.id.recycler_view);
        txt_no_data = findViewById(R.id.txt_no_data);
        progress = findViewById(R.id.progress);
        customTabButtonView = new CustomTabButtonView(AppointmentListActivity.this, AppointmentListActivity.this);
        setTitleWithBack(getString(R.string.title_my_appointments));
        // Runs before getIntentData, so that onShowData, reached from the API callback, finds an
        // adapter to fill.
        setUpRecyclerview();
        getIntentData();
        customTabButtonView.init("Upcoming", "Past");
        customTabButtonView.onSelectDefaultTab(true, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_list);
        init();
    }

    @Override
    public void onCustomTabButtonViewClicked(boolean selectedTab1, boolean selectedTab2) {
        // The flags are stored before onShowData is called, because it reads them to choose which
        // list to show.
        this.isSelectTab1 = selectedTab1;
        this.isSelectTab2 = selectedTab2;
        onShowData();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppHelper.getInstance(this).trackScreenView(AppointmentListActivity.this, AppConstants.myAppointmentsScreenLabel);
    }
}

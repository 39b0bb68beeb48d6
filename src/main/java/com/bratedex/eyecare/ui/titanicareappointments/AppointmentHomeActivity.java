/*
 * Presents four fixed appointment purposes in a two-column grid for the store passed in as JSON. A
 * tap logs an analytics event with the purpose label. It then opens AppointmentSlotsActivity with
 * that label as appointment_menu and the store re-serialised as store_model. The list order is
 * shared with AppointmentHomeAdapter, which styles cells by position, so the two must change
 * together. A screen view is tracked on each resume.
 */
package com.bratedex.eyecare.ui.titanicareappointments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.Store_Locator.StoreLocatorModel;
import com.bratedex.eyecare.model.appointment.AppointmentType;
import com.bratedex.eyecare.ui.general.BaseActivityNew;

import java.util.ArrayList;
import java.util.List;

import app.api.AppConstants;
import app.api.AppHelper;

public class AppointmentHomeActivity extends BaseActivityNew implements AppointmentHomeAdapter.AppointmentHomeItemClickListener {

    /**
     * Static handle to the live instance, cleared in onDestroy only if it still points here.
     */
    public static Activity faApptHome;
    public Context context;
    public RecyclerView rvAppointmentBooking;
    public List<AppointmentType> appointmentTypeList;
    public FirebaseAnalytics mFirebaseAnalytics;
    public StoreLocatorModel storeLocatorModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_home);

        init();
    }

    private void init(){
        context = AppointmentHomeActivity.this;
        faApptHome = AppointmentHomeActivity.this;
        rvAppointmentBooking = findViewById(R.id.rvAppointmentBooking);
        appointmentTypeList = getAppointmentTypeList();

        String strStoreModel = getIntent().getStringExtra("store_model");
        // Gson returns null for a missing extra, so storeLocatorModel can be null. In that case it
        // is later serialised back as the JSON text null.
        storeLocatorModel = new Gson().fromJson(strStoreModel, StoreLocatorModel.class);

        // Must be set before any tap, since onItemClicked logs through it.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);

        setTitleWithBack(getString(R.string.appointment_booking_title));

        setUpRecyclerview();
    }

    /**
     * Order matters: index 0 is repairs, 1 eye test, 2 consultation and 3 something else. These
     * match the icons and colours AppointmentHomeAdapter picks by position.
     */
    private List<AppointmentType> getAppointmentTypeList(){
        List<AppointmentType> appointmentTypeList = new ArrayList<>();

        AppointmentType appointmentType1 = new AppointmentType();
        appointmentType1.setGetStrAppointmentType(getString(R.string.lbl_appointment_repairs));
        appointmentTypeList.add(appointmentType1);

        AppointmentType appointmentType2 = new AppointmentType();
        appointmentType2.setGetStrAppointmentType(getString(R.string.lbl_appointment_eye_test));
        appointmentTypeList.add(appointmentType2);

        AppointmentType appointmentType3 = new AppointmentType();
        appointmentType3.setGetStrAppointmentType(getString(R.string.lbl_appointment_consultation));
        appointmentTypeList.add(appointmentType3);

        AppointmentType appointmentType4 = new AppointmentType();
        appointmentType4.setGetStrAppointmentType(getString(R.string.lbl_appointment_something_else));
        appointmentTypeList.add(appointmentType4);

        return appointmentTypeList;
    }

    private void setUpRecyclerview(){
        AppointmentHomeAdapter appointmentHomeAdapter = new AppointmentHomeAdapter(appointmentTypeList, AppointmentHomeActivity.this, this);
        // Two columns, so the four types form a two by two grid.
        GridLayoutManager layoutManager = new GridLayoutManager(AppointmentHomeActivity.this,2);
        rvAppointmentBooking.setLayoutManager(layoutManager);
        rvAppointmentBooking.setAdapter(appointmentHomeAdapter);
    }

    @Override
    public void onItemClicked(int position) {

        // Logged before navigation, using the label text rather than the position.
        GA4EventAppointmentPurpose(appointmentTypeList.get(position).getGetStrAppointmentType());

        // Every current position gets the same intent, and a position past 3 is only logged.
        // Example: tapping index 1 sends the eye test label plus the store JSON.
        switch (position){
            case 0:
            case 1:
            case 2:
            case 3:
                startActivity(new Intent(context, AppointmentSlotsActivity.class)
                        .putExtra("appointment_menu",appointmentTypeList.get(position).getGetStrAppointmentType())
                        .putExtra("store_model", new Gson().toJson(storeLocatorModel)));
                break;
        }
    }

    private void GA4EventAppointmentPurpose(String strPurpose){
        // Builds the common analytics bundle from this screen's and the store screen's labels,
        // then adds the chosen purpose to it.
        Bundle bundle = AppHelper.getInstance(AppointmentHomeActivity.this).buildAnalyticsBundle(context, AppConstants.appointmentBooking1Label, AppConstants.storeScreenLabel, false,true,"","");
        bundle.putString("appointment_purpose", strPurpose);

        mFirebaseAnalytics.logEvent(AppConstants.appointmentPurposeClickEvent, bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the slots screen counts as a new view.
        AppHelper.getInstance(AppointmentHomeActivity.this).trackScreenView(AppointmentHomeActivity.this, AppConstants.appointmentBooking1Label);
    }

    @Override
    public void onDestroy() {
        if (faApptHome == AppointmentHomeActivity.this) {
            faApptHome = null;
        }
        super.onDestroy();
    }
}

/*
 * Shows four fixed appointment types in a two-column grid. When one is tapped, it logs an
 * analytics event and opens AppointmentSlotsActivity with the chosen type and the store it was
 * given. onCreate sets the layout and calls init, which builds the type list, parses the store
 * from the incoming "store_model" JSON extra, and wires the adapter with this activity as its
 * click listener. The adapter reports taps by position, and onItemClicked uses that position to
 * index the same list. A static field refers to the current instance until that instance is
 * destroyed.
 */
package com.bratedex.eyecare.ui.titanicare;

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

    public RecyclerView rvAppointmentBooking;
    public List<AppointmentType> appointmentTypeList;
    public Context context;
    public StoreLocatorModel storeLocatorModel;
    public FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Static handle to the running instance, set in init and cleared in onDestroy.
     */
    public static Activity faApptHome;


    //GA4 Event
    private void GA4EventAppointmentPurpose(String strAppointmentPurpose) {
        Bundle eventBundle = AppHelper.getInstance(context).buildAnalyticsBundle(context, AppConstants.appointmentBooking1Label, AppConstants.storeScreenLabel, false, true, "", "");
        eventBundle.putString("appointment_purpose", strAppointmentPurpose);
        mFirebaseAnalytics.logEvent(AppConstants.appointmentPurposeClickEvent, eventBundle);
    }

    /**
     * The order here fixes each type's position: 0 repairs, 1 eye test, 2 consultation, 3
     * something else. AppointmentHomeAdapter chooses colours and icons by these same positions, so
     * reordering here changes which style each label gets.
     */
    private List<AppointmentType> getAppointmentTypeList() {
        List<AppointmentType> tempList = new ArrayList<>();

        AppointmentType appointmentRepair = new AppointmentType();
        appointmentRepair.setGetStrAppointmentType(getString(R.string.lbl_appointment_repairs));
        tempList.add(appointmentRepair);

        AppointmentType appointmentEyeTest = new AppointmentType();
        appointmentEyeTest.setGetStrAppointmentType(getString(R.string.lbl_appointment_eye_test));
        tempList.add(appointmentEyeTest);

        AppointmentType appointmentConsultation = new AppointmentType();
        appointmentConsultation.setGetStrAppointmentType(getString(R.string.lbl_appointment_consultation));
        tempList.add(appointmentConsultation);

        AppointmentType appointmentProductQuery = new AppointmentType();
        appointmentProductQuery.setGetStrAppointmentType(getString(R.string.lbl_appointment_something_else));
        tempList.add(appointmentProductQuery);

        return tempList;

    }

    private void init() {
        context = AppointmentHomeActivity.this;
        faApptHome = AppointmentHomeActivity.this;
        rvAppointmentBooking = findViewById(R.id.rvAppointmentBooking);
        appointmentTypeList = getAppointmentTypeList();
        // If the extra is absent, Gson returns null, and onItemClicked serialises that value back
        // into the next intent.
        storeLocatorModel = new Gson().fromJson(getIntent().getStringExtra("store_model"), StoreLocatorModel.class);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        setTitleWithBack(getString(R.string.appointment_booking_title));
        // Must run after the list is built and the recycler view is found, because the adapter
        // takes the list and is attached to that view.
        setUpRecyclerview();

    }

    private void setUpRecyclerview() {
        AppointmentHomeAdapter adapter = new AppointmentHomeAdapter(appointmentTypeList, AppointmentHomeActivity.this, AppointmentHomeActivity.this);
        // Two columns lay the four types out as a 2 by 2 grid.
        GridLayoutManager layoutManager = new GridLayoutManager(AppointmentHomeActivity.this, 2);
        rvAppointmentBooking.setLayoutManager(layoutManager);
        rvAppointmentBooking.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_home);
        init();

    }

    @Override
    public void onItemClicked(int position) {
        GA4EventAppointmentPurpose(appointmentTypeList.get(position).getGetStrAppointmentType());

        // The list built in getAppointmentTypeList has four entries, so each of positions 0 to 3
        // opens the slots screen. For example, a tap at position 1 sends the eye test label as
        // "appointment_menu".
        if (position == 0 || position == 1 || position == 2 || position == 3) {
            // The store is serialised again with Gson, so the next screen receives it in the same
            // JSON form this screen read.
            startActivity(new Intent(context, AppointmentSlotsActivity.class).putExtra("appointment_menu", appointmentTypeList.get(position).getGetStrAppointmentType()).putExtra("store_model", new Gson().toJson(storeLocatorModel)));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppHelper.getInstance(this).trackScreenView(AppointmentHomeActivity.this, AppConstants.appointmentBooking1Label);
    }

    @Override
    protected void onDestroy() {
        // The field is cleared only if it still points at this instance. This keeps a newer
        // instance's reference if that instance was created before this one is destroyed.
        if (faApptHome == this) {
            faApptHome = null;
        }
        super.onDestroy();
    }
}

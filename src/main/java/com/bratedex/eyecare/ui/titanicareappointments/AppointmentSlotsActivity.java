/*
 * Books a store appointment from a chosen date, one of three fixed time slots and an optional
 * comment. init reads the store, given as JSON in the "store_model" extra, and the menu text from
 * the intent. It then builds the slot grid and wires the date field and the confirm button.
 * Picking a date fills appointment_date and the field, and tapping a slot stores its label in
 * timeSlot. Confirm checks both, logs an analytics event and posts the booking. A status of "1"
 * shows the done overlay, whose button closes this screen and any open home and eyewear
 * appointment screens.
 */
package com.bratedex.eyecare.ui.titanicareappointments;

import app.ui.StringUtils;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.mmin18.widget.RealtimeBlurView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.Store_Locator.StoreLocatorModel;
import com.bratedex.eyecare.model.appointment.TimeSlot;
import com.bratedex.eyecare.ui.general.BaseActivityNew;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiCallback;
import app.api.ApiClient;
import app.api.AppHelper;
import app.api.AppConstants;
import app.api.AppSession;

/**
 * Serves as the click listener for both slot adapters; date-slot clicks only show a toast.
 */
public class AppointmentSlotsActivity extends BaseActivityNew implements AppointmentDateSlotAdapter.DateSlotItemClickListener, AppointmentTimeSlotAdapter.TimeSlotItemClickListener {

    public Context context;
    /**
     * Zero-padded month and day strings, set by the date picker callback before building
     * appointment_date.
     */
    public String year, month, day;
    public FirebaseAnalytics mFirebaseAnalytics;

    public LinearLayout btn_next;
    public TextView txt_btn_title;
    public EditText edt_appointment_date;
    public EditText edt_comments;

    public RecyclerView rvTimeSlot;
    /**
     * Built once in init by getTimeSlots. The same list backs the adapter, and its selected flags
     * are changed in place.
     */
    private ArrayList<TimeSlot> timeSlots;
    public AppointmentTimeSlotAdapter timeSlotAdapter = null;

    /**
     * Label text of the chosen slot; empty until a slot is tapped, and isValid rejects it while
     * empty.
     */
    public String timeSlot = "";
    /**
     * Read from the "appointment_menu" extra; null when that extra is missing. Both the analytics
     * bundle and bookAppointmentAPI use it.
     */
    public String appointment_menu = "";

    /**
     * Picked date in year-month-day form; empty until the picker is used.
     */
    public String appointment_date = "";

    public ProgressDialog progressDialog;

    // =========================  DONE DIALOG
    public RelativeLayout rl_dialog_done;
    public TextView txt_title_done, txt_msg_done, txt_dialog_btn;
    public LinearLayout btn_done;

    // ===== For dialog
    public ProgressBar progress_rating;
    public RealtimeBlurView realtime_order_dialog_done;
    public CardView card_order_dialog_done;

    public SwipeRefreshLayout swipe_refresh;

    // =========================  Store Locator
    public StoreLocatorModel storeLocatorModel;


    /*=============================================================================
    ////// Google Analytics - Appointment Booking Confirm  (GA-4)
    ==----------------------------------------------------------=====*/
    private void GA4EventAppointmentConfirm(String time_slot) {
        // Builds the shared analytics params with the two booking labels and the menu text, then
        // adds the chosen slot before logging the confirm event.
        Bundle params = AppHelper.getInstance(context).buildAnalyticsBundle(context, AppConstants.appointmentBooking2Label, AppConstants.appointmentBooking1Label, false, true, "", appointment_menu);
        params.putString("time_slot", time_slot);
        mFirebaseAnalytics.logEvent(AppConstants.confirmAppointmentClickEvent, params);// GA4-EVENT
    }

    /*=============================================================================
    ////// findDialogItems ( part of onCreate )
    ====----------------------------------------------------------------------=====*/
    private void findDialogItems() {
        // =========================  Done Dialog
        rl_dialog_done = findViewById(R.id.rl_dialog_done);
        // The dialog's views are looked up inside rl_dialog_done because the confirm button also
        // holds a view with the txt_btn_title id.
        txt_title_done = rl_dialog_done.findViewById(R.id.txt_title_done);
        txt_msg_done = rl_dialog_done.findViewById(R.id.txt_msg_done);
        txt_dialog_btn = rl_dialog_done.findViewById(R.id.txt_btn_title);
        btn_done = rl_dialog_done.findViewById(R.id.btn_done);
        realtime_order_dialog_done = rl_dialog_done.findViewById(R.id.realtime_order_dialog_done);
        card_order_dialog_done = rl_dialog_done.findViewById(R.id.card_order_dialog_done);
        txt_dialog_btn.setText(getString(R.string.btn_done));

        // ===== start listeners
        realtime_order_dialog_done.setOnClickListener(v -> {
            // ===== consumes touches outside the card
        });

        // Any listener makes the view clickable, which is what stops taps on the card from
        // reaching the blur view or the form behind.
        card_order_dialog_done.setOnClickListener(v -> {
            // ===== consumes touches on the card
        });

        btn_done.setOnClickListener(v -> {
            // ===== To hide the Dialog Box and close the appointment screens
            rl_dialog_done.setVisibility(View.GONE);

            // The other appointment screens are reached through static references that may be
            // null. Each one is finished only when it is present.
            if (AppointmentHomeActivity.faApptHome != null)
                AppointmentHomeActivity.faApptHome.finish();

            if (AppointmentEyeWearActivity.faAppStoreList != null)
                AppointmentEyeWearActivity.faAppStoreList.finish();

            // This screen is finished last, after the earlier ones, so the whole booking flow
            // closes together.
            finish();
        });
    }

    /*=============================================================================
    ////// getTimeSlots
    ====----------------------------------------------------------------------=====*/
    private ArrayList<TimeSlot> getTimeSlots() {
        // Returns three slots in morning, afternoon, evening order; the grid's three columns put
        // them on one row.
        ArrayList<TimeSlot> timeSlots = new ArrayList<>();

        TimeSlot timeSlot = new TimeSlot();
        timeSlot.setTime(getString(R.string.lbl_morning));
        timeSlots.add(timeSlot);

        TimeSlot timeSlot2 = new TimeSlot();
        timeSlot2.setTime(getString(R.string.lbl_afternoon));
        timeSlots.add(timeSlot2);

        TimeSlot timeSlot3 = new TimeSlot();
        timeSlot3.setTime(getString(R.string.lbl_evening));
        timeSlots.add(timeSlot3);

        return timeSlots;
    }

    /*=============================================================================
    ////// init
    ====----------------------------------------------------------------------=====*/
    private void init() {
        // Set first because the progress dialog and analytics setup below are built from it.
        context = this;

        btn_next = findViewById(R.id.ll_button_default);
        // Searched inside btn_next because the done dialog also has a view with this id.
        txt_btn_title = btn_next.findViewById(R.id.txt_btn_title);
        edt_appointment_date = findViewById(R.id.edt_appointment_date);
        edt_comments = findViewById(R.id.edt_comments);
        txt_btn_title.setText(getString(R.string.btn_confirm_appointment));

        rvTimeSlot = findViewById(R.id.rvTimeSlot);
        timeSlots = getTimeSlots();

        // =========================  Done Dialog
        findDialogItems();

        // =========================  Store Locator
        storeLocatorModel = new Gson().fromJson(getIntent().getStringExtra("store_model"), StoreLocatorModel.class);
        // =========================  Appointment Menu
        appointment_menu = getIntent().getStringExtra("appointment_menu");

        // =========================  Progress dialog
        progressDialog = new ProgressDialog(context);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);

        setTitleWithBack(getString(R.string.appointment_booking_title));

        // The adapter takes timeSlots, so it is set up only after getTimeSlots has filled it.
        setUpRecyclerview();
        setListeners();
    }

    /*=============================================================================
    ////// isValid
    ====----------------------------------------------------------------------=====*/
    private boolean isValid() {
        // The date is checked before the slot, so with neither chosen only the date toast appears.
        if (StringUtils.isTextEmpty(edt_appointment_date)) {
            Toast.makeText(context, "Please select preferred booking date", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (timeSlot == null || timeSlot.equalsIgnoreCase("")) {
            Toast.makeText(context, "Please select preferred booking time", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /*=============================================================================
    ////// setListeners
    ====----------------------------------------------------------------------=====*/
    private void setListeners() {
        // Tapping the date field opens the picker, which writes both appointment_date and the
        // field text.
        edt_appointment_date.setOnClickListener(view -> {
            showDateTimePicker();
        });

        btn_next.setOnClickListener(view -> {
            // Nothing is sent until isValid passes. The analytics event is logged before the
            // request, so it fires whether or not the booking later succeeds.
            boolean isValid = isValid();
            if (isValid) {
                GA4EventAppointmentConfirm(timeSlot);// GA4-EVENT - Appointment Booking Confirm
                bookAppointmentAPI();// Book Appointment API Call
            }
        });
    }

    /*=============================================================================
    ////// setProgressDialog
    //  -1- to show progress dialog
    //  -0- to dismiss progress dialog
    ====----------------------------------------------------------------------=====*/
    private void setProgressDialog(final int value) {
        // Only 1 shows the dialog; any other value, such as the 0 from both callbacks, dismisses
        // it.
        if (value == 1) {
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            // Not cancelable, so the user waits until onSuccess or onError dismisses it.
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    /*=============================================================================
    ////// setUpRecyclerview
    ====----------------------------------------------------------------------=====*/
    private void setUpRecyclerview() {
        timeSlotAdapter = new AppointmentTimeSlotAdapter(timeSlots, this, this);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        rvTimeSlot.setLayoutManager(layoutManager);
        rvTimeSlot.setAdapter(timeSlotAdapter);
    }

    /*=============================================================================
    ////// bookAppointmentAPI
    ====----------------------------------------------------------------------=====*/
    public void bookAppointmentAPI() {
        // Shown before the request; onSuccess(Object) and onError each dismiss it.
        setProgressDialog(1);// Progress Dialog

        // Stays null when there is no menu and no comment. JSONObject.put with a null value drops the key, so
        // description is then left out. Example: menu "Eye test" with comment "Late" gives "Eye
        // test;Late".
        String updatedMenu = null;
        if (appointment_menu != null && !appointment_menu.equalsIgnoreCase("")) {
            updatedMenu = appointment_menu;
        }

        // comments are appended to the menu, separated by ';'
        if (!StringUtils.isTextEmpty(edt_comments))
            updatedMenu = updatedMenu == null ? edt_comments.getText().toString() : new StringBuilder().append(updatedMenu).append(";").append(edt_comments.getText().toString()).toString();

        // PARAMETERS --------------------------------
        JSONObject obj_Params = new JSONObject();
        try {
            obj_Params.put("first_name", AppSession.getInstance(context).getCustomerFirstName());
            obj_Params.put("last_name", AppSession.getInstance(context).getCustomerLastName());

            obj_Params.put("email_id", AppSession.getInstance(context).getCustomerEmail());
            obj_Params.put("contact_number", AppSession.getInstance(context).getCustomerMobile());
            // Store fields come from the model parsed in init, so the "store_model" extra must
            // have held a store when booking.
            obj_Params.put("city", storeLocatorModel.getCity());
            obj_Params.put("store_code", storeLocatorModel.getCode());
            // isValid checks only the display field, but the picker writes this value together
            // with that field.
            obj_Params.put("appointment_date", appointment_date);
            // Sends the slot label in lower case.
            obj_Params.put("appointment_time", timeSlot.toLowerCase());
            obj_Params.put("description", updatedMenu);
            obj_Params.put("customer_ip", "203.0.113.10");

            obj_Params.put("customer_id", AppSession.getInstance(context).getCustomerId());
            obj_Params.put("customer_group_id", "1");

            obj_Params.put("store_name", storeLocatorModel.getName());
            obj_Params.put("lead_platform", "App-Android");

        } catch (JSONException e) {
            // A failed put is only logged; the post still goes out.
            e.printStackTrace();
        }

        // API CALL ----------------------------------
        ApiClient.getInstance(context).postJson(
                AppConstants.bookAppointmentPostUrl, // end_url
                obj_Params,
                JSONObject.class, // responseType
                null, // for 1 object to OnSuccess response
                context,
                new ApiCallback() {

                    @Override
                    public void onSuccess(Object resultObj, String dataType) {
                        setProgressDialog(0);

                        // Cast to JSONObject to match the responseType passed to postJson; a null
                        // response shows nothing.
                        JSONObject obj_Response = (JSONObject) resultObj;

                        if (obj_Response != null) {
                            try {
                                // getString throws when "status" is absent, which lands in the
                                // catch below with no message shown.
                                String status = obj_Response.getString("status");
                                // optString gives "" when "message" is missing.
                                String message = obj_Response.optString("message");

                                // Only status "1" counts as booked. Any other status shows the
                                // server message, if any.
                                if (status != null && !status.equalsIgnoreCase("") && status.equalsIgnoreCase("1")) {
                                    // A shared static flag, set only when the booking status is
                                    // "1".
                                    AppConstants.featureToggle2 = true;

                                    txt_title_done.setText(getString(R.string.done_appointement_title));
                                    txt_msg_done.setText(getString(R.string.done_appointment_message));
                                    rl_dialog_done.setVisibility(View.VISIBLE);
                                    // bringToFront places the overlay above the form, so the
                                    // overlay and its button get the taps.
                                    rl_dialog_done.bringToFront();
                                } else if (!message.equalsIgnoreCase("")) {
                                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }// Try Catch Close
                        }

                    }

                    @Override
                    public void onSuccess(String resultString, String dataType) {
                    }

                    @Override
                    public void onError(String errorMsg) {
                        // Dismisses the wait dialog; a null or empty message shows no toast.
                        setProgressDialog(0);
                        if (errorMsg != null && !errorMsg.equalsIgnoreCase("")) {
                            Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
                        }

                    }

                });
    }

    /*=============================================================================
    ////// onCreate
    ====----------------------------------------------------------------------=====*/
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_slots);
        // init needs the inflated layout, so it follows setContentView.
        this.init();
    }

    @Override
    public void onDateSlotItemClicked(int position) {
        // Dates come from the picker instead, so a date-slot click only shows a toast.
        Toast.makeText(this, "Coming soon..!!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onTimeSlotItemClicked(int itemIndex) {
        // Stores the tapped label, then marks only that slot selected: tapping index 1 sets slot 1
        // true and slots 0 and 2 false.
        timeSlot = timeSlots.get(itemIndex).getTime();
        for (int i = 0; i < timeSlots.size(); i++) {
            if (itemIndex == i) {
                timeSlots.get(itemIndex).setSelected(true);
            } else {
                timeSlots.get(i).setSelected(false);
            }
        }

        // Redraws every row so the previously selected slot loses its highlight.
        timeSlotAdapter.updateAdapter();
    }


    /*=============================================================================
    ////// onResume
    ====----------------------------------------------------------------------=====*/
    @Override
    public void onResume() {
        super.onResume();
        // Tracked on each resume, not only on creation.
        AppHelper.getInstance(this).trackScreenView(this, AppConstants.appointmentBooking2Label);
    }

    /*=============================================================================
    //   checkDatePicker show
    ====----------------------------------------------------------------------=====*/
    public void showDateTimePicker() {

        // currentDate gives the picker's starting day. date gives the upper bound 30 days from
        // now, and the callback later reuses it.
        Calendar currentDate = Calendar.getInstance();
        Calendar date = Calendar.getInstance();
        date.setTime(new Date());
        date.add(Calendar.DAY_OF_MONTH, 30);
        Date toDate = date.getTime();

        DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int selectedyear, int selectedMonth, int selectedDay) {
                date.set(selectedyear, selectedMonth, selectedDay);

                // DatePicker months run from 0 to 11, so one is added: selectedMonth 8 gives "09"
                // and selectedMonth 9 gives "10".
                if (selectedMonth < 9) {
                    month = new StringBuilder("0").append(selectedMonth + 1).toString();
                } else {
                    month = new StringBuilder("").append(selectedMonth + 1).toString();
                }
                // Days 1 to 9 get a "0" prefix through concatWithInt, e.g. day 5 is joined with
                // "0"; from day 10 on no prefix is added.
                if (selectedDay <= 9) {
                    day = StringUtils.concatWithInt("0", selectedDay);
                } else {
                    day = StringUtils.concatWithInt("", selectedDay);
                }

                // appointment_date keeps this year-month-day form for the request. The field shows
                // the text returned by toDisplayDate instead.
                String dateValue = selectedyear + "-" + month + "-" + day;

                appointment_date = dateValue;
                edt_appointment_date.setText(AppHelper.getInstance(context).toDisplayDate(dateValue));
            }
        }, currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH), currentDate.get(Calendar.DATE));

        // The allowed range runs from now to 30 days ahead; the minimum is the current time, so
        // today can still be picked.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
        datePickerDialog.getDatePicker().setMaxDate(toDate.getTime());
        datePickerDialog.show();
    }


}// Main Class Close

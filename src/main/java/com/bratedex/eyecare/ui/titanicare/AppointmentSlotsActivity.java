/*
 * Lets a signed-in customer pick a visit date and a part of the day at a store passed in as JSON,
 * then posts the booking and shows a completion overlay. init wires the views, turns the intent
 * extras into storeLocatorModel and builds the slot grid. Picking a date in the dialog rewrites
 * appointment_date and rebuilds the slots through showTimeSlots. Tapping a slot in
 * AppointmentTimeSlotAdapter reports back through onTimeSlotItemClicked into timeSlot. The confirm
 * button checks both fields, logs an analytics event and calls bookAppointmentAPI, whose success
 * opens the overlay that ends the whole booking flow.
 */
package com.bratedex.eyecare.ui.titanicare;

import app.ui.StringUtils;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mmin18.widget.RealtimeBlurView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.Store_Locator.StoreLocatorModel;
import com.bratedex.eyecare.model.appointment.TimeSlot;
import com.bratedex.eyecare.ui.dialog.ProgressBarDialog;
import com.bratedex.eyecare.ui.general.BaseActivityNew;
import com.bratedex.eyecare.ui.store.StoreDetailActivity;
import com.bratedex.eyecare.ui.store.StoreListActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiCallback;
import app.api.ApiClient;
import app.api.AppConstants;
import app.api.AppHelper;
import app.api.AppSession;

public class AppointmentSlotsActivity extends BaseActivityNew implements AppointmentTimeSlotAdapter.TimeSlotItemClickListener {

    public LinearLayout btn_next,btn_done;
    public TextView txt_btn_title;
    public EditText edt_appointment_date,edt_comments;
    public Context context;

    /**
     * Earliest day the date picker allows; getNextDate sets it one day ahead, and showTimeSlots
     * can reset it to tomorrow when today is already past closing time.
     */
    public Date dStartDate;

    public StoreLocatorModel storeLocatorModel;

    public FirebaseAnalytics mFirebaseAnalytics;
    /**
     * timeSlot holds the label of the chosen slot and is emptied on every slot rebuild;
     * appointment_menu comes from the intent and may be null.
     */
    public String timeSlot = "", appointment_menu = "";

    //Dialog
    public RelativeLayout rl_dialog_done;
    public TextView txt_title_done,txt_msg_done,txt_dialog_btn;
    public RealtimeBlurView realtime_order_dialog_done;
    public CardView card_order_dialog_done;

    public RecyclerView rvTimeSlot;
    public AppointmentTimeSlotAdapter timeSlotAdapter = null;

    /**
     * Chosen date in "dd MMM yyyy" form once a date is picked; empty before any pick or when the
     * picked date could not be reformatted.
     */
    public String appointment_date = "";

    public ProgressBarDialog progressBarDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_slots);
        init();
    }


    @Override
    public void onResume() {
        super.onResume();
        AppHelper.getInstance(this).trackScreenView(this, AppConstants.appointmentBooking2Label);
    }

    private void init() {
        context = this;
        btn_next = (LinearLayout) findViewById(R.id.ll_button_default);
        txt_btn_title = (TextView) btn_next.findViewById(R.id.txt_btn_title);
        edt_appointment_date = (EditText) findViewById(R.id.edt_appointment_date);
        edt_comments = (EditText) findViewById(R.id.edt_comments);
        rvTimeSlot = (RecyclerView) findViewById(R.id.rvTimeSlot);

        progressBarDialog = new ProgressBarDialog(AppointmentSlotsActivity.this, R.style.ProgressDialogTheme);
        progressBarDialog.setCancelable(false);

        //Firebase
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);

        dStartDate = new Date();
        getNextDate();

        // getSetExtras must run before setUpRecyclerview, because the first showTimeSlots call
        // reads the working hours from storeLocatorModel.
        getSetExtras();
        findDialogItems();
        setUpRecyclerview();
        setListeners();
    }

    private void findDialogItems() {
        rl_dialog_done = (RelativeLayout) findViewById(R.id.rl_dialog_done);
        txt_title_done = (TextView) rl_dialog_done.findViewById(R.id.txt_title_done);
        txt_msg_done = (TextView) rl_dialog_done.findViewById(R.id.txt_msg_done);
        txt_dialog_btn = (TextView) rl_dialog_done.findViewById(R.id.txt_btn_title);
        btn_done = (LinearLayout) rl_dialog_done.findViewById(R.id.btn_done);

        realtime_order_dialog_done = (RealtimeBlurView) rl_dialog_done.findViewById(R.id.realtime_order_dialog_done);
        card_order_dialog_done = (CardView) rl_dialog_done.findViewById(R.id.card_order_dialog_done);

        txt_dialog_btn.setText(getString(R.string.btn_done));

        // The empty click listeners make the blur layer and the card clickable, so taps on the
        // overlay are consumed instead of reaching the views beneath it.
        realtime_order_dialog_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        card_order_dialog_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Closing the overlay ends the booking flow: each earlier screen still held in its static
        // reference is finished, then this activity.
        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_dialog_done.setVisibility(View.GONE);

                if (StoreListActivity.faSL != null) {
                    StoreListActivity.faSL.finish();
                }
                if (StoreDetailActivity.faSD != null) {
                    StoreDetailActivity.faSD.finish();
                }
                if (AppointmentHomeActivity.faApptHome != null) {
                    AppointmentHomeActivity.faApptHome.finish();
                }
                if (AppointmentEyeWearActivity.faAppStoreList != null) {
                    AppointmentEyeWearActivity.faAppStoreList.finish();
                }

                AppConstants.featureToggle2 = true;
                finish();
            }
        });

    }

    private void getSetExtras() {
           // Gson maps the "store_model" string extra onto the model that supplies the working
           // hours and the store fields of the booking request.
           storeLocatorModel = new Gson().fromJson(getIntent().getStringExtra("store_model"), StoreLocatorModel.class);

        appointment_menu =  getIntent().getStringExtra("appointment_menu");

        setTitleWithBack(getString(R.string.appointment_booking_title));
        txt_btn_title.setText(getString(R.string.btn_confirm_appointment));
    }

    private void setListeners() {
        edt_appointment_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateTimePicker();
            }
        });

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValid()) {
                    GA4EventAppointmentConfirm(timeSlot);
                    bookAppointmentAPI();
                }
            }
        });
    }

    /**
     * The date is checked first, so with neither field filled only the date toast appears.
     */
    private boolean isValid() {
        if (StringUtils.isTextEmpty(edt_appointment_date)) {
            Toast.makeText(context, "Please select preferred booking date", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Also fails after any new date pick, because showTimeSlots empties timeSlot and a slot
        // must be tapped again.
        if (timeSlot == null || timeSlot.equalsIgnoreCase("")) {
            Toast.makeText(context, "Please select preferred booking time", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Puts dStartDate at the current time of day one calendar day ahead, so the picker's minimum
     * excludes today.
     */
    private void getNextDate() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 1);
        dStartDate = c.getTime();
    }

    /**
     * Opens a date dialog that starts at dStartDate and is limited to the 30 days after it; the
     * chosen date is built as yyyy-MM-dd, passed to toDisplayDate, then reformatted into dd MMM
     * yyyy before the slots are rebuilt.
     */
    public void showDateTimePicker() {
        final Calendar currentDateTime = Calendar.getInstance();
        currentDateTime.setTime(dStartDate);
        final Calendar date = Calendar.getInstance();
        date.setTime(dStartDate);
        date.add(Calendar.DATE, 30); //days

        final Date newYearsOfEve = date.getTime();

        DatePickerDialog datePickerDialog = new DatePickerDialog(context
                , new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                date.set(year, monthOfYear, dayOfMonth);
                String _strSelectedDate = "", strDay;
                StringBuilder strDate = new StringBuilder();
                // monthOfYear is zero-based, so values below 9 become one-digit months once 1 is
                // added and get a leading zero: 8 gives "09", 9 gives "10".
                if (monthOfYear < 9) {
                    strDate.append("0");
                } else {
                    strDate.append("");
                }
                strDate.append((monthOfYear + 1));
                if (dayOfMonth <= 9) {
                    strDay = "0" + dayOfMonth;
                } else {
                    strDay = "" + dayOfMonth;
                }
                // For example month 2 and day 5 give "03-05", which is then prefixed with the year
                // and a dash.
                strDate.append("-").append(strDay);

                _strSelectedDate = year + "-" + strDate;
                appointment_date = AppHelper.getInstance(context).toDisplayDate(_strSelectedDate);
                edt_appointment_date.setText(appointment_date);

                // convert the displayed date from dd/MM/yyyy to dd MMM yyyy
                AppHelper appHelper = AppHelper.getInstance(context);
                String formattedDate = "";
                try {
                    // The display text is read as dd/MM/yyyy; if it does not parse, formattedDate
                    // stays empty, appointment_date becomes empty and showTimeSlots falls back to
                    // today without applying any disable flag.
                    Date parsedDate = new SimpleDateFormat("dd/MM/yyyy").parse(appointment_date);
                    formattedDate = new SimpleDateFormat("dd MMM yyyy").format(parsedDate);
                } catch (ParseException e) {
                    AppHelper.getInstance(appHelper.context);
                }
                appointment_date = formattedDate;
                showTimeSlots();
            }

        }, currentDateTime.get(Calendar.YEAR), currentDateTime.get(Calendar.MONTH), currentDateTime.get(Calendar.DATE));

        datePickerDialog.getDatePicker().setMinDate(currentDateTime.getTimeInMillis());
        datePickerDialog.getDatePicker().setMaxDate(newYearsOfEve.getTime());
        datePickerDialog.show();
    }

    /**
     * Stores the label of the tapped row; the adapter calls this only for rows that are not
     * disabled.
     */
    @Override
    public void onTimeSlotItemClicked(int position) {
        timeSlot = timeSlotAdapter.timeSlotList.get(position).getTime();
    }

    /**
     * Three columns put the three slots on one row; this first showTimeSlots call runs with no
     * date picked, so no slot gets a disable flag.
     */
    private void setUpRecyclerview() {
        timeSlotAdapter = new AppointmentTimeSlotAdapter(AppointmentSlotsActivity.this, AppointmentSlotsActivity.this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        rvTimeSlot.setLayoutManager(gridLayoutManager);
        rvTimeSlot.setAdapter(timeSlotAdapter);

        showTimeSlots();
    }

    /**
     * Rebuilds the three fixed slots, morning, afternoon and evening, for the picked date, or for
     * today when none is picked. Store hours come from the first working_hours entry, a JSON
     * object whose "from" and "to" use the "hh:mm a" form, with 10:00 am to 07:00 pm as defaults.
     * Slots are disabled by the time of day only when the date is today.
     */
    private void showTimeSlots(){
        // Clearing the choice forces the user to tap a slot again after every date change.
        timeSlot = "";

        String startTime = "10:00 am";
        String endTime = "07:00 pm";

        String[] working_hours  = storeLocatorModel.getWorking_hours();
        if (working_hours != null && working_hours.length > 0){
            try{
                // A malformed entry or a missing key throws JSONException, and the default hours
                // stay in place.
                JSONObject jsonObject = new JSONObject(working_hours[0]);
                String from = jsonObject.getString("from");
                String to = jsonObject.getString("to");
                if (from != null && !from.isEmpty()){
                    startTime = from;
                }
                if (to != null && !to.isEmpty()){
                    endTime = to;
                }
            }catch (JSONException e){
                AppHelper.getInstance(AppointmentSlotsActivity.this);
            }

        }

        // morning is disabled from 02:00 pm, afternoon from 05:00 pm
        boolean morning = false,afternoon = false;

        Date today = AppHelper.getInstance(AppointmentSlotsActivity.this).getTodayDate();

        String appointment_date_1 = appointment_date;
        if (appointment_date_1 == null || appointment_date_1.isEmpty()){
            appointment_date_1 = AppHelper.getInstance(AppointmentSlotsActivity.this).formatDate(today,"dd MMM yyyy");
        }

        if (appointment_date_1 != null && !appointment_date_1.isEmpty()){
            try{
                Date selectedDate = AppHelper.getInstance(AppointmentSlotsActivity.this).parseDate(appointment_date_1,"dd MMM yyyy");
                // equals compares exact instants, so this branch runs only when both values fall
                // on the same moment; for later dates both flags stay false.
                if (selectedDate.equals(today)){
                    String currentDateInString = AppHelper.getInstance(AppointmentSlotsActivity.this).formatDate(new Date(),"dd MMM yyyy hh:mm a");
                    Date currentDate = AppHelper.getInstance(AppointmentSlotsActivity.this).parseDate(currentDateInString,"dd MMM yyyy hh:mm a");

                    Date startDate = AppHelper.getInstance(AppointmentSlotsActivity.this).parseDate(appointment_date_1+" "+startTime,"dd MMM yyyy hh:mm a");
                    Date endDate = AppHelper.getInstance(AppointmentSlotsActivity.this).parseDate(appointment_date_1+" "+endTime,"dd MMM yyyy hh:mm a");

                    Date startMrng = AppHelper.getInstance(AppointmentSlotsActivity.this).parseDate(appointment_date_1+" 10:00 am","dd MMM yyyy hh:mm a");
                    Date startNoon = AppHelper.getInstance(AppointmentSlotsActivity.this).parseDate(appointment_date_1+" 02:00 pm","dd MMM yyyy hh:mm a");
                    Date startEve = AppHelper.getInstance(AppointmentSlotsActivity.this).parseDate(appointment_date_1+" 05:00 pm","dd MMM yyyy hh:mm a");

                    // A store opening at or after 02:00 pm disables morning, and at or after 05:00
                    // pm afternoon as well; a "from" of 03:00 pm disables morning only.
                    morning = startDate.getTime() >= startNoon.getTime();
                    afternoon = startDate.getTime() >= startEve.getTime();

                    // While the store is still open the current time disables slots the same way:
                    // at 02:30 pm morning is off, at 05:10 pm morning and afternoon are off.
                    if (currentDate.getTime() <= endDate.getTime()){
                        if (currentDate.getTime() >= startNoon.getTime()){
                            morning = true;
                        }
                        if (currentDate.getTime() >= startEve.getTime()){
                            afternoon = true;
                        }
                    }else{
                        // Past closing time today, the picker's earliest day moves to tomorrow and
                        // the flags keep only what the opening time set.
                        Calendar c = new GregorianCalendar();
                        c.add(Calendar.DATE, 1);
                        dStartDate = c.getTime();
                    }

                }
            }catch (Exception e){
                AppHelper.getInstance(AppointmentSlotsActivity.this);
            }
        }

        // onClear also drops the adapter's selected-card reference, matching timeSlot being
        // emptied above.
        timeSlotAdapter.onClear();
        List<TimeSlot> timeSlotList = new ArrayList<>();

        TimeSlot timeSlotMrng = new TimeSlot();
        timeSlotMrng.setTime(getString(R.string.lbl_morning));
        // Flags are applied only once a date has been picked, so the initial grid leaves each
        // slot's disable state as TimeSlot creates it.
        if (appointment_date != null && !appointment_date.isEmpty()){
            timeSlotMrng.setDisable(morning);
        }
        timeSlotList.add(timeSlotMrng);

        TimeSlot timeSlotNoon = new TimeSlot();
        timeSlotNoon.setTime(getString(R.string.lbl_afternoon));
        if (appointment_date != null && !appointment_date.isEmpty()){
            timeSlotNoon.setDisable(afternoon);
        }
        timeSlotList.add(timeSlotNoon);

        TimeSlot timeSlotEve = new TimeSlot();
        timeSlotEve.setTime(getString(R.string.lbl_evening));

        if (appointment_date != null && !appointment_date.isEmpty()){
            timeSlotEve.setDisable(false);
        }

        timeSlotList.add(timeSlotEve);

        // The rows are copied into the adapter's own list, so later changes to the local list do
        // not reach the adapter.
        timeSlotAdapter.timeSlotList.addAll(new ArrayList<>(timeSlotList));
        timeSlotAdapter.notifyDataSetChanged();
    }

    /**
     * Posts the booking built from session customer data, the store model, the chosen date and
     * slot; status "1" opens the completion overlay, any other status shows the server's message.
     */
    public void bookAppointmentAPI() {
        progressBarDialog.show();
        String description = null;
        if (appointment_menu != null && !appointment_menu.equalsIgnoreCase("")) {
            description = appointment_menu;
        }

        //add comment in description
        if (!StringUtils.isTextEmpty(edt_comments)) {
            // Menu and comment are joined with a semicolon: "Eye test" plus "after 5" gives "Eye
            // test;after 5"; a comment alone is sent as is, and with neither the description stays
            // null.
            description = (description == null ? "" : description + ";") + edt_comments.getText().toString();
        }

        JSONObject bookAPPObj;
        bookAPPObj = new JSONObject();
        try {
            bookAPPObj.put("first_name", AppSession.getInstance(context).getCustomerFirstName());
            bookAPPObj.put("last_name", AppSession.getInstance(context).getCustomerLastName());
            bookAPPObj.put("contact_number", AppSession.getInstance(context).getCustomerMobile());
            bookAPPObj.put("email_id", AppSession.getInstance(context).getCustomerEmail());
            bookAPPObj.put("city", storeLocatorModel.getCity());
            bookAPPObj.put("store_code", storeLocatorModel.getCode());
            bookAPPObj.put("store_name", storeLocatorModel.getName());
            // Parsing and formatting again with Locale.ENGLISH sends the month abbreviation in
            // English whatever the device locale.
            bookAPPObj.put("appointment_date", new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(AppHelper.getInstance(context).parseDate(appointment_date, "dd MMM yyyy")));
            // The slot label is sent in lower case.
            bookAPPObj.put("appointment_time", timeSlot.toLowerCase());
            bookAPPObj.put("description", description);
            bookAPPObj.put("customer_ip", "203.0.113.10");
            bookAPPObj.put("customer_id", AppSession.getInstance(context).getCustomerId());
            bookAPPObj.put("customer_group_id", "1");
            bookAPPObj.put("lead_platform", "App-Android");

        } catch (JSONException e) {
            AppHelper.getInstance(this);
        }

        // The progress dialog shown at the start is cancelled in both the error and the success
        // callback.
        ApiClient.getInstance(context).postJson(AppConstants.bookAppointmentPostUrl, bookAPPObj, JSONObject.class, null, context, new ApiCallback() {
            @Override
            public void onError(String s) {
                progressBarDialog.cancel();
                if (s != null && !s.equalsIgnoreCase("")) {
                    Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(Object obj, String s) {
                progressBarDialog.cancel();
                JSONObject jsonObject = (JSONObject) obj;
                if (jsonObject != null){
                    try {
                        String status = jsonObject.getString("status");
                        String message = jsonObject.optString("message");
                        // getString throws when "status" is absent, which skips both branches;
                        // only "1" counts as success.
                        if (status != null && !status.equalsIgnoreCase("") && status.equalsIgnoreCase("1")) {
                            AppConstants.featureToggle2 = true;

                            txt_title_done.setText(getString(R.string.done_appointement_title));
                            txt_msg_done.setText(getString(R.string.done_appointment_message));

                            rl_dialog_done.setVisibility(View.VISIBLE);
                            rl_dialog_done.bringToFront();
                        } else if (!message.isEmpty()) {
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        AppHelper.getInstance(AppointmentSlotsActivity.this);
                    }
                }
            }

            @Override
            public void onSuccess(String s, String s1) {

            }
        });
    }

    /**
     * Logs the confirm tap before the request is sent, adding the chosen slot label to the shared
     * analytics bundle.
     */
    private void GA4EventAppointmentConfirm(String time_slot) {
        AppHelper appHelper = AppHelper.getInstance(context);
        Bundle bundle = appHelper.buildAnalyticsBundle(context, AppConstants.appointmentBooking2Label, AppConstants.appointmentBooking1Label, false, true, "", appointment_menu);
        bundle.putString("time_slot", time_slot);
        mFirebaseAnalytics.logEvent(AppConstants.confirmAppointmentClickEvent, bundle);
    }

}

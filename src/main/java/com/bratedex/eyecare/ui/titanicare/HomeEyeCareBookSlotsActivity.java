/*
 * Lets the user pick a home eye-care appointment date and time, then books it. Address, patient
 * details, a JSON array of time strings and a saved-address request arrive as intent extras; the
 * address parts are joined for display and for the request. The next seven days fill a horizontal
 * date list, and the time strings fill a three-column grid. Picking a date records it and rebuilds
 * the time slots, which clears any chosen time and disables slots that are too soon. The button
 * sends the booking only when both are chosen; on status "1" it also posts the saved address and
 * shows a confirmation dialog that closes the earlier booking screens.
 */
package com.bratedex.eyecare.ui.titanicare;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mmin18.widget.RealtimeBlurView;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.appointment.DateSlot;
import com.bratedex.eyecare.model.appointment.TimeSlot;
import com.bratedex.eyecare.ui.dialog.ProgressBarDialog;
import com.bratedex.eyecare.ui.general.BaseActivityNew;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiCallback;
import app.api.ApiClient;
import app.api.AppConstants;
import app.api.AppHelper;
import app.api.AppSession;

public class HomeEyeCareBookSlotsActivity extends BaseActivityNew {

    /**
     * Holds the seven upcoming DateSlot rows; onDateSlotSelected reads mList by adapter position,
     * so the list order is the display order.
     */
    public AppointmentDateSlotAdapter dateSlotAdapter;
    /**
     * Created in setUpRecyclerview; its timeSlotList is cleared and refilled each time
     * showTimeSlots gets a non-empty JSON array.
     */
    public AppointmentTimeSlotAdapter timeSlotAdapter = null;
    public Context context;
    public TextView txt_btn_title;
    public ProgressBarDialog progressBarDialog;

    /**
     * Stays empty when every address extra is null or empty; otherwise holds the non-empty parts
     * joined by commas.
     */
    public String strFullAddress = "";
    public String strAddress, strCity, strState, strPincode;
    public String strName, strPhoneNumber;
    /**
     * JSON array of time strings such as "10.30am" or "10:30am"; parsed again on every date change
     * rather than cached.
     */
    public String strTimeSlotArray;
    /**
     * JSON object text sent unchanged as the body of the saved-address request after a successful
     * booking.
     */
    public String strSaveAddressRequest;

    /**
     * Starts empty but becomes null once the first showDateSlots or showTimeSlots call runs;
     * isValid treats null and empty alike as not chosen.
     */
    public String timeSlot = "";
    /**
     * Uses the "dd MMM yyyy" English format built in showDateSlots, which lets showTimeSlots parse
     * it back with the same pattern.
     */
    public String appointment_date = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_eye_care_booking_slots);
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void init() {
        // Must be set first, because setUpRecyclerview and the toast and API calls all use
        // context.
        context = this;
        // Looked up before getSetExtras, which writes the button label into this view.
        txt_btn_title = findViewById(R.id.txt_btn_title);
        // Not cancelable, so the user cannot dismiss it while the booking request is running; both
        // API callbacks close it.
        progressBarDialog = new ProgressBarDialog(this, R.style.ProgressDialogTheme);
        progressBarDialog.setCancelable(false);
        getSetExtras();
        setUpRecyclerview();
        setListeners();
    }

    /**
     * Reads every extra once, so later methods use these fields instead of the intent.
     */
    private void getSetExtras() {
        strAddress = getIntent().getStringExtra("Address");
        strCity = getIntent().getStringExtra("City");
        strState = getIntent().getStringExtra("State");
        strPincode = getIntent().getStringExtra("Pincode");

        strName = getIntent().getStringExtra("Patient_name");
        strPhoneNumber = getIntent().getStringExtra("Phone_number");
        strSaveAddressRequest = getIntent().getStringExtra("SaveAddressRequest");

        strTimeSlotArray = getIntent().getStringExtra("Time_slot");

        setTitleWithBack(getString(R.string.title_pick_time_slot));
        txt_btn_title.setText(getString(R.string.btn_home_eyecare_book_appointment));

        // Each part is added only when non-null and non-empty, and is trimmed. For example, " 12
        // Main St ", "Pune", an empty state and "411001" join as "12 Main St,Pune,411001", with no
        // space after the commas.
        ArrayList<String> arrayList = new ArrayList<>();
        if (strAddress != null && !strAddress.isEmpty()) {
            arrayList.add(strAddress.trim());
        }
        if (strCity != null && !strCity.isEmpty()) {
            arrayList.add(strCity.trim());
        }
        if (strState != null && !strState.isEmpty()) {
            arrayList.add(strState.trim());
        }
        if (strPincode != null && !strPincode.isEmpty()) {
            arrayList.add(strPincode.trim());
        }
        if (arrayList.size() > 0) {
            strFullAddress = TextUtils.join(",", arrayList);
        }
    }

    /**
     * Static entry points that take the activity explicitly. The position indexes straight into
     * the adapter list, so an out-of-range value throws IndexOutOfBoundsException.
     */
    public static void selectDateSlot(HomeEyeCareBookSlotsActivity context, int position) {
        context.onDateSlotSelected(position);
    }

    public static void selectTimeSlot(HomeEyeCareBookSlotsActivity context, int position) {
        context.onTimeSlotSelected(position);
    }

    /**
     * Records the tapped day's full date and rebuilds the time grid, so the slots that are too
     * soon are worked out for that day.
     */
    private void onDateSlotSelected(int position) {

        DateSlot dateSlot = dateSlotAdapter.mList.get(position);
        appointment_date = dateSlot.getFull_Date();
        showTimeSlots();
    }

    /**
     * Keeps only the slot's time text; showTimeSlots resets it to null on every date change, so
     * the user must pick a time again after changing the date.
     */
    private void onTimeSlotSelected(int position) {
        TimeSlot timeSlot = timeSlotAdapter.timeSlotList.get(position);
        this.timeSlot = timeSlot.getTime();
    }

    private void setUpRecyclerview() {

        // Both adapters are built before showDateSlots and showTimeSlots run, because those
        // methods fill the adapters' lists directly.
        dateSlotAdapter = new AppointmentDateSlotAdapter(HomeEyeCareBookSlotsActivity.this, new BookSlotsClickListener(this));
        LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(context);
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, so the dates scroll sideways.
        horizontalLayoutManagaer.setOrientation(0);
        RecyclerView recyclerViewDate = findViewById(R.id.recycler_view_date);
        recyclerViewDate.setLayoutManager(horizontalLayoutManagaer);
        recyclerViewDate.setItemAnimator(new DefaultItemAnimator());
        recyclerViewDate.setAdapter(dateSlotAdapter);

        timeSlotAdapter = new AppointmentTimeSlotAdapter(HomeEyeCareBookSlotsActivity.this, new BookSlotsClickListener(this));
        // Lays out the times three to a row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(HomeEyeCareBookSlotsActivity.this, 3);
        RecyclerView recyclerViewTime = findViewById(R.id.recycler_view_time);
        recyclerViewTime.setLayoutManager(gridLayoutManager);
        recyclerViewDate.setItemAnimator(new DefaultItemAnimator());
        recyclerViewTime.setAdapter(timeSlotAdapter);

        // showDateSlots clears appointment_date, so this first showTimeSlots call lists every time
        // with no slot disabled until a date is picked.
        showDateSlots();
        showTimeSlots();
    }

    private void showDateSlots() {
        // Clears both selections so the button cannot book with a stale choice.
        appointment_date = null;
        timeSlot = null;

        ArrayList<DateSlot> dateList = new ArrayList<>();
        // Runs i from 1 to 7, so the list covers tomorrow through seven days ahead and never
        // includes today.
        for (int i = 1; i < 8; i++) {

            Calendar calendar = new GregorianCalendar();
            calendar.add(Calendar.DATE, i);
            // The weekday label follows the device locale, while the day, month and year use
            // English so that Full_Date parses back with Locale.ENGLISH.
            String day = new SimpleDateFormat("EEE").format(calendar.getTime());
            String date = new SimpleDateFormat("dd", Locale.ENGLISH).format(calendar.getTime());
            String month = new SimpleDateFormat("MMM", Locale.ENGLISH).format(calendar.getTime());
            String year = new SimpleDateFormat("yyyy", Locale.ENGLISH).format(calendar.getTime());

            DateSlot dateSlot = new DateSlot();
            dateSlot.setDate(date);
            dateSlot.setDay(day);
            dateSlot.setFull_Date(date + " " + month + " " + year);
            dateList.add(dateSlot);
        }
        // Appends rather than replaces, so this relies on being called only once, from
        // setUpRecyclerview.
        dateSlotAdapter.mList.addAll(dateList);
        dateSlotAdapter.notifyDataSetChanged();
    }

    private void showTimeSlots() {
        timeSlot = null;
        // With no time extra, the method returns before touching the adapter, so the grid keeps
        // whatever it held.
        if (strTimeSlotArray == null || strTimeSlotArray.isEmpty()) {
            return;
        }
        try {
            JSONArray jsonArray = new JSONArray(strTimeSlotArray);
            // An empty array also leaves the adapter as it was, because onClear runs only inside
            // this branch.
            if (jsonArray.length() > 0) {
                ArrayList<TimeSlot> timeSlotList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    // getString turns non-string entries into text; empty entries are skipped and
                    // never shown.
                    String time = jsonArray.getString(i);
                    if (time != null && !time.isEmpty()) {
                        TimeSlot timeSlot = new TimeSlot();
                        timeSlot.setTime(time);

                        // Slots are checked against the clock only after a date has been picked;
                        // before that, each keeps its default disable state.
                        String appointment_date = this.appointment_date;
                        if (appointment_date != null && !appointment_date.isEmpty()) {
                            //check passed time
                            try {
                                String time_tmp = time;
                                // Turns a dotted time such as "10.30am" into "10:30am" so it
                                // matches the "hh:mma" pattern.
                                if (time_tmp.contains(".")) {
                                    time_tmp = time_tmp.replace(".", ":");
                                }

                                Date todayDate = AppHelper.getInstance(this).getTodayDate();
                                Date selDate = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).parse(appointment_date);
                                // For today, a slot is disabled when it is earlier than now.
                                // Formatting and parsing now with "dd MMM yyyy hh:mma" drops
                                // seconds, so a slot at the current minute stays enabled.
                                if (selDate.equals(todayDate)) {
                                    String strCurDateTime = AppHelper.getInstance(this).formatDate(new Date(),
                                            "dd MMM yyyy hh:mma");
                                    Date curDate = AppHelper.getInstance(this).parseDate(strCurDateTime,
                                            "dd MMM yyyy hh:mma");
                                    Date date = AppHelper.getInstance(this).parseDate(appointment_date + " " + time_tmp,
                                            "dd MMM yyyy hh:mma");
                                    if (date.getTime() >= curDate.getTime()) {
                                        timeSlot.setDisable(false);
                                    } else {
                                        timeSlot.setDisable(true);
                                    }
                                }

                                // Builds tomorrow's date at midnight through a format and parse
                                // round trip, so it can be compared with the parsed selDate, which
                                // also has no time part.
                                Calendar calendarTom = new GregorianCalendar();
                                calendarTom.add(Calendar.DATE, 1);
                                String strTomorrowDate = new SimpleDateFormat("dd MMM yyyy").format(calendarTom.getTime());
                                Date tomorrowDate = AppHelper.getInstance(this).parseDate(strTomorrowDate, "dd MMM yyyy");
                                if (selDate.equals(tomorrowDate)) {

                                    String strTodayDate = AppHelper.getInstance(this).formatDate(todayDate, "dd MMM yyyy");
                                    String strCurDateTime = AppHelper.getInstance(this).formatDate(new Date(), "dd MMM yyyy hh:mma");
                                    Date curDate = AppHelper.getInstance(this).parseDate(strCurDateTime, "dd MMM yyyy hh:mma");
                                    Date strTodyay1800Date = AppHelper.getInstance(this).parseDate(strTodayDate + " 06:00pm", "dd MMM yyyy hh:mma");
                                    Date strTodyay1200Date = AppHelper.getInstance(this).parseDate(strTodayDate + " 12:00pm", "dd MMM yyyy hh:mma");
                                    //If Tomorrow: after 6 PM today, slots up to noon are disabled
                                    Date date = AppHelper.getInstance(this).parseDate(strTodayDate + " " + time_tmp, "dd MMM yyyy hh:mma");
                                    if (curDate.getTime() >= strTodyay1800Date.getTime() && date.getTime() <= strTodyay1200Date.getTime()) {
                                        timeSlot.setDisable(true);
                                    }
                                }
                            } catch (Exception e) {
                                // A slot whose date or time fails to parse is still added below
                                // with its default disable state.
                                Objects.requireNonNull(AppHelper.getInstance(this));
                            }
                        }

                        timeSlotList.add(timeSlot);
                    }
                }

                // Runs only after the whole array parsed, so invalid JSON leaves the previous
                // slots on screen.
                timeSlotAdapter.onClear();
                timeSlotAdapter.timeSlotList.addAll(timeSlotList);
                timeSlotAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }
    }

    private void setListeners() {

        findViewById(R.id.ll_button_default).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent until both a date and a time are chosen; isValid shows a toast
                // naming the first missing choice.
                if (isValid()) {
                   bookAppointmentAPI();
                }
            }
        });
    }

    private boolean isValid() {
        if (appointment_date == null || appointment_date.isEmpty()) {
            Toast.makeText(context, "Please select booking date", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (timeSlot == null || timeSlot.isEmpty()) {
            Toast.makeText(context, "Please select booking time slot", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Sends the booking as one JSON object built from the intent fields, the session's customer
     * data and the chosen slot. Only a response with status "1" leads to the address post and the
     * confirmation dialog.
     */
    public void bookAppointmentAPI() {

        progressBarDialog.show();
        JSONObject params = new JSONObject();
        try {
            params.put("address", strFullAddress);
            params.put("city", strCity);
            params.put("state", strState);
            params.put("pincode", strPincode);
            params.put("full_name", strName);
            params.put("contact_number", strPhoneNumber);
            params.put("email_id", AppSession.getInstance(context).getCustomerEmail());
            params.put("customer_mobile_no", AppSession.getInstance(context).getCustomerMobile());

            params.put("appointment_date", appointment_date);
            // isValid has already ensured timeSlot is non-null; the time is sent in lower case, so
            // "10:30 AM" is sent as "10:30 am".
            params.put("appointment_time", timeSlot.toLowerCase());
            params.put("description", "");
            params.put("customer_ip", "203.0.113.10");

            params.put("customer_id", AppSession.getInstance(context).getCustomerId());
            params.put("customer_group_id", "1");
            params.put("lead_platform", "App-Android");

        } catch (JSONException e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }

        ApiClient.getInstance(context).postJson(AppConstants.homeCareAppointmentBookingUrl, params,
                JSONObject.class, null, context, new ApiCallback() {
                    @Override
                    public void onSuccess(Object resultObj, String reqTag) {
                        // Closes the progress dialog before the response is parsed, so it also
                        // closes when the response is null or malformed.
                        progressBarDialog.cancel();
                        JSONObject resultJson = (JSONObject) resultObj;
                        if (resultJson != null) {
                            try {
                                // getString throws if "status" or "message" is missing; the catch
                                // below then skips the success steps.
                                String status = resultJson.getString("status");
                                String message = resultJson.getString("message");
                                if (status != null && !status.equalsIgnoreCase("")) {
                                    if (status.equalsIgnoreCase("1")) {
                                        //success
                                        AppConstants.featureToggle2 = true;
                                        // Started before the dialog is shown and not awaited; its
                                        // outcome never affects what the user sees.
                                        addUpdateAddressAPI();
                                        showDialogDone();
                                    }
                                }
                            } catch (JSONException e) {
                                Objects.requireNonNull(AppHelper.getInstance(HomeEyeCareBookSlotsActivity.this));
                            }
                        }
                    }

                    @Override
                    public void onSuccess(String result, String reqTag) {
                    }

                    @Override
                    public void onError(String errMsg) {
                        // On error the dialog closes, and a toast appears only when the message
                        // has text.
                        progressBarDialog.cancel();
                        if (errMsg != null && !errMsg.equalsIgnoreCase("")) {
                            Toast.makeText(context, errMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Confirms the booking with the chosen date, time and joined address. Because the dialog
     * cannot be cancelled or dismissed by touching outside it, the done button is the only way
     * out.
     */
    private void showDialogDone() {

        final Dialog dialog_done = new Dialog(this, R.style.CustomDialogTransparentTheme);
        dialog_done.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_done.setContentView(R.layout.dialog_home_eye_care_success);
        dialog_done.setCancelable(false);
        dialog_done.setCanceledOnTouchOutside(false);

        TextView txt_msg_done = dialog_done.findViewById(R.id.txt_msg_done);
        TextView txt_homeicare_address = dialog_done.findViewById(R.id.txt_homeicare_address);
        TextView txt_btn_title = dialog_done.findViewById(R.id.txt_btn_title);
        LinearLayout ll_button_default = dialog_done.findViewById(R.id.btn_done);
        RealtimeBlurView realtime_dialog_done = dialog_done.findViewById(R.id.realtime_dialog_done);
        CardView card_dialog_done = dialog_done.findViewById(R.id.card_dialog_done);

        txt_btn_title.setText(getString(R.string.btn_done));
        dialog_done.findViewById(R.id.rl_dialog_done).setVisibility(View.VISIBLE);

        // Shows the time as the user picked it, not the lower-case form sent to the server.
        txt_msg_done.setText("Appointment Date: " + appointment_date + " at " + timeSlot);
        // Html.fromHtml renders the bold label and the line break, with the joined address on the
        // second line.
        txt_homeicare_address.setText(Html.fromHtml("<b>Address:</b><br>" + strFullAddress));

        // Giving the blur layer and the card empty click listeners makes them take in taps, so
        // tapping the dialog does nothing.
        realtime_dialog_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        card_dialog_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        ll_button_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_done.dismiss();

                // Each earlier booking screen is kept in a static field; each non-null one is
                // finished so the user returns past the whole booking flow.
                if (AppointmentHomeActivity.faApptHome != null) {
                    AppointmentHomeActivity.faApptHome.finish();
                }

                if (AppointmentEyeWearActivity.faAppStoreList != null) {
                    AppointmentEyeWearActivity.faAppStoreList.finish();
                }

                if (HomeEyeCareAddressListActivity.faHEADDR != null) {
                    HomeEyeCareAddressListActivity.faHEADDR.finish();
                }

                if (HomeEyeCareEnableLocationActivity.faHECL != null) {
                    HomeEyeCareEnableLocationActivity.faHECL.finish();
                }

                if (HomeEyeCareFullAddressActivity.faHEFADDR != null) {
                    HomeEyeCareFullAddressActivity.faHEFADDR.finish();
                }

                if (HomeEyeCarePatientDetailsActivity.faHEPD != null) {
                    HomeEyeCarePatientDetailsActivity.faHEPD.finish();
                }

                AppConstants.featureToggle2 = true;

                // Finishes this screen last, after the earlier screens have been finished.
                finish();
            }
        });
        dialog_done.show();
    }

    /**
     * Runs only when the saved-address extra has text; the server's reply, success or error, is
     * ignored.
     */
    private void addUpdateAddressAPI() {

        JSONObject params = null;
        if (strSaveAddressRequest != null && !strSaveAddressRequest.isEmpty()) {
            try {
                // If the text is not valid JSON, the exception is caught and params stays null
                // when the request below is posted.
                params = new JSONObject(strSaveAddressRequest);
            } catch (Exception e) {
                Objects.requireNonNull(AppHelper.getInstance(this));
            }
            ApiClient.getInstance(context).postJson(AppConstants.customerAddressPostUrl, params,
                    JSONObject.class, null, context, new ApiCallback() {
                        @Override
                        public void onSuccess(Object resultObj, String reqTag) {
                        }

                        @Override
                        public void onSuccess(String result, String reqTag) {
                        }

                        @Override
                        public void onError(String errMsg) {
                        }
                    });
        }
    }
}

/*
 * Drives the home eye test booking from start to end through the shared helpers: log in on Home,
 * open the care hub from the drawer, continue with the preselected address, correct the patient
 * form, then pick a day and a slot and book. Each screen is reached by next() from the one before,
 * so the steps must run in this order. After each deliberately incomplete tap a validation toast
 * is checked. The booking is then confirmed twice: by the dialog's text, and by fetching the
 * appointment list from the backend and finding the home test row in it.
 */
package com.bratedex.eyecare.ui.titanicare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static app.api.Screens.drawer;
import static app.api.Screens.tap;
import static com.bratedex.eyecare.util.AppFlow.home;
import static com.bratedex.eyecare.util.AppFlow.login;
import static com.bratedex.eyecare.util.AppFlow.next;
import static com.bratedex.eyecare.util.AppFlow.texts;

import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.appointment.AppointmentModel;
import com.bratedex.eyecare.ui.home.HomeActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.api.ApiClient;
import app.api.AppConstants;
import app.api.Backend;

/** Book a home eye test at a saved address: availability by pincode, the patient, then a day and a slot. */
@RunWith(RobolectricTestRunner.class)
public class HomeEyeTestTest {

    @Test
    public void bookAHomeEyeTestAtASavedAddress() throws Exception {
        HomeActivity home = home();
        login(home);
        drawer(home, home.getString(R.string.title_titan_care));
        TitanICareActivity care = next(home, TitanICareActivity.class);
        tap(care, care.getString(R.string.menu_home_eye_care));
        HomeEyeCareAddressListActivity addresses = next(care, HomeEyeCareAddressListActivity.class);
        tap(addresses, addresses.getString(R.string.btn_home_eyecare_address_continue));
        // Continuing without choosing keeps the preselected address, and its postcode must match
        // the seeded one.
        assertEquals("560038", addresses.selectedModel.getPostcode());
        HomeEyeCarePatientDetailsActivity patient = next(addresses, HomeEyeCarePatientDetailsActivity.class);
        // The form arrives prefilled, so clearing the name below is what triggers the first error.
        assertEquals("Asha Rao", patient.edt_full_name.getText().toString());
        String next = patient.getString(R.string.btn_continue_new);

        // Errors are checked one at a time: each tap is expected to report a single problem, the
        // name before the mobile, so fields are fixed in that order.
        patient.edt_full_name.setText("");
        tap(patient, next);
        assertEquals(patient.getString(R.string.error_concern_enter_fullname), ShadowToast.getTextOfLatestToast());
        patient.edt_full_name.setText("Ravi Rao");
        // A five-digit number fails the phone check, and the ten-digit one below passes it.
        patient.edt_mobile.setText("12345");
        tap(patient, next);
        assertEquals(patient.getString(R.string.err_valid_phone), ShadowToast.getTextOfLatestToast());
        patient.edt_mobile.setText("9812345678");
        tap(patient, next);
        HomeEyeCareBookSlotsActivity slots = next(patient, HomeEyeCareBookSlotsActivity.class);
        String book = slots.getString(R.string.btn_home_eyecare_book_appointment);

        // Booking before choosing anything must toast the missing date, and after a date the
        // missing slot, so the day list is used first.
        tap(slots, book);
        assertEquals("Please select booking date", ShadowToast.getTextOfLatestToast());
        RecyclerView days = slots.findViewById(R.id.recycler_view_date);
        // 24 * 3600 * 1000L is 86,400,000 ms, one day, and the long literal makes the product
        // long. Day cells are matched by their two-digit day of month, so if today is the 31st the
        // cell tapped is "01".
        tap(days, new SimpleDateFormat("dd").format(new Date(System.currentTimeMillis() + 24 * 3600 * 1000L))); // tomorrow, the first day offered
        tap(slots, book);
        assertEquals("Please select booking time slot", ShadowToast.getTextOfLatestToast());
        tap(slots.findViewById(R.id.recycler_view_time), "01.00pm");
        // The tapped slot label is kept unchanged in timeSlot, and the dialog text below repeats
        // it.
        assertEquals("01.00pm", slots.timeSlot);
        tap(slots, book);
        // idleUntil lets the booking request finish. The dialog text joins the chosen
        // appointment_date and the slot, which shows that both picks reached the confirmation.
        assertTrue(Backend.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Appointment Date: " + slots.appointment_date + " at 01.00pm")));

        // list receives the callback of postJson, and the parsed AppointmentModel is read from it
        // through await() below.
        Backend.Result list = new Backend.Result();
        ApiClient.getInstance(slots).postJson(AppConstants.bookAppointmentListUrl, new JSONObject().put("list_type", "appointment"),
                AppointmentModel.class, "appointmentLeadData", slots, list);
        // The first upcoming appointment whose ticket type is "Home Eye Test" is taken. get()
        // fails the test with NoSuchElementException if no such booking exists.
        AppointmentModel.AppointmentListModel booked = ((AppointmentModel) list.await().object).getUpcomingAppointmentList().stream()
                .filter(a -> "Home Eye Test".equals(a.getTicket_type())).findFirst().get();
        // The stored slot, and the address joined with commas from its parts, show that the
        // choices reached the server.
        assertEquals("01.00pm", booked.getAppointment_slot_time());
        assertEquals("12 MG Road,Indiranagar,Bengaluru,Karnataka,560038", booked.getAddress());
    }
}

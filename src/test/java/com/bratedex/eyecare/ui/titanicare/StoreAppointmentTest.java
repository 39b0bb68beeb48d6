/*
 * Covers the in-store booking path: store finder from the drawer, manual location, a named store,
 * its booking button, the eye test purpose, and the slots screen. Confirm is tapped first with
 * nothing chosen and then with only a date, so the date toast and then the time toast appear. A
 * successful booking shows the done panel. A second slots screen built from the same intent
 * repeats the same picks and must be refused with a toast while its panel stays hidden. pickDate
 * is also used by the hub test.
 */
package com.bratedex.eyecare.ui.titanicare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static app.api.Screens.drawer;
import static app.api.Screens.tap;
import static com.bratedex.eyecare.util.AppFlow.home;
import static com.bratedex.eyecare.util.AppFlow.login;
import static com.bratedex.eyecare.util.AppFlow.next;
import static com.bratedex.eyecare.util.AppFlow.shows;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;


import com.bratedex.eyecare.R;
import com.bratedex.eyecare.ui.home.HomeActivity;
import com.bratedex.eyecare.ui.store.EnableLocationActivity;
import com.bratedex.eyecare.ui.store.StoreDetailActivity;
import com.bratedex.eyecare.ui.store.StoreListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import app.api.Backend;

/** Book an in-store appointment from a store's page; the date and the time are required. */
@RunWith(RobolectricTestRunner.class)
public class StoreAppointmentTest {

    /** Picks the date `days` from today in the date field's picker. */
    static void pickDate(AppointmentSlotsActivity slots, int days) {
        // Asserted so that a hidden field fails here rather than at the dialog cast below.
        assertTrue(slots.edt_appointment_date.isShown());
        slots.edt_appointment_date.performClick();
        // The latest dialog is taken to be the picker this click opened; the cast fails if some
        // other dialog came last.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        // Calendar.add rolls over months and years, so 2 days from the 30th of a 30-day month
        // gives the 2nd of the next month.
        day.add(Calendar.DATE, days);
        // Calendar.MONTH is zero-based, as DatePickerDialog.updateDate expects, so it is passed on
        // unchanged.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work the positive button posted, so the field holds the
        // chosen date before the next tap.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bookAnEyeTestAtAStoreWithDateAndTime() throws Exception {
        HomeActivity home = home();
        login(home);
        drawer(home, home.getString(R.string.menu_find_store));
        EnableLocationActivity enable = next(home, EnableLocationActivity.class);
        // Entering the location manually leads straight to the store list here, with no device
        // location needed.
        tap(enable, enable.getString(R.string.lbl_store_enter_location_manually));
        StoreListActivity list = next(enable, StoreListActivity.class);
        tap(list.recycler_view, "Bratedex Eyecare Indiranagar");
        StoreDetailActivity detail = next(list, StoreDetailActivity.class);
        assertTrue(shows(detail, "Bratedex Eyecare Indiranagar"));
        tap(detail, detail.getString(R.string.btn_book_appointment));
        AppointmentHomeActivity purposes = next(detail, AppointmentHomeActivity.class);
        tap(purposes.rvAppointmentBooking, purposes.getString(R.string.lbl_appointment_eye_test));
        AppointmentSlotsActivity slots = next(purposes, AppointmentSlotsActivity.class);
        String confirm = slots.getString(R.string.btn_confirm_appointment);

        tap(slots, confirm);
        assertEquals("Please select preferred booking date", ShadowToast.getTextOfLatestToast());
        pickDate(slots, 2);
        tap(slots, confirm);
        assertEquals("Please select preferred booking time", ShadowToast.getTextOfLatestToast());

        // Time slots are matched by their label text, here the evening band.
        tap(slots.rvTimeSlot, slots.getString(R.string.lbl_evening));
        slots.edt_comments.setText("Bring old glasses");
        tap(slots, confirm);
        // The booking call answers asynchronously, so the test waits for the done panel to become
        // visible.
        assertTrue(Backend.idleUntil(() -> slots.rl_dialog_done.getVisibility() == View.VISIBLE));
        assertEquals(slots.getString(R.string.done_appointement_title), slots.txt_title_done.getText().toString());

        // The same store, day and slot again is refused by the shop.
        AppointmentSlotsActivity again = Robolectric.buildActivity(AppointmentSlotsActivity.class, slots.getIntent()).setup().get();
        // The new activity gets the same intent, so store and purpose match; the same day offset
        // and slot make this an exact repeat of the first booking.
        pickDate(again, 2);
        tap(again.rvTimeSlot, again.getString(R.string.lbl_evening));
        tap(again, confirm);
        assertTrue(Backend.idleUntil(() -> "You already have an appointment at this store for this slot.".equals(ShadowToast.getTextOfLatestToast())));
        // GONE, not INVISIBLE, is asserted: the refusal must leave the done panel fully out of the
        // layout.
        assertEquals(View.GONE, again.rl_dialog_done.getVisibility());
    }
}

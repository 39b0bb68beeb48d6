package com.bratedex.eyecare.ui.titanicare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static com.bratedex.eyecare.util.AppFlow.home;
import static com.bratedex.eyecare.util.AppFlow.login;
import static com.bratedex.eyecare.util.AppFlow.next;
import static com.bratedex.eyecare.util.AppFlow.shows;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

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

/** Job 58: book an in-store appointment from a store's page; the date and the time are required. */
@RunWith(RobolectricTestRunner.class)
public class StoreAppointmentTest {

    static View item(RecyclerView list, int position, int id) throws InterruptedException {
        Backend.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** Picks the date `days` from today in the slot screen's date picker. */
    static void pickDate(AppointmentSlotsActivity slots, int days) {
        slots.edt_appointment_date.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, days);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bookAnEyeTestAtAStoreWithDateAndTime() throws Exception {
        HomeActivity home = home();
        login(home);
        home.findViewById(R.id.menu_find_store).performClick();
        EnableLocationActivity enable = next(home, EnableLocationActivity.class);
        enable.findViewById(R.id.txt_enter_location_manually).performClick();
        StoreListActivity list = next(enable, StoreListActivity.class);
        assertTrue(shows(list, "Bratedex Eyecare Indiranagar"));
        item(list.recycler_view, 0, R.id.txt_store_name);
        list.recycler_view.findViewHolderForAdapterPosition(0).itemView.performClick();
        StoreDetailActivity detail = next(list, StoreDetailActivity.class);
        assertTrue(shows(detail, "Bratedex Eyecare Indiranagar"));
        detail.btn_book_appointment.performClick();
        AppointmentHomeActivity purposes = next(detail, AppointmentHomeActivity.class);
        item(purposes.rvAppointmentBooking, 1, R.id.rlParent).performClick();
        AppointmentSlotsActivity slots = next(purposes, AppointmentSlotsActivity.class);

        slots.btn_next.performClick();
        assertEquals("Please select preferred booking date", ShadowToast.getTextOfLatestToast());
        pickDate(slots, 2);
        slots.btn_next.performClick();
        assertEquals("Please select preferred booking time", ShadowToast.getTextOfLatestToast());

        item(slots.rvTimeSlot, 2, R.id.cvParent).performClick();
        slots.edt_comments.setText("Bring old glasses");
        slots.btn_next.performClick();
        assertTrue(Backend.idleUntil(() -> slots.rl_dialog_done.getVisibility() == View.VISIBLE));
        assertEquals(slots.getString(R.string.done_appointement_title), slots.txt_title_done.getText().toString());

        // The same store, day and slot again is refused by the shop.
        AppointmentSlotsActivity again = Robolectric.buildActivity(AppointmentSlotsActivity.class, slots.getIntent()).setup().get();
        pickDate(again, 2);
        item(again.rvTimeSlot, 2, R.id.cvParent).performClick();
        again.btn_next.performClick();
        assertTrue(Backend.idleUntil(() -> "You already have an appointment at this store for this slot.".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.GONE, again.rl_dialog_done.getVisibility());
    }
}

package com.bratedex.eyecare.ui.titanicare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static com.bratedex.eyecare.ui.titanicare.StoreAppointmentTest.item;
import static com.bratedex.eyecare.ui.titanicare.StoreAppointmentTest.pickDate;
import static com.bratedex.eyecare.util.AppFlow.home;
import static com.bratedex.eyecare.util.AppFlow.login;
import static com.bratedex.eyecare.util.AppFlow.next;
import static com.bratedex.eyecare.util.AppFlow.shows;

import android.content.Intent;
import android.view.View;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.api.Backend;

/** Job 59: the iCare hub books by purpose at one of "your" stores, and my appointments lists them as upcoming and past. */
@RunWith(RobolectricTestRunner.class)
public class TitanICareTest {

    @Test
    public void bookAtYourStoreThenSeeMyAppointments() throws Exception {
        HomeActivity home = home();
        login(home);
        home.findViewById(R.id.menu_titan_icare).performClick();
        TitanICareActivity care = next(home, TitanICareActivity.class);
        // The seeded past appointment at Indiranagar (and any booked by other tests on this shared backend);
        // the store is one of "your stores".
        assertTrue(shows(care, care.getString(R.string.lbl_my_appointment) + " ("));
        int before = care.appointmentModel.getPreviousAppointmentList().size() + care.appointmentModel.getUpcomingAppointmentList().size();
        assertTrue(shows(care, "Bratedex Eyecare Indiranagar"));
        // No location here: the near-by section asks for it.
        assertEquals(View.VISIBLE, care.findViewById(R.id.crd_store_location).getVisibility());

        item(care.recycler_view, 2, R.id.rlParent).performClick();
        AppointmentEyeWearActivity stores = next(care, AppointmentEyeWearActivity.class);
        assertEquals(View.VISIBLE, stores.findViewById(R.id.li_location_enable).getVisibility());
        stores.findViewById(R.id.li_custom_tab_2).performClick();
        item(stores.recycler_view, 0, R.id.txt_store_name);
        assertEquals(1, stores.mAdapter.getItemCount());
        stores.recycler_view.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppointmentSlotsActivity slots = next(stores, AppointmentSlotsActivity.class);
        assertEquals(care.getString(R.string.lbl_appointment_consultation), slots.appointment_menu);
        pickDate(slots, 1);
        item(slots.rvTimeSlot, 0, R.id.cvParent).performClick();
        slots.btn_next.performClick();
        assertTrue(Backend.idleUntil(() -> slots.rl_dialog_done.getVisibility() == View.VISIBLE));
        slots.btn_done.performClick();
        assertTrue(stores.isFinishing());

        // Back on the hub, the list is fetched again.
        care.onResume();
        assertTrue(shows(care, care.getString(R.string.lbl_my_appointment) + " (" + (before + 1) + ")"));
        care.crd_appointments.performClick();
        AppointmentListActivity mine = next(care, AppointmentListActivity.class);
        assertTrue(mine.mUpcomingList.stream().anyMatch(a -> a.getDescription().equals(care.getString(R.string.lbl_appointment_consultation))
                && a.getStore_name().equals("Bratedex Eyecare Indiranagar") && a.getAppointment_time().equals("morning")));
        item(mine.recycler_view, 0, R.id.txt_store_name);
        mine.findViewById(R.id.li_custom_tab_2).performClick();
        assertTrue(shows(mine, "Eye test"));
        assertEquals(mine.mPastList.size(), mine.mAdapter.getItemCount());
        assertEquals("Bratedex Eyecare Indiranagar", mine.mPastList.get(0).getStore_name());
        item(mine.recycler_view, 0, R.id.ll_call).performClick();
        Intent call = shadowOf(mine).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:08041234567", call.getData().toString());
    }
}

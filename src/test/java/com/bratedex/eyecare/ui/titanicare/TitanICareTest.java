/*
 * Exercises the care hub: it shows the appointment count, the user's stores and a prompt for
 * location, and it books a consultation through the your-stores tab. The count read before booking
 * is compared with the label after onResume, so appointments left by other tests on the shared
 * backend do not break the check. The list screen is then checked for the new upcoming row, for
 * the past tab and for its call action. A second test checks that the call label on the hub's own
 * store list opens the dialer.
 */
package com.bratedex.eyecare.ui.titanicare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static app.api.Screens.drawer;
import static app.api.Screens.tap;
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

/** The iCare hub books by purpose at one of "your" stores, and my appointments lists them as upcoming and past. */
@RunWith(RobolectricTestRunner.class)
public class TitanICareTest {

    @Test
    public void bookAtYourStoreThenSeeMyAppointments() throws Exception {
        HomeActivity home = home();
        login(home);
        drawer(home, home.getString(R.string.title_titan_care));
        TitanICareActivity care = next(home, TitanICareActivity.class);
        // The seeded past appointment at Indiranagar (and any booked by other tests on this shared backend);
        // the store is one of "your stores".
        assertTrue(shows(care, care.getString(R.string.lbl_my_appointment) + " ("));
        // before sums past and upcoming so the label expected later can be built; for example, 3
        // past plus 1 upcoming gives 4, and after one booking the label shows 5.
        int before = care.appointmentModel.getPreviousAppointmentList().size() + care.appointmentModel.getUpcomingAppointmentList().size();
        assertTrue(shows(care, "Bratedex Eyecare Indiranagar"));
        // No location here: the near-by section asks for it.
        assertTrue(shows(care, care.getString(R.string.lbl_store_location_message)));
        assertTrue(shows(care, care.getString(R.string.lbl_enable_location)));

        tap(care.recycler_view, care.getString(R.string.lbl_appointment_consultation));
        AppointmentEyeWearActivity stores = next(care, AppointmentEyeWearActivity.class);
        // With no location set in this run the location panel is visible, and the your-stores tab
        // below reaches the store without a location.
        assertEquals(View.VISIBLE, stores.findViewById(R.id.li_location_enable).getVisibility());
        tap(stores, care.getString(R.string.lbl_icare_your_stores));
        assertTrue(shows(stores, "Bratedex Eyecare Indiranagar"));
        // A single row shows the tab lists only the user's stores.
        assertEquals(1, stores.mAdapter.getItemCount());
        tap(stores.recycler_view, "Bratedex Eyecare Indiranagar");
        AppointmentSlotsActivity slots = next(stores, AppointmentSlotsActivity.class);
        // The purpose chosen on the hub travels through the store list to the slots screen as
        // appointment_menu.
        assertEquals(care.getString(R.string.lbl_appointment_consultation), slots.appointment_menu);
        pickDate(slots, 1);
        tap(slots.rvTimeSlot, slots.getString(R.string.lbl_morning));
        tap(slots, slots.getString(R.string.btn_confirm_appointment));
        assertTrue(Backend.idleUntil(() -> slots.rl_dialog_done.getVisibility() == View.VISIBLE));
        // Done must also finish the store list, so the hub is what remains underneath.
        tap(slots.rl_dialog_done, slots.getString(R.string.btn_done));
        assertTrue(stores.isFinishing());

        // Back on the hub, the list is fetched again.
        care.onResume();
        // The label ends with a space after the closing bracket, and the tapped text must match it
        // exactly; with before at 4 it reads "... (5) ".
        String mine = care.getString(R.string.lbl_my_appointment) + " (" + (before + 1) + ") ";
        tap(care, mine);
        AppointmentListActivity list = next(care, AppointmentListActivity.class);
        // The slot is stored as the plain word "morning", while the tile tapped showed the morning
        // label resource.
        assertTrue(list.mUpcomingList.stream().anyMatch(a -> a.getDescription().equals(care.getString(R.string.lbl_appointment_consultation))
                && a.getStore_name().equals("Bratedex Eyecare Indiranagar") && a.getAppointment_time().equals("morning")));
        assertTrue(shows(list, "Bratedex Eyecare Indiranagar"));
        tap(list, "Past");
        assertTrue(shows(list, "Eye test"));
        // After switching tabs the adapter must hold exactly the past list.
        assertEquals(list.mPastList.size(), list.mAdapter.getItemCount());
        // The first past row is the seeded appointment at this store.
        assertEquals("Bratedex Eyecare Indiranagar", list.mPastList.get(0).getStore_name());
        tap(list.recycler_view, list.getString(R.string.lbl_store_call));
        // The shadow records started intents, so the dial intent read here came from the Call
        // label.
        Intent call = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // ACTION_DIAL with a tel: URI opens the dialer without placing a call.
        assertEquals("tel:08041234567", call.getData().toString());
    }

    /** The Call label of a "your stores" row opens the dialer with that store's number. */
    @Test
    public void yourStoresCallDialsTheStore() throws Exception {
        HomeActivity home = home();
        login(home);
        drawer(home, home.getString(R.string.title_titan_care));
        TitanICareActivity care = next(home, TitanICareActivity.class);
        assertTrue(shows(care, "Bratedex Eyecare Indiranagar"));
        // Clearing first ensures the intent read below comes from this tap and not from earlier
        // navigation.
        shadowOf(care).clearNextStartedActivities();
        tap(care.recycler_view_your_stores, care.getString(R.string.lbl_store_call));
        Intent call = shadowOf(care).getNextStartedActivity();
        assertNotNull("nothing was started by the Call label", call);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:08041234567", call.getData().toString());
    }
}

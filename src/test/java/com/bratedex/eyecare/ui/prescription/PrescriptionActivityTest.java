/*
 * Checks the prescriptions screen opened from the Home drawer: the eye-test list of the signed-in
 * person, then of a second person picked from the names list, then the Orders tab. Every check
 * waits on the adapters' lists and not on the views, because the lists are filled only when the
 * replies arrive.
 */
package com.bratedex.eyecare.ui.prescription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.ui.home.HomeActivity;
import com.bratedex.eyecare.util.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.api.Backend;
import app.api.Screens;

/** Prescriptions from eye tests (per person) and from orders, with their details. */
@RunWith(RobolectricTestRunner.class)
public class PrescriptionActivityTest {

    @Test
    public void eyeTestAndOrderPrescriptionsWithTheirDetails() throws Exception {
        HomeActivity home = Account.homeAs(Account.ASHA, Account.ASHA_PASSWORD);
        PrescriptionActivity rx = Account.fromDrawer(home, "My Prescriptions", PrescriptionActivity.class);
        // Once it holds one entry the list has been filled, and the first prescription id can then
        // be read.
        assertTrue(Backend.idleUntil(() -> rx.adapterEyeTestDetails.mListEyeTest.size() == 1));
        assertEquals("RX-1001", rx.adapterEyeTestDetails.mListEyeTest.get(0).getPrescription_ID());
        assertTrue(Account.shows(rx, "Asha Rao"));

        // Another person of the same mobile, picked from the names list.
        Screens.tap(rx, "Asha Rao");
        Screens.click(Account.row(rx.recycler_view_name, "Vikram Rao"));
        // Size and id are checked together because the list already holds one entry from the first
        // person until the second person's reply replaces it.
        assertTrue(Backend.idleUntil(() -> rx.adapterEyeTestDetails.mListEyeTest.size() == 1
                && "RX-1002".equals(rx.adapterEyeTestDetails.mListEyeTest.get(0).getPrescription_ID())));
        assertEquals("+2.00", rx.adapterEyeTestDetails.mListEyeTest.get(0).getRight_Addition());

        // Orders tab: the prescriptions of the person's orders, newest first.
        Screens.tap(rx, "Orders");
        assertTrue(Backend.idleUntil(() -> rx.adapterOrderDetails.mListOrder.size() == 2));
        // Orders come newest first, so 000000107 is at index 0 and 000000101 at index 1.
        assertEquals("000000107", rx.adapterOrderDetails.mListOrder.get(0).getSales_order_no());
        assertEquals("000000101", rx.adapterOrderDetails.mListOrder.get(1).getSales_order_no());
        // Once the order list is filled, the details list must be visible too.
        assertEquals(android.view.View.VISIBLE, rx.recycler_view_details.getVisibility());
    }
}

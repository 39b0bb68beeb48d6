package com.bratedex.eyecare.ui.titanicare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static com.bratedex.eyecare.ui.titanicare.StoreAppointmentTest.item;
import static com.bratedex.eyecare.util.AppFlow.home;
import static com.bratedex.eyecare.util.AppFlow.login;
import static com.bratedex.eyecare.util.AppFlow.next;
import static com.bratedex.eyecare.util.AppFlow.texts;

import android.app.Dialog;
import android.view.View;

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

import app.api.ApiClient;
import app.api.AppConstants;
import app.api.Backend;

/** Job 60: book a home eye test at a saved address: availability by pincode, the patient, then a day and a slot. */
@RunWith(RobolectricTestRunner.class)
public class HomeEyeTestTest {

    @Test
    public void bookAHomeEyeTestAtASavedAddress() throws Exception {
        HomeActivity home = home();
        login(home);
        home.findViewById(R.id.menu_titan_icare).performClick();
        TitanICareActivity care = next(home, TitanICareActivity.class);
        assertEquals(View.VISIBLE, care.findViewById(R.id.crd_homeeyecare).getVisibility());
        care.findViewById(R.id.crd_homeeyecare).performClick();
        HomeEyeCareAddressListActivity addresses = next(care, HomeEyeCareAddressListActivity.class);
        assertTrue(Backend.idleUntil(() -> addresses.btn_continue_select_address.getVisibility() == View.VISIBLE));
        assertEquals("560038", addresses.selectedModel.getPostcode());
        addresses.btn_continue_select_address.performClick();
        HomeEyeCarePatientDetailsActivity patient = next(addresses, HomeEyeCarePatientDetailsActivity.class);
        assertEquals("Asha Rao", patient.edt_full_name.getText().toString());

        patient.edt_full_name.setText("");
        patient.rl_save_btn.performClick();
        assertEquals(patient.getString(R.string.error_concern_enter_fullname), ShadowToast.getTextOfLatestToast());
        patient.edt_full_name.setText("Ravi Rao");
        patient.edt_mobile.setText("12345");
        patient.rl_save_btn.performClick();
        assertEquals(patient.getString(R.string.err_valid_phone), ShadowToast.getTextOfLatestToast());
        patient.edt_mobile.setText("9812345678");
        patient.rl_save_btn.performClick();
        HomeEyeCareBookSlotsActivity slots = next(patient, HomeEyeCareBookSlotsActivity.class);

        slots.findViewById(R.id.ll_button_default).performClick();
        assertEquals("Please select booking date", ShadowToast.getTextOfLatestToast());
        RecyclerView days = slots.findViewById(R.id.recycler_view_date);
        item(days, 0, R.id.card_date_slot).performClick();
        slots.findViewById(R.id.ll_button_default).performClick();
        assertEquals("Please select booking time slot", ShadowToast.getTextOfLatestToast());
        RecyclerView times = slots.findViewById(R.id.recycler_view_time);
        item(times, 2, R.id.cvParent).performClick();
        assertEquals("01.00pm", slots.timeSlot);
        slots.findViewById(R.id.ll_button_default).performClick();
        assertTrue(Backend.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Appointment Date: " + slots.appointment_date + " at 01.00pm")));

        Backend.Result list = new Backend.Result();
        ApiClient.getInstance(slots).postJson(AppConstants.bookAppointmentListUrl, new JSONObject().put("list_type", "appointment"),
                AppointmentModel.class, "appointmentLeadData", slots, list);
        AppointmentModel.AppointmentListModel booked = ((AppointmentModel) list.await().object).getUpcomingAppointmentList().stream()
                .filter(a -> "Home Eye Test".equals(a.getTicket_type())).findFirst().get();
        assertEquals("01.00pm", booked.getAppointment_slot_time());
        assertEquals("12 MG Road,Indiranagar,Bengaluru,Karnataka,560038", booked.getAddress());
    }
}

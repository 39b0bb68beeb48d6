/*
 * Tests the home eye care address flow under Robolectric. The first test reaches the pincode step
 * through the drawer and calls checkAvailabilityAPI directly, once for an unserved and once for a
 * served pincode, checking the message and button label each time. The second fills the
 * full-address form one field per save, expecting each save to toast the next missing field. It
 * then checks the address, pincode and time slots handed to the patient details screen.
 * fullAddressForm builds that form straight from Intent extras.
 */
package com.bratedex.eyecare.ui.titanicare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static app.api.Screens.drawer;
import static app.api.Screens.tap;
import static com.bratedex.eyecare.util.AppFlow.home;
import static com.bratedex.eyecare.util.AppFlow.login;
import static com.bratedex.eyecare.util.AppFlow.next;
import static com.bratedex.eyecare.util.AppFlow.shows;

import android.content.Intent;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A new address: the pincode's availability (the device geocoder that turns an entered
 * pincode into an address can't run here, so the screen's availability check is called with the
 * pincode) and the full address form's messages.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeEyeCareAddressTest {

    @Test
    public void aPincodeOutsideTheServedAreasIsRefused() throws Exception {
        HomeActivity home = home();
        login(home);
        drawer(home, home.getString(R.string.title_titan_care));
        TitanICareActivity care = next(home, TitanICareActivity.class);
        tap(care, care.getString(R.string.menu_home_eye_care));
        HomeEyeCareAddressListActivity addresses = next(care, HomeEyeCareAddressListActivity.class);
        tap(addresses, addresses.getString(R.string.btn_home_eyecare_new_address));
        HomeEyeCareEnableLocationActivity location = next(addresses, HomeEyeCareEnableLocationActivity.class);
        tap(location, location.getString(R.string.lbl_store_enter_location_manually));
        assertTrue(shows(location, location.getString(R.string.lbl_home_eyecare_location_pincode)));

        // Both pincodes are checked on the same screen instance, so the button label is seen
        // switching from the store option to the address option.
        location.checkAvailabilityAPI("700001");
        assertTrue(shows(location, "Sorry, home eye test is not available at 700001 yet."));
        assertEquals(location.getString(R.string.btn_home_eyecare_store), location.txt_btn_Address.getText().toString());
        location.checkAvailabilityAPI("560001");
        assertTrue(shows(location, "Home eye test is available at 560001."));
        assertEquals(location.getString(R.string.btn_home_eyecare_address), location.txt_btn_Address.getText().toString());
    }

    @Test
    public void theFullAddressNeedsEachField() throws Exception {
        HomeEyeCareFullAddressActivity form = fullAddressForm("5 Park Street, Indiranagar", "Indiranagar");
        // Each step gives a field, the text to put in it, and the error that the following save
        // must toast. For example, setting an empty first name gives err_firstname, and then
        // "Asha" moves the error on to err_lastname.
        Object[][] steps = {
                {form.edt_first_name, "", R.string.err_firstname}, {form.edt_first_name, "Asha", R.string.err_lastname},
                {form.edt_last_name, "Rao", R.string.err_valid_phone}, {form.edt_mobile, "9876543210", R.string.err_address_line_1},
                {form.edt_address1, "5 Park Street", R.string.err_address_line_2}, {form.edt_address2, "Indiranagar", R.string.err_address_house}};
        // Both address lines come prefilled from the extras, so they are cleared to reach their
        // errors.
        form.edt_address1.setText("");
        form.edt_address2.setText("");
        String save = form.getString(R.string.btn_home_eyecare_new_address);
        // Fields keep their earlier values between steps, so each save fails only on the next
        // empty field.
        for (Object[] step : steps) {
            ((android.widget.EditText) step[0]).setText((String) step[1]);
            tap(form, save);
            assertEquals(form.getString((Integer) step[2]), ShadowToast.getTextOfLatestToast());
        }
        form.edt_house.setText("Flat 3");
        form.edt_landmark.setText("Near the metro");
        tap(form, save);
        HomeEyeCarePatientDetailsActivity patient = next(form, HomeEyeCarePatientDetailsActivity.class);
        assertEquals("Flat 3,5 Park Street,Indiranagar,Near the metro", patient.strAddress);
        assertEquals("560038", patient.strPincode);
        // The time slot extra arrives unchanged as a JSON array string.
        assertEquals("[\"10.00am\",\"11.30am\"]", patient.strTimeSlot);
    }

    /** A located address without a sub-locality still fills address line 1 from its other parts. */
    @Test
    public void anAddressWithoutSubLocalityFillsLineOne() throws Exception {
        HomeEyeCareFullAddressActivity form = fullAddressForm("5 Park Street, Indiranagar, Bengaluru", "");
        assertEquals("5 Park Street", form.edt_address1.getText().toString());
        assertEquals("Indiranagar", form.edt_address2.getText().toString());
    }

    /** The full-address form as the location screen opens it with a geocoded address in Bengaluru 560038. */
    private static HomeEyeCareFullAddressActivity fullAddressForm(String address, String subLocality) {
        // HomeActivity is built without setup and only serves as the context for the Intent's
        // component.
        Intent located = new Intent(Robolectric.buildActivity(HomeActivity.class).get(), HomeEyeCareFullAddressActivity.class)
                .putExtra("Time_slot", "[\"10.00am\",\"11.30am\"]").putExtra("Address", address)
                .putExtra("City", "Bengaluru").putExtra("State", "Karnataka").putExtra("Pincode", "560038")
                .putExtra("Country", "India").putExtra("FeatureName", "Indiranagar").putExtra("SubLocality", subLocality);
        // setup runs the activity through create, start and resume, so the fields are already
        // filled from the extras when it is returned.
        return Robolectric.buildActivity(HomeEyeCareFullAddressActivity.class, located).setup().get();
    }
}

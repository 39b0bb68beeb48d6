/*
 * Walks the saved-address screens as a user does, against the backend replacement: the list opened
 * from the drawer, the add and edit form reached from it, and the row menu's popup and confirm
 * dialog. The form fills city and state from the pincode over the network, so every check that
 * depends on it idles the looper until the field changes. Finishing the form does not bring the
 * list back by itself here, so the tests call onResume on the list before checking it. The
 * validation tests build the form directly with isFromAccount and expect Save to report one field
 * error at a time, in field order.
 */
package com.bratedex.eyecare.ui.adresses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;


import com.bratedex.eyecare.R;
import com.bratedex.eyecare.ui.home.HomeActivity;
import com.bratedex.eyecare.util.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.api.Backend;
import app.api.Screens;

/** Saved addresses, from the drawer: add (the pincode fills city and state), edit, remove. */
@RunWith(RobolectricTestRunner.class)
public class AddressListActivityTest {

    /**
     * Fills every field except city and state, which the pincode is left to fill; returning the
     * form lets it wrap the activity's construction.
     */
    static AddUpdateAddressActivity filled(AddUpdateAddressActivity form, String first, String pincode) throws Exception {
        form.edt_first_name.setText(first);
        form.edt_last_name.setText("Menon");
        form.edt_mobile.setText("9812345678");
        form.edt_address1.setText("4 Hill Road");
        form.edt_address2.setText("Bandra West");
        form.edt_locality.setText("Near the church");
        form.edt_pincode.setText(pincode);
        return form;
    }

    @Test
    public void addEditAndRemoveAnAddressFromTheDrawer() throws Exception {
        HomeActivity home = Account.homeAs(Account.ASHA, Account.ASHA_PASSWORD);
        AddressListActivity list = Account.fromDrawer(home, "My Addresses", AddressListActivity.class);
        // The list writes an address as its lines, then the city, a comma, two blanks, the state
        // and the pincode.
        assertTrue(Account.shows(list, "12 MG Road, Indiranagar Bengaluru,  Karnataka - 560038"));

        // Add: the pincode fills city and state.
        AddUpdateAddressActivity add = Account.open(list, "+ Add New Address", AddUpdateAddressActivity.class);
        filled(add, "Nila", "400050");
        // City fills asynchronously from the pincode, so the test waits for it before reading the
        // state.
        assertTrue(Backend.idleUntil(() -> add.edt_city.getText().toString().equals("Mumbai")));
        assertEquals("Maharashtra", add.edt_state.getText().toString());
        Screens.tap(add, "Save");
        assertTrue(Account.toasted("Address added successfully"));
        assertTrue(add.isFinishing());
        // The test expects the list to show the new address once this call has run.
        list.onResume(); // back from the form
        assertTrue(Account.shows(list, "4 Hill Road, Bandra West, Near the church Mumbai,  Maharashtra - 400050"));

        // Edit through the row menu.
        menu(list, "Nila Menon");
        // Screens.withText trims both sides, so the trailing blanks in the menu's label need not
        // be matched exactly.
        Screens.tap(list.mypopupWindow.getContentView(), "Edit Address      ");
        AddUpdateAddressActivity edit = Account.follow(list, AddUpdateAddressActivity.class);
        assertEquals("Mumbai", edit.edt_city.getText().toString());
        edit.edt_first_name.setText("Nilima");
        // Waits at most 3 s for the loading dialog to close; the result is not asserted, so Save
        // is tapped either way.
        Backend.idleUntil(() -> !edit.progressBarDialog.isShowing(), 3000);
        Screens.tap(edit, "Save");
        assertTrue(Account.toasted("Address updated successfully"));
        list.onResume(); // back from the form
        assertTrue(Account.shows(list, "Nilima Menon"));

        // Remove after confirming.
        menu(list, "Nilima Menon");
        Screens.tap(list.mypopupWindow.getContentView(), "Delete Address");
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Account.toasted("Address deleted successfully."));
        // One row stays: the seeded address the list started with.
        assertTrue(Backend.idleUntil(() -> list.mAdapter.mList.size() == 1));
        assertFalse(Account.texts(list).contains("Nilima Menon"));
    }

    @Test
    public void editingTheSavedAddressToAnotherStatesPincodeSavesIt() throws Exception {
        HomeActivity home = Account.homeAs(Account.ASHA, Account.ASHA_PASSWORD);
        AddressListActivity list = Account.fromDrawer(home, "My Addresses", AddressListActivity.class);
        menu(list, "Asha Rao");
        Screens.tap(list.mypopupWindow.getContentView(), "Edit Address      ");
        AddUpdateAddressActivity edit = Account.follow(list, AddUpdateAddressActivity.class);
        // Edits start only after the form shows the saved city and its loading dialog has closed,
        // so the changes are made on a loaded form.
        assertTrue(Backend.idleUntil(() -> edit.edt_city.getText().toString().equals("Bengaluru")
                && !edit.progressBarDialog.isShowing()));
        edit.edt_locality.setText("Near the lake");
        // A pincode from another state must refill city and state, replacing the saved Bengaluru
        // and Karnataka.
        edit.edt_pincode.setText("400050");
        assertTrue(Backend.idleUntil(() -> edit.edt_city.getText().toString().equals("Mumbai")));
        assertEquals("Maharashtra", edit.edt_state.getText().toString());
        Screens.tap(edit, "Save");
        assertTrue(Account.toasted("Address updated successfully"));
        list.onResume(); // back from the form
        assertTrue(Account.shows(list, "12 MG Road, Indiranagar, Near the lake Mumbai,  Maharashtra - 400050"));
    }

    /** Taps the menu icon of the address row that shows the name. */
    static void menu(AddressListActivity list, String name) throws InterruptedException {
        // Screens.withId searches only shown views under the row, so the rl_actions icon must be
        // visible.
        View row = Account.row(list.recyclerview, name);
        Screens.click(Screens.withId(row, R.id.rl_actions));
    }

    @Test
    public void emptyOrWrongFieldsShowTheirMessagesInOrder() throws Exception {
        // Only the login matters here; the form is built directly rather than reached from the
        // drawer.
        Account.homeAs(Account.ASHA, Account.ASHA_PASSWORD);
        AddUpdateAddressActivity form = Robolectric.buildActivity(AddUpdateAddressActivity.class,
                new Intent().putExtra("isFromAccount", "true")).setup().get();
        // With every field empty, Save names the first name; each later step fixes one field and
        // expects the next message in order.
        Screens.tap(form, "Save");
        assertTrue(Account.toasted(form.getString(R.string.err_firstname)));
        form.edt_first_name.setText("Nila");
        Screens.tap(form, "Save");
        assertTrue(Account.toasted(form.getString(R.string.err_lastname)));
        form.edt_last_name.setText("Menon");
        // Five digits is too short for a mobile number, so the valid-mobile message is expected
        // rather than the empty one.
        form.edt_mobile.setText("12345");
        Screens.tap(form, "Save");
        assertTrue(Account.toasted(form.getString(R.string.err_valid_mobile)));
        form.edt_mobile.setText("9812345678");
        Screens.tap(form, "Save");
        assertTrue(Account.toasted(form.getString(R.string.err_address)));
        form.edt_address1.setText("4 Hill Road");
        form.edt_address2.setText("Bandra West");
        Screens.tap(form, "Save");
        assertTrue(Account.toasted(form.getString(R.string.err_locality)));
        form.edt_locality.setText("Near the church");
        Screens.tap(form, "Save");
        assertTrue(Account.toasted(form.getString(R.string.err_pincode)));
        // Five digits, one short of the six in 400050, gives the valid-pincode message.
        form.edt_pincode.setText("40005");
        Screens.tap(form, "Save");
        assertTrue(Account.toasted(form.getString(R.string.err_valid_pincode)));
        form.edt_pincode.setText("999999"); // unknown: nothing is filled in
        // The lookup for the unknown pincode must finish before Save, so the empty city is what
        // fails.
        Backend.idleUntil(() -> !form.progressBarDialog.isShowing());
        Screens.tap(form, "Save");
        assertTrue(Account.toasted(form.getString(R.string.err_city)));
        form.edt_city.setText("Mumbai");
        form.edt_pincode.setText("400050");
        Backend.idleUntil(() -> form.edt_state.getText().length() > 0);
        // The state is cleared after the pincode filled it, leaving it as the only failing field.
        form.edt_state.setText("");
        Screens.tap(form, "Save");
        assertTrue(Account.toasted(form.getString(R.string.err_state)));
    }

    @Test
    public void aStateThatDoesNotMatchThePincodeIsRefusedAndCleared() throws Exception {
        Account.homeAs(Account.ASHA, Account.ASHA_PASSWORD);
        AddUpdateAddressActivity form = filled(Robolectric.buildActivity(AddUpdateAddressActivity.class,
                new Intent().putExtra("isFromAccount", "true")).setup().get(), "Nila", "400050");
        // Both the pincode's autofill and the region list must arrive before the test overrides
        // the state.
        assertTrue(Backend.idleUntil(() -> form.edt_state.getText().toString().equals("Maharashtra")));
        Backend.idleUntil(() -> form.mRegionList.size() > 0);
        // The state picked from the list (Karnataka) disagrees with the Mumbai pincode.
        form.edt_state.setText("Karnataka");
        // The region fields are set together with the state text, so all three disagree with the
        // pincode.
        form.region_id = "537";
        form.regionCode = "KA";
        Screens.tap(form, "Save");
        // The message names the pincode the form holds.
        assertTrue(Account.toasted("Incorrect state for pincode 400050. Please select the state again."));
        assertEquals("", form.edt_state.getText().toString());
        assertFalse(form.isFinishing());
    }
}

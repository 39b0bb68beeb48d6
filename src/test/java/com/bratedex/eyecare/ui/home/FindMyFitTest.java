/*
 * Checks the Find My Fit form on Home's eyeglasses tab. findSection locates the form by climbing
 * from the lens-width field to the ancestor that also holds the error list, so every lookup stays
 * inside that one section. The first test enters out-of-range values and expects one message per
 * field and no listing; valid values then open a listing whose fit-flagged items are named. The
 * second test logs in and submits, then clears the app's stored fit and expects Home to refill the
 * form from the backend.
 */
package com.bratedex.eyecare.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.Product_listing.product_listing_item;
import com.bratedex.eyecare.ui.productlisting.ProductListingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.api.AppSession;
import app.api.Backend;
import app.api.Screens;

/** Fit measurements on Home are range-checked, then open the listing of frames that fit. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class FindMyFitTest {

    /**
     * Returns an empty string for a hidden view, so comparing against a message also checks that
     * the message is shown.
     */
    static String shown(View root, int id) {
        View v = root.findViewById(id);
        return v.isShown() ? ((TextView) v).getText().toString() : "";
    }

    static View findSection(HomeActivity home) throws Exception {
        View root = home.getWindow().getDecorView();
        // Home's sections may not exist right after setup, so the search waits for the lens-width
        // field first.
        Backend.idleUntil(() -> Screens.withId(root, R.id.edt_find_eye) != null);
        // the find section of the tab shown (Eyeglasses)
        View find = Screens.withId(root, R.id.edt_find_eye);
        while (find.findViewById(R.id.li_home_find_errors) == null) find = (View) find.getParent();
        return find;
    }

    @Test
    public void outOfRangeShowsTheMessagesThenTheFitListingOpens() throws Exception {
        HomeActivity home = Screens.home();
        View find = findSection(home);
        EditText eye = find.findViewById(R.id.edt_find_eye);
        EditText bridge = find.findViewById(R.id.edt_find_bridge);
        EditText temple = find.findViewById(R.id.edt_find_temple);

        // 76, 8 and 161 each fall outside the accepted range, so all three messages appear at
        // once.
        eye.setText("76");
        bridge.setText("8");
        temple.setText("161");
        Screens.click(Screens.withText(find, "Find Frames That Fit"));
        assertEquals("Please enter a valid lens width", shown(find, R.id.txt_find_my_fit_error_lens));
        assertEquals("Please enter a valid bridge width", shown(find, R.id.txt_find_my_fit_error_bridge));
        assertEquals("Please enter a valid temple (arm) length", shown(find, R.id.txt_find_my_fit_error_temple));
        // next with false returns null here, meaning the refused submit started no listing.
        assertNull(Screens.next(home, ProductListingActivity.class, false));

        eye.setText("52");
        bridge.setText("18");
        temple.setText("140");
        // Editing the fields already hides the error list, before any new submit.
        assertFalse(find.findViewById(R.id.li_home_find_errors).isShown());
        Screens.click(Screens.withText(find, "Find Frames That Fit"));
        ProductListingActivity plp = Screens.follow(home, ProductListingActivity.class);
        List<String> fitting = new ArrayList<>();
        Backend.idleUntil(() -> {
            // The list is rebuilt on each poll so that retries add no duplicates. Only items
            // flagged "1" are kept, in adapter order.
            fitting.clear();
            for (product_listing_item item : plp.mAdapter.mList) {
                if (item != null && "1".equals(item.getFindMyFitFlag())) fitting.add(item.getName());
            }
            return !fitting.isEmpty();
        });
        assertEquals("[Classic Rectangle Eyeglasses, Half Rim Browline Eyeglasses, Rimless Rectangle Eyeglasses]", fitting.toString());
    }

    @Test
    public void aCustomersMeasurementsAreSavedAndFillTheFormNextTime() throws Exception {
        HomeActivity home = Screens.home();
        Screens.logIn(home);
        View find = findSection(home);
        ((EditText) find.findViewById(R.id.edt_find_eye)).setText("56");
        ((EditText) find.findViewById(R.id.edt_find_bridge)).setText("18");
        ((EditText) find.findViewById(R.id.edt_find_temple)).setText("150");
        Screens.click(Screens.withText(find, "Find Frames That Fit"));
        ProductListingActivity plp = Screens.follow(home, ProductListingActivity.class);
        // The wait is for exactly three items; the items at positions 1 and 2 are then checked by
        // name.
        Backend.idleUntil(() -> plp.mAdapter.getItemCount() == 3);
        assertEquals("Half Rim Browline Eyeglasses", plp.mAdapter.getItem(1).getName());
        assertEquals("Square Titanium Eyeglasses", plp.mAdapter.getItem(2).getName());

        // the app forgets the fit; Home asks the backend for the customer's saved one
        AppSession.getInstance(home).setFitModel(null);
        View again = findSection(Screens.home());
        // The form fills in later, so the wait ends once the lens-width field has any text.
        Backend.idleUntil(() -> ((EditText) again.findViewById(R.id.edt_find_eye)).getText().length() > 0);
        assertEquals("56", ((EditText) again.findViewById(R.id.edt_find_eye)).getText().toString());
        assertEquals("18", ((EditText) again.findViewById(R.id.edt_find_bridge)).getText().toString());
        assertEquals("150", ((EditText) again.findViewById(R.id.edt_find_temple)).getText().toString());
    }
}

/*
 * Logs in as the enrolled test account, opens My Encircle from the drawer and checks the loyalty
 * screen's points, tier name and card number. Account's helpers do the login, the drawer
 * navigation and the text search. The card name and number fields are read directly by id, so
 * their strings must match exactly.
 */
package com.bratedex.eyecare.ui.encircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.ui.home.HomeActivity;
import com.bratedex.eyecare.util.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An enrolled member opens Encircle from the drawer and sees the card, tier and points. */
@RunWith(RobolectricTestRunner.class)
public class EncircleActivityTest {

    @Test
    public void aMemberSeesTheCardTierAndPoints() throws Exception {
        HomeActivity home = Account.homeAs(Account.ASHA, Account.ASHA_PASSWORD);
        EncircleActivity encircle = Account.fromDrawer(home, "My Encircle", EncircleActivity.class);
        assertTrue(Account.shows(encircle, "1250"));
        assertEquals("Gold", ((TextView) encircle.findViewById(R.id.txt_encircle_cardname)).getText().toString());
        assertEquals("7000 1234 5678 ", ((TextView) encircle.findViewById(R.id.txt_encircle_cardnumber)).getText().toString());
    }
}

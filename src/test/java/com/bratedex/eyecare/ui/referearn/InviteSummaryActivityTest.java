/*
 * Tests refer and earn under Robolectric, logged in as the ASHA account. In the first test, an
 * expired invite is resent and turns pending. A friend invited on ReferEarnActivity then shows up
 * in the summary once its result is handed back. The second test runs the invite form's checks in
 * order: first name, last name, mobile length, then the customer's own number. It then shows that
 * the Invite_list_size extra decides whether the form or the note is visible.
 */
package com.bratedex.eyecare.ui.referearn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.ui.home.HomeActivity;
import com.bratedex.eyecare.util.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.api.Backend;
import app.api.Screens;

/** Refer & earn: see my invites, resend an expired one, invite a friend. */
@RunWith(RobolectricTestRunner.class)
public class InviteSummaryActivityTest {

    @Test
    public void resendAnExpiredInviteAndInviteAFriend() throws Exception {
        HomeActivity home = Account.homeAs(Account.ASHA, Account.ASHA_PASSWORD);
        InviteSummaryActivity summary = Account.fromDrawer(home, "Refer and Earn", InviteSummaryActivity.class);
        View kiran = Account.row(summary.recycler_view, "Kiran Shah");
        assertEquals("Expired", ((android.widget.TextView) kiran.findViewById(R.id.txt_refer_earn_status)).getText().toString());

        // After the resend, the summary's adapter holds a single invite with status pending. That
        // row's resend control is then hidden.
        Screens.tap(kiran, "Resend");
        assertTrue(Account.toasted("Invitation resent to Kiran."));
        assertTrue(Backend.idleUntil(() -> summary.mAdapter.mList.size() == 1
                && "pending".equals(summary.mAdapter.mList.get(0).getStatus())));
        assertEquals(View.GONE, Account.row(summary.recycler_view, "Kiran Shah").findViewById(R.id.txt_refer_earn_resend).getVisibility());

        ReferEarnActivity refer = Account.open(summary, "+ Invite a Friend", ReferEarnActivity.class);
        refer.edt_first_name.setText("Divya");
        refer.edt_last_name.setText("Nair");
        refer.edt_mobile.setText("9700011122");
        Screens.tap(refer, "Invite");
        assertTrue(Account.toasted("Invitation sent to Divya Nair."));
        // The invite screen finishes with RESULT_OK. receiveResult hands that result to the
        // summary by hand, and the summary must then show the new name.
        assertEquals(Activity.RESULT_OK, shadowOf(refer).getResultCode());
        shadowOf(summary).receiveResult(new Intent(summary, ReferEarnActivity.class), Activity.RESULT_OK, new Intent());
        assertTrue(Account.row(summary.recycler_view, "Divya Nair") != null);
    }

    @Test
    public void inviteFormChecksTheFieldsAndTheServerRules() throws Exception {
        Account.homeAs(Account.ASHA, Account.ASHA_PASSWORD);
        // The activity is built directly with Invite_list_size 1, which is below the limit, so the
        // form is shown. Logging in first gives it the account whose number the self-invite check
        // compares.
        ReferEarnActivity refer = Robolectric.buildActivity(ReferEarnActivity.class,
                new Intent().putExtra("Invite_list_size", 1)).setup().get();
        Screens.tap(refer, "Invite");
        assertTrue(Account.toasted(refer.getString(R.string.err_firstname)));
        refer.edt_first_name.setText("Divya");
        Screens.tap(refer, "Invite");
        assertTrue(Account.toasted(refer.getString(R.string.err_lastname)));
        refer.edt_last_name.setText("Nair");
        // Five digits are refused with err_valid_mobile.
        refer.edt_mobile.setText("97000");
        Screens.tap(refer, "Invite");
        assertTrue(Account.toasted(refer.getString(R.string.err_valid_mobile)));
        refer.edt_mobile.setText("9876543210"); // the customer's own number
        Screens.tap(refer, "Invite");
        assertTrue(Account.toasted("You cannot invite yourself."));
        // A refused invite leaves the entered fields in place.
        assertEquals("Nair", refer.edt_last_name.getText().toString());

        // At the general-info limit (5) the form is replaced by the note.
        ReferEarnActivity full = Robolectric.buildActivity(ReferEarnActivity.class,
                new Intent().putExtra("Invite_list_size", 5)).setup().get();
        assertEquals(View.VISIBLE, full.findViewById(R.id.txt_referearn_note).getVisibility());
        assertEquals(View.GONE, full.findViewById(R.id.ll_button_default).getVisibility());
    }
}

/*
 * Logs a seeded customer in through Account and opens My Vouchers from the drawer, then checks
 * both the adapter's list and the rows it binds. Account.row finds a row by its code text, so a
 * null result shows a voucher was left out, and a used voucher's button carries the redeemed
 * label. Tapping Copy Code puts the code on the system clipboard, read back through
 * ClipboardManager, and shows a toast.
 */
package com.bratedex.eyecare.ui.vouchers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.ui.home.HomeActivity;
import com.bratedex.eyecare.util.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.api.Screens;

/** My gift vouchers (silver-tier and expired ones left out), with a code copied to the clipboard. */
@RunWith(RobolectricTestRunner.class)
public class VouchersActivityTest {

    @Test
    public void vouchersAreListedAndACodeIsCopied() throws Exception {
        HomeActivity home = Account.homeAs(Account.ASHA, Account.ASHA_PASSWORD);
        VouchersActivity vouchers = Account.fromDrawer(home, "My Vouchers", VouchersActivity.class);
        RecyclerView list = vouchers.findViewById(R.id.recycler_view);
        View gold = Account.row(list, "GOLD-EYE-500");
        View used = Account.row(list, "PLAT-LENS-20");
        // The adapter holds exactly the two vouchers found above, so any left-out voucher reaching
        // the list would fail the count.
        assertEquals(2, vouchers.vouchersAdapter.mList.size());
        assertNull(Account.row(list, "SILV-CARE-100"));
        assertEquals(vouchers.getString(R.string.lbl_vouchers_btn_redeemed),
                ((android.widget.TextView) used.findViewById(R.id.txt_voucher_copy_code)).getText().toString());

        Screens.tap(gold, "Copy Code");
        ClipboardManager clipboard = (ClipboardManager) vouchers.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip's first item holds the code as plain text.
        assertEquals("GOLD-EYE-500", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(Account.toasted("Code Copied"));
        // The expired voucher's code must appear nowhere in the screen's texts, not only among the
        // list rows.
        assertFalse(Account.texts(vouchers).contains("GOLD-OLD-300"));
    }
}

package com.bratedex.eyecare.ui.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.ui.home.HomeActivity;
import com.bratedex.eyecare.util.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.api.Backend;

/** Job 50: the wallet shows the store-credit balance and the transactions that led to it. */
@RunWith(RobolectricTestRunner.class)
public class WalletActivityTest {

    @Test
    public void theWalletShowsTheBalanceAndTheHistoryNewestFirst() throws Exception {
        HomeActivity home = Account.homeAs(Account.ASHA, Account.ASHA_PASSWORD);
        WalletActivity wallet = Account.open(home, home.menu_wallet, WalletActivity.class);
        assertTrue(Account.shows(wallet, "₹250"));
        assertTrue(Backend.idleUntil(() -> wallet.mAdapter.mList.size() == 2));
        assertEquals("Used on order #000000107", wallet.mAdapter.mList.get(0).getAction());
        assertEquals("250.00", wallet.mAdapter.mList.get(0).getNewBalance());
        assertEquals("500.00", wallet.mAdapter.mList.get(1).getNewBalance());
        assertTrue(Account.shows(wallet, "- ₹250"));
        assertTrue(Account.shows(wallet, "+ ₹500"));
        assertEquals(android.view.View.VISIBLE, wallet.findViewById(R.id.cardview_wallet_transaction).getVisibility());
    }
}

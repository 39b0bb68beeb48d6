/*
 * Logs a seeded customer in and opens My Wallet, checking the balance and the adapter's
 * transactions, newest first, with signed amounts. It then changes the balance behind the screen's
 * back, adding a product to the cart and applying ₹100 of store credit through Shop.call, and
 * fires the pull-to-refresh listener so the screen reloads. After the refresh the lower balance
 * must show while the earlier history stays.
 */
package com.bratedex.eyecare.ui.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.ui.cart.Shop;
import com.bratedex.eyecare.ui.home.HomeActivity;
import com.bratedex.eyecare.util.Account;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

import app.api.AppConstants;
import app.api.AppSession;
import app.api.Backend;

/** The wallet shows the store-credit balance and the transactions that led to it; a refresh shows the new balance. */
@RunWith(RobolectricTestRunner.class)
public class WalletActivityTest {

    @Test
    public void theWalletShowsTheBalanceAndTheHistoryNewestFirst() throws Exception {
        HomeActivity home = Account.homeAs(Account.ASHA, Account.ASHA_PASSWORD);
        WalletActivity wallet = Account.fromDrawer(home, "My Wallet", WalletActivity.class);
        assertTrue(Account.shows(wallet, "₹250"));
        // The transaction list fills after the balance, so the test idles until both entries have
        // arrived.
        assertTrue(Backend.idleUntil(() -> wallet.mAdapter.mList.size() == 2));
        // Index 0 is the latest: spending ₹250 on an order took the balance from 500.00 to 250.00,
        // shown as "- ₹250", while the earlier credit shows as "+ ₹500".
        assertEquals("Used on order #000000107", wallet.mAdapter.mList.get(0).getAction());
        assertEquals("250.00", wallet.mAdapter.mList.get(0).getNewBalance());
        assertEquals("500.00", wallet.mAdapter.mList.get(1).getNewBalance());
        assertTrue(Account.shows(wallet, "- ₹250"));
        assertTrue(Account.shows(wallet, "+ ₹500"));
        assertEquals(android.view.View.VISIBLE, wallet.findViewById(R.id.cardview_wallet_transaction).getVisibility());

        // ₹100 of it goes on the cart, then the user pulls the wallet down to refresh it.
        String cartId = AppSession.getInstance(wallet).getCartId();
        // One item goes into the session's cart before the credit is applied to it; status "1" in
        // the reply means the ₹100 was taken.
        Shop.call(AppConstants.customerAddToCartUrl, new JSONObject().put("cartItem",
                new JSONObject().put("sku", "EG1001BLK").put("qty", 1).put("quote_id", cartId)));
        assertEquals("1", ((JSONObject) Shop.call(AppConstants.applyStoreCreditUrl, new JSONObject().put("amount", 100)).object).getString("status"));
        SwipeRefreshLayout swipe = wallet.findViewById(R.id.swipe_refresh);
        // Setting the refreshing state from code does not notify the listener, so the private
        // field is read by reflection and called as a pull would.
        Field pulled = SwipeRefreshLayout.class.getDeclaredField("mListener"); // what the pull gesture calls
        pulled.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pulled.get(swipe)).onRefresh();
        // onRefresh starts the reload; the wait ends when the screen turns the spinner off.
        assertTrue(Backend.idleUntil(() -> !swipe.isRefreshing()));
        // A condition that is never true makes idleUntil simply idle for the given 500.
        Backend.idleUntil(() -> false, 500); // the list rebinds its rows
        List<String> shown = Account.texts(wallet);
        // 250 minus the 100 applied leaves ₹150; each failure message prints all texts shown.
        assertTrue(shown.toString(), shown.contains("₹150"));
        assertTrue(shown.toString(), shown.contains("- ₹250"));
        assertTrue(shown.toString(), shown.contains("+ ₹500"));
    }
}

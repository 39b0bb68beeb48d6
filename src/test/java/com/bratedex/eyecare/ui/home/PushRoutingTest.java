/*
 * Builds Home from the launcher's intent with push or link extras added, and checks where each one
 * leads. A coupon push opens a dialog whose Copy Code button puts the code on the clipboard. An
 * order id in the Data extra opens that order's detail once a customer is logged in. Each link
 * keyword maps to a listing, tracking, chat or, for cart and wishlist when nobody is logged in,
 * the login screen.
 */
package com.bratedex.eyecare.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.bratedex.eyecare.ui.chat.ChatWindowActivity;
import com.bratedex.eyecare.ui.order.OrderDetailActivity;
import com.bratedex.eyecare.ui.order.OrderTrackingActivity;
import com.bratedex.eyecare.ui.productlisting.ProductListingActivity;
import com.bratedex.eyecare.ui.user.LoginActivity;
import com.bratedex.eyecare.util.AppFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.api.Screens;

/** Pushes and deep links the launcher hands to Home: the coupon dialog, an order push and the routing table. */
@RunWith(RobolectricTestRunner.class)
public class PushRoutingTest {

    @Test
    public void aCouponPushShowsItsCodeAndCopiesIt() throws Exception {
        // Both coupon extras ride on the launcher's intent, so Home gets them as it would from a
        // tapped push.
        Intent home = HomeActivityTest.launch().putExtra("isCouponNotification", true).putExtra("couponCode", "SAVE10");
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Screens.click(Screens.withText(dialog.getWindow().getDecorView(), "Copy Code"));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("SAVE10", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void anOrderPushOpensThatOrderLoadedByItsId() throws Exception {
        Intent push = HomeActivityTest.launch().putExtra("Data", "TEP100000101"); // on My Orders' second page
        // Logs in before Home is built, so Home starts with a customer session.
        AppFlow.login(org.robolectric.RuntimeEnvironment.getApplication());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, push).setup().get();
        OrderDetailActivity order = AppFlow.next(home, OrderDetailActivity.class);
        // The detail screen must show the order id and its payment method text.
        assertTrue(AppFlow.shows(order, "TEP100000101"));
        assertTrue(AppFlow.shows(order, "cashondelivery"));
    }

    private static String opens(Intent home, String link) {
        // Copies the launch intent on each call, so one call's Data extra never reaches the next.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, new Intent(home).putExtra("Data", link)).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Returns null when Home starts nothing; otherwise returns the started class name.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void eachLinkKeywordOpensItsScreenAndLoggedOutUsersMeetTheLoginGate() throws Exception {
        Intent home = HomeActivityTest.launch();
        String prefix = "https://app.eyeshop-links.example/page?screen=";
        assertEquals(ProductListingActivity.class.getName(), opens(home, prefix + "eyeglasses"));
        assertEquals(ProductListingActivity.class.getName(), opens(home, prefix + "sunglasses"));
        assertEquals(ProductListingActivity.class.getName(), opens(home, prefix + "contact_lenses"));
        assertEquals(OrderTrackingActivity.class.getName(), opens(home, prefix + "track_your_order"));
        assertEquals(ChatWindowActivity.class.getName(), opens(home, prefix + "chat_with_us"));
        // No login happens in this test, so cart and wishlist links stop at the login screen.
        assertEquals(LoginActivity.class.getName(), opens(home, prefix + "cart"));
        assertEquals(LoginActivity.class.getName(), opens(home, prefix + "wishlist"));
    }
}

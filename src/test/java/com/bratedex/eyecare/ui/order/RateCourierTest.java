/*
 * Rates the courier of a delivered order from My Orders. The rating button must be absent on a
 * processing order. The rating dialog refuses a submit with no stars, then one with no feedback,
 * and a complete submit thanks the user. After all pages load and the screen resumes, the reloaded
 * order shows the rating given.
 */
package com.bratedex.eyecare.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.bratedex.eyecare.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.api.Backend;
import app.api.Screens;

/** Rate the courier of a delivered order from My Orders (a star rating and feedback are required). */
@RunWith(RobolectricTestRunner.class)
public class RateCourierTest {

    @Test
    public void rateTheDeliveryOfACompletedOrder() throws Exception {
        MyOrders orders = Shop.myOrders();
        assertNull(Screens.withText(Shop.row(orders.recyclerViewOrders, 1), "Rate Your Order")); // processing: not yet
        View completed = Shop.row(orders.recyclerViewOrders, 4);
        assertTrue(Shop.texts(completed).contains("TEP100000103"));
        Screens.click(Screens.withText(completed, "Rate Your Order"));
        // The wait is for a latest dialog that holds the rating bar, not just any dialog, since
        // the rating dialog may appear only after a backend call.
        assertTrue(Backend.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.rate_order_bar) != null));
        Dialog rate = ShadowDialog.getLatestDialog();
        View screen = rate.getWindow().getDecorView();

        Screens.click(Screens.withText(screen, "Submit"));
        assertTrue(Shop.toasted(orders.getString(R.string.err_select_rating)));
        ((RatingBar) rate.findViewById(R.id.rate_order_bar)).setRating(4);
        // With 4 stars set but no feedback, the refusal comes from the feedback check.
        Screens.click(Screens.withText(screen, "Submit"));
        assertTrue(Shop.toasted(orders.getString(R.string.err_enter_feedback)));
        ((EditText) rate.findViewById(R.id.edt_feedback)).setText("Delivered on time, polite courier.");
        Screens.click(Screens.withText(screen, "Submit"));
        assertTrue(Backend.idleUntil(() -> Shop.toasted("Thank you for rating the delivery.")));
        // The screen's rating field holds 8 for the 4 stars set, while the reloaded order reports
        // 4.0.
        assertEquals(8, orders.rating);

        Shop.allPages(orders);
        orders.onResume(); // the flag set by the rating reloads the list
        // Entry 4 is TEP100000103, the order just rated; the size check keeps get(4) in range.
        assertTrue(Backend.idleUntil(() -> !orders.isRefreshing && orders.myOrderAdapter.onlineList.size() > 4
                && "4.0".equals(orders.myOrderAdapter.onlineList.get(4).getOrder_rating())));
    }
}

package com.bratedex.eyecare.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.RatingBar;

import com.bratedex.eyecare.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.api.Backend;

/** Job 42: rate the courier of a delivered order from My Orders (a star rating and feedback are required). */
@RunWith(RobolectricTestRunner.class)
public class RateCourierTest {

    @Test
    public void rateTheDeliveryOfACompletedOrder() throws Exception {
        MyOrders orders = Shop.myOrders();
        assertEquals("TEP100000103", orders.myOrderAdapter.onlineList.get(4).getIncrement_id());
        Shop.row(orders.recyclerViewOrders, 4).findViewById(R.id.rl_btn_rate_order).performClick();
        assertTrue(Backend.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.rate_order_bar) != null));
        Dialog rate = ShadowDialog.getLatestDialog();

        rate.findViewById(R.id.btn_submit_rate).performClick();
        assertTrue(Shop.toasted(orders.getString(R.string.err_select_rating)));
        ((RatingBar) rate.findViewById(R.id.rate_order_bar)).setRating(4);
        rate.findViewById(R.id.btn_submit_rate).performClick();
        assertTrue(Shop.toasted(orders.getString(R.string.err_enter_feedback)));
        ((EditText) rate.findViewById(R.id.edt_feedback)).setText("Delivered on time, polite courier.");
        rate.findViewById(R.id.btn_submit_rate).performClick();
        assertTrue(Backend.idleUntil(() -> Shop.toasted("Thank you for rating the delivery.")));
        assertEquals(8, orders.rating);

        orders.onResume(); // the flag set by the rating reloads the list
        assertTrue(Backend.idleUntil(() -> !orders.isRefreshing && orders.myOrderAdapter.onlineList.size() > 4
                && "4.0".equals(orders.myOrderAdapter.onlineList.get(4).getOrder_rating())));
    }
}

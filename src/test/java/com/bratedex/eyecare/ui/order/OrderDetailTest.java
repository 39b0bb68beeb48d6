/*
 * Opens order details from My Orders for the first online and the first in-store order. It checks
 * the id, date, price format such as "Rs. 1,999.0", payment method and how many item groups each
 * order lists. The in-store order must also show an invoice button.
 */
package com.bratedex.eyecare.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.bratedex.eyecare.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.api.Screens;


/** An order's details, online and in-store, opened from My Orders. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {

    /**
     * Reads a TextView's text by id; a missing view or one that is not a TextView fails the test
     * with an exception.
     */
    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void viewDetailsShowsTheOnlineAndTheInStoreOrder() throws Exception {
        MyOrders orders = Shop.myOrders();
        Screens.click(Screens.withText(Shop.row(orders.recyclerViewOrders, 0), "View Details"));
        OrderDetailActivity online = Shop.next(orders, OrderDetailActivity.class);
        assertEquals("TEP100000107", text(online, R.id.txt_order_details_Order_id));
        // The expected date uses the same daysAgo helper, so it holds on any day the test runs.
        assertEquals(MyOrdersTest.daysAgo(2), text(online, R.id.txt_order_details_order_date));
        assertEquals("Rs. 1,999.0", text(online, R.id.txt_order_details_price));
        assertEquals("razorpay", text(online, R.id.txt_order_details_paid_via));
        assertEquals(3, online.myOrderDetailAdapter.getGroupCount());
        // The static faOD field must point at the detail screen just opened.
        assertEquals(online, OrderDetailActivity.faOD);

        // My Orders is still alive, so the test switches it to In-Store and opens the first row's
        // details from there.
        Screens.click(Screens.withText(orders.getWindow().getDecorView(), "In-Store"));
        Screens.click(Screens.withText(Shop.row(orders.recyclerViewOrders, 0), "View Details"));
        OrderDetailActivity inStore = Shop.next(orders, OrderDetailActivity.class);
        assertEquals("BLR001-0000451", text(inStore, R.id.txt_order_details_Order_id));
        assertEquals("Rs. 3,000.0", text(inStore, R.id.txt_order_details_price));
        assertEquals(View.VISIBLE, inStore.findViewById(R.id.btn_order_detail_view_invoice).getVisibility());
        assertEquals(2, inStore.myOrderDetailAdapter.getGroupCount());
    }
}

package com.bratedex.eyecare.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.ui.home.HomeActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.api.Backend;

/** Jobs 38 and 39: track an order from My Orders, and without logging in by mobile, order id or AWB. */
@RunWith(RobolectricTestRunner.class)
public class TrackOrderTest {

    static OrderTrackDialog trackDialog() throws InterruptedException {
        assertTrue(Backend.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof OrderTrackDialog));
        return (OrderTrackDialog) ShadowDialog.getLatestDialog();
    }

    static String text(OrderTrackDialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void trackFromMyOrdersShowsTheHistory() throws Exception {
        MyOrders orders = Shop.myOrders();
        orders.recyclerViewOrders.getChildAt(0).findViewById(R.id.txt_track_order).performClick();
        OrderTrackDialog dialog = trackDialog();
        assertEquals("TEP100000107", text(dialog, R.id.txt_order_id));
        assertEquals("order_placed", orders.shippingHistoryModel.getTrackingHistoryStatusCode());
        assertEquals(1, orders.mList.size());
    }

    @Test
    public void trackWithoutLoginChecksTheFieldsThenFindsTheOrder() throws Exception {
        HomeActivity home = Shop.home(false);
        Shop.click(home, R.id.menu_track_order);
        OrderTrackingActivity track = Shop.next(home, OrderTrackingActivity.class);
        TabLayout tabs = track.findViewById(R.id.tabLayout);

        Shop.click(track, R.id.ll_button_default);
        assertTrue(Shop.toasted(track.getString(R.string.err_track_order_valid_mobile)));
        tabs.getTabAt(1).select();
        Shop.click(track, R.id.ll_button_default);
        assertTrue(Shop.toasted(track.getString(R.string.err_track_order_id)));
        tabs.getTabAt(2).select();
        Shop.click(track, R.id.ll_button_default);
        assertTrue(Shop.toasted(track.getString(R.string.err_track_order_tracking_id_awb)));

        track.edt_tracking_awb.setText("AWB5550105");
        Shop.click(track, R.id.ll_button_default);
        OrderTrackDialog dialog = trackDialog();
        assertEquals("TEP100000105", text(dialog, R.id.txt_order_id));
        assertEquals("BlueDart", text(dialog, R.id.txt_courier_id));
        dialog.dismiss();

        tabs.getTabAt(1).select();
        track.edt_order_id.setText("TEP999");
        Shop.click(track, R.id.ll_button_default);
        assertTrue(Backend.idleUntil(() -> Shop.toast().startsWith("No order found")));

        tabs.getTabAt(0).select();
        track.edt_mobile.setText("9876543210");
        Shop.click(track, R.id.ll_button_default);
        OrderListBySearchActivity list = Shop.next(track, OrderListBySearchActivity.class);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        assertTrue(Backend.idleUntil(() -> rows.getChildCount() > 0));
        assertEquals(6, rows.getAdapter().getItemCount()); // a page of 5 and the loading footer
        assertTrue(Shop.texts(rows.getChildAt(0)).contains("TEP100000107"));
    }
}

/*
 * Tracks orders from My Orders and, without signing in, from the drawer's Track Order screen. The
 * signed-in path opens OrderTrackDialog for the first order and checks its history. The signed-out
 * path walks the Mobile Number, Order ID and Tracking ID tabs, each refusing an empty field with
 * its own toast. It then finds an order by AWB, reports an unknown order id, and lists a mobile
 * number's orders a page at a time.
 */
package com.bratedex.eyecare.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.api.Backend;
import app.api.Screens;

/** Jobs 38 and 39: track an order from My Orders, and without logging in by mobile, order id or AWB. */
@RunWith(RobolectricTestRunner.class)
public class TrackOrderTest {

    /**
     * The tracking dialog appears only after the tracking request returns, so this waits until the
     * latest dialog is an OrderTrackDialog.
     */
    static OrderTrackDialog trackDialog() throws InterruptedException {
        assertTrue(Backend.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof OrderTrackDialog));
        return (OrderTrackDialog) ShadowDialog.getLatestDialog();
    }

    static String text(OrderTrackDialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** Taps a tab of Track Order by its title (the tab tile holds the title). */
    static void tab(OrderTrackingActivity track, String title) {
        ((View) Screens.withText(track.findViewById(R.id.tabLayout), title).getParent()).performClick();
    }

    @Test
    public void trackFromMyOrdersShowsTheHistory() throws Exception {
        MyOrders orders = Shop.myOrders();
        Screens.click(Screens.withText(Shop.row(orders.recyclerViewOrders, 0), "Track Order"));
        OrderTrackDialog dialog = trackDialog();
        assertEquals("TEP100000107", text(dialog, R.id.txt_order_id));
        assertTrue(Screens.texts(dialog.getWindow().getDecorView()).contains("Order Placed"));
        // My Orders keeps the tracking reply it received: its status code is order_placed and its
        // list holds one history entry.
        assertEquals("order_placed", orders.shippingHistoryModel.getTrackingHistoryStatusCode());
        assertEquals(1, orders.mList.size());
    }

    @Test
    public void trackWithoutLoginChecksTheFieldsThenFindsTheOrder() throws Exception {
        HomeActivity home = Shop.home(false);
        Screens.drawer(home, "Track Order");
        OrderTrackingActivity track = Shop.next(home, OrderTrackingActivity.class);
        View screen = track.getWindow().getDecorView();

        // The first empty Track gives the valid-mobile toast, so the screen opens on the mobile
        // field. Each tab switch changes which field Track checks.
        Screens.click(Screens.withText(screen, "Track"));
        assertTrue(Shop.toasted(track.getString(R.string.err_track_order_valid_mobile)));
        tab(track, "Order ID");
        Screens.click(Screens.withText(screen, "Track"));
        assertTrue(Shop.toasted(track.getString(R.string.err_track_order_id)));
        tab(track, "Tracking ID");
        Screens.click(Screens.withText(screen, "Track"));
        assertTrue(Shop.toasted(track.getString(R.string.err_track_order_tracking_id_awb)));

        // A known AWB opens the tracking dialog with the order id and courier. The dialog is
        // dismissed before the next search.
        track.edt_tracking_awb.setText("AWB5550105");
        Screens.click(Screens.withText(screen, "Track"));
        OrderTrackDialog dialog = trackDialog();
        assertEquals("TEP100000105", text(dialog, R.id.txt_order_id));
        assertEquals("BlueDart", text(dialog, R.id.txt_courier_id));
        dialog.dismiss();

        tab(track, "Order ID");
        track.edt_order_id.setText("TEP999");
        Screens.click(Screens.withText(screen, "Track"));
        // An unknown order id gets a toast beginning "No order found", read from the latest toast.
        assertTrue(Backend.idleUntil(() -> Shop.toast().startsWith("No order found")));

        tab(track, "Mobile Number");
        track.edt_mobile.setText("9876543210");
        Screens.click(Screens.withText(screen, "Track"));
        // A mobile number opens a list screen of that number's orders, not a dialog.
        OrderListBySearchActivity list = Shop.next(track, OrderListBySearchActivity.class);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        assertTrue(Backend.idleUntil(() -> rows.getChildCount() > 0));
        assertEquals(6, rows.getAdapter().getItemCount()); // a page of 5 and the loading footer
        assertTrue(Shop.texts(rows.getChildAt(0)).contains("TEP100000107"));
    }
}

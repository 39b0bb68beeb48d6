/*
 * Exercises order cancellation from My Orders through the reasons dialog against the test backend.
 * Each test opens My Orders signed in, then opens a row's More popup and chooses Cancel Order in
 * it. It confirms in a dialog and then works the reasons dialog. A submit with no choice is
 * refused, and so is Others with no text. A valid reason closes the dialog, shows a confirmation
 * and reloads the list with the order canceled. The first test then calls the cancel endpoint
 * directly, and the backend refuses a second cancel. The second test shows that a fresh dialog for
 * another order still needs a reason.
 */
package com.bratedex.eyecare.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.bratedex.eyecare.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.api.ApiClient;
import app.api.AppConstants;
import app.api.Backend;
import app.api.Screens;

/** Cancel an order from My Orders with a reason; only orders not yet dispatched can be cancelled. */
@RunWith(RobolectricTestRunner.class)
public class CancelOrderTest {

    @Test
    public void cancelAsksForAReasonThenCancelsTheOrder() throws Exception {
        MyOrders orders = Shop.myOrders();
        // Row 1 must hold TEP100000106, so the later checks on list entry 1 look at the same
        // order.
        View row = Shop.row(orders.recyclerViewOrders, 1);
        assertTrue(Shop.texts(row).contains("TEP100000106"));
        // Three clicks in turn: More opens a popup, its Cancel Order item opens a confirmation
        // dialog, and that dialog's own Cancel Order button opens the reasons dialog, which is
        // then the latest dialog.
        Screens.click(Screens.withText(row, "More"));
        Screens.click(Screens.withText(orders.mypopupWindowCancel.getContentView(), "Cancel Order"));
        Screens.click(Screens.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Cancel Order"));
        Dialog reasons = ShadowDialog.getLatestDialog();
        View screen = reasons.getWindow().getDecorView();

        // Submitting with nothing selected must be refused with the choose-a-reason toast.
        Screens.click(Screens.withText(screen, "Submit"));
        assertTrue(Shop.toasted(orders.getString(R.string.err_return_reason)));
        // The reason options are filled in after the dialog opens, so the test waits for Others to
        // appear before clicking it.
        assertTrue(Backend.idleUntil(() -> Screens.withText(screen, "Others") != null));
        Screens.click(Screens.withText(screen, "Others"));
        Screens.click(Screens.withText(screen, "Submit"));
        // Others with an empty text box is a separate refusal with its own message.
        assertTrue(Shop.toasted(orders.getString(R.string.err_enter_return_reason)));

        ((EditText) reasons.findViewById(R.id.edt_cancel_reason)).setText("Wrong size");
        Screens.click(Screens.withText(screen, "Submit"));
        // The reasons dialog closing marks a successful cancel; the confirmation shown next
        // becomes the latest dialog.
        assertTrue(Backend.idleUntil(() -> !reasons.isShowing()));
        assertTrue(Shop.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("Your order TEP100000106 has been cancelled."));
        // Waiting for refresh to end and entry 1 to read canceled shows the reload has finished.
        // The size check keeps get(1) in range.
        assertTrue(Backend.idleUntil(() -> !orders.isRefreshing && orders.myOrderAdapter.onlineList.size() > 1
                && "canceled".equals(orders.myOrderAdapter.onlineList.get(1).getStatus())));

        // Posts the cancel request again directly, for the now-cancelled order's entity id.
        // await() blocks for the reply, whose error must say the order can no longer be cancelled.
        Backend.Result again = new Backend.Result();
        ApiClient.getInstance(orders).postJson(AppConstants.cancelCustomerOrderUrl, new JSONObject()
                .put("order_id", orders.myOrderAdapter.onlineList.get(1).getEntity_id()).put("reason", "Changed my mind"),
                JSONObject.class, null, orders, again);
        assertEquals("Order TEP100000106 can no longer be cancelled.", again.await().error);
    }

    @Test
    public void aSecondCancelStillAsksForAReason() throws Exception {
        MyOrders orders = Shop.myOrders();
        // Row 0 must hold TEP100000107, the order cancelled first in this test.
        View first = Shop.row(orders.recyclerViewOrders, 0);
        assertTrue(Shop.texts(first).contains("TEP100000107"));
        Dialog reasons = reasonsFor(orders, first);
        View screen = reasons.getWindow().getDecorView();
        // A preset reason needs no free text, so once the options load, choosing it and submitting
        // is enough.
        assertTrue(Backend.idleUntil(() -> Screens.withText(screen, "Ordered by mistake") != null));
        Screens.click(Screens.withText(screen, "Ordered by mistake"));
        Screens.click(Screens.withText(screen, "Submit"));
        assertTrue(Backend.idleUntil(() -> !reasons.isShowing()));
        // Closes the confirmation dialog, then waits for the reload that marks entry 0 canceled.
        Screens.click(Screens.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Close"));
        assertTrue(Backend.idleUntil(() -> !orders.isRefreshing && orders.myOrderAdapter.onlineList.size() > 1
                && "canceled".equals(orders.myOrderAdapter.onlineList.get(0).getStatus())));

        View second = Shop.row(orders.recyclerViewOrders, 1);
        assertTrue(Shop.texts(second).contains("TEP100000106"));
        // A new reasons dialog for the other order starts with no choice. The earlier reason does
        // not carry over, so Submit is refused and the dialog stays open.
        Dialog again = reasonsFor(orders, second);
        Screens.click(Screens.withText(again.getWindow().getDecorView(), "Submit"));
        assertTrue(Shop.toasted(orders.getString(R.string.err_return_reason)));
        assertTrue(again.isShowing());
        // A newly opened My Orders loads from the backend. Processing there shows that the refused
        // submit sent no cancellation.
        MyOrders reopened = Shop.myOrders();
        assertTrue(Shop.texts(Shop.row(reopened.recyclerViewOrders, 1)).contains("TEP100000106"));
        assertEquals("processing", reopened.myOrderAdapter.onlineList.get(1).getStatus());
    }

    /** From the row's More menu, Cancel Order and its confirmation open the reasons dialog. */
    private static Dialog reasonsFor(MyOrders orders, View row) throws Exception {
        Screens.click(Screens.withText(row, "More"));
        Screens.click(Screens.withText(orders.mypopupWindowCancel.getContentView(), "Cancel Order"));
        Screens.click(Screens.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Cancel Order"));
        // Returns whichever dialog was shown last, so no other dialog may open between these
        // clicks and this call.
        return ShadowDialog.getLatestDialog();
    }
}

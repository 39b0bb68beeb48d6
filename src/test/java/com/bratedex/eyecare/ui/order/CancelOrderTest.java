package com.bratedex.eyecare.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.bratedex.eyecare.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.api.ApiClient;
import app.api.AppConstants;
import app.api.Backend;

/** Job 40: cancel an order from My Orders with a reason; only orders not yet dispatched can be cancelled. */
@RunWith(RobolectricTestRunner.class)
public class CancelOrderTest {

    @Test
    public void cancelAsksForAReasonThenCancelsTheOrder() throws Exception {
        MyOrders orders = Shop.myOrders();
        assertEquals("TEP100000106", orders.myOrderAdapter.onlineList.get(1).getIncrement_id());
        Shop.row(orders.recyclerViewOrders, 1).findViewById(R.id.rl_menu).performClick();
        orders.mypopupWindowCancel.getContentView().findViewById(R.id.rl_cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive_cancel_confirmation).performClick();
        Dialog reasons = ShadowDialog.getLatestDialog();

        reasons.findViewById(R.id.btn_submit_cancel).performClick();
        assertTrue(Shop.toasted(orders.getString(R.string.err_return_reason)));
        RecyclerView list = reasons.findViewById(R.id.recycler_view_reasons);
        assertTrue(Backend.idleUntil(() -> list.getChildCount() == 5));
        list.getChildAt(4).performClick(); // "Others"
        reasons.findViewById(R.id.btn_submit_cancel).performClick();
        assertTrue(Shop.toasted(orders.getString(R.string.err_enter_return_reason)));

        ((EditText) reasons.findViewById(R.id.edt_cancel_reason)).setText("Wrong size");
        reasons.findViewById(R.id.btn_submit_cancel).performClick();
        assertTrue(Backend.idleUntil(() -> !reasons.isShowing()));
        assertTrue(Shop.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("Your order TEP100000106 has been cancelled."));
        assertTrue(Backend.idleUntil(() -> !orders.isRefreshing && orders.myOrderAdapter.onlineList.size() > 1
                && "canceled".equals(orders.myOrderAdapter.onlineList.get(1).getStatus())));

        Backend.Result again = new Backend.Result();
        ApiClient.getInstance(orders).postJson(AppConstants.cancelCustomerOrderUrl, new JSONObject()
                .put("order_id", orders.myOrderAdapter.onlineList.get(1).getEntity_id()).put("reason", "Changed my mind"),
                JSONObject.class, null, orders, again);
        assertEquals("Order TEP100000106 can no longer be cancelled.", again.await().error);
    }
}

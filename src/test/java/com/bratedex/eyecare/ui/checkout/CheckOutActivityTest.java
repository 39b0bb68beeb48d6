package com.bratedex.eyecare.ui.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.ui.cart.Shop;
import com.bratedex.eyecare.ui.cart.ShoppingCartActivity;
import com.bratedex.eyecare.ui.payment.PaymentSuccessActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.api.AppConstants;
import app.api.Backend;

/** Jobs 33, 35 and 36: from the cart through the address and payment steps to the order-placed screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class CheckOutActivityTest {

    /** Cart → Proceed to Buy → address step (default addresses) → Continue → payment step. */
    static CheckOutActivity toPaymentStep(String sku, String name) throws Exception {
        Shop.loginWithCart(sku);
        Intent intent = new Intent(Shop.ctx(), ShoppingCartActivity.class).putExtra("ScreenName", "Home");
        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class, intent).setup().get();
        Shop.waitForText(cart, name);
        cart.findViewById(R.id.layout_cart_place_order).performClick();
        CheckOutAddressActivity address = Shop.follow(cart, CheckOutAddressActivity.class);
        Shop.waitForText(address, "12 MG Road");
        address.findViewById(R.id.ll_button_default).performClick();
        CheckOutActivity pay = Shop.follow(address, CheckOutActivity.class);
        Shop.waitForText(pay, name);
        return pay;
    }

    static View paymentChoice(CheckOutActivity pay, int id) throws Exception {
        RecyclerView list = pay.findViewById(R.id.recyclerview);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(Backend.idleUntil(() -> pay.findViewById(id) != null && pay.findViewById(id).isShown()));
        return pay.findViewById(id);
    }

    @Test
    public void cashOnDeliveryPlacesTheOrderAndShowsTheNearestStoreAndTheRatePrompt() throws Exception {
        CheckOutActivity pay = toPaymentStep("EG-1001-BLK", "Classic Rectangle Eyeglasses");
        paymentChoice(pay, R.id.rdb_cart_payment_method_cod).performClick();
        pay.findViewById(R.id.ll_button_default).performClick();
        PaymentSuccessActivity done = Shop.follow(pay, PaymentSuccessActivity.class);
        String orderId = done.getIntent().getStringExtra("order_id");
        Shop.waitForText(done, orderId);
        Shop.waitForText(done, "100 Feet Road, Indiranagar");
        Shop.fetchCart();
        assertEquals(0, Shop.totals().getJSONArray("items").length());

        done.findViewById(R.id.ll_send_later).performClick();
        assertEquals(Intent.ACTION_DIAL, shadowOf(done).getNextStartedActivity().getAction());
        Shop.waitForDialogText(done.getString(R.string.rate_btn_store));
        Dialog rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.ll_button_default).performClick();
        assertEquals("market://details?id=com.bratedex.eyecare", shadowOf(done).getNextStartedActivity().getDataString());
    }

    @Test
    public void onlinePaymentOpensRazorpayAndItsUnpaidAnswerOffersARetry() throws Exception {
        CheckOutActivity pay = toPaymentStep("SG-2001-BLK", "Aviator Polarised Sunglasses");
        paymentChoice(pay, R.id.rdb_cart_payment_method_online).performClick();
        pay.findViewById(R.id.ll_button_default).performClick();
        assertTrue(Backend.idleUntil(() -> shadowOf(pay).peekNextStartedActivityForResult().requestCode == 62442));
        ShadowActivity.IntentForResult razorpay = shadowOf(pay).getNextStartedActivityForResult();
        assertEquals("com.razorpay.CheckoutActivity", razorpay.intent.getComponent().getClassName());
        assertEquals(0, Shop.totals().getJSONArray("items").length());

        shadowOf(pay).receiveResult(razorpay.intent, Activity.RESULT_CANCELED, null);
        Shop.waitForDialogText("Payment Failed");
        Dialog failed = ShadowDialog.getLatestDialog();
        failed.findViewById(R.id.layout_payment_retry).performClick();
        assertTrue(Backend.idleUntil(() -> shadowOf(pay).peekNextStartedActivityForResult().requestCode == 62442));
        shadowOf(pay).receiveResult(shadowOf(pay).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(Backend.idleUntil(() -> ShadowDialog.getLatestDialog() != failed && ShadowDialog.getLatestDialog().isShowing()));
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_payment_cancel).findViewById(R.id.txt_btn_title).performClick();
        assertTrue(pay.isFinishing());
    }
}

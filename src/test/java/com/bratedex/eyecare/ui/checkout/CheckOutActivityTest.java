package com.bratedex.eyecare.ui.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.ui.adresses.AddressListActivity;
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
import app.api.AppSession;
import com.bratedex.eyecare.model.encircle.EncircleModel;
import org.robolectric.shadows.ShadowToast;
import app.api.Backend;

/** Jobs 33, 35 and 36: from the cart through the address and payment steps to the order-placed screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class CheckOutActivityTest {

    /** Cart → Proceed to Buy → address step (default addresses) → Continue → payment step. */
    static CheckOutActivity toPaymentStep(String name) throws Exception {
        Intent intent = new Intent(Shop.ctx(), ShoppingCartActivity.class).putExtra("ScreenName", "Home");
        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class, intent).setup().get();
        Shop.waitForText(cart, name);
        cart.findViewById(R.id.layout_cart_place_order).performClick();
        CheckOutAddressActivity address = Shop.follow(cart, CheckOutAddressActivity.class);
        assertTrue(Backend.idleUntil(() -> !address.adapter.strShippingAddress.isEmpty()));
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
        Shop.loginWithCart("EG1001BLK");
        CheckOutActivity pay = toPaymentStep("Classic Rectangle Eyeglasses");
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
        Shop.loginWithCart("SG2001BLK");
        CheckOutActivity pay = toPaymentStep("Aviator Polarised Sunglasses");
        paymentChoice(pay, R.id.rdb_cart_payment_method_online).performClick();
        pay.findViewById(R.id.ll_button_default).performClick();
        assertTrue(Backend.idleUntil(() -> shadowOf(pay).peekNextStartedActivityForResult().requestCode == 62442));
        ShadowActivity.IntentForResult razorpay = shadowOf(pay).getNextStartedActivityForResult();
        assertEquals("com.razorpay.CheckoutActivity", razorpay.intent.getComponent().getClassName());
        Shop.fetchCart();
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

    static void apply(CheckOutActivity pay, int edit, int button, String value) throws Exception {
        ((EditText) pay.findViewById(edit)).setText(value);
        pay.findViewById(button).performClick();
    }

    static void waitForToast(String text) throws Exception {
        assertTrue("toast " + ShadowToast.getTextOfLatestToast(),
                Backend.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void storeCreditNeuCoinsAndEncirclePointsAreRedeemedAtPayment() throws Exception {
        EncircleModel member = new EncircleModel();
        member.setULPNo("700012345678");
        Shop.loginWithCart("EG1001BLK");
        AppSession.getInstance(Shop.ctx()).setEncircleModel(member);
        AppSession.getInstance(Shop.ctx()).setEncircleRegister("1");
        CheckOutActivity pay = toPaymentStep("Classic Rectangle Eyeglasses");
        assertTrue(Backend.idleUntil(() -> pay.findViewById(R.id.txt_wallet_apply) != null));
        Shop.waitForText(pay, "Available : ₹250"); // the balances of the totals' reply are bound

        apply(pay, R.id.edt_wallet_amount, R.id.txt_wallet_apply, "");
        waitForToast(pay.getString(R.string.err_shopping_cart_enter_credit));
        apply(pay, R.id.edt_wallet_amount, R.id.txt_wallet_apply, "250");
        waitForToast("Store credit of 250.00 applied.");
        Shop.waitForText(pay, "₹1749");

        apply(pay, R.id.edt_neucoins_points, R.id.txt_neucoins_point_apply, "5000");
        waitForToast(pay.getString(R.string.err_shopping_cart_neucoins_notequal));
        apply(pay, R.id.edt_neucoins_points, R.id.txt_neucoins_point_apply, "100");
        waitForToast("100 NeuCoins redeemed.");
        Shop.waitForText(pay, "₹1649");
        pay.findViewById(R.id.img_neucoins_point_close).performClick();
        waitForToast("NeuCoins removed.");
        Shop.waitForText(pay, "₹1749");

        apply(pay, R.id.edt_encircle_points, R.id.txt_encircle_point_apply, "");
        waitForToast(pay.getString(R.string.err_shopping_cart_encircle_empty));
        apply(pay, R.id.edt_encircle_points, R.id.txt_encircle_point_apply, "200");
        waitForToast("200 Encircle points redeemed.");
        Shop.waitForText(pay, "₹1549");
        JSONObject totals = Shop.totals();
        assertEquals("250.00", totals.getString("amstorecredit"));
        assertEquals("200.00", totals.getString("encircle_amount"));
        assertEquals("1050.00", totals.getString("remaining_encircle_amount"));
    }

    @Test
    public void aZeroTotalOrderNeedsNoPayment() throws Exception {
        Shop.loginWithCartAs("vikram.shah@example.com", "Vikram@12345", "CL3002DLY");
        Shop.call(AppConstants.applyStoreCreditUrl, new JSONObject().put("amount", "250"));
        Shop.call(AppConstants.applyNeuCoinUrl, new JSONObject().put("amount", "950").put("platform", "Android"));
        CheckOutActivity pay = toPaymentStep("Daily Clear Contact Lenses");
        pay.findViewById(R.id.ll_button_default).performClick();
        PaymentSuccessActivity done = Shop.follow(pay, PaymentSuccessActivity.class);
        Shop.waitForText(done, done.getIntent().getStringExtra("order_id"));
        Shop.waitForText(done, "Linking Road, Bandra West");
        Shop.fetchCart();
        assertEquals(0, Shop.totals().getJSONArray("items").length());
    }

    @Test
    public void theBillingAddressIsChosenFromTheAddressList() throws Exception {
        Shop.loginWithCart("EG1002GLD");
        Intent intent = new Intent(Shop.ctx(), ShoppingCartActivity.class).putExtra("ScreenName", "Home");
        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class, intent).setup().get();
        Shop.waitForText(cart, "Round Metal Eyeglasses");
        cart.findViewById(R.id.layout_cart_place_order).performClick();
        CheckOutAddressActivity address = Shop.follow(cart, CheckOutAddressActivity.class);
        Shop.waitForText(address, "12 MG Road");
        address.findViewById(R.id.ll_billing_button).performClick();

        ShadowActivity.IntentForResult pick = shadowOf(address).getNextStartedActivityForResult();
        shadowOf(address).getNextStartedActivity();
        assertEquals("true", pick.intent.getStringExtra("isForBilling"));
        AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class, pick.intent).setup().get();
        Shop.waitForText(list, "12 MG Road");
        list.findViewById(R.id.btn_continue_select_address).performClick();
        assertTrue(list.isFinishing());
        shadowOf(address).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        Shop.waitForText(address, "12 MG Road");

        assertTrue(Backend.idleUntil(() -> !address.adapter.strShippingAddress.isEmpty())); // the list rebinds the picks
        address.findViewById(R.id.ll_button_default).performClick();
        CheckOutActivity pay = Shop.follow(address, CheckOutActivity.class);
        assertEquals("560038", new JSONObject(pay.getIntent().getStringExtra("billingAddress")).getString("postcode"));
        Shop.waitForText(pay, "Round Metal Eyeglasses");
    }
}

/*
 * Walks the checkout flow against the test backend: each test resets the server cart with
 * Shop.loginWithCart or loginWithCartAs, then toPaymentStep drives the cart's "Proceed to Buy",
 * the address step and "Review Order" to reach CheckOutActivity. From there payment methods,
 * balances and order confirmation are exercised, and results are checked both on screen and in the
 * server's cart totals. Screens are followed through the shadow's started-activity queue, so any
 * started intent a test does not consume would be picked up by the next Shop.follow.
 */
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
import app.api.Screens;

/** Jobs 33, 35 and 36: from the cart through the address and payment steps to the order-placed screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class CheckOutActivityTest {

    /** Cart → Proceed to Buy → address step (default addresses) → Continue → payment step. */
    static CheckOutActivity toPaymentStep(String name) throws Exception {
        // Only ScreenName is passed, unlike the Home-style extras the cart tests also use.
        Intent intent = new Intent(Shop.ctx(), ShoppingCartActivity.class).putExtra("ScreenName", "Home");
        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class, intent).setup().get();
        Shop.waitForText(cart, name);
        Screens.tap(cart.getWindow().getDecorView(), "Proceed to Buy");
        CheckOutAddressActivity address = Shop.follow(cart, CheckOutAddressActivity.class);
        // The address adapter fills its shipping address after the default addresses load; tapping
        // on before that would send an empty address to the payment step.
        assertTrue(Backend.idleUntil(() -> !address.adapter.strShippingAddress.isEmpty()));
        Screens.tap(address.getWindow().getDecorView(), "Review Order");
        CheckOutActivity pay = Shop.follow(address, CheckOutActivity.class);
        // The payment step shows the cart items, so waiting for the item name means its totals
        // request has answered.
        Shop.waitForText(pay, name);
        return pay;
    }

    /** Taps the payment method shown with this title (the last row). */
    static void paymentChoice(CheckOutActivity pay, String title) throws Exception {
        // The payment methods are the final rows of this list, so it is scrolled to the last
        // adapter position to get them laid out before searching for the title.
        RecyclerView list = pay.findViewById(R.id.recyclerview);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(Backend.idleUntil(() -> Screens.withText(list, title) != null));
        Screens.tap(list, title);
    }

    @Test
    public void cashOnDeliveryPlacesTheOrderAndShowsTheNearestStoreAndTheRatePrompt() throws Exception {
        Shop.loginWithCart("EG1001BLK");
        CheckOutActivity pay = toPaymentStep("Classic Rectangle Eyeglasses");
        paymentChoice(pay, "Cash On Delivery");
        Shop.waitForText(pay, pay.getString(R.string.checkout_btn_confirm_order));
        Screens.tap(pay.getWindow().getDecorView(), pay.getString(R.string.checkout_btn_confirm_order));
        PaymentSuccessActivity done = Shop.follow(pay, PaymentSuccessActivity.class);
        // The order id shown on the success screen is taken from its own intent extra and then
        // looked for among the visible texts.
        String orderId = done.getIntent().getStringExtra("order_id");
        Shop.waitForText(done, orderId);
        Shop.waitForText(done, "100 Feet Road, Indiranagar");
        // The session cart is refetched before asking for totals, because placing the order leaves
        // the session pointing at a cart the test must re-read.
        Shop.fetchCart();
        assertEquals(0, Shop.totals().getJSONArray("items").length());

        Screens.tap(done.getWindow().getDecorView(), done.getString(R.string.payment_success_call_us));
        // The call button is checked by the action of the intent it starts, without any dialler
        // running.
        assertEquals(Intent.ACTION_DIAL, shadowOf(done).getNextStartedActivity().getAction());
        Shop.waitForDialogText(done.getString(R.string.rate_btn_store));
        Dialog rate = ShadowDialog.getLatestDialog();
        Screens.tap(rate.getWindow().getDecorView(), done.getString(R.string.rate_btn_store));
        // The rate prompt's store button opens the app's store page, checked by the started
        // intent's data.
        assertEquals("market://details?id=com.bratedex.eyecare", shadowOf(done).getNextStartedActivity().getDataString());
    }

    @Test
    public void onlinePaymentOpensRazorpayAndItsUnpaidAnswerOffersARetry() throws Exception {
        // A different item from the other tests is used here, so this cart is easy to tell apart
        // on screen.
        Shop.loginWithCart("SG2001BLK");
        CheckOutActivity pay = toPaymentStep("Aviator Polarised Sunglasses");
        paymentChoice(pay, "Pay Online");
        Shop.waitForText(pay, "Continue to Payment");
        Screens.tap(pay.getWindow().getDecorView(), "Continue to Payment");
        // The payment provider's checkout is started for a result with this request code; the wait
        // polls until the start happens after the tap's server calls.
        assertTrue(Backend.idleUntil(() -> shadowOf(pay).peekNextStartedActivityForResult().requestCode == 62442));
        ShadowActivity.IntentForResult razorpay = shadowOf(pay).getNextStartedActivityForResult();
        assertEquals("com.razorpay.CheckoutActivity", razorpay.intent.getComponent().getClassName());
        // The server cart is already empty once the outside checkout opens, before any payment
        // result arrives.
        Shop.fetchCart();
        assertEquals(0, Shop.totals().getJSONArray("items").length());

        // A canceled result stands in for the user backing out of the payment screen.
        shadowOf(pay).receiveResult(razorpay.intent, Activity.RESULT_CANCELED, null);
        Shop.waitForDialogText("Payment Failed");
        Dialog failed = ShadowDialog.getLatestDialog();
        Screens.tap(failed.getWindow().getDecorView(), "Retry");
        assertTrue(Backend.idleUntil(() -> shadowOf(pay).peekNextStartedActivityForResult().requestCode == 62442));
        shadowOf(pay).receiveResult(shadowOf(pay).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // The second failure shows a new dialog, so the check requires one other than the first
        // failure dialog that is still showing.
        assertTrue(Backend.idleUntil(() -> ShadowDialog.getLatestDialog() != failed && ShadowDialog.getLatestDialog().isShowing()));
        Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), pay.getString(R.string.cancel));
        // Cancelling in that dialog finishes the payment step.
        assertTrue(pay.isFinishing());
    }

    /** Types the amount into the card's field and taps the card's "Apply". */
    static void apply(CheckOutActivity pay, int edit, String value) throws Exception {
        // Each balance card has its own field and Apply button under one parent.
        EditText field = pay.findViewById(edit);
        field.setText(value);
        // Searching only the field's parent keeps the tap on this card's Apply and away from the
        // other cards' buttons with the same text.
        Screens.tap((View) field.getParent(), "Apply");
    }

    static void waitForToast(String text) throws Exception {
        assertTrue("toast " + ShadowToast.getTextOfLatestToast(),
                Backend.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void storeCreditAndNeuCoinsAreRedeemedAtPayment() throws Exception {
        Shop.loginWithCart("EG1001BLK");
        CheckOutActivity pay = toPaymentStep("Classic Rectangle Eyeglasses");
        // Only after this text shows is the card ready for the applies below.
        Shop.waitForText(pay, "Available : ₹250"); // the balances of the totals' reply are bound

        // An empty amount is refused locally with the app's own message before any server call.
        apply(pay, R.id.edt_wallet_amount, "");
        waitForToast(pay.getString(R.string.err_shopping_cart_enter_credit));
        apply(pay, R.id.edt_wallet_amount, "250");
        waitForToast("Store credit of 250.00 applied.");
        // 1999 less 250 of store credit gives 1749.
        Shop.waitForText(pay, "₹1749");

        // An amount of coins beyond what the card allows is refused with the app's message; 100 is
        // then accepted and takes 1749 to 1649.
        apply(pay, R.id.edt_neucoins_points, "5000");
        waitForToast(pay.getString(R.string.err_shopping_cart_neucoins_notequal));
        apply(pay, R.id.edt_neucoins_points, "100");
        waitForToast("100 NeuCoins redeemed.");
        Shop.waitForText(pay, "₹1649");
        View removeCoins = pay.findViewById(R.id.img_neucoins_point_close);
        assertTrue(removeCoins.isShown());
        removeCoins.performClick();
        waitForToast("NeuCoins removed.");
        // Removing the coins restores 1749, and the server still holds the full 250 of store
        // credit, so removing one balance leaves the other applied.
        Shop.waitForText(pay, "₹1749");
        assertEquals("250.00", Shop.totals().getString("amstorecredit"));
    }

    @Test
    public void anEncircleMemberRedeemsPointsAndNeuCoinsWaitWhileThePointsLast() throws Exception {
        EncircleModel member = new EncircleModel();
        member.setULPNo("700012345678");
        // loginWithCart replaces the session object, so the member data is set on the new session
        // after it and before the payment step reads it.
        Shop.loginWithCart("EG1001BLK");
        AppSession.getInstance(Shop.ctx()).setEncircleModel(member);
        AppSession.getInstance(Shop.ctx()).setEncircleRegister("1");
        CheckOutActivity pay = toPaymentStep("Classic Rectangle Eyeglasses");
        // A member sees the points card, and the coins field is hidden in favour of the member
        // message.
        Shop.waitForText(pay, "Available : 1250 Points");
        Shop.waitForText(pay, pay.getString(R.string.shopping_cart_neucoins_with_encircle));
        assertTrue(!pay.findViewById(R.id.edt_neucoins_points).isShown());

        apply(pay, R.id.edt_encircle_points, "");
        waitForToast(pay.getString(R.string.err_shopping_cart_encircle_empty));
        // Redeeming 200 points takes 1999 to 1799; the server then reports 200 used and 1250 - 200
        // = 1050 remaining.
        apply(pay, R.id.edt_encircle_points, "200");
        waitForToast("200 Encircle points redeemed.");
        Shop.waitForText(pay, "₹1799");
        JSONObject totals = Shop.totals();
        assertEquals("200.00", totals.getString("encircle_amount"));
        assertEquals("1050.00", totals.getString("remaining_encircle_amount"));
    }

    @Test
    public void aZeroTotalOrderNeedsNoPayment() throws Exception {
        // A second seeded customer is used because this test spends balances that later tests
        // expect to find.
        Shop.loginWithCartAs("vikram.shah@example.com", "Vikram@12345", "CL3002DLY");
        // 250 of store credit and 950 coins cover the 1200 lens in full, so the total becomes
        // zero.
        Shop.call(AppConstants.applyStoreCreditUrl, new JSONObject().put("amount", "250"));
        Shop.call(AppConstants.applyNeuCoinUrl, new JSONObject().put("amount", "950").put("platform", "Android"));
        CheckOutActivity pay = toPaymentStep("Daily Clear Contact Lenses");
        // With nothing left to pay, the confirm button is tapped directly without choosing a
        // payment method.
        Screens.tap(pay.getWindow().getDecorView(), pay.getString(R.string.checkout_btn_confirm_order));
        PaymentSuccessActivity done = Shop.follow(pay, PaymentSuccessActivity.class);
        Screens.tap(done.getWindow().getDecorView(), done.getString(R.string.shopping_cart_btn_continue_shopping));
        // Continue shopping finishes the success screen, but its views can still be read for the
        // checks below.
        assertTrue(done.isFinishing());
        Shop.waitForText(done, done.getIntent().getStringExtra("order_id"));
        Shop.waitForText(done, "Linking Road, Bandra West");
        Shop.fetchCart();
        assertEquals(0, Shop.totals().getJSONArray("items").length());
        // left before the rate prompt's second had passed, the screen no longer shows it
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertTrue(!Shop.dialogTexts().contains(done.getString(R.string.rate_btn_store)));
    }

    @Test
    public void theBillingAddressIsChosenFromTheAddressList() throws Exception {
        Shop.loginWithCart("EG1002GLD");
        Intent intent = new Intent(Shop.ctx(), ShoppingCartActivity.class).putExtra("ScreenName", "Home");
        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class, intent).setup().get();
        Shop.waitForText(cart, "Round Metal Eyeglasses");
        Screens.tap(cart.getWindow().getDecorView(), "Proceed to Buy");
        CheckOutAddressActivity address = Shop.follow(cart, CheckOutAddressActivity.class);
        Shop.waitForText(address, "12 MG Road");
        // The default address is for both, so the box is ticked and the billing card hidden until it is unticked.
        Screens.tap(address.getWindow().getDecorView(), address.getString(R.string.checkout_same_billing_address));
        // Unticking the box shows the billing card, whose change button opens the address list for
        // a result.
        Screens.tap(address.findViewById(R.id.card_billing_address), address.getString(R.string.checkout_change_add_address));

        // The same start is also in the plain started-activity queue; it is drained on the next
        // line so that the later Shop.follow from this screen sees the payment step instead of the
        // address list.
        ShadowActivity.IntentForResult pick = shadowOf(address).getNextStartedActivityForResult();
        shadowOf(address).getNextStartedActivity();
        // The list is told it is picking a billing address through a string extra.
        assertEquals("true", pick.intent.getStringExtra("isForBilling"));
        AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class, pick.intent).setup().get();
        Shop.waitForText(list, "12 MG Road");
        Screens.tap(list.getWindow().getDecorView(), list.getString(R.string.btn_continue_new));
        assertTrue(list.isFinishing());
        // The list's result intent is handed back to the address step as if the list had returned
        // normally.
        shadowOf(address).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        Shop.waitForText(address, "12 MG Road");

        assertTrue(Backend.idleUntil(() -> !address.adapter.strShippingAddress.isEmpty())); // the list rebinds the picks
        Screens.tap(address.getWindow().getDecorView(), "Review Order");
        CheckOutActivity pay = Shop.follow(address, CheckOutActivity.class);
        // The billing address reaches the payment step as JSON in an intent extra, and its
        // postcode is that of the address picked from the list.
        assertEquals("560038", new JSONObject(pay.getIntent().getStringExtra("billingAddress")).getString("postcode"));
        Shop.waitForText(pay, "Round Metal Eyeglasses");
    }
}

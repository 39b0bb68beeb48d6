/*
 * Checks, through the API client and without any screen, the totals rules of the backend
 * replacement that the cart and checkout screens show: coupons, store credit, NeuCoins and
 * Encircle points, shipping and online payment. Each test logs in with a cart of the given items
 * through Shop.loginWithCart and reads the totals back after each call. Every figure follows from
 * the item prices the asserts imply: 1200 for CL3002DLY and 1999 for EG1001BLK.
 */
package com.bratedex.eyecare.ui.cart;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.api.AppConstants;
import app.api.AppSession;
import app.api.Backend;

/** The server rules the cart and checkout screens rest on: totals follow items, coupons, credits and shipping. */
@RunWith(RobolectricTestRunner.class)
public class CartTotalsRulesTest {

    /**
     * The id is read from the session, so it only has a meaning after a login with a cart.
     */
    static String cartId() {
        return AppSession.getInstance(Shop.ctx()).getCartId();
    }

    static Backend.Result coupon(String code) throws Exception {
        return Shop.call(AppConstants.applyCouponUrl, new JSONObject().put("cart_id", cartId()).put("coupon_code", code));
    }

    static void remove(int index) throws Exception {
        // Items are picked by their position in the current totals, so indexes shift after each
        // removal.
        String item = Shop.totals().getJSONArray("items").getJSONObject(index).getString("item_id");
        Shop.call(AppConstants.removeCartItemUrl, new JSONObject().put("ItemId", item).put("cartId", cartId()));
    }

    @Test
    public void couponsFollowTheirConditionsAndTheCart() throws Exception {
        Shop.loginWithCart("CL3002DLY");
        // With only CL3002DLY (1200) in the cart, FLAT200's 1500 minimum is not met.
        assertEquals("The coupon code \"FLAT200\" needs a cart subtotal of at least 1500.00.", coupon("FLAT200").error);
        assertEquals("The coupon code \"expired50\" has expired.", coupon("expired50").error);

        Shop.call(AppConstants.customerAddToCartUrl, new JSONObject().put("cartItem",
                new JSONObject().put("sku", "EG1001BLK").put("qty", 2).put("quote_id", cartId())));
        assertEquals("1", ((JSONObject) coupon("FLAT200").object).getString("status"));
        JSONObject t = Shop.totals();
        // 5198 = 1200 + 2 × 1999; the flat 200 off gives 4998.
        assertEquals("5198.00", t.getString("subtotal"));
        assertEquals("-200.00", t.getString("discount_amount"));
        assertEquals("4998.00", t.getString("base_grand_total"));

        coupon("SAVE10");
        assertEquals("-500.00", Shop.totals().getString("discount_amount")); // 10% of 5198, capped at 500

        // Removing index 1, the EG1001BLK line, leaves 1200, and 10% of that is 120, under the
        // cap.
        remove(1);
        t = Shop.totals();
        assertEquals("-120.00", t.getString("discount_amount"));
        remove(0);
        assertEquals("", Shop.totals().getString("coupon_code")); // the emptied cart no longer meets the coupon
    }

    @Test
    public void creditsAreCappedByBalanceAndTotalAndShrinkWithTheCart() throws Exception {
        Shop.loginWithCart("CL3002DLY", "EG1001BLK");
        // 300 exceeds the store-credit balance while 250 fits; 1501 exceeds the NeuCoins balance
        // while 1500 uses all of it.
        assertEquals("You do not have enough store credit.", Shop.call(AppConstants.applyStoreCreditUrl, new JSONObject().put("amount", "300")).error);
        Shop.call(AppConstants.applyStoreCreditUrl, new JSONObject().put("amount", "250"));
        assertEquals("You do not have enough NeuCoins.", Shop.call(AppConstants.applyNeuCoinUrl, new JSONObject().put("amount", "1501")).error);
        Shop.call(AppConstants.applyNeuCoinUrl, new JSONObject().put("amount", "1500"));
        JSONObject t = Shop.totals();
        // 3199 (1200 + 1999) less 250 of credit and 1500 NeuCoins is 1449.
        assertEquals("1449.00", t.getString("base_grand_total"));
        assertEquals("Y", t.getString("neu_amount_used"));
        assertEquals("0.00", t.getString("remaining_neucoins"));

        // A card number not linked to the customer is refused before any amount is applied.
        assertEquals("This Encircle card is not linked to your account.", Shop.call(AppConstants.encircleApplyUrl,
                new JSONObject().put("encircleAppliedBalance", "100").put("encircleCardNumber", "OTHER")).error);
        Shop.call(AppConstants.encircleApplyUrl, new JSONObject().put("encircleAppliedBalance", "100").put("encircleCardNumber", "700012345678"));
        t = Shop.totals();
        assertEquals("N", t.getString("neu_amount_used")); // one points programme at a time
        assertEquals("100.00", t.getString("encircle_amount"));

        // NeuCoins are removed before the item, then 850 is applied to the smaller cart; removing
        // the last item must then bring store credit and total down to zero.
        Shop.call(AppConstants.removeNeuCoinUrl, new JSONObject().put("amount", 0));
        remove(1);
        Shop.call(AppConstants.applyNeuCoinUrl, new JSONObject().put("amount", "850"));
        remove(0);
        t = Shop.totals();
        assertEquals("0.00", t.getString("amstorecredit"));
        assertEquals("0.00", t.getString("base_grand_total"));
    }

    @Test
    public void shippingIsChargedBelowTheFreeLimitOnceTheAddressIsSet() throws Exception {
        Shop.loginWithCart("CL3002DLY");
        JSONObject address = new JSONObject().put("firstname", "Asha").put("lastname", "Rao").put("city", "Bengaluru")
                .put("postcode", "560038").put("street", new JSONArray().put("12 MG Road")).put("telephone", "9876543210");
        // Setting the shipping address returns the payment methods offered: Razorpay first, cash
        // on delivery second.
        Backend.Result r = Shop.call(AppConstants.shippingInformationUrl, new JSONObject().put("addressInformation",
                new JSONObject().put("shipping_address", address).put("billing_address", address)
                        .put("shipping_carrier_code", "flatrate").put("shipping_method_code", "flatrate")));
        JSONArray methods = ((JSONObject) r.object).getJSONArray("payment_methods");
        assertEquals("razorpay", methods.getJSONObject(0).getString("code"));
        assertEquals("cashondelivery", methods.getJSONObject(1).getString("code"));
        assertEquals("0.00", Shop.totals().getString("shipping_amount")); // 1200 is above the free-shipping limit of 999
        // KIDS25 takes 25% of 1200, which is 300; 900 plus 99 of shipping gives 999.
        coupon("KIDS25");
        JSONObject t = Shop.totals();
        assertEquals("99.00", t.getString("shipping_amount")); // 1200 - 300 is below it
        assertEquals("999.00", t.getString("base_grand_total"));
    }

    @Test
    public void anOnlineOrderIsPaidOnlyThroughItsRazorpayAnswer() throws Exception {
        Shop.loginWithCart("SG2002PNK");
        JSONObject address = new JSONObject().put("firstname", "Asha").put("lastname", "Rao").put("city", "Bengaluru")
                .put("postcode", "560038").put("street", new JSONArray().put("12 MG Road")).put("telephone", "9876543210");
        // A method outside those offered, here checkmo, is refused.
        assertEquals("The requested Payment Method is not available.", Shop.call(AppConstants.paymentInformationV2Url,
                new JSONObject().put("paymentMethod", "checkmo").put("shipping_address", address)).error);
        JSONObject placed = (JSONObject) Shop.call(AppConstants.paymentInformationV2Url, new JSONObject()
                .put("paymentMethod", "razorpay").put("shipping_address", address).put("billing_address", address)).object;
        String order = placed.getString("orderId");
        // An online order returns a Razorpay order id to pay against, alongside the shop's own
        // order id.
        assertEquals(true, placed.getString("razorpayOrderId").startsWith("order_"));
        assertEquals("0", placed.getString("items_count")); // the order took the cart; a fresh one is open

        JSONObject paid = new JSONObject().put("order_id", order).put("razorpay_payment_id", "pay_1")
                .put("razorpay_signature", "sig").put("razorpay_order_status", "paid");
        // The answer is tied to its order: the same payment sent for an unknown order id gets the
        // backend's not-found message, placeholders and all.
        assertEquals("No such entity with %fieldName = %fieldValue",
                Shop.call(AppConstants.razorpayResponseUrl, new JSONObject(paid.toString()).put("order_id", "999")).error);
        // Only the answer for the placed order marks it paid; it returns the nearest store as a
        // JSON string, which is parsed here.
        JSONObject answer = (JSONObject) Shop.call(AppConstants.razorpayResponseUrl, paid).object;
        assertEquals("1", answer.getString("status"));
        assertEquals("Payment received for order #" + order + ".", answer.getString("message"));
        assertEquals("BLR001", new JSONObject(answer.getString("nearest_store")).getString("code"));
    }
}

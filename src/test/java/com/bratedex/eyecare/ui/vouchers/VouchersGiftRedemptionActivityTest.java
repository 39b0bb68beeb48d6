/*
 * Exercises gift-voucher redemption by a guest: buyNow opens a product page straight from an
 * intent and follows its Buy Now to the voucher form. fill sets all six fields and taps Submit, so
 * each call replaces the whole form. The test walks the local checks, a code the backend rejects,
 * a successful redemption and a reuse of the same code, and ends in My Orders. Backend replies
 * arrive after network work, so waitForToast idles until the text matches instead of reading the
 * latest toast at once.
 */
package com.bratedex.eyecare.ui.vouchers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.ui.cart.Shop;
import com.bratedex.eyecare.ui.order.MyOrders;
import com.bratedex.eyecare.ui.productdetails.ProductDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.api.Backend;
import app.api.Screens;

/** A "Buy Now Lead" product's Buy Now takes a gift voucher instead of the cart, without login. */
@RunWith(RobolectricTestRunner.class)
public class VouchersGiftRedemptionActivityTest {

    static void fill(VouchersGiftRedemptionActivity a, String mobile, String code) {
        ((EditText) a.findViewById(R.id.edt_gv_username)).setText("Asha Rao");
        ((EditText) a.findViewById(R.id.edt_gv_mobile)).setText(mobile);
        ((EditText) a.findViewById(R.id.edt_gv_email)).setText("asha.rao@example.com");
        ((EditText) a.findViewById(R.id.edt_gv_code)).setText(code);
        ((EditText) a.findViewById(R.id.edt_gv_shipping_address)).setText("12 MG Road, Bengaluru 560038");
        ((EditText) a.findViewById(R.id.edt_gv_billing_address)).setText("12 MG Road, Bengaluru 560038");
        // Submit is found by its text in the decor view and clicked directly.
        Screens.click(Screens.withText(a.getWindow().getDecorView(), a.getString(R.string.btn_submit)));
    }

    static void waitForToast(String text) throws Exception {
        // The failure message carries the latest toast text, so a wrong message shows up in the
        // assertion error.
        assertTrue("toast " + ShadowToast.getTextOfLatestToast(),
                Backend.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast())));
    }

    /** The product page of the voucher's sunglasses, then its Buy Now: the voucher form opens. */
    static VouchersGiftRedemptionActivity buyNow() throws Exception {
        Screens.home();
        // The extras name the product by SKU; its page is loaded from the backend, so Buy Now is
        // waited for rather than expected at once.
        Intent open = new Intent(Shop.ctx(), ProductDetailsActivity.class).putExtra("product_sku", "SG2002PNK")
                .putExtra("item_id", "trending_products").putExtra("index", 0);
        ProductDetailsActivity pdp = Robolectric.buildActivity(ProductDetailsActivity.class, open).setup().get();
        View page = pdp.getWindow().getDecorView();
        assertTrue(Backend.idleUntil(() -> Screens.withText(page, "Buy Now") != null));
        Screens.click(Screens.withText(page, "Buy Now"));
        return Screens.follow(pdp, VouchersGiftRedemptionActivity.class);
    }

    @Test
    public void aGuestRedeemsAVoucherOnceAndTheOrderIsInMyOrders() throws Exception {
        VouchersGiftRedemptionActivity gv = buyNow();
        // The first two calls each change one field from the good set (mobile 9876543210, code
        // 1000190050001001), so each toast names that field.
        fill(gv, "12345", "1000190050001001");
        assertEquals(gv.getString(R.string.hint_error_gv_mobile_invalid), ShadowToast.getTextOfLatestToast());
        fill(gv, "9876543210", "2000190050001001");
        assertEquals(gv.getString(R.string.hint_error_gv_code_invalid), ShadowToast.getTextOfLatestToast());
        // This code passes the local checks and is refused by the backend, whose text comes as a
        // later toast.
        fill(gv, "9876543210", "1000190050009999");
        waitForToast("Invalid gift voucher code.");

        fill(gv, "9876543210", "1000190050001001");
        String placed = "Your gift voucher is redeemed. Order #100000001 is placed.";
        // A good code brings a dialog naming the placed order; pressing its positive button
        // finishes the form.
        Shop.waitForDialogText(placed);
        Shop.pressPositive();
        assertTrue(Backend.idleUntil(gv::isFinishing));

        // A fresh form built from the same intent shows that reuse is refused by the backend, not
        // by state left in the finished activity.
        VouchersGiftRedemptionActivity again = Robolectric.buildActivity(VouchersGiftRedemptionActivity.class, gv.getIntent()).setup().get();
        fill(again, "9876543210", "1000190050001001");
        waitForToast("This gift voucher has already been used.");

        // Asha, whose email the order names, finds it in My Orders once she logs in.
        MyOrders orders = com.bratedex.eyecare.ui.order.Shop.myOrders();
        // The newest online order is the one just placed, matched by its increment id, and its
        // product name shows once the list binds its rows.
        assertEquals("100000001", orders.myOrderAdapter.onlineList.get(0).getIncrement_id());
        assertTrue(Backend.idleUntil(() -> Screens.withText(orders.recyclerViewOrders, "Cat Eye Sunglasses") != null));
    }
}

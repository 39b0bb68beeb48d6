package com.bratedex.eyecare.ui.vouchers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.ui.cart.Shop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.api.Backend;

/** Job 47: a gift voucher is redeemed once for a "Buy Now Lead" product. */
@RunWith(RobolectricTestRunner.class)
public class VouchersGiftRedemptionActivityTest {

    static void fill(VouchersGiftRedemptionActivity a, String mobile, String code) {
        ((EditText) a.findViewById(R.id.edt_gv_username)).setText("Asha Rao");
        ((EditText) a.findViewById(R.id.edt_gv_mobile)).setText(mobile);
        ((EditText) a.findViewById(R.id.edt_gv_email)).setText("asha.rao@example.com");
        ((EditText) a.findViewById(R.id.edt_gv_code)).setText(code);
        ((EditText) a.findViewById(R.id.edt_gv_shipping_address)).setText("12 MG Road, Bengaluru 560038");
        ((EditText) a.findViewById(R.id.edt_gv_billing_address)).setText("12 MG Road, Bengaluru 560038");
        a.findViewById(R.id.ll_button_default).performClick();
    }

    static void waitForToast(String text) throws Exception {
        assertTrue("toast " + ShadowToast.getTextOfLatestToast(),
                Backend.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aVoucherIsCheckedAndRedeemedOnceForTheProduct() throws Exception {
        Shop.loginWithCart();
        Intent intent = new Intent(Shop.ctx(), VouchersGiftRedemptionActivity.class).putExtra("SKU", "SG2002PNK");
        VouchersGiftRedemptionActivity gv = Robolectric.buildActivity(VouchersGiftRedemptionActivity.class, intent).setup().get();

        fill(gv, "12345", "1000190050001001");
        assertEquals(gv.getString(R.string.hint_error_gv_mobile_invalid), ShadowToast.getTextOfLatestToast());
        fill(gv, "9876543210", "2000190050001001");
        assertEquals(gv.getString(R.string.hint_error_gv_code_invalid), ShadowToast.getTextOfLatestToast());
        fill(gv, "9876543210", "1000190050009999");
        waitForToast("Invalid gift voucher code.");

        fill(gv, "9876543210", "1000190050001001");
        assertTrue(Backend.idleUntil(() -> Shop.dialogTexts().stream().anyMatch(t -> t.startsWith("Your gift voucher is redeemed."))));
        Shop.pressPositive();
        assertTrue(Backend.idleUntil(gv::isFinishing));

        VouchersGiftRedemptionActivity again = Robolectric.buildActivity(VouchersGiftRedemptionActivity.class, intent).setup().get();
        fill(again, "9876543210", "1000190050001001");
        waitForToast("This gift voucher has already been used.");
    }
}

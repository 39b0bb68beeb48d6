/*
 * Tests returning an item of a delivered order, then viewing that return, under Robolectric. On
 * ReturnOrderActivity, each Submit attempt reveals the next missing input: item, reason, pickup
 * date, then resolution. Choosing Refund to Bank without bank details detours through
 * BankDetailsActivity. A final submit leads My Orders to show a View Return entry. The helpers
 * photo, pick and hinted create temporary image files, tap a row of the latest dialog, and find
 * picker fields by their hint. Values that system pickers would supply are set directly on the
 * activity's fields.
 */
package com.bratedex.eyecare.ui.returnorders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.ui.bankdetails.BankDetailsActivity;
import com.bratedex.eyecare.ui.order.MyOrders;
import com.bratedex.eyecare.ui.order.Shop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import app.api.AppConstants;
import app.api.Backend;
import app.api.Screens;
import com.bratedex.eyecare.util.AppFlow;

/**
 * Jobs 43 and 44: return an item of a delivered order with photos, a pickup date and a refund to
 * bank details entered on the way; then view the return's status from My Orders.
 */
@RunWith(RobolectricTestRunner.class)
public class ReturnOrderTest {

    /**
     * createTempFile adds a unique part to the name, so repeated calls with the same name give
     * different files.
     */
    static File photo(String name) throws Exception {
        File f = File.createTempFile(name, ".jpg");
        Files.write(f.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        return f;
    }

    /** Taps a row of the selection dialog shown last by its text. */
    static void pick(String label) {
        shadowOf(Looper.getMainLooper()).idle(); // the dialog's list lays out its rows
        Screens.click(Screens.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label));
    }

    /** The shown field under root whose hint (what a picker field shows before a choice) is this. */
    static View hinted(View root, String hint) {
        // Depth-first search that checks root itself first and returns the first shown TextView,
        // EditText included, whose hint matches. String.valueOf turns a null hint into text, so
        // views without a hint simply do not match.
        if (root instanceof TextView && root.isShown() && hint.equals(String.valueOf(((TextView) root).getHint()))) return root;
        // The instanceof test in the loop condition lets leaf views skip the loop and return null.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = hinted(((ViewGroup) root).getChildAt(i), hint);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void returnWithPhotosAndBankRefundThenViewItsStatus() throws Exception {
        MyOrders orders = Shop.myOrders();
        // The row at index 3 is expected to be the delivered order TEP100000104, and the later
        // View Return check uses the same index.
        View delivered = Shop.row(orders.recyclerViewOrders, 3);
        assertTrue(Shop.texts(delivered).contains("TEP100000104"));
        Screens.click(Screens.withText(delivered, "More"));
        Screens.click(Screens.withText(orders.mypopupWindowReturn.getContentView(), "Return Order"));
        ReturnOrderActivity ret = Shop.next(orders, ReturnOrderActivity.class);
        View screen = ret.getWindow().getDecorView();

        // The Submit taps run through the errors in a fixed order. Each one is cleared before the
        // next can appear: no item chosen, no reason, no pickup date, no resolution type.
        Screens.click(Screens.withText(screen, "Submit"));
        assertTrue(Shop.toasted(ret.getString(R.string.err_return_product_multiple_empty)));
        Screens.withText(Shop.row(ret.recycler_view, 0), "Return this item").performClick();
        Screens.click(Screens.withText(screen, "Submit"));
        assertTrue(Shop.toasted(ret.getString(R.string.err_return_product_reason)));
        hinted(Shop.row(ret.recycler_view, 0), "Select Return Reason").performClick();
        pick("Damaged product");
        ret.edt_additional_information.setText("The hinge came loose on the second day.");
        Screens.click(Screens.withText(screen, "Submit"));
        assertTrue(Shop.toasted(ret.getString(R.string.err_pickup_date)));
        // the date and time pickers are the system's: their result as the screen keeps it
        ret.selectedPickupDate = new java.text.SimpleDateFormat("yyyy-MM-dd 11:00").format(new java.util.Date(System.currentTimeMillis() + 86400000L));
        // The kept value and the shown text are both set, as the picker result would set them.
        ret.edt_pickup_request.setText(ret.selectedPickupDate);
        Screens.click(Screens.withText(screen, "Submit"));
        assertTrue(Shop.toasted(ret.getString(R.string.err_resolution_type)));

        hinted(screen, "Select Resolution Type").performClick();
        pick("Refund to Bank"); // a cash-on-delivery order
        // With no bank details saved, this choice raises an alert dialog, and its Ok opens
        // BankDetailsActivity.
        assertTrue(Backend.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        pick("Ok");
        BankDetailsActivity bank = Shop.next(ret, BankDetailsActivity.class);
        // Waits until the bank form's scroll view is shown, meaning the screen has finished
        // loading.
        assertTrue(Backend.idleUntil(() -> bank.findViewById(R.id.scr_bank_details).isShown()));
        ((EditText) bank.findViewById(R.id.edt_bank_name)).setText("State Bank of India");
        ((EditText) bank.findViewById(R.id.edt_bank_account_name)).setText("Asha Rao");
        ((EditText) bank.findViewById(R.id.edt_bank_account_number)).setText("123456789012");
        ((EditText) bank.findViewById(R.id.edt_bank_ifsc_code)).setText("SBIN0001234");
        Screens.click(Screens.withText(bank.getWindow().getDecorView(), "Update"));
        // Update is refused until a cheque image is set.
        assertTrue(Shop.toasted(bank.getString(R.string.error_bank_details_cheque_empty)));
        bank.filePath = Uri.fromFile(photo("cheque")); // the image picker's result
        Screens.click(Screens.withText(bank.getWindow().getDecorView(), "Update"));
        assertTrue(Backend.idleUntil(() -> Shop.toasted("Bank details saved successfully.")));

        hinted(screen, "Select Resolution Type").performClick();
        pick("Refund to Bank");
        // The dialog shown now is recorded, so the later wait can require a different, newer
        // dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        assertTrue(Backend.idleUntil(() -> !ret.progressBarDialog.isShowing()));
        // Choosing the bank refund again, now that details are saved, sets isBankDetailsAvailable.
        assertTrue(ret.isBankDetailsAvailable);
        ret.imageList.add(Uri.fromFile(photo("parcel"))); // the image picker's result
        // The return is only submitted once the return policy is accepted.
        Screens.withText(screen, "I accept the return policy").performClick();
        Screens.click(Screens.withText(screen, "Submit"));
        assertTrue(Backend.idleUntil(() -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg_done) != null));
        assertTrue(AppConstants.featureToggle2);

        Shop.allPages(orders);
        orders.onResume(); // back on My Orders: the flag set by the return reloads the list
        // Waits for the refresh to end, for index 3 to exist in the online list, and for that
        // order to carry a return id.
        assertTrue(Backend.idleUntil(() -> !orders.isRefreshing && orders.myOrderAdapter.onlineList.size() > 3
                && orders.myOrderAdapter.onlineList.get(3).getReturn_Id() != null));
        Screens.click(Screens.withText(Shop.row(orders.recyclerViewOrders, 3), "View Return"));
        ReturnViewActivity view = Shop.next(orders, ReturnViewActivity.class);
        assertTrue(Backend.idleUntil(() -> view.returnModel != null));
        assertTrue(AppFlow.shows(view, "  :  " + ret.selectedPickupDate));
        assertEquals("Pending", view.returnModel.getStatus_lable());
        assertEquals("Refund to Bank", view.returnModel.getResolution_type_lable());
        // One image: the parcel photo added to imageList. The cheque went to the bank details, not
        // the return.
        assertEquals(1, view.returnModel.getRmaImage().size());
        assertEquals("Damaged product", view.returnModel.getProductData().get(0).reason);
    }
}

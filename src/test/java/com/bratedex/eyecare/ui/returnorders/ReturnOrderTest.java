package com.bratedex.eyecare.ui.returnorders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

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

/**
 * Jobs 43 and 44: return an item of a delivered order with photos, a pickup date and a refund to
 * bank details entered on the way; then view the return's status from My Orders.
 */
@RunWith(RobolectricTestRunner.class)
public class ReturnOrderTest {

    static File photo(String name) throws Exception {
        File f = File.createTempFile(name, ".jpg");
        Files.write(f.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        return f;
    }

    static void pick(int position) {
        RecyclerView list = ((Dialog) ShadowDialog.getLatestDialog()).findViewById(R.id.recyclerview);
        Shop.row(list, position).performClick();
    }

    @Test
    public void returnWithPhotosAndBankRefundThenViewItsStatus() throws Exception {
        MyOrders orders = Shop.myOrders();
        assertEquals("TEP100000104", orders.myOrderAdapter.onlineList.get(3).getIncrement_id());
        Shop.row(orders.recyclerViewOrders, 3).findViewById(R.id.rl_menu).performClick();
        orders.mypopupWindowReturn.getContentView().findViewById(R.id.txt_menu_return).performClick();
        ReturnOrderActivity ret = Shop.next(orders, ReturnOrderActivity.class);

        ret.ll_button_default.performClick();
        assertTrue(Shop.toasted(ret.getString(R.string.err_return_product_multiple_empty)));
        Shop.row(ret.recycler_view, 0).findViewById(R.id.chk_option_select).performClick();
        ret.ll_button_default.performClick();
        assertTrue(Shop.toasted(ret.getString(R.string.err_return_product_reason)));
        Shop.row(ret.recycler_view, 0).findViewById(R.id.edt_select_reason).performClick();
        pick(1); // "Damaged product"
        ret.edt_additional_information.setText("The hinge came loose on the second day.");
        ret.ll_button_default.performClick();
        assertTrue(Shop.toasted(ret.getString(R.string.err_pickup_date)));
        // the date and time pickers are the system's: their result as the screen keeps it
        ret.selectedPickupDate = new java.text.SimpleDateFormat("yyyy-MM-dd 11:00").format(new java.util.Date(System.currentTimeMillis() + 86400000L));
        ret.edt_pickup_request.setText(ret.selectedPickupDate);
        ret.ll_button_default.performClick();
        assertTrue(Shop.toasted(ret.getString(R.string.err_resolution_type)));

        ret.edtRefundType.performClick();
        pick(2); // "Refund to Bank" (a cash-on-delivery order)
        assertTrue(Backend.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        BankDetailsActivity bank = Shop.next(ret, BankDetailsActivity.class);
        assertTrue(Backend.idleUntil(() -> bank.findViewById(R.id.scr_bank_details).isShown()));
        ((EditText) bank.findViewById(R.id.edt_bank_name)).setText("State Bank of India");
        ((EditText) bank.findViewById(R.id.edt_bank_account_name)).setText("Asha Rao");
        ((EditText) bank.findViewById(R.id.edt_bank_account_number)).setText("123456789012");
        ((EditText) bank.findViewById(R.id.edt_bank_ifsc_code)).setText("SBIN0001234");
        bank.findViewById(R.id.ll_button_default).performClick();
        assertTrue(Shop.toasted(bank.getString(R.string.error_bank_details_cheque_empty)));
        bank.filePath = Uri.fromFile(photo("cheque")); // the image picker's result
        bank.findViewById(R.id.ll_button_default).performClick();
        assertTrue(Backend.idleUntil(() -> Shop.toasted("Bank details saved successfully.")));

        ret.edtRefundType.performClick();
        pick(2);
        Dialog before = ShadowDialog.getLatestDialog();
        assertTrue(Backend.idleUntil(() -> !ret.progressBarDialog.isShowing()));
        assertTrue(ret.isBankDetailsAvailable);
        ret.imageList.add(Uri.fromFile(photo("parcel"))); // the image picker's result
        ret.chk_agree.setChecked(true);
        ret.ll_button_default.performClick();
        assertTrue(Backend.idleUntil(() -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg_done) != null));
        assertTrue(AppConstants.featureToggle2);

        orders.onResume(); // back on My Orders: the flag set by the return reloads the list
        assertTrue(Backend.idleUntil(() -> !orders.isRefreshing && orders.myOrderAdapter.onlineList.size() > 3
                && orders.myOrderAdapter.onlineList.get(3).getReturn_Id() != null));
        Shop.row(orders.recyclerViewOrders, 3).findViewById(R.id.rl_btn_view_return_order).performClick();
        ReturnViewActivity view = Shop.next(orders, ReturnViewActivity.class);
        assertTrue(Backend.idleUntil(() -> view.returnModel != null));
        assertEquals("Pending", view.returnModel.getStatus_lable());
        assertEquals("Refund to Bank", view.returnModel.getResolution_type_lable());
        assertEquals(1, view.returnModel.getRmaImage().size());
        assertEquals("Damaged product", view.returnModel.getProductData().get(0).reason);
    }
}

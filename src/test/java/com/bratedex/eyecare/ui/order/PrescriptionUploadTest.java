package com.bratedex.eyecare.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.widget.EditText;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.ui.prescription.PrescriptionUploadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.RandomAccessFile;

import app.api.Backend;

/** Job 45: upload a prescription for an ordered lens item (date of birth, age and image checks). */
@RunWith(RobolectricTestRunner.class)
public class PrescriptionUploadTest {

    static Uri file(long bytes) throws Exception {
        File f = File.createTempFile("prescription", ".jpg");
        try (RandomAccessFile r = new RandomAccessFile(f, "rw")) {
            r.setLength(bytes);
        }
        return Uri.fromFile(f);
    }

    @Test
    public void uploadChecksTheFieldsThenSendsThePrescription() throws Exception {
        MyOrders orders = Shop.myOrders();
        Shop.row(orders.recyclerViewOrders, 0).findViewById(R.id.rl_order_prescription).performClick();
        PrescriptionUploadActivity upload = Shop.next(orders, PrescriptionUploadActivity.class);
        EditText dob = upload.findViewById(R.id.edt_prescription_dob);
        EditText age = upload.findViewById(R.id.edt_presription_age);

        upload.findViewById(R.id.ll_button_default).performClick();
        assertTrue(Shop.toasted(upload.getString(R.string.error_prescription_upload_dob_empty)));
        dob.setText("14/02/1990");
        age.setText("");
        upload.findViewById(R.id.ll_button_default).performClick();
        assertTrue(Shop.toasted(upload.getString(R.string.error_prescription_upload_ege_empty)));
        age.setText("0");
        upload.findViewById(R.id.ll_button_default).performClick();
        assertTrue(Shop.toasted(upload.getString(R.string.error_prescription_upload_valid_age)));
        age.setText("36");
        upload.findViewById(R.id.ll_button_default).performClick();
        assertTrue(Shop.toasted(upload.getString(R.string.error_prescription_upload_image_empty)));
        upload.filePath = file(2 * 1024 * 1024); // the image picker's result, too large
        upload.findViewById(R.id.ll_button_default).performClick();
        assertTrue(Shop.toasted(upload.getString(R.string.error_concern_take_photo_limit)));
        upload.filePath = file(40 * 1024);
        upload.findViewById(R.id.ll_button_default).performClick();
        assertTrue(Backend.idleUntil(upload::isFinishing));
        assertTrue(Shop.toasted("Prescription uploaded successfully."));

        orders.onResume(); // the flag set by the upload reloads the list
        assertTrue(Backend.idleUntil(() -> !orders.isRefreshing && orders.myOrderAdapter.onlineList.size() > 0
                && orders.myOrderAdapter.onlineList.get(0).getItems()[0].getPrescription_file_path() != null));
        assertEquals("36", orders.myOrderAdapter.onlineList.get(0).getItems()[0].getAge());
    }
}

/*
 * Drives the prescription upload screen opened from the first My Orders row. Checks come in a
 * fixed order: date of birth, age present, age valid, image chosen, then image size, each refusal
 * showing its own toast. A valid upload finishes the screen, and after a reload the order's first
 * item carries the file path and age. A second test picks an image through the gallery option and
 * opens it full screen from its preview. A third shows that an age too long for a number is
 * refused. file creates a temporary file of an exact length to serve as a picked image.
 */
package com.bratedex.eyecare.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;

import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.ui.general.FullImageviewActivity;
import com.bratedex.eyecare.ui.prescription.PrescriptionUploadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;

import app.api.Backend;
import app.api.Screens;

/** Upload a prescription for an ordered lens item (date of birth, age and image checks). */
@RunWith(RobolectricTestRunner.class)
public class PrescriptionUploadTest {

    /**
     * Creates an empty file in the system temp directory and extends it to the given length with
     * setLength, so only its size matters to the upload checks.
     */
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
        Screens.click(Screens.withText(Shop.row(orders.recyclerViewOrders, 0), "Upload Prescription"));
        PrescriptionUploadActivity upload = Shop.next(orders, PrescriptionUploadActivity.class);
        EditText dob = upload.findViewById(R.id.edt_prescription_dob);
        EditText age = upload.findViewById(R.id.edt_presription_age);
        View send = Screens.withText(upload.findViewById(R.id.ll_button_default), "Upload Prescription");

        // All fields are empty, so the date-of-birth check must be the first one reached.
        Screens.click(send);
        assertTrue(Shop.toasted(upload.getString(R.string.error_prescription_upload_dob_empty)));
        dob.setText("14/02/1990");
        // Age is cleared explicitly so the next refusal comes from the empty-age check.
        age.setText("");
        Screens.click(send);
        assertTrue(Shop.toasted(upload.getString(R.string.error_prescription_upload_ege_empty)));
        // Zero is refused as an invalid age, a different message from an empty one.
        age.setText("0");
        Screens.click(send);
        assertTrue(Shop.toasted(upload.getString(R.string.error_prescription_upload_valid_age)));
        age.setText("36");
        Screens.click(send);
        assertTrue(Shop.toasted(upload.getString(R.string.error_prescription_upload_image_empty)));
        // 2 * 1024 * 1024 = 2,097,152 bytes is over the 1 MB limit. The next file, 40 * 1024 =
        // 40,960 bytes, is under it, so that Submit sends.
        upload.filePath = file(2 * 1024 * 1024); // the image picker's result, too large
        Screens.click(send);
        assertTrue(Shop.toasted("Please choose an image of 1 MB or less"));
        upload.filePath = file(40 * 1024);
        Screens.click(send);
        // The screen closes itself once the upload succeeds, which makes isFinishing true.
        assertTrue(Backend.idleUntil(upload::isFinishing));
        assertTrue(Shop.toasted("Prescription uploaded successfully."));

        // Waits until every page has loaded, so that a page still arriving cannot land on the
        // reload started next.
        Shop.allPages(orders);
        orders.onResume(); // the flag set by the upload reloads the list
        // The reload has finished once refreshing stops and the first order's first item has a
        // prescription path; its age must then be the 36 entered.
        assertTrue(Backend.idleUntil(() -> !orders.isRefreshing && orders.myOrderAdapter.onlineList.size() > 0
                && orders.myOrderAdapter.onlineList.get(0).getItems()[0].getPrescription_file_path() != null));
        assertEquals("36", orders.myOrderAdapter.onlineList.get(0).getItems()[0].getAge());
    }

    @Test
    public void aPickedImageOpensFullScreenFromItsPreview() throws Exception {
        MyOrders orders = Shop.myOrders();
        Screens.click(Screens.withText(Shop.row(orders.recyclerViewOrders, 0), "Upload Prescription"));
        PrescriptionUploadActivity upload = Shop.next(orders, PrescriptionUploadActivity.class);
        // Grants the camera and image-read permissions so the photo options can go ahead.
        shadowOf(upload.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        // Writes a real 40 by 40 PNG into the app's files directory, so the screen can decode the
        // image returned as the gallery result.
        File picture = new File(upload.getFilesDir(), "prescription.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Screens.click(Screens.withText(upload.getWindow().getDecorView(), upload.getString(R.string.lbl_add_prescription_photo)));
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // Finds the gallery option by its label rather than by its position in the picker.
        shadowOf(picker).clickOnItem(java.util.Arrays.asList(shadowOf(picker).getItems()).indexOf(upload.getString(R.string.choose_from_gallery)));
        ShadowActivity.IntentForResult gallery = shadowOf(upload).getNextStartedActivityForResult();
        // Delivers the gallery result with this file's URI; the preview card shows once the image
        // has been handled.
        shadowOf(upload).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertTrue(Backend.idleUntil(() -> upload.findViewById(R.id.card_preview_presription).isShown()));

        // Tapping the preview image must start FullImageviewActivity.
        Screens.click(upload.findViewById(R.id.img_presription));
        assertEquals(new ComponentName(upload, FullImageviewActivity.class), shadowOf(upload).getNextStartedActivity().getComponent());
    }

    @Test
    public void anAgeTooLongForANumberIsRefusedAsInvalid() throws Exception {
        MyOrders orders = Shop.myOrders();
        Screens.click(Screens.withText(Shop.row(orders.recyclerViewOrders, 0), "Upload Prescription"));
        PrescriptionUploadActivity upload = Shop.next(orders, PrescriptionUploadActivity.class);
        ((EditText) upload.findViewById(R.id.edt_prescription_dob)).setText("14/02/1990");
        ((EditText) upload.findViewById(R.id.edt_presription_age)).setText("12345678901");
        // 12345678901 is above the largest int, 2,147,483,647. The screen must answer with the
        // invalid-age toast and stay open.
        Screens.click(Screens.withText(upload.findViewById(R.id.ll_button_default), "Upload Prescription"));
        assertTrue(Shop.toasted(upload.getString(R.string.error_prescription_upload_valid_age)));
        assertFalse(upload.isFinishing());
    }
}

/*
 * Runs the virtual frame aligner: resultPage logs in, opens the intro page from the drawer, checks
 * its text and moves to the result screen with camera and media permissions granted. pick drives
 * the image-source dialog to its gallery item and answers the gallery request with a file Uri,
 * waiting until the screen sets filePath; upload also taps Submit on the dialog that follows.
 * photo draws synthetic frames whose lens offset decides the verdict, and the size test checks how
 * far a large picture is scaled down before the screen keeps it.
 */
package com.bratedex.eyecare.ui.virtual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static app.api.Screens.drawer;
import static app.api.Screens.tap;
import static com.bratedex.eyecare.util.AppFlow.home;
import static com.bratedex.eyecare.util.AppFlow.login;
import static com.bratedex.eyecare.util.AppFlow.next;
import static com.bratedex.eyecare.util.AppFlow.shows;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import app.api.Backend;

/** The virtual frame aligner page, then a photo from the gallery is checked by the shop. */
@RunWith(RobolectricTestRunner.class)
public class VirtualAlignerTest {

    /** A face-like picture: two dark lenses and a bridge; `tilt` lowers the right lens by that many pixels. */
    static Uri photo(Activity context, int tilt) throws Exception {
        // The picture is 240 by 120: left lens at x 30–99, right lens at x 140–209, both at y
        // 40–79, joined by a bridge at x 100–139, y 55–59, all in dark grey on a skin-toned
        // ground. With tilt 30 the right lens moves to y 70–109, still inside the height.
        Bitmap bitmap = Bitmap.createBitmap(240, 120, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 120; y++) {
            for (int x = 0; x < 240; x++) {
                boolean lens = (x >= 30 && x < 100 && y >= 40 && y < 80) || (x >= 140 && x < 210 && y >= 40 + tilt && y < 80 + tilt);
                boolean bridge = x >= 100 && x < 140 && y >= 55 && y < 60;
                bitmap.setPixel(x, y, lens || bridge ? Color.rgb(20, 20, 20) : Color.rgb(230, 200, 180));
            }
        }
        // The tilt is in the file name, so each tilt gets its own file in the app's files
        // directory.
        File file = new File(context.getFilesDir(), "frame" + tilt + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG at quality 100 is lossless, so the sharp lens edges reach the screen unchanged.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Starts the camera prompt, picks the gallery and returns the photo, then submits it. */
    static void upload(VirtualAlignerResultActivity result, Uri picture) throws Exception {
        pick(result, picture);
        Dialog submit = ShadowDialog.getLatestDialog();
        tap(submit.getWindow().getDecorView(), result.getString(R.string.btn_submit));
    }

    /** Starts the camera prompt, picks the gallery and returns the photo; the screen keeps it compressed. */
    static void pick(VirtualAlignerResultActivity result, Uri picture) throws Exception {
        tap(result, result.getString(R.string.lbl_virtual_aligner_start_btn));
        // The gallery item is found by its label, so the order of the dialog's items does not
        // matter.
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence[] items = shadowOf(picker).getItems();
        for (int i = 0; i < items.length; i++) {
            if (items[i].toString().equals(result.getString(R.string.choose_from_gallery))) shadowOf(picker).clickOnItem(i);
        }
        // The started gallery request is answered with RESULT_OK and the picture Uri as data, as a
        // gallery app would return it.
        ShadowActivity.IntentForResult gallery = shadowOf(result).getNextStartedActivityForResult();
        shadowOf(result).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picture));
        // filePath is set only once the screen has handled the picked image; the test idles until
        // then.
        assertTrue(Backend.idleUntil(() -> result.filePath != null));
    }

    static VirtualAlignerResultActivity resultPage() throws Exception {
        HomeActivity home = home();
        login(home);
        drawer(home, home.getString(R.string.virtual_aligner_title));
        VirtualAlignerActivity page = next(home, VirtualAlignerActivity.class);
        assertTrue(shows(page, "Is your frame sitting right?"));
        assertTrue(shows(page, "We compare both sides of the frame against your eyes."));
        tap(page, page.getString(R.string.lbl_virtual_aligner_selfie_btn));
        VirtualAlignerResultActivity result = next(page, VirtualAlignerResultActivity.class);
        // Both permissions are granted on the application before any button is tapped, so no
        // system permission prompt is started.
        shadowOf(result.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        return result;
    }

    @Test
    public void checkTheFrameFromAPhoto() throws Exception {
        VirtualAlignerResultActivity result = resultPage();
        upload(result, photo(result, 0));
        // Tilt 0 gives lenses at the same height, which the shop reads as aligned.
        assertTrue(shows(result, "perfectly aligned!"));

        result.onActivityResult(90, Activity.RESULT_CANCELED, null); // back to the camera prompt
        // Dropping the right lens by 30 pixels gives the mis-aligned verdict and the failure
        // message.
        upload(result, photo(result, 30));
        assertTrue(shows(result, "Your frame is mis-aligned. Visit a store for a free adjustment."));
        assertTrue(shows(result, result.getString(R.string.lbl_virtual_aligner_result_failed_message)));
    }

    @Test
    public void aPhotoOverTheSizeLimitIsShrunkByTheRootOfItsOvershoot() throws Exception {
        VirtualAlignerResultActivity result = resultPage();
        // a 1600x1200 picture of noise, some 5 MB as PNG, against the picker's limit of 1950 KB
        int[] noise = new int[1600 * 1200];
        // The fixed seed 7 makes the noise, and so the PNG size, the same on every run; random
        // pixels barely compress, which is what pushes the file over the limit, and ORing
        // 0xFF000000 keeps every pixel opaque.
        java.util.Random random = new java.util.Random(7);
        for (int i = 0; i < noise.length; i++) noise[i] = 0xFF000000 | random.nextInt();
        File big = new File(result.getFilesDir(), "big.png");
        try (FileOutputStream out = new FileOutputStream(big)) {
            Bitmap.createBitmap(noise, 1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Shrinking both sides by a factor s divides the pixel count by s squared, so the factor
        // is the square root of the overshoot; a file of about 5000 KB gives sqrt(5000 / 1950) ≈
        // 1.60, so 1600×1200 is expected near 1000×750.
        double shrink = Math.sqrt(big.length() / 1024.0 / 1950);
        // Makes sure the file is clearly over the limit, so the checks below test a real shrink.
        assertTrue(shrink > 1.2);

        pick(result, Uri.fromFile(big));
        // inJustDecodeBounds reads only the stored width and height, without decoding the pixels.
        BitmapFactory.Options sent = new BitmapFactory.Options();
        sent.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(result.filePath.getPath(), sent);
        // Each side may differ by up to 2 pixels from the computed size, leaving room for
        // rounding.
        assertEquals(1600 / shrink, sent.outWidth, 2);
        assertEquals(1200 / shrink, sent.outHeight, 2);
    }
}

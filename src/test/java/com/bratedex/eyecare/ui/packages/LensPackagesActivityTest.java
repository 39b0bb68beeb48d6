/*
 * Drives the lens-package flow under Robolectric: packages screen, then upgrades, then summary,
 * then cart, each screen built from the intent the one before it started. packagesFor and
 * summaryFor build a screen straight from the extras its caller would put, so a test can start
 * mid-flow. picture writes a JPEG to the cache directory for the summary to take as a gallery
 * result. Both tests log in with a cart first and end by reading the price of the first cart line,
 * which is the frame price plus the package price. The tall screen qualifier lays every row out,
 * so text lookups and taps can reach rows far down a list.
 */
package com.bratedex.eyecare.ui.packages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import java.io.File;
import java.io.FileOutputStream;
import net.gotev.uploadservice.UploadService;
import static org.robolectric.Shadows.shadowOf;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.ui.cart.Shop;
import com.bratedex.eyecare.ui.cart.ShoppingCartActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.api.Backend;
import app.api.Screens;

/** Jobs 29 and 30: choose a lens package and upgrades, then add the frame with its lenses to the cart. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class LensPackagesActivityTest {

    /** LensPackagesActivity with the extras the product page and the cart put. */
    static LensPackagesActivity packagesFor(String sku, String name, double price) {
        // Every extra the product page sets is given, with quantity 1 and an empty image and URL;
        // the price here is the frame price the cart total is built on.
        Intent intent = new Intent(Shop.ctx(), LensPackagesActivity.class).putExtra("sku", sku).putExtra("qty", 1)
                .putExtra("category_id", 9).putExtra("ProductID", "102").putExtra("ProductName", name)
                .putExtra("ProductUrl", "").putExtra("productPrice", price).putExtra("ProductImage", "")
                .putExtra("compatible_lenses", "Single Vision,Zero Power").putExtra("brand", "Bratedex")
                .putExtra("is_rimmed_less", 0).putExtra("Screen_Name", "Product Details").putExtra("Size", "Small");
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // when the test looks for text.
        return Robolectric.buildActivity(LensPackagesActivity.class, intent).setup().get();
    }

    @Test
    public void aLensPackageWithUpgradesIsAddedToTheCartWithoutAPrescription() throws Exception {
        Shop.loginWithCart();
        LensPackagesActivity packages = packagesFor("EG1002GLD", "Round Metal Eyeglasses", 3000);
        Shop.waitForText(packages, "Essential");
        // The tap finds its target by text, so the price label must be on screen before the tap;
        // ₹500 is the package price that is added to the 3000 frame.
        Shop.waitForText(packages, "Buy For ₹500");
        Screens.tap(packages.getWindow().getDecorView(), "Buy For ₹500");

        UpgradesActivity upgrades = Shop.follow(packages, UpgradesActivity.class);
        Shop.waitForText(upgrades, "Polycarbonate");
        // Waiting for the Polycarbonate option makes sure the upgrade list has loaded before the
        // continue button, found by its string resource, is tapped.
        Screens.tap(upgrades.getWindow().getDecorView(), upgrades.getString(R.string.lens_upgrades_btn));

        SummaryActivity summary = Shop.follow(upgrades, SummaryActivity.class);
        Screens.tap(summary.getWindow().getDecorView(), summary.getString(R.string.lens_summary_btn));
        // Going on with no prescription attached brings up this dialog, and only its positive
        // button moves the flow on to the cart.
        Shop.waitForDialogText(summary.getString(R.string.alert_send_prescription));
        Shop.pressPositive();

        ShoppingCartActivity cart = Shop.follow(summary, ShoppingCartActivity.class);
        Shop.waitForText(cart, "Round Metal Eyeglasses");
        // The cart line names the package, then its coating and material joined by a comma.
        Shop.waitForText(cart, "Essential - Hard Coat, Polycarbonate");
        JSONObject item = Shop.totals().getJSONArray("items").getJSONObject(0);
        // 3000 for the frame plus 500 for the package gives 3500.00, read from the cart totals
        // with two decimals rather than from the screen.
        assertEquals("3500.00", item.getString("price"));
    }

    /** SummaryActivity with the extras UpgradesActivity puts after the "Essential" package and no upgrade. */
    static SummaryActivity summaryFor(String sku, String name, double price) {
        // With lens_upgrade_added at 0 and every material and add-on extra empty, only the base
        // coating price of 500 is added to the frame price.
        Intent intent = new Intent(Shop.ctx(), SummaryActivity.class).putExtra("base_sku", "LENS-SV-HC").putExtra("frame_sku", sku)
                .putExtra("qty", 1).putExtra("category_id", 9).putExtra("ProductID", "101").putExtra("ProductName", name)
                .putExtra("productPrice", price).putExtra("ProductImage", "").putExtra("ProductUrl", "")
                .putExtra("base_CoatingName", "Hard Coat").putExtra("base_CoatingPrice", "500").putExtra("package_type", "Single Vision")
                .putExtra("lens_upgrade_added", 0).putExtra("material", "").putExtra("materialName", "").putExtra("materialPrice", "")
                .putExtra("addon_materials", "").putExtra("addon_coatings", "").putExtra("topup_coatings", "")
                .putExtra("Size", "Medium").putExtra("brand", "Bratedex").putExtra("Screen_Name", "Lens Upgrades");
        return Robolectric.buildActivity(SummaryActivity.class, intent).setup().get();
    }

    /** A picture file of about the given size, as the gallery would hand it over. */
    static Uri picture(String name, int side) throws Exception {
        // The picture goes into the app's cache directory, so Uri.fromFile gives a plain file Uri
        // that the page can open.
        File f = new File(Shop.ctx().getCacheDir(), name);
        Bitmap b = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        // A fixed seed draws the same random pixels on every run, and random noise compresses
        // poorly, so the JPEG's size grows with side.
        java.util.Random r = new java.util.Random(1);
        for (int y = 0; y < side; y++) for (int x = 0; x < side; x++) b.setPixel(x, y, r.nextInt());
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Quality 100 keeps the file as large as the JPEG format allows for that side.
            b.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return Uri.fromFile(f);
    }

    @Test
    public void aLensPackageIsAddedWithAPrescriptionPicture() throws Exception {
        Shop.loginWithCart();
        // On a device the Facebook SDK starts from its own manifest provider, which this build does not merge.
        com.facebook.FacebookSdk.setApplicationId("0");
        com.facebook.FacebookSdk.setClientToken("0");
        // sdkInitialize is called after both setters, so it starts with the id and token just set.
        com.facebook.FacebookSdk.sdkInitialize(Shop.ctx());
        SummaryActivity summary = summaryFor("EG1001BLK", "Classic Rectangle Eyeglasses", 1999);
        // The result handler is called directly with request code 91, RESULT_OK and the file Uri,
        // which is the form a gallery pick returns.
        summary.onActivityResult(91, Activity.RESULT_OK, new Intent().setData(picture("big.jpg", 1400)));
        assertTrue(Backend.idleUntil(() -> summary.findViewById(R.id.card_prescription_image).isShown()));
        Screens.tap(summary.getWindow().getDecorView(), summary.getString(R.string.lens_summary_btn));
        // The 1400-pixel picture is refused at checkout with this toast, and the picture stays on
        // the page with its delete icon.
        assertEquals(summary.getString(R.string.error_concern_take_photo_limit), ShadowToast.getTextOfLatestToast());
        assertTrue(summary.findViewById(R.id.img_delete).isShown());
        // Deleting the picture brings the upload card back, so a new picture can be chosen.
        summary.findViewById(R.id.img_delete).performClick();
        assertTrue(summary.findViewById(R.id.card_upload_prescription).isShown());

        // At 300 pixels a side the picture passes the size check that the first one failed.
        Uri pic = picture("rx.jpg", 300);
        summary.onActivityResult(91, Activity.RESULT_OK, new Intent().setData(pic));
        assertTrue(Backend.idleUntil(() -> summary.findViewById(R.id.card_prescription_image).isShown()));
        Screens.tap(summary.getWindow().getDecorView(), summary.getString(R.string.lens_summary_btn));
        // Robolectric does not run started services on its own, so the test takes the upload
        // intent the page started and runs UploadService once by hand.
        Intent service = shadowOf((android.app.Application) Shop.ctx()).getNextStartedService();
        Robolectric.buildService(UploadService.class, service).create().startCommand(0, 1);
        ShoppingCartActivity cart = Shop.follow(summary, ShoppingCartActivity.class);
        Shop.waitForText(cart, "Essential - Hard Coat");
        // 1999 for the frame plus 500 for the package gives 2499.00.
        assertEquals("2499.00", Shop.totals().getJSONArray("items").getJSONObject(0).getString("price"));
    }
}

/*
 * Checks the wishlist's compare flow: the test logs in on Home, adds two extra frames to the
 * server wishlist, opens the wishlist and its compare picker, and checks the picker's limits of at
 * least two and at most three frames before opening the details screen. The extra wishlist entries
 * are removed in a finally block, so later tests see the seeded wishlist again even when an
 * assertion fails.
 */
package com.bratedex.eyecare.ui.compare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.ui.home.HomeActivity;
import com.bratedex.eyecare.ui.profile.FevoriteActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.api.ApiClient;
import app.api.AppConstants;
import app.api.AppSession;
import app.api.Backend;
import app.api.Screens;

/** Compare two or three frames picked from the wishlist; fewer or more shows the message. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1600dp")
public class CompareProductsActivityTest {

    static void wish(HomeActivity home, String url, int productId) throws Exception {
        // The wishlist endpoints take the logged-in customer's id from the session and a numeric
        // product id.
        JSONObject body = new JSONObject().put("customerId", AppSession.getInstance(home).getCustomerId()).put("productId", productId);
        Backend.Result r = new Backend.Result();
        // No reply class is given, since only success matters; the assert below expects the
        // result's error to be null.
        ApiClient.getInstance(home).postJson(url, body, null, null, home, r);
        assertEquals(null, r.await().error);
    }

    @Test
    public void pickTwoToThreeFramesAndCompareThem() throws Exception {
        HomeActivity home = Screens.home();
        Screens.logIn(home);
        // two more frames beside the seeded two, so that a fourth pick can be tried
        wish(home, AppConstants.addWishlistUrl, 101);
        wish(home, AppConstants.addWishlistUrl, 115);
        // Everything after the additions sits in try so that the finally block always undoes them.
        try {
            Screens.click(Screens.withDescription(home.getWindow().getDecorView(), "Wishlist"));
            FevoriteActivity wishlist = Screens.follow(home, FevoriteActivity.class);
            // The wishlist loads from the server, so the compare button appears only after the
            // reply; the polling result is not asserted, and the click below fails if it never
            // came.
            Backend.idleUntil(() -> Screens.withText(wishlist.getWindow().getDecorView(), "Compare Frames") != null);
            Screens.click(Screens.withText(wishlist.getWindow().getDecorView(), "Compare Frames"));
            CompareProductsActivity pick = Screens.follow(wishlist, CompareProductsActivity.class);
            View rows = pick.findViewById(R.id.recycleview_products);
            Backend.idleUntil(() -> Screens.withText(rows, "Square Titanium Eyeglasses") != null);

            Screens.click(Screens.withText(rows, "Cat Eye Sunglasses"));
            // One pick is refused with a toast asking for at least two frames.
            Screens.click(Screens.withText(pick.getWindow().getDecorView(), "Compare"));
            assertEquals("Please select at least 2 frames to compare", ShadowToast.getTextOfLatestToast());
            Screens.click(Screens.withText(rows, "Half Rim Browline Eyeglasses"));
            Screens.click(Screens.withText(rows, "Classic Rectangle Eyeglasses"));
            // This fourth pick is refused with a toast, so only the first three stay selected.
            Screens.click(Screens.withText(rows, "Square Titanium Eyeglasses"));
            assertEquals("You can compare at most 3 frames", ShadowToast.getTextOfLatestToast());

            // The button's label counts the kept picks, so finding "Compare 3 Products" also
            // checks that the fourth pick was not added.
            Screens.click(Screens.withText(pick.getWindow().getDecorView(), "Compare 3 Products"));
            CompareProductsDetailsActivity details = Screens.follow(pick, CompareProductsDetailsActivity.class);
            Backend.idleUntil(() -> Screens.withText(details.getWindow().getDecorView(), "Frame Shape") != null);
            List<String> shown = Screens.texts(details.getWindow().getDecorView());
            // The details screen lists each picked frame's sku and frame shape, and a sku outside
            // the three picks must not appear.
            assertTrue(shown.toString(), shown.containsAll(List.of("SG2002PNK", "EG1004TRT", "EG1001BLK", "Cat Eye", "Browline", "Rectangle")));
            assertTrue(shown.toString(), !shown.contains("EG1015GRY"));
        } finally {
            wish(home, AppConstants.removeWishlistUrl, 101);
            wish(home, AppConstants.removeWishlistUrl, 115);
        }
    }
}

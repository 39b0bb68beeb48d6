/*
 * Checks what Home shows and what it opens. launch runs the launcher with location refused and
 * returns the intent Home is started with, so Home sees the same extras it gets in the app.
 * shownWhen, page and listing wait for backend data before reading the screen. The tests cover how
 * the tab and gender spinner choose the sections, that the picked gender survives a reopened Home,
 * that a product card opens its page with its SKU, and that shape, brand and lens-type tiles open
 * the right listings.
 */
package com.bratedex.eyecare.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.ui.contactlenses.ContactLensesFragment;
import com.bratedex.eyecare.ui.eyeglasses.EyeglassesFragment;
import com.bratedex.eyecare.ui.launcher.SplashScreen;
import com.bratedex.eyecare.ui.productdetails.ProductDetailsActivity;
import com.bratedex.eyecare.ui.productlisting.ProductListingActivity;
import com.bratedex.eyecare.ui.productlisting.ProductListingActivityTest;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import app.api.Backend;
import app.api.Screens;

/** Jobs 14 and 15: Home shows the sections of the chosen tab and gender, and a section opens its target. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /** Runs the launcher (location refused) and returns the intent it opens Home with. */
    public static Intent launch() throws InterruptedException {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // The launcher asks for permissions as it starts, and the request's code and permissions
        // are answered back unchanged.
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        // Drops the intent recorded for the permission request, so the next one read is the
        // launcher's onward screen.
        shadowOf(splash).getNextStartedActivity();
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        Backend.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    static List<String> shownWhen(HomeActivity home, String text) throws Exception {
        // Waits for the text to appear, then returns a fresh read of every text in Home's window.
        // If the wait times out the list is still returned, and the caller's assertion does the
        // checking.
        Backend.idleUntil(() -> Screens.texts(home.getWindow().getDecorView()).contains(text));
        return Screens.texts(home.getWindow().getDecorView());
    }

    /** The view of the tab's page (a fragment of Home's pager) of the given type. */
    static View page(HomeActivity home, Class<?> type) {
        // Returns the view of the first fragment of that type, or null when the fragment manager
        // holds none.
        for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        return null;
    }

    static ProductListingActivity listing(HomeActivity home, int shown) throws Exception {
        ProductListingActivity plp = Screens.follow(home, ProductListingActivity.class);
        // Waits until the listing shows exactly that many product names.
        Backend.idleUntil(() -> ProductListingActivityTest.names(plp).size() == shown);
        return plp;
    }

    @Test
    public void tabAndGenderChooseTheSections() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch()).setup().get();
        assertTrue(shownWhen(home, "Classic Rectangle Eyeglasses").contains("Classic Rectangle Eyeglasses"));

        TabLayout tabs = home.findViewById(R.id.tabLayout);
        // Tab 1 is the sunglasses page, recognised by its aviator product.
        tabs.getTabAt(1).select();
        assertTrue(shownWhen(home, "Aviator Polarised Sunglasses").contains("Aviator Polarised Sunglasses"));

        Spinner gender = home.findViewById(R.id.spinner_home_gender);
        // Index 1 is Women, so the aviator product must drop out.
        gender.setSelection(1);
        List<String> women = shownWhen(home, "Cat Eye Sunglasses");
        assertTrue(women.contains("Cat Eye Sunglasses"));
        assertFalse(women.contains("Aviator Polarised Sunglasses"));
    }

    /** The gender picked in the spinner is still chosen, and its sections shown, when Home opens again. */
    @Test
    public void thePickedGenderStaysWhenHomeOpensAgain() throws Exception {
        HomeActivity home = Screens.home();
        shownWhen(home, "Classic Rectangle Eyeglasses");
        ((Spinner) home.findViewById(R.id.spinner_home_gender)).setSelection(1);
        shownWhen(home, "Round Metal Eyeglasses");

        // A second Home, built after the first, must still show Women and only its sections.
        HomeActivity again = Screens.home();
        List<String> shown = shownWhen(again, "Round Metal Eyeglasses");
        assertEquals("Women", ((TextView) again.findViewById(R.id.txt_toolbar_gender)).getText().toString());
        assertTrue(shown.contains("Round Metal Eyeglasses"));
        assertFalse(shown.contains("Classic Rectangle Eyeglasses"));
    }

    @Test
    public void aProductCardOpensItsProductPage() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch()).setup().get();
        shownWhen(home, "Classic Rectangle Eyeglasses");
        Screens.click(Screens.withText(home.getWindow().getDecorView(), "Classic Rectangle Eyeglasses"));
        // The card starts the product page with the product's SKU in the product_sku extra.
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("EG1001BLK", opened.getStringExtra("product_sku"));
    }

    /** A frame shape tile, a top-selling brand tile and a lens type tile each open the listing they link to. */
    @Test
    @Config(qualifiers = "w411dp-h3000dp")
    public void shapeBrandAndLensTypeTilesOpenTheirListings() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch()).setup().get();
        View eyeglasses = page(home, EyeglassesFragment.class);
        Backend.idleUntil(() -> Screens.withText(eyeglasses, "Round") != null);
        Screens.click(Screens.withText(eyeglasses, "Round"));
        // The Round tile must open a listing of exactly two products.
        assertEquals("[Round Metal Eyeglasses, Round Acetate Eyeglasses]", ProductListingActivityTest.names(listing(home, 2)).toString());

        // the brand's tile is the picture under the section's title
        View brands = (View) Screens.withText(eyeglasses, "Top Selling Brands").getParent();
        // The banner image is looked up inside the parent of the section's title only.
        Screens.click(Screens.withId(brands, R.id.img_selling_banner));
        assertEquals(7, listing(home, 6).mAdapter.iProductCount); // the Bratedex frames, not Bratedex Kids

        ((TabLayout) home.findViewById(R.id.tabLayout)).getTabAt(2).select();
        // Tab 2 is the contact lenses page; its Daily tile opens a one-product listing.
        View lenses = page(home, ContactLensesFragment.class);
        Backend.idleUntil(() -> Screens.withText(lenses, "Daily") != null);
        Screens.click(Screens.withText(lenses, "Daily"));
        assertEquals("[Daily Clear Contact Lenses (30 lenses)]", ProductListingActivityTest.names(listing(home, 1)).toString());
    }
}

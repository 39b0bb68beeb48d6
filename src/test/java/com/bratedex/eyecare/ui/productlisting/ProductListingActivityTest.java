/*
 * Checks the product listing: opened from the Home banner, sorted through the sort dialog,
 * filtered through the filter screen whose result is handed back by hand, and paged by scrolling.
 * names reads the product names from the adapter, skipping null rows and rows with no name, and
 * every wait and assertion compares against it.
 */
package com.bratedex.eyecare.ui.productlisting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.Product_listing.product_listing_item;
import com.bratedex.eyecare.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.api.AppSession;
import app.api.Backend;
import app.api.Screens;

/** A listing opened from Home, sorted, then filtered through the filter screen. */
@RunWith(RobolectricTestRunner.class)
public class ProductListingActivityTest {

    public static List<String> names(ProductListingActivity plp) {
        List<String> out = new ArrayList<>();
        for (product_listing_item item : plp.mAdapter.mList) {
            // Rows that are null or have no name are skipped, so the list holds product names
            // only.
            if (item != null && item.getName() != null) out.add(item.getName());
        }
        return out;
    }

    static ProductListingActivity openFromHomeBanner() throws Exception {
        HomeActivity home = Screens.home();
        // The wait's result is not checked; if the banner never shows, the click below fails
        // instead.
        Backend.idleUntil(() -> Screens.withId(home.getWindow().getDecorView(), R.id.img_banner) != null);
        Screens.click(Screens.withId(home.getWindow().getDecorView(), R.id.img_banner));
        ProductListingActivity plp = Screens.follow(home, ProductListingActivity.class);
        // The listing is returned only after its first products have arrived.
        Backend.idleUntil(() -> names(plp).size() > 0);
        return plp;
    }

    @Test
    public void browseSortAndFilterTheMenEyeglassesBanner() throws Exception {
        ProductListingActivity plp = openFromHomeBanner();
        // the banner's link: eyeglasses for men
        assertEquals("[Classic Rectangle Eyeglasses, Square Titanium Eyeglasses, Round Acetate Eyeglasses]", names(plp).toString());

        Screens.click(Screens.withText(plp.getWindow().getDecorView(), "Sort"));
        Dialog sort = ShadowDialog.getLatestDialog();
        Screens.click(Screens.withText(sort.getWindow().getDecorView(), "Price Low to High"));
        // The first name is checked as well as the size, because the list held three products
        // before the sort too.
        Backend.idleUntil(() -> names(plp).size() == 3 && names(plp).get(0).equals("Round Acetate Eyeglasses"));
        assertEquals("[Round Acetate Eyeglasses, Classic Rectangle Eyeglasses, Square Titanium Eyeglasses]", names(plp).toString());

        // the link's gender comes in checked; one more group makes two
        filterBy(plp, "Frame Shape", "Frame Shape", "Round", "Apply 2 Filters");
        Backend.idleUntil(() -> names(plp).size() == 1);
        assertEquals("[Round Acetate Eyeglasses]", names(plp).toString());
        // The filter badge on the listing also shows 2.
        assertEquals("2", plp.txt_filter_count.getText().toString());
    }

    @Test
    public void scrollingLoadsTheNextPageUpToTheTotal() throws Exception {
        AppSession.getInstance(RuntimeEnvironment.getApplication()); // made on the main thread, as the launcher does
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductListingActivity.class).putExtra("tab", "Eyeglasses")
                .putExtra("link_json", "{\"type\":\"category\",\"page\":\"1\",\"categoryId\":\"66\",\"filters\":[],\"sort_by\":[]}");
        ProductListingActivity plp = Robolectric.buildActivity(ProductListingActivity.class, intent).setup().get();
        Backend.idleUntil(() -> names(plp).size() == 6);
        // A long scroll reaches the end of the first 6 products and loads the next page, which
        // brings the total to 8.
        plp.recycler_view.scrollBy(0, 20000);
        Backend.idleUntil(() -> names(plp).size() == 8);
        assertEquals(8, names(plp).size());
        // The adapter's product count matches the 8 names, so no page is left to load.
        assertEquals(8, plp.mAdapter.iProductCount);
    }

    /** Clearing all filters of a filtered link's listing shows the whole category. */
    @Test
    public void clearAllFiltersShowsTheWholeCategory() throws Exception {
        ProductListingActivity plp = openFromHomeBanner();
        // "Apply 1 Filter" shows that the banner's gender filter came in checked; once Clear All
        // is tapped the button reads "Apply Filters".
        filterBy(plp, "Apply 1 Filter", "Clear All", "Apply Filters");
        Backend.idleUntil(() -> names(plp).size() > 0);
        // With no filter left, the whole category shows: six products, where the banner's link had
        // three.
        assertEquals("[Classic Rectangle Eyeglasses, Round Metal Eyeglasses, Kids Flex Eyeglasses, Half Rim Browline Eyeglasses,"
                + " Slim Square Eyeglasses, Square Titanium Eyeglasses]", names(plp).toString());
    }

    /** Opens the filter screen, waits until it shows {@code ready}, taps the labels in order and hands its result back. */
    private static void filterBy(ProductListingActivity plp, String ready, String... labels) throws Exception {
        Screens.click(Screens.withText(plp.getWindow().getDecorView(), "Filter"));
        // The listing starts the filter screen for a result; the test builds that screen from the
        // same intent.
        ShadowActivity.IntentForResult asked = shadowOf(plp).getNextStartedActivityForResult();
        ProductListingFilterActivity filter = Robolectric.buildActivity(ProductListingFilterActivity.class, asked.intent).setup().get();
        View screen = filter.getWindow().getDecorView();
        Backend.idleUntil(() -> Screens.withText(screen, ready) != null);
        for (String label : labels) {
            Screens.click(Screens.withText(screen, label));
        }
        // The filter screen's result goes back through onActivityResult with the original request
        // code, as the system would do when the screen finishes.
        plp.onActivityResult(asked.requestCode, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
    }
}

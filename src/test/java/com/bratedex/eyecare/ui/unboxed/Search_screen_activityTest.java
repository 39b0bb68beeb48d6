/*
 * Drives product search from Home's toolbar icon through suggestions, sorting, typed keywords and
 * facet filters. Results are read from the adapter's list through results(). Each step waits with
 * idleUntil because searches answer asynchronously. Filtering goes through filterBy, which builds
 * the filter screen from the intent the results screen asked to start. It then passes the filter's
 * result intent straight into onActivityResult, so the result reaches the search screen without a
 * real activity switch.
 */
package com.bratedex.eyecare.ui.unboxed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.unboxed.ProductsItem;
import com.bratedex.eyecare.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.api.Backend;
import app.api.Screens;

/** Search from Home's toolbar with a suggestion, then sort and filter the results. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1600dp")
public class Search_screen_activityTest {

    /**
     * Null items and untitled items are skipped, so the list holds only product titles, in adapter
     * order, ready to compare as a string.
     */
    static List<String> results(Search_screen_activity search) {
        List<String> out = new ArrayList<>();
        for (ProductsItem item : search.mAdapter.mList) {
            if (item != null && item.getTitle() != null) out.add(item.getTitle());
        }
        return out;
    }

    @Test
    public void suggestionThenSortThenFilter() throws Exception {
        HomeActivity home = Screens.home();
        // The toolbar search button is an icon, so it is found by content description rather than
        // text.
        Screens.click(Screens.withDescription(home.getWindow().getDecorView(), "Search"));
        Search_screen_activity search = Screens.follow(home, Search_screen_activity.class);
        View screen = search.getWindow().getDecorView();

        search.edt_search.setText("round");
        // Suggestions fill in after the typed text is sent; the wait ends once a "Round" row
        // exists.
        Backend.idleUntil(() -> Screens.withText(search.recycler_suggestions, "Round") != null);
        // Only the first three suggestions are compared, so extra rows below them do not break the
        // check.
        assertEquals("[Round, Round Metal Eyeglasses, Round Acetate Eyeglasses]",
                Screens.texts(search.recycler_suggestions).subList(0, 3).toString());
        // Picking the bare keyword suggestion runs its search, which here yields two frames.
        Screens.click(Screens.withText(search.recycler_suggestions, "Round"));
        Backend.idleUntil(() -> results(search).size() == 2);
        assertEquals("[Round Metal Eyeglasses, Round Acetate Eyeglasses]", results(search).toString());

        Screens.click(Screens.withText(screen, "Sort"));
        // Sort opens a dialog, and its options and the Sort Products button are looked up inside
        // that dialog's window, not the activity.
        Dialog sort = ShadowDialog.getLatestDialog();
        Screens.click(Screens.withText(sort.getWindow().getDecorView(), "Price Low to High"));
        Screens.click(Screens.withText(sort.getWindow().getDecorView(), "Sort Products"));
        // The wait also checks the first title, since the count stays 2 before and after sorting.
        Backend.idleUntil(() -> results(search).size() == 2 && results(search).get(0).startsWith("Round Acetate"));
        assertEquals("[Round Acetate Eyeglasses, Round Metal Eyeglasses]", results(search).toString());

        // The apply button's label carries the count of chosen values, so "Apply 1 Filter" exists
        // only after Blue is picked.
        filterBy(search, "Color", "Blue", "Apply 1 Filter");
        Backend.idleUntil(() -> results(search).size() == 1);
        assertEquals("[Round Acetate Eyeglasses]", results(search).toString());
        // The badge shows the number of applied filter values as text.
        assertEquals("1", search.txtFilterCount.getText().toString());
    }

    /** A typed two-word keyword and a facet value with a space are searched as a whole. */
    @Test
    public void typedKeywordAndFilterValueWithSpaces() throws Exception {
        HomeActivity home = Screens.home();
        Screens.click(Screens.withDescription(home.getWindow().getDecorView(), "Search"));
        Search_screen_activity search = Screens.follow(home, Search_screen_activity.class);

        search.edt_search.setText("round acetate");
        // Sending the search action runs the typed keyword directly, with no suggestion chosen.
        search.edt_search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The swipe refresh spinner stopping marks the end of a search here.
        Backend.idleUntil(() -> !search.swipe_refresh.isRefreshing());
        assertEquals("[Round Acetate Eyeglasses]", results(search).toString());

        search.edt_search.setText("sunglasses");
        search.edt_search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Backend.idleUntil(() -> !search.swipe_refresh.isRefreshing());
        assertEquals("[Aviator Polarised Sunglasses, Cat Eye Sunglasses, Kids Wayfarer Sunglasses]", results(search).toString());
        // The facet value contains a space, and exactly one result must remain after filtering by
        // it.
        filterBy(search, "Frame Shape", "Cat Eye", "Apply 1 Filter");
        Backend.idleUntil(() -> !search.swipe_refresh.isRefreshing());
        assertEquals("[Cat Eye Sunglasses]", results(search).toString());
    }

    /** Opens the filter screen from the results, taps the labels in order and hands its result back. */
    private static void filterBy(Search_screen_activity search, String... labels) throws Exception {
        Screens.click(Screens.withText(search.getWindow().getDecorView(), "Filter"));
        // The shadow records the intent the Filter tap started for a result; building the filter
        // screen from it gives that screen the current search context.
        ShadowActivity.IntentForResult asked = shadowOf(search).getNextStartedActivityForResult();
        UnbxdSearchFilterActivity filter = Robolectric.buildActivity(UnbxdSearchFilterActivity.class, asked.intent).setup().get();
        for (String label : labels) {
            Screens.click(Screens.withText(filter.getWindow().getDecorView(), label));
        }
        // The result is handed back with RESULT_OK and the original request code, as the system
        // would deliver it.
        search.onActivityResult(asked.requestCode, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
    }
}

/*
 * Walks the store locator under Robolectric from the drawer. Entering a location by hand skips the
 * enable-location screen and leads to the store list, which shows Bengaluru with three stores.
 * Tapping a top city reloads the list for Mumbai, and a store opens its detail screen. The call
 * and directions icons are checked through the intents they start. Taps, waits and screen changes
 * go through static helpers from Screens and AppFlow.
 */
package com.bratedex.eyecare.ui.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.api.Backend;
import app.api.Screens;

import static app.api.Screens.drawer;
import static app.api.Screens.tap;
import static app.api.Screens.tapIcon;
import static com.bratedex.eyecare.util.AppFlow.home;
import static com.bratedex.eyecare.util.AppFlow.next;
import static com.bratedex.eyecare.util.AppFlow.shows;
import static com.bratedex.eyecare.util.AppFlow.texts;

/** Find a store by city (the location entered by hand) and see its details, call it and get directions. */
@RunWith(RobolectricTestRunner.class)
public class StoreLocatorTest {

    @Test
    public void findStoresByCityThenCallAndGetDirections() throws Exception {
        HomeActivity home = home();
        drawer(home, home.getString(R.string.menu_find_store));
        EnableLocationActivity enable = next(home, EnableLocationActivity.class);
        tap(enable, enable.getString(R.string.lbl_store_enter_location_manually));
        StoreListActivity list = next(enable, StoreListActivity.class);

        // No location: the top cities come first and the head-office city's stores are listed, nearest its centre first.
        assertTrue(Backend.idleUntil(() -> list.txt_store_count.getText().length() > 0));
        assertEquals("Bengaluru", list.txt_city.getText().toString());
        assertEquals("3 " + list.getString(R.string.lbl_stores), list.txt_store_count.getText().toString());
        assertEquals("Bratedex Eyecare Indiranagar", list.mList.get(0).getName());
        assertEquals("Bratedex Eyecare Whitefield", list.mList.get(2).getName());

        // Another city.
        tap(list.recycler_view_topcities, "Mumbai(2 Stores)");
        // The reload after the tap is asynchronous, so the test waits for the city label to change
        // before checking the count.
        assertTrue(Backend.idleUntil(() -> "Mumbai".equals(list.txt_city.getText().toString())));
        assertEquals(2, list.mList.size());

        tap(list.recycler_view, "Bratedex Eyecare Bandra");
        StoreDetailActivity detail = next(list, StoreDetailActivity.class);
        assertTrue(shows(detail, "Bratedex Eyecare Bandra"));
        // A store with one review uses the singular review label.
        assertTrue(texts(detail.getWindow().getDecorView()).contains("(1 " + detail.getString(R.string.lbl_review_singular) + ")"));
        assertNotNull(Screens.withText(detail.getWindow().getDecorView(), detail.getString(R.string.btn_book_appointment)));

        tapIcon(detail, detail.getString(R.string.lbl_store_call));
        // Robolectric records the started intent without launching anything, so its action and
        // data can be read.
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:02241234567", call.getData().toString());

        // Gives the shadow package manager an activity that answers http VIEW intents, so an
        // intent to the maps URL has a handler to resolve to.
        IntentFilter maps = new IntentFilter(Intent.ACTION_VIEW);
        maps.addDataScheme("http");
        shadowOf(detail.getPackageManager()).addActivityIfNotPresent(new ComponentName("com.google.android.apps.maps", "Maps"));
        shadowOf(detail.getPackageManager()).addIntentFilterForActivity(new ComponentName("com.google.android.apps.maps", "Maps"), maps);
        tapIcon(detail, detail.getString(R.string.lbl_store_directions));
        Intent directions = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        // The store's coordinates go into daddr with four decimals each.
        assertEquals("http://maps.google.com/maps?daddr=19.0600,72.8355", directions.getData().toString());
    }
}

package com.bratedex.eyecare.ui.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.api.Backend;

import static com.bratedex.eyecare.util.AppFlow.home;
import static com.bratedex.eyecare.util.AppFlow.next;
import static com.bratedex.eyecare.util.AppFlow.shows;
import static com.bratedex.eyecare.util.AppFlow.texts;

/** Job 57: find a store by city (the location entered by hand) and see its details, call it and get directions. */
@RunWith(RobolectricTestRunner.class)
public class StoreLocatorTest {

    static View row(RecyclerView list, int position) throws InterruptedException {
        Backend.idleUntil(() -> list.getChildCount() > position);
        return list.getChildAt(position);
    }

    @Test
    public void findStoresByCityThenCallAndGetDirections() throws Exception {
        HomeActivity home = home();
        home.findViewById(R.id.menu_find_store).performClick();
        EnableLocationActivity enable = next(home, EnableLocationActivity.class);
        enable.findViewById(R.id.txt_enter_location_manually).performClick();
        StoreListActivity list = next(enable, StoreListActivity.class);

        // No location: the top cities come first and the head-office city's stores are listed, nearest its centre first.
        assertTrue(Backend.idleUntil(() -> list.txt_store_count.getText().length() > 0));
        assertEquals("Bengaluru", list.txt_city.getText().toString());
        assertEquals("3 " + list.getString(R.string.lbl_stores), list.txt_store_count.getText().toString());
        assertEquals("Bratedex Eyecare Indiranagar", list.mList.get(0).getName());
        assertEquals("Bratedex Eyecare Whitefield", list.mList.get(2).getName());

        // Another city.
        row(list.recycler_view_topcities, 1).performClick();
        assertTrue(Backend.idleUntil(() -> "Mumbai".equals(list.txt_city.getText().toString())));
        assertTrue(shows(list, "Bratedex Eyecare Bandra"));
        assertEquals(2, list.mList.size());

        row(list.recycler_view, 0).performClick();
        StoreDetailActivity detail = next(list, StoreDetailActivity.class);
        assertTrue(shows(detail, "Bratedex Eyecare Bandra"));
        assertTrue(texts(detail.getWindow().getDecorView()).contains("(1 " + detail.getString(R.string.lbl_review_singular) + ")"));

        detail.img_store_contact.performClick();
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:02241234567", call.getData().toString());

        IntentFilter maps = new IntentFilter(Intent.ACTION_VIEW);
        maps.addDataScheme("http");
        shadowOf(detail.getPackageManager()).addActivityIfNotPresent(new ComponentName("com.google.android.apps.maps", "Maps"));
        shadowOf(detail.getPackageManager()).addIntentFilterForActivity(new ComponentName("com.google.android.apps.maps", "Maps"), maps);
        detail.img_store_direction.performClick();
        Intent directions = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        assertEquals("http://maps.google.com/maps?daddr=19.0600,72.8355", directions.getData().toString());
    }
}

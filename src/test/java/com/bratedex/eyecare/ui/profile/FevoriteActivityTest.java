/*
 * Drives the wishlist flow under Robolectric. After login, the home banner opens the product
 * listing, and a card's save control adds a frame. The wishlist screen then lists the saved names,
 * and one of them is removed through its row's Remove control and a confirmation dialog. The
 * helper wished reads names from the wishlist activity's own adapter and list. Each step that
 * waits on the backend goes through Backend.idleUntil before asserting.
 */
package com.bratedex.eyecare.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.ui.home.HomeActivity;
import com.bratedex.eyecare.ui.productlisting.ProductListingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.api.Backend;
import app.api.Screens;

/** Add a frame from a listing card's heart, see it in the wishlist, remove it there. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1600dp")
public class FevoriteActivityTest {

    /**
     * Returns the product names in adapter order, or an empty list while the recycler view is not
     * shown. That way a wait on the list's size cannot pass before the wishlist is visible. The
     * names come from mList, read up to the adapter's item count, so the two are expected to line
     * up.
     */
    static List<String> wished(FevoriteActivity screen) {
        List<String> out = new ArrayList<>();
        View list = screen.findViewById(R.id.recycleview_fevorite);
        if (list.isShown()) {
            for (int i = 0; i < screen.mAdapter.getItemCount(); i++) out.add(screen.mList.get(i).getProduct().getName());
        }
        return out;
    }

    @Test
    public void addFromACardThenViewAndRemove() throws Exception {
        HomeActivity home = Screens.home();
        Screens.logIn(home);
        // The banner view only exists once home content has loaded, so the test waits for it
        // before clicking.
        Backend.idleUntil(() -> Screens.withId(home.getWindow().getDecorView(), R.id.img_banner) != null);
        Screens.click(Screens.withId(home.getWindow().getDecorView(), R.id.img_banner));
        ProductListingActivity plp = Screens.follow(home, ProductListingActivity.class);
        Backend.idleUntil(() -> Screens.withDescription(plp.recycler_view, "Save to Wishlist") != null);
        Screens.click(Screens.withDescription(plp.recycler_view, "Save to Wishlist"));
        Backend.idleUntil(() -> "Added to wishlist".equals(ShadowToast.getTextOfLatestToast()));
        // A successful save leaves the listing item at adapter position 1 with its wishlist flag
        // at 1.
        assertEquals(1, plp.mAdapter.getItem(1).getIs_wishlist());

        // The Wishlist entry is looked up in the home window, not the listing's.
        Screens.click(Screens.withDescription(home.getWindow().getDecorView(), "Wishlist"));
        FevoriteActivity wishlist = Screens.follow(home, FevoriteActivity.class);
        Backend.idleUntil(() -> wished(wishlist).size() == 3);
        assertEquals("[Cat Eye Sunglasses, Half Rim Browline Eyeglasses, Classic Rectangle Eyeglasses]", wished(wishlist).toString());
        assertTrue(Screens.withText(wishlist.getWindow().getDecorView(), "Compare Frames") != null);

        // Finds the text view holding the name, then climbs parents until reaching the direct
        // child of the recycler view, which is the whole row. The Remove lookup is then limited to
        // this row, not another one.
        View row = Screens.withText(wishlist.findViewById(R.id.recycleview_fevorite), "Classic Rectangle Eyeglasses");
        while (row.getParent() != wishlist.findViewById(R.id.recycleview_fevorite)) row = (View) row.getParent();
        Screens.click(Screens.withDescription(row, "Remove"));
        // Removal only happens after the positive button of the latest alert dialog is pressed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Three rows become two, and the removed name is the one that drops out.
        Backend.idleUntil(() -> wished(wishlist).size() == 2);
        assertEquals("[Cat Eye Sunglasses, Half Rim Browline Eyeglasses]", wished(wishlist).toString());
        assertEquals("Removed from wishlist", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Drives the cart screen against the live test backend: each test first resets the server cart
 * through Shop.loginWithCart, then opens ShoppingCartActivity either from Home's toolbar or from a
 * built intent, and waits for rendered text rather than for calls, since the screen loads
 * asynchronously. The helpers share the cart's RecyclerView layout, where adapter row 0 is the
 * offers row and item rows follow, so row(cart, -1) reaches the offers row. Removing, moving,
 * coupons and empty carts are checked both on screen and against the server's totals.
 */
package com.bratedex.eyecare.ui.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.ui.home.HomeActivity;
import com.bratedex.eyecare.ui.home.HomeActivityTest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashSet;
import java.util.Set;

import app.api.Backend;
import app.api.Screens;

/** The cart shows the server cart with its totals; items are removed or moved to the wishlist. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class ShoppingCartActivityTest {

    /** The row view of cart item i (adapter row i + 1: row 0 is the offers row). */
    static View row(ShoppingCartActivity cart, int i) throws Exception {
        // The tall h3000dp screen from the class config lets most rows lay out at once, but a
        // holder still exists only for a row that is attached, hence the scroll and wait below.
        RecyclerView list = cart.findViewById(R.id.recyclerview);
        list.scrollToPosition(i + 1);
        // Layout after the scroll happens on the main looper, so the holder may be null until the
        // looper idles; the assert fails instead of throwing a null dereference on the next line.
        assertTrue(Backend.idleUntil(() -> list.findViewHolderForAdapterPosition(i + 1) != null));
        return list.findViewHolderForAdapterPosition(i + 1).itemView;
    }

    static void confirm() {
        // Only the framework AlertDialog is handled here, unlike Shop.pressPositive, which also
        // accepts the AppCompat kind.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void theCartFromHomeShowsItsItemsAndTotalAndItemsCanBeRemovedOrMovedToTheWishlist() throws Exception {
        // Three items give a combined total of 6174; the later totals follow from removing them
        // one by one.
        Shop.loginWithCart("EG1001BLK", "SG2001BLK", "CL3002DLY");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, HomeActivityTest.launch()).setup().get();
        home.findViewById(R.id.rl_toolbar_cart).performClick(); // the toolbar's cart icon
        ShoppingCartActivity cart = Shop.follow(home, ShoppingCartActivity.class);
        Shop.waitForText(cart, "Aviator Polarised Sunglasses");
        Shop.waitForText(cart, "₹6174");

        // Item row 1 is the second cart item, the sunglasses; its total drops 6174 to 3199, so
        // that item accounted for 2975.
        Screens.tap(row(cart, 1), "Options");
        Screens.tap(cart.mypopupWindow.getContentView(), cart.getString(R.string.menu_item_delete));
        confirm();
        assertTrue(Backend.idleUntil(() -> !Shop.texts(cart).toString().contains("Aviator Polarised Sunglasses")));
        assertEquals(cart.getString(R.string.success_remove_cart), ShadowToast.getTextOfLatestToast());
        Shop.waitForText(cart, "₹3199");

        // After the removal the eyeglasses are item row 0; moving them to the wishlist takes 1999
        // off 3199, leaving the 1200 the server reports below.
        Screens.tap(row(cart, 0), "Options");
        Screens.tap(cart.mypopupWindow.getContentView(), cart.getString(R.string.shopping_cart_btn_add_to_wishlist));
        confirm();
        assertTrue(Backend.idleUntil(() -> !Shop.texts(cart).toString().contains("Classic Rectangle Eyeglasses")));
        assertEquals(cart.getString(R.string.success_moveto_wishlist), ShadowToast.getTextOfLatestToast());
        // The server totals are checked as well as the screen, so a row that only vanished from
        // the list would fail here.
        JSONObject totals = Shop.totals();
        assertEquals(1, totals.getJSONArray("items").length());
        assertEquals("1200.00", totals.getString("base_grand_total"));
    }

    /** The cart as Home opens it, with its items and totals loaded. */
    static ShoppingCartActivity openCart(String firstItemName) throws Exception {
        // The extras mirror how Home opens the cart; item_id and item_name carry Home's own values
        // rather than a product.
        Intent intent = new Intent(Shop.ctx(), ShoppingCartActivity.class).putExtra("item_id", "home_page")
                .putExtra("item_name", "home page").putExtra("ScreenName", "Home");
        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class, intent).setup().get();
        Shop.waitForText(cart, firstItemName);
        return cart;
    }

    static void applyCoupon(ShoppingCartActivity cart, String code) throws Exception {
        // Index -1 maps to adapter position 0, the offers row that holds the coupon field.
        View offers = row(cart, -1);
        ((EditText) offers.findViewById(R.id.edt_coupon_code)).setText(code);
        Screens.tap(offers, "Apply");
    }

    static void waitForToast(String text) throws Exception {
        // The message shows the latest toast on failure; idleUntil polls because the toast appears
        // only after the server replies.
        assertTrue("toast " + ShadowToast.getTextOfLatestToast(),
                Backend.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aCouponIsAppliedAndRemovedWithTheServersMessages() throws Exception {
        Shop.loginWithCart("EG1001BLK");
        ShoppingCartActivity cart = openCart("Classic Rectangle Eyeglasses");

        // A blank code is refused locally with the app's own message, while the later codes reach
        // the server and its reply text is shown as the toast.
        applyCoupon(cart, " ");
        waitForToast(cart.getString(R.string.err_shopping_cart_coupon_code));
        applyCoupon(cart, "BOGUS");
        waitForToast("The coupon code \"BOGUS\" is not valid.");
        // The code is typed lower case and the server's message shows it upper case.
        applyCoupon(cart, "save10");
        waitForToast("You used coupon code \"SAVE10\".");
        Shop.waitForText(cart, "SAVE10 Applied!");
        Shop.waitForText(cart, "You saved ₹199.9 on your order!");
        Shop.waitForText(cart, "- ₹199.9"); // the totals' coupon discount
        // Ten percent of 1999 is 199.9, and 1999 - 199.9 gives the 1799.10 grand total.
        assertEquals("1799.10", Shop.totals().getString("base_grand_total"));

        View remove = row(cart, -1).findViewById(R.id.img_coupon_close);
        assertTrue(remove.isShown());
        remove.performClick();
        waitForToast("You canceled the coupon code.");
        Shop.waitForText(cart, cart.getString(R.string.shopping_cart_coupon_title));
        // The list of texts is matched as whole strings here, so only a view showing exactly the
        // discount line counts.
        assertTrue(Backend.idleUntil(() -> !Shop.texts(cart).contains("- ₹199.9")));
        assertEquals("1999.00", Shop.totals().getString("base_grand_total"));
    }

    @Test
    public void aCouponOnAZeroTotalIsRefusedBeforeAsking() throws Exception {
        // The lens item costs 1200; 250 of store credit plus 950 coins cover it fully, leaving a
        // zero total before the coupon is tried.
        Shop.loginWithCart("CL3002DLY");
        Shop.call(app.api.AppConstants.applyStoreCreditUrl, new JSONObject().put("amount", "250"));
        Shop.call(app.api.AppConstants.applyNeuCoinUrl, new JSONObject().put("amount", "950").put("platform", "Android"));
        ShoppingCartActivity cart = openCart("Daily Clear Contact Lenses");
        applyCoupon(cart, "SAVE10");
        Shop.waitForDialogText(cart.getString(R.string.err_shopping_cart_coupon_nozero));
        // An empty coupon_code on the server shows the refusal came from the app without applying
        // the code.
        assertEquals("", Shop.totals().getString("coupon_code"));
    }

    @Test
    public void addLensOnACartFrameOpensTheLensPackagesOfThatFrame() throws Exception {
        Shop.loginWithCart("EG1004TRT");
        ShoppingCartActivity cart = openCart("Half Rim Browline Eyeglasses");
        // The lens packages screen receives the frame's sku and a remove-item request carrying the
        // cart ItemId, so the frame's cart line is handed over with it.
        Screens.tap(row(cart, 0), "Add Lens");
        com.bratedex.eyecare.ui.packages.LensPackagesActivity lens = Shop.follow(cart, com.bratedex.eyecare.ui.packages.LensPackagesActivity.class);
        Shop.waitForText(lens, "Essential");
        assertEquals("EG1004TRT", lens.getIntent().getStringExtra("sku"));
        assertTrue(lens.getIntent().getStringExtra("request_RemoveCartItem").contains("\"ItemId\""));
    }

    @Test
    public void anEmptyCartSaysSoAndOffersOnlyToContinueShopping() throws Exception {
        // With no skus, loginWithCart empties the cart and leaves nothing redeemed.
        Shop.loginWithCart();
        Intent intent = new Intent(Shop.ctx(), ShoppingCartActivity.class).putExtra("ScreenName", "Home");
        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class, intent).setup().get();
        Shop.waitForText(cart, cart.getString(R.string.shopping_cart_empty_title));
        // Screens.withText returns null when no view shows the text, so the buy button is absent.
        assertEquals(null, Screens.withText(cart.getWindow().getDecorView(), "Proceed to Buy"));
        Screens.tap(cart.getWindow().getDecorView(), cart.getString(R.string.shopping_cart_btn_continue_shopping));
        // The next started activity is read directly, without Shop.follow's wait, because the tap
        // starts Home synchronously.
        assertEquals(HomeActivity.class.getName(), org.robolectric.Shadows.shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
    }

    /** Swiping the cart's carousel of similar products to its end reaches every recommendation. */
    @Test
    public void theRecommendationCarouselReachesEverySimilarProduct() throws Exception {
        Shop.loginWithCart("EG1001BLK");
        ShoppingCartActivity cart = openCart("Classic Rectangle Eyeglasses");
        Shop.waitForText(cart, "Similar products");
        // The carousel sits inside item row 1 of the cart list, below the single cart item.
        RecyclerView carousel = row(cart, 1).findViewById(R.id.recycleview_similar);
        Set<String> seen = new LinkedHashSet<>();
        // Each pass records the titles of the cards now attached and scrolls 100 pixels; the
        // LinkedHashSet drops repeats and keeps first-seen order, so the assert below also checks
        // the order. The 5000 limit bounds the polling, and the result is not asserted because the
        // comparison below fails on any shortfall.
        Backend.idleUntil(() -> {
            for (int i = 0; i < carousel.getChildCount(); i++) {
                seen.add(((TextView) carousel.getChildAt(i).findViewById(R.id.txt_similar_title)).getText().toString());
            }
            carousel.scrollBy(100, 0);
            return seen.size() == 5;
        }, 5000);
        assertEquals("[Rimless Rectangle Eyeglasses, Half Rim Browline Eyeglasses, Kids Flex Eyeglasses, Round Metal Eyeglasses,"
                + " Square Titanium Eyeglasses]", seen.toString());
    }
}

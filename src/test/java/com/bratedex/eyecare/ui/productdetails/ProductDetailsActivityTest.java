/*
 * Tests the product page under Robolectric, reached either the way a user gets there, a tap on a
 * Home card, or from a hand-built intent, and returned only once loaded sees its sections. Helpers
 * walk the view tree for shown texts, scroll lists while waiting, read toasts and drain started
 * intents. logIn signs the test customer in through ApiClient, so later pages see a session. Tests
 * cover the sections, a deep link, the wishlist, delivery pincodes, paged reviews, stock alerts,
 * virtual try-on, contact lens powers, loyalty balances, an OTP check and the contact actions.
 * Most checks poll with Backend.idleUntil, because page content comes from server replies.
 */
package com.bratedex.eyecare.ui.productdetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static app.api.Screens.tap;
import static app.api.Screens.tapIcon;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.ui.home.HomeActivity;
import com.bratedex.eyecare.ui.home.HomeActivityTest;
import com.bratedex.eyecare.ui.review.UserReviewsActivity;
import com.bratedex.eyecare.ui.user.LoginActivity;
import com.google.gson.JsonObject;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import app.api.ApiClient;
import app.api.AppConstants;
import app.api.AppSession;
import app.api.Backend;
import app.api.Screens;

/** Jobs 19-22, 25-27: the product page opened from Home, and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailsActivityTest {

    private static HomeActivity home() throws Exception {
        // The launcher intent comes from HomeActivityTest; page calls this only so that Home has
        // started before the page, as it has on a device.
        return Robolectric.buildActivity(HomeActivity.class, HomeActivityTest.launch()).setup().get();
    }

    /** Home, then a tap on the product's card: the product page the app opens, loaded. */
    private static ProductDetailsActivity fromHome(String productName) throws Exception {
        HomeActivity home = home();
        // The wait ends as soon as the card's text is on screen; until then each poll nudges every
        // shown horizontal list, since scrollLists always returns false and only moves lists.
        assertTrue(Backend.idleUntil(() -> Screens.withText(home.getWindow().getDecorView(), productName) != null || scrollLists(home.getWindow().getDecorView())));
        Screens.click(Screens.withText(home.getWindow().getDecorView(), productName));
        // The test builds the page itself from the intent Home started for the tap, after checking
        // that the intent names ProductDetailsActivity.
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), open.getComponent().getClassName());
        return loaded(open);
    }

    /** The product page with the extras a product card sends (after the launcher's start). */
    private static ProductDetailsActivity page(String sku) throws Exception {
        home();
        // These three extras are what a product card sends: the sku, the list the card sits in and
        // its position.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class)
                .putExtra("product_sku", sku).putExtra("item_id", "trending_products").putExtra("index", 0);
        return loaded(open);
    }

    private static ProductDetailsActivity loaded(Intent open) throws Exception {
        ProductDetailsActivity pdp = Robolectric.buildActivity(ProductDetailsActivity.class, open).setup().get();
        ViewGroup sections = pdp.findViewById(R.id.li_productDetails);
        // Both conditions must hold, the sections container having children and the "Frequently
        // bought together" heading shown, so no test reads a half-filled page.
        assertTrue(Backend.idleUntil(() -> sections.getChildCount() > 0 && Screens.withText(pdp.getWindow().getDecorView(), "Frequently bought together") != null));
        return pdp;
    }

    private static List<String> startedScreens(Activity a) {
        List<String> names = new ArrayList<>();
        // Drains every started intent in order; an intent with no component, such as a system
        // action, is listed by its action, and String.valueOf turns a null action into "null".
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
            names.add(i.getComponent() == null ? String.valueOf(i.getAction()) : i.getComponent().getClassName());
        }
        return names;
    }

    /** Logs Asha in as the app does after login: token, then her cart (which names her). */
    private static void logIn() throws Exception {
        Activity ctx = Robolectric.buildActivity(Activity.class).get();
        AppSession.getInstance(ctx); // made on the main thread, as the launcher does
        JSONObject body = new JSONObject().put("username", "asha.rao@example.com").put("password", "Asha@12345");
        Backend.Result login = new Backend.Result();
        // Asks for a customer token with the test account; the reply is parsed as a Gson
        // JsonObject into the Result, and await blocks until it arrives.
        ApiClient.getInstance(ctx).postJson(AppConstants.customerTokenUrl, body, JsonObject.class, null, ctx, login);
        assertNull(login.await().error);
        // The token is stored as the session's login before the cart fetch, so the cart request
        // goes out as this customer.
        AppSession.getInstance(ctx).setSsoLogin(((JsonObject) login.object).get("token").getAsString(), false);
        Backend.Result cart = new Backend.Result();
        ApiClient.getInstance(ctx).fetchCart(ctx, cart);
        assertNull(cart.await().error);
    }

    /** Scrolls each horizontal list a step, as a user looking for a card does; always false. */
    private static boolean scrollLists(View view) {
        // Only shown RecyclerViews move, 150 pixels to the right at a time; hidden ones are left
        // alone.
        if (view instanceof androidx.recyclerview.widget.RecyclerView && view.isShown()) view.scrollBy(150, 0);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) scrollLists(((ViewGroup) view).getChildAt(i));
        }
        // The false result lets this sit after || in an idleUntil condition, adding one scroll to
        // each poll without ever ending the wait.
        return false;
    }

    private static List<TextView> texts(View view, List<TextView> out) {
        // Adds shown TextViews depth first, buttons included since Button extends TextView, and
        // fills and returns the list it was given.
        if (view instanceof TextView && view.isShown()) out.add((TextView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    private static List<String> shown(Activity a) {
        List<String> s = new ArrayList<>();
        // The texts are kept in tree order, so a failed assertion prints the screen's texts in the
        // order they are laid out.
        for (TextView t : texts(a.getWindow().getDecorView(), new ArrayList<>())) s.add(t.getText().toString());
        return s;
    }

    /** The delivery block: types the pincode and taps "Check" beside it; returns the date line. */
    private static TextView checkPincode(ProductDetailsActivity pdp, String pincode) {
        EditText field = pdp.findViewById(R.id.edt_delivery_pincode);
        field.setText(pincode);
        // "Check" is looked for only under the field's parent, because the page has a second
        // "Check" button in the loyalty number block.
        Screens.click(Screens.withText((View) field.getParent(), "Check"));
        // The date view is returned without waiting, so each caller decides whether to wait for it
        // to show.
        return pdp.findViewById(R.id.txt_delivery_date);
    }

    private static String toastAfter(Runnable action) throws InterruptedException {
        // Resetting first keeps a toast from an earlier step from ending the wait; the wait's
        // result is not checked, so a missing toast shows up as a failed comparison in the caller.
        ShadowToast.reset();
        action.run();
        Backend.idleUntil(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aHomeCardOpensTheProductPageWithItsSections() throws Exception {
        ProductDetailsActivity pdp = fromHome("Classic Rectangle Eyeglasses");
        // Each expected string must equal one shown text exactly, so values such as "52 mm" and
        // "Rectangle" must sit in separate views.
        List<String> sections = java.util.Arrays.asList("Classic Rectangle Eyeglasses", "Size : Medium (52-18-140)", "₹1999", "20% OFF",
                "52 mm", "Frame Shape", "Rectangle", "3.9", "5 star", "42%", "Ravi K", "Book Now", "Similar products",
                "Frequently bought together", "Buy Now");
        // The wait's result is ignored on purpose, so that the loop below names the missing string
        // along with everything shown.
        Backend.idleUntil(() -> shown(pdp).containsAll(sections));
        List<String> s = shown(pdp);
        for (String expected : sections) {
            assertTrue(expected + " in " + s, s.contains(expected));
        }
    }

    @Test
    public void aDeepLinkToHomeOpensTheProductPage() throws Exception {
        Intent toHome = HomeActivityTest.launch()
                .putExtra("Data", "https://app.eyeshop-links.example/product?sku=SG2001BLK");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, toHome).setup().get();
        Intent open = null;
        for (Intent i; (i = shadowOf(home).getNextStartedActivity()) != null; ) {
            // Home can start several screens at launch; the last one naming the product page is
            // kept.
            if (i.getComponent() != null && i.getComponent().getClassName().equals(ProductDetailsActivity.class.getName())) open = i;
        }
        assertNotNull(open);
        ProductDetailsActivity pdp = loaded(open);
        assertNotNull(Screens.withText(pdp.getWindow().getDecorView(), "Aviator Polarised Sunglasses"));
    }

    @Test
    public void theHeartAddsTheProductToTheWishlist() throws Exception {
        logIn();
        ProductDetailsActivity pdp = fromHome("Classic Rectangle Eyeglasses");
        assertEquals(pdp.getString(R.string.success_add_wishlist), toastAfter(() -> tapIcon(pdp, "Save to Wishlist")));
        Backend.Result again = new Backend.Result();
        // Fetches the product again through the details endpoint, parsing the reply's productData
        // part into the model, so the check reads the server's record and not the page.
        ApiClient.getInstance(pdp).postJson(AppConstants.productDetailsOptimizedUrl, new JSONObject().put("sku", "EG1001BLK"),
                com.bratedex.eyecare.model.productDetails.ProductDetailsModel.class, "productData", pdp, again);
        // An is_wishlist of "1" means the tap was saved on the server.
        assertEquals("1", ((com.bratedex.eyecare.model.productDetails.ProductDetailsModel) again.await().object).getIs_wishlist());
    }

    @Test
    public void aPincodeGivesTheDeliveryDate() throws Exception {
        ProductDetailsActivity pdp = fromHome("Classic Rectangle Eyeglasses");
        TextView date = checkPincode(pdp, "560038");
        assertTrue(Backend.idleUntil(date::isShown));
        // The expected date is today plus three days, one to ship and two in transit, counted in
        // the Asia/Kolkata zone so the day matches the page's whatever the machine's zone.
        Calendar by = Calendar.getInstance(TimeZone.getTimeZone("Asia/Kolkata"), Locale.ROOT);
        by.add(Calendar.DAY_OF_MONTH, 1 + 2); // ships in a day, two days to zone 5
        // An English locale keeps weekday and month names the same on any machine.
        SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM", Locale.ENGLISH);
        f.setTimeZone(by.getTimeZone());
        assertEquals("Get it by " + f.format(by.getTime()), date.getText().toString());
    }

    @Test
    public void blankShortZeroLedAndUnservedPincodesShowTheirMessages() throws Exception {
        ProductDetailsActivity pdp = page("EG1001BLK");
        // Checked in order: spaces only, five digits, a leading zero, then a well-formed code that
        // is not served; only the last gives a message naming the code.
        assertEquals(pdp.getString(R.string.err_pincode), toastAfter(() -> checkPincode(pdp, "  ")));
        assertEquals(pdp.getString(R.string.err_valid_pincode), toastAfter(() -> checkPincode(pdp, "56003")));
        assertEquals(pdp.getString(R.string.err_valid_pincode), toastAfter(() -> checkPincode(pdp, "060038")));
        assertEquals("Sorry, we do not deliver to pincode 999999 yet.", toastAfter(() -> checkPincode(pdp, "999999")));
        // After four failed checks the date line must still be hidden.
        assertTrue(!pdp.findViewById(R.id.txt_delivery_date).isShown());
    }

    @Test
    public void allReviewsArePagedToTheTotal() throws Exception {
        ProductDetailsActivity pdp = fromHome("Classic Rectangle Eyeglasses");
        assertTrue(Backend.idleUntil(() -> Screens.withText(pdp.getWindow().getDecorView(), "Read Reviews") != null)); // the reviews section comes on its own reply
        tap(pdp, "Read Reviews");
        Intent open = shadowOf(pdp).getNextStartedActivity();
        while (open.getComponent() == null) open = shadowOf(pdp).getNextStartedActivity(); // system screens the page asked for
        assertEquals(UserReviewsActivity.class.getName(), open.getComponent().getClassName());
        // The reviews screen is given the product id 101, not the sku.
        assertEquals("101", open.getStringExtra("product_id"));
        UserReviewsActivity reviews = Robolectric.buildActivity(UserReviewsActivity.class, open).setup().get();
        androidx.recyclerview.widget.RecyclerView list = reviews.findViewById(R.id.recycler_view);
        assertTrue(Backend.idleUntil(() -> list.getAdapter().getItemCount() == 6)); // 5 rows + the loading footer
        // The user scrolls to the end of the list; each page shown asks for the next one.
        Backend.idleUntil(() -> {
            // The scroll is repeated on every poll, so it keeps reaching the new end of the list
            // as each page arrives.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return list.getAdapter().getItemCount() == 12;
        });
        assertEquals(12, list.getAdapter().getItemCount()); // all 12 reviews, no footer left
        // Index 11 is the twelfth and last review, which means the last page was loaded.
        assertEquals("Pooja V", ((com.bratedex.eyecare.ui.review.UserReviewsAdapter) list.getAdapter()).mList.get(11).getDisplay_name());
    }

    @Test
    public void notifyMeSubscribesOnceToAProductOutOfStock() throws Exception {
        ProductDetailsActivity guest = page("EG1005GRY");
        assertTrue(Backend.idleUntil(() -> Screens.withText(guest.getWindow().getDecorView(), "Notify Me") != null));
        // As a guest, Notify Me starts the login screen instead of subscribing.
        tap(guest, "Notify Me");
        // startedScreens drains every intent, so the login screen only needs to be among those the
        // page started.
        assertTrue(startedScreens(guest).contains(LoginActivity.class.getName()));

        logIn();
        ProductDetailsActivity oos = fromHome("Slim Square Eyeglasses");
        // The session is checked first, so the taps below are made as the signed-in customer and
        // not as a guest.
        assertTrue(AppSession.getInstance(oos).isLoggedIn());
        assertEquals(oos.getString(R.string.msg_success_notified), toastAfter(() -> tap(oos, "Notify Me")));
        // A second tap gets the server's already-subscribed message, so one product is subscribed
        // only once.
        assertEquals("You will already be notified for this product.", toastAfter(() -> tap(oos, "Notify Me")));
    }

    @Test
    public void tryOnHandsBackTheFrameAndLeavesTheCartItemForThePageToAdd() throws Exception {
        logIn();
        ProductDetailsActivity pdp = fromHome("Classic Rectangle Eyeglasses");
        // Both permissions are granted up front, so that the try-on starts without a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES);
        tapIcon(pdp, "Try On");
        // The try-on request is only polled for, because it need not be started during the tap
        // itself.
        assertTrue(Backend.idleUntil(() -> shadowOf(pdp).peekNextStartedActivityForResult() != null));
        ShadowActivity.IntentForResult vto = shadowOf(pdp).getNextStartedActivityForResult();
        assertEquals(UnityPlayerActivity.class.getName(), vto.intent.getComponent().getClassName());
        assertEquals(2, vto.requestCode);
        assertEquals("3", vto.intent.getStringExtra("PageStatus"));
        // The frame is handed to the try-on screen by its sku.
        assertEquals("EG1001BLK", vto.intent.getStringExtra("SKU"));

        UnityPlayerActivity unity = Robolectric.buildActivity(UnityPlayerActivity.class, vto.intent).setup().get();
        // Add to cart ends the try-on with RESULT_OK, returns the sku and leaves a pending cart
        // item in the session.
        Screens.withText(unity.getWindow().getDecorView(), "Add to cart").performClick();
        assertTrue(unity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(unity).getResultCode());
        assertEquals("EG1001BLK", shadowOf(unity).getResultIntent().getStringExtra("addToCartItem"));
        String left = AppSession.getInstance(pdp).getVtoRequest();
        assertEquals("EG1001BLK", new JSONObject(left).getJSONObject("cartItem").getString("sku"));

        // Back on the page: it takes the item left for it to the cart and clears it.
        shadowOf(pdp).receiveResult(vto.intent, Activity.RESULT_OK, shadowOf(unity).getResultIntent());
        pdp.onResume();
        // The pending item is cleared once the page has handled it, so a later resume does not add
        // it again.
        assertTrue(Backend.idleUntil(() -> AppSession.getInstance(pdp).getVtoRequest() == null));
        // The cart is fetched again, so that the totals reflect the server after the page's add.
        com.bratedex.eyecare.ui.cart.Shop.fetchCart();
        assertTrue(com.bratedex.eyecare.ui.cart.Shop.totals().getJSONArray("items").toString().contains("EG1001BLK"));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "h3000dp") // the cart lays out all its lines
    public void contactLensesWithPowersAreCheckedThenAddedToTheCart() throws Exception {
        logIn();
        ProductDetailsActivity pdp = page("CL3002DLY");
        // Buy Now with no power and no quantity stops first with this toast.
        assertEquals(pdp.getString(R.string.err_power_quantity), toastAfter(() -> tap(pdp, "Buy Now")));
        // Typing -9.00 straight into the field skips the value list, and the page then refuses
        // that power in an alert dialog.
        pdp.edt_sph_right.setText("-9.00");
        pdp.edt_quantity_right.setText("1");
        tap(pdp, "Buy Now");
        assertTrue(Backend.idleUntil(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null));
        assertEquals("Power -9.00 is not available for this lens.",
                shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // This time values are picked from the field's list, the way a user enters them.
        pick(pdp.edt_sph_right, "-1.00");
        pick(pdp.edt_quantity_right, "1");
        tap(pdp, "Buy Now");
        com.bratedex.eyecare.ui.cart.ShoppingCartActivity cart = app.api.Screens.follow(pdp, com.bratedex.eyecare.ui.cart.ShoppingCartActivity.class);
        // The cart line joins the power and the box count for the right eye.
        com.bratedex.eyecare.ui.cart.Shop.waitForText(cart, "SPH Right Eye:-1.00, Boxes Right Eye:1");
    }

    /** Opens a power field's list of values and taps one. */
    private static void pick(View field, String value) throws InterruptedException {
        field.performClick();
        // The click opens a dialog of values, which is taken as the latest dialog shown.
        android.app.Dialog list = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Waits until the value is listed before tapping it, because the list may fill after the
        // dialog opens.
        assertTrue(Backend.idleUntil(() -> Screens.withText(list.getWindow().getDecorView(), value) != null));
        Screens.tap(list.getWindow().getDecorView(), value);
    }

    @Test
    public void encircleAndNeuCoinsBalancesOfTheCustomerShowOnThePage() throws Exception {
        logIn();
        ProductDetailsActivity pdp = fromHome("Classic Rectangle Eyeglasses");
        TextView bubble = pdp.findViewById(R.id.txt_product_details_encirclePoint);
        // 1999 less the customer's 1250 points gives the 749 that the bubble shows.
        assertTrue(Backend.idleUntil(() -> bubble.isShown() && bubble.length() > 0)); // Asha's 1250 points, 1999 price
        assertEquals("Use your Encircle points and pay only ₹749", bubble.getText().toString());
        TextView coins = pdp.findViewById(R.id.txt_loyalty_points);
        assertTrue(Backend.idleUntil(coins::isShown));
        assertEquals("You have 1500 NeuCoins", coins.getText().toString());
    }

    @Test
    public void aGuestChecksAnEncircleNumberByOtp() throws Exception {
        ProductDetailsActivity pdp = page("EG1001BLK");
        EditText phone = pdp.findViewById(R.id.edt_redeem_number);
        EditText otp = pdp.findViewById(R.id.edt_redeem_otp);
        // "Check" is looked for inside the loyalty block, since the delivery block has its own
        // button with the same text.
        View check = Screens.withText(pdp.findViewById(R.id.rl_encircle_check), "Check");
        assertTrue(check != null);
        Runnable verify = () -> tap(pdp, "Verify OTP");
        // The number is checked in order: empty, too short, then well formed but not a member.
        assertEquals(pdp.getString(R.string.product_details_err_phone_number_empty), toastAfter(() -> Screens.click(check)));
        phone.setText("12345");
        assertEquals(pdp.getString(R.string.product_details_err_valid_phone_number), toastAfter(() -> Screens.click(check)));
        phone.setText("9000000001");
        assertEquals("Member not found", toastAfter(() -> Screens.click(check)));

        phone.setText("9123456780");
        // A known member gets an OTP, and the OTP row is then shown.
        assertTrue(toastAfter(() -> Screens.click(check)).startsWith("OTP sent"));
        assertTrue(pdp.findViewById(R.id.rl_encircle_otp).isShown());
        assertEquals(pdp.getString(R.string.product_details_err_otp_empty), toastAfter(verify));
        otp.setText("000000");
        assertEquals("Incorrect OTP. Please try again.", toastAfter(verify));
        // the wrong OTP takes the user back to the number; a second check sends a new OTP
        assertTrue(toastAfter(() -> Screens.click(check)).startsWith("OTP sent"));

        Backend.Result sent = new Backend.Result();
        // The OTP that was sent is read from a debug endpoint on the test server, so the right
        // code can be typed.
        ApiClient.getInstance(pdp).get(Backend.SERVER.baseUrl() + "debug/encircleOtp?mobile=9123456780", JSONObject.class, null, pdp, sent);
        otp.setText(((JSONObject) sent.await().object).getString("otp"));
        verify.run();
        TextView bubble = pdp.findViewById(R.id.txt_product_details_encirclePoint);
        assertTrue(Backend.idleUntil(bubble::isShown)); // 300 points: 1999 - 300
        // 1999 less this member's 300 points gives 1699.
        assertEquals("Use your Encircle points and pay only ₹1699", bubble.getText().toString());
    }

    @Test
    public void callWhatsAppAndMailOpenTheirApps() throws Exception {
        ProductDetailsActivity pdp = fromHome("Classic Rectangle Eyeglasses");
        Intent chat = new Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/911800266012"));
        ResolveInfo whatsapp = new ResolveInfo();
        whatsapp.activityInfo = new android.content.pm.ActivityInfo();
        whatsapp.activityInfo.packageName = "com.whatsapp";
        whatsapp.activityInfo.name = "Chat";
        // Registering a handler for the chat link lets that intent resolve in Robolectric's
        // package manager.
        shadowOf(pdp.getPackageManager()).addResolveInfoForIntent(chat, whatsapp);

        tap(pdp, "Call an Eyewear Expert");
        Intent expert = shadowOf(pdp).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, expert.getAction());
        // The "Call an Eyewear Expert" button and the Call Us icon both dial the same number.
        assertEquals("tel:18002660123", expert.getDataString());
        tapIcon(pdp, "Call Us");
        Intent dial = shadowOf(pdp).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:18002660123", dial.getDataString());
        tapIcon(pdp, "WhatsApp");
        // Only the data string is compared, which shows the chat link the page opened.
        assertEquals(chat.getDataString(), shadowOf(pdp).getNextStartedActivity().getDataString());
        tapIcon(pdp, "Email Us");
        Intent mail = shadowOf(pdp).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:care@shop.example", mail.getDataString());
    }
}

package com.bratedex.eyecare.ui.order;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratedex.eyecare.ui.home.HomeActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiClient;
import app.api.AppConstants;
import app.api.AppSession;
import app.api.Backend;
import app.api.Screens;

/** Test steps of the order screens: the launcher to Home (logged in as the seed customer or not), the next screen opened. */
public final class Shop {
    private Shop() {
    }

    /** Runs the launcher to Home; when asked, signs the seed customer in as the login screens do. */
    public static HomeActivity home(boolean loggedIn) throws Exception {
        Intent intent = com.bratedex.eyecare.ui.home.HomeActivityTest.launch();
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        if (loggedIn) {
            Backend.Result token = new Backend.Result();
            ApiClient.getInstance(app).postJson(AppConstants.customerTokenUrl,
                    new JSONObject().put("username", "asha.rao@example.com").put("password", "Asha@12345"),
                    JSONObject.class, null, app, token);
            AppSession.getInstance(app).setSsoLogin(((JSONObject) token.await().object).getString("token"), false);
            Backend.Result cart = new Backend.Result();
            ApiClient.getInstance(app).fetchCart(app, cart);
            cart.await();
        }
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    /** My Orders opened from the drawer of Home, signed in, with its first page shown. */
    public static MyOrders myOrders() throws Exception {
        HomeActivity home = home(true);
        Screens.drawer(home, "My Orders");
        MyOrders orders = next(home, MyOrders.class);
        assertTrue(Backend.idleUntil(() -> !orders.isRefreshing && orders.recyclerViewOrders.getChildCount() > 0));
        return orders;
    }

    /**
     * Waits until My Orders holds every page: the tall test list shows its loading footer, so it
     * asks for the next page a second later, and a page still on its way would land on a reload.
     */
    public static void allPages(MyOrders orders) throws InterruptedException {
        assertTrue(Backend.idleUntil(() -> orders.myOrderAdapter.onlineList.size() == orders.totalOrderCount));
    }

    /** Builds the activity the given one started last, of the expected type. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(from).getNextStartedActivity(); // a permission request
        }
        assertTrue("expected " + type.getSimpleName() + ", got " + intent,
                intent != null && type.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Row i of a list, laid out on a tall screen so that every row has its view. */
    public static View row(androidx.recyclerview.widget.RecyclerView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 40000);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** The texts shown under a view. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view instanceof TextView && view.isShown()) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Whether a toast with this text was shown (the latest toast may be another one, e.g. a custom-view one). */
    public static boolean toasted(String text) {
        return ShadowToast.showedToast(text);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}

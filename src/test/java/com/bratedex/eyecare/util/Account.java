package com.bratedex.eyecare.util;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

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

/**
 * Test steps of the account screens: log in by the backend's token endpoint as the app does after
 * a login (token, cart, Encircle flag), start the launcher to Home, and follow the screens a click
 * opens.
 */
public final class Account {
    public static final String ASHA = "asha.rao@example.com";
    public static final String ASHA_PASSWORD = "Asha@12345";

    private Account() {
    }

    /** Logs in with email and password, then launches the app and settles on Home. */
    public static HomeActivity homeAs(String email, String password) throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        AppSession.instance = null;
        AppSession.getInstance(ctx); // made on the main thread, as the splash screen does
        JSONObject body = new JSONObject().put("username", email).put("password", password);
        Backend.Result login = new Backend.Result();
        ApiClient.getInstance(ctx).postJson(AppConstants.customerTokenUrl, body, JSONObject.class, null, ctx, login);
        JSONObject reply = (JSONObject) login.await().object;
        if (reply == null) throw new AssertionError("login: " + login.calls + " " + login.error);
        AppSession.getInstance(ctx).setSsoLogin(reply.getString("token"), false);
        AppSession.getInstance(ctx).setEncircleRegister(reply.getString("isEncircleRegister"));
        Backend.Result cart = new Backend.Result();
        ApiClient.getInstance(ctx).fetchCart(ctx, cart);
        cart.await();

        return Robolectric.buildActivity(HomeActivity.class, com.bratedex.eyecare.ui.home.HomeActivityTest.launch()).setup().get();
    }

    /** Taps what the screen shows (once it shows it) with the text and builds the activity it started, which must be of the given type. */
    public static <T extends Activity> T open(Activity from, String shown, Class<T> type) throws Exception {
        Screens.tap(from, shown);
        return follow(from, type);
    }

    /** Taps the row of Home's drawer that shows the text and builds the activity it started. */
    public static <T extends Activity> T fromDrawer(HomeActivity home, String row, Class<T> type) throws Exception {
        Screens.drawer(home, row);
        return follow(home, type);
    }

    /**
     * Builds the activity the given one starts next (waiting for it), which must be of the given
     * type; the system's permission dialogs started on the way are passed over.
     */
    public static <T extends Activity> T follow(Activity from, Class<T> type) throws InterruptedException {
        Intent[] next = new Intent[1];
        Backend.idleUntil(() -> {
            if (next[0] != null) return true;
            Intent i = shadowOf(from).getNextStartedActivity();
            while (i != null && i.getComponent() == null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(i.getAction())) {
                i = shadowOf(from).getNextStartedActivity();
            }
            next[0] = i;
            return i != null;
        });
        if (next[0] == null || next[0].getComponent() == null || !next[0].getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getName() + " to start, got " + next[0]);
        }
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    /** The shown texts of the activity's window, in view order. */
    public static List<String> texts(Activity a) {
        List<String> out = new ArrayList<>();
        collect(a.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view instanceof TextView && view.isShown()) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The row of the list that shows the text, once laid out (null when none does within 5 s). */
    public static View row(RecyclerView list, String text) throws InterruptedException {
        View[] found = new View[1];
        Backend.idleUntil(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 5000);
            for (int i = 0; i < list.getChildCount(); i++) {
                List<String> shown = new ArrayList<>();
                collect(list.getChildAt(i), shown);
                if (shown.contains(text)) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        }, 5000);
        return found[0];
    }

    /** Runs the looper until the activity shows the text (at most 20 s). */
    public static boolean shows(Activity a, String text) throws InterruptedException {
        return Backend.idleUntil(() -> texts(a).contains(text));
    }

    /** Runs the looper until the latest toast reads the text (at most 20 s). */
    public static boolean toasted(String text) throws InterruptedException {
        boolean seen = Backend.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        if (!seen) System.out.println("latest toast: " + ShadowToast.getTextOfLatestToast());
        return seen;
    }

    /** The last OTP the backend issued for the mobile. */
    public static String otpOf(String mobile) throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        Backend.Result r = new Backend.Result();
        ApiClient.getInstance(ctx).get(Backend.SERVER.baseUrl() + "debug/otp?mobile=" + mobile, JSONObject.class, null, ctx, r);
        return ((JSONObject) r.await().object).getString("otp");
    }
}

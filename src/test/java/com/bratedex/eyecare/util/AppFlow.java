package com.bratedex.eyecare.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratedex.eyecare.ui.home.HomeActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiClient;
import app.api.AppConstants;
import app.api.AppSession;
import app.api.Backend;

/** Test steps shared by the screens' tests: start to Home, log in by the token endpoint, follow screens, read texts. */
public final class AppFlow {
    private AppFlow() {
    }

    /** The launcher with location refused, settled on Home. */
    public static HomeActivity home() throws Exception {
        return Robolectric.buildActivity(HomeActivity.class, com.bratedex.eyecare.ui.home.HomeActivityTest.launch()).setup().get();
    }

    /** Logs the seeded customer in as the app does after login: customer token, then the cart (customer id, name, mobile). */
    public static void login(Context context) throws Exception {
        JSONObject body = new JSONObject().put("username", "asha.rao@example.com").put("password", "Asha@12345");
        Backend.Result token = new Backend.Result();
        ApiClient.getInstance(context).postJson(AppConstants.baseUrl + "V2/shop-mobileapi/getcustomertoken", body, JSONObject.class, null, context, token);
        token.await();
        AppSession.getInstance(context).setSsoLogin(((JSONObject) token.object).getString("token"), false);
        Backend.Result cart = new Backend.Result();
        ApiClient.getInstance(context).fetchCart(context, cart);
        cart.await();
        assertEquals("1", AppSession.getInstance(context).getCustomerId());
    }

    private static final String PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";

    /** The screen `from` started (checked to be `type`), created and resumed. */
    public static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        Backend.idleUntil(() -> {
            Intent peek = shadowOf(from).peekNextStartedActivity();
            if (peek != null && peek.getComponent() == null && PERMISSIONS.equals(peek.getAction())) {
                shadowOf(from).getNextStartedActivity(); // the system's permission prompt, left unanswered
                return false;
            }
            return peek != null;
        });
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started from " + from.getClass().getSimpleName() + "; last toast: "
                + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), intent);
        assertNotNull("not a screen of the app: " + intent, intent.getComponent());
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The texts of the shown TextViews under view, in layout order. */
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

    /** Waits (running the looper) until the activity shows a text containing `part`. */
    public static boolean shows(Activity activity, String part) throws InterruptedException {
        return Backend.idleUntil(() -> texts(activity.getWindow().getDecorView()).stream().anyMatch(t -> t.contains(part)));
    }
}

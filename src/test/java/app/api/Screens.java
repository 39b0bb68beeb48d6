package app.api;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratedex.eyecare.ui.home.HomeActivity;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** Test helper: runs the launcher to Home and finds and follows what the screens show and start. */
public final class Screens {
    private Screens() {
    }

    /** The launcher with the location request denied, then Home as the launcher starts it. */
    public static HomeActivity home() throws Exception {
        return Robolectric.buildActivity(HomeActivity.class, com.bratedex.eyecare.ui.home.HomeActivityTest.launch()).setup().get();
    }

    /** Logs the seeded customer in as the app does after login: token in the session, then the cart. */
    public static void logIn(Activity activity) throws Exception {
        org.json.JSONObject body = new org.json.JSONObject().put("username", "asha.rao@example.com").put("password", "Asha@12345");
        Backend.Result login = new Backend.Result();
        ApiClient.getInstance(activity).postJson(AppConstants.customerTokenUrl, body, com.google.gson.JsonObject.class, null, activity, login);
        String token = ((com.google.gson.JsonObject) login.await().object).get("token").getAsString();
        AppSession.getInstance(activity).setSsoLogin(token, false);
        Backend.Result cart = new Backend.Result();
        ApiClient.getInstance(activity).fetchCart(activity, cart);
        cart.await();
    }

    /** The next started activity of the given type (others started before it are skipped), built and set up. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) throws Exception {
        Backend.idleUntil(() -> next(from, type, false) != null);
        return Robolectric.buildActivity(type, next(from, type, true)).setup().get();
    }

    public static Intent next(Activity from, Class<?> type, boolean take) {
        Intent i;
        while ((i = shadowOf(from).peekNextStartedActivity()) != null) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                return take ? shadowOf(from).getNextStartedActivity() : i;
            }
            shadowOf(from).getNextStartedActivity();
        }
        return null;
    }

    /** The shown views below root whose text is the given one. */
    public static View withText(View root, String text) {
        List<View> out = new ArrayList<>();
        collect(root, v -> v instanceof TextView && ((TextView) v).getText().toString().equals(text), out);
        return out.isEmpty() ? null : out.get(0);
    }

    /** The shown icon below root whose description (its words for a reader of the screen) is the given one; an image without a picture is not shown. */
    public static View withDescription(View root, String text) {
        List<View> out = new ArrayList<>();
        collect(root, v -> v.getContentDescription() != null && text.contentEquals(v.getContentDescription())
                && !(v instanceof android.widget.ImageView && ((android.widget.ImageView) v).getDrawable() == null), out);
        return out.isEmpty() ? null : out.get(0);
    }

    public static View withId(View root, int id) {
        List<View> out = new ArrayList<>();
        collect(root, v -> v.getId() == id, out);
        return out.isEmpty() ? null : out.get(0);
    }

    /** Clicks the view or its nearest ancestor that listens for clicks. */
    public static void click(View v) {
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    public static List<String> texts(View root) {
        List<View> views = new ArrayList<>();
        collect(root, v -> v instanceof TextView, views);
        List<String> out = new ArrayList<>();
        for (View v : views) out.add(((TextView) v).getText().toString());
        return out;
    }

    private static void collect(View v, java.util.function.Predicate<View> p, List<View> out) {
        if (!v.isShown()) return;
        if (p.test(v)) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), p, out);
        }
    }
}

package app.api;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.core.view.GravityCompat;

import com.bratedex.eyecare.R;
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

    /** The shown view below root whose text is the given one (blanks around either aside), or null. */
    public static View withText(View root, String text) {
        List<View> out = new ArrayList<>();
        collect(root, v -> v instanceof TextView && ((TextView) v).getText().toString().trim().equals(text.trim()), out);
        return out.isEmpty() ? null : out.get(0);
    }

    /** Waits until the text shows below root, then taps it: a radio button or check box itself, else what holds it (click); fails when it never shows. */
    public static void tap(View root, String text) {
        View shown = await(() -> withText(root, text), "\"" + text + "\" is not shown");
        if (shown instanceof CompoundButton) shown.performClick();
        else click(shown);
    }

    public static void tap(Activity screen, String text) {
        tap(screen.getWindow().getDecorView(), text);
    }

    /** Waits until the screen shows the icon with the description (and its picture), then taps it (or what holds it). */
    public static void tapIcon(Activity screen, String description) {
        click(await(() -> withDescription(screen.getWindow().getDecorView(), description), "no icon \"" + description + "\" is shown"));
    }

    /** Opens Home's drawer with the toolbar's menu icon and taps the row that shows the text. */
    public static void drawer(HomeActivity home, String row) {
        click(withId(home.getWindow().getDecorView(), R.id.rl_toolbar_app));
        home.drawer_layout.openDrawer(GravityCompat.START, false); // Robolectric draws no frames, so the slide is finished at once
        tap(home, row);
    }

    /** What find finds, once it finds it (running the looper meanwhile); fails with the message when it never does. */
    private static View await(java.util.function.Supplier<View> find, String failure) {
        try {
            if (!Backend.idleUntil(() -> find.get() != null)) throw new AssertionError(failure);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return find.get();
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

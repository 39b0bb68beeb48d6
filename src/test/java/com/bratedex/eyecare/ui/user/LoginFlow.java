package com.bratedex.eyecare.ui.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.bratedex.eyecare.ui.home.HomeActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import app.api.Backend;
import app.api.Screens;

/** Test helper for the login screens: the OTP the backend issued, and following started screens. */
public final class LoginFlow {
    private LoginFlow() {
    }

    /** Runs the launcher (location refused) to Home, as the app starts. */
    public static HomeActivity home() throws InterruptedException {
        return Robolectric.buildActivity(HomeActivity.class, com.bratedex.eyecare.ui.home.HomeActivityTest.launch()).setup().get();
    }

    /** From Home's drawer, the login row opens the login screen. */
    public static LoginActivity loginFromDrawer() throws InterruptedException {
        HomeActivity home = home();
        Screens.drawer(home, "Login / Sign Up");
        return follow(home, LoginActivity.class);
    }

    /** Types the mobile on the login screen and taps Login; the OTP screen opens. */
    public static OTPVerificationActivity askOtp(LoginActivity login, String mobile) throws InterruptedException {
        login.edt_email_phone.setText(mobile);
        Screens.tap(login, "Login");
        return follow(login, OTPVerificationActivity.class);
    }

    /** Enters the OTP the backend issued for the mobile and taps Verify OTP. */
    public static void enterOtp(OTPVerificationActivity otp, String kind, String value) throws Exception {
        otp.otp_view.setOTP(otp(kind, value));
        Screens.tap(otp, "Verify OTP");
    }

    /** Waits for a message dialog (not a progress dialog) to show and returns the message. */
    public static String alertShown() throws InterruptedException {
        String[] text = new String[1];
        Backend.idleUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            TextView message = d == null || !d.isShowing() || d instanceof android.app.ProgressDialog
                    ? null : d.findViewById(android.R.id.message);
            text[0] = message == null ? null : message.getText().toString();
            return text[0] != null;
        });
        return text[0];
    }

    /** Logs a seeded customer in with mobile and OTP from the drawer; Home opens again. */
    public static HomeActivity loggedInHome(String mobile) throws Exception {
        OTPVerificationActivity otp = askOtp(loginFromDrawer(), mobile);
        enterOtp(otp, "mobile", mobile);
        return follow(otp, HomeActivity.class);
    }

    /** The status of GET V1/customers/me with the given customer token. */
    public static int customersMeStatus(String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(Backend.SERVER.baseUrl() + "V1/customers/me").openConnection();
        c.setRequestProperty("Authorization", "Bearer " + token);
        return c.getResponseCode();
    }

    /** POSTs a JSON body to a backend path (below rest/) and returns the reply body. */
    public static String post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(Backend.SERVER.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The last OTP the backend issued for a mobile ("mobile") or an email ("email"). */
    public static String otp(String kind, String value) throws Exception {
        URL url = new URL(Backend.SERVER.baseUrl() + "debug/otp?" + kind + "=" + URLEncoder.encode(value, "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        try (InputStream in = c.getInputStream()) {
            JsonObject o = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            return o.get("otp").getAsString();
        }
    }

    /** Waits for the next screen of the app that is started (system dialogs are passed over). */
    public static Intent next(Activity from) throws InterruptedException {
        Intent[] found = new Intent[1];
        Backend.idleUntil(() -> {
            Intent i;
            while ((i = shadowOf(from).getNextStartedActivity()) != null) {
                if (i.getComponent() != null) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Waits for the next screen the activity starts, checks its type and builds it. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) throws InterruptedException {
        Intent intent = next(from);
        if (intent == null || intent.getComponent() == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " but got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}

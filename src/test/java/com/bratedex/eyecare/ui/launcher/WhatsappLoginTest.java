/*
 * Drives a WhatsApp-led login under Robolectric. From the login screen reached through the drawer,
 * the WhatsApp icon must start a view intent for the backend's chat URL. Fetching that URL with a
 * mobile number returns a JSON login link. That link is wrapped as Firebase Dynamic Links data and
 * launches SplashScreen, which must end on Home with the session signed in as the seed customer.
 * Firebase's init provider is set up before any screen is built, and the splash screen's
 * permission request is answered before the flow is followed.
 */
package com.bratedex.eyecare.ui.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.ui.home.HomeActivity;
import com.bratedex.eyecare.ui.user.LoginActivity;
import com.bratedex.eyecare.ui.user.LoginFlow;
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.firebase.dynamiclinks.internal.DynamicLinkData;
import com.google.firebase.provider.FirebaseInitProvider;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.api.AppSession;
import app.api.Backend;
import app.api.Screens;

/** The WhatsApp icon opens the shop's chat link; the login link the chat sends opens the app, which logs the user in. */
@RunWith(RobolectricTestRunner.class)
public class WhatsappLoginTest {

    @Test
    public void theWhatsappIconLeadsToALoginLinkThatLogsTheRegisteredUserIn() throws Exception {
        // Registers Firebase's init provider under the app's authority so that Firebase is
        // initialised before LoginFlow and SplashScreen run.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.bratedex.eyecare.firebaseinitprovider");
        LoginActivity login = LoginFlow.loginFromDrawer();
        // The phone's browser (WhatsApp itself is not installed), which takes the shop's chat link.
        Intent chat = new Intent(Intent.ACTION_VIEW, Uri.parse(Backend.SERVER.baseUrl() + "debug/whatsapp"));
        // Registers a browser activity for exactly this chat intent, so that resolving it through
        // the package manager finds an activity.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "com.android.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(login.getPackageManager()).addResolveInfoForIntent(chat, browser);
        // The icon's started intent is compared with the chat intent by its data URI only, not by
        // component or package.
        Screens.click(Screens.withId(login.getWindow().getDecorView(), R.id.img_social_whatsapp));
        Intent opened = shadowOf(login).getNextStartedActivity();
        assertNotNull("the WhatsApp icon opened nothing", opened);
        assertEquals(chat.getData(), opened.getData());

        // The chat answers the user (WhatsApp knows the number) with the app's one-time login link.
        String link;
        // Opens the URL the icon launched, with the mobile number added as a query parameter, and
        // takes the reply's link field. Try-with-resources closes the stream before the link is
        // used.
        try (InputStream in = new URL(opened.getData() + "?mobile=9876543210").openStream()) {
            link = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject().get("link").getAsString();
        }
        // The link as Play services hands it to the app that opens it.
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // Puts a DynamicLinkData whose link and deep link are both the fetched link into the
        // intent, under the extra key the Firebase Dynamic Links library reads.
        SafeParcelableSerializer.serializeToIntentExtra(
                new DynamicLinkData(null, link, 0, 0L, new Bundle(), Uri.parse(link)), open,
                "com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA");
        // setup() takes the splash screen through create, start and resume, and its permission
        // request is recorded during that pass.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, open).setup().get();
        // Answers the last permission request with two denials, one per requested permission. The
        // flow must still go on with both refused.
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // Follows the activities started from the splash screen until Home is reached; the session
        // is then checked against the seed customer's email.
        LoginFlow.follow(splash, HomeActivity.class);
        assertTrue(AppSession.getInstance(splash).isLoggedIn());
        assertEquals("asha.rao@example.com", AppSession.getInstance(splash).getCustomerEmail());
    }
}

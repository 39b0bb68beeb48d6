package com.bratedex.eyecare.ui.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.bratedex.eyecare.ui.home.HomeActivity;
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

/** Job 6: the WhatsApp login link opens the app, which logs the user in. */
@RunWith(RobolectricTestRunner.class)
public class WhatsappLoginTest {

    @Test
    public void theLinkFromWhatsappLogsTheRegisteredUserIn() throws Exception {
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.bratedex.eyecare.firebaseinitprovider");
        String link;
        try (InputStream in = new URL(Backend.SERVER.baseUrl() + "debug/whatsapp?mobile=9876543210").openStream()) {
            link = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject().get("link").getAsString();
        }
        // The link as Play services hands it to the app that opens it.
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        SafeParcelableSerializer.serializeToIntentExtra(
                new DynamicLinkData(null, link, 0, 0L, new Bundle(), Uri.parse(link)), open,
                "com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA");
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, open).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        LoginFlow.follow(splash, HomeActivity.class);
        assertTrue(AppSession.getInstance(splash).isLoggedIn());
        assertEquals("asha.rao@example.com", AppSession.getInstance(splash).getCustomerEmail());
    }
}

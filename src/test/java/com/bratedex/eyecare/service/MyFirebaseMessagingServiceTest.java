/*
 * Drives the push service the way Robolectric allows: a message built from a bundle goes to
 * onMessageReceived and the shadow notification manager is read back, and a new token goes to
 * onNewToken and the app's preferences are read back. The two tests share no state and need no
 * backend.
 */
package com.bratedex.eyecare.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bratedex.eyecare.ui.launcher.SplashScreen;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push messages: a push shows a notification that opens the app; a new token is kept. */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Test
    public void aPushShowsANotificationThatOpensTheApp() {
        // The title put in this bundle is the one the shown notification must carry.
        Bundle push = new Bundle();
        push.putString("gcm.n.e", "1");
        push.putString("gcm.notification.title", "Your order is on its way");
        push.putString("gcm.notification.body", "It arrives tomorrow");
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(push));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up under id 1002, so it must be posted under exactly that id.
        Notification shown = shadowOf(manager).getNotification(1002);
        assertEquals("Your order is on its way", shadowOf(shown).getContentTitle().toString());
        // The tap is read from the pending intent's saved intent, so the test checks where a tap
        // would lead without sending it.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(SplashScreen.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getBooleanExtra("isNotification", false));
    }

    @Test
    public void aNewTokenIsKept() {
        // A device starts the manifest's providers with the app; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        // The token must be stored exactly as given, under the preferences file and key read
        // below.
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("token-1");
        assertEquals("token-1", RuntimeEnvironment.getApplication()
                .getSharedPreferences("TEPAndroid", Context.MODE_PRIVATE).getString("device_token", null));
    }
}

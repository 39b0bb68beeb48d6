/*
 * Receives push messages and token refreshes from Firebase Cloud Messaging. onMessageReceived
 * hands MoEngage-originated payloads to the MoEngage helper and sends every other message to
 * showNotification. showNotification builds a high-priority notification that opens the splash
 * screen when tapped. On a new token, onNewToken passes it to MoEngage, stores it in the
 * "TEPAndroid" preferences, starts an analytics instance-ID lookup and subscribes the device to a
 * fixed topic. The NotificationManager is fetched once on first use and kept in a field.
 */
package com.bratedex.eyecare.service;

import analytics.AnalyticsCompleteListener;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.fullstory.instrumentation.InstrumentInjector;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.moengage.firebase.MoEFireBaseHelper;
import com.moengage.pushbase.MoEPushHelper;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.ui.launcher.SplashScreen;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
   /**
    * Stays null until showNotification first needs it, and is then reused for every later
    * notification.
    */
   public NotificationManager notificationManager;

   @Override
   public final void onMessageReceived(@NonNull final RemoteMessage remoteMessage) {
      // Used only as the log tag for the messages below.
      String payload = "MyFirebaseMsgService";
      // MoEngage payloads are passed whole to MoEFireBaseHelper and never reach
      // showNotification.
      if (MoEPushHelper.getInstance().isFromMoEngagePlatform(remoteMessage.getData())) {
         InstrumentInjector.log_e(payload, "PUSH = MoEngage" + remoteMessage.getData());
         MoEFireBaseHelper.getInstance().passPushPayload(
                 getApplicationContext(), remoteMessage.getData());
      } else {
         InstrumentInjector.log_e(payload, "PUSH = FCM");
         // A message that has a notification block is shown at once.
         if (remoteMessage.getNotification() != null) {
            InstrumentInjector.log_e(payload, "Message Body: " + remoteMessage.getNotification().getBody());
            showNotification(remoteMessage);
         }
         if (remoteMessage.getData() != null && remoteMessage.getData().size() > 0) {
            InstrumentInjector.log_e(payload, "Data Payload: " + remoteMessage.getData().toString());
            // This guard keeps a message that has both a data payload and a notification block
            // from being shown twice.
            if (remoteMessage.getNotification() == null) {
               showNotification(remoteMessage);
            }
         }
      }
   }


   @Override
   public final void onNewToken(@NonNull final String s) {
      String payload = "MyFirebaseMsgService";
      InstrumentInjector.log_e(payload, "Refreshed token");
      Context applicationContext = getApplicationContext();
      // The token is handed to MoEngage; it is saved to preferences below as well.
      MoEFireBaseHelper.getInstance().passPushToken(applicationContext, s);
      // The token is stored under "device_token" in private preferences. commit writes it
      // synchronously before the method continues.
      SharedPreferences TEPAndroid;
      SharedPreferences.Editor editor;
      TEPAndroid = getBaseContext().getSharedPreferences("TEPAndroid", Context.MODE_PRIVATE);
      editor = TEPAndroid.edit();
      editor.putString("device_token", s);
      editor.commit();
      // Requests the analytics app instance ID. The result is handled asynchronously by
      // AnalyticsCompleteListener, with this service passed in as its context.
      FirebaseAnalytics.getInstance(this).getAppInstanceId().addOnCompleteListener(new AnalyticsCompleteListener(this));
      FirebaseMessaging messaging;
      messaging = FirebaseMessaging.getInstance();
      // Subscribes on every token refresh, so the device stays subscribed to this topic when the
      // token changes.
      messaging.subscribeToTopic("TOPIC_TEP_USER_LIVE");
   }

   public final void showNotification(RemoteMessage remoteMessage) {
      int notificationId;
      Intent intent;
      PendingIntent resultIntent;
      notificationId = (int) System.currentTimeMillis();
      // Nothing is shown unless the message has a notification block with a non-null title.
      if (remoteMessage.getNotification() != null && remoteMessage.getNotification().getTitle() != null) {
         String title = remoteMessage.getNotification().getTitle();
         String body = remoteMessage.getNotification().getBody();
         String t_url = remoteMessage.getData().getOrDefault(
                 "type", null);
         intent = new Intent(this, SplashScreen.class);
         // NEW_TASK is needed to start an activity from a service context. CLEAR_TOP removes any
         // activities above an existing splash screen.
         intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
         // Marks the launch so the splash screen can tell it was opened from a notification.
         intent.putExtra("isNotification", true);
         // Request code 0 is used each time, and FLAG_ONE_SHOT lets the intent fire only once.
         // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later.
         resultIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
         NotificationCompat.Builder notificationBuilder;
         if (notificationManager == null) {
            notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
         }
         int importance = NotificationManager.IMPORTANCE_HIGH;
         // On Android 8.0 and later a notification must belong to a channel. Older versions use
         // the priority setting in the else branch instead.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = "my_package_channel_1";
            String title_new = "my_package_channel";
            NotificationChannel mChannel;
            // The channel is created only if it does not exist yet. Once a channel exists, its
            // importance, vibration and light settings are fixed by the system and changing these
            // lines has no effect on it.
            if (notificationManager.getNotificationChannel(id) == null) {
               mChannel = new NotificationChannel(id, title_new, importance);
               mChannel.setDescription("my_package_first_channel");
               mChannel.enableVibration(true);
               mChannel.setLightColor(Color.GREEN);
               // Vibration patterns alternate between off and on durations in milliseconds,
               // starting with a 100 ms wait.
               mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
               notificationManager.createNotificationChannel(mChannel);
            }
            notificationBuilder = new NotificationCompat.Builder(this, id);
            notificationBuilder.setContentTitle(title);
            notificationBuilder.setSmallIcon(R.drawable.ic_app);
            notificationBuilder.setContentText(body);
            notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setTicker(title);
            notificationBuilder.setContentIntent(resultIntent);
            notificationBuilder.setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

         } else {
            // Devices before Android 8.0 have no channels, so a null channel id is passed.
            notificationBuilder = new NotificationCompat.Builder(this, (String) null)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setTicker(title);
            notificationBuilder.setContentIntent(resultIntent);
            notificationBuilder.setSmallIcon(R.drawable.ic_app);
            notificationBuilder.setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            // Priority 1 is PRIORITY_HIGH, which gives heads-up display on versions without
            // channels.
            notificationBuilder.setPriority(1);
         }
         Notification notification = notificationBuilder.build();
         // Every notification is posted with the fixed id 1002, so a new one replaces the one
         // currently shown instead of stacking.
         notificationManager.notify(1002, notification);
      }
   }
}

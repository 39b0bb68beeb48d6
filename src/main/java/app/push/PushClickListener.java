/*
 * Handles a tapped push notification after the base listener has run. It reads the payload bundle
 * to tell a coupon push from a web-URL or order push, then starts SplashScreen with the extracted
 * values as extras.
 */
package app.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.moengage.pushbase.push.PushMessageListener;
import com.bratedex.eyecare.ui.launcher.SplashScreen;

import java.util.Objects;

import app.api.AppHelper;

public final class PushClickListener extends PushMessageListener {
   @Override
   public final void onNotificationClick(Activity activity, Bundle bundle) {
      super.onNotificationClick(activity, bundle);
      String type = null;
      boolean isCoupon = false;
      String data = null;
      String couponCode = null;
      String productSku = null;
      String status = null;
      String isPrevious = null;
      try {
         data = bundle.getString("gcm_webUrl");
         couponCode = bundle.getString("gcm_coupon_code");
         String name = bundle.getString("name");
         // A "name" of "coupon" in any case marks a coupon push; a non-empty "value" replaces
         // gcm_coupon_code, otherwise that code is kept.
         if(name != null && name.equalsIgnoreCase("coupon")) {
            String value = bundle.getString("value");
            if(value != null && !value.isEmpty()) {
               couponCode = value;
            }
            isCoupon = true;
         } else if(couponCode == null || couponCode.isEmpty()) {
            // without a web URL the push refers to an order
            if(data == null || data.isEmpty()) {
               // Order fields are read only when neither a coupon code nor a web URL exists, so
               // "Data" carries either the URL or the order id.
               data = bundle.getString("orderId");
               type = bundle.getString("type");
               productSku = bundle.getString("productSku");
               status = bundle.getString("status");
               isPrevious = bundle.getString("is_previous");
            }
         } else {
            // A non-empty gcm_coupon_code alone is enough to mark the push as a coupon.
            isCoupon = true;
         }
      } catch (Exception e) {
         // If reading the bundle throws, the values read so far are kept and the splash screen is
         // still launched.
         Objects.requireNonNull(AppHelper.getInstance(activity));
      }

      Intent intent = new Intent(activity, SplashScreen.class);
      // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP
      intent.addFlags(335544320);
      intent.putExtra("isNotification", true);
      intent.putExtra("Data", data);
      intent.putExtra("type", type);
      intent.putExtra("productSku", productSku);
      intent.putExtra("status", status);
      intent.putExtra("couponCode", couponCode);
      intent.putExtra("isCouponNotification", isCoupon);
      intent.putExtra("is_previous", isPrevious);
      // Fields never read are sent as null extras.
      activity.startActivity(intent);
   }
}

// Stand-in for com.moengage.pushbase.push.PushMessageListener (MoEngage push, not served): only the click callback the app overrides.
package com.moengage.pushbase.push;

import android.app.Activity;
import android.os.Bundle;

public class PushMessageListener {
    /** Called when the user taps a MoEngage notification; the base does nothing. */
    public void onNotificationClick(Activity activity, Bundle payload) {
    }
}

// Stand-in for com.moengage.core.MoEngage (MoEngage SDK, not served): initialising the SDK needs
// the MoEngage server, so the stand-in does nothing.
package com.moengage.core;

import android.app.Application;

public final class MoEngage {

    private MoEngage() {
    }

    public static void initialise(Application application, String moEngageAppId) {
    }
}

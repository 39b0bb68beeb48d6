// Stand-in for MoEngage's core helper (MoEngage SDK, not served): there is no MoEngage account
// here, so logging the user out of it has nothing to do.
package com.moengage.core;

import android.content.Context;

public final class MoECoreHelper {
    public static final MoECoreHelper INSTANCE = new MoECoreHelper();

    private MoECoreHelper() {
    }

    public void logoutUser(Context context) {
    }
}

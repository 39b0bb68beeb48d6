// Stand-in for com.moengage.firebase.MoEFireBaseHelper (MoEngage FCM module, not served): without
// the MoEngage server there is nothing to hand the payload or the token to.
package com.moengage.firebase;

import android.content.Context;

import java.util.Map;

public final class MoEFireBaseHelper {
    private static final MoEFireBaseHelper INSTANCE = new MoEFireBaseHelper();

    private MoEFireBaseHelper() {
    }

    public static MoEFireBaseHelper getInstance() {
        return INSTANCE;
    }

    public void passPushPayload(Context context, Map<String, String> payload) {
    }

    public void passPushToken(Context context, String token) {
    }
}

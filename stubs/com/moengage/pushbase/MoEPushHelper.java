// Stand-in for com.moengage.pushbase.MoEPushHelper (MoEngage push, not served).
package com.moengage.pushbase;

import com.moengage.pushbase.push.PushMessageListener;

import java.util.Map;

public final class MoEPushHelper {
    private static final MoEPushHelper INSTANCE = new MoEPushHelper();

    private MoEPushHelper() {
    }

    public static MoEPushHelper getInstance() {
        return INSTANCE;
    }

    /** MoEngage marks its pushes with the "push_from" key set to "moengage". */
    public boolean isFromMoEngagePlatform(Map<String, String> payload) {
        return payload != null && "moengage".equals(payload.get("push_from"));
    }

    /** Without MoEngage pushes there are no notification clicks, so the listener is not kept. */
    public void registerMessageListener(PushMessageListener listener) {
    }
}

/*
 * Hands a received push payload map to the shared PushHelper instance, and logs any exception from
 * it instead of propagating it.
 */
package push.firebase;

import android.content.Context;

import app.remote.config.AppDispatcher;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import logging.Loggers;
import push.PushHelper;

public final class MoEFireBaseHelper {
    public static final AppDispatcher lock = new AppDispatcher(null, 28);
    public static MoEFireBaseHelper instance = null;

    public final void passPushPayload(Context context, Map payload) {
        // Both arguments are checked before the try, so a null one throws to the caller instead of
        // being logged.
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(payload, "payload");
        try {
            PushHelper.Companion.getInstance().handlePushPayload(context, payload);
        } catch (Exception e) {
            // Logged with PassPushLog kind 0, which names passPushPayload.
            Loggers.instance.print(1, e, new PassPushLog(this, 0));
        }
    }

}

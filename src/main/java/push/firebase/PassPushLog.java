/*
 * Supplies, when invoked, the log text for a MoEFireBaseHelper failure: a fixed FCM helper prefix
 * plus the name of the failing call, chosen by kind.
 */
package push.firebase;

import java.util.Objects;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PassPushLog extends Lambda implements Function0 {
    public final int kind;
    public final MoEFireBaseHelper helper;

    @Override
    public final Object invoke() {
        // Both branches return message(), so the text depends on kind only there.
        switch (kind) {
            case 0:
                return message();
            default:
                return message();
        }
    }

    public final String message() {
        // Kind 0 names passPushPayload; any other kind gives the passPushToken not-initialised
        // text.
        switch (kind) {
            case 0:
                {
                    // The helper does not appear in the text, but a null helper makes this throw
                    // NullPointerException.
                    Objects.requireNonNull(helper);
                    return Intrinsics.stringPlus("FCM_6.2.0_MoEFireBaseHelper", " passPushPayload() : ");
                }
            default:
                {
                    Objects.requireNonNull(helper);
                    return Intrinsics.stringPlus("FCM_6.2.0_MoEFireBaseHelper", " passPushToken() : Instance not initialised, cannot process further");
                }
        }
    }

    public PassPushLog(MoEFireBaseHelper helper, int kind) {
        super(0);
        this.kind = kind;
        this.helper = helper;
    }
}

/*
 * Builds, when invoked, a log message for the Firebase messaging service: the service's h value
 * followed by the onMessageReceived or onNewToken step that kind selects.
 */
package push.firebase;

import com.moengage.firebase.MoEFireBaseMessagingService;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FirebaseServiceLog extends Lambda implements Function0 {
    public final int kind;
    public final MoEFireBaseMessagingService service;

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return message();
            case 1:
                return message();
            case 2:
                return message();
            default:
                return message();
        }
    }

    public final String message() {
        // Kind 0 says push will be tried and 1 reports a payload that is not MoEngage's. Kind 2 is
        // a bare onMessageReceived prefix, and any other kind gives the onNewToken prefix.
        switch (kind) {
            case 0:
                return Intrinsics.stringPlus(service.h, " onMessageReceived() : Will try to show push");
            case 1:
                return Intrinsics.stringPlus(service.h, " onMessageReceived() : Not a MoEngage Payload.");
            case 2:
                return Intrinsics.stringPlus(service.h, " onMessageReceived() : ");
            default:
                return Intrinsics.stringPlus(service.h, " onNewToken() : ");
        }
    }

    public FirebaseServiceLog(MoEFireBaseMessagingService service, int kind) {
        super(0);
        this.kind = kind;
        this.service = service;
    }
}

/*
 * Returns a log message when invoked: invoke() delegates to buildMessage(), which chooses one of
 * three fixed tag and message pairs by the id given at construction and passes them to f.q. Every
 * branch first requires the helper to be non-null.
 */
package push.base;

import java.util.Objects;

import vf.a_2;
import support.f;
import support.g_2;

public final class PushLogTask extends g_2 implements a_2 {
    public final int id;
    public final PushHelper helper;

    @Override
    public final Object invoke() {
        return buildMessage();
    }

    public final String buildMessage() {
        // Ids 0 and 1 give the same text. Any other id, negative ones included, falls to the
        // default message.
        switch (this.id) {
            case 0:
                PushHelper pushedit = this.helper;
                // Throws NullPointerException before any message is built if the task was made
                // with a null helper.
                Objects.requireNonNull(pushedit);
                return f.q("PushBase_6.6.0_MoEPushHelper", " isFromMoEngagePlatform() : ");
            case 1:
                PushHelper pushedit2 = this.helper;
                Objects.requireNonNull(pushedit2);
                return f.q("PushBase_6.6.0_MoEPushHelper", " isFromMoEngagePlatform() : ");
            default:
                PushHelper pushedit3 = this.helper;
                Objects.requireNonNull(pushedit3);
                return f.q("PushBase_6.6.0_MoEPushHelper", " registerMessageListener() : Instance not initialised, cannot process further");
        }
    }

    public PushLogTask(PushHelper pushedit, int i) {
        super(0);
        this.id = i;
        this.helper = pushedit;
    }
}

/*
 * Produces a log message for one of several push helper actions, picked by the int given to the
 * constructor. invoke forwards to buildMessage for every actionType, and buildMessage picks a
 * fixed text by that value, checking only that helper is non-null.
 */
package pushbase.helper;

import java.util.Objects;

public final class PushHelperLog extends wf.g_2 implements vf.a_2 {
    /**
     * Values 0 to 9 select a specific message; any other value, including negatives, gets the
     * updatePushPermissionRequestCount text.
     */
    public final int actionType;
    public final PushHelper helper;

    public PushHelperLog(PushHelper pushHelper, int i) {
        super(0);
        this.actionType = i;
        this.helper = pushHelper;
    }

    @Override
    public final Object invoke() {
        // Each branch returns the same call, so the result depends only on buildMessage.
        switch (this.actionType) {
            case 0:
                return buildMessage();
            case 1:
                return buildMessage();
            case 2:
                return buildMessage();
            case 3:
                return buildMessage();
            case 4:
                return buildMessage();
            case 5:
                return buildMessage();
            case 6:
                return buildMessage();
            case 7:
                return buildMessage();
            case 8:
                return buildMessage();
            case 9:
                return buildMessage();
            default:
                return buildMessage();
        }
    }

    // Log message for the push helper action selected by actionType.
    public final String buildMessage() {
        switch (this.actionType) {
            case 0:
                PushHelper pushHelper = this.helper;
                // Throws NullPointerException when helper is null; the helper's state is not
                // otherwise read, so a null helper only fails once a message is built.
                Objects.requireNonNull(pushHelper);
                return wf.f.q("PushBase_6.6.0_PushHelper", " createMoEngageChannels() : ");
            // Cases 0 and 1 yield identical text, so the two values cannot be told apart from the
            // message.
            case 1:
                PushHelper pushHelper2 = this.helper;
                Objects.requireNonNull(pushHelper2);
                return wf.f.q("PushBase_6.6.0_PushHelper", " createMoEngageChannels() : ");
            case 2:
                PushHelper pushHelper3 = this.helper;
                Objects.requireNonNull(pushHelper3);
                return wf.f.q("PushBase_6.6.0_PushHelper", " handleNotificationCancelled() : ");
            case 3:
                PushHelper pushHelper4 = this.helper;
                Objects.requireNonNull(pushHelper4);
                return wf.f.q("PushBase_6.6.0_PushHelper", " handlePushPayload() : ");
            case 4:
                PushHelper pushHelper5 = this.helper;
                Objects.requireNonNull(pushHelper5);
                return wf.f.q("PushBase_6.6.0_PushHelper", " navigateToSettings() : ");
            case 5:
                PushHelper pushHelper6 = this.helper;
                Objects.requireNonNull(pushHelper6);
                // Cases 5 and 6 carry a complete sentence after the method name, unlike the other
                // cases, which end in a trailing colon and space.
                return wf.f.q("PushBase_6.6.0_PushHelper", " requestNotificationPermission() : notification permission already granted.");
            case 6:
                PushHelper pushHelper7 = this.helper;
                Objects.requireNonNull(pushHelper7);
                return wf.f.q("PushBase_6.6.0_PushHelper", " requestPushPermission() : Cannot request permission on devices below Android 13");
            case 7:
                PushHelper pushHelper8 = this.helper;
                Objects.requireNonNull(pushHelper8);
                return wf.f.q("PushBase_6.6.0_PushHelper", " setUpNotificationChannels() : ");
            case 8:
                PushHelper pushHelper9 = this.helper;
                Objects.requireNonNull(pushHelper9);
                return wf.f.q("PushBase_6.6.0_PushHelper", " trackPushSelfHandledOptInAttempted(): ");
            // Differs from case 8 only by the space before the colon.
            case 9:
                PushHelper pushHelper10 = this.helper;
                Objects.requireNonNull(pushHelper10);
                return wf.f.q("PushBase_6.6.0_PushHelper", " trackPushSelfHandledOptInAttempted() : ");
            // Same null check as the numbered cases, so it also fails for a null helper whatever
            // actionType holds.
            default:
                PushHelper pushHelper11 = this.helper;
                Objects.requireNonNull(pushHelper11);
                return wf.f.q("PushBase_6.6.0_PushHelper", " updatePushPermissionRequestCount() : ");
        }
    }
}

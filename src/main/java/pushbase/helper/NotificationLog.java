/*
 * Produces a log message for one of two notification-building steps, picked by the int given to
 * the constructor; invoke returns buildMessage for every actionType, so the switch there never
 * changes the result.
 */
package pushbase.helper;

import message.PushMessage;
import notification.NotificationPayload;

public final class NotificationLog extends wf.g_2 implements vf.a_2 {
    public final int actionType;
    public final NotificationPayload notification;

    @Override
    public final Object invoke() {
        switch (this.actionType) {
            case 0:
                return buildMessage();
            default:
                return buildMessage();
        }
    }

    // Log message for the notification step selected by actionType.
    public final String buildMessage() {
        switch (this.actionType) {
            case 0:
                return wf.f.q(this.notification.tag, " addActionButtonToNotification() : ");
            default:
                // Any actionType except 0 lands here and casts notification.data to PushMessage,
                // which throws ClassCastException if the data is another type.
                return this.notification.tag + " addAutoDismissIfAny() : Dismiss time: "
                        + ((PushMessage) this.notification.data).options.dismissTime;
        }
    }

    public NotificationLog(NotificationPayload notificationPayload, int i) {
        super(0);
        this.actionType = i;
        this.notification = notificationPayload;
    }
}

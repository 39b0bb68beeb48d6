/*
 * Produces a log message naming one of three worker steps, picked by the int given to the
 * constructor, with the worker's tag in front; invoke returns buildMessage for every actionType.
 */
package pushbase.helper;

import com.moengage.pushbase.internal.MoEPushWorker;

public final class PushWorkerLog extends wf.g_2 implements vf.a_2 {
    public final int actionType;
    /**
     * Its tag is read when the message is built, not when this object is created.
     */
    public final MoEPushWorker worker;

    @Override
    public final Object invoke() {
        switch (this.actionType) {
            case 0:
                return buildMessage();
            case 1:
                return buildMessage();
            default:
                return buildMessage();
        }
    }

    public PushWorkerLog(MoEPushWorker moEPushWorker, int i) {
        super(0);
        this.actionType = i;
        this.worker = moEPushWorker;
    }

    // Log message prefix for the worker action selected by actionType.
    public final String buildMessage() {
        switch (this.actionType) {
            case 0:
                return wf.f.q(this.worker.tag, " dismissNotification() : ");
            case 1:
                return wf.f.q(this.worker.tag, " handleNotificationCleared() : ");
            // Any value other than 0 or 1, including negatives, gives the onHandleIntent text.
            default:
                return wf.f.q(this.worker.tag, " onHandleIntent() : ");
        }
    }
}

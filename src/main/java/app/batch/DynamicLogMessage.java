/*
 * Builds a log line when invoked by joining an int value with a tag or a fixed prefix; the type
 * decides both the message and the class the shared target is cast to. invoke and buildLogMessage
 * switch on the same type, and each formatter is a small StringBuilder routine. Types 0 to 5 map
 * to the sync manager, state updater, progress handler, timer alarm, image helper and banner
 * builder messages. Any other type formats a NudgeView visibility message.
 */
package app.batch;

import com.moengage.widgets.NudgeView;

import java.util.Objects;

import app.firebase.CampaignStateUpdater;

import app.notification.template.ImageBannerViewBuilder;

import app.ui.StringUtils;

import app.util.ImageDownloadHelper;

import common.StringHelper;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import richpush.ProgressUpdateHandler;

public final class DynamicLogMessage extends Lambda implements Function0 {
    public final int type;
    public final int value;
    /**
     * Held as Object so one class serves every message. The cast happens only inside
     * buildLogMessage, so a target that does not match its type fails there with a
     * ClassCastException.
     */
    public final Object target;

    public DynamicLogMessage(final Object target, final int value, final int type) {
        super(0);
        this.type = type;
        this.target = target;
        this.value = value;
    }
    @Override
    public final Object invoke() {
        switch (this.type) {
            case 0:
                return buildLogMessage();
            case 1:
                return buildLogMessage();
            case 2:
                return buildLogMessage();
            case 3:
                return buildLogMessage();
            case 4:
                return buildLogMessage();
            case 5:
                return buildLogMessage();
            default:
                return buildLogMessage();
        }
    }

    public final String buildLogMessage() {
        // Example: type 1 with an updater whose campaign id is c1 and a value of 1 gives the
        // updater's tag followed by " update() : State Updates: c1, Count: 1".
        switch (this.type) {
            case 0:
                return scheduleResultMessage((DataSyncManager) this.target, this.value);
            case 1:
                return stateUpdateMessage((CampaignStateUpdater) this.target, this.value);
            case 2:
                return progressUpdateMessage((ProgressUpdateHandler) this.target, this.value);
            case 3:
                // The timer target is not cast, so any object is printed through its toString in
                // the notificationId position.
                return timerAlarmMessage(this.target, this.value);
            case 4:
                return failedImageMessage((ImageDownloadHelper) this.target, this.value);
            case 5:
                return scaleBitmapMessage((ImageBannerViewBuilder) this.target, this.value);
            default:
                return visibilityMessage((NudgeView) this.target, this.value);
        }
    }

    final String stateUpdateMessage(final CampaignStateUpdater to, final int n) {
        final StringBuilder sb = new StringBuilder();
        sb.append(to.tag);
        sb.append(" update() : State Updates: ");
        sb.append(to.campaignId);
        sb.append(", Count: ");
        sb.append(n);
        return sb.toString();
    }

    final String progressUpdateMessage(final ProgressUpdateHandler handler, final int i) {
        return StringHelper.appendAndBuild(new StringBuilder().append(handler.tag).append(" handleProgressUpdateAction() : Notification: "), i, " is in dismissed state, cancelling the progress update.");
    }

    final String timerAlarmMessage(final Object o, final int n) {
        return StringUtils.startBuilder("RichPush_4.3.1_RichPushTimerUtils cancelTimerAlarmIfAny(): notificationId:")
                .append(o).append(", timerAlarmId: ").append(n).toString();
    }
    
    final String failedImageMessage(final ImageDownloadHelper to, final int n) {
        final StringBuilder sb = new StringBuilder();
        // The helper's tag is cast to String here, so a tag of any other type fails at this point.
        sb.append((String) to.tag);
        sb.append(" removeFailedImagesFromPayload() : Removing card as image download failed. Index: ");
        sb.append(n);
        return sb.toString();
    }

    final String scaleBitmapMessage(final ImageBannerViewBuilder imageBannerViewBuilder, final int n) {
        final StringBuilder sb = new StringBuilder();
        sb.append(imageBannerViewBuilder.tag);
        sb.append(" scaleBitmap() : Max height: ");
        sb.append(n);
        return sb.toString();
    }

    final String scheduleResultMessage(final DataSyncManager manager, final int n) {
        final StringBuilder sb = new StringBuilder();
        sb.append(manager.tag);
        sb.append(" scheduleDataSendingJob() : Schedule Result: ");
        sb.append(n);
        return sb.toString();
    }

    final String visibilityMessage(final NudgeView nudgeView, final int n) {
        // The view is only null-checked; none of its fields go into the text.
        Objects.requireNonNull(nudgeView);
        final StringBuilder sb = new StringBuilder();
        sb.append((String)null);
        sb.append(" onWindowVisibilityChanged() : Visibility: ");
        sb.append(n);
        return sb.toString();
    }
}

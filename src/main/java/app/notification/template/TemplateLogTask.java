/*
 * Builds log messages that each report one runtime value. The caller supplies the owner object, a
 * detail value and a kind. buildMessage() uses the kind to decide how to cast both objects. It
 * reads the tag from the owner and appends the detail. Because the fields are untyped, a caller
 * that passes types not matching the kind gets a ClassCastException only when invoke() runs.
 */
package app.notification.template;

import android.util.DisplayMetrics;

import app.firebase.Logger2;
import app.notification.model.CollapsedTemplate;
import app.notification.model.ProgressTemplate;
import app.util.LogContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import org.json.JSONObject;

public final class TemplateLogTask extends Lambda implements Function0 {
    /**
     * 0 to 4 select specific casts and messages; any other value uses the NotificationBuilder and
     * String default.
     */
    public final int kind;
    /**
     * This holds a LogContext, RichPushTemplateBuilder, Logger2, ImageBannerViewBuilder or
     * NotificationBuilder; its tag field supplies the prefix.
     */
    public final Object source;
    /**
     * The value reported in the message; its required type is fixed by kind.
     */
    public final Object detail;

    @Override
    public final Object invoke() {
        switch (this.kind) {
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
            default:
                return buildMessage();
        }
    }

    public TemplateLogTask(Object obj, Object obj2, int i) {
        // An arity of 0 matches the argument-free Function0.invoke().
        super(0);
        this.kind = i;
        this.source = obj;
        this.detail = obj2;
    }

    public final String buildMessage() {
        switch (this.kind) {
            case 0:
                LogContext logContext = (LogContext) this.source;
                // Only element 0 of the array is read; for example {3} gives "... success count:
                // 3". An empty array throws ArrayIndexOutOfBoundsException.
                return ((String) logContext.tag) + " downloadAndSaveImages() : Download complete, success count: " + ((int[]) this.detail)[0];
            case 1:
                LogContext logContext2 = (LogContext) this.source;
                // Concatenating the JSONObject uses its toString(), so the whole updated payload
                // appears as JSON text.
                return ((String) logContext2.tag) + " removeFailedImagesFromPayload() : Updated Rich push payload: " + ((JSONObject) this.detail);
            case 2:
                RichPushTemplateBuilder richPushTemplateBuilder = (RichPushTemplateBuilder) this.source;
                return richPushTemplateBuilder.tag + " buildCollapsedImageBanner() : Collapsed template: " + ((CollapsedTemplate) this.detail);
            case 3:
                Logger2 logger2 = (Logger2) this.source;
                return logger2.tag + " buildTemplate() : progressAlarmId: " + ((ProgressTemplate) this.detail).progressAlarmId;
            case 4:
                ImageBannerViewBuilder imageBannerViewBuilder = (ImageBannerViewBuilder) this.source;
                // Both dimensions come from the same DisplayMetrics; for example 1080 and 2340
                // give "width: 1080 height: 2340".
                return imageBannerViewBuilder.tag + " scaleBitmap() : Device dimensions: width: " + ((DisplayMetrics) this.detail).widthPixels + " height: " + ((DisplayMetrics) this.detail).heightPixels;
            default:
                NotificationBuilder notificationBuilder = (NotificationBuilder) this.source;
                // Unlike the other messages, this one has no space before the colon after the
                // method name.
                return notificationBuilder.tag + " checkAndAddChronometer(): format: " + ((String) this.detail);
        }
    }
}

/*
 * Builds the before and after log messages for downloading a single image, only when they are
 * requested. The constructor stores the kind, the context whose tag prefixes the text, and the
 * image URL. invoke() hands off to buildMessage().
 */
package app.notification.template;

import app.util.LogContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ImageDownloadLogTask extends Lambda implements Function0 {
    /**
     * 0 selects the "will try" message; any other value selects the success message.
     */
    public final int kind;
    public final LogContext context;
    /**
     * This is appended as is; a null URL shows up as "null" under Java string concatenation.
     */
    public final String imageUrl;

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return buildMessage();
            default:
                return buildMessage();
        }
    }

    public ImageDownloadLogTask(LogContext logContext, String str, int i) {
        super(0);
        this.kind = i;
        this.context = logContext;
        this.imageUrl = str;
    }

    public final String buildMessage() {
        switch (this.kind) {
            case 0:
                LogContext logContext = this.context;
                return ((String) logContext.tag) + " run() : Will try to download image: " + this.imageUrl;
            default:
                LogContext logContext2 = this.context;
                // There is no space after the colon, so the URL follows it directly.
                return ((String) logContext2.tag) + " run() : Successfully downloaded image:" + this.imageUrl;
        }
    }
}

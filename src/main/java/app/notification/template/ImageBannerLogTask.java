/*
 * Builds the debug log messages for the image banner template steps, and builds each one only when
 * needed. Each instance stores a kind and the template builder whose tag prefixes the text.
 * invoke() hands off to buildMessage(), where the kind selects one of seven fixed messages. The
 * messages cover the collapsed banner, the expanded banner and the expanded banner text.
 */
package app.notification.template;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ImageBannerLogTask extends Lambda implements Function0 {
    /**
     * Values 0 to 5 select specific messages; every other value falls through to the default
     * message for buildExpandedImageBannerText().
     */
    public final int kind;
    /**
     * The tag is read from this builder each time a message is built, not copied when the task is
     * created.
     */
    public final RichPushTemplateBuilder context;

    /**
     * All branches call buildMessage(), so the result depends on kind only inside that method.
     */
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
            case 5:
                return buildMessage();
            default:
                return buildMessage();
        }
    }

    public ImageBannerLogTask(RichPushTemplateBuilder richPushTemplateBuilder, int i) {
        // An arity of 0 tells the Kotlin Lambda base class that invoke() takes no arguments.
        super(0);
        this.kind = i;
        this.context = richPushTemplateBuilder;
    }

    public final String buildMessage() {
        switch (this.kind) {
            case 0:
                RichPushTemplateBuilder richPushTemplateBuilder = this.context;
                // The kinds come in pairs: 0 and 1 are for the collapsed banner, 2 and 3 for the
                // expanded banner, and 4 to 6 for the banner text. In each pair the second message
                // ends in a bare separator.
                return Intrinsics.stringPlus(richPushTemplateBuilder.tag, " buildCollapsedImageBanner() : Will try to build image banner template");
            case 1:
                RichPushTemplateBuilder richPushTemplateBuilder2 = this.context;
                return Intrinsics.stringPlus(richPushTemplateBuilder2.tag, " buildCollapsedImageBanner() : ");
            case 2:
                RichPushTemplateBuilder richPushTemplateBuilder3 = this.context;
                return Intrinsics.stringPlus(richPushTemplateBuilder3.tag, " buildExpandedImageBanner() : Will try to build image banner.");
            case 3:
                RichPushTemplateBuilder richPushTemplateBuilder4 = this.context;
                return Intrinsics.stringPlus(richPushTemplateBuilder4.tag, " buildExpandedImageBanner() : ");
            case 4:
                RichPushTemplateBuilder richPushTemplateBuilder5 = this.context;
                return Intrinsics.stringPlus(richPushTemplateBuilder5.tag, " buildExpandedImageBannerText() : Will try to build image banner text.");
            case 5:
                RichPushTemplateBuilder richPushTemplateBuilder6 = this.context;
                // Kind 5 is the only message that reports an unrecognised widget being skipped.
                return Intrinsics.stringPlus(richPushTemplateBuilder6.tag, " buildExpandedImageBannerText() : Unknown widget. Ignoring");
            default:
                RichPushTemplateBuilder richPushTemplateBuilder7 = this.context;
                return Intrinsics.stringPlus(richPushTemplateBuilder7.tag, " buildExpandedImageBannerText() : ");
        }
    }
}

/*
 * Builds the debug log messages for carousel notification building, and builds each one only when
 * it is asked for. The constructor stores a kind and a LogContext. invoke() hands off to
 * buildMessage(), which uses the kind to pick one of nine fixed texts and puts the context's tag
 * in front of it. The context is read only when the message is built, not when the task is
 * created, so the text reflects the context's state at that moment.
 */
package app.notification.template;

import app.notification.model.Template;
import app.util.LogContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CarouselLogTask extends Lambda implements Function0 {
    /**
     * Values 0 to 7 each select their own message; any other value, including negatives, selects
     * the default removeFailedImagesFromPayload() message.
     */
    public final int kind;
    /**
     * The tag is cast to String on every call, and case 3 also reads its template, so the context
     * must hold values of those types by the time invoke() runs.
     */
    public final LogContext context;

    /**
     * Every branch calls the same buildMessage(), so the switch never changes the result; the
     * String is returned as Object to fit the untyped Function0 contract.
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
            case 6:
                return buildMessage();
            case 7:
                return buildMessage();
            default:
                return buildMessage();
        }
    }

    public CarouselLogTask(LogContext logContext, int i) {
        // Passing 0 to Lambda declares an arity of zero, which matches Function0's argument-free
        // invoke().
        super(0);
        this.kind = i;
        this.context = logContext;
    }

    public final String buildMessage() {
        switch (this.kind) {
            case 0:
                LogContext logContext = this.context;
                return Intrinsics.stringPlus((String) logContext.tag, " buildAutoStartCarousel() : Building auto start carousel.");
            case 1:
                LogContext logContext2 = this.context;
                return Intrinsics.stringPlus((String) logContext2.tag, " buildSimpleCarousel() : Does not have minimum text.");
            case 2:
                LogContext logContext3 = this.context;
                return Intrinsics.stringPlus((String) logContext3.tag, " buildSimpleCarousel() : Will attempt to build carousal notification.");
            case 3:
                LogContext logContext4 = this.context;
                // Only this case reads a second field: the template is cast to Template and its
                // name appended. If the template is null, reading name throws a
                // NullPointerException.
                return ((String) logContext4.tag) + " buildSimpleCarousel() : Template: " + ((Template) logContext4.template).name;
            case 4:
                LogContext logContext5 = this.context;
                // Cases 4, 6 and 7 produce only the tag, the method name and the separator, with
                // no further text.
                return Intrinsics.stringPlus((String) logContext5.tag, " buildSimpleCarousel() : ");
            case 5:
                LogContext logContext6 = this.context;
                return Intrinsics.stringPlus((String) logContext6.tag, " downloadAndSaveImages() : Downloading images for template.");
            case 6:
                LogContext logContext7 = this.context;
                return Intrinsics.stringPlus((String) logContext7.tag, " run() : ");
            case 7:
                LogContext logContext8 = this.context;
                return Intrinsics.stringPlus((String) logContext8.tag, " downloadAndSaveImages() : ");
            // The default covers kind 8 and any value outside 0 to 7.
            default:
                LogContext logContext9 = this.context;
                return Intrinsics.stringPlus((String) logContext9.tag, " removeFailedImagesFromPayload() : Will remove failed images from payload.");
        }
    }
}

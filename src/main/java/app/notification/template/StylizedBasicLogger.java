/*
 * Produces deferred log messages for the stylized basic template path of RichPushTemplateBuilder.
 * The int code fixed at construction selects the message and the builder supplies the tag prefix,
 * so one class covers both collapsed and expanded build steps without building strings that are
 * never logged.
 */
package app.notification.template;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class StylizedBasicLogger extends Lambda implements Function0 {
    public final int type;
    public final RichPushTemplateBuilder builder;

    @Override
    public final Object invoke() {
        switch (type) {
            case 0:
                return message();
            case 1:
                return message();
            case 2:
                return message();
            case 3:
                return message();
            case 4:
                return message();
            case 5:
                return message();
            default:
                return message();
        }
    }

    /**
     * Codes 0 to 2 describe buildCollapsedStylizedBasic() and 3 to 5 buildExpandedStylizedBasic();
     * any other value falls to the exception message.
     */
    public final String message() {
        switch (type) {
            case 0:
                return Intrinsics.stringPlus(builder.tag, " buildCollapsedStylizedBasic() : Will try to build collapsed stylised basic template");
            case 1:
                return Intrinsics.stringPlus(builder.tag, " buildCollapsedStylizedBasic() : Does not have minimum text.");
            case 2:
                return Intrinsics.stringPlus(builder.tag, " buildCollapsedStylizedBasic() : ");
            case 3:
                return Intrinsics.stringPlus(builder.tag, " buildExpandedStylizedBasic() : Does not have minimum text.");
            case 4:
                return Intrinsics.stringPlus(builder.tag, " buildExpandedStylizedBasic() : Will build stylized basic template.");
            case 5:
                // Unlike the other codes, this reads the builder's expanded template when the
                // message is built, not when the lambda is created.
                return builder.tag + " buildExpandedStylizedBasic() : Template: " + builder.template.expandedTemplate;
            default:
                return Intrinsics.stringPlus(builder.tag, " buildExpandedStylizedBasic() : Exception ");
        }
    }

    public StylizedBasicLogger(RichPushTemplateBuilder builder, int type) {
        super(0);
        this.type = type;
        this.builder = builder;
    }
}

/*
 * Supplies a log line that appends a boolean to one of two fixed texts: the sync-result question
 * for type 0 and the template-support question for any other type.
 */
package app.batch;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class BooleanLogMessage extends Lambda implements Function0 {
    public final boolean value;
    public final int type;

    public BooleanLogMessage(final boolean flag, final int i) {
        super(0);
        type = i;
        value = flag;
    }
    @Override
    public final Object invoke() {

        switch (type) {
            case 0:
                return buildLogMessage();
            default:
                return buildLogMessage();
        }
    }

    public final String buildLogMessage() {
        switch (type) {
            case 0:
                // stringPlus appends the boolean as true or false, so type 0 with a false value
                // ends in "instances? false".
                return Intrinsics.stringPlus(
                        "Core_ReportsManager backgroundSync() : Did report add succeed for all instances? ", value);
            default:
                return Intrinsics.stringPlus(
                        "RichPush_4.3.1_RichPushUtils isTemplateSupported() : Template Supported? ", value);
        }

    }
}

/*
 * Deferred log message for template building, keyed by an int fixed at construction. The logger's
 * tag is prepended to a fixed suffix naming buildBigTextStyleNotification() or buildTemplate(),
 * and the string is assembled only when invoke runs, so nothing is built for a message that is
 * never read.
 */
package app.notification.template;

import app.firebase.Logger2;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class BuildTemplateLogger extends Lambda implements Function0 {

    public final Logger2 logger;
    public final int type;

    public BuildTemplateLogger(Logger2 logger, int type) {
        super(0);
        this.type = type;
        this.logger = logger;
    }

    /**
     * Every branch delegates to log(); the String comes back as Object to meet the Function0
     * contract.
     */
    @Override
    public final Object invoke() {
        switch (type) {
            case 0:
                return log();
            case 1:
                return log();
            case 2:
                return log();
            case 3:
                return log();
            default:
                return log();
        }
    }

    /**
     * Codes 0 to 3 map to specific phrases; any other value, negatives included, yields the bare
     * buildTemplate() prefix.
     */
    public final String log() {
        switch (type) {
            case 0:
                return Intrinsics.stringPlus(this.logger.tag, " buildBigTextStyleNotification() :");
            case 1:
                return Intrinsics.stringPlus(this.logger.tag, " buildTemplate() : Will attempt to build template.");
            case 2:
                return Intrinsics.stringPlus(this.logger.tag, " buildTemplate() : Updated payload: ");
            case 3:
                return Intrinsics.stringPlus(this.logger.tag, " buildTemplate() : Will add big text to notification");
            default:
                return Intrinsics.stringPlus(this.logger.tag, " buildTemplate() : ");
        }
    }
}

/*
 * Defers building a log line that pairs a logger's tag with a full template description, for
 * either the big text path or the general buildTemplate() path.
 */
package app.notification.template;

import app.firebase.Logger2;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import model.Template;

public final class TemplateLogger extends Lambda implements Function0 {

    public final int type;
    public final Logger2 logger;
    public final Template template;

    @Override
    public final Object invoke() {
        switch (type) {
            case 0:
                return log();
            default:
                return log();
        }
    }

    /**
     * Type 0 selects the big text message; every other value selects the buildTemplate() one. The
     * template is turned into text only here.
     */
    public final String log() {
        switch (type) {
            case 0:
                return this.logger.tag + " buildBigTextStyleNotification() : Building big text notification. " + this.template;
            default:
                return this.logger.tag + " buildTemplate() : Template: " + this.template;
        }
    }

    public TemplateLogger(Logger2 logger, Template template, int type) {
        super(0);
        this.type = type;
        this.logger = logger;
        this.template = template;
    }
}

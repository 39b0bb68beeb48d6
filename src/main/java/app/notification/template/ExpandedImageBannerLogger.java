/*
 * Supplies lazily built log lines for RichPushTemplateBuilder's expanded image banner path,
 * joining the builder's tag with the template payload's string form.
 */
package app.notification.template;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import model.TemplatePayload;

public final class ExpandedImageBannerLogger extends Lambda implements Function0 {
    public final int type;
    public final RichPushTemplateBuilder builder;
    public final TemplatePayload template;

    @Override
    public final Object invoke() {
        switch (type) {
            case 0:
                return message();
            default:
                return message();
        }
    }

    /**
     * Type 0 labels buildExpandedImageBanner(); any other type labels
     * buildExpandedImageBannerText(). A null template prints as "null" through string
     * concatenation.
     */
    public final String message() {
        switch (type) {
            case 0:
                return builder.tag + " buildExpandedImageBanner() : Template: " + template;
            default:
                return builder.tag + " buildExpandedImageBannerText() : Template payload: " + template;
        }
    }

    public ExpandedImageBannerLogger(RichPushTemplateBuilder builder, TemplatePayload template, int type) {
        super(0);
        this.type = type;
        this.builder = builder;
        this.template = template;
    }
}

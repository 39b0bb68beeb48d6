/*
 * Builder for FormatMessage that starts from its default instance.
 */
package app.firebase;

public final class FormatMessageBuilder extends MessageBuilder {

    public FormatMessageBuilder() {
        super(FormatMessage.defaultInstance());
    }
}

/*
 * Builder for ParamsMessage that starts from its default instance.
 */
package app.firebase;

public final class ParamsMessageBuilder extends MessageBuilder {
    public ParamsMessageBuilder() {
        super(ParamsMessage.defaultInstance());
    }
}

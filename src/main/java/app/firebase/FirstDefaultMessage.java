package app.firebase;

/**
 * Builder that starts from the default {@link FirstMessage}.
 */
public final class FirstDefaultMessage extends MessageBuilder {
    public FirstDefaultMessage() {
        super(FirstMessage.getDefaultInstance());
    }
}

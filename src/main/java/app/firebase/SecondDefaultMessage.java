package app.firebase;

/**
 * Builder that starts from the default {@link SecondMessage}.
 */
public final class SecondDefaultMessage extends MessageBuilder {
    public SecondDefaultMessage() {
        super(SecondMessage.getDefaultInstance());
    }
}

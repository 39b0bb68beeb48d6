/*
 * Builder for KeysetKey that starts from its default instance.
 */
package app.firebase;

public final class KeysetKeyBuilder extends MessageBuilder {


    public KeysetKeyBuilder() {
        super(KeysetKey.defaultInstance());
    }
}

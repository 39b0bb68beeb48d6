/*
 * Protobuf-style message with an int flags field and a RequestOptions sub-message. The default
 * instance is registered when the class loads. Static mutators act on a given instance, and
 * parseFrom reads bytes using that default instance as the prototype.
 */
package app.firebase;

import java.util.Objects;

public final class RequestMessage extends ProtoMessage {
    private static final RequestMessage DEFAULT_INSTANCE;
    private int flags_;
    private RequestOptions options_;

    static {
        RequestMessage defaultInstance = new RequestMessage();
        DEFAULT_INSTANCE = defaultInstance;
        ProtoMessage.registerDefaultInstance(RequestMessage.class, defaultInstance);
    }

    public static void clearFlags(RequestMessage requestMessage) {
        requestMessage.flags_ = 0;
    }

    public static void setOptions(RequestMessage requestMessage, RequestOptions options) {
        // A null argument is refused with NullPointerException, so options_ can be null only
        // before the first call.
        Objects.requireNonNull(options);
        requestMessage.options_ = options;
    }

    public static RequestMessage parseFrom(ByteString data, ExtensionRegistry extensionRegistry) {
        // Delegates to ProtoMessage.parsePartialFrom with the default instance and the given
        // registry, then casts the result.
        return (RequestMessage) ProtoMessage.parsePartialFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static RequestMessageBuilder newBuilder() {
        ProtoMessage protoMessage = DEFAULT_INSTANCE;
        return (RequestMessageBuilder) protoMessage.createBuilder();
    }

    public static RequestMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(int method) {
        // The same dispatch as LevelMessage, except that case 3 lists two field entries: 1 gives
        // byte 1, 4 a fresh message, 5 a builder, 6 the default, and anything else null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                return null;
            case 2:
                Object[] os = {"", ""};
                RequestMessage defaultInstance = DEFAULT_INSTANCE;
                return new RawMessageInfo(defaultInstance, "", os);
            case 3:
                return new RequestMessage();
            case 4:
                return new RequestMessageBuilder();
            case 5:
                return DEFAULT_INSTANCE;
        }
    }

    public final int getFlags() {
        return flags_;
    }

    public final RequestOptions getOptions() {
        RequestOptions options = options_;
        // An unset options field reads as the RequestOptions default instance, so this getter
        // never returns null.
        return options == null ? RequestOptions.getDefaultInstance() : options;
    }
}

/*
 * Protobuf-style message with a single int field, level_. Its default instance is created and
 * registered with ProtoMessage when the class loads, so newBuilder and the other default-based
 * paths start from it.
 */
package app.firebase;

public final class LevelMessage extends ProtoMessage {
    private static final LevelMessage DEFAULT_INSTANCE;
    private int level_;

    static {
        LevelMessage defaultInstance = new LevelMessage();
        DEFAULT_INSTANCE = defaultInstance;
        ProtoMessage.registerDefaultInstance(LevelMessage.class, defaultInstance);
    }

    public static LevelMessageBuilder newBuilder() {
        ProtoMessage protoMessage = DEFAULT_INSTANCE;
        return (LevelMessageBuilder) protoMessage.createBuilder();
    }

    public static LevelMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(int method) {
        // Numbered dispatch, shifted by one: 1 returns byte 1, 3 returns schema info with one
        // field entry, 4 a new empty message, 5 a builder and 6 the default instance. 2 and any
        // other value return null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                return null;
            case 2:
                Object[] os = {""};
                LevelMessage defaultInstance = DEFAULT_INSTANCE;
                return new RawMessageInfo(defaultInstance, "", os);
            case 3:
                return new LevelMessage();
            case 4:
                return new LevelMessageBuilder();
            case 5:
                return DEFAULT_INSTANCE;
        }
    }

    public static LevelMessage getInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void setLevel(LevelMessage levelMessage) {
        // Writes the fixed value 16, because the method has no parameter for the level.
        levelMessage.level_ = 16;
    }

    public final int getLevel() {
        return level_;
    }
}

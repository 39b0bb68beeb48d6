/*
 * Protobuf-style message with an int state, an int type and a ByteString payload, whose default
 * instance is registered when the class loads. The static state and type setters write fixed codes
 * taken from StringUtils. The getters turn the stored ints back into numbers and report a fallback
 * for values they do not recognise.
 */
package app.firebase;

import util.StringUtils;

public final class StateMessage extends ProtoMessage {
    private static final StateMessage DEFAULT_INSTANCE;
    private int state_;
    /**
     * Starts as ByteString.EMPTY, so getPayload on a fresh or default message returns an empty
     * value rather than null.
     */
    private ByteString payload_ = ByteString.EMPTY;
    private int type_;

    static {
        StateMessage defaultInstance = new StateMessage();
        DEFAULT_INSTANCE = defaultInstance;
        ProtoMessage.registerDefaultInstance(StateMessage.class, defaultInstance);
    }

    public static void setState(StateMessage stateMessage) {
        // Always stores StringUtils.stateOf(2), because the caller cannot choose the state.
        stateMessage.state_ = StringUtils.stateOf(2);
    }

    public static void setType(StateMessage stateMessage) {
        // Always stores StringUtils.typeOf(4), because the caller cannot choose the type.
        stateMessage.type_ = StringUtils.typeOf(4);
    }

    public static void setPayload(StateMessage stateMessage, ByteString value) {
        stateMessage.payload_ = value;
    }

    public static StateMessageBuilder newBuilder() {
        ProtoMessage protoMessage = DEFAULT_INSTANCE;
        return (StateMessageBuilder) protoMessage.createBuilder();
    }

    public static StateMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(int method) {
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                return null;
            case 2:
                Object[] os = {"", "", ""};
                StateMessage defaultInstance = DEFAULT_INSTANCE;
                return new RawMessageInfo(defaultInstance, "", os);
            case 3:
                return new StateMessage();
            case 4:
                return new StateMessageBuilder();
            case 5:
                return DEFAULT_INSTANCE;
        }
    }

    public static StateMessage getInstance() {
        return DEFAULT_INSTANCE;
    }

    // Maps the stored wire value to its enum number; unknown values map to 6.
    public final int getState() {
        int next;
        int value = state_;
        // For example, state_ 0 gives 1 and 3 gives 3. A stored 1 falls into default just like 9,
        // giving next 0, which the return turns into 6.
        switch (value) {
            case 0:
                next = 1;
                break;
            case 1:
            default:
                next = 0;
                break;
            case 2:
                next = 2;
                break;
            case 3:
                next = 3;
                break;
            case 4:
                next = 4;
                break;
            case 5:
                next = 5;
                break;
        }
        return next == 0 ? 6 : next;
    }

    public final int getType() {
        int value = StringUtils.numberOf(type_);
        // StringUtils.numberOf converts the stored type, and a result of 0 is reported as 7.
        return value == 0 ? 7 : value;
    }

    public final ByteString getPayload() {
        return payload_;
    }
}

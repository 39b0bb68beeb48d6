/*
 * Holds a configuration message: a repeated list of ConfigItem entries, a name, two microsecond
 * timestamps and a source count. Presence of the optional scalars is tracked in one bit field. The
 * list starts as a shared immutable empty list and is copied on first write. Static mutators are
 * called by ConfigMessageBuilder on its working instance. The single default instance is created
 * and registered with GeneratedMessage when the class loads, before any builder can ask for it.
 */
package app.flags;

import java.util.List;
import java.util.Objects;

public final class ConfigMessage extends GeneratedMessage {
    /**
     * Shared prototype returned by code 6 and getDefaultInstance; newBuilder starts from it, so it
     * must not be mutated.
     */
    private static final ConfigMessage DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new ConfigMessage();
        GeneratedMessage.registerDefaultInstance(ConfigMessage.class, DEFAULT_INSTANCE);
    }

    /**
     * Presence bits: 1 name, 2 timestampMicros, 4 updateTimeMicros, 8 sourceCount; each setter ORs
     * its bit in and never clears it.
     */
    private int bitField0;
    private MutableProtoList items;
    private String name;
    private long timestampMicros;
    private long updateTimeMicros;
    private int sourceCount;

    public ConfigMessage() {
        // Every new message shares the one empty list; ensureItemsMutable swaps in a private copy
        // before the first add, set or remove.
        items = EmptyProtoList.EMPTY;
        name = "";
    }

    public static void clearItems(ConfigMessage configMessage) {
        configMessage.items = EmptyProtoList.EMPTY;
    }

    /**
     * Copy-on-write guard; any items mutation must call it first, or it would change the shared
     * empty list or a frozen one.
     */
    public final void ensureItemsMutable() {
        if(!((AbstractProtoList)items).isMutable)
            items = GeneratedMessage.mutableCopy(items);
    }

    // Operation codes: 1 initialization state, 3 schema info, 4 new message, 5 new builder, 6 default instance.
    @Override
    public final Object dispatchMethod(int i) {
        // The switch uses i - 1, so dispatchMethod(4) reaches case 3 and returns a fresh empty
        // message, while codes such as 2 or 7 fall to default and return null.
        switch(i - 1) {
            default:
                return null;
            case 0:
                return (byte) 1;

            case 3:
                return new ConfigMessage();

            case 4:
                return new ConfigMessageBuilder();

            case 5:
                return DEFAULT_INSTANCE;

            case 2:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[] {
                    "", "", ConfigItem.class, "", "", "", ""});
        }
    }

    public static void removeItem(ConfigMessage configMessage, int i) {
        configMessage.ensureItemsMutable();
        configMessage.items.remove(i);
    }

    public static void setName(ConfigMessage configMessage, String s) {
        Objects.requireNonNull(s);
        // Records presence before storing; a null name is rejected by requireNonNull before either
        // change is made.
        configMessage.bitField0 = (configMessage.bitField0 | 1);
        configMessage.name = s;
    }

    public static void setTimestampMicros(ConfigMessage configMessage, long l) {
        configMessage.bitField0 = (configMessage.bitField0 | 2);
        configMessage.timestampMicros = l;
    }

    public static void setUpdateTimeMicros(ConfigMessage configMessage, long l) {
        configMessage.bitField0 = (configMessage.bitField0 | 4);
        configMessage.updateTimeMicros = l;
    }

    public static ConfigMessageBuilder newBuilder() {
        // Builds through the default instance, so every builder starts from the empty prototype
        // rather than from a caller's message.
        return (ConfigMessageBuilder)ConfigMessage.DEFAULT_INSTANCE.createBuilder();
    }

    public static ConfigMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void setItem(ConfigMessage configMessage, int i, ConfigItem item) {
        configMessage.ensureItemsMutable();
        configMessage.items.set(i, item);
    }

    public static void addItem(ConfigMessage configMessage, ConfigItem item) {
        configMessage.ensureItemsMutable();
        configMessage.items.add(item);
    }

    public static void addAllItems(ConfigMessage configMessage, Iterable iterable) {
        configMessage.ensureItemsMutable();
        AbstractMessage.addAll(iterable, configMessage.items);
    }

    public final List getItemsList() {
        return items;
    }

    public final int getItemsCount() {
        return items.size();
    }

    public final ConfigItem getItem(int i) {
        return (ConfigItem) items.get(i);
    }

    public final String getName() {
        return name;
    }

    public final boolean hasTimestampMicros() {
        // True only after setTimestampMicros has run; the getter alone returns 0 when unset, so
        // check this to tell 0 from missing.
        return (bitField0 & 2) != 0;
    }

    public final long getTimestampMicros() {
        return timestampMicros;
    }

    public final boolean hasUpdateTimeMicros() {
        return (bitField0 & 4) != 0;
    }

    public final long getUpdateTimeMicros() {
        return updateTimeMicros;
    }

    public final boolean hasSourceCount() {
        return (bitField0 & 8) != 0;
    }

    public final int getSourceCount() {
        return sourceCount;
    }
}

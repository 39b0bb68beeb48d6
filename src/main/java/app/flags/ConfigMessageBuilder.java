package app.flags;

import java.util.Collections;
import java.util.List;

/**
 * Builder over a working ConfigMessage held in the inherited instance field. Each mutator first
 * checks isBuilt: if the instance has already been handed out by a build, copyOnWrite gives the
 * builder a fresh copy so the built message stays unchanged. It then calls ConfigMessage's
 * matching static setter. Getters read straight from the working instance, and the mutators return
 * this so calls can be chained.
 */
public final class ConfigMessageBuilder extends GeneratedBuilder {
    public ConfigMessageBuilder() {
        super(ConfigMessage.getDefaultInstance());
    }

    public final List getItemsList() {
        // Wrapped as unmodifiable so callers cannot change the items without passing through the
        // copy-on-write mutators.
        return Collections.unmodifiableList(((ConfigMessage)this.instance).getItemsList());
    }

    public final int getItemsCount() {
        return ((ConfigMessage)this.instance).getItemsCount();
    }

    public final ConfigItem getItem(int i) {
        return ((ConfigMessage)this.instance).getItem(i);
    }

    public final ConfigMessageBuilder setItem(int i, ConfigItem item) {
        // Clearing isBuilt after the copy means later calls in the same chain reuse that copy
        // rather than copying again.
        if(this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }

        ConfigMessage.setItem(((ConfigMessage)this.instance), i, item);
        return this;
    }

    public final ConfigMessageBuilder addItem(ConfigItemBuilder itemBuilder) {
        if(this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }

        // The item builder is built at add time, so later edits to itemBuilder do not reach the
        // stored item.
        ConfigMessage.addItem(((ConfigMessage)this.instance), ((ConfigItem)itemBuilder.build()));
        return this;
    }

    public final ConfigMessageBuilder removeItem(int i) {
        if(this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }

        ConfigMessage.removeItem(((ConfigMessage)this.instance), i);
        return this;
    }

    public final String getName() {
        return ((ConfigMessage)this.instance).getName();
    }

    public final ConfigMessageBuilder setName(String s) {
        if(this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }

        ConfigMessage.setName(((ConfigMessage)this.instance), s);
        return this;
    }

    public final long getTimestampMicros() {
        return ((ConfigMessage)this.instance).getTimestampMicros();
    }

    public final long getUpdateTimeMicros() {
        return ((ConfigMessage)this.instance).getUpdateTimeMicros();
    }
}

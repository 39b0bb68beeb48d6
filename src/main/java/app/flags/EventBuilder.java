/*
 * Builds an Event step by step: each setter, clearer and adder forwards to a static Event method
 * that changes the message held in this.message, then returns this so calls can be chained. Every
 * mutator starts with the same isBuilt guard, so after the builder has produced a message, the
 * next mutation first calls copyOnWrite and clears the flag, and only that first mutation pays for
 * the copy. Getters read the held message directly and never trigger the copy, and both list
 * getters hand out unmodifiable views. Params and tags can be given as messages or as builders,
 * which are built on the spot.
 */
package app.flags;

import android.os.Build;

import java.util.Collections;
import java.util.List;

public final class EventBuilder extends GeneratedBuilder {
    /**
     * Passes Event's default instance to the parent constructor as the starting message, so the
     * casts to Event in every method rely on this seed.
     */
    public EventBuilder() {
        super(Event.getDefaultInstance());
    }

    /**
     * Template for every mutator below: if isBuilt is set, copyOnWrite runs and the flag is
     * cleared, so a second setter after the same build writes straight into this.message without
     * copying again.
     */
    public final EventBuilder setActive(boolean active) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        // The static Event setter takes the target message as its first argument; the builder
        // holds no field values of its own.
        Event.setActive((Event) this.message, active);
        return this;
    }

    /**
     * The long is forwarded as given; no range check happens here, so zero or negative timestamps
     * reach Event.setTimestamp unchanged.
     */
    public final EventBuilder setTimestamp(long value) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        Event.setTimestamp((Event) this.message, value);
        return this;
    }

    /**
     * Resets through Event.clearActive rather than calling setActive(false), so the clear path and
     * the set path stay separate methods on Event.
     */
    public final EventBuilder clearActive() {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        Event.clearActive((Event) this.message);
        return this;
    }

    public final EventBuilder clearTimestamp() {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        Event.clearTimestamp((Event) this.message);
        return this;
    }

    /**
     * The string is forwarded unchanged; how a null name is handled is left to Event.setName.
     */
    public final EventBuilder setName(String value) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        Event.setName((Event) this.message, value);
        return this;
    }

    public final EventBuilder clearName() {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        Event.clearName((Event) this.message);
        return this;
    }

    /**
     * Like the other numeric setters, the value is not validated here.
     */
    public final EventBuilder setDuration(long value) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        Event.setDuration((Event) this.message, value);
        return this;
    }

    public final EventBuilder setCount(int value) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        Event.setCount((Event) this.message, value);
        return this;
    }

    public final EventBuilder setLabel(String value) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        Event.setLabel((Event) this.message, value);
        return this;
    }

    public final EventBuilder clearLabel() {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        Event.clearLabel((Event) this.message);
        return this;
    }

    /**
     * Reads the held message without the guard, since nothing is written and no copy is needed.
     */
    public final String getLabel() {
        return ((Event) this.message).getLabel();
    }

    /**
     * Single-string overload; setTag(int, TagEvent) further down is a different method that
     * replaces one entry of the tags list.
     */
    public final EventBuilder setTag(String value) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        Event.setTag((Event) this.message, value);
        return this;
    }

    public final EventBuilder clearTag() {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        Event.clearTag((Event) this.message);
        return this;
    }

    /**
     * Passes the whole Iterable to Event.addAllParams; addAllParam further down calls a different
     * Event method, Event.addAllParam.
     */
    public final EventBuilder addAllParams(Iterable values) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        Event.addAllParams((Event) this.message, values);
        return this;
    }

    /**
     * Calls Event.clearParams, which is a separate method from the Event.clearParam used by
     * clearParam below.
     */
    public final EventBuilder clearParams() {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        Event.clearParams((Event) this.message);
        return this;
    }

    public final EventBuilder clearSession() {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        Event.clearSession((Event) this.message);
        return this;
    }

    /**
     * Pairs with getSession further down, which reads the value back without copying.
     */
    public final EventBuilder setSession(String value) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        Event.setSession((Event) this.message, value);
        return this;
    }

    public final EventBuilder setPriority(int value) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        Event.setPriority((Event) this.message, value);
        return this;
    }

    public final EventBuilder clearPriority() {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        Event.clearPriority((Event) this.message);
        return this;
    }

    /**
     * Start and end are set independently; nothing here checks that end is at or after start.
     */
    public final EventBuilder setStart(long value) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        Event.setStart((Event) this.message, value);
        return this;
    }

    public final EventBuilder setEnd(long value) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        Event.setEnd((Event) this.message, value);
        return this;
    }

    public final EventBuilder clearEnd() {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        Event event = (Event) this.message;
        int marker = Event.MARKER;
        // Always fails with a NullPointerException.
        throw null;
    }

    /**
     * Clears only the start value through Event.clearStart; the end value is not touched.
     */
    public final EventBuilder clearStart() {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        Event.clearStart((Event) this.message);
        return this;
    }

    public final EventBuilder setLevel(int value) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        Event.setLevel((Event) this.message, value);
        return this;
    }

    public final EventBuilder setOrigin(String value) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        Event.setOrigin((Event) this.message, value);
        return this;
    }

    /**
     * Bulk form of addTag: every element of the Iterable is handed to Event.addAllTags in one
     * call.
     */
    public final EventBuilder addAllTags(Iterable values) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        Event.addAllTags((Event) this.message, values);
        return this;
    }

    public final EventBuilder setSequence(long value) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        Event.setSequence((Event) this.message, value);
        return this;
    }

    public final EventBuilder setOffset(long value) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        Event.setOffset((Event) this.message, value);
        return this;
    }

    /**
     * Guard-free read of the held message, matching setSession above.
     */
    public final String getSession() {
        return ((Event) this.message).getSession();
    }

    public final EventBuilder setUserId(String value) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        Event.setUserId((Event) this.message, value);
        return this;
    }

    public final EventBuilder setDeviceId(String value) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        Event.setDeviceId((Event) this.message, value);
        return this;
    }

    /**
     * Wraps the message's list in Collections.unmodifiableList so callers cannot add or remove
     * params through it and skip the isBuilt guard; changes go through addParam, setParam or
     * removeParam instead.
     */
    public final List getParamsList() {
        return Collections.unmodifiableList(((Event) this.message).getParamsList());
    }

    /**
     * Delegates to Event.getParamsCount, so it agrees with the list returned by getParamsList.
     */
    public final int getParamsCount() {
        return ((Event) this.message).getParamsCount();
    }

    /**
     * The index goes straight to Event.getParam with no bounds check here.
     */
    public final ConfigMessage getParam(int index) {
        return ((Event) this.message).getParam(index);
    }

    /**
     * Calls build() on the given builder before storing, so the builder's state at the moment of
     * this call is what lands in the params list.
     */
    public final EventBuilder setParam(int index, ConfigMessageBuilder configMessageBuilder) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        Event.setParam((Event) this.message, index, (ConfigMessage) configMessageBuilder.build());
        return this;
    }

    /**
     * Same building step as setParam, but the built ConfigMessage is added through Event.addParam
     * instead of replacing an entry.
     */
    public final EventBuilder addParam(ConfigMessageBuilder configMessageBuilder) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        Event.addParam((Event) this.message, (ConfigMessage) configMessageBuilder.build());
        return this;
    }

    public final EventBuilder addAllParam(Iterable values) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        Event.addAllParam((Event) this.message, values);
        return this;
    }

    public final EventBuilder clearParam() {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        Event.clearParam((Event) this.message);
        return this;
    }

    /**
     * The index is passed through unchecked; Event.removeParam decides what an out-of-range index
     * does.
     */
    public final EventBuilder removeParam(int index) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        Event.removeParam((Event) this.message, index);
        return this;
    }

    /**
     * Same unmodifiable wrapping as getParamsList, here over the tags list.
     */
    public final List getTagsList() {
        return Collections.unmodifiableList(((Event) this.message).getTagsList());
    }

    public final EventBuilder clearTags() {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        Event.clearTags((Event) this.message);
        return this;
    }

    public final int getTagsCount() {
        return ((Event) this.message).getTagsCount();
    }

    /**
     * Takes no argument: only the message is passed to Event.setOsVersion, so callers cannot
     * choose the stored value.
     */
    public final EventBuilder setOsVersion() {
        String str = Build.VERSION.RELEASE;
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        Event.setOsVersion((Event) this.message);
        return this;
    }

    public final TagEvent getTag(int index) {
        return ((Event) this.message).getTag(index);
    }

    /**
     * Same shape as setOsVersion: no value comes from the caller, only the message is passed to
     * Event.setModel.
     */
    public final EventBuilder setModel() {
        String str = Build.MODEL;
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        Event.setModel((Event) this.message);
        return this;
    }

    /**
     * Replaces the tag at the given index; the index is not checked here.
     */
    public final EventBuilder setTag(int index, TagEvent tagEvent) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        Event.setTag((Event) this.message, index, tagEvent);
        return this;
    }

    public final EventBuilder setAppVersion(String value) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        Event.setAppVersion((Event) this.message, value);
        return this;
    }

    /**
     * Adds an already built TagEvent; the TagBuilder overload below builds first and then takes
     * the same Event.addTag path.
     */
    public final EventBuilder addTag(TagEvent tagEvent) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        Event.addTag((Event) this.message, tagEvent);
        return this;
    }

    public final EventBuilder setSdkVersion(int value) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        Event.setSdkVersion((Event) this.message, value);
        return this;
    }

    /**
     * build() runs on the argument now, so later changes to that TagBuilder do not reach this
     * call.
     */
    public final EventBuilder addTag(TagBuilder tagBuilder) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        Event.addTag((Event) this.message, (TagEvent) tagBuilder.build());
        return this;
    }

    public final EventBuilder setLocale(String value) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        Event.setLocale((Event) this.message, value);
        return this;
    }

    public final EventBuilder setFlags(int value) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        Event.setFlags((Event) this.message, value);
        return this;
    }

    public final String getAppVersion() {
        return ((Event) this.message).getAppVersion();
    }

    /**
     * Nanosecond duration is a separate value from the one set by setDuration; setting one does
     * not set the other here.
     */
    public final EventBuilder setDurationNanos(long value) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        Event.setDurationNanos((Event) this.message, value);
        return this;
    }

    public final EventBuilder setRegion(String value) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        Event.setRegion((Event) this.message, value);
        return this;
    }

    public final long getDurationNanos() {
        return ((Event) this.message).getDurationNanos();
    }

    public final EventBuilder setPlatform(String value) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        Event.setPlatform((Event) this.message, value);
        return this;
    }

    /**
     * Nanosecond timestamp, set through its own Event method and independent of setTimestamp.
     */
    public final EventBuilder setTimestampNanos(long value) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        Event.setTimestampNanos((Event) this.message, value);
        return this;
    }

    /**
     * setId and clearId below both go through the guard, so clearing after a build also copies
     * first.
     */
    public final EventBuilder setId(long value) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        Event.setId((Event) this.message, value);
        return this;
    }

    public final long getTimestampNanos() {
        return ((Event) this.message).getTimestampNanos();
    }

    public final EventBuilder clearId() {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        Event.clearId((Event) this.message);
        return this;
    }

    /**
     * Expiry is stored as given; clearExpiry further down resets it through Event.clearExpiry.
     */
    public final EventBuilder setExpiry(long value) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        Event.setExpiry((Event) this.message, value);
        return this;
    }

    public final EventBuilder setVendor(String value) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        Event.setVendor((Event) this.message, value);
        return this;
    }

    /**
     * The size value is forwarded with no check, so zero or negative sizes reach Event.setSize.
     */
    public final EventBuilder setSize(long value) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        Event.setSize((Event) this.message, value);
        return this;
    }

    public final EventBuilder clearVendor() {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        Event.clearVendor((Event) this.message);
        return this;
    }

    public final EventBuilder clearExpiry() {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        Event.clearExpiry((Event) this.message);
        return this;
    }
}

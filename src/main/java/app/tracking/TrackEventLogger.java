/*
 * Supplies, through invoke, a tagged trackEvent log message for one event. Variant 0 prints the
 * whole event, and any other value reports that the event cannot be tracked.
 */
package app.tracking;

import lb.f;

import support.g_2;

public final class TrackEventLogger extends g_2 implements vf.a_2 {

    // Selects which log message is built.
    public final int variant;
    public final InAppConfig config;
    public final f event;

    public TrackEventLogger(InAppConfig config, f event, int variant) {
        super(0);
        this.variant = variant;
        this.config = config;
        this.event = event;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0:
                return buildMessage();
            default:
                return buildMessage();
        }
    }

    public final String buildMessage() {
        switch (variant) {
            case 0:
                // String concatenation uses the event's toString, so a null event prints as "null"
                // here.
                return config.tag + " trackEvent() : " + event;
            default:
                // This branch reads the event's a_4 field, so a null event throws
                // NullPointerException here only.
                return config.tag + " trackEvent() : Cannot track event " + event.a_4;
        }
    }
}

/*
 * Supplies, through invoke, a tagged trackEvent debug message chosen by variant. Variant 0 reports
 * the SDK as disabled, 1 the config's cache counter, 2 a batch flush, and any other value gives
 * only the prefix.
 */
package app.tracking;

import support.f;
import support.g_2;

public final class TrackEventDebugLogger extends g_2 implements vf.a_2 {

    // Selects which log message is built.
    public final int variant;
    public final InAppConfig config;

    public TrackEventDebugLogger(InAppConfig config, int variant) {
        super(0);
        this.variant = variant;
        this.config = config;
    }

    @Override
    public final Object invoke() {
        // Every branch calls buildMessage, which makes the same switch on variant, so invoke
        // returns exactly that message.
        switch (variant) {
            case 0:
                return buildMessage();
            case 1:
                return buildMessage();
            case 2:
                return buildMessage();
            default:
                return buildMessage();
        }
    }

    public final String buildMessage() {
        switch (variant) {
            case 0:
                return f.q(config.tag, " trackEvent() : Sdk disabled");
            case 1:
                // With tag "T" and counter 5 this gives "T trackEvent() : Cache counter 5".
                return config.tag + " trackEvent() : Cache counter " + config.cacheCounter;
            case 2:
                return f.q(config.tag, " trackEvent() : Batch count reached will flush events");
            default:
                return f.q(config.tag, " trackEvent() : ");
        }
    }
}

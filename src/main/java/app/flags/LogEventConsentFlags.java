/*
 * Defines one boolean flag, defaulting to true, when the class first initializes, using the
 * ContextHolder context.
 */
package app.flags;

public final class LogEventConsentFlags implements LogEventConsentFlagsContract {
    public static final FlagValue logEventAndBundle = (FlagValue) new FlagFactory(ContextHolder.getContext()).defineBoolean("measurement.collection.log_event_and_bundle_v2", true);
}

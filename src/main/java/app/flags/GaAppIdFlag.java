/*
 * Declares one static flag created from the context, defaulting to false.
 */
package app.flags;

public final class GaAppIdFlag implements FlagProvider {
    public static final FlagValue gaAppIdFlag = (FlagValue) new FlagFactory(ContextHolder.getContext()).createFlag("measurement.ga.ga_app_id", false);
}

/*
 * Registers the consent-related measurement flags once, when the class is first initialized. It
 * uses a FlagFactory built from the context held by ContextHolder. Each define call pairs a flag
 * name with its default value, and the results kept here are shared as static fields for any
 * caller to read.
 */
package app.flags;

public final class ConsentFlags implements ConsentFlagsContract {
    public static final FlagValue clientConsentState;
    public static final FlagValue serviceConsentState;
    public static final FlagValue storageConsentSupportVersion;
    public static final FlagValue thirdPartyConsentState;

    static {
        FlagFactory flagFactory = new FlagFactory(ContextHolder.getContext());
        clientConsentState = (FlagValue) flagFactory.defineBoolean("measurement.client.consent_state_v1", true);
        thirdPartyConsentState = (FlagValue) flagFactory.defineBoolean("measurement.client.3p_consent_state_v1", true);
        serviceConsentState = (FlagValue) flagFactory.defineBoolean("measurement.service.consent_state_v1_W36", true);
        flagFactory.defineLong("measurement.id.service.consent_state_v1_W36", 0L);
        storageConsentSupportVersion = (FlagValue) flagFactory.defineLong("measurement.service.storage_consent_support_version", 203590L);
    }
}

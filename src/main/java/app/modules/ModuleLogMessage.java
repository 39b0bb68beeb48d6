/*
 * Provides thirty shared message suppliers, one static instance for each index from 0 to 29, that
 * return log strings for core utilities, the push token flow and the in-app module. invoke, which
 * a_2 requires, hands every index to getMessage, which picks the text by index, so an instance
 * holds no state besides that number. Most texts are constants; the texts for index 1, index 22
 * and the default also read static fields of SecurityManager and InAppStore, so they are built
 * fresh on each call and show those fields as they are at that moment.
 */
package app.modules;

import inapp.actions.InAppStore;

import security.SecurityManager;

import vf.a_2;

import support.g_2;

public final class ModuleLogMessage extends g_2 implements a_2
{
    /**
     * Created once when the class loads and shared by all callers; each constant's argument must
     * match the getMessage case whose text it should produce, or it will log another component's
     * text.
     */
    public static final ModuleLogMessage rttLoadHandlerError = new ModuleLogMessage(0);

    public static final ModuleLogMessage securityLoadHandlerError = new ModuleLogMessage(1);

    /* ApiUtils */
    public static final ModuleLogMessage apiUtilsJsonArrayToStringSet = new ModuleLogMessage(2);

    /* Utils */
    public static final ModuleLogMessage utilsAppVersionMeta = new ModuleLogMessage(3);

    public static final ModuleLogMessage utilsHasPermission = new ModuleLogMessage(4);

    public static final ModuleLogMessage utilsIsGif = new ModuleLogMessage(5);

    public static final ModuleLogMessage utilsIsMainThread = new ModuleLogMessage(6);

    public static final ModuleLogMessage utilsJsonToBundle = new ModuleLogMessage(7);

    public static final ModuleLogMessage utilsLogJsonArray = new ModuleLogMessage(8);

    /* DeviceUtils */
    public static final ModuleLogMessage deviceUtilsAndroidId = new ModuleLogMessage(9);

    /* Mapper */
    public static final ModuleLogMessage mapperFromJson = new ModuleLogMessage(10);

    /* FCM Module */

    public static final ModuleLogMessage fcmInitialiseModule = new ModuleLogMessage(11);

    public static final ModuleLogMessage fcmOnAppBackground = new ModuleLogMessage(12);

    public static final ModuleLogMessage fcmNotifyNonMoEngagePush = new ModuleLogMessage(13);

    public static final ModuleLogMessage fcmTokenOnAppBackground = new ModuleLogMessage(14);

    public static final ModuleLogMessage fcmTokenOnAppBackgroundRepeat = new ModuleLogMessage(15);

    public static final ModuleLogMessage fcmTokenProcessResult = new ModuleLogMessage(16);

    public static final ModuleLogMessage fcmTokenRegisterForPushStart = new ModuleLogMessage(17);

    public static final ModuleLogMessage fcmTokenRegisterForPushRetry = new ModuleLogMessage(18);

    public static final ModuleLogMessage fcmTokenRegisterForPushRepeat = new ModuleLogMessage(19);

    public static final ModuleLogMessage fcmTokenScheduleRetry = new ModuleLogMessage(20);

    public static final ModuleLogMessage fcmTokenRunAttempt = new ModuleLogMessage(21);

    /* In-App Module */

    public static final ModuleLogMessage inAppClearShowInAppCache = new ModuleLogMessage(22);

    public static final ModuleLogMessage inAppInitialiseModule = new ModuleLogMessage(23);

    public static final ModuleLogMessage inAppOnAppBackground = new ModuleLogMessage(24);

    public static final ModuleLogMessage inAppResetShowInAppState = new ModuleLogMessage(25);

    /**
     * 26 and 27 both name unRegisterActivity; only 26 adds the setting null text.
     */
    public static final ModuleLogMessage inAppUnregisterActivityNull = new ModuleLogMessage(26);

    public static final ModuleLogMessage inAppUnregisterActivity = new ModuleLogMessage(27);

    public static final ModuleLogMessage inAppIsModuleEnabled = new ModuleLogMessage(28);

    public static final ModuleLogMessage inAppLogCurrentState = new ModuleLogMessage(29);

    /**
     * Cases exist for 0 to 28; index 29, the last constant, and every value outside that range,
     * negatives included, fall to the default text that names the current activity.
     */
    public final int index;

    @Override
    public final Object invoke()
    {
        // Each case returns getMessage(), so invoke always gives the same string getMessage would,
        // and a new index needs a case only in getMessage to get its own text.
        switch (index) {
            case 0:
                return getMessage();
            case 1:
                return getMessage();
            case 2:
                return getMessage();
            case 3:
                return getMessage();
            case 4:
                return getMessage();
            case 5:
                return getMessage();
            case 6:
                return getMessage();
            case 7:
                return getMessage();
            case 8:
                return getMessage();
            case 9:
                return getMessage();
            case 10:
                return getMessage();
            case 11:
                return getMessage();
            case 12:
                return getMessage();
            case 13:
                return getMessage();
            case 14:
                return getMessage();
            case 15:
                return getMessage();
            case 16:
                return getMessage();
            case 17:
                return getMessage();
            case 18:
                return getMessage();
            case 19:
                return getMessage();
            case 20:
                return getMessage();
            case 21:
                return getMessage();
            case 22:
                return getMessage();
            case 23:
                return getMessage();
            case 24:
                return getMessage();
            case 25:
                return getMessage();
            case 26:
                return getMessage();
            case 27:
                return getMessage();
            case 28:
                return getMessage();
            default:
                return getMessage();
        }
    }

    public final String getMessage()
    {
        switch (index) {
            // A constant text with no prefix field, unlike index 1 below, which is built from
            // SecurityManager.tag.
            case 0: return "Core_RttManager loadHandler() : Rtt module not found";
            // SecurityManager.tag is read on every call; if it is null, string concatenation
            // writes the word null instead of throwing.
            case 1: return SecurityManager.tag + " loadHandler() : Security module not found";

            /* ApiUtils */
            case 2: return "Core_ApiUtils jsonArrayToStringSet() : ";

            /* Utils */
            case 3: return "Core_Utils getAppVersionMeta() : ";
            case 4: return "Core_Utils hasPermission() : ";
            case 5: return "Core_Utils isGif() : ";
            case 6: return "Core_Utils isMainThread() : ";
            case 7: return "Core_Utils jsonToBundle() : ";
            case 8: return "Core_Utils logJsonArray() : ";

            /* DeviceUtils */
            case 9: return "Core_DeviceUtils getAndroidId()";

            /* Mapper */
            case 10: return "Core_Mapper fromJson() : ";

            /* FCM Module */
            case 11: return "FCM_6.2.0_FcmModuleManager initialiseModule() : Initialising FCM module";
            case 12: return "FCM_6.2.0_FcmModuleManager onAppBackground() : ";
            case 13: return "FCM_6.2.0_NotifyHelper notifyNonMoEngagePush() : ";
            // 14 and 15 share one text through fall-through, so logs from these two constants
            // can't be told apart; 18 and 19 below work the same way.
            case 14:
            case 15:
                return "FCM_6.2.0_TokenRegistrationHandler onAppBackground() : ";
            case 16: return "FCM_6.2.0_TokenRegistrationHandler processTokenRegistrationResult() : Task<InstanceIdResult> failed. ";

            case 17: return "FCM_6.2.0_TokenRegistrationHandler registerForPush() : Will try to register for push";
            case 18:
            case 19:
                return "FCM_6.2.0_TokenRegistrationHandler registerForPush() : ";

            case 20: return "FCM_6.2.0_TokenRegistrationHandler scheduleTokenRegistrationRetry() : ";
            case 21: return "FCM_6.2.0_TokenRegistrationHandler run() : Will attempt to register for token";

            /* In-App Module */
            case 22: return "InApp_6.4.2_InAppModuleManager clearIsShowInAppCalledForInstanceCache() : clearing.. " + InAppStore.tag;
            case 23: return "InApp_6.4.2_InAppModuleManager initialiseModule() : Initialising InApp module";
            case 24: return "InApp_6.4.2_InAppModuleManager onAppBackground() : ";
            case 25: return "InApp_6.4.2_InAppModuleManager resetShowInAppShowState(): ";
            case 26: return "InApp_6.4.2_InAppModuleManager unRegisterActivity() : setting null";
            case 27: return "InApp_6.4.2_InAppModuleManager unRegisterActivity() : ";
            case 28: return "InApp_6.4.1_Utils isModuleEnabled() : InApp Module is disabled. Cannot show in-app.";
            // Calls getCurrentActivity() on each invocation, so the message shows the activity
            // that is current when it is built; a null activity prints as null, but a null
            // activityTracker throws NullPointerException.
            default: return "InApp_6.4.1_Utils logCurrentInAppState() : Current Activity: " + InAppStore.activityTracker.getCurrentActivity();
        }
    }

    /**
     * Public, so other code can build more instances; any index other than 0 to 28 gives the
     * default text, e.g. new ModuleLogMessage(40) logs the current activity.
     */
    public ModuleLogMessage(int index)
    {
        super(0);
        // index is final and set only here, so each instance keeps its choice of text for its
        // whole life.
        this.index = index;
    }
}

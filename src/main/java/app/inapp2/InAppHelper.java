/*
 * Shows in-app campaigns through the default SDK instance. The public calls return early or log
 * when no instance exists. showInAppInternal first checks the stored app id and version code, then
 * either submits the show job or defers it. Each time the check passes, the current app id and
 * version code are stored. A show is deferred by setting taskQueued when the controller state is
 * not yet initialized.
 */
package app.inapp2;

import android.content.Context;

import java.util.Set;

import app.utils.AppHelper;
import app.utils.CampaignJsonMapper;

import core.instance.SdkInstanceManager;

import inapp.actions.DebugController;
import inapp.actions.InAppController;
import inapp.actions.InAppShowAction;
import inapp.actions.InAppState;
import inapp.actions.InAppStateTask;
import inapp.actions.InAppStore;
import inapp.actions.InAppUtils;

import jobs.Job;

import logging.Loggers;

import sdk.SdkInstance;

import support.RuntimeChecks;

import versioning.VersionInfo;

public final class InAppHelper {

    public static InAppHelper instance;
    public static final AppHelper logger;

    static {
        logger = new AppHelper(null, 28);
    }

    /**
     * The instance comes from the AppHelper built in the static initializer.
     */
    public static final InAppHelper getInstance() {
        return logger.getInstance();
    }

    /**
     * Does nothing without a default SDK instance; otherwise the store's campaignIds field is
     * assigned the given set.
     */
    public final void setCampaignIds(Set campaignIds) {
        SdkInstance sdkInstance = SdkInstanceManager.defaultInstance;
        if (sdkInstance == null) {
            return;
        }
        InAppController.INSTANCE.getStore(sdkInstance).campaignIds = campaignIds;
    }

    public final void setDebugEnabled() {
        DebugController.INSTANCE.getConfig().setDebugEnabled(true);
    }

    public final void showInApp(Context context) {
        RuntimeChecks.checkParameter(context, "context");
        SdkInstance sdkInstance = SdkInstanceManager.defaultInstance;
        if (sdkInstance == null) {
            CampaignJsonMapper campaignJsonMapper = Loggers.defaultLogger;
            CampaignJsonMapper.logWithDefaultLevel(0, new InAppShowTask(this, 0), 3);
            return;
        }
        this.showInAppInternal(sdkInstance, context);
    }

    public final void showInAppInternal(SdkInstance sdkInstance, Context context) {
        InAppController inAppController = InAppController.INSTANCE;
        InAppState state = inAppController.getState(sdkInstance);
        RuntimeChecks.checkParameter(context, "context");
        try {
            Loggers.log(state.sdkInstance.logger, 0, new InAppStateTask(state, 4), 3);
            RuntimeChecks.checkParameter(state.sdkInstance, "sdkInstance");
            VersionInfo versionInfo = inAppController.getStore(state.sdkInstance).versionInfo;
            InAppStore inAppStore = InAppStore.INSTANCE;
            String appId = inAppStore.getAppId();
            int versionCode = InAppUtils.getVersionCode(context);
            // Only continue when nothing was stored yet or the stored version matches the current one
            boolean canShow;
            // Stored info with a null appId and versionCode -1 counts as unset and passes;
            // otherwise both values must equal the current ones. Example: stored ("a", 5) against
            // current ("a", 6) blocks the show, while stored (null, -1) passes.
            if (versionInfo != null) {
                String storedAppId = versionInfo.appId;
                if ((storedAppId != null || versionInfo.versionCode != -1)
                        && (!RuntimeChecks.isEqual(storedAppId, appId) || versionInfo.versionCode != versionCode)) {
                    canShow = false;
                } else {
                    canShow = true;
                }
            } else {
                canShow = true;
            }
            if (!canShow) {
                Loggers.log(state.sdkInstance.logger, 0, new InAppStateTask(state, 5), 3);
            } else {
                // Only a passing check writes the current values, so after a mismatch the older
                // record stays in place.
                inAppController.getStore(state.sdkInstance).versionInfo =
                        new VersionInfo(inAppStore.getAppId(), InAppUtils.getVersionCode(context), 3);
                if (!InAppStore.isBlocked && inAppController.getModuleState(context, state.sdkInstance).isEnabled()) {
                    // Before the state is initialized, the show is only flagged with taskQueued.
                    // Once initialized, a job named INAPP_SHOW_TASK goes to the instance's task
                    // handler.
                    if (!state.initialized) {
                        Loggers.log(state.sdkInstance.logger, 0, new InAppStateTask(state, 6), 3);
                        state.taskQueued = true;
                    } else {
                        SdkInstance stateInstance = state.sdkInstance;
                        stateInstance.taskHandler.submit(new Job("INAPP_SHOW_TASK", true,
                                new InAppShowAction(context, stateInstance, 0)));
                    }
                }
            }
        } catch (Exception e) {
            // Any exception from the check or the submission is logged on the instance logger
            // instead of reaching the caller.
            state.sdkInstance.logger.log(1, e, new InAppStateTask(state, 7));
        }
    }
}

/*
 * Runs one background job chosen by taskType, using four untyped argument slots that each branch
 * casts back to the types it expects. Branch 0 retries a failed data sync and reports the result
 * through a shared flag and latch. Branch 1 evaluates event-triggered in-app campaigns and shows
 * the winner or hands it off. Branch 2 records that a campaign was shown, branch 3 forwards a
 * shown or dismissed event to a listener, and branch 4 passes a push payload to PushHelper. Any
 * other value downloads and saves one campaign image. The constructor chosen decides which slot
 * each argument lands in, so it must match the branch's casts.
 */
package app.batch;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import app.storage.DataStore;

import app.utils.CampaignJsonMapper;

import app.campaign2.CampaignState;
import app.campaign2.InAppCampaign;
import app.campaign2.PrimaryConditionRule;

import app.firebase.CampaignStateUpdater;
import app.firebase.SdkWorker;

import app.splitinstall.AnchorSolver;

import app.ui.dialog.StateUpdateLogMessage;

import app.util.ImageDownloadHelper;

import app.notification.template.CarouselLogTask;
import app.notification.template.ImageDownloadLogTask;

import clock.Provider2;

import common.LifecycleType;
import common.StateUpdateType;

import core.instance.CoreActionHandler;
import core.instance.InstanceLogSupplier;
import core.instance.SdkComponentRegistry;

import imaging.BitmapDownloader;

import inapp.actions.EventTriggerLogMessage;
import inapp.actions.EventTriggerProcessor;
import inapp.actions.InAppChecks;
import inapp.actions.InAppController;
import inapp.actions.InAppShowLog;
import inapp.actions.InAppState;
import inapp.actions.InAppStateLogMessage;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import listeners.InAppLifecycleListener;
import listeners.SelfHandledListener;

import logging.Loggers;

import meta.MetaData;

import model.Event;
import model.SdkInstance;

import org.json.JSONObject;

import payload.CampaignPayload;
import payload.CampaignRecord;
import payload.SelfHandledPayload;

import pushbase.helper.PushHelper;

import repository.InAppSession;

import shared.HelperCompanion;
import shared.InAppData;

public final class BackgroundTask implements Runnable {
    /**
     * Selects the branch of run(). Values 0 to 4 have their own cases and every other value takes
     * the image download path.
     */
    public final int taskType;
    /**
     * These four slots are typed Object so one class can carry the arguments of every branch. A
     * wrong type in a slot only shows up as a ClassCastException when run() casts it.
     */
    public final Object primaryArg;
    public final Object secondaryArg;
    public final Object targetArg;
    public final Object extraArg;

    /**
     * Fixes taskType to 4, the push payload branch, and puts the helper, context, instance and
     * bundle into the slots that branch reads.
     */
    public BackgroundTask(PushHelper pushHelper, Context context, SdkInstance sdkInstance, Bundle bundle) {
        this.taskType = 4;
        this.targetArg = pushHelper;
        this.primaryArg = context;
        this.secondaryArg = sdkInstance;
        this.extraArg = bundle;
    }
    /**
     * Takes its arguments in the order target, secondary, primary, extra. Branch 0 expects a
     * BooleanRef, SdkInstance, Context and CountDownLatch. Branch 3 expects a LifecycleType,
     * listener, InAppData and InAppState. The image branch expects a helper, URL, DataStore and
     * int array.
     */
    public BackgroundTask(Object target, Object secondary, Object primary, Object extra, int type) {
        taskType = type;
        targetArg = target;
        secondaryArg = secondary;
        primaryArg = primary;
        extraArg = extra;
    }
    /**
     * Takes context and instance first, then target and extra. Branch 1 expects an Event and an
     * optional SelfHandledListener; branch 2 expects a StateUpdateType and a campaign id.
     */
    public BackgroundTask(final Context context, final SdkInstance instance, final Object target, final Object extra, final int type) {
        taskType = type;
        primaryArg = context;
        secondaryArg = instance;
        targetArg = target;
        extraArg = extra;
    }
    @Override
    public final void run() {
        // Only branch 0 reads this. It stays true when no retry is attempted, so an earlier
        // success is kept.
        boolean syncSucceeded = true;
        switch (this.taskType) {
            case 0:
                Ref.BooleanRef isSyncSuccessful = (Ref.BooleanRef) targetArg;
                SdkInstance instance1 = (SdkInstance) secondaryArg;
                Context reportContext = (Context) primaryArg;
                CountDownLatch countDownLatch = (CountDownLatch) extraArg;
                Intrinsics.checkNotNullParameter(isSyncSuccessful, "$isSyncSuccessful");
                Intrinsics.checkNotNullParameter(instance1, "$instance");
                Intrinsics.checkNotNullParameter(reportContext, "$context");
                Intrinsics.checkNotNullParameter(countDownLatch, "$countDownLatch");

                CampaignJsonMapper.printDefault(0, new InstanceLogSupplier(instance1, 1), 3);
                // A retry is attempted only when the flag says the earlier sync failed; when the
                // flag is already true, the branch just counts down the latch.
                if (!isSyncSuccessful.element) {
                    SdkComponentRegistry registry = SdkComponentRegistry.INSTANCE;
                    ReportsHandler handler = registry.getSessionHandler(instance1);
                    // Starts as false so that a throw inside the try counts as a failed sync.
                    boolean logoutSession = false;
                    try {
                        Loggers.printDefault(handler.sdkInstance.logger, 0, new ReportsHandlerLogMessage(handler, 3), 3);
                        // The config from the registry's context handler is applied to the batch
                        // handler before syncing, so syncData runs with it.
                        handler.batchHandler.applyConfig(reportContext, registry.getContextHandler(reportContext, handler.sdkInstance).config);
                        logoutSession = handler.syncData(reportContext);
                    } catch (Throwable exception1) {
                        CampaignJsonMapper companionLogger = Loggers.companion;
                        // Throwable is caught, errors included, so execution still reaches the
                        // latch below.
                        companionLogger.print(1, exception1, new ReportsHandlerLogMessage(handler, 4));
                    }
                    if (!logoutSession) {
                        syncSucceeded = false;
                    }
                }
                // The result is written through the shared reference before the latch is released,
                // so a thread waiting on the latch reads the final value.
                isSyncSuccessful.element = syncSucceeded;
                countDownLatch.countDown();
                break;

            case 1:
                Context context3 = (Context) primaryArg;
                SdkInstance instance3 = (SdkInstance) secondaryArg;
                Event event = (Event) targetArg;
                SelfHandledListener cb = (SelfHandledListener) extraArg;
                Intrinsics.checkNotNullParameter(context3, "$context");
                Intrinsics.checkNotNullParameter(instance3, "$sdkInstance");
                Intrinsics.checkNotNullParameter(event, "$event");
                EventTriggerProcessor hand = new EventTriggerProcessor(context3, instance3, 0);
                try {
                    Loggers.printDefault(hand.sdkInstance.logger, 0, new EventTriggerLogMessage(hand, 2), 3);
                    // Nothing is evaluated unless canShowInApp passes. The in-app state is then
                    // logged before campaigns are fetched.
                    if (InAppChecks.canShowInApp(hand.context, hand.sdkInstance)) {
                        InAppChecks.logInAppState(hand.context, hand.sdkInstance);
                        Iterable campaign = hand.repository.getCampaignsForEvent(event.name);
                        // The event attributes become one JSON object, which is enriched in place
                        // and reused to test every campaign's trigger.
                        JSONObject jsonObject2 = AnchorSolver.toJson(event.attributes);
                        hand.enrichAttributes(jsonObject2);
                        ArrayList filtered = new ArrayList();
                        for (Object element : campaign) {
                            InAppCampaign campaignState = (InAppCampaign) element;

                            boolean trigger;
                            // A campaign without a trigger rule is never kept, so only campaigns
                            // whose rule evaluates true against the attributes reach
                            // prioritisation. Example: if three campaigns match the event name,
                            // one has no rule and one rule fails, a single candidate remains.
                            if (campaignState.campaignMeta.trigger != null) {
                                CoreActionHandler conditionHandler = new CoreActionHandler(hand.sdkInstance, 7);
                                PrimaryConditionRule rule = campaignState.campaignMeta.trigger;
                                Intrinsics.checkNotNullExpressionValue(rule, "campaign.campaignMeta.trigger");
                                trigger = conditionHandler.evaluateCondition(rule, jsonObject2);
                            } else {
                                trigger = false;
                            }
                            if (trigger) {
                                filtered.add(element);
                            }
                        }
                        // When this is null, nothing is built or shown.
                        InAppCampaign prioritizedCampaign = hand.getPrioritizedCampaign(filtered);
                        if (prioritizedCampaign != null) {
                            Loggers.printDefault(hand.sdkInstance.logger, 0, new InAppShowLog(hand, prioritizedCampaign, 1), 3);
                            // The payload is built with a fresh record of the event: its name, its
                            // attributes converted to JSON again, and the current timestamp.
                            CampaignPayload result = hand.buildPayload(prioritizedCampaign, new SdkWorker(event.name,
                                    AnchorSolver.toJson(event.attributes), Provider2.currentTimestamp(), 27, null));
                            if (result != null) {
                                // Self-handled templates are never rendered here. They go to the
                                // callback when one was given, and with no callback the task just
                                // returns. Any other template is shown through the controller's
                                // view handler.
                                if (Intrinsics.areEqual(result.getTemplateType(), "SELF_HANDLED")) {
                                    if (cb != null) {
                                        hand.notifySelfHandled((SelfHandledPayload) result, cb);
                                    } else {
                                        return;
                                    }
                                } else {
                                    hand.controller.viewHandler.show(hand.context, prioritizedCampaign, result);
                                }
                            }
                        }
                    }
                } catch (Exception exception2) {
                    // Exceptions are logged and not rethrown, so a failing campaign check simply
                    // ends this task.
                    hand.sdkInstance.logger.print(1, exception2, new EventTriggerLogMessage(hand, 3));
                }
                break;
            case 2:
                Context contextVal = (Context) primaryArg;
                SdkInstance instanceVal = (SdkInstance) secondaryArg;
                StateUpdateType updateObj = (StateUpdateType) targetArg;
                String campaignId = (String) extraArg;
                Intrinsics.checkNotNullParameter(contextVal, "$context");
                Intrinsics.checkNotNullParameter(instanceVal, "$sdkInstance");
                Intrinsics.checkNotNullParameter(updateObj, "$updateType");
                Intrinsics.checkNotNullParameter(campaignId, "$campaignId");
                CampaignStateUpdater al = new CampaignStateUpdater(contextVal, instanceVal, updateObj, campaignId);
                try {
                    Loggers.printDefault(((SdkInstance) al.sdkInstance).logger, 0, new StateUpdateLogMessage(al, 0), 3);
                    // One timestamp is taken, so the stored last show time and the campaign's new
                    // state carry the same value.
                    long power = Provider2.currentMillis();
                    InAppSession session = InAppController.INSTANCE.getRepository((Context) al.context, (SdkInstance) al.sdkInstance);
                    CampaignRecord campaignMapper = session.getCampaignById(al.campaignId);
                    // A campaign id with no stored record leaves everything unchanged.
                    if (campaignMapper != null) {
                        InAppCampaign campaignInSession = new CampaignJsonMapper(29).toCampaign(campaignMapper);
                        // When the updater is flagged as self-handled, only campaigns whose
                        // template is SELF_HANDLED are updated, and any other campaign is skipped
                        // with a log message. When it is not flagged, any campaign is updated.
                        if (!al.isSelfHandled || Intrinsics.areEqual(campaignInSession.campaignMeta.templateType, "SELF_HANDLED")) {
                            session.localStore.storeLastShowTime(power);
                            CampaignState stateObj = campaignInSession.campaignState;
                            // The show count goes up by one, the show time is replaced and the
                            // clicked flag is carried over; for example, a count of 2 becomes 3.
                            CampaignState updateCampaignState = new CampaignState(
                                    stateObj.showCount + 1L, power, stateObj.isClicked);
                            String id = campaignInSession.campaignMeta.campaignId;
                            Intrinsics.checkNotNullExpressionValue(id, "campaign.campaignMeta.campaignId");
                            // The int returned by the store is logged as the update count.
                            int update = session.localStore.updateCampaignState(updateCampaignState, id);
                            // The cache is refreshed after the write, so later reads through the
                            // session see the new state.
                            session.updateCache();
                            Loggers.printDefault(((SdkInstance) al.sdkInstance).logger, 0, new DynamicLogMessage(al, update, 1), 3);
                        } else {
                            Loggers.printDefault(((SdkInstance) al.sdkInstance).logger, 0, new StateUpdateLogMessage(al, 1), 3);
                        }
                    }
                } catch (Exception e2) {
                    Function0 messageSupplier = new StateUpdateLogMessage(al, 2);
                    ((SdkInstance) al.sdkInstance).logger.print(1, e2, messageSupplier);

                }
                break;

            case 3:
                LifecycleType lifecycleType = (LifecycleType) targetArg;
                InAppLifecycleListener listener = (InAppLifecycleListener) secondaryArg;
                InAppData data = (InAppData) primaryArg;
                InAppState inAppState = (InAppState) extraArg;
                Intrinsics.checkNotNullParameter(lifecycleType, "$lifecycleType");
                Intrinsics.checkNotNullParameter(listener, "$listener");
                Intrinsics.checkNotNullParameter(data, "$data");
                Intrinsics.checkNotNullParameter(inAppState, "this$0");

                try {
                    // DISMISS calls onDismiss and returns; every other lifecycle type is treated
                    // as shown.
                    if (lifecycleType == LifecycleType.DISMISS) {
                        listener.onDismiss();
                        return;
                    }
                    listener.onShown();
                } catch (Exception e3) {
                    inAppState.sdkInstance.logger.print(1, e3,
                            new InAppStateLogMessage(inAppState, 0));
                }
                break;

            case 4:
                PushHelper pushHelper = (PushHelper) targetArg;
                Context context2 = (Context) primaryArg;
                SdkInstance instance2 = (SdkInstance) secondaryArg;
                Bundle bundle2 = (Bundle) extraArg;
                HelperCompanion helperCompanion = PushHelper.companion;
                Intrinsics.checkNotNullParameter(pushHelper, "this$0");
                Intrinsics.checkNotNullParameter(context2, "$context");
                Intrinsics.checkNotNullParameter(instance2, "$sdkInstance");
                Intrinsics.checkNotNullParameter(bundle2, "$pushPayload");
                // All payload handling happens inside PushHelper; this branch only unpacks its
                // arguments and null-checks them.
                pushHelper.processPayload(context2, instance2, bundle2);
                break;

            default:
                ImageDownloadHelper helper = (ImageDownloadHelper) targetArg;
                String imageUrl = (String) secondaryArg;
                DataStore dataStore = (DataStore) primaryArg;
                // A one-element array shared with whoever created the task; slot 0 counts images
                // that were both downloaded and saved.
                int[] successCount = (int[]) extraArg;
                Intrinsics.checkNotNullParameter(helper, "this$0");
                Intrinsics.checkNotNullParameter(imageUrl, "$imageUrl");
                Intrinsics.checkNotNullParameter(dataStore, "$fileManager");
                Intrinsics.checkNotNullParameter(successCount, "$successCount");
                try {
                    Loggers.printDefault(((SdkInstance) helper.sdkInstance).logger,
                            0, new ImageDownloadLogTask(helper, imageUrl, 0), 3);
                    // A null bitmap means the download produced nothing, so the image is neither
                    // saved nor counted.
                    Bitmap bitmap = BitmapDownloader.download(imageUrl);
                    if (bitmap != null) {
                        // The image is saved with the campaign id from the helper's metadata and
                        // the URL, and only a save that returns true raises the count. Example: if
                        // three such tasks run, one download returns null and both saves succeed,
                        // the shared count ends at 2.
                        if (dataStore.saveImage(((MetaData) helper.metaData).payload.campaignId, imageUrl, bitmap)) {
                            Loggers.printDefault(((SdkInstance) helper.sdkInstance).logger,
                                    0, new ImageDownloadLogTask(
                                            helper, imageUrl, 1), 3);
                            successCount[0] = successCount[0] + 1;
                        }
                    }
                } catch (Throwable e4) {
                    Loggers loggers = ((SdkInstance) helper.sdkInstance).logger;
                    loggers.print(1, e4, new CarouselLogTask(helper, 6));

                }
                break;
        }
    }
}

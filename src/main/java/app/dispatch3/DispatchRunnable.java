/*
 * Runs one of many unrelated deferred actions, chosen by the integer kind fixed at construction.
 * The untyped slots target, first and second are cast to whatever the chosen case expects, so a
 * caller must pair each kind with objects of matching types or run() throws ClassCastException.
 * Kinds 0 to 24 are handled by their own cases and every other value falls through to the
 * personalization logging in default. Kind 2 computes a value and posts a new kind 1 instance
 * carrying it back through a Handler. Kinds 13 and 14 run the same app instance id lookup,
 * answering a waiting monitor and a BundleCallback respectively.
 */
package app.dispatch3;

import android.app.job.JobParameters;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.sqlite.SQLiteException;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import measurement.AppInfo;
import measurement.ConditionalProperty;
import measurement.Database;
import measurement.Encoder;
import measurement.EngineHost;
import measurement.Event;
import measurement.EventRecord;
import measurement.Flags;
import measurement.InstallReferrerReader;
import measurement.JobOwner;
import measurement.Logger;
import measurement.MeasurementEngine;
import measurement.MeasurementService;
import measurement.PackStateRunnable;
import measurement.RemoteService;
import measurement.ServiceClient;
import measurement.UserProperty;

import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.play.core.assetpacks.AssetPackState;

import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Pattern;

import view.ViewHelper;

import app.splitinstall.InstallStateHolder;
import splitinstall.PackService;
import splitinstall.PackStateStore;
import splitinstall.PackStorage;
import splitinstall.SplitServiceImpl;
import splitinstall.StateChecks;
import splitinstall.StateUpdate;
import splitinstall.UploadJob;

import org.json.JSONObject;

import app.flags.BundleCallback;
import flags.FlagLoader;
import app.flags.ParcelHelper;
import flags.ReferrerService;
import flags.ReferrerServiceProxy;

import network.NetworkError;
import network.NetworkRequest;
import network.NetworkResponse;

import background.SdkState;

import lifecycle.CallbackFragment;
import lifecycle.SupportCallbackFragment;

import metrics.GaugeMetric;
import metrics.Metric;
import metrics.MetricBuilder;
import metrics.NetworkMetric;
import metrics.ProcessState;
import metrics.TraceMetric;

import events.ApiEndpoints;
import events.Guards;

import analytics.EventLogger;
import analytics.EventLoggerImpl;
import behavior.HeaderScrollBehavior;
import binder.BaseProxy;
import binding.ReferrerBinding;
import callback.ValueConsumer;
import app.core.util.TaskHolder;
import connection.BindingTracker;
import font.TypefaceListener;
import inject.InstanceProvider;
import internal.Marker;
import logging.PerfLogger;
import messaging.IntentHandler;
import overlay.OverlayAttacher;
import personalization.PersonalizationListener;
import playtasks.ResultSource;
import remoteconfig.ConfigContainer;
import remoteconfig.ConfigValues;
import safety.CrashShield;
import tasks.CompletionSource;
import text.TypefaceRequest;
import transport.MetricTransport;

public final class DispatchRunnable implements java.lang.Runnable
{
    /**
     * Selects the switch branch in run() and never changes after construction, so one instance
     * always performs the same action each time it is run or reposted.
     */
    public final int kind;

    /**
     * Holds a different type per kind: a Handler for 2, an optional completion Runnable for 3, a
     * fragment for 5 and 6, a ServiceClient for 13 to 15, and a scroll behavior for 17.
     */
    public java.lang.Object target;
    public java.lang.Object first;
    public java.lang.Object second;

    public DispatchRunnable(java.lang.Object target, java.lang.Object first, java.lang.Object second, int kind)
    {
        this.kind   = kind;
        this.target = target;
        this.first  = first;
        this.second = second;
    }

    /**
     * Same as the other constructor with the arguments in another order; the marker is neither
     * stored nor read.
     */
    public DispatchRunnable(java.lang.Object first, java.lang.Object second, java.lang.Object target, int kind, Marker marker)
    {
        this.kind   = kind;
        this.first  = first;
        this.second = second;
        this.target = target;
    }

    // Fetches the app instance id and always hands the result (or null) to the callback.
    private final void fetchAppInstanceId()
    {
        // The id starts as null, so a consent denial, a missing remote or a RemoteException
        // reaches the finally block with null to send.
        java.lang.String id = null;
        try
        {
            FlagLoader.load();
            // When the consent-check flag is on and analytics storage consent is not granted, the
            // cached id is cleared in both analytics and storage instead of being asked from the
            // remote service.
            if (((MeasurementService) ((ServiceClient) target).service).config.isFlagEnabled(null, Flags.consentCheck)
                    && !((MeasurementService) ((ServiceClient) target).service).storage().getConsent().allowsAnalyticsStorage())
            {
                ((MeasurementService) ((ServiceClient) target).service).logger().info.log("Analytics storage consent denied; will not get app instance id");
                ((MeasurementService) ((ServiceClient) target).service).analytics().setAppInstanceId(null);
                ((MeasurementService) ((ServiceClient) target).service).storage().appInstanceId.set(null);
            }
            else
            {
                java.lang.Object client = target;
                RemoteService remote = ((ServiceClient) client).remote;
                // A null remote means there is no service connection; the failure is only logged
                // and markActive is not called.
                if (remote == null)
                {
                    ((MeasurementService) ((ServiceClient) client).service).logger().error.log("Failed to get app instance id");
                }
                else
                {
                    // first must be the AppInfo for the query, and it is checked for null before
                    // the remote call.
                    Guards.checkNotNull((AppInfo) first);
                    id = remote.getAppInstanceId((AppInfo) first);
                    // A null reply leaves the id stored in analytics and storage unchanged, but
                    // the client is still marked active.
                    if (id != null)
                    {
                        ((MeasurementService) ((ServiceClient) target).service).analytics().setAppInstanceId(id);
                        ((MeasurementService) ((ServiceClient) target).service).storage().appInstanceId.set(id);
                    }
                    ((ServiceClient) target).markActive();
                }
            }
        }
        catch (RemoteException e)
        {
            ((MeasurementService) ((ServiceClient) target).service).logger().error.logValue("Failed to get app instance id", e);
        }
        finally
        {
            ((MeasurementService) ((ServiceClient) target).service).utils().sendString((BundleCallback) second, id);
        }
    }

    @Override
    public final void run()
    {
        switch (kind)
        {
            // The typeface in second goes to the request's listener only when one is set; a null
            // listener drops it without any error.
            case 0:
            {
                TypefaceRequest request = (TypefaceRequest) first;
                Typeface typeface = (Typeface) second;
                TypefaceListener listener = (TypefaceListener) request.listener;
                if (listener != null)
                {
                    listener.onTypeface(typeface);
                }
                return;
            }
            // first is the consumer and second the value; this is also the shape of the runnable
            // that kind 2 posts.
            case 1:
                ((ValueConsumer) first).accept(second);
                return;
            case 2:
            {
                java.lang.Object obj = null;
                // Any exception thrown by the Callable is caught and obj stays null, so the
                // consumer receives null instead of never being called.
                try {
                    obj = ((Callable<java.lang.Object>) first).call();
                } catch (Exception ignored) { }
                // The result is wrapped as a kind 1 runnable (this as target, the consumer as
                // first, obj as second) and posted to the Handler in target, so the consumer runs
                // on that handler's looper thread.
                ValueConsumer consumer = (ValueConsumer) second;
                ((Handler) target).post(new DispatchRunnable(this, consumer, obj, 1));
                return;
            }
            case 3:
            {
                // A request canceled before delivery is finished with a cancel marker and gets
                // neither a response nor an error.
                if (((NetworkRequest) first).isCanceled())
                {
                    ((NetworkRequest) first).finish("canceled-at-delivery");
                    return;
                }
                NetworkError error = ((NetworkResponse) second).error;
                // The response carries either an error or a result; a non-null error is delivered
                // and the result is ignored.
                if (error == null)
                {
                    ((NetworkRequest) first).deliverResponse(((NetworkResponse) second).result);
                }
                else
                {
                    ((NetworkRequest) first).deliverError(error);
                }
                // An intermediate response only adds a marker and does not finish the request, so
                // a later final response can still arrive; a final one finishes it with "done".
                if (((NetworkResponse) second).intermediate)
                {
                    ((NetworkRequest) first).addMarker("intermediate-response");
                }
                else
                {
                    ((NetworkRequest) first).finish("done");
                }
                // target is an optional completion Runnable that runs after delivery; null is
                // allowed and skipped.
                Runnable after = (Runnable) target;
                if (after != null)
                {
                    after.run();
                }
                return;
            }
            case 4:
                // When CrashShield reports this runnable as crashing, nothing runs. Otherwise any
                // Throwable raised during the send goes to CrashShield instead of leaving run().
                if (CrashShield.isCrashing(this))
                {
                    return;
                }
                try {
                    HashSet hashSet = SdkState.behaviors;
                    StateChecks.checkInitialized();
                    Context context = SdkState.applicationContext;
                    // A fresh ApiEndpoints for the application context sends the event named by
                    // first with the Bundle in second.
                    ApiEndpoints endpoints = new ApiEndpoints(context, null);
                    endpoints.send((java.lang.String) first, (Bundle) second);
                } catch (java.lang.Throwable th) {
                    CrashShield.handleThrowable(th, this);
                }
                return;
            case 5:
            {
                // Replays the fragment's recorded lifecycle state onto the callback in first,
                // calling each method whose threshold is reached in ascending order. For example,
                // state 3 calls e, then h, then f, and state 0 calls nothing.
                if (((CallbackFragment) target).state > 0)
                {
                    Bundle bundle;
                    // The saved bundle is looked up under the key in second; without savedState, e
                    // receives null.
                    if (((CallbackFragment) target).savedState != null) {
                        bundle = ((CallbackFragment) target).savedState.getBundle((java.lang.String) second);
                    }
                    else
                    {
                        bundle = null;
                    }
                    ((LifecycleCallback) first).e(bundle);
                }
                if (((CallbackFragment) target).state >= 2) {
                    ((LifecycleCallback) first).h();
                }
                if (((CallbackFragment) target).state >= 3)
                {
                    ((LifecycleCallback) first).f();
                }
                if (((CallbackFragment) target).state >= 4)
                {
                    ((LifecycleCallback) first).i();
                }
                if (((CallbackFragment) target).state >= 5)
                {
                    ((LifecycleCallback) first).getClass();
                }
                return;
            }
            case 6:
            {
                // Same state replay as kind 5, applied to the support fragment type.
                if (((SupportCallbackFragment) target).state > 0)
                {
                    Bundle bundle;
                    if (((SupportCallbackFragment) target).savedState != null) {
                        bundle = ((SupportCallbackFragment) target).savedState.getBundle((java.lang.String) second);
                    }
                    else
                    {
                        bundle = null;
                    }
                    ((LifecycleCallback) first).e(bundle);
                }
                if (((SupportCallbackFragment) target).state >= 2)
                {
                    ((LifecycleCallback) first).h();
                }
                if (((SupportCallbackFragment) target).state >= 3)
                {
                    ((LifecycleCallback) first).f();
                }
                if (((SupportCallbackFragment) target).state >= 4)
                {
                    ((LifecycleCallback) first).i();
                }
                if (((SupportCallbackFragment) target).state >= 5)
                {
                    ((LifecycleCallback) first).getClass();
                }
                return;
            }
            case 7:
            {
                // target is a binding that holds the reader and the package name, first is the
                // referrer service proxy and second is the connection. Both exits of this case
                // unbind that connection.
                InstallReferrerReader reader = (InstallReferrerReader) ((ReferrerBinding) target).reader;
                java.lang.String string = (java.lang.String) ((ReferrerBinding) target).packageName;
                ReferrerService referrerService = (ReferrerService) first;
                ServiceConnection serviceConnection = (ServiceConnection) second;
                // The worker thread is checked before the binder call and again after it, so this
                // case must be dispatched on that thread.
                reader.service.scheduler().checkOnWorker();
                Bundle bundle2 = new Bundle();
                bundle2.putString("package_name", string);
                Bundle bundle = null;
                try {
                    BaseProxy proxy = (ReferrerServiceProxy) referrerService;
                    Parcel data = proxy.obtainData();
                    ParcelHelper.write(data, bundle2);
                    // The request bundle with the package name is sent as transaction 1, and the
                    // reply parcel is recycled after reading; a null reply bundle is only logged.
                    Parcel reply = proxy.transact(1, data);
                    Bundle response = (Bundle) ParcelHelper.read(reply, Bundle.CREATOR);
                    reply.recycle();
                    if (response == null)
                    {
                        reader.service.logger().error.log("Install Referrer Service returned a null response");
                    }
                    else
                    {
                        bundle = response;
                    }
                } catch (java.lang.Exception e) {
                    // An exception from the binder call is logged by message only, which leaves
                    // bundle null so the later steps are skipped while the connection is still
                    // unbound.
                    reader.service.logger().error.logValue("Exception occurred while retrieving the Install Referrer", e.getMessage());
                }
                reader.service.scheduler().checkOnWorker();
                if (bundle != null) {
                    // Timestamps arrive in seconds and are scaled to milliseconds, for example
                    // 1700 becomes 1700000. A missing key yields 0, which marks the install
                    // timestamp as absent and stops the processing.
                    long j2 = bundle.getLong("install_begin_timestamp_seconds", 0L) * 1000L;
                    if (j2 == 0L)
                    {
                        reader.service.logger().warning.log("Service response is missing Install Referrer install timestamp");
                    }
                    else
                    {
                        java.lang.String string2 = bundle.getString("install_referrer");
                        if (string2 == null || string2.isEmpty()) {
                            reader.service.logger().error.log("No referrer defined in Install Referrer response");
                        }
                        else
                        {
                            reader.service.logger().verbose.logValue("InstallReferrer API result", string2);
                            // The referrer text is parsed as a URI query by prefixing "?", so a
                            // referrer "a=b" is read as "?a=b".
                            Bundle bundle3 = reader.service.utils()
                                    .parseCampaign(Uri.parse(string2.length() != 0 ? "?".concat(string2) : new java.lang.String("?")));
                            if (bundle3 == null)
                            {
                                reader.service.logger().error.log("No campaign params defined in Install Referrer result");
                            }
                            else
                            {
                                java.lang.String string3 = bundle3.getString("medium");
                                // A medium that is present and not "(not set)" or "organic"
                                // (ignoring case) counts as a paid campaign, which requires a
                                // click timestamp; without one, nothing is logged and the
                                // connection is unbound.
                                if (string3 != null && !"(not set)".equalsIgnoreCase(string3) && !"organic".equalsIgnoreCase(string3))
                                {
                                    long j = bundle.getLong("referrer_click_timestamp_seconds", 0L) * 1000L;
                                    if (j == 0L)
                                    {
                                        reader.service.logger().error.log("Install Referrer is missing click timestamp for ad campaign");
                                        BindingTracker.getInstance().unbind(reader.service.context, serviceConnection);
                                        return;
                                    }
                                    bundle3.putLong("click_timestamp", j);
                                }
                                // Logging is deduplicated on the install-begin time: a campaign is
                                // logged only when that time differs from the stored one. The
                                // stored time is updated only while the service is enabled, so a
                                // disabled run does not record it.
                                if (j2 != reader.service.storage().referrerTimestamp.get())
                                {
                                    if (reader.service.isEnabled())
                                    {
                                        reader.service.storage().referrerTimestamp.set(j2);
                                        reader.service.logger().verbose.logValue("Logging Install Referrer campaign from sdk with ", "referrer API");
                                        // The _cis tag marks the source; kind 10 renames _cmp
                                        // events carrying this tag to _cmpx.
                                        bundle3.putString("_cis", "referrer API");
                                        reader.service.analytics().logEvent("auto", "_cmp", bundle3);
                                    }
                                }
                                else
                                {
                                    reader.service.logger().verbose.log("Install Referrer campaign has already been logged");
                                }
                            }
                        }
                    }
                }
                BindingTracker.getInstance().unbind(reader.service.context, serviceConnection);
                return;
            }
            case 8:
            {
                // Stores default event parameters for the app id in second. The bundle in target
                // is wrapped in an event record, encoded to bytes and written to the
                // default_event_params table.
                EngineHost host = (EngineHost) first;
                java.lang.String string4 = (java.lang.String) second;
                Bundle bundle4 = (Bundle) target;
                Database database = host.engine.database;
                MeasurementEngine.checkReady(database);
                database.checkOnWorker();
                database.checkInitialized();
                EventRecord record = new EventRecord((MeasurementService) database.service, "", string4, "dep", 0L, bundle4);
                Encoder encoder = database.engine.encoder;
                MeasurementEngine.checkReady(encoder);
                byte[] bytes = encoder.encode(record).toByteArray();
                ((MeasurementService) database.service).logger().verbose
                        .logValues("Saving default event parameters, appId, data size", ((MeasurementService) database.service).formatter().describe(string4), bytes.length);
                ContentValues cv = new ContentValues();
                cv.put("app_id", string4);
                cv.put("parameters", bytes);
                try
                {
                    // Conflict algorithm 5 is SQLiteDatabase.CONFLICT_REPLACE, so a row that
                    // conflicts on a unique constraint is replaced instead of failing; a return of
                    // -1 marks a failed insert.
                    if (database.writable().insertWithOnConflict("default_event_params", null, cv, 5) == -1L)
                    {
                        ((MeasurementService) database.service).logger().error
                                .logValue("Failed to insert default event parameters (got -1). appId", Logger.formatId(string4));
                    }
                } catch (SQLiteException e2) {
                    ((MeasurementService) database.service).logger().error
                            .logValues("Error storing default event parameters. appId", Logger.formatId(string4), e2);
                }
                return;
            }
            case 9:
                ((EngineHost) target).engine.verifyThread();
                // A conditional property whose inner value is null means removal; any other value
                // is stored. The thread is verified before the engine is touched.
                if (((ConditionalProperty) first).property.getValue() == null)
                {
                    ((EngineHost) target).engine.removeConditionalProperty((ConditionalProperty) first, (AppInfo) second);
                }
                else
                {
                    ((EngineHost) target).engine.storeConditionalProperty((ConditionalProperty) first, (AppInfo) second);
                }
                return;
            case 10:
            {
                EngineHost host = (EngineHost) target;
                Event event = (Event) first;
                // Only _cmp events with a non-empty params object are examined; all other events
                // pass through unchanged.
                if ("_cmp".equals(event.name) && event.params != null && event.params.values.size() != 0)
                {
                    java.lang.String string5 = event.params.getString("_cis");
                    // Campaigns tagged as coming from the referrer broadcast or the referrer API
                    // are renamed to _cmpx before processing, keeping their params, origin and
                    // timestamp.
                    if ("referrer broadcast".equals(string5) || "referrer API".equals(string5))
                    {
                        host.engine.logger().debug.logValue("Event has been filtered ", event.toString());
                        event = new Event("_cmpx", event.params, event.origin, event.timestamp);
                    }
                }
                ((EngineHost) target).engine.verifyThread();
                ((EngineHost) target).engine.processEvent(event, (AppInfo) second);
                return;
            }
            case 11:
                ((EngineHost) target).engine.verifyThread();
                ((EngineHost) target).engine.processEventForApp((Event) first, (java.lang.String) second);
                return;
            case 12:
                ((EngineHost) target).engine.verifyThread();
                // A user property with a null value is removed; any other value is set.
                if (((UserProperty) first).getValue() == null)
                {
                    ((EngineHost) target).engine.removeUserProperty((UserProperty) first, (AppInfo) second);
                }
                else
                {
                    ((EngineHost) target).engine.setUserProperty((UserProperty) first, (AppInfo) second);
                }
                return;
            case 13:
                // Same lookup as kind 14, but the result goes into the AtomicReference in first
                // instead of a callback. The reference is also the monitor that is notified in
                // finally, waking a waiting thread on success, consent denial, a missing remote or
                // a RemoteException. notify needs that monitor to be held, which the synchronized
                // block provides.
                synchronized ((AtomicReference<java.lang.String>) first)
                {
                    try
                    {
                        FlagLoader.load();
                        if (((MeasurementService) ((ServiceClient) target).service).config.isFlagEnabled(null, Flags.consentCheck)
                                && !((MeasurementService) ((ServiceClient) target).service).storage().getConsent().allowsAnalyticsStorage())
                        {
                            ((MeasurementService) ((ServiceClient) target).service).logger().info.log("Analytics storage consent denied; will not get app instance id");
                            ((MeasurementService) ((ServiceClient) target).service).analytics().setAppInstanceId(null);
                            ((MeasurementService) ((ServiceClient) target).service).storage().appInstanceId.set(null);
                            ((AtomicReference<java.lang.String>) first).set(null);
                        }
                        else
                        {
                            java.lang.Object client = target;
                            RemoteService remote = ((ServiceClient) client).remote;
                            // With no remote, the reference keeps whatever value it held before,
                            // and waiters are still notified.
                            if (remote == null)
                            {
                                ((MeasurementService) ((ServiceClient) client).service).logger().error.log("Failed to get app instance id");
                            }
                            else
                            {
                                Guards.checkNotNull((AppInfo) second);
                                ((AtomicReference<java.lang.String>) first).set(remote.getAppInstanceId((AppInfo) second));
                                // The value just set is read back, so the same id is mirrored into
                                // analytics and storage.
                                java.lang.String string6 = ((AtomicReference<java.lang.String>) first).get();
                                if (string6 != null)
                                {
                                    ((MeasurementService) ((ServiceClient) target).service).analytics().setAppInstanceId(string6);
                                    ((MeasurementService) ((ServiceClient) target).service).storage().appInstanceId.set(string6);
                                }
                                ((ServiceClient) target).markActive();
                            }
                        }
                    }
                    catch (RemoteException e2)
                    {
                        ((MeasurementService) ((ServiceClient) target).service).logger().error.logValue("Failed to get app instance id", e2);
                    }
                    finally
                    {
                        ((AtomicReference<java.lang.String>) first).notify();
                    }
                }
                return;
            case 14:
                // Asynchronous form of kind 13; the id, or null, goes to the BundleCallback in
                // second.
                fetchAppInstanceId();
                return;
            case 15:
            {
                ServiceClient client = (ServiceClient) target;
                RemoteService remote = client.remote;
                // Without a service connection, the parameters in second are dropped and only an
                // error is logged.
                if (remote == null)
                {
                    ((MeasurementService) client.service).logger().error.log("Failed to send default event parameters to service");
                    return;
                }
                try
                {
                    Guards.checkNotNull((AppInfo) first);
                    remote.setDefaultEventParameters((Bundle) second, (AppInfo) first);
                } catch (RemoteException e2) {
                    ((MeasurementService) client.service).logger().error.logValue("Failed to send default event parameters to service", e2);
                }
                return;
            }
            case 16:
            {
                UploadJob job = (UploadJob) first;
                Logger logger = (Logger) second;
                JobParameters jobParameters = (JobParameters) target;
                logger.verbose.log("AppMeasurementJobService processed last upload request.");
                ((JobOwner) job.owner).jobFinished(jobParameters);
                return;
            }
            case 17:
            {
                View view = (View) second;
                // Animation-frame loop for a scroll. While the scroller still advances, its
                // current Y is applied and this same runnable is reposted for the next frame. Once
                // it stops, finishScroll runs once and the loop ends. A null view or scroller ends
                // the loop without finishing.
                if (view != null)
                {
                    HeaderScrollBehavior behavior = (HeaderScrollBehavior) target;
                    OverScroller scroller = behavior.scroller;
                    if (scroller != null)
                    {
                        if (scroller.computeScrollOffset())
                        {
                            ((HeaderScrollBehavior) target).setOffset((CoordinatorLayout) first, (View) second, ((HeaderScrollBehavior) target).scroller.getCurrY());
                            ViewHelper.postOnAnimation((View) second, this);
                        }
                        else
                        {
                            ((HeaderScrollBehavior) target).finishScroll((CoordinatorLayout) first, (View) second);
                        }
                    }
                }
                return;
            }
            case 18:
                ((OverlayAttacher) target).attach((View) first, (FrameLayout) second);
                return;
            case 19:
            {
                SplitServiceImpl splitService = (SplitServiceImpl) first;
                Bundle bundle5 = (Bundle) second;
                AssetPackState state = (AssetPackState) target;
                PackStateStore stateStore = splitService.stateStore;
                Objects.requireNonNull(stateStore);
                // The state update runs through the store's runLocked and returns whether it
                // applied. Only a true result posts the pack state to the handler and triggers a
                // pack sync.
                if (((java.lang.Boolean) stateStore.runLocked(new StateUpdate(stateStore, bundle5, 0))).booleanValue())
                {
                    splitService.handler.post(new PackStateRunnable(splitService, state, 12, null));
                    ((PackService) ((InstanceProvider) splitService.serviceProvider).get()).syncPacks();
                }
                return;
            }
            case 20:
            {
                InstallStateHolder installStateHolder = (InstallStateHolder) first;
                final java.lang.String s = (java.lang.String) second;
                ResultSource resultSource = (ResultSource) target;
                PackStorage storage = installStateHolder.storage;
                java.io.File file = storage.getPackDir(s);

                // A pack directory that does not exist counts as already removed; an existing one
                // must be deleted recursively for the removal to succeed.
                boolean isValid = !file.exists() || PackStorage.deleteRecursively(storage.getPackDir(s));
                if (isValid)
                {
                    // On success the ResultSource resolves with null and the pack service is told
                    // about the removal. On failure it resolves with an IOException naming the
                    // pack.
                    resultSource.setResult(null);
                    ((PackService) ((InstanceProvider) installStateHolder.serviceProvider).get()).onPackRemoved(s);
                }
                else
                {
                    resultSource.setException(new IOException(java.lang.String.format("Failed to remove pack %s.", s)));
                }

                return;
            }
            case 21:
            {
                IntentHandler intentHandler = (IntentHandler) first;
                Intent intent = (Intent) second;
                CompletionSource completionSource = (CompletionSource) target;
                Objects.requireNonNull(intentHandler);
                // The completion source resolves with null in finally, so it completes even when
                // handleIntent throws; the exception still propagates out of run().
                try
                {
                    intentHandler.handleIntent(intent);
                } finally
                {
                    completionSource.setResult(null);
                }
                return;
            }
            case 22:
            {
                MetricTransport transport = (MetricTransport) first;
                TraceMetric traceMetric = (TraceMetric) second;
                ProcessState processState = (ProcessState) target;
                PerfLogger perfLogger = MetricTransport.logger;
                // The trace metric is wrapped in a new Metric through its builder and enqueued
                // with the process state. Kinds 23 and 24 do the same for network and gauge
                // metrics.
                MetricBuilder builder = Metric.newBuilder();
                // copyOnWrite is called before the setter writes to builder.instance directly.
                builder.copyOnWrite();
                Metric.setTraceMetric((Metric) builder.instance, traceMetric);
                transport.enqueue(builder, processState);
                return;
            }
            case 23:
            {
                MetricTransport transport = (MetricTransport) first;
                NetworkMetric networkMetric = (NetworkMetric) second;
                ProcessState processState = (ProcessState) target;
                PerfLogger perfLogger = MetricTransport.logger;
                // Network metric variant of the kind 22 wrapping.
                MetricBuilder builder = Metric.newBuilder();
                builder.copyOnWrite();
                Metric.setNetworkMetric((Metric) builder.instance, networkMetric);
                transport.enqueue(builder, processState);
                return;
            }
            case 24:
            {
                MetricTransport transport = (MetricTransport) first;
                GaugeMetric gaugeMetric = (GaugeMetric) second;
                ProcessState processState = (ProcessState) target;
                PerfLogger perfLogger = MetricTransport.logger;
                // Gauge metric variant of the kind 22 wrapping.
                MetricBuilder builder = Metric.newBuilder();
                builder.copyOnWrite();
                Metric.setGaugeMetric((Metric) builder.instance, gaugeMetric);
                transport.enqueue(builder, processState);
                return;
            }
            default:
            {
                // Logs a personalization assignment. first supplies the task holder, second the
                // config key, and target the container with the personalization and config JSON.
                PersonalizationListener listener = (PersonalizationListener) first;
                java.lang.String s1 = (java.lang.String) second;
                ConfigContainer container = (ConfigContainer) target;
                Pattern pattern = ConfigValues.pattern;
                TaskHolder taskHolder = listener.holder;
                Objects.requireNonNull(taskHolder);

                JSONObject variants = container.personalization;
                // An empty personalization object or an empty config object means there is nothing
                // to log.
                if (variants.length() <= 0)
                {
                    return;
                }
                JSONObject defaults = container.configs;
                if (defaults.length() <= 0)
                {
                    return;
                }
                JSONObject variant = variants.optJSONObject(s1);
                if (variant != null)
                {
                    java.lang.String string5 = variant.optString("choiceId");
                    // A variant without a choiceId is ignored.
                    if (string5.isEmpty())
                    {
                        return;
                    }
                    java.lang.Object extra = taskHolder.extra;
                    // The last choiceId per key is kept in the map in extra, and it is checked and
                    // updated under that map's lock. A key therefore logs once per new choice:
                    // with choice c1 the first run logs, repeats skip, and a switch to c2 logs
                    // again.
                    synchronized (extra)
                    {
                        java.lang.Object dynamicExtra = ((Map<java.lang.String, java.lang.String>) taskHolder.extra).get(s1);
                        if (string5.equals(dynamicExtra))
                        {
                            return;
                        }
                        ((Map<java.lang.String, java.lang.String>) taskHolder.extra).put(s1, string5);
                    }
                    Bundle analyticsBundle = new Bundle();
                    analyticsBundle.putString("arm_key", s1);
                    analyticsBundle.putString("arm_value", defaults.optString(s1));
                    analyticsBundle.putString("personalization_id", variant.optString("personalizationId"));
                    // armIndex defaults to -1 when the variant has none.
                    analyticsBundle.putInt("arm_index", variant.optInt("armIndex", -1));
                    analyticsBundle.putString("group", variant.optString("group"));

                    ((EventLoggerImpl) (EventLogger) taskHolder.data).logEvent("fp", "personalization_assignment", analyticsBundle);
                    Bundle analyticsBundle2 = new Bundle();
                    // A second event, _fpc, carries only the choiceId under _fpid.
                    analyticsBundle2.putString("_fpid", string5);
                    ((EventLoggerImpl) (EventLogger) taskHolder.data).logEvent("fp", "_fpc", analyticsBundle2);
                }
                return;
            }
        }
    }
}

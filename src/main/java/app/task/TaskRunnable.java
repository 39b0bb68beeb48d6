/*
 * Runs one of eleven jobs on the caller's thread, chosen by taskId: closing a menu and acting on a
 * submenu item, scoring an event with a prediction model, scheduling a transport event, sending
 * measurement-service requests, fetching a URL, logging an error event, and gathering asset-pack
 * states. Each constructor stores its arguments in the four untyped fields, and run() casts them
 * back to the types its branch expects, so the field order chosen at construction must match the
 * branch. Several branches pass work on rather than finishing it: the URL fetch posts its outcome
 * through deliverResult, and the bundling branch builds a second TaskRunnable with taskId 6 and
 * enqueues it on the service client.
 */
package app.task;

import android.os.Bundle;
import android.os.RemoteException;
import android.view.MenuItem;

import app.dispatch.AnalyticsManager;
import app.dispatch.EventFactory;
import app.dispatch.EventParcel;
import app.dispatch.MeasurementHost;
import app.dispatch.MeasurementService;
import app.dispatch.NetworkCallback;
import app.dispatch.NetworkClient;
import app.dispatch.PropertyRequester;
import app.dispatch.ServiceClient;
import app.dispatch.ServiceRequest;

import app.dispatch2.ConstructorTag;
import app.dispatch2.HoverHandler;

import app.firebase.Coordinator;

import app.flags.BundleCallback;

import app.background.BackgroundTask;
import app.background.SdkConfig;

import app.compat.CompatShim;

import app.splitinstall.PackConfig;
import app.splitinstall.PackRegistry;
import app.splitinstall.PackSource;
import app.splitinstall.PackState;
import app.splitinstall.PackStates;
import app.splitinstall.Validation;

import app.availability.PlayServicesChecker;
import app.checks.Checks;
import app.errors.PackException;
import app.guard.ExceptionGuard;
import app.jobs.ServiceTask;
import app.measure.ServiceUtils;
import app.model.ModelRunner;
import app.suggest.FeatureBuilder;
import app.suggest.PredictionHistory;
import app.suggest.PredictionListener;
import app.transport.api.Backend;
import app.transport.callback.ScheduleCallback;
import app.transport.impl.BackendImpl;
import app.transport.scheduling.EventScheduler;
import app.transport.sync.SyncGuard;
import app.util.AppInfo;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.android.play.core.assetpacks.AssetPackState;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

public final class TaskRunnable implements Runnable {
    /**
     * These four fields have no fixed meaning; which object each holds depends on taskId and on
     * the constructor used, and run() casts them without checks, so a mismatch surfaces as a
     * ClassCastException.
     */
    public final Object payload;
    public final Object text;
    public final Object ref;
    public final Object owner;

    // Selects which job run() performs.
    public final int taskId;

    /**
     * Builds task 3: the requester supplies the host whose service client gets the request, and
     * the reference, name and value are passed on to a ServiceTask.
     */
    public TaskRunnable(PropertyRequester requester, AtomicReference reference, String name, String value) {
        this.taskId = 3;
        this.owner = requester;
        this.ref = reference;
        this.text = name;
        this.payload = value;
    }

    /**
     * Builds the URL fetch, task 4; the name goes through Checks.requireNonEmpty before it is
     * stored, and the client sits in payload because both run() and deliverResult read it from
     * there.
     */
    public TaskRunnable(NetworkClient client, String name, URL url, NetworkCallback callback) {
        this.taskId = 4;
        this.payload = client;
        Checks.requireNonEmpty(name);
        this.ref = url;
        this.owner = callback;
        this.text = name;
    }

    /**
     * Fills owner, ref, text and payload in argument order for any taskId; task 5 uses it to build
     * task 6, so there owner is the service client, ref the event, text the app name and payload
     * the callback.
     */
    public TaskRunnable(Object first, Object second, Object third, Object fourth, int taskId) {
        this.taskId = taskId;
        this.owner = first;
        this.ref = second;
        this.text = third;
        this.payload = fourth;
    }

    // Same as the five-argument form, but the objects fill the fields in a different order.
    public TaskRunnable(Object first, Object second, Object third, Object fourth, int taskId, ConstructorTag tag) {
        // The tag is never read; it only selects this overload.
        this.taskId = taskId;
        this.ref = first;
        this.text = second;
        this.payload = third;
        this.owner = fourth;
    }

    /**
     * Builds task 7 with the event name fixed to "_err"; the name argument lands in ref, which
     * run() uses both as the event origin and as the second argument to logEvent.
     */
    public TaskRunnable(Coordinator coordinator, String name, Bundle bundle) {
        this.taskId = 7;
        this.owner = coordinator;
        this.ref = name;
        this.text = "_err";
        this.payload = bundle;
    }

    /**
     * Hands the fetch outcome to the host scheduler as a posted task instead of delivering it on
     * the fetching thread; the body is null whenever an exception ended the fetch.
     */
    public final void deliverResult(int responseCode, Exception exception, byte[] responseBody, Map headers) {
        ((MeasurementHost) ((NetworkClient) payload).host).scheduler().post(new androidx.recyclerview.widget.e_2(this, responseCode, exception, responseBody, headers));
    }

    /**
     * Any taskId outside 0 to 9 runs the asset-pack branch under default.
     */
    @Override
    public final void run() {
        String screenName;
        switch (this.taskId) {
            // Task 0: a non-null MenuEntry in ref is closed first; the item is then passed to the
            // controller only when it is enabled and has a submenu.
            case 0:
                MenuEntry menuEntry = (MenuEntry) this.ref;
                // The closing flag is raised only around close(false) and lowered once that call
                // returns.
                if (menuEntry != null) {
                    ((AppPreferences) ((HoverHandler) this.owner).target).closing = true;
                    menuEntry.menu.close(false);
                    ((AppPreferences) ((HoverHandler) this.owner).target).closing = false;
                }
                MenuItem menuItem = (MenuItem) this.text;
                if (menuItem.isEnabled() && menuItem.hasSubMenu()) {
                    ((MenuController) this.payload).performItemAction(menuItem, 4);
                    return;
                }
                return;
            case 1:
                // Task 1 does nothing once ExceptionGuard reports this runnable disabled; the same
                // guard later shields each access to PredictionListener.
                if (ExceptionGuard.isDisabled(this)) {
                    return;
                }
                try {
                    Validation.ensureReady();
                    // The app name is lowercased once and fed to both the dense and the text
                    // feature.
                    String appName = AppInfo.getName(SdkConfig.appContext).toLowerCase();
                    float[] features = FeatureBuilder.denseFeatures((JSONObject) this.ref, appName);
                    PredictionListener listener = (PredictionListener) this.owner;
                    // screenName stays null when PredictionListener is disabled or reading it
                    // throws, and the text feature is then built without it.
                    screenName = null;
                    if (!ExceptionGuard.isDisabled(PredictionListener.class)) {
                        try {
                            screenName = listener.screenName;
                        } catch (Throwable throwable) {
                            ExceptionGuard.report(throwable, PredictionListener.class);
                        }
                    }
                    String textFeature = FeatureBuilder.textFeature((String) this.text, screenName, appName);
                    // A null dense vector ends the task after the text feature is built; nothing
                    // reaches the history then.
                    if (features == null) {
                        return;
                    }
                    // The model gets a batch of one row, so only predictions[0] is read; a null
                    // result ends the task.
                    String[] predictions = ModelRunner.predict(2, new float[][]{features}, new String[]{textFeature});
                    if (predictions == null) {
                        return;
                    }
                    String predictedEvent = predictions[0];
                    // Every prediction is recorded under the key in payload, "other" included,
                    // before deciding whether to apply it.
                    PredictionHistory.add((String) this.payload, predictedEvent);
                    // A prediction of "other" is stored in history but never reaches
                    // applyPrediction; any other label is applied unless PredictionListener is
                    // disabled.
                    if (!predictedEvent.equals("other")) {
                        String label = (String) this.text;
                        if (!ExceptionGuard.isDisabled(PredictionListener.class)) {
                            try {
                                PredictionListener.applyPrediction(predictedEvent, label, features);
                                return;
                            } catch (Throwable throwable) {
                                ExceptionGuard.report(throwable, PredictionListener.class);
                                return;
                            }
                        }
                        return;
                    }
                    return;
                } catch (Exception ignored) {
                    return;
                } catch (Throwable throwable) {
                    ExceptionGuard.report(throwable, this);
                    return;
                }
            case 2:
                // Task 2: the callback gets an IllegalArgumentException naming a missing backend,
                // null on success, or whatever exception decorating or queuing threw.
                EventScheduler scheduler = (EventScheduler) this.ref;
                f4.e_2 transportContext = (f4.e_2) this.text;
                ScheduleCallback callback = (ScheduleCallback) this.payload;
                f4.b_2 event = (f4.b_2) this.owner;
                try {
                    Backend backend = scheduler.registry.get(transportContext.a);
                    if (backend == null) {
                        String format = String.format("Transport backend '%s' is not registered", transportContext.a);
                        EventScheduler.log.warning(format);
                        callback.onSchedule(new IllegalArgumentException(format));
                    } else {
                        // The decorated event, not the original, is wrapped in a BackgroundTask
                        // and handed to the scheduler's guard before success is reported.
                        f4.b_2 decorated = ((BackendImpl) backend).decorate(event);
                        SyncGuard guard = scheduler.guard;
                        BackgroundTask task = new BackgroundTask(scheduler, transportContext, decorated, 22, null);
                        ((k4.j_2) guard).e(task);
                        callback.onSchedule(null);
                    }
                    return;
                } catch (Exception e) {
                    EventScheduler.log.warning("Error scheduling event " + e.getMessage());
                    callback.onSchedule(e);
                    return;
                }
            case 3:
                ServiceClient propertyClient = ((MeasurementHost) ((PropertyRequester) this.owner).host).client();
                AtomicReference reference = (AtomicReference) this.ref;
                String name = (String) this.text;
                String value = (String) this.payload;
                // Task 3: the worker and readiness checks run before the request is built and the
                // ServiceTask queued.
                propertyClient.checkOnWorker();
                propertyClient.checkReady();
                ServiceRequest request = propertyClient.buildRequest(false);
                propertyClient.enqueue(new ServiceTask(propertyClient, reference, name, value, request));
                return;
            case 4:
                NetworkClient networkClient = (NetworkClient) this.payload;
                HttpURLConnection httpURLConnection = null;
                // Task 4: status and headers are read before the body, so they are still delivered
                // when reading the body fails.
                networkClient.checkOnWorker();
                Map<String, List<String>> headerFields = null;
                int responseCode = 0;
                byte[] responseBody;
                try {
                    httpURLConnection = ((NetworkClient) this.payload).openConnection((URL) this.ref);
                    responseCode = httpURLConnection.getResponseCode();
                    headerFields = httpURLConnection.getHeaderFields();
                    InputStream inputStream = null;
                    try {
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        inputStream = httpURLConnection.getInputStream();
                        byte[] buffer = new byte[1024];
                        // The body is copied 1024 bytes at a time until read returns 0 or -1; an
                        // empty body yields a zero-length array.
                        while (true) {
                            int read = inputStream.read(buffer);
                            if (read <= 0) {
                                break;
                            }
                            byteArrayOutputStream.write(buffer, 0, read);
                        }
                        responseBody = byteArrayOutputStream.toByteArray();
                    } finally {
                        // The stream is closed whether or not the copy finished, before the outer
                        // handlers disconnect.
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    }
                } catch (IOException e) {
                    // An IOException is delivered with a null body and whatever status and headers
                    // were read, 0 and null if opening the connection failed.
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                    deliverResult(responseCode, e, null, headerFields);
                    return;
                } catch (Throwable throwable) {
                    // Any other throwable still delivers a result with no exception and no body,
                    // then is rethrown.
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                    deliverResult(responseCode, null, null, headerFields);
                    throw throwable;
                }
                // On success the connection is disconnected before the full body is delivered.
                httpURLConnection.disconnect();
                deliverResult(responseCode, null, responseBody, headerFields);
                return;
            case 5:
                ServiceClient bundleClient = ((AppMeasurementDynamiteService) this.owner).b.client();
                BundleCallback bundleCallback = (BundleCallback) this.ref;
                EventParcel bundleEvent = (EventParcel) this.text;
                String bundleApp = (String) this.payload;
                bundleClient.checkOnWorker();
                bundleClient.checkReady();
                ServiceUtils utils = ((MeasurementHost) bundleClient.host).utils();
                // Task 5: a nonzero result from the availability check against this fixed minimum
                // logs a warning and sends an empty byte array to the callback; otherwise task 6
                // is enqueued on the same client.
                if (PlayServicesChecker.INSTANCE.checkAvailability(((MeasurementHost) utils.host).context, 12451000) != 0) {
                    ((MeasurementHost) bundleClient.host).logger().warn.log("Not bundling data. Service unavailable or out of date");
                    ((MeasurementHost) bundleClient.host).utils().sendBytes(bundleCallback, new byte[0]);
                } else {
                    // Argument order matches the five-argument constructor, so task 6 finds the
                    // client in owner, the event in ref, the app name in text and the callback in
                    // payload.
                    bundleClient.enqueue(new TaskRunnable(bundleClient, bundleEvent, bundleApp, bundleCallback, 6));
                }
                return;
            case 6:
                // Task 6: bundled stays null unless the service call succeeds, and the finally
                // block sends it to the callback on every path, the early return for a null
                // service included.
                byte[] bundled = null;
                try {
                    try {
                        MeasurementService service = ((ServiceClient) this.owner).service;
                        if (service == null) {
                            ((MeasurementHost) ((ServiceClient) this.owner).host).logger().error.log("Discarding data. Failed to send event to service to bundle");
                            return;
                        }
                        // The timeout is refreshed only after bundleEvent returns; a
                        // RemoteException skips it and leaves bundled null.
                        bundled = service.bundleEvent((EventParcel) this.ref, (String) this.text);
                        ((ServiceClient) this.owner).refreshTimeout();
                    } catch (RemoteException e) {
                        ((MeasurementHost) ((ServiceClient) this.owner).host).logger().error.log("Failed to send event to the service to bundle", e);
                    }
                    return;
                } finally {
                    ((MeasurementHost) ((ServiceClient) this.owner).host).utils().sendBytes((BundleCallback) this.payload, bundled);
                }
            case 7:
                EventFactory factory = ((AnalyticsManager) ((Coordinator) this.owner).manager).eventFactory();
                String origin = (String) this.ref;
                String eventName = (String) this.text;
                Bundle bundle = (Bundle) this.payload;
                Objects.requireNonNull((CompatShim) ((AnalyticsManager) ((Coordinator) this.owner).manager).shim());
                // Task 7: the event takes its origin from ref, its name from text and the bundle
                // from payload, tagged "auto" and stamped with the current wall-clock time.
                EventParcel errorEvent = factory.createEvent(origin, eventName, bundle, "auto", System.currentTimeMillis(), false);
                Objects.requireNonNull(errorEvent, "null reference");
                ((AnalyticsManager) ((Coordinator) this.owner).manager).logEvent(errorEvent, (String) this.ref);
                return;
            case 8:
                ServiceClient queryClient = ((AppMeasurementDynamiteService) this.owner).b.client();
                BundleCallback queryCallback = (BundleCallback) this.ref;
                String queryOrigin = (String) this.text;
                String queryName = (String) this.payload;
                queryClient.checkOnWorker();
                queryClient.checkReady();
                ServiceRequest queryRequest = queryClient.buildRequest(false);
                queryClient.enqueue(new ServiceTask(queryClient, queryOrigin, queryName, queryRequest, queryCallback, 2));
                return;
            case 9:
                PackRegistry registry = (PackRegistry) this.ref;
                List list = (List) this.text;
                PackSource source = (PackSource) this.payload;
                u7.i_2 completion = (u7.i_2) this.owner;
                Objects.requireNonNull(registry);
                // Task 9 looks up each named pack at the version resolved from the source settings
                // and sums totalBytes; packs of 100, 200 and 50 bytes give a PackStates total of
                // 350.
                HashMap hashMap = new HashMap();
                long totalBytes = 0;
                for (String packName : (List<String>) list) {
                    int version = ((PackConfig) source).settings.resolve(8, packName);
                    AssetPackState state;
                    try {
                        state = registry.getPackState(packName, version);
                    } catch (PackException e) {
                        // The first PackException goes to completion and ends the task, so states
                        // gathered so far are dropped and no PackStates result is built.
                        completion.a(e);
                        return;
                    }
                    totalBytes += ((PackState) state).totalBytes;
                    hashMap.put(packName, state);
                }
                completion.b(new PackStates(totalBytes, hashMap));
                return;
            default:
                // Default branch: each named pack is looked up at version 1 and summed as in task
                // 9, then every pack gets three status updates, and the extra packs from owner are
                // added last.
                PackRegistry packRegistry = (PackRegistry) this.ref;
                List packNames = (List) this.text;
                u7.i_2 packCompletion = (u7.i_2) this.payload;
                List extraPacks = (List) this.owner;
                Objects.requireNonNull(packRegistry);
                HashMap states = new HashMap();
                long bytes = 0;
                for (String packName : (List<String>) packNames) {
                    AssetPackState state;
                    try {
                        state = packRegistry.getPackState(packName, 1);
                    } catch (PackException e) {
                        packCompletion.a(e);
                        return;
                    }
                    bytes += ((PackState) state).totalBytes;
                    states.put(packName, state);
                }
                Iterator packIterator = packNames.iterator();
                while (packIterator.hasNext()) {
                    String packName = (String) packIterator.next();
                    try {
                        // Each pack draws its own id from the shared sessionIds counter, and its
                        // three updates run in the order 1, 2, 3.
                        int sessionId = PackRegistry.sessionIds.getAndIncrement();
                        packRegistry.updateStatus(sessionId, packName, 1);
                        packRegistry.updateStatus(sessionId, packName, 2);
                        packRegistry.updateStatus(sessionId, packName, 3);
                    } catch (PackException e) {
                        // A failure here reports the exception and stops, although states were
                        // already gathered.
                        packCompletion.a(e);
                        return;
                    }
                }
                // Extra packs enter the map without a registry lookup and add nothing to the byte
                // total; an extra name equal to a looked-up pack replaces that pack's state.
                Iterator extraIterator = extraPacks.iterator();
                while (extraIterator.hasNext()) {
                    String extraPack = (String) extraIterator.next();
                    states.put(extraPack, AssetPackState.a(extraPack, 4, 0, 0L, 0L, 0.0d, 1, String.valueOf(packRegistry.versions.current()), String.valueOf(packRegistry.versions.current())));
                }
                packCompletion.b(new PackStates(bytes, states));
                return;
        }
    }
}

/*
 * Adapts many callback interfaces to one untyped delegate: each constructor records a variant
 * number and a delegate, and each callback casts the delegate to the type it expects and forwards
 * to it. Only invoke, onError, onResponse and then(PendingTask) branch on the variant; the other
 * callbacks assume one fixed delegate type, so calling them on an instance built for another
 * purpose throws ClassCastException. The keyset methods share a builder delegate and synchronize
 * on this instance, so id generation, lookup, insertion and building don't interleave. The
 * delegate is mutable, and register replaces it.
 */
package app.firebase;

import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.core.view.ViewCompat;

import app.abt.AbtUpdateException;
import app.analytics.AnalyticsListener;
import app.apicall.RemoteInvocation;
import app.barcode.BarcodeEncoder;
import app.barcode.CodeFormat;
import app.binder.BaseProxy;
import app.breadcrumbs.BreadcrumbSource;
import app.collection.SmallArrayMap;
import app.config.ConfigActivator;
import app.crash.BreadcrumbWriteTask;
import app.crash.CrashController;
import app.crash.CrashCore;
import app.crash.CrashUtils;
import app.crash.UncaughtExceptionTask;
import app.dispatch.EventLogger;
import app.dispatch.LoggerHolder;
import app.dispatch.MeasurementHub;
import app.dispatch.MeasurementSource;
import app.encoding.EncoderConfig;
import app.encoding.JsonEncodingContext;
import app.flags.ContentFlagReader;
import app.flags.FlagLoader;
import app.grid.BitGrid;
import app.keys.SetHolder;
import app.navigation.NavigationListener;
import app.parcel.ParcelHelper;
import app.playtasks.SuccessListener;
import app.registry.Registry;
import app.remote.RemoteInfo;
import app.remote.config.AppDispatcher;
import app.remoteconfig.ConfigCache;
import app.remoteconfig.ConfigContainer;
import app.remoteconfig.ConfigStorage;
import app.remoteconfig.FetchHandler;
import app.remoteconfig.FetchResponse;
import app.service.ServiceProxy;
import app.session.SessionSnapshot;
import app.snackbar.SnackbarHost;
import app.splitinstall.SplitFiles;
import app.storage.StorageCounters;
import app.storage.StorageOperation;
import app.support.ObjectsSupport;
import app.task.MenuCallback;
import app.task.MenuModel;
import app.task.TaskRunnable;
import app.tasks.ChainedContinuation;
import app.tasks.CompletionListener;
import app.tasks.FailureListener;
import app.tasks.PendingTask;
import app.tasks.ResultContinuation;
import app.tasks.ResultTask;
import app.tasks.TaskSource;
import app.text.StringConcat;
import app.ui.StringUtils;
import app.util.AppUtils;
import app.utils.AppHelper;
import app.view.InsetsListener;
import app.view.ViewSupport;
import app.view.WindowInsetsData;

import com.fullstory.instrumentation.InstrumentInjector;
import com.google.android.gms.common.api.Status;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.perf.internal.RemoteConfigManager;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Coordinator
        implements ResponseCallback,
        RemoteInvocation, FlagLoader, EventLogger, ResultContinuation, InsetsListener, MenuCallback,
        SuccessListener, AnalyticsListener, BreadcrumbSource, CompletionListener, FailureListener,
        ChainedContinuation, BarcodeEncoder {
    // Selects which of the wrapped behaviours the shared callback methods perform.
    public final int variant;
    /**
     * Untyped target of every callback; its runtime type must match the cast of whichever method
     * uses it, and register overwrites it.
     */
    public Object delegate;

    /**
     * Fixes variant 11 and rejects a null source at once with a "null reference" exception, so the
     * failure shows at construction rather than at first use.
     */
    public Coordinator(MeasurementSource source) {
        this.variant = 11;
        Objects.requireNonNull(source, "null reference");
        this.delegate = source;
    }

    /**
     * Variant 3 wrapper around any object; there is no null check, so a null delegate is accepted.
     */
    public Coordinator(Object obj) {
        this.variant = 3;
        this.delegate = obj;
    }

    /**
     * An empty or null name cannot be scheduled: the error goes to the hub's error channel when a
     * logger holder exists and is otherwise dropped. A valid event is not logged inline but
     * captured in a TaskRunnable and run later on the hub's scheduler, so the caller returns at
     * once.
     */
    @Override
    public void logEvent(String str, Bundle bundle) {
        if (TextUtils.isEmpty(str)) {
            LoggerHolder loggerHolder = ((MeasurementHub) this.delegate).loggerHolder;
            if (loggerHolder != null) {
                loggerHolder.logger().errorChannel.log("AppId not known when logging event", "_err");
            }
        } else {
            ((MeasurementHub) this.delegate).scheduler().runLater(new TaskRunnable(this, str, bundle));
        }
    }

    /**
     * Replaces the delegate with the breadcrumb handler so onEvent starts forwarding; the debug
     * line is written only when the tag is loggable at level 3, which is Log.DEBUG.
     */
    @Override
    public void register(BreadcrumbHandler handler) {
        this.delegate = handler;
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            InstrumentInjector.log_d("FirebaseCrashlytics",
                    "Registered Firebase Analytics event receiver for breadcrumbs", null);
        }
    }

    /**
     * Turns an event into the breadcrumb "$A$:" plus its JSON, stamps it with the milliseconds
     * elapsed since the crash core's start time, and queues the write on the controller's worker.
     * For example, event "login" with bundle {method=email} becomes
     * $A$:{"name":"login","parameters":{"method":"email"}}. While the delegate is null, events are
     * skipped.
     */
    @Override
    public void onEvent(String str, Bundle bundle) {
        BreadcrumbHandler handler = (BreadcrumbHandler) this.delegate;
        if (handler != null) {
            try {
                String breadcrumb = "$A$:" + eventToJson(str, bundle);
                CrashCore core = (CrashCore) handler.core;
                Objects.requireNonNull(core);
                long elapsed = System.currentTimeMillis() - core.startTime;
                CrashController controller = core.controller;
                controller.worker.enqueue(new BreadcrumbWriteTask(controller, elapsed, breadcrumb));
            } catch (JSONException e) {
                // A serialization failure drops only this breadcrumb with a warning; the event is
                // not retried.
                InstrumentInjector.log_w("FirebaseCrashlytics",
                        "Unable to serialize Firebase Analytics event to breadcrumb.", null);
            }
        }
    }

    /**
     * Forwards a client connection and a task source; variants 4 and 5 expect a RequestDispatcher
     * delegate, while 6 and every other variant expect a RequestForwarder. Arguments of the wrong
     * type throw ClassCastException.
     */
    @Override
    public void invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 4:
                ((RequestDispatcher) this.delegate).handle((ClientConnection) obj, (TaskSource) obj2);
                return;
            case 5:
                ((RequestDispatcher) this.delegate).handle((ClientConnection) obj, (TaskSource) obj2);
                return;
            case 6:
                ((RequestForwarder) this.delegate).handle((ClientConnection) obj, (TaskSource) obj2);
                return;
            default:
                ((RequestForwarder) this.delegate).handle((ClientConnection) obj, (TaskSource) obj2);
                return;
        }
    }

    /**
     * General constructor: the caller picks the variant, which must suit the delegate's type for
     * the callbacks that switch on it, such as 2 with a StatusCallbackHolder for onError or 13
     * with a Collection for then.
     */
    public Coordinator(Object obj, int i) {
        this.variant = i;
        this.delegate = obj;
    }

    /**
     * Builds {"name": str, "parameters": {...}} by copying each bundle entry as it is; a value
     * JSONObject rejects, such as a non-finite double, raises JSONException, which callers must
     * handle.
     */
    public static String eventToJson(String str, Bundle bundle) throws JSONException {
        JSONObject event = new JSONObject();
        JSONObject parameters = new JSONObject();
        for (String key : bundle.keySet()) {
            parameters.put(key, bundle.get(key));
        }
        event.put("name", str);
        event.put("parameters", parameters);
        return event.toString();
    }

    /**
     * Hides the view (8 is View.GONE) only while it still has a parent, but notifies the snackbar
     * host in either case.
     */
    public final void hideView(View view) {
        if (view.getParent() != null) {
            view.setVisibility(8);
        }
        ((SnackbarHost) this.delegate).notifyHidden(0);
    }

    /**
     * Returns false when the navigation view holds no listener; otherwise the listener's answer
     * decides whether the selection counts as handled.
     */
    @Override
    public final boolean onMenuItemSelected(MenuModel menu, MenuItem menuItem) {
        NavigationListener listener = ((NavigationView) this.delegate).n;
        return listener != null && listener.onItemSelected();
    }

    /**
     * Runs the stored operation whatever the task's outcome; the completed task itself is not
     * inspected.
     */
    @Override
    public void onComplete(PendingTask task) {
        StorageOperation operation = (StorageOperation) this.delegate;
        int count = StorageCounters.COUNT;
        operation.run();
    }

    /**
     * Hands the failure to the remote-config manager's static fetch-and-activate handler, passing
     * the manager as the instance it works on.
     */
    @Override
    public void onFailure(Exception exc) {
        RemoteConfigManager._lambda$triggerFirebaseRemoteConfigFetchAndActivateOnSuccessfulFetch$1(
                (RemoteConfigManager) this.delegate, exc);
    }

    /**
     * Treats the result as the list of file names to keep: a split file is deleted only when its
     * name is absent from that list and its recorded version differs from the current version
     * code. A listed file, or one at the current version, survives.
     */
    @Override
    public void onSuccess(Object obj) {
        SplitFiles splitFiles = (SplitFiles) this.delegate;
        List<String> list = (List) obj;
        int version = splitFiles.versionInfo.versionCode();
        for (File file : (ArrayList<File>) splitFiles.listFiles()) {
            if (!list.contains(file.getName()) && SplitFiles.readVersion(file, true) != version) {
                SplitFiles.delete(file);
            }
        }
    }

    @Override
    public final void onMenuModeChange(MenuModel menu) {
    }

    /**
     * Throws IllegalArgumentException unconditionally, so no input produces a grid.
     */
    @Override
    public final BitGrid encode(String str, CodeFormat format, int i, int i2, Map map) {
        throw new IllegalArgumentException(
                "Can only encode UPC-A, but got ".concat(String.valueOf(CodeFormat.QR_CODE)));
    }

    /**
     * Holds the controller's monitor while it queues an UncaughtExceptionTask stamped with the
     * current time and then waits on that task through CrashUtils.awaitResult, so uncaught
     * exceptions entering here are handled one at a time. Errors while waiting are logged, not
     * rethrown, so the calling thread continues.
     */
    public final void handleUncaughtException(SettingsProvider settings, Thread thread, Throwable th) {
        CrashController controller = (CrashController) this.delegate;
        synchronized (controller) {
            StringBuilder sb = new StringBuilder("Handling uncaught exception \"");
            sb.append(th);
            sb.append("\" from thread ");
            String name = thread.getName();
            sb.append(name);
            String message = sb.toString();
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                InstrumentInjector.log_d("FirebaseCrashlytics", message, null);
            }
            PendingTask task = controller.worker.enqueueTask(
                    new UncaughtExceptionTask(controller, new Date(), th, thread, settings));
            try {
                CrashUtils.awaitResult(task);
            } catch (Exception e) {
                InstrumentInjector.log_e("FirebaseCrashlytics", "Error handling uncaught exception", e);
            }
        }
    }

    /**
     * Sends the transaction with code 3 through the service proxy and reads a nullable parcelable
     * from the reply: a leading int 0 means no object, otherwise RemoteInfo.CREATOR reads it. The
     * reply parcel is recycled before returning, and a RemoteException is rethrown wrapped in an
     * unchecked exception.
     */
    public final RemoteInfo fetchRemoteResult() {
        try {
            BaseProxy proxy = (ServiceProxy) this.delegate;
            Parcel reply = proxy.transactAndRead(3, proxy.obtainRequest());
            Parcelable.Creator<RemoteInfo> creator = RemoteInfo.CREATOR;
            int marker = ParcelHelper.MARKER;
            RemoteInfo info =
                    (RemoteInfo) (reply.readInt() == 0 ? null : (Parcelable) creator.createFromParcel(reply));
            reply.recycle();
            return info;
        } catch (RemoteException e) {
            throw new androidx.fragment.app.v_2(e);
        }
    }

    /**
     * Picks the parser by "settings_version": 3 uses an AppHelper, any other value an
     * AppDispatcher, and both parse against the delegate dispatcher. A missing or non-integer
     * field throws JSONException.
     */
    public final SessionSnapshot parseSettings(JSONObject json) throws JSONException {
        return (json.getInt("settings_version") != 3 ? new AppDispatcher(15)
                : new AppHelper(15))
                .parseSettings((AppDispatcher) this.delegate, json);
    }

    /**
     * Serializes into an in-memory StringWriter; an IOException is swallowed, so the caller gets
     * whatever was written up to that point instead of an error.
     */
    public final String serializeToString(Object obj) {
        StringWriter stringWriter = new StringWriter();
        try {
            serialize(obj, stringWriter);
        } catch (IOException unused) {
        }
        return stringWriter.toString();
    }

    /**
     * Variant 29 gets a fresh Registry and 19 leaves the delegate null; every other value loads
     * the platform AndroidKeyStore, which needs API 23 or newer, and wraps any load failure in
     * IllegalStateException.
     */
    public Coordinator(int i) throws IOException, KeyStoreException, NoSuchAlgorithmException,
            CertificateException {
        this.variant = i;
        if (i == 29) {
            this.delegate = new Registry(0);
        } else if (i != 19) {
            this.delegate = null;
            if (Build.VERSION.SDK_INT < 23) {
                throw new IllegalStateException("need Android Keystore on Android M or newer");
            }
            try {
                KeyStore instance = KeyStore.getInstance("AndroidKeyStore");
                this.delegate = instance;
                // Loading with a null parameter initialises the Android keystore without an input
                // stream or password.
                instance.load(null);
            } catch (GeneralSecurityException | IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    // Random non-zero key id with the sign bit cleared.
    public static int generateKeyId() {
        int id;
        SecureRandom secureRandom = new SecureRandom();
        byte[] bytes = new byte[4];
        do {
            secureRandom.nextBytes(bytes);
            // Masking the first byte with 0x7f keeps ids in 1..2147483647; for example, bytes ff
            // 00 00 01 give 0x7f000001, which is 2130706433.
            id = ((bytes[0] & 0x7f) << 24) | ((bytes[1] & 0xff) << 16) | ((bytes[2] & 0xff) << 8)
                    | (bytes[3] & 0xff);
        }
        while (id == 0);
        return id;
    }

    /**
     * Fills a builder obtained from the handle's keyset with that keyset's own contents and wraps
     * it as variant 0; the keyset methods of this class then edit that builder.
     */
    public static Coordinator wrap(SetHolder keysetHandle) {
        Keyset keyset = (Keyset) keysetHandle.keyset;
        MessageBuilder builder = (MessageBuilder) keyset.dynamicMethod(5);
        builder.mergeFrom(keyset);
        return new Coordinator((KeysetBuilder) builder, 0);
    }

    /**
     * Variant 2 turns the message into a Status and reports it to the holder's callback; every
     * other variant passes the raw message to a delegate ResponseCallback.
     */
    @Override
    public void onError(String str) {
        Status status;
        switch (this.variant) {
            case 2:
                status = AppUtils.statusFromMessage(str);
                ((StatusCallbackHolder) this.delegate).callback.onStatus(status);
                return;
            default:
                ((ResponseCallback) this.delegate).onError(str);
                return;
        }
    }

    /**
     * Every variant other than 2 forwards the response, cast to ResponseData, to the delegate
     * callback.
     */
    @Override
    public void onResponse(Object obj) {
        switch (this.variant) {
            case 2:
                StringUtils.verifyNullCast(obj);
                throw null;
            default:
                ResponseData response = (ResponseData) obj;
                ((ResponseCallback) this.delegate).onResponse(response);
                return;
        }
    }

    /**
     * Builds a single-use JSON encoding context from the delegate's encoder config, writes the
     * object, closes the context and only then flushes the underlying writer.
     */
    public void serialize(Object obj, Writer writer) throws IOException {
        EncoderConfig config = (EncoderConfig) this.delegate;
        JsonEncodingContext context = new JsonEncodingContext(writer, config.objectEncoders,
                config.valueEncoders, config.fallbackEncoder, config.ignoreNulls);
        context.add(obj);
        context.close();
        context.writer.flush();
    }

    /**
     * The app bar keeps the insets only when it fits system windows, and null otherwise; layout is
     * requested only when that stored value actually changes, so identical insets cause no
     * relayout. The insets passed in are returned unchanged.
     */
    @Override
    public WindowInsetsData onApplyInsets(View view, WindowInsetsData insets) {
        AppBarLayout appBarLayout = (AppBarLayout) this.delegate;
        Objects.requireNonNull(appBarLayout);
        WeakHashMap weakHashMap = ViewCompat.a;
        WindowInsetsData newInsets = insets;
        if (!ViewSupport.fitsSystemWindows(appBarLayout)) {
            newInsets = null;
        }
        if (!ObjectsSupport.equal(appBarLayout.g, newInsets)) {
            appBarLayout.g = newInsets;
            appBarLayout.setWillNotDraw(!(appBarLayout.y_3 != null && appBarLayout.getTopInset() > 0));
            appBarLayout.requestLayout();
        }
        return insets;
    }

    /**
     * Scans for the first key with this id: if its status check passes it becomes primary, if it
     * fails a "not enabled" GeneralSecurityException is thrown, and if no key matches the message
     * is "key not found". Later keys with the same id are never examined.
     */
    public synchronized Coordinator setPrimaryKey(int i) throws GeneralSecurityException {
        int index = 0;
        while (index < ((Keyset) ((KeysetBuilder) this.delegate).instance).keyCount()) {
            if (((Keyset) ((KeysetBuilder) this.delegate).instance).keyAt(index).keyId() == i) {
                if (StringConcat.matches(((Keyset) ((KeysetBuilder) this.delegate).instance).keyAt(index).status(), 2)) {
                    KeysetBuilder builder = (KeysetBuilder) this.delegate;
                    // This guard runs before every write to the builder's instance, here, in
                    // createKey and in addKeyFromParams, and clears built so later writes skip the
                    // copy until the next build.
                    if (builder.built) {
                        builder.copyOnWrite();
                        builder.built = false;
                    }
                    Keyset.setPrimaryKeyId((Keyset) builder.instance, i);
                    return this;
                }
                StringBuilder sb =
                        new StringBuilder(63);
                sb.append("cannot set key as primary because it's not enabled: ");
                sb.append(i);
                throw new GeneralSecurityException(sb.toString());
            }
            index++;
        }
        StringBuilder sb2 = new StringBuilder(26);
        sb2.append("key not found: ");
        sb2.append(i);
        throw new GeneralSecurityException(sb2.toString());
    }

    /**
     * Ignores the container argument and returns a task for the delegate's fetch response.
     */
    @Override
    public PendingTask then(final Object obj) {
        FetchResponse response = (FetchResponse) this.delegate;
        ConfigContainer container = (ConfigContainer) obj;
        int[] table = FetchHandler.TABLE;
        return AppUtils.forResult(response);
    }

    /**
     * Queries the content provider with the flag projection and maps column 0 to column 1; a null
     * cursor or zero rows yields an immutable empty map, and an opened cursor is closed in every
     * case. Duplicate keys keep the last row's value.
     */
    @Override
    public final Object load() {
        ContentFlagReader reader = (ContentFlagReader) this.delegate;
        Cursor query = reader.resolver.query(reader.uri, ContentFlagReader.PROJECTION, null, null, null);
        if (query == null) {
            return Collections.emptyMap();
        }
        try {
            int count = query.getCount();
            if (count == 0) {
                return Collections.emptyMap();
            }
            // Up to 256 rows go into a compact SmallArrayMap; larger results use HashMap with load
            // factor 1.0, so 300 rows get a 512-slot table that holds them all without resizing.
            Map values =
                    count <= 256 ? new SmallArrayMap(count) : new HashMap(count, 1.0f);
            while (query.moveToNext()) {
                values.put(query.getString(0), query.getString(1));
            }
            return values;
        } finally {
            query.close();
        }
    }

    /**
     * Draws random ids until one is unused in the current keyset, then builds an enabled key with
     * the given data, that id and the prefix type; prefix type 1 is refused with "unknown output
     * prefix type". The id is only checked here, not reserved, so it stays unique only if the key
     * is added while the same lock is held, as addKeyFromParams does.
     */
    public final KeysetKey createKey(KeyData keyData, int i) throws GeneralSecurityException {
        int generateKeyId;
        synchronized (this) {
            synchronized (this) {
                do {
                    generateKeyId = generateKeyId();
                }
                while (hasKeyId(generateKeyId));
            }
            if (i != 1) {
                MessageBuilder builder = KeysetKey.newBuilder();
                if (builder.built) {
                    builder.copyOnWrite();
                    builder.built = false;
                }
                KeysetKey.setKeyData((KeysetKey) builder.instance, keyData);
                if (builder.built) {
                    builder.copyOnWrite();
                    builder.built = false;
                }
                KeysetKey.setKeyId((KeysetKey) builder.instance, generateKeyId);
                if (builder.built) {
                    builder.copyOnWrite();
                    builder.built = false;
                }
                KeysetKey.setEnabled((KeysetKey) builder.instance);
                if (builder.built) {
                    builder.copyOnWrite();
                    builder.built = false;
                }
                KeysetKey.setPrefixType((KeysetKey) builder.instance, i);
                return (KeysetKey) builder.build();
            }
            throw new GeneralSecurityException("unknown output prefix type");
        }
    }

    /**
     * Builds the current keyset and wraps it in a new handle; being synchronized, it never sees a
     * partly applied edit from the other synchronized keyset methods.
     */
    public synchronized SetHolder getKeysetHandle() throws GeneralSecurityException {
        return SetHolder.fromKeyset((Keyset) ((KeysetBuilder) this.delegate).build());
    }

    /**
     * Variant 13 returns a task for a copy of the delegate collection, so later changes to it
     * aren't seen; variant 22 counts down the delegate latch to release a waiter and returns null;
     * both ignore the task. Every other variant activates fetched remote config.
     */
    @Override
    public final Object then(PendingTask task) {
        switch (this.variant) {
            case 13:
                ArrayList copy =
                        new ArrayList();
                copy.addAll((Collection) this.delegate);
                return AppUtils.forResult(copy);
            case 22:
                CountDownLatch latch = (CountDownLatch) this.delegate;
                ExecutorService executor = CrashUtils.EXECUTOR;
                latch.countDown();
                return null;
            default:
                // On success, the fetched cache is cleared and its file deleted before the ABT
                // experiments are replaced. Parse or update failures are only logged, so the
                // result is still TRUE, while a failed task gives FALSE.
                ConfigActivator activator = (ConfigActivator) this.delegate;
                Objects.requireNonNull(activator);
                if (task.succeeded()) {
                    ConfigCache cache = activator.fetchedCache;
                    synchronized (cache) {
                        cache.cachedTask = (ResultTask) AppUtils.forResult(null);
                    }
                    ConfigStorage storage = cache.storage;
                    // The cache lock is released before the storage lock is taken, so the two are
                    // never held together here.
                    synchronized (storage) {
                        storage.context.deleteFile(storage.fileName);
                    }
                    if (task.result() != null) {
                        JSONArray experiments = ((ConfigContainer) task.result()).abtExperiments;
                        // Without an ABT reporter the experiments are skipped entirely, yet
                        // activation still reports TRUE.
                        if (activator.abtReporter != null) {
                            try {
                                List list = ConfigActivator.parseExperiments(experiments);
                                activator.abtReporter.replaceExperiments(list);
                            } catch (JSONException e) {
                                InstrumentInjector.log_e("FirebaseRemoteConfig",
                                        "Could not parse ABT experiments from the JSON response.",
                                        e);
                            } catch (AbtUpdateException e2) {
                                InstrumentInjector.log_w("FirebaseRemoteConfig",
                                        "Could not update ABT experiments.", e2);
                            }
                        }
                    } else {
                        InstrumentInjector.log_e("FirebaseRemoteConfig",
                                "Activated configs written to disk are null.");
                    }
                    return Boolean.TRUE;
                }
                return Boolean.FALSE;
        }
    }

    /**
     * Linear scan over the builder's current key list; returns true at the first key with this id
     * and false for an empty keyset.
     */
    public final synchronized boolean hasKeyId(int i) {
        for (KeysetKey key : Collections.unmodifiableList(
                ((Keyset) ((KeysetBuilder) this.delegate).instance).keyList())) {
            if (key.keyId() == i) {
                return true;
            }
        }
        return false;
    }

    /**
     * Generates key data from the template, creates a key with a fresh id and the template's
     * prefix type, and appends it to the keyset, all under this instance's lock, so no other
     * thread can take the same id between the uniqueness check and the add. Returns the new key's
     * id.
     */
    public final int addKeyFromParams(KeyTemplate template) throws GeneralSecurityException {
        KeysetKey createKey;
        synchronized (this) {
            synchronized (this) {
                KeyData keyData = KeyManagerRegistry.newKeyData(template);
                createKey = createKey(keyData, template.prefixType());
            }
            KeysetBuilder builder = (KeysetBuilder) this.delegate;
            if (builder.built) {
                builder.copyOnWrite();
                builder.built = false;
            }
            Keyset.addKey((Keyset) builder.instance, createKey);
            return createKey.keyId();
        }
    }
}

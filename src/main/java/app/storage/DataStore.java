/*
 * Serves as a general-purpose object whose four untyped fields mean something different for each
 * constructor, and each instance method casts them back to the types its matching constructor
 * stored. One shape wraps an SQLite interactions database for query, insert, bulkInsert and
 * delete. A second shape holds one of those instances and reads the remote configuration row from
 * its key-value table. Other shapes queue install, update and custom events through an SdkInstance
 * task handler, persist a Bundle as JSON in SharedPreferences, adapt framework ActionMode
 * callbacks to support action modes, and cache campaign images as files. Further shapes act as
 * continuations for the Firebase token, the remote config fetch and an MFA phone payload. A method
 * used on an instance from a non-matching constructor meets fields of the wrong type, or null
 * ones, so the constructor chosen fixes which methods may be called.
 */
package app.storage;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.s_2;
import androidx.lifecycle.p0_2;

import actionmode.ActionModeCallback;
import actionmode.ActionModeWrapper;
import actionmode.SupportActionMode;

import app.adapters.MultiTypeHolder;
import app.api.ApiCallback;
import app.core.util.TaskHolder;
import app.database.DatabaseHelper;
import app.database.log.DbOperationMessage;
import app.firebase.EcPointValidator;
import app.firebase.FailureCallback;
import app.firebase.JsonPayload;
import app.firebase.ListenerRegistry;
import app.firebase.ProviderRequest;
import app.firebase.ProviderResponse;
import app.firebase.ResultCallback;
import app.firebase.ResultContinuation;
import app.firebase.SdkWorker;
import app.firebase.StatusCallback;
import app.keys.SetHolder;
import app.logs.EventLogMessage;
import app.richpush.ImageLogger;
import app.tracking.TrackingConfig;
import app.util.AppUtils;
import app.utils.AppHelper;

import async.Deferred;
import async.SuccessHandler;
import async.TaskContinuation;

import checks.Checks;

import collection.HashArrayMap;
import collection.IndexedArrayMap;
import collection.LongKeyedArray;

import com.fullstory.instrumentation.InstrumentInjector;
import com.google.android.gms.common.api.Status;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;

import core.instance.CoreActionHandler;

import crash.StackTraceTrimmer;

import crypto.PointFormat;

import customtabs.TabsCallback;
import customtabs.TabsService;

import db.Job;

import errors.ClientException;
import errors.FetchException;

import helpers.CoreUtils;

import iid.InstanceIdResult;
import iid.TokenEntry;

import images.CampaignData;

import installations.AuthToken;

import internal.ConstructorTag;

import listeners.ChangeListener;

import logging.Logger;

import measurement.MeasurementPrefs;
import measurement.MeasurementService;

import menu.MenuItemWrapper;
import menu.MenuWrapper;

import menucompat.SupportMenu;
import menucompat.SupportMenuItem;

import meta.InstanceMeta;
import meta.KeyValueColumns;

import metadata.MetadataList;

import model.ConfigEntity;

import network.ResponseListener;

import remoteconfig.ConfigContainer;
import remoteconfig.FetchHandler;
import remoteconfig.FetchResponse;

import sdk.SdkInstance;
import sdk.TrackedEvent;

import solver.ObjectPool;
import solver.SolverVariable;

import state.TrackingState;

import support.Intrinsics;

import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.ECPublicKey;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements several unrelated callback interfaces so that one instance can be handed out as a
 * continuation, listener, JSON payload or action-mode callback. Only the callback whose fields
 * were filled by the matching constructor will work.
 */
public final class DataStore implements ActionModeCallback, FailureCallback, JsonPayload, ResultCallback, SuccessHandler,
        TaskContinuation, ResponseListener {
    /**
     * The four slots are public and mutable, and several methods reassign them after construction,
     * for example loadBundle, saveBundle and the permission checks.
     */
    public Object primary;
    public Object secondary;
    public Object tertiary;
    public Object holder;

    /**
     * Lazily created by getInstance with variant 0, which takes the default branch: three null
     * fields and an empty ArrayDeque in holder.
     */
    public static DataStore instance;

    // The variant selects which set of containers the four fields start with.
    public DataStore(int variant) {
        // Any variant other than 3, 4, 6 or 15 reaches the default branch, so variant 0 and
        // unknown values build the same shape.
        switch (variant) {
            case 3:
                this.primary = new ObjectPool(256, 0);
                this.secondary = new ObjectPool(256, 0);
                this.tertiary = new ObjectPool(256, 0);
                // The array has 32 slots, and all of them start null until something stores
                // variables in them.
                this.holder = new SolverVariable[32];
                return;
            case 4:
                this.primary = new ObjectPool(10, 1);
                this.secondary = new IndexedArrayMap();
                this.tertiary = new ArrayList<>();
                this.holder = new HashSet<>();
                return;
            case 6:
                this.primary = new HashArrayMap();
                this.secondary = new SparseArray<>();
                this.tertiary = new LongKeyedArray();
                this.holder = new HashArrayMap();
                return;
            case 15:
                this.primary = new JSONObject();
                this.secondary = ConfigContainer.DEFAULT_VALUE;
                this.tertiary = new JSONArray();
                this.holder = new JSONObject();
                return;
            default:
                this.primary = null;
                this.secondary = null;
                this.tertiary = null;
                this.holder = new ArrayDeque<>();
                return;
        }
    }

    /**
     * The method is static synchronized, which already locks DataStore.class, and the inner block
     * takes the same monitor again (reentrant). The first caller creates the instance and every
     * later caller receives that same object.
     */
    public static synchronized DataStore getInstance() {
        DataStore dataStore;
        synchronized (DataStore.class) {
            if (instance == null) {
                instance = new DataStore(0);
            }
            dataStore = instance;
        }
        return dataStore;
    }

    /**
     * The ConstructorTag only separates this overload from the four-argument one below. Here the
     * first argument goes to holder and the rest shift by one, so (a, b, c, d) yields primary=b,
     * secondary=c, tertiary=d, holder=a.
     */
    public DataStore(Object first, Object second, Object third, Object fourth, ConstructorTag tag) {
        this.holder = first;
        this.primary = second;
        this.secondary = third;
        this.tertiary = fourth;
    }

    /**
     * Needs the shape built by the (DataStore, SdkInstance) constructor: secondary is a
     * database-backed DataStore, holder is the AppHelper that parses a row, and tertiary supplies
     * the logger. Returns null when the cursor is null, when no row matches, or when anything
     * throws.
     */
    public final ConfigEntity loadRemoteConfig() {
        Cursor cursor = null;
        try {
            // The query selects the KEY_VALUE_STORE row whose key is "remote_configuration". query
            // itself returns null instead of throwing when the database call fails, which the next
            // check handles.
            cursor = ((DataStore) this.secondary).query("KEY_VALUE_STORE",
                    new s_2(KeyValueColumns.PROJECTION,
                            new TaskHolder("key = ? ", new String[]{"remote_configuration"}, 20), null, 0, 60));
            // moveToFirst returns false on an empty result, so a missing row yields null rather
            // than a read error.
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            // Only the first matching row is read, even if the key appears more than once.
            return ((AppHelper) this.holder).readKeyValue(cursor);
        } catch (Exception e) {
            ((SdkInstance) this.tertiary).logger.log(1, e, new p0_2(this, 3));
            return null;
        } finally {
            // The finally block also runs after the early returns above, so the cursor is closed
            // on every path.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Needs the shape from the SdkInstance-only constructor, whose secondary holds the
     * SdkInstance. The event is only queued as a TRACK_EVENT job, and the work runs later on the
     * task handler. A failure to submit is logged and not rethrown, so callers never see it.
     */
    public final void trackEvent(Context context, TrackedEvent event) {
        try {
            ((SdkInstance) this.secondary).taskHandler
                    .submit(new Job("TRACK_EVENT", false, new androidx.emoji2.text.n_2(this, context, event, 7)));
        } catch (Exception e) {
            Logger logger = ((SdkInstance) this.secondary).logger;
            EventLogMessage message = new EventLogMessage(this, 1);
            logger.log(1, e, message);
        }
    }

    /**
     * A null context or action throws from the null checks before the try block. A null properties
     * argument fails inside the try, and the error is only logged.
     */
    public final void sendEvent(Context context, String action, TaskHolder properties) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(action, "action");
        try {
            // The event pairs the action name with a value built from the properties' data, then
            // goes through trackEvent to the task handler.
            TrackedEvent event = new TrackedEvent(action, ((com.bumptech.glide.l_2) properties.data).b());
            trackEvent(context, event);
        } catch (Exception e) {
            ((SdkInstance) this.secondary).logger.log(1, e, new EventLogMessage(this, 0));
        }
    }

    /**
     * Sends INSTALL at most once per stored flag. When the store already reports the install as
     * tracked, the method only logs and returns.
     */
    public final void trackInstall(Context context, TrackingState state, int version) {
        if (state.store.isInstallTracked()) {
            Logger.logDefault(((SdkInstance) this.secondary).logger, 0, new EventLogMessage(this, 2), 3);
            return;
        }
        TaskHolder properties = new TaskHolder();
        properties.putAttribute("VERSION", version);
        properties.putAttribute("sdk_ver", CoreUtils.getSdkVersion());
        // INSTALLED_TIME is the wall-clock time in milliseconds at the moment this call runs, not
        // when the job executes.
        properties.putAttribute("INSTALLED_TIME", System.currentTimeMillis());
        properties.putAttribute("os", "ANDROID");
        sendEvent(context, "INSTALL", properties);
        // sendEvent catches its own exceptions, so the flag is stored whether or not the event was
        // queued, and later calls then take the early return above.
        state.store.storeInstallTracked();
    }

    /**
     * Used by the (FirebaseInstanceId, String, String, String) shape as the continuation that
     * receives the fetched token as its result. It caches the token in the SdkWorker's
     * SharedPreferences, then returns an already-completed Deferred that wraps the token in an
     * InstanceIdResult.
     */
    @Override
    public final Deferred then(Object result) {
        FirebaseInstanceId firebaseInstanceId = (FirebaseInstanceId) this.secondary;
        String entityKey = (String) this.primary;
        String scopeKey = (String) this.tertiary;
        String token = (String) result;
        SdkWorker sdkWorker = FirebaseInstanceId.j;
        String subtype = firebaseInstanceId.f();
        String appVersion = firebaseInstanceId.c.a();
        // Locking the shared worker keeps this encode-and-write step from interleaving with other
        // writes that lock the same worker.
        synchronized (sdkWorker) {
            // The stored entry combines the token, the app version and the current time in
            // milliseconds.
            String encoded = TokenEntry.encode(token, appVersion, System.currentTimeMillis());
            // When encoding yields null, nothing is cached, but the token is still returned to the
            // caller below.
            if (encoded != null) {
                SharedPreferences.Editor edit = ((SharedPreferences) sdkWorker.primary).edit();
                edit.putString(sdkWorker.buildTaggedKey(subtype, entityKey, scopeKey), encoded);
                // commit writes synchronously before the lock is released, unlike apply.
                edit.commit();
            }
        }
        return AppUtils.forResult(new InstanceIdResult(token));
    }

    /**
     * Sends UPDATE only when the given version differs from the stored one. For example, stored 41
     * and current 42 yield VERSION_FROM=41 and VERSION_TO=42. An equal version only logs and
     * returns.
     */
    public final void trackUpdate(Context context, TrackingState state, int version) {
        int storedVersion = state.store.getStoredAppVersion();
        if (version == storedVersion) {
            Logger.logDefault(((SdkInstance) this.secondary).logger, 2, new EventLogMessage(this, 4), 2);
            return;
        }
        TaskHolder properties = new TaskHolder();
        properties.putAttribute("VERSION_FROM", storedVersion);
        properties.putAttribute("VERSION_TO", version);
        properties.putAttribute("UPDATED_ON", new Date());
        sendEvent(context, "UPDATE", properties);
    }

    /**
     * Needs the MeasurementPrefs shape: holder holds the prefs, primary the preference key,
     * secondary an empty fallback Bundle, and tertiary the cached result. The stored string is a
     * JSON array of objects with n (name), t (type) and v (value as text). For example,
     * [{"n":"a","t":"l","v":"5"}] becomes putLong("a", 5).
     */
    public final Bundle loadBundle() {
        Bundle bundle;
        // tertiary doubles as a cache. Once it holds a Bundle, later calls return it without
        // reading preferences again.
        if (((Bundle) this.tertiary) == null) {
            String string = ((MeasurementPrefs) this.holder).getPreferences().getString((String) this.primary, null);
            if (string != null) {
                try {
                    Bundle loaded = new Bundle();
                    JSONArray jsonArray = new JSONArray(string);
                    // Each entry is parsed inside its own try, so one bad entry is dropped and
                    // logged while the others are still loaded.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String name = jsonObject.getString("n");
                            String type = jsonObject.getString("t");
                            int typeCode = -1;
                            // For a one-character String, hashCode equals its char value, so 100,
                            // 108 and 115 match "d", "l" and "s". The equals calls confirm the
                            // match for longer strings that share a hash.
                            int hashCode = type.hashCode();
                            if (hashCode != 100) {
                                if (hashCode != 108) {
                                    if (hashCode == 115 && type.equals("s")) {
                                        typeCode = 0;
                                    }
                                } else if (type.equals("l")) {
                                    typeCode = 2;
                                }
                            } else if (type.equals("d")) {
                                typeCode = 1;
                            }
                            if (typeCode == 0) {
                                loaded.putString(name, jsonObject.getString("v"));
                            } else if (typeCode == 1) {
                                // A v that is not a valid number throws NumberFormatException,
                                // which the catch below turns into a dropped value.
                                loaded.putDouble(name, Double.parseDouble(jsonObject.getString("v")));
                            } else if (typeCode != 2) {
                                ((MeasurementService) ((MeasurementPrefs) this.holder).service).getLog().warning
                                        .logWithValue("Unrecognized persisted bundle type. Type", type);
                            } else {
                                loaded.putLong(name, Long.parseLong(jsonObject.getString("v")));
                            }
                        } catch (JSONException | NumberFormatException e) {
                            ((MeasurementService) ((MeasurementPrefs) this.holder).service).getLog().warning
                                    .log("Error reading value from SharedPreferences. Value dropped");
                        }
                    }
                    // The cache is set only after the whole array parses. A malformed array leaves
                    // tertiary null and falls through to the fallback below.
                    this.tertiary = loaded;
                } catch (JSONException e) {
                    ((MeasurementService) ((MeasurementPrefs) this.holder).service).getLog().warning
                            .log("Error loading bundle from SharedPreferences. Values will be lost");
                }
            }
            if (((Bundle) this.tertiary) == null) {
                // With nothing stored, or an unreadable string, the caller receives the secondary
                // Bundle object itself as the result.
                this.tertiary = (Bundle) this.secondary;
            }
        }
        bundle = (Bundle) this.tertiary;
        return bundle;
    }

    /**
     * Writes the Bundle in the same n/t/v JSON format that loadBundle reads. For example,
     * putLong("x", 7) is stored as {"n":"x","v":"7","t":"l"} and reads back as the long 7.
     */
    public final void saveBundle(Bundle bundle) {
        if (bundle == null) {
            // A null argument is treated as an empty Bundle, which removes the stored key below.
            bundle = new Bundle();
        }
        SharedPreferences.Editor edit = ((MeasurementPrefs) this.holder).getPreferences().edit();
        if (bundle.size() == 0) {
            edit.remove((String) this.primary);
        } else {
            String key = (String) this.primary;
            JSONArray jsonArray = new JSONArray();
            for (String name : bundle.keySet()) {
                // Null values are skipped without a warning.
                Object value = bundle.get(name);
                if (value != null) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("n", name);
                        jsonObject.put("v", String.valueOf(value));
                        String type;
                        // Only String, Long and Double are kept. An Integer, for instance, reaches
                        // the else branch and is logged and skipped, because it is not an instance
                        // of Long.
                        if (value instanceof String) {
                            type = "s";
                        } else if (value instanceof Long) {
                            type = "l";
                        } else if (value instanceof Double) {
                            type = "d";
                        } else {
                            ((MeasurementService) ((MeasurementPrefs) this.holder).service).getLog().warning
                                    .logWithValue("Cannot serialize bundle value to SharedPreferences. Type",
                                            value.getClass());
                            continue;
                        }
                        jsonObject.put("t", type);
                        jsonArray.put(jsonObject);
                    } catch (JSONException e) {
                        ((MeasurementService) ((MeasurementPrefs) this.holder).service).getLog().warning
                                .logWithValue("Cannot serialize bundle value to SharedPreferences", e);
                    }
                }
            }
            // If every value was skipped, the empty array "[]" is still written, and it reads back
            // as an empty Bundle.
            edit.putString(key, jsonArray.toString());
        }
        // apply saves asynchronously, while the cache below is updated at once.
        edit.apply();
        // The next loadBundle returns this same object without rereading preferences, including
        // any values that were skipped above.
        this.tertiary = bundle;
    }

    /**
     * Builds a ProviderRequest from the response token plus the two strings in primary and
     * secondary. It then hands that request, the holder's MultiTypeHolder, the StatusCallback in
     * tertiary and this object to queryProvider, so later results can come back through this
     * instance.
     */
    @Override
    public final void handleResult(Object result) {
        ProviderResponse response = (ProviderResponse) result;
        ProviderRequest request = new ProviderRequest();
        request.setToken(response.token);
        request.setValue((String) this.primary);
        request.setExtra((String) this.secondary);
        MultiTypeHolder.queryProvider((MultiTypeHolder) this.holder, (StatusCallback) this.tertiary, response, request,
                this);
    }

    /**
     * Continuation for a remote config fetch. The fields hold the FetchHandler, the installation
     * ID task, the auth token task and the fetch time. The ID task is checked first, so when both
     * tasks failed, the reported error is the installation ID failure.
     */
    @Override
    public final Object then(Deferred task) {
        FetchHandler fetchHandler = (FetchHandler) this.primary;
        Deferred installationIdTask = (Deferred) this.secondary;
        Deferred tokenTask = (Deferred) this.tertiary;
        Date fetchTime = (Date) this.holder;
        int[] retryIntervals = FetchHandler.RETRY_INTERVALS;
        ClientException exception;
        if (!installationIdTask.isSuccessful()) {
            exception = new ClientException("Firebase Installations failed to get installation ID for fetch.",
                    installationIdTask.getException());
        } else {
            if (tokenTask.isSuccessful()) {
                String installationId = (String) installationIdTask.getResult();
                String token = ((AuthToken) tokenTask.getResult()).token;
                // A null handler throws here, before the try block, so the exception leaves this
                // method directly instead of becoming a failed Deferred.
                Objects.requireNonNull(fetchHandler);
                try {
                    FetchResponse response = fetchHandler.fetchFromBackend(installationId, token, fetchTime);
                    // A nonzero status returns the response unchanged. Status 0 first stores the
                    // fetched configs, and then a continuation on the handler's executor produces
                    // the result.
                    return response.status != 0
                            ? AppUtils.forResult(response)
                            : fetchHandler.storage.put(response.configs)
                                    .onSuccessTask(fetchHandler.executor, new ResultContinuation(response, 28));
                } catch (FetchException e) {
                    // Fetch errors are returned as a failed Deferred rather than thrown.
                    return AppUtils.forException(e);
                }
            }
            exception = new ClientException("Firebase Installations failed to get installation auth token for fetch.",
                    tokenTask.getException());
        }
        return AppUtils.forException(exception);
    }

    /**
     * Any variant other than 22 builds the database shape: context, SdkInstance, a DatabaseHelper,
     * and a TaskHolder around it that query, insert, bulkInsert and delete use. Variant 22 builds
     * the image shape, whose CampaignData in holder serves getImage and saveImage.
     */
    public DataStore(Context context, SdkInstance sdkInstance, int variant) {
        if (variant != 22) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(sdkInstance, "sdkInstance");
            this.primary = context;
            this.secondary = sdkInstance;
            String databaseName = "MOEInteractions";
            InstanceMeta instanceMeta = ((SdkInstance) this.secondary).instanceMeta;
            if (!instanceMeta.isDefaultInstance) {
                // Non-default instances get their own database file. For example, instance id
                // "abc" uses "MOEInteractions_abc", while the default instance uses
                // "MOEInteractions".
                databaseName = Intrinsics.concatString("MOEInteractions_", instanceMeta.instanceId);
            }
            DatabaseHelper databaseHelper = new DatabaseHelper((Context) this.primary, databaseName,
                    (SdkInstance) this.secondary);
            this.tertiary = databaseHelper;
            this.holder = new TaskHolder(databaseHelper);
            return;
        }
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(sdkInstance, "sdkInstance");
        this.secondary = context;
        this.tertiary = sdkInstance;
        this.primary = "RichPush_4.3.1_ImageManager";
        this.holder = new CampaignData(context, sdkInstance);
    }

    /**
     * Stores the arguments in declaration order, primary through holder, which differs from the
     * tagged constructor above.
     */
    public DataStore(Object first, Object second, Object third, Object fourth) {
        this.primary = first;
        this.secondary = second;
        this.tertiary = third;
        this.holder = fourth;
    }

    /**
     * tertiary acts as a lazily computed Boolean. The permission is checked once, and a result
     * equal to 0 means granted. Every later call returns the cached answer and, while the answer
     * is false, logs again whenever DEBUG (level 3) logging is enabled for the tag.
     */
    public final boolean checkNetworkPermission(Context context) {
        if (((Boolean) this.tertiary) == null) {
            this.tertiary = context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") == 0;
        }
        if (!((Boolean) this.tertiary) && Log.isLoggable("FirebaseMessaging", 3)) {
            InstrumentInjector.log_d("FirebaseMessaging",
                    "Missing Permission: android.permission.ACCESS_NETWORK_STATE this should normally be included by the manifest merger, but may needed to be manually added to your manifest");
        }
        return (Boolean) this.tertiary;
    }

    /**
     * Needs the phone-MFA shape built by the three-string constructor. For example, sessionInfo
     * "s1" with a null code gives
     * {"mfaProvider":1,"mfaPendingCredential":…,"phoneVerificationInfo":{"sessionInfo":"s1"}}.
     * When both optional values are null, an empty phoneVerificationInfo object is still written.
     */
    @Override
    public final String toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // Throws NullPointerException if primary is null. The three-string constructor sets it to
        // "phone".
        Objects.requireNonNull((String) this.primary);
        jsonObject.put("mfaProvider", 1);
        jsonObject.put("mfaPendingCredential", (String) this.secondary);
        JSONObject verificationInfo = new JSONObject();
        String sessionInfo = (String) this.tertiary;
        if (sessionInfo != null) {
            verificationInfo.put("sessionInfo", sessionInfo);
        }
        String code = (String) this.holder;
        if (code != null) {
            verificationInfo.put("code", code);
        }
        jsonObject.put("phoneVerificationInfo", verificationInfo);
        return jsonObject.toString();
    }

    /**
     * Turns the message into a status and reports it through onFailure on the StatusCallback held
     * in tertiary.
     */
    @Override
    public final void reportStatus(String message) {
        ((StatusCallback) this.tertiary).onFailure(AppUtils.statusFromMessage(message));
    }

    /**
     * Maps each support action mode to a single wrapper by identity (==) through a linear scan of
     * tertiary. When no wrapper exists, it creates one and keeps it, so create, prepare, click and
     * destroy callbacks for the same mode all get the same wrapper. Nothing in this class removes
     * entries from the list.
     */
    public final ActionMode getActionMode(SupportActionMode mode) {
        int size = ((ArrayList) this.tertiary).size();
        for (int i = 0; i < size; i++) {
            ActionModeWrapper wrapper = (ActionModeWrapper) ((ArrayList) this.tertiary).get(i);
            if (wrapper != null && wrapper.wrappedMode == mode) {
                return wrapper;
            }
        }
        ActionModeWrapper wrapper = new ActionModeWrapper((Context) this.secondary, mode);
        ((ArrayList) this.tertiary).add(wrapper);
        return wrapper;
    }

    /**
     * primary receives a new plain Object that belongs only to this instance, alongside the
     * service, callback and component name.
     */
    public DataStore(TabsService service, TabsCallback callback, ComponentName componentName) {
        this.primary = new Object();
        this.secondary = service;
        this.tertiary = callback;
        this.holder = componentName;
    }

    /**
     * Adapter shape: primary is the framework callback, secondary the context used to build
     * wrappers, tertiary the wrapper list, and holder the map from menus to wrapped menus.
     */
    public DataStore(Context context, ActionMode.Callback callback) {
        this.secondary = context;
        this.primary = callback;
        this.tertiary = new ArrayList<>();
        this.holder = new IndexedArrayMap();
    }

    /**
     * If no wrapper exists yet for this mode, getActionMode creates one just to report the
     * destruction.
     */
    @Override
    public final void onDestroyActionMode(SupportActionMode mode) {
        ((ActionMode.Callback) this.primary).onDestroyActionMode(getActionMode(mode));
    }

    /**
     * Memoizes one wrapper per menu in holder, so repeated create and prepare calls pass the
     * framework callback the same Menu object. The menu must be a SupportMenu, otherwise the first
     * wrap fails with a cast error.
     */
    public final Menu wrapMenu(Menu menu) {
        Menu wrapped = (Menu) ((IndexedArrayMap) this.holder).getOrDefault(menu, null);
        if (wrapped == null) {
            wrapped = new MenuWrapper((Context) this.secondary, (SupportMenu) menu);
            ((IndexedArrayMap) this.holder).put(menu, wrapped);
        }
        return wrapped;
    }

    @Override
    public final boolean onActionItemClicked(SupportActionMode mode, MenuItem menuItem) {
        // Unlike menus, each click builds a new MenuItemWrapper, and item wrappers are not cached.
        return ((ActionMode.Callback) this.primary).onActionItemClicked(getActionMode(mode),
                new MenuItemWrapper((Context) this.secondary, (SupportMenuItem) menuItem));
    }

    @Override
    public final boolean onCreateActionMode(SupportActionMode mode, Menu menu) {
        // The wrapped menu passed here is the same object that onPrepareActionMode later receives
        // for the same menu.
        return ((ActionMode.Callback) this.primary).onCreateActionMode(getActionMode(mode), wrapMenu(menu));
    }

    @Override
    public final boolean onPrepareActionMode(SupportActionMode mode, Menu menu) {
        return ((ActionMode.Callback) this.primary).onPrepareActionMode(getActionMode(mode), wrapMenu(menu));
    }

    /**
     * Captures the message, class name and trimmed stack trace, then recurses into the cause, so
     * the chain becomes nested instances. For example, A caused by B gives A.holder =
     * DataStore(B), and B.holder is null.
     */
    public DataStore(Throwable throwable, StackTraceTrimmer trimmer) {
        this.primary = throwable.getLocalizedMessage();
        this.secondary = throwable.getClass().getName();
        this.tertiary = trimmer.trim(throwable.getStackTrace());
        Throwable cause = throwable.getCause();
        this.holder = cause != null ? new DataStore(cause, trimmer) : null;
    }

    /**
     * Tracking shape: secondary holds the SdkInstance, which trackEvent, trackInstall and
     * trackUpdate cast and log through, and primary holds the log tag.
     */
    public DataStore(SdkInstance sdkInstance) {
        Intrinsics.checkNotNullParameter(sdkInstance, "sdkInstance");
        this.secondary = sdkInstance;
        this.primary = "Core_DataTrackingHandler";
        this.tertiary = new TrackingConfig(sdkInstance, 0);
        this.holder = new CoreActionHandler((SdkInstance) this.secondary, 2);
    }

    public DataStore(ECPublicKey publicKey, byte[] salt, String algorithm, PointFormat pointFormat)
            throws GeneralSecurityException {
        // The point check runs before any field is set, so if it throws, no instance is produced.
        EcPointValidator.checkPointOnCurve(publicKey.getW(), publicKey.getParams().getCurve());
        this.secondary = new SetHolder(publicKey, 25);
        this.tertiary = salt;
        this.primary = algorithm;
        this.holder = pointFormat;
    }

    /**
     * The ChangeListener is registered with the registry inside the constructor and kept in
     * holder, so this object can find it again later. primary starts as an empty set.
     */
    public DataStore(ListenerRegistry registry, TaskHolder taskHolder) {
        this.secondary = taskHolder;
        this.tertiary = registry;
        ChangeListener listener = new ChangeListener(this, 0);
        this.holder = listener;
        registry.addListener(listener);
        this.primary = new HashSet<>();
    }

    /**
     * Key-value shape used by loadRemoteConfig: secondary must be the database-shaped DataStore,
     * because its query method reads that instance's TaskHolder.
     */
    public DataStore(DataStore dataStore, SdkInstance sdkInstance) {
        Intrinsics.checkNotNullParameter(sdkInstance, "sdkInstance");
        this.secondary = dataStore;
        this.tertiary = sdkInstance;
        this.primary = "Core_KeyValueStore";
        this.holder = new AppHelper(27);
    }

    /**
     * The token argument goes to holder. The then(Object) continuation receives its token as the
     * result parameter instead.
     */
    public DataStore(FirebaseInstanceId firebaseInstanceId, String entityKey, String scopeKey, String token) {
        this.secondary = firebaseInstanceId;
        this.primary = entityKey;
        this.tertiary = scopeKey;
        this.holder = token;
    }

    public DataStore(String pendingCredential, String sessionInfo, String code) {
        Checks.checkNotEmpty("phone");
        this.primary = "phone";
        // The pending credential must be non-empty. sessionInfo and code may be null, and toJson
        // leaves them out.
        Checks.checkNotEmpty(pendingCredential);
        this.secondary = pendingCredential;
        this.tertiary = sessionInfo;
        this.holder = code;
    }

    /**
     * The char array gives each metadata entry a two-char slot starting at i * 2, enough for any
     * code point, since Character.toChars writes one or two chars. For example, 3 entries give an
     * array of length 6, and entry 2 starts at index 4.
     */
    public DataStore(Typeface typeface, MetadataList metadataList) {
        this.holder = typeface;
        this.primary = metadataList;
        this.tertiary = new androidx.emoji2.text.w_2(1024);
        this.secondary = new char[((MetadataList) this.primary).size() * 2];
        int count = ((MetadataList) this.primary).size();
        for (int i = 0; i < count; i++) {
            androidx.emoji2.text.r_2 emojiMetadata = new androidx.emoji2.text.r_2(this, i);
            Character.toChars(emojiMetadata.d(), (char[]) this.secondary, i * 2);
            // The check runs before the entry is added to tertiary, so an entry that fails it
            // stops construction instead of being added.
            com.bumptech.glide.c_2.d(emojiMetadata.b() > 0, "invalid metadata codepoint length");
            ((androidx.emoji2.text.w_2) this.tertiary).a(emojiMetadata, 0, emojiMetadata.b() - 1);
        }
    }

    /**
     * batchId, devicePreferences and integrations must be non-null. extra may be null.
     */
    public DataStore(String batchId, String extra, DevicePreferences devicePreferences, List integrations) {
        Intrinsics.checkNotNullParameter(batchId, "batchId");
        Intrinsics.checkNotNullParameter(devicePreferences, "devicePreferences");
        Intrinsics.checkNotNullParameter(integrations, "integrations");
        this.primary = batchId;
        this.secondary = extra;
        this.tertiary = devicePreferences;
        this.holder = integrations;
    }

    /**
     * Measurement shape for loadBundle and saveBundle: primary is the preference key, and
     * secondary is the empty Bundle returned when nothing valid is stored. tertiary starts null,
     * so the first loadBundle reads preferences.
     */
    public DataStore(MeasurementPrefs prefs) {
        this.holder = prefs;
        Checks.checkNotEmpty("default_event_parameters");
        this.primary = "default_event_parameters";
        this.secondary = new Bundle();
    }

    // Depth-first visit that appends each node only after all of its dependencies.
    public final void visitDependencies(Object node, ArrayList sorted, HashSet visiting) {
        // Checking sorted first lets a node shared by several dependents be visited once. contains
        // on an ArrayList is a linear scan.
        if (sorted.contains(node)) {
            return;
        }
        if (visiting.contains(node)) {
            throw new RuntimeException("This graph contains cyclic dependencies");
        }
        visiting.add(node);
        ArrayList dependencies = (ArrayList) ((IndexedArrayMap) this.secondary).getOrDefault(node, null);
        if (dependencies != null) {
            int size = dependencies.size();
            for (int i = 0; i < size; i++) {
                visitDependencies(dependencies.get(i), sorted, visiting);
            }
        }
        // The node is removed from visiting before being added, so a node reached again through
        // another path is not mistaken for a cycle.
        visiting.remove(node);
        sorted.add(node);
    }

    /**
     * Runs a read query through the helper held in holder's TaskHolder. It returns null instead of
     * throwing when anything fails, and a non-null cursor must be closed by the caller, as
     * loadRemoteConfig does.
     */
    public final Cursor query(String tableName, s_2 queryParams) {
        TaskHolder dbAdapter = (TaskHolder) this.holder;
        Objects.requireNonNull(dbAdapter);
        Cursor cursor = null;
        try {
            SQLiteDatabase readableDatabase = ((SQLiteOpenHelper) dbAdapter.data).getReadableDatabase();
            String[] columns = (String[]) queryParams.c;
            TaskHolder whereClause = (TaskHolder) queryParams.d;
            String selection = whereClause == null ? null : (String) whereClause.data;
            String[] selectionArgs = whereClause == null ? null : (String[]) whereClause.values;
            String groupBy = (String) queryParams.e;
            String having = (String) queryParams.f;
            String orderBy = (String) queryParams.g;
            int limit = queryParams.b;
            // A limit of -1 passes null, so there is no LIMIT clause. Any other value is sent as
            // text, for example 1 becomes "1". A null where-clause reads every row.
            cursor = readableDatabase.query(tableName, columns, selection, selectionArgs, groupBy, having, orderBy,
                    limit != -1 ? String.valueOf(limit) : null);
        } catch (Exception e) {
            Logger.Companion.print(1, e, new DbOperationMessage(dbAdapter, 3));
        }
        return cursor;
    }

    /**
     * Inserts the values one at a time through the TaskHolder. If an insert throws, the loop stops
     * there, the remaining values are not attempted, and the exception is logged.
     */
    public final void bulkInsert(String tableName, List contentValues) {
        TaskHolder dbAdapter = (TaskHolder) this.holder;
        Objects.requireNonNull(dbAdapter);
        try {
            for (ContentValues values : (List<ContentValues>) contentValues) {
                dbAdapter.insert(tableName, values);
            }
        } catch (Exception e) {
            Logger.Companion.print(1, e, new DbOperationMessage(dbAdapter, 0));
        }
    }

    /**
     * Returns the number of deleted rows, or -1 when the delete throws. A null whereClause passes
     * null selection and arguments, which makes SQLiteDatabase delete every row in the table.
     */
    public final int delete(String tableName, TaskHolder whereClause) {
        TaskHolder dbAdapter = (TaskHolder) this.holder;
        Objects.requireNonNull(dbAdapter);
        int deleted;
        try {
            deleted = ((SQLiteOpenHelper) dbAdapter.data).getWritableDatabase().delete(tableName,
                    whereClause == null ? null : (String) whereClause.data,
                    whereClause == null ? null : (String[]) whereClause.values);
        } catch (Exception e) {
            Logger.Companion.print(1, e, new DbOperationMessage(dbAdapter, 1));
            deleted = -1;
        }
        return deleted;
    }

    /**
     * Needs the image shape (variant 22). The file name is a hash of the URL, so the same URL maps
     * to the same file within a campaign directory. Returns null when the file is absent, when
     * decoding yields null, or when any Throwable is caught.
     */
    public final Bitmap getImage(String campaignId, String imageUrl) {
        Intrinsics.checkNotNullParameter(campaignId, "campaignId");
        Intrinsics.checkNotNullParameter(imageUrl, "imageUrl");
        Bitmap bitmap = null;
        try {
            String fileName = CoreUtils.hashString(imageUrl);
            return ((CampaignData) this.holder).fileExists(campaignId, fileName)
                    ? BitmapFactory.decodeFile(((CampaignData) this.holder).getFilePath(campaignId, fileName))
                    : bitmap;
        } catch (Throwable e) {
            ((SdkInstance) this.tertiary).logger.log(1, e, new ImageLogger(this, 0));
            return null;
        }
    }

    /**
     * Same lazy Boolean caching as checkNetworkPermission, but kept in secondary for the WAKE_LOCK
     * permission.
     */
    public final boolean checkWakeLockPermission(Context context) {
        if (((Boolean) this.secondary) == null) {
            this.secondary = context.checkCallingOrSelfPermission("android.permission.WAKE_LOCK") == 0;
        }
        if (!((Boolean) this.secondary) && Log.isLoggable("FirebaseMessaging", 3)) {
            InstrumentInjector.log_d("FirebaseMessaging",
                    "Missing Permission: android.permission.WAKE_LOCK this should normally be included by the manifest merger, but may needed to be manually added to your manifest");
        }
        return (Boolean) this.secondary;
    }

    /**
     * Unlike bulkInsert, this goes to the TaskHolder without a try block here, and returns
     * whatever its insert returns.
     */
    public final long insert(String tableName, ContentValues contentValue) {
        Intrinsics.checkNotNullParameter(contentValue, "contentValue");
        return ((TaskHolder) this.holder).insert(tableName, contentValue);
    }

    /**
     * Parses the response with Gson into the class held in secondary, then passes the result to
     * the ApiCallback in tertiary, if one is set, with an empty string as its second argument.
     */
    @Override
    public final void onResponse(Object response) {
        JSONObject jsonResponse = (JSONObject) response;
        JSONObject requestBody = (JSONObject) this.primary;
        if (requestBody != null && requestBody.length() > 0) {
            ((JSONObject) this.primary).toString();
        }
        Object parsed = new Gson().fromJson(jsonResponse.toString(), (Class) this.secondary);
        ApiCallback callback = (ApiCallback) this.tertiary;
        if (callback != null) {
            callback.onSuccess(parsed, "");
        }
    }

    /**
     * Success is judged by whether the file exists after the write, not by a return value from the
     * write. Only the hashing algorithm error is caught here, and other exceptions propagate to
     * the caller.
     */
    public final boolean saveImage(String directoryName, String imageUrl, Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(directoryName, "directoryName");
        try {
            String fileName = CoreUtils.hashString(imageUrl);
            ((CampaignData) this.holder).saveImage(directoryName, fileName, bitmap);
            return ((CampaignData) this.holder).fileExists(directoryName, fileName);
        } catch (NoSuchAlgorithmException e) {
            ((SdkInstance) this.tertiary).logger.log(1, e, new ImageLogger(this, 2));
            return false;
        }
    }
}

/*
 * Groups many unrelated single-method callbacks in one class, so each interface it implements can
 * be served by one of the shared instances held in the static fields. The callbacks cover JSON
 * parsing of key/value records, encoder registration for report types, bitmap creation and
 * recycling, text-direction detection, UTF-8 validation, logging under the "FirebaseCrashlytics"
 * tag, and several pass-through or no-op hooks. Every logging helper goes through isLoggable
 * first. The only mutable shared state is the reflective View field that setViewFlags looks up
 * once and caches in two static fields.
 */
package app.compat;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.util.JsonReader;
import android.util.Log;
import android.view.View;

import app.dispatch.DispatchCallback;
import app.dispatch.DispatchRegistry;
import app.dispatch.DispatchSettings;

import app.flags.ConfigSupplier;
import app.flags.FlagValue;
import app.flags.Utf8Utils;

import app.keys.KeyResolver;

import app.splitinstall.InstallStateHolder;
import app.splitinstall.PackState;

import bitmap.BitmapProvider;

import codec.CodecConfig;

import com.fullstory.instrumentation.InstrumentInjector;
import com.google.firebase.abt.component.AbtRegistrar;

import components.ComponentCreator;
import components.ComponentLookup;

import conversion.Converter;

import encoding.EncoderConfig;

import handlers.EventHandler;

import holders.SharedState;

import java.io.IOException;
import java.lang.reflect.Field;
import java.security.MessageDigest;

import jsonencoding.JsonEncoderBuilder;

import jsonparse.ObjectParser;
import jsonparse.ParserDefaults;

import listeners.FailureListener;

import media.NoOpOutput;
import media.Output;
import media.OutputFactory;
import media.OutputRequest;

import report.AppOrganization;
import report.AppOrganizationEncoder;
import report.AppOrganizationValue;
import report.BinaryImage;
import report.BinaryImageEncoder;
import report.BinaryImageValue;
import report.EventApp;
import report.EventAppEncoder;
import report.EventAppValue;
import report.EventDevice;
import report.EventDeviceEncoder;
import report.EventDeviceValue;
import report.EventLog;
import report.EventLogEncoder;
import report.EventLogValue;
import report.Execution;
import report.ExecutionEncoder;
import report.ExecutionError;
import report.ExecutionErrorEncoder;
import report.ExecutionErrorValue;
import report.ExecutionThread;
import report.ExecutionThreadEncoder;
import report.ExecutionThreadValue;
import report.ExecutionValue;
import report.FilesPayload;
import report.FilesPayloadEncoder;
import report.FilesPayloadValue;
import report.ImageReader;
import report.KeyValue;
import report.KeyValueEncoder;
import report.LocalStore;
import report.OperatingSystem;
import report.OperatingSystemEncoder;
import report.OperatingSystemValue;
import report.PayloadFile;
import report.PayloadFileEncoder;
import report.Report;
import report.ReportEncoder;
import report.Session;
import report.SessionApp;
import report.SessionAppEncoder;
import report.SessionAppValue;
import report.SessionDevice;
import report.SessionDeviceEncoder;
import report.SessionDeviceValue;
import report.SessionEncoder;
import report.SessionEvent;
import report.SessionEventEncoder;
import report.SessionEventValue;
import report.SessionUser;
import report.SessionUserEncoder;
import report.SessionUserValue;
import report.SessionValue;
import report.Signal;
import report.SignalEncoder;
import report.SignalValue;
import report.StackFrame;
import report.StackFrameEncoder;
import report.StackFrameValue;
import report.UploadReceiver;

import resource.ResourceHandle;

import strings.StringUtils;

import tasks.PendingTask;
import tasks.TaskStep;

import text.DirectionResolver;
import text.TextDirection;
import text.TextDirections;

import timing.Clock;

import transform.ResourceTransform;
import transform.TransformOptions;

import versions.VersionExtractor;

import java.util.Objects;

public class CompatShim implements ComponentCreator, ResourceTransform, DispatchCallback, BitmapProvider, Converter, OutputFactory, DirectionResolver, TaskStep, EventHandler, PackState, FailureListener, Clock, ObjectParser, VersionExtractor, KeyResolver {

    public static CompatShim sharedInstance;
    /**
     * Nineteen instances are created once in the static initializer. The class has no instance
     * fields, so they all behave the same and differ only in the name a caller uses.
     */
    public static final CompatShim bitmapShim;
    public static final CompatShim codecShim;
    public static final CompatShim digestShim;
    public static final CompatShim encoderShim;
    public static final CompatShim fileShim;
    public static final CompatShim graphicsShim;
    public static final CompatShim helperShim;
    public static final CompatShim loggerShim;
    public static final CompatShim networkShim;
    public static final CompatShim optionsShim;
    public static final CompatShim parserShim;
    public static final CompatShim queryShim;
    public static final CompatShim rendererShim;
    public static final CompatShim sessionShim;
    public static final CompatShim textShim;
    public static final CompatShim writerShim;
    public static final CompatShim xmlShim;
    public static final CompatShim yieldShim;
    public static final CompatShim zipShim;
    /**
     * Set after the first lookup attempt, even a failed one, so setViewFlags never repeats the
     * search. viewFlagsField stays null when the field was not found.
     */
    public static boolean viewFlagsFieldResolved;
    public static Field viewFlagsField;

    static {
        bitmapShim = new CompatShim();
        codecShim = new CompatShim();
        digestShim = new CompatShim();
        encoderShim = new CompatShim();
        fileShim = new CompatShim();
        graphicsShim = new CompatShim();
        helperShim = new CompatShim();
        loggerShim = new CompatShim();
        networkShim = new CompatShim();
        optionsShim = new CompatShim();
        parserShim = new CompatShim();
        queryShim = new CompatShim();
        rendererShim = new CompatShim();
        sessionShim = new CompatShim();
        textShim = new CompatShim();
        writerShim = new CompatShim();
        xmlShim = new CompatShim();
        yieldShim = new CompatShim();
        zipShim = new CompatShim();
    }

    public CompatShim() {
        super();
    }

    @Override
    public Object readKeyValuePair(JsonReader reader) throws IOException {
        CodecConfig config = ParserDefaults.CONFIG;
        reader.beginObject();
        String localStoreKey = null;
        String value = null;
        while (reader.hasNext()) {
            String atKey = reader.nextName();
            if (!atKey.equals("key")) {
                if (!atKey.equals("value")) {
                    reader.skipValue();
                    continue;
                }
                value = reader.nextString();
                Objects.requireNonNull(value, "Null value");
                continue;
            }
            localStoreKey = reader.nextString();
            Objects.requireNonNull(localStoreKey, "Null key");
        }
        reader.endObject();
        String missing;
        // Each absent name carries its own leading space, so the names join the prefix with single
        // spaces, and an empty result means both properties were present.
        if (localStoreKey == null) {
            missing = " key";
        } else {
            missing = "";
        }
        if (value == null) {
            missing = StringUtils.concat(missing, " value");
        }
        if (!missing.isEmpty()) {
            throw new IllegalStateException(StringUtils.concat("Missing required properties:", missing));
        }
        return new LocalStore(localStoreKey, value);
    }

    /**
     * Casts config to JsonEncoderBuilder, so any other EncoderConfig fails with
     * ClassCastException. Most encoder singletons are registered for a base type and its matching
     * Value type, so both encode the same way. ReportEncoder also serves ImageReader,
     * KeyValueEncoder serves LocalStore (the type readKeyValuePair builds), and PayloadFileEncoder
     * serves UploadReceiver.
     */
    public void registerEncoders(EncoderConfig config) {
        ReportEncoder reportEncoder = ReportEncoder.INSTANCE;
        JsonEncoderBuilder binder = (JsonEncoderBuilder) config;
        binder.registerEncoder(Report.class, reportEncoder);
        binder.registerEncoder(ImageReader.class, reportEncoder);
        SessionEncoder sessionEncoder = SessionEncoder.INSTANCE;
        binder.registerEncoder(Session.class, sessionEncoder);
        binder.registerEncoder(SessionValue.class, sessionEncoder);
        SessionAppEncoder sessionAppEncoder = SessionAppEncoder.INSTANCE;
        binder.registerEncoder(SessionApp.class, sessionAppEncoder);
        binder.registerEncoder(SessionAppValue.class, sessionAppEncoder);
        AppOrganizationEncoder appOrganizationEncoder = AppOrganizationEncoder.INSTANCE;
        binder.registerEncoder(AppOrganization.class, appOrganizationEncoder);
        binder.registerEncoder(AppOrganizationValue.class, appOrganizationEncoder);
        SessionUserEncoder sessionUserEncoder = SessionUserEncoder.INSTANCE;
        binder.registerEncoder(SessionUser.class, sessionUserEncoder);
        binder.registerEncoder(SessionUserValue.class, sessionUserEncoder);
        OperatingSystemEncoder operatingSystemEncoder = OperatingSystemEncoder.INSTANCE;
        binder.registerEncoder(OperatingSystem.class, operatingSystemEncoder);
        binder.registerEncoder(OperatingSystemValue.class, operatingSystemEncoder);
        SessionDeviceEncoder sessionDeviceEncoder = SessionDeviceEncoder.INSTANCE;
        binder.registerEncoder(SessionDevice.class, sessionDeviceEncoder);
        binder.registerEncoder(SessionDeviceValue.class, sessionDeviceEncoder);
        SessionEventEncoder sessionEventEncoder = SessionEventEncoder.INSTANCE;
        binder.registerEncoder(SessionEvent.class, sessionEventEncoder);
        binder.registerEncoder(SessionEventValue.class, sessionEventEncoder);
        EventAppEncoder eventAppEncoder = EventAppEncoder.INSTANCE;
        binder.registerEncoder(EventApp.class, eventAppEncoder);
        binder.registerEncoder(EventAppValue.class, eventAppEncoder);
        ExecutionEncoder executionEncoder = ExecutionEncoder.INSTANCE;
        binder.registerEncoder(Execution.class, executionEncoder);
        binder.registerEncoder(ExecutionValue.class, executionEncoder);
        ExecutionThreadEncoder executionThreadEncoder = ExecutionThreadEncoder.INSTANCE;
        binder.registerEncoder(ExecutionThread.class, executionThreadEncoder);
        binder.registerEncoder(ExecutionThreadValue.class, executionThreadEncoder);
        StackFrameEncoder stackFrameEncoder = StackFrameEncoder.INSTANCE;
        binder.registerEncoder(StackFrame.class, stackFrameEncoder);
        binder.registerEncoder(StackFrameValue.class, stackFrameEncoder);
        ExecutionErrorEncoder executionErrorEncoder = ExecutionErrorEncoder.INSTANCE;
        binder.registerEncoder(ExecutionError.class, executionErrorEncoder);
        binder.registerEncoder(ExecutionErrorValue.class, executionErrorEncoder);
        SignalEncoder signalEncoder = SignalEncoder.INSTANCE;
        binder.registerEncoder(Signal.class, signalEncoder);
        binder.registerEncoder(SignalValue.class, signalEncoder);
        BinaryImageEncoder binaryImageEncoder = BinaryImageEncoder.INSTANCE;
        binder.registerEncoder(BinaryImage.class, binaryImageEncoder);
        binder.registerEncoder(BinaryImageValue.class, binaryImageEncoder);
        KeyValueEncoder keyValueEncoder = KeyValueEncoder.INSTANCE;
        binder.registerEncoder(KeyValue.class, keyValueEncoder);
        binder.registerEncoder(LocalStore.class, keyValueEncoder);
        EventDeviceEncoder eventDeviceEncoder = EventDeviceEncoder.INSTANCE;
        binder.registerEncoder(EventDevice.class, eventDeviceEncoder);
        binder.registerEncoder(EventDeviceValue.class, eventDeviceEncoder);
        EventLogEncoder eventLogEncoder = EventLogEncoder.INSTANCE;
        binder.registerEncoder(EventLog.class, eventLogEncoder);
        binder.registerEncoder(EventLogValue.class, eventLogEncoder);
        FilesPayloadEncoder filesPayloadEncoder = FilesPayloadEncoder.INSTANCE;
        binder.registerEncoder(FilesPayload.class, filesPayloadEncoder);
        binder.registerEncoder(FilesPayloadValue.class, filesPayloadEncoder);
        PayloadFileEncoder payloadFileEncoder = PayloadFileEncoder.INSTANCE;
        binder.registerEncoder(PayloadFile.class, payloadFileEncoder);
        binder.registerEncoder(UploadReceiver.class, payloadFileEncoder);
    }

    @Override
    public Object get() {
        DispatchSettings settings = DispatchRegistry.settings;
        Objects.requireNonNull((FlagValue) ConfigSupplier.instance.get());
        return ((Long) FlagValue.value.read()).longValue();
    }

    /**
     * Removes every key listed in the getAll snapshot, then apply() updates the in-memory values
     * at once and writes to disk in the background. An empty store just applies an empty edit.
     */
    public static void clearPreferences(SharedPreferences prefs) {
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : prefs.getAll().keySet()) {
            editor.remove(key);
        }
        editor.apply();
    }

    /**
     * The file name is the fixed prefix with appName appended, so each appName gets its own store.
     * Mode 0 is Context.MODE_PRIVATE.
     */
    public static final SharedPreferences getBrowserSignInSessionStore(Context context, String appName) {
        String prefsKey = String.format("com.google.firebase.auth.internal.browserSignInSessionStore.%s", new Object[]{appName});
        int count = 0;
        return context.getSharedPreferences(prefsKey, count);
    }

    @Override
    public Bitmap invoke(final int width, final int height, final Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    @Override
    public Object apply(Object input) {
        return ((String) input).getBytes();
    }

    @Override
    public void recycleBitmap(final Bitmap bitmap) {
        bitmap.recycle();
    }

    @Override
    public Object create(ComponentLookup container) {
        return AbtRegistrar._lambda$getComponents$0(container);
    }

    @Override
    public void updateDigest(byte[] bytes, Object value, MessageDigest digest) {
    }

    @Override
    public ResourceHandle transform(ResourceHandle resource, TransformOptions options) {
        return resource;
    }

    @Override
    public int getTextDirectionality(final CharSequence charSequence, final int count) {
        int end = count + 0;
        // 0: right-to-left, 1: left-to-right, 2: not yet known
        int result = 2;
        for (int i = 0; i < end && result == 2; i++) {
            byte directionality = Character.getDirectionality(charSequence.charAt(i));
            TextDirection defaultDirection = TextDirections.DEFAULT;
            // Value 0 is Character.DIRECTIONALITY_LEFT_TO_RIGHT. It skips both checks and reaches
            // result = 1 below, as 14 and 15 do through break.
            if (directionality != 0) {
                if (directionality == 1 || directionality == 2) {
                    result = 0;
                    continue;
                }
                switch (directionality) {
                    case 14:
                    case 15:
                        break;
                    case 16:
                    case 17:
                        result = 0;
                        continue;
                    default:
                        result = 2;
                        continue;
                }
            }
            result = 1;
        }
        return result;
    }

    @Override
    public Bitmap obtainBitmap(final int width, final int height, final Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    @Override
    public String resolve(Object appContext) {
        ApplicationInfo applicationInfo = ((Context) appContext).getApplicationInfo();
        return applicationInfo != null ? String.valueOf(applicationInfo.targetSdkVersion) : "";
    }

    @Override
    public void trim(final int level) {
    }

    @Override
    public int mapValue(final int level, final String message) {
        return level;
    }

    @Override
    public void clear() {
    }

    /**
     * Levels 4 and above (Log.INFO, WARN, ERROR, ASSERT) always pass. Lower levels pass only when
     * Android's per-tag log setting enables them for "FirebaseCrashlytics", so only logDebug and
     * logVerbose can be filtered out.
     */
    public boolean isLoggable(final int level) {

        boolean result = (level >= 4) || Log.isLoggable("FirebaseCrashlytics", level);
        return result;
    }

    public long currentTimeMillis() {
        // Wall-clock time, which can jump when the device clock is changed.
        long millis = System.currentTimeMillis();
        return millis;
    }

    @Override
    public void onFailure(final Exception e) {

        // The exception's toString is embedded in the warning, and the failure goes no further.
        InstallStateHolder.logger.warn(String.format("Could not sync active asset packs. %s", e));
    }

    public void logDebug(final String tag) {

        // 3 is Log.DEBUG, below the threshold of 4, so this depends on the tag's log setting. The
        // argument is passed after the fixed "FirebaseCrashlytics" string.
        if (this.isLoggable(3)) {
            InstrumentInjector.log_d("FirebaseCrashlytics", tag, null);
        }
    }

    public void logError(final String tag, final Throwable throwable) {

        // 6 is Log.ERROR, which isLoggable always accepts.
        if (this.isLoggable(6)) {
            InstrumentInjector.log_e("FirebaseCrashlytics", tag, throwable);
        }
    }

    public Path buildLinePath(final float startX, final float startY, final float endX, final float endY) {

        // A fresh Path holding one straight segment; the caller owns it and may append more.
        final Path path = new Path();
        path.moveTo(startX, startY);
        path.lineTo(endX, endY);
        return path;
    }

    /**
     * Replaces the two bits covered by mask 12 in View's private mViewFlags, the bits that
     * View.INVISIBLE (4) and View.GONE (8) occupy, and keeps the rest. value is ORed in without
     * masking. For flags 0x1F and value 4: 0x1F & ~12 = 0x13, then 0x13 | 4 = 0x17. If the field
     * is missing or not accessible, the view is left as it was.
     */
    public void setViewFlags(View view, int value) {

        if (!CompatShim.viewFlagsFieldResolved) {
            try {
                final Class viewClass = View.class;
                final String fieldName = "mViewFlags";
                final Field declaredField = viewClass.getDeclaredField(fieldName);
                CompatShim.viewFlagsField = declaredField;
                final boolean accessible = true;
                declaredField.setAccessible(accessible);
            } catch (NoSuchFieldException unused) {
                InstrumentInjector.log_i("ViewUtilsBase", "fetchViewFlagsField: ");
            }
            // Marked resolved whatever the outcome, so a missing field is never searched for again
            // and later calls stop at the null check below.
            CompatShim.viewFlagsFieldResolved = true;
        }
        final Field flagsField = CompatShim.viewFlagsField;
        if (flagsField != null) {
            try {
                final int currentFlags = flagsField.getInt(view);
                short mask = 12;
                int maskedFlags = currentFlags & (~mask);
                CompatShim.viewFlagsField.setInt(view, maskedFlags | value);
            } catch (IllegalAccessException illegalException) {
            }
        }
    }

    public void logVerbose(final String tag) {

        if (isLoggable(2)) {
            InstrumentInjector.log_v("FirebaseCrashlytics", tag, null);
        }
    }

    @Override
    public Object then(final PendingTask task) {

        Object state = SharedState.VALUE;
        // The task is ignored; every call yields the boxed Integer 403.
        return 403;
    }

    @Override
    public Output createOutput(final OutputRequest request) {
        // Each request, whatever it asks for, gets the same shared NoOpOutput.
        return NoOpOutput.INSTANCE;
    }

    public void logWarning(final String tag, final Throwable throwable) {

        // 5 is Log.WARN, at or above the threshold of 4, so this always passes.
        if (isLoggable(5)) {
            InstrumentInjector.log_w("FirebaseCrashlytics", tag, throwable);
        }
    }

    /**
     * Checks bytes from startIndex up to endIndex (exclusive) for well-formed UTF-8. It rejects
     * overlong forms, surrogate code points and values above U+10FFFF, and an empty range is
     * valid. Bytes are signed: -62 is 0xC2, -65 is 0xBF, -32 is 0xE0, -19 is 0xED, -16 is 0xF0 and
     * -96 is 0xA0.
     */
    public boolean isValidUtf8(final byte[] array, final int startIndex, final int endIndex) {

        int index = startIndex;
        // Skip ASCII bytes
        while (index < endIndex && array[index] >= 0) {
            index++;
        }
        if (index >= endIndex) {
            return true;
        }
        // Process remaining bytes
        while (index < endIndex) {
            int currentByte = array[index++];
            if (currentByte < 0) {
                // Leads below 0xE0 land here, including stray continuation bytes 0x80-0xBF.
                // Requiring at least 0xC2 rejects those as well as the overlong leads 0xC0 and
                // 0xC1. The next byte must be a continuation byte, at most 0xBF.
                if (currentByte < -32) { // 2-byte sequence
                    if (index >= endIndex) {
                        return false;
                    }
                    if (currentByte >= -62 && array[index++] <= -65) {
                        continue;
                    }
                    return false;
                } else if (currentByte < -16) { // 3-byte sequence
                    if (index >= endIndex - 1) {
                        return Utf8Utils.checkRemaining(array, index, endIndex) == 0;
                    }
                    int nextByte = array[index++];
                    if (nextByte <= -65 && (currentByte != -32 || nextByte >= -96) && (currentByte != -19 || nextByte < -96)
                            && array[index++] <= -65) {
                        continue;
                    }
                    return false;
                } else { // 4-byte sequence
                    // Fewer than three bytes follow the lead, so the tail check decides, as in the
                    // three-byte case.
                    if (index >= endIndex - 2) {
                        return Utf8Utils.checkRemaining(array, index, endIndex) == 0;
                    }
                    int nextByte = array[index++];
                    if (nextByte <= -65 && (((currentByte << 28) + (nextByte + 112)) >> 30) == 0
                            && array[index++] <= -65 && array[index++] <= -65) {
                        continue;
                    }
                    return false;
                }
            }
        }
        return true;
    }

}

/*
 * Instances of this one class play many unrelated roles, and the integer mode set by each
 * constructor says which role an instance has, while data and extra hold that role's two
 * collaborators. The roles include a keyset crypto helper, a cross-process file lock, a JSON file
 * store for an installation entry, a Reed-Solomon encoder with a cached list of generator
 * polynomials, an image compressor, a bottom sheet insets listener, SQLite row insertion,
 * attribute collection, and task callbacks for crash report sending and fetch status. Each method
 * casts data and extra to the types its role expects, so a method must only be called on a holder
 * built for that role. toString and the two then overloads switch on mode to pick a behavior.
 */
package app.core.util;

import android.app.job.JobParameters;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.location.Location;
import android.media.ExifInterface;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.p0_2;
import androidx.recyclerview.widget.k2_2;

import com.fullstory.instrumentation.InstrumentInjector;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.dispatch2.ConstructorMarker;
import app.dispatch2.SheetInsetsCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.security.GeneralSecurityException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import viewcompat.InsetsListener;
import viewcompat.WindowInsetsWrapper;

import graphics.InsetValues;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.firebase.CryptoConfig;
import app.firebase.Decrypter;
import app.firebase.KeyManager;
import app.firebase.KeyManagerBuilder;
import app.firebase.KeyTemplates;

import app.session.AppSettings;
import app.support.ThrottledFetchException;
import app.support3.AppInstance;
import app.util.AppUtils;

import analytics.EventReceiver;
import callbacks.FailureListener;
import checks.ParamChecks;
import app.api.AppHelper;
import crash.CrashCallbacks;
import crash.CrashController;
import crash.ReportResult;
import database.DbErrorLog;
import encoding.ReportTransform;
import events.EventSource;
import files.FileStore;
import app.geo.GeoLocation;
import holders.ActionHolder;
import inapp.InAppStyle;
import installations.InstallationEntry;
import installations.InstallationEntryBuilder;
import jobs.JobCompleteListener;
import keyset.KeysetObject;
import logging.Loggers;
import playtasks.PlayCompleteListener;
import playtasks.PlayTask;
import playtasks.PlayTaskSource;
import push.platform.PushPlatform;
import reedsolomon.GaloisField;
import reedsolomon.GaloisPolynomial;
import remoteconfig.FetchHandler;
import remoteconfig.FetchMetadata;
import app.result.ResultStatus;
import rules.JsonErrorLog;
import sending.ReportSender;
import service.ServiceClient;
import strings.TextChecks;
import style.StyleColor;
import tasks.CompleteListener;
import tasks.PendingTask;
import tasks.PendingTaskSource;
import tasks.ResultChain;
import tasks.SuccessChain;
import text.StringConcat;
import app.ui.StringUtils;

/**
 * Multi-purpose holder; what {@code data} and {@code extra} hold depends on {@code mode}.
 */
public final class TaskHolder implements
        InsetsListener,
        PlayCompleteListener,
        CompleteListener,
        SuccessChain,
        FailureListener,
        ResultChain
{
    
    /**
     * Selects the role. Most constructors fix it (4, 12, 13, 15 to 19, 21, 27, 29), and toString,
     * then and onSettingsReceived branch on it.
     */
    public int mode;
    
    /**
     * First collaborator of the role. Its runtime type depends entirely on mode.
     */
    public Object data;
    
    /**
     * Second collaborator of the role. Some roles replace it after construction, as compressImage
     * does with its reusable output buffer.
     */
    public Object extra;
    
    /**
     * Last crypto helper built by getInstance. It is reused only while later calls ask for the
     * same app name.
     */
    public static TaskHolder instance;
    
    public TaskHolder()
    {
        // Attribute-collection role. putAttribute and disableCaching operate on the object created
        // below, and extra is a fixed tag string.
        mode = 17;
        data = new com.bumptech.glide.l_2();
        extra = "Core_Properties";
    }
    
    public TaskHolder(int mode)
    {
        // Leaves data and extra null, so the caller must assign them before using any role method.
        this.mode = mode;
    }
    
    public TaskHolder(Context context, String appName) {
        // Crypto role. data keeps the app name so getInstance can compare it, and extra receives
        // the key manager or null.
        mode = 4;
        this.data = appName;
        KeyManager keyManager;
        try {
            // Registration runs before the builder is used, inside the try, so a failure here also
            // ends in the null-manager path below.
            CryptoConfig.register();
            KeyManagerBuilder builder = new KeyManagerBuilder();
            // The preference file name includes the app name, so each app name gets its own stored
            // keyset.
            builder.withSharedPref(context, String.format("com.google.firebase.auth.api.crypto.%s", appName));
            builder.withKeyTemplate(KeyTemplates.DEFAULT);
            String valueOf = String.format("android-keystore://firebear_master_key_id.%s", appName);
            if (valueOf.startsWith("android-keystore://")) {
                builder.masterKeyUri = valueOf;
                keyManager = builder.build();
            } else {
                throw new IllegalArgumentException("key URI must start with android-keystore://");
            }
        }
        catch (IOException | GeneralSecurityException e) {
            // String.valueOf on a null message yields the text null, so the length test is false
            // only for an empty message, and the log is just the prefix.
            String valueOf2 = String.valueOf(e.getMessage());
            String str2 = "Exception encountered during crypto setup:\n";
            InstrumentInjector.log_e(
                    "FirebearCryptoHelper",
                    valueOf2.length() != 0 ? str2 + valueOf2 : new String(str2)
            );
            keyManager = null;
        }
        this.extra = keyManager;
    }
    
    public TaskHolder(SQLiteOpenHelper helper)
    {
        // Database role used by insertRow. extra is a fixed tag string.
        mode = 21;
        data = helper;
        extra = "Core_BaseDao";
    }
    
    public TaskHolder(ResultStatus resultStatus)
    {
        // Delegates with a null second value, so extra is null for this form.
        this(resultStatus, null);
    }
    
    public TaskHolder(ResultStatus resultStatus, String str) {
        this.mode = 19;
        this.data = resultStatus;
        this.extra = str;
    }
    
    public TaskHolder(k2_2 splitService)
    {
        // Image role. compressImage and getOutputFilePath read the f field of this object as the
        // output CompressFormat, and getOutputFilePath also reads its e field as the output
        // directory File.
        this.mode = 29;
        this.data = splitService;
    }
    
    public TaskHolder(JobParameters jobParameters, JobCompleteListener jobCompleteListener)
    {
        mode = 18;
        // Both arguments are checked before either is stored, so a null fails construction instead
        // of leaving a half-filled holder.
        ParamChecks.checkNotNullParameter(jobParameters, "jobParameters");
        ParamChecks.checkNotNullParameter(jobCompleteListener, "jobCompleteListener");
        data = jobParameters;
        this.extra = jobCompleteListener;
    }
    
    public TaskHolder(Loggers logger)
    {
        this.mode = 27;
        // Rejects a null logger before storing it. extra is a fixed tag string.
        ParamChecks.checkNotNullParameter(logger, "logger");
        this.data = logger;
        this.extra = "RichPush_4.3.1_Evaluator";
    }
    
    public TaskHolder(AppInstance installSource)
    {
        mode = 13;
        // checkNotDeleted is called before the context and persistence key are read. The same
        // check is repeated before every write in persistInstallation.
        installSource.checkNotDeleted();
        // For a persistence key of abc, the file is PersistedInstallation.abc.json in the app's
        // files directory. readPersistedInstallation and persistInstallation share this path.
        File file = new File(
                installSource.context.getFilesDir(),
                StringUtils.newStringBuilder("PersistedInstallation.")
                        .append(installSource.getPersistenceKey()).append(".json")
                        .toString());
        data = file;
        extra = installSource;
    }
    
    public TaskHolder(EventSource source) {
        mode = 15;
        // A synchronized map lets several threads read and write extra without extra locking.
        extra = Collections.synchronizedMap(new HashMap());
        data = source;
    }
    
    public TaskHolder(GaloisField gf) {
        mode = 16;
        data = gf;
        ArrayList arr = new ArrayList();
        extra = arr;
        // The list starts with the constant polynomial 1, the generator of degree 0. This keeps
        // the rule that index n holds the generator for n error-correction words, which
        // correctCodewords-style lookup in correctErrors relies on.
        arr.add(new GaloisPolynomial(gf, new int[]{1}));
    }
    
    public TaskHolder(Object data,
                      Object extra,
                      int mode)
    {
        // Argument order is data, extra, mode. The four-argument form below assigns its first two
        // arguments the other way round.
        this.mode = mode;
        this.data = data;
        this.extra = extra;
    }
    
    public TaskHolder(Object obj,
                      Object object,
                      int i,
                      ConstructorMarker marker)
    {
        // The first argument goes to extra and the second to data, the reverse of the
        // three-argument constructor.
        mode = i;
        extra = obj;
        data = object;
    }
    
    public static TaskHolder acquireFileLock(Context context) {
        FileLock obj2 = null;
        Throwable e;
        FileChannel obj = null;
        try {
            // Every process of the app uses the same lock file name in the files directory, so the
            // lock spans processes.
            File file = new File(context.getFilesDir(), "generatefid.lock");
            obj = new RandomAccessFile(file, "rw").getChannel();
            // FileChannel.lock blocks until this process holds an exclusive lock on the whole
            // file.
            obj2 = obj.lock();
            // The channel goes into data and the lock into extra, the layout that releaseLock
            // expects.
            return new TaskHolder(obj, obj2, 12);
        }
        catch (IOException | Error | OverlappingFileLockException ex) {
            e = ex;
        }
        InstrumentInjector.log_e("CrossProcessLock", "encountered error while creating and acquiring the lock, ignoring", e);
        // Releases whatever was acquired before the failure, in the same order as releaseLock: the
        // lock first, then the channel.
        if (obj2 != null) {
            try {
                obj2.release();
            }
            catch (IOException ignore) {
            }
        }
        if (obj != null) {
            try {
                obj.close();
            }
            catch (IOException ignore) {
            }
        }
        return null;
    }
    
    public static int[] getImageDimensions(String path) {
        int[] output = new int[2];
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding reads the image size without allocating pixels. If the file can't
        // be decoded, BitmapFactory sets both sizes to -1.
        options.inJustDecodeBounds = true;
        options.inSampleSize = 1;
        BitmapFactory.decodeFile(path, options);
        // The result is {width, height}.
        output[0] = options.outWidth;
        output[1] = options.outHeight;
        return output;
    }
    
    public static TaskHolder getInstance(Context context, String appName) {
        String instanceApp;
        boolean check = false;
        TaskHolder data = instance;
        // Reuses the cached helper when the names are the same reference or equal strings, a null
        // name matching a null name. Alternating between two names rebuilds the helper on every
        // call.
        if (data != null
                && ((instanceApp = (String) data.data) == appName || instanceApp != null && instanceApp.equals(appName)))
        {
            check = true;
        }
        if (check)
        {
            return instance;
        }
        else
        {
            instance = new TaskHolder(context, appName);
            return instance;
        }
    }
    
    public final File getMarkerFile() {
        // extra supplies the directory (a FileStore) and data the marker file name.
        return new File(((FileStore)this.extra).getDirectory(), (String)this.data);
    }
    
    public static JSONObject toJson(TaskHolder holder) {
        try {
            JSONObject output = new JSONObject();
            // Produces {"action_name": data, "attributes": extra}, using an empty object when
            // extra is null.
            output.put("action_name", (String) holder.data);
            Object obj = holder.extra;
            JSONObject jSONObject = obj != null ? (JSONObject)obj : new JSONObject();
            output.put("attributes", jSONObject);
            return output;
        }
        catch (Exception e) {
            // Any failure, including a wrong type in data or extra, is logged and turns into a
            // null result. toString falls back to the default text when it gets null.
            Loggers.defaultLogger.log(1, e, JsonErrorLog.INSTANCE);
            return null;
        }
    }
    
    @Override
    public final WindowInsetsWrapper applyWindowInsets(View view, WindowInsetsWrapper windowInsetsCompat) {
        // data is the callback that owns the sheet behavior. extra is the padding captured before
        // any insets were applied, so repeated dispatches add insets to the original values and
        // never to padding set by an earlier pass.
        SheetInsetsCallback callback = (SheetInsetsCallback)data;
        RelativePadding initialPadding = (RelativePadding)extra;
        int start = initialPadding.start;
        int end = initialPadding.end;
        int bottom = initialPadding.bottom;
        
        // Type-7 insets drive padding, margins and the stored top value. Type-32 insets are used
        // only for the gesture value stored near the end.
        InsetValues systemBar = windowInsetsCompat.getInsets(7);
        InsetValues insets = windowInsetsCompat.getInsets(32);
        ((BottomSheetBehavior)callback.behavior).w = systemBar.top;
        boolean isRtl = com.bumptech.glide.e_2.s(view);
        int paddingBottom = view.getPaddingBottom();
        int paddingLeft = view.getPaddingLeft();
        int paddingRight = view.getPaddingRight();
        // Each behavior flag enables one adjustment. When a flag is clear, the view's current
        // padding on that side is kept unchanged.
        if (((BottomSheetBehavior)callback.behavior).o) {
            ((BottomSheetBehavior)callback.behavior).v = windowInsetsCompat.getSystemWindowInsetBottom();
            // New bottom padding is the window's bottom inset plus the original bottom padding.
            // For example, an inset of 48 with an original 16 gives 64.
            paddingBottom = ((BottomSheetBehavior)callback.behavior).v + bottom;
        }
        if (((BottomSheetBehavior)callback.behavior).p) {
            // In right-to-left layouts the left edge is the end side, so the original end padding
            // is used there. For example, left-to-right with start 16 and left inset 24 gives 40.
            paddingLeft = (isRtl ? end : start) + systemBar.left;
        }
        if (((BottomSheetBehavior)callback.behavior).q) {
            paddingRight = (!isRtl ? end : start) + systemBar.right;
        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
        // i records whether any margin changed, so setLayoutParams and the relayout it requests
        // happen only when needed.
        int i = 0;
        if (((BottomSheetBehavior)callback.behavior).s)
        {
            int leftMargin = layoutParams.leftMargin;
            int insetLeft = systemBar.left;
            if (leftMargin != insetLeft)
            {
                layoutParams.leftMargin = insetLeft;
                i = 1;
            }
        }
        if (((BottomSheetBehavior)callback.behavior).t_3)
        {
            int rightMargin = layoutParams.rightMargin;
            int insetRight = systemBar.right;
            if (rightMargin != insetRight)
            {
                layoutParams.rightMargin = insetRight;
                i = 1;
            }
        }
        if (((BottomSheetBehavior)callback.behavior).u)
        {
            int topMargin = layoutParams.topMargin;
            int insetTop = systemBar.top;
            if (topMargin != insetTop)
            {
                layoutParams.topMargin = insetTop;
                i = 1;
            }
        }
        if (i != 0)
        {
            view.setLayoutParams(layoutParams);
        }
        // Top padding is always kept as it is. Only left, right and bottom can change.
        view.setPadding(paddingLeft, view.getPaddingTop(), paddingRight, paddingBottom);
        if (callback.updateGestureInset)
        {
            ((BottomSheetBehavior)callback.behavior).m = insets.bottom;
        }
        // J is called whenever flag o is set. When o is clear, it is called only if
        // updateGestureInset is set.
        if (!((BottomSheetBehavior)callback.behavior).o)
        {
            if (callback.updateGestureInset)
            {
                ((BottomSheetBehavior)callback.behavior).J();
            }
        }
        else
        {
            ((BottomSheetBehavior)callback.behavior).J();
        }
        // The insets are returned unconsumed, so child views still receive them.
        return windowInsetsCompat;
    }
    
    /**
     * Computes Reed-Solomon error-correction words. The first length minus numECCodeWords entries
     * are data, and the remainder of dividing the data polynomial, shifted up by numECCodeWords,
     * by the generator of that degree overwrites the tail. It needs numECCodeWords greater than 0
     * and fewer than the array length.
     */
    public final void correctErrors(int[] receivedWords, int numECCodeWords) {
        if (numECCodeWords != 0)
        {
            int dataWords = receivedWords.length - numECCodeWords;
            if (dataWords <= 0)
            {
                throw new IllegalArgumentException("No data bytes provided");
            }
            // Extends the generator cache up to the requested degree. Each new generator is the
            // previous one times (x + alpha^(i-1+generatorBase)), and in this field adding and
            // subtracting are both XOR.
            if (numECCodeWords >= ((List) extra).size())
            {
                List generators = (List) extra;
                GaloisPolynomial lastGenerator = (GaloisPolynomial) generators.get(generators.size() - 1);
                for (int i = ((List) extra).size(); i <= numECCodeWords; i++)
                {
                    GaloisPolynomial nextGenerator = lastGenerator;
                    GaloisField gf = (GaloisField) data;
                    int[] coefficients = {1, gf.expTable[i - 1 + gf.generatorBase]};
                    GaloisPolynomial nextGenerator2 = new GaloisPolynomial(gf, coefficients);
                    if (nextGenerator.field.equals(gf))
                    {
                        if (nextGenerator.isZero() || nextGenerator2.isZero())
                        {
                            nextGenerator2 = nextGenerator.field.zero;
                        }
                        else
                        {
                            int[] largerCoefficients = nextGenerator.coefficients;
                            int largerCoefficientsLength = largerCoefficients.length;
                            int[] smallerCoefficients = nextGenerator2.coefficients;
                            int smallerCoefficientsLength = smallerCoefficients.length;
                            // Polynomial product by convolution. Coefficient j of one times k of
                            // the other is XORed into slot j+k, so degrees 2 and 1 give 4 slots.
                            int[] sumDiff = new int[((largerCoefficientsLength + smallerCoefficientsLength) - 1)];
                            for (int j = 0; j < largerCoefficientsLength; j++)
                            {
                                int largerCoefficient = largerCoefficients[j];
                                for (int k = 0; k < smallerCoefficientsLength; k++)
                                {
                                    int i2 = j + k;
                                    sumDiff[i2] = sumDiff[i2] ^ nextGenerator.field.multiply(largerCoefficient, smallerCoefficients[k]);
                                }
                            }
                            GaloisField gf2 = nextGenerator.field;
                            nextGenerator2 = new GaloisPolynomial(gf2, sumDiff);
                        }
                        ((List) extra).add(nextGenerator2);
                        lastGenerator = nextGenerator2;
                    }
                    else
                    {
                        throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
                    }
                }
            }
            // Once the loop has run, index numECCodeWords exists, whether it was cached earlier or
            // just built.
            GaloisPolynomial generator = (GaloisPolynomial) ((List) extra).get(numECCodeWords);
            int[] dataWordsReversed = new int[dataWords];
            System.arraycopy(receivedWords, 0, dataWordsReversed, 0, dataWords);
            // The copy holds just the data words. Shifting by numECCodeWords makes room for the
            // error-correction words that the remainder provides.
            GaloisPolynomial info = new GaloisPolynomial((GaloisField) data, dataWordsReversed).multiplyByMonomial(numECCodeWords, 1);
            if (info.field.equals(generator.field))
            {
                if (!generator.isZero())
                {
                    GaloisPolynomial[] quotientAndRemainder = new GaloisPolynomial[2];
                    quotientAndRemainder[0] = info.field.zero;
                    GaloisField gf3 = info.field;
                    GaloisPolynomial remainder = info;
                    int leadingCoefficient = generator.getCoefficient(generator.coefficients.length - 1);
                    if (leadingCoefficient != 0)
                    {
                        // The inverse of the leading coefficient is computed from the log and exp
                        // tables, so each step scales by multiplying instead of dividing.
                        int inverseLeading = gf3.expTable[gf3.size - gf3.logTable[leadingCoefficient] - 1];
                        // Long division: each pass cancels the remainder's top term with a scaled,
                        // shifted generator until the remainder's degree falls below the
                        // generator's. The quotient is built but not used afterwards.
                        while (remainder.coefficients.length - 1 >= generator.coefficients.length - 1 && !remainder.isZero())
                        {
                            int degreeDifference = remainder.coefficients.length - 1 - (generator.coefficients.length - 1);
                            int scale = info.field.multiply(remainder.getCoefficient(remainder.coefficients.length - 1), inverseLeading);
                            GaloisPolynomial multiply = generator.multiplyByMonomial(degreeDifference, scale);
                            GaloisField gf4 = info.field;
                            if (degreeDifference >= 0)
                            {
                                GaloisPolynomial monomial;
                                if (scale == 0)
                                {
                                    monomial = gf4.zero;
                                }
                                else
                                {
                                    int[] monomialCoefficients = new int[(degreeDifference + 1)];
                                    monomialCoefficients[0] = scale;
                                    monomial = new GaloisPolynomial(gf4, monomialCoefficients);
                                }
                                quotientAndRemainder[0] = quotientAndRemainder[0].addOrSubtract(monomial);
                                remainder = remainder.addOrSubtract(multiply);
                            }
                            else
                            {
                                throw new IllegalArgumentException();
                            }
                        }
                        GaloisPolynomial receivedPoly = (new GaloisPolynomial[]{quotientAndRemainder[0], remainder})[1];
                        int[] coefficients2 = receivedPoly.coefficients;
                        // A remainder can have fewer coefficients than numECCodeWords. The tail is
                        // then left-padded with zeros, so with 10 words and 8 coefficients, two
                        // zeros come before the 8 values.
                        int numZeroCoeff = numECCodeWords - coefficients2.length;
                        for (int i4 = 0; i4 < numZeroCoeff; i4++)
                        {
                            receivedWords[dataWords + i4] = 0;
                        }
                        System.arraycopy(coefficients2, 0, receivedWords, dataWords + numZeroCoeff, coefficients2.length);
                        return;
                    }
                    throw new ArithmeticException();
                }
                throw new IllegalArgumentException("Divide by 0");
            }
            throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
        }
        else
        {
            throw new IllegalArgumentException("No error correction bytes");
        }
    }
    
    public final String getPublicKey() {
        // Returns null without throwing when crypto setup failed in the constructor.
        if ((KeyManager) extra == null)
        {
            InstrumentInjector.log_e("FirebearCryptoHelper", "KeysetManager failed to initialize - unable to get Public key");
            return null;
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        KeysetObject writer = new KeysetObject(stream, 22);
        try
        {
            // Both monitors are on the same manager. Java monitors are reentrant, so the inner one
            // doesn't block, and the outer one stays held while the public keyset is written.
            synchronized ((KeyManager) extra)
            {
                KeyManager current = (KeyManager) extra;
                KeysetObject keysetHandle;
                synchronized (current)
                {
                    keysetHandle = current.keysetManager.getKeysetHandle();
                }
                keysetHandle.getPublicKeysetHandle().write(writer);
            }
        }
        catch (GeneralSecurityException | IOException ex)
        {
            String message = String.valueOf(ex.getMessage());
            String logMessage;
            if (message.length() != 0)
            {
                logMessage = "Exception encountered when attempting to get Public Key:\n".concat(message);
            }
            else
            {
                logMessage = new String("Exception encountered when attempting to get Public Key:\n");
            }
            InstrumentInjector.log_e("FirebearCryptoHelper", logMessage);
            return null;
        }
        // Uses Base64 flag 8, the same flag decryptPayload decodes with, so the two sides use one
        // encoding.
        return Base64.encodeToString(stream.toByteArray(), 8);
    }
    
    public final String decryptPayload(String ciphertextInt) {
        KeyManager keyManager = (KeyManager) extra;
        if (keyManager != null)
        {
            try
            {
                synchronized (keyManager)
                {
                    KeyManager current = (KeyManager) extra;
                    KeysetObject keysetHandle;
                    synchronized (current)
                    {
                        keysetHandle = current.keysetManager.getKeysetHandle();
                    }
                    Decrypter decrypter = (Decrypter) keysetHandle.getPrimitive();
                    // The input must use Base64 flag 8, and the plaintext is read as UTF-8.
                    // Base64.decode throws IllegalArgumentException on malformed input, and that
                    // exception is not caught below.
                    return new String(decrypter.decrypt(Base64.decode(ciphertextInt, 8)), "UTF-8");
                }
            }
            catch (GeneralSecurityException | UnsupportedEncodingException ex)
            {
                String message = String.valueOf(ex.getMessage());
                String logMessage;
                if (message.length() != 0)
                {
                    logMessage = "Exception encountered while decrypting bytes:\n".concat(message);
                }
                else
                {
                    logMessage = new String("Exception encountered while decrypting bytes:\n");
                }
                InstrumentInjector.log_e("FirebearCryptoHelper", logMessage);
                // Failures are logged and give null, the same result as a missing manager, so
                // callers can't tell the two cases apart.
                return null;
            }
        }
        else
        {
            InstrumentInjector.log_e("FirebearCryptoHelper", "KeysetManager failed to initialize - unable to decrypt payload");
            return null;
        }
    }
    
    public final InstallationEntry persistInstallation(InstallationEntry entry)
    {
        try
        {
            JSONObject json = new JSONObject();
            json.put("Fid", entry.fid);
            // Status is stored as an ordinal. readPersistedInstallation turns it back into a value
            // by indexing the array from valuesOf(5).
            json.put("Status", StringConcat.ordinalOf(entry.registrationStatus));
            json.put("AuthToken", entry.authToken);
            json.put("RefreshToken", entry.refreshToken);
            json.put("TokenCreationEpochInSecs", entry.tokenCreationEpochInSecs);
            json.put("ExpiresInSecs", entry.expiresInSecs);
            json.put("FisError", entry.fisError);
            AppInstance appInstance = (AppInstance)extra;
            appInstance.checkNotDeleted();
            // The temp file is created in the same directory as the target, so the rename below
            // stays on one filesystem and replaces the file in one step, leaving no half-written
            // target.
            File tmpPersistedInstallationFile = File.createTempFile("PersistedInstallation", "tmp", appInstance.context.getFilesDir());
            FileOutputStream output = new FileOutputStream(tmpPersistedInstallationFile);
            try {
                output.write(json.toString().getBytes("UTF-8"));
            } finally {
                output.close();
            }
            // The rename either replaces the target or fails with IOException. That error is then
            // ignored by the catch.
            if (!tmpPersistedInstallationFile.renameTo((File)data)) {
                throw new IOException("unable to rename the tmpfile to PersistedInstallation");
            }
        }
        catch (IOException | JSONException ignored)
        {
        }
        // The entry is returned whether or not the write succeeded, so a failed save can't be
        // detected here.
        return entry;
    }
    
    @Override
    public final void onComplete(PendingTask task) {
        // Failed tasks are ignored. On success, the result string is saved under APP_INSTANCE_ID
        // and also set as the Client_id user property.
        if (task.isSuccessful())
        {
            String str = (String) task.getResult();
            FirebaseAnalytics analytics = (FirebaseAnalytics) data;
            AppHelper appHelper = (AppHelper) extra;
            SharedPreferences.Editor edit = appHelper.context.getSharedPreferences("TEPAndroid", 0).edit();
            edit.putString("APP_INSTANCE_ID", str);
            // commit writes synchronously, so the value is on disk before the user property is
            // set.
            edit.commit();
            analytics.setUserProperty("Client_id", str);
        }
    }

    @Override
    public final void onComplete(PlayTask completedTask)
    {
        ServiceClient client = (ServiceClient) data;
        PlayTaskSource source = (PlayTaskSource) extra;
        // Removal happens under the client's lock, the one guarding the pending set, so it can't
        // race with threads that add to it.
        synchronized (client.lock) {
            client.pendingSources.remove(source);
        }
    }
    
    @Override
    public final void onTaskFailed(Exception failureException) {
        PendingTaskSource source = (PendingTaskSource)data;
        ReportResult result = (ReportResult)extra;
        ReportTransform transform = ReportSender.TRANSFORM;
        // A non-null exception fails the source. Otherwise the source completes with the result
        // kept in extra.
        if (failureException != null)
        {
            source.setException(failureException);
        }
        else
        {
            source.setResult(result);
        }
    }
    
    @Override
    public final String toString() {
        int i = mode;
        if (i != 23) {
            if (i != 24) {
                if (i != 25) {
                    // Modes 23 to 26 have custom text. Any other mode uses Object's default form.
                    return 26 != i ? super.toString() : ("Token(pushToken='" + ((String)data) + "', service="
                            + ((PushPlatform)extra) + ")");
                } else {
                    try {
                        JSONObject atts = toJson(this);
                        // Pretty-prints the action JSON with 4-space indentation, falling back to
                        // the default text when toJson fails.
                        return atts != null ? atts.toString(4) : super.toString();
                    } catch (JSONException e) {
                        return super.toString();
                    }
                }
            } else {
                return "InAppComponent{content='" + ((String)data) + "', style=" + ((InAppStyle)extra) + "}";
            }
        } else {
            // Mode 23 builds JSON-like text from the color in data and the content string in
            // extra, with no escaping of the content.
            return StringConcat.appendAndBuild(
                    StringUtils.newStringBuilder("{\"Background\":{\"color\":").append((StyleColor)data).append(", \"content\":\""),
                    (String)extra, "\"}}");
        }
    }
    
    public final long insertRow(String table, ContentValues contentValue) {
        ParamChecks.checkNotNullParameter(contentValue, "contentValue");
        long id;
        try
        {
            // insert returns the new row id, or -1 when the database reports an error.
            id = ((SQLiteOpenHelper)data).getWritableDatabase().insert(table, null, contentValue);
        }
        catch (Exception e)
        {
            Loggers.defaultLogger.log(1, e, new DbErrorLog(this, 2));
            // Exceptions, such as failing to open the database, are logged and mapped to -1, the
            // same value insert uses for failure.
            id = -1L;
        }
        return id;
    }

    public final InstallationEntry readPersistedInstallation()
    {
        JSONObject json;
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        // Reads in 16 KB chunks until end of stream, so a file of any size is fully read.
        byte[] buffer = new byte[16384];

        try
        {
            FileInputStream input = new FileInputStream((File)data);

            try
            {
                while (true)
                {
                    int read = input.read(buffer, 0, 16384);

                    if (read < 0)
                    {
                        break;
                    }

                    content.write(buffer, 0, read);
                }

                json = new JSONObject(content.toString());
            }
            catch (Throwable readError)
            {
                // Closes the stream before rethrowing a read or parse error. The error then
                // reaches the outer catch, or propagates if it is neither IOException nor
                // JSONException.
                try
                {
                    input.close();
                }
                catch (Throwable closeError)
                {
                }

                throw readError;
            }

            input.close();
        }
        catch (IOException | JSONException e)
        {
            // A missing, unreadable or malformed file is treated as empty JSON, so every field
            // below falls back to its default.
            json = new JSONObject();
        }

        // Defaults are null strings, status 0 and zero times.
        String fid = json.optString("Fid", null);
        int status = json.optInt("Status", 0);
        String authToken = json.optString("AuthToken", null);
        String refreshToken = json.optString("RefreshToken", null);
        long tokenCreationEpochInSecs = json.optLong("TokenCreationEpochInSecs", 0L);
        long expiresInSecs = json.optLong("ExpiresInSecs", 0L);
        String fisError = json.optString("FisError", null);
        int initMarker = InstallationEntry.initMarker;
        InstallationEntryBuilder builder = new InstallationEntryBuilder();
        // Builder defaults are set first, then overwritten with the parsed values.
        builder.setTokenCreationEpochInSecs(0L);
        builder.registrationStatus = 1;
        builder.setExpiresInSecs(0L);
        builder.fid = fid;
        // The stored status must be a valid index into this array. It is the ordinal that
        // persistInstallation wrote.
        builder.setRegistrationStatus(StringConcat.valuesOf(5)[status]);
        builder.authToken = authToken;
        builder.refreshToken = refreshToken;
        builder.setTokenCreationEpochInSecs(tokenCreationEpochInSecs);
        builder.setExpiresInSecs(expiresInSecs);
        builder.fisError = fisError;
        return builder.build();
    }
    
    public final boolean createMarker() {
        boolean created;
        try
        {
            // createNewFile returns false when the file already exists, so true means this call
            // created the marker.
            created = getMarkerFile().createNewFile();
        }
        catch (IOException e)
        {
            // The log names the marker file (data). An IOException counts as not created.
            InstrumentInjector.log_e("FirebaseCrashlytics", StringUtils.newStringBuilder("Error creating marker: ").append((String)data).toString(), e);
            created = false;
        }
        return created;
    }
    
    public final File compressImage(String filePath, String uuid, int width, int height, int degree, long size) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int outHeight = options.outHeight;
        int outWidth = options.outWidth;
        int inSampleSize = 1;
        // Doubles the sample size until both scaled sides fit the limits. For example, 4000x3000
        // with limits 1280x960 gives 4, that is 1000x750.
        while (outHeight / inSampleSize > height || outWidth / inSampleSize > width) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        Matrix matrix = new Matrix();
        // Rotates by the given angle, with filtering, as the bitmap is copied.
        matrix.postRotate(degree);
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        Objects.requireNonNull(rotatedBitmap, "Luban Compressbitmap cannot be null");
        String thumbFilePath = uuid;
        // The parent directory is taken from the output path up to its last slash, so the path
        // must contain a slash. If that directory can't be created, null is returned.
        File thumbFile = new File((thumbFilePath.substring(0, thumbFilePath.lastIndexOf("/"))));
        if (!thumbFile.exists() && !thumbFile.mkdirs()) {
            return null;
        }
        // The output buffer in extra is created on first use, sized to the pixel count, and reset
        // on later calls.
        if ((ByteArrayOutputStream) extra == null) {
            extra = new ByteArrayOutputStream(rotatedBitmap.getWidth() * rotatedBitmap.getHeight());
        } else {
            ((ByteArrayOutputStream) extra).reset();
        }
        // Starts at quality 100 and lowers it by 6 while the output exceeds size kilobytes, giving
        // 100, 94 and so on down to 10 and then 4. At 4 the loop stops even if the output is still
        // too large.
        int quality = 100;
        do {
            rotatedBitmap.compress((Bitmap.CompressFormat) ((k2_2) data).f, quality, (ByteArrayOutputStream) extra);
            int streamLength = ((ByteArrayOutputStream) extra).size() / 1024;
            if (streamLength > size && quality > 6) {
                ((ByteArrayOutputStream) extra).reset();
                quality -= 6;
                continue;
            } else {
                break;
            }
        }
        while (true);
        rotatedBitmap.recycle();
        FileOutputStream fos = new FileOutputStream(uuid);
        try {
            ((ByteArrayOutputStream) extra).writeTo(fos);
        } finally {
            fos.close();
        }
        return new File(uuid);
    }
    
    public final int getExifRotation(String imagePath) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(imagePath);
            // Orientation values other than the three rotations, including the mirrored ones,
            // leave the angle at 0. A read error also gives 0.
            int orientation = exifInterface.getAttributeInt("Orientation", ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
        }
        return degree;
    }
    
    public final String getOutputFilePath() {
        String format = ".webp";
        // The name is a fixed prefix plus the current time in milliseconds, so two calls in the
        // same millisecond produce the same path.
        String fileName = StringUtils.newStringBuilder("Luban_").append(System.currentTimeMillis()).toString();
        StringBuilder stringBuilder = new StringBuilder(fileName);
        Bitmap.CompressFormat compressFormat = (Bitmap.CompressFormat) ((k2_2) data).f;
        // Any format other than WEBP, PNG included, gets the .jpg extension.
        if (compressFormat != Bitmap.CompressFormat.WEBP) {
            format = ".jpg";
        }
        String filterName = stringBuilder.append(format).toString();
        // The file goes in the directory held in the e field of the object in data.
        File file = (File) ((k2_2) data).e;
        String filePath = file.getAbsolutePath();
        String filepath = filePath;
        String separator = File.separator;
        String finalString = filepath + separator;
        return finalString + filterName;
    }
    
    public final boolean isDateOrNumeric(Object data) {
        try {
            // SimpleDateFormat.parse accepts a matching prefix and is lenient by default, so text
            // with extra characters after the timestamp also passes. A null argument throws
            // NullPointerException.
            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(data.toString());
            return true;
        } catch (ParseException e) {
            try {
                // Double.parseDouble also accepts forms such as NaN, Infinity, exponents and
                // surrounding whitespace.
                Double.parseDouble(data.toString());
                return true;
            } catch (NumberFormatException e2) {
                return false;
            }
        }
    }
    
    public final void onAnalyticsMessage(int id, Bundle extras) {
        String msg = "Analytics listener received message. ID: %d, Extras: %s";
        String msgString = String.format(Locale.US, msg, id, extras);
        String tag = "FirebaseCrashlytics";
        // Formats the message eagerly but logs it only when verbose logging is enabled for the
        // tag.
        if (Log.isLoggable(tag, 2)) {
            InstrumentInjector.log_v(tag, msgString, null);
        }
        String eventName = extras.getString("name");
        // Messages without an event name are dropped before the params are read.
        if (eventName == null) {
            return;
        }
        Bundle logEvent = extras.getBundle("params");
        if (logEvent == null) {
            logEvent = new Bundle();
        }
        EventReceiver logger = null;
        String origin = logEvent.getString("_o");
        // Events whose _o param is clx go to the receiver in data, and all others to the one in
        // extra. A null receiver drops the event.
        if ("clx".equals(origin)) {
            logger = (EventReceiver) data;
        } else {
            logger = (EventReceiver) extra;
        }
        if (logger != null) {
            logger.onEvent(eventName, logEvent);
        }
    }
    
    public final TaskHolder putAttribute(String attributeName, Object value) {
        ParamChecks.checkNotNullParameter(attributeName, "attributeName");
        // Accepts only a non-blank name with a non-null value of one of the listed types. Anything
        // else is ignored without error, and this is still returned so chained calls continue.
        boolean isValid = !TextChecks.isBlank(attributeName) && value != null && ((value instanceof String) || (value instanceof Integer) || (value instanceof Long) || (value instanceof Double) || (value instanceof Float) || (value instanceof Boolean) || (value instanceof Date) || (value instanceof GeoLocation) || (value instanceof JSONArray) || (value instanceof JSONObject) || (value instanceof Location));
        if (!isValid) {
            return this;
        }
        try {
            if (!TextChecks.isBlank(attributeName)) {
                Object data = value;
                // Geo locations, dates and platform locations each have their own method. All
                // other accepted types share the generic one.
                if (data instanceof GeoLocation) {
                    ((com.bumptech.glide.l_2) this.data).h(attributeName, (GeoLocation) data);
                } else if (data instanceof Date) {
                    ((com.bumptech.glide.l_2) this.data).e(attributeName, (Date) data);
                } else if (data instanceof Location) {
                    ((com.bumptech.glide.l_2) this.data).g(attributeName, (Location) data);
                } else {
                    ((com.bumptech.glide.l_2) this.data).i(attributeName, data);
                }
            }
        } catch (Exception e) {
            // Failures while storing are logged, and the holder is returned anyway.
            Loggers.defaultLogger.log(1, e, new p0_2(this, 1));
        }
        return this;
    }
    
    public final void releaseLock() {
        try {
            ((FileLock) extra).release();
            ((FileChannel) data).close();
        } catch (IOException e) {
            InstrumentInjector.log_e("CrossProcessLock", "encountered error while releasing, ignoring", e);
        }
    }
    
    public final TaskHolder disableCaching() {
        ((com.bumptech.glide.l_2) data).a = false;
        return this;
    }
    
    public final PendingTask onSettingsReceived(AppSettings data) {
        int mode = this.mode;
        // Mode 7 runs when settings arrive at crash time and returns a task that completes after
        // both pending events and report sending finish.
        if (mode == 7) {
            String str = "FirebaseCrashlytics";
            if (data == null) {
                InstrumentInjector.log_w(str, "Received null app settings, cannot send reports at crash time.", null);
                // Without settings, this returns an already-completed task with a null result
                // instead of failing the chain.
                return AppUtils.forResult(null);
            }
            PendingTask[] pending = new PendingTask[2];
            Object obj = this.extra;
            PendingTask eventsTask = CrashController.logPendingEvents(((CrashCallbacks) obj).controller);
            pending[0] = eventsTask;
            // Reports are sent on the executor held in data.
            PendingTask reportsTask = ((CrashCallbacks) obj).controller.reportingCoordinator.sendReports((Executor) this.data);
            pending[1] = reportsTask;
            
            List taskList = Arrays.asList(pending);
            return AppUtils.whenAllTasks(taskList);
        } else {
            String str = "FirebaseCrashlytics";
            if (data == null) {
                String str2 = "Received null app settings at app startup. Cannot send cached reports";
                InstrumentInjector.log_w(str, str2, null);
            } else {
                Object obj = this.data;
                // In the other mode, the controller is reached through extra's own extra, and that
                // object's extra. Sends are started without waiting, and reportsHandled is
                // completed right away.
                CrashController.logPendingEvents((CrashController) ((TaskHolder) ((ActionHolder) this.extra).extra).extra);
                ((CrashController) ((TaskHolder) ((ActionHolder) this.extra).extra).extra).reportingCoordinator.sendReports((Executor) obj);
                ((CrashController) ((TaskHolder) ((ActionHolder) this.extra).extra).extra).reportsHandled.setResult(null);
            }
            // The returned task is always already completed, whatever the settings were.
            return AppUtils.forResult(null);
        }
    }
    
    @Override
    public final PendingTask then(Object data) {
        int mode = this.mode;
        // Modes 7 and 8 both go through onSettingsReceived, which branches on mode again.
        if (mode == 7) {
            return this.onSettingsReceived((AppSettings) data);
        } else if (mode == 8) {
            return this.onSettingsReceived((AppSettings) data);
        } else {
            Boolean shouldProcessValue = (Boolean) data;
            // In any other mode the input is a Boolean. It is wrapped with this holder in a mode-4
            // action and submitted to the background worker of the controller in extra.
            return ((CrashController)this.extra).backgroundWorker.submitTask(new ActionHolder(this, shouldProcessValue, 4, null));
        }
    }
    
    @Override
    public final Object then(PendingTask fetchTask) throws Exception {
        int mode = this.mode;
        // Mode 6 ignores the fetch task and returns the result of the Callable in data. Every
        // other mode records the fetch outcome.
        if (mode != 6) {
            FetchHandler handler = (FetchHandler)this.data;
            Date date = (Date)this.extra;
            int[] backoffDurations = FetchHandler.backoffDurations;
            if (fetchTask.isSuccessful()) {
                FetchMetadata metadata = handler.metadata;
                synchronized (metadata.lock) {
                    // Success stores status -1 and the fetch time taken from the Date in extra.
                    // The write happens under the metadata lock, and apply writes to disk
                    // asynchronously.
                    metadata.preferences.edit().putInt("last_fetch_status", -1).putLong("last_fetch_time_in_millis", date.getTime()).apply();
                }
            } else {
                Exception exc = fetchTask.getException();
                if (exc != null) {
                    if (exc instanceof ThrottledFetchException) {
                        FetchMetadata metadata = handler.metadata;
                        synchronized (metadata.lock) {
                            // Throttled fetches store status 2, and other exceptions store status
                            // 1. A failed task with no exception leaves the stored status
                            // unchanged.
                            metadata.preferences.edit().putInt("last_fetch_status", 2).apply();
                        }
                    } else {
                        FetchMetadata metadata = handler.metadata;
                        synchronized (metadata.lock) {
                            metadata.preferences.edit().putInt("last_fetch_status", 1).apply();
                        }
                    }
                }
            }
            // Returns the same task, so the next step in the chain sees the fetch's own outcome.
            return fetchTask;
        } else {
            return ((Callable) this.data).call();
        }
    }
    
}

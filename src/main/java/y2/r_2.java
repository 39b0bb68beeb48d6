/*
 * Runs one of several jobs when called, chosen by the integer kind given at construction. The jobs
 * are: clearing or sending cached crash reports; restoring a cached token and profile and then
 * starting event logging; running a wrapped Callable and releasing a latch; querying a store;
 * fetching an app instance id under consent checks; writing content to a private file; and
 * resizing an image file. call() dispatches on the kind, sending kinds 0 and 1 through b(), kinds
 * 4 and 5 through a(), and every kind above 6 to the image branch. Each branch casts fields b and
 * c to the types it needs, so objects that don't match the kind fail with ClassCastException only
 * when called.
 */
package y2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.k2_2;

import app.dispatch.l5_2;
import app.dispatch.r2_2;
import app.dispatch.s5_2;
import app.dispatch.x3_2;

import com.fullstory.instrumentation.InstrumentInjector;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

import app.splitinstall.y0_2;

import org.json.JSONException;
import org.json.JSONObject;

import app.firebase.wa_2;

import app.flags.r5_2;

// Callable whose work is picked by its kind: SDK start-up, cached crash reports,
// storage reads and writes, and image compression.
public final class r_2 implements Callable {
    /**
     * Selects the branch in call(), a() and b(), and is fixed for the object's life.
     */
    public final int a;
    /**
     * Payload cast per kind: a Boolean, a Callable, a File or an owner object, depending on the
     * branch.
     */
    public final Object b;
    public final Object c;

    /**
     * Only stores the values; nothing is checked or cast until call() runs.
     */
    public r_2(Object first, Object second, int kind) {
        a = kind;
        b = first;
        c = second;
    }

    /**
     * Kind 4 expects b to be a Boolean and c a z6.a0_2 whose own c field is the m8.k_2 controller.
     * Any other kind hands c and b to m8.m_2.a.
     */
    public final g6.l_2 a() {
        switch (this.a) {
            case 4:
                {
                    // Unboxing throws NullPointerException if b is null.
                    boolean sendReports = (Boolean) this.b;
                    int i = 0;
                    g6.l_2 task;
                    if (!sendReports) {
                        // Level 2 is Log.VERBOSE, so this message appears only when verbose
                        // logging is enabled for the tag.
                        if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                            InstrumentInjector.log_v("FirebaseCrashlytics", "Deleting cached crash reports...", null);
                        }
                        m8.k_2 controller = (m8.k_2) ((z6.a0_2) this.c).c;
                        m8.g_2 filter = m8.g_2.a;
                        // listFiles returns null when the directory is missing or unreadable, so
                        // the empty array below lets the loop run zero times instead of throwing.
                        File[] files = controller.g().listFiles(filter);
                        if (files == null) {
                            files = new File[0];
                        }
                        int length = files.length;
                        for (; i < length; i++) {
                            // The boolean from delete() is ignored, so a file that can't be
                            // removed stays on disk and the loop still moves on.
                            files[i].delete();
                        }
                        // A second group of files, taken from the list returned by b() on the
                        // controller's k.b, is removed the same way.
                        for (File file : (ArrayList<File>) ((r8.f) ((m8.k_2) ((z6.a0_2) this.c).c).k.b).b()) {
                            file.delete();
                        }
                        ((m8.k_2) ((z6.a0_2) this.c).c).o.d(null);
                        task = g3.g_2.g(null);
                    } else {
                        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                            InstrumentInjector.log_d("FirebaseCrashlytics", "Sending cached crash reports...", null);
                        }
                        // This branch only runs when b is true, so the token check below passes on
                        // this path.
                        boolean dataCollectionToken = (Boolean) this.b;
                        m8.p dataCollection = ((m8.k_2) ((z6.a0_2) this.c).c).b;
                        Objects.requireNonNull(dataCollection);
                        if (!dataCollectionToken) {
                            throw new IllegalStateException("An invalid data collection token was used.");
                        }
                        ((g6.m_2) dataCollection.g).d(null);
                        z6.a0_2 holder = (z6.a0_2) this.c;
                        Executor executor = ((m8.k_2) holder.c).d.a;
                        // The continuation is scheduled on the controller's executor rather than
                        // on the thread that completes the task.
                        task = ((g6.l_2) holder.b).s(executor, new z6.a0_2(this, executor, 8, null));
                    }
                    return task;
                }
            default:
                // Reached for kind 5.
                return m8.m_2.a((m8.m_2) this.c, (wa_2) this.b);
        }
    }

    /**
     * Kind 0 restores cached state and starts logging, with c required to be a Context. Any other
     * kind, in practice kind 1, runs the Callable in b and records its result.
     */
    public final void b() throws Exception {
        switch (this.a) {
            case 0:
                {
                    f tokenManager = f.f();
                    l0_2 tokenCache = (l0_2) tokenManager.b;
                    b_2 cachedToken;
                    // When the key is absent, the token stays null and nothing is restored.
                    if (((SharedPreferences) tokenCache.b).contains("com.facebook.AccessTokenManager.CachedAccessToken")) {
                        String tokenJson = ((SharedPreferences) tokenCache.b)
                                .getString("com.facebook.AccessTokenManager.CachedAccessToken", null);
                        if (tokenJson != null) {
                            try {
                                // Malformed JSON yields null, so a corrupt cached entry is skipped
                                // rather than thrown.
                                cachedToken = b_2.b(new JSONObject(tokenJson));
                            } catch (JSONException e) {
                                cachedToken = null;
                            }
                        } else {
                            cachedToken = null;
                        }
                    } else {
                        HashSet hashSet = t_2.a;
                        cachedToken = null;
                    }
                    if (cachedToken != null) {
                        tokenManager.k(cachedToken, false);
                    }
                    l0_2 profileManager = l0_2.v();
                    // getString returns null when the key is absent, which skips profile
                    // restoration.
                    String profileJson = ((k0_2) profileManager.c).a.getString("com.facebook.ProfileManager.CachedProfile", null);
                    j0_2 cachedProfile;
                    if (profileJson != null) {
                        try {
                            JSONObject profileObject = new JSONObject(profileJson);
                            cachedProfile = new j0_2(profileObject);
                        } catch (JSONException e) {
                            cachedProfile = null;
                        }
                    } else {
                        cachedProfile = null;
                    }
                    if (cachedProfile != null) {
                        profileManager.D(cachedProfile, false);
                    }
                    // Only when b_2.d() is true and l0_2.v() holds no profile in its d field is
                    // j0_2.b() called.
                    if (b_2.d()) {
                        String profileConstant = j0_2.g;
                        if ((j0_2) l0_2.v().d == null) {
                            j0_2.b();
                        }
                    }
                    // The callback is optional; a null b just skips it.
                    s_2 callback = (s_2) this.b;
                    if (callback != null) {
                        callback.a();
                    }
                    Context context = t_2.j;
                    String identifier = t_2.c;
                    ScheduledThreadPoolExecutor executor = z2.l_2.c;
                    // Each of the next three blocks runs only when p3.a_2.b returns false for its
                    // key. Any Throwable goes to p3.a_2.a instead of propagating, so a failure in
                    // one block does not stop the later ones.
                    if (!p3.a_2.b(z2.l_2.class)) {
                        try {
                            HashSet hashSet = t_2.a;
                            if (q0_2.c()) {
                                z2.l_2 logger = new z2.l_2(context, identifier);
                                // The work runs on the shared executor z2.l_2.c, not on the
                                // calling thread.
                                z2.l_2.c.execute(new androidx.appcompat.widget.j_2(context, logger, 15, null));
                            }
                        } catch (Throwable e) {
                            p3.a_2.a(e, z2.l_2.class);
                        }
                    }
                    AtomicBoolean atomicBoolean = q0_2.a;
                    if (!p3.a_2.b(q0_2.class)) {
                        try {
                            HashSet hashSet = t_2.a;
                            y0_2.j();
                            Context sdkContext = t_2.j;
                            ApplicationInfo applicationInfo = sdkContext.getPackageManager()
                                    .getApplicationInfo(sdkContext.getPackageName(), 128);
                            if (applicationInfo != null) {
                                BaseBundle metaData = applicationInfo.metaData;
                                // The manifest flag defaults to false, so nothing is logged unless
                                // the app sets it to true.
                                if (metaData != null
                                        && metaData.getBoolean("com.facebook.sdk.AutoAppLinkEnabled", false)) {
                                    z2.l_2 appLinkLogger = new z2.l_2(sdkContext, null);
                                    Bundle bundle = new Bundle();
                                    // The warning is added to the bundle and logged whenever
                                    // m3.i0_2.x() returns false.
                                    if (!m3.i0_2.x()) {
                                        bundle.putString("SchemeWarning",
                                                "You haven't set the Auto App Link URL scheme: fb<YOUR APP ID> in AndroidManifest");
                                        InstrumentInjector.log_w("y2.q0",
                                                "You haven't set the Auto App Link URL scheme: fb<YOUR APP ID> in AndroidManifest");
                                    }
                                    // The bundle is built either way, but the event is only sent
                                    // when q0_2.c() is true.
                                    if (q0_2.c()) {
                                        appLinkLogger.d("fb_auto_applink", bundle);
                                    }
                                }
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            // Own package not found: nothing to log.
                        } catch (Throwable e) {
                            p3.a_2.a(e, q0_2.class);
                        }
                    }
                    // For kind 0, c must be a Context; its application context is used so the
                    // logger does not hold the caller's context.
                    Context applicationContext = ((Context) this.c).getApplicationContext();
                    z2.l_2 eventsLogger = new z2.l_2(applicationContext, null);
                    Objects.requireNonNull(eventsLogger);
                    if (!p3.a_2.b(eventsLogger)) {
                        try {
                            z2.h_2.d(z2.p.EXPLICIT);
                        } catch (Throwable e) {
                            p3.a_2.a(e, eventsLogger);
                        }
                    }
                    return;
                }
            // The result of b's call is stored in the holder's b field. The finally block counts
            // the latch down even when call() throws, so a waiting thread is always released while
            // the exception still propagates.
            default:
                try {
                    ((r2.d_2) this.c).b = ((Callable) this.b).call();
                } finally {
                    ((CountDownLatch) ((r2.d_2) this.c).c).countDown();
                }
                return;
        }
    }

    /**
     * Kinds 0, 1, 4 and 5 are forwarded to helpers; the rest are handled here.
     */
    @Override
    public final Object call() throws Exception {
        int kind = this.a;
        String instanceId = null;
        switch (kind) {
            case 0:
                b();
                return null;
            // Kind 1 also goes through b(), which sends it to its default branch by the same kind
            // value.
            case 1:
                b();
                return null;
            // k() is called on the holder's b first, then its store is passed to l5_2.F before
            // being queried with b as a String.
            case 2:
                {
                    ((x3_2) this.c).b.k();
                    c6.h_2 store = ((x3_2) this.c).b.c;
                    l5_2.F(store);
                    return store.X((String) this.b);
                }
            case 3:
                // The consent check below only runs when I(null, r2_2.v0) returns true; otherwise
                // the id is fetched with no check.
                r5_2.a();
                if (((l5_2) this.c).G().I(null, r2_2.v0)) {
                    l5_2 service = (l5_2) this.c;
                    String appId = ((s5_2) this.b).a;
                    // A null app id throws NullPointerException with the message "null reference".
                    Objects.requireNonNull(appId, "null reference");
                    // Both O(appId).e() and c6.e_2.b(z).e() must be true; if either is false, the
                    // method logs and returns null.
                    if (!service.O(appId).e() || !c6.e_2.b(((s5_2) this.b).z).e()) {
                        ((l5_2) this.c).d().s.a("Analytics storage consent denied. Returning null app instance id");
                        return instanceId;
                    }
                }
                instanceId = ((l5_2) this.c).r((s5_2) this.b).z();
                return instanceId;
            case 4:
                return a();
            case 5:
                return a();
            // Kind 6: b is the owner holding the file store and c the content to write.
            case 6:
                {
                    ba.b_2 owner = (ba.b_2) this.b;
                    ba.c_2 content = (ba.c_2) this.c;
                    ba.h_2 fileStore = owner.b;
                    // Locking on the file store keeps two writes to it from interleaving. Mode 0
                    // is Context.MODE_PRIVATE, which replaces the file's contents instead of
                    // appending.
                    synchronized (fileStore) {
                        FileOutputStream stream = fileStore.a.openFileOutput(fileStore.b, 0);
                        try {
                            // The content is serialized with toString() and encoded as UTF-8.
                            stream.write(content.toString().getBytes("UTF-8"));
                        } finally {
                            // The stream is closed even if the write fails.
                            stream.close();
                        }
                    }
                    return null;
                }
            // Kinds above 6: the gear value d on the compressor's k2_2 picks a strategy. Values 1,
            // 3 and 4 each resize; any other value returns the file unchanged.
            default:
                {
                    z6.a0_2 compressor = (z6.a0_2) this.c;
                    int gear = ((k2_2) compressor.b).d;
                    File file = (File) this.b;
                    if (gear != 1) {
                        if (gear != 3) {
                            if (gear == 4) {
                                String outputPath = compressor.h();
                                String absolutePath = file.getAbsolutePath();
                                int rotation = compressor.j(absolutePath);
                                int maxSize = ((k2_2) compressor.b).a;
                                // The size in KB is the limit a when it is positive and below the
                                // file's KB, otherwise the file's KB. Example: a limit of 200 and
                                // a 500 KB file give 200; a limit of 0 gives 500.
                                long size = maxSize > 0 && maxSize < file.length() / 1024L ? ((k2_2) compressor.b).a : file.length() / 1024L;
                                int[] dimensions = z6.a0_2.i(absolutePath);
                                int width = dimensions[0];
                                int height = dimensions[1];
                                int sizeLimit = ((k2_2) compressor.b).a;
                                if (sizeLimit > 0 && sizeLimit < file.length() / 1024.0F) {
                                    // Dividing both sides by the square root of the size ratio
                                    // shrinks the area by that ratio. Example: 800 KB with a 200
                                    // limit gives sqrt(4)=2, so 4000x3000 becomes 2000x1500.
                                    float scale = (float) Math.sqrt(file.length() / 1024.0F / ((k2_2) compressor.b).a);
                                    width = (int) (width / scale);
                                    height = (int) (height / scale);
                                }
                                int maxWidth = ((k2_2) compressor.b).b;
                                int targetWidth = maxWidth > 0 ? Math.min(width, maxWidth) : width;
                                int maxHeight = ((k2_2) compressor.b).c;
                                int targetHeight = maxHeight > 0 ? Math.min(height, maxHeight) : height;
                                // One factor for both axes keeps the aspect ratio. Example:
                                // 4000x3000 with targets 1080 and 1500 gives min(0.27, 0.5)=0.27,
                                // so 1080x810.
                                float min = Math.min((float) targetWidth / dimensions[0], (float) targetHeight / dimensions[1]);
                                int scaledWidth = (int) (dimensions[0] * min);
                                int scaledHeight = (int) (dimensions[1] * min);
                                // d is skipped, and the original file returned, only when the
                                // limit exceeds the file's KB and the factor is exactly 1.
                                if (!(((k2_2) compressor.b).a > file.length() / 1024.0F) || min != 1.0F) {
                                    file = compressor.d(absolutePath, outputPath, scaledWidth, scaledHeight, rotation, size);
                                }
                            }
                        } else {
                            String outputPath = compressor.h();
                            String absolutePath = file.getAbsolutePath();
                            int rotation = compressor.j(absolutePath);
                            int width = z6.a0_2.i(absolutePath)[0];
                            int thumbHeight = z6.a0_2.i(absolutePath)[1];
                            int landscape;
                            // Orientation is recorded before the sides are sorted, so the call
                            // below can swap width and height back.
                            if (width > thumbHeight) {
                                landscape = 1;
                            } else {
                                landscape = 0;
                            }
                            // Odd sides are rounded up to even; for example 1081 becomes 1082.
                            int thumbWidth = width % 2 == 1 ? width + 1 : width;
                            if (thumbHeight % 2 == 1) {
                                thumbHeight++;
                            }
                            int shortSide;
                            if (thumbWidth > thumbHeight) {
                                shortSide = thumbHeight;
                            } else {
                                shortSide = thumbWidth;
                            }
                            int longSide;
                            if (thumbWidth > thumbHeight) {
                                longSide = thumbWidth;
                            } else {
                                longSide = thumbHeight;
                            }
                            double longSideValue = longSide;
                            // The short-to-long ratio lies in (0, 1]; 0.5625 is 9/16.
                            double ratio = shortSide / longSideValue;
                            double minSize = 100.0;
                            double size = 60.0;
                            double computedSize;
                            // This band runs from square down to 16:9.
                            if (ratio <= 1.0 && ratio > 0.5625) {
                                double estimate;
                                // Under 1664 the size stays as it is. Files below 150 KB are
                                // returned untouched; otherwise the KB estimate scales with area,
                                // with a floor of 60. Example: 1080x1440 gives 1555200/2768896*150
                                // ≈ 84.
                                if (longSide < 1664) {
                                    if (file.length() / 1024L < 150L) {
                                        return file;
                                    }
                                    thumbWidth = shortSide;
                                    thumbHeight = longSide;
                                    estimate = shortSide * longSide / Math.pow(1664.0, 2.0) * 150.0;
                                    if (!(estimate < 60.0)) {
                                        size = estimate;
                                    }
                                } else if (longSide < 1664 || longSide >= 4990) {
                                    // Sides from 4990 to 10239 are quartered. Example: 6000x8000
                                    // becomes 1500x2000, and 3000000/6553600*300 ≈ 137 KB, above
                                    // the floor of 100.
                                    if (longSide >= 4990 && longSide < 10240) {
                                        thumbWidth = shortSide / 4;
                                        thumbHeight = longSide / 4;
                                        computedSize = thumbWidth * thumbHeight / Math.pow(2560.0, 2.0) * 300.0;
                                        if (!(computedSize < 100.0)) {
                                            minSize = computedSize;
                                        }
                                    } else {
                                        // Sides of 10240 or more are divided by long/1280; for
                                        // example, 12000 gives a divisor of 9.
                                        int multiple = longSide / 1280;
                                        if (multiple == 0) {
                                            multiple = 1;
                                        }
                                        thumbWidth = shortSide / multiple;
                                        thumbHeight = longSide / multiple;
                                        computedSize = thumbWidth * thumbHeight / Math.pow(2560.0, 2.0) * 300.0;
                                        if (!(computedSize < 100.0)) {
                                            minSize = computedSize;
                                        }
                                    }
                                    size = minSize;
                                } else {
                                    // Sides from 1664 to 4989 are halved. Example: 3000x4000
                                    // becomes 1500x2000, and 3000000/6225025*300 ≈ 145 KB.
                                    thumbWidth = shortSide / 2;
                                    thumbHeight = longSide / 2;
                                    estimate = thumbWidth * thumbHeight / Math.pow(2495.0, 2.0) * 300.0;
                                    if (!(estimate < 60.0)) {
                                        size = estimate;
                                    }
                                }
                            } else if (!(ratio <= 0.5625) || !(ratio > 0.5)) {
                                // Example: 1000x4000 has ratio 0.25, so the baseline is 5120 and
                                // the divisor is ceil(0.78)=1. The size is then
                                // 4000000/6553600*500 ≈ 305 KB.
                                double baseline = 1280.0 / ratio;
                                int multiple = (int) Math.ceil(longSideValue / baseline);
                                thumbWidth = shortSide / multiple;
                                thumbHeight = longSide / multiple;
                                size = thumbWidth * thumbHeight / (baseline * 1280.0) * 500.0;
                                if (size < 100.0) {
                                    size = minSize;
                                }
                            } else {
                                // Images with a long side under 1280 and a size under 200 KB are
                                // returned as they are.
                                if (longSide < 1280 && file.length() / 1024L < 200L) {
                                    return file;
                                }
                                int multiple = longSide / 1280;
                                if (multiple == 0) {
                                    multiple = 1;
                                }
                                thumbWidth = shortSide / multiple;
                                thumbHeight = longSide / multiple;
                                // Example: 1080x2000 has a divisor of 1, giving
                                // 2160000/3686400*400 ≈ 234 KB; results below 100 become 100.
                                computedSize = thumbWidth * thumbHeight / 3.6864E06 * 400.0;
                                if (!(computedSize < 100.0)) {
                                    minSize = computedSize;
                                }
                                size = minSize;
                            }
                            // For landscape input the sorted sides are swapped back, so the long
                            // side becomes the width again.
                            file = compressor.d(absolutePath, outputPath, landscape != 0 ? thumbHeight : thumbWidth, landscape != 0 ? thumbWidth : thumbHeight, rotation, (long) size);
                        }
                    } else {
                        // Gear 1 starts with a size of one fifth of the file's byte length. That
                        // value is kept only for ratios of 9/16 or less; near-square shapes use
                        // 60.
                        String outputPath = compressor.h();
                        String absolutePath = file.getAbsolutePath();
                        long size = file.length() / 5L;
                        int rotation = compressor.j(absolutePath);
                        int[] dimensions = z6.a0_2.i(absolutePath);
                        int width = dimensions[0];
                        int height = dimensions[1];
                        long targetSize = 0L;
                        int targetWidth;
                        int targetHeight;
                        if (width <= height) {
                            double ratio = (double) dimensions[0] / dimensions[1];
                            // A near-square portrait image has its width capped at 1280 and its
                            // height scaled to match. Example: 1500x2000 becomes 1280x1706, using
                            // integer division.
                            if (ratio <= 1.0 && ratio > 0.5625) {
                                if (dimensions[0] > 1280) {
                                    targetWidth = 1280;
                                } else {
                                    targetWidth = dimensions[0];
                                }
                                targetHeight = dimensions[1] * targetWidth / dimensions[0];
                                size = 60;
                            } else if (ratio <= 0.5625) {
                                if (dimensions[1] > 720) {
                                    targetHeight = 720;
                                } else {
                                    targetHeight = dimensions[1];
                                }
                                targetWidth = dimensions[0] * targetHeight / dimensions[1];
                            } else {
                                size = 0L;
                                targetHeight = 0;
                                targetWidth = 0;
                            }
                            targetSize = size;
                        } else {
                            // Landscape mirrors the portrait rules, using height over width.
                            double ratio = (double) dimensions[1] / dimensions[0];
                            if (!(ratio <= 1.0) || !(ratio > 0.5625)) {
                                if (ratio <= 0.5625) {
                                    // A wide image has its width capped at 720 and its height
                                    // scaled to match.
                                    if (dimensions[0] > 720) {
                                        targetWidth = 720;
                                    } else {
                                        targetWidth = dimensions[0];
                                    }
                                    targetHeight = dimensions[1] * targetWidth / dimensions[0];
                                    targetSize = size;
                                } else {
                                    targetWidth = 0;
                                    targetHeight = 0;
                                }
                            } else {
                                // A near-square landscape image has its height capped at 1280 and
                                // its width scaled to match.
                                if (dimensions[1] > 1280) {
                                    targetHeight = 1280;
                                } else {
                                    targetHeight = dimensions[1];
                                }
                                targetWidth = dimensions[0] * targetHeight / dimensions[1];
                                size = 60;
                                targetSize = size;
                            }
                        }
                        file = compressor.d(absolutePath, outputPath, targetWidth, targetHeight, rotation, targetSize);
                    }
                    // Either the original file or the one returned by d.
                    return file;
                }
        }
    }

    // Same as the three-argument form, but takes the second value first.
    public r_2(Object second, Object first, int kind, g.t_2 marker) {
        // The fields get the same values as with the three-argument form; marker is not stored.
        a = kind;
        c = second;
        b = first;
    }
}

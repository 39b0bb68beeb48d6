/*
 * Decides whether a content URI's authority is backed by the expected provider package, and caches
 * the answer in the volatile authorityCache. Any other authority is logged and rejected without
 * touching the cache. The first caller computes the answer inside LOCK and rechecks the cache
 * there, so concurrent callers compute it only once, while later callers read it without locking.
 */
package app.flags;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;

import com.fullstory.instrumentation.InstrumentInjector;

public abstract class PhenotypeClientHelper {
    public static volatile CacheSupplier authorityCache = DefaultCacheSupplier.INSTANCE;
    public static final Object LOCK = new Object();

    public static boolean isPhenotypeAuthority(Context context, Uri uri) {
        Boolean bool;
        String authority = uri.getAuthority();
        if (!"com.google.android.gms.phenotype".equals(authority)) {
            // Capacity is the authority's length plus 91, the length of the fixed suffix;
            // String.valueOf turns a null authority into "null", so the length call cannot fail.
            InstrumentInjector.log_e("PhenotypeClientHelper", new StringBuilder(String.valueOf(authority).length() + 91).append(authority).append(" is an unsupported authority. Only com.google.android.gms.phenotype authority is supported.").toString());
            return false;
        } else if (authorityCache.isSet()) {
            return ((Boolean) authorityCache.get()).booleanValue();
        } else {
            synchronized (LOCK) {
                if (authorityCache.isSet()) {
                    bool = (Boolean) authorityCache.get();
                } else {
                    // When the running app is the expected package itself, only the flag check
                    // runs; otherwise the provider must resolve, belong to that package and pass
                    // the flag check.
                    if ("com.google.android.gms".equals(context.getPackageName())) {
                        bool = Boolean.valueOf(isSelfAuthorityTrusted(context));
                    } else {
                        ProviderInfo resolveContentProvider = context.getPackageManager().resolveContentProvider("com.google.android.gms.phenotype", 0);
                        bool = Boolean.valueOf(resolveContentProvider != null && "com.google.android.gms".equals(resolveContentProvider.packageName) && isSelfAuthorityTrusted(context));
                    }
                    authorityCache = new CachedValue(bool);
                }
            }
            return bool.booleanValue();
        }
    }

    /**
     * True when the package's application flags share any bit with the mask 129; false when the
     * package is not found.
     */
    private static boolean isSelfAuthorityTrusted(Context context) {
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo("com.google.android.gms", 0);
            return (applicationInfo.flags & 129) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

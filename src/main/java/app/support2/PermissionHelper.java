/*
 * Wraps runtime permission requests and rationale checks. On platform levels where SdkVersion
 * reports the notification-posting permission unsupported, that permission is filtered out first.
 * The call then goes to a version-specific helper chosen by SDK level. Below API 23, the request
 * is answered by a task posted to the main thread, and only for activities that implement
 * PermissionResultCallback.
 */
package app.support2;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashSet;

import app.ipc.TaskRunnable;
import app.ui.StringUtils;
import base.ContextHelper;
import oscompat.SdkVersion;
import strings.StringConcat;

public abstract class PermissionHelper extends ContextHelper {
    public static final int DEFAULT_CODE = 0;

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Stores indices rather than names, so two identical entries are each dropped by their own
        // position.
        HashSet hashSet = new HashSet();
        for (int index = 0; index < permissions.length; index++) {
            if (TextUtils.isEmpty(permissions[index])) {
                // Any null or empty entry aborts the whole request, even if earlier entries were
                // already marked for removal.
                throw new IllegalArgumentException(StringConcat.concat(StringUtils.newStringBuilder("Permission request for permissions "), Arrays.toString(permissions), " must not contain null or empty values"));
            }
            // POST_NOTIFICATIONS is dropped where the platform does not support it
            if (!SdkVersion.supportsPostNotifications() && TextUtils.equals(permissions[index], "android.permission.POST_NOTIFICATIONS")) {
                hashSet.add(Integer.valueOf(index));
            }
        }
        // Example: [CAMERA, POST_NOTIFICATIONS] on an unsupported level gives size 1 and a
        // filtered array of length 1 holding CAMERA, in original order.
        int size = hashSet.size();
        String[] filtered = permissions;
        if (size > 0) {
            filtered = new String[permissions.length - size];
        }
        if (size > 0) {
            // When every entry was dropped, nothing is requested and no result task is posted.
            if (size == permissions.length) {
                return;
            }
            int next = 0;
            for (int index = 0; index < permissions.length; index++) {
                if (!hashSet.contains(Integer.valueOf(index))) {
                    filtered[next] = permissions[index];
                    next++;
                }
            }
        }
        if (Build.VERSION.SDK_INT >= 23) {
            // Lets the activity check the request code before any request is made.
            if (activity instanceof RequestCodeValidator) {
                ((RequestCodeValidator) activity).validateRequestPermissionsRequestCode(requestCode);
            }
            PermissionsApi23.requestPermissions(activity, permissions, requestCode);
        } else if (activity instanceof PermissionResultCallback) {
            // The task is posted rather than run, so it executes on the main thread after this
            // method returns.
            new Handler(Looper.getMainLooper()).post(new TaskRunnable(filtered, activity, requestCode));
        }
    }

    /**
     * Returns false for the unsupported notification permission and on any level below 23.
     */
    public static boolean shouldShowRationale(Activity activity, String permission) {
        if (!SdkVersion.supportsPostNotifications() && TextUtils.equals("android.permission.POST_NOTIFICATIONS", permission)) {
            return false;
        }
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 32) {
            return PermissionsApi32.shouldShowRequestPermissionRationale(activity, permission);
        }
        if (sdkInt == 31) {
            return PermissionsApi31.shouldShowRequestPermissionRationale(activity, permission);
        }
        if (sdkInt >= 23) {
            return PermissionsApi23.shouldShowRequestPermissionRationale(activity, permission);
        }
        return false;
    }
}

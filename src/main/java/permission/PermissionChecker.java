package permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Checks a group of runtime permissions by code and, when one is missing and the context is an
 * Activity, requests the group with the code as request code (the answer arrives in the
 * activity's onRequestPermissionsResult). Codes (as in MultiTaskRunnable's permission dialog): 1 = location,
 * 2 = camera, 3 = camera and images, 5 = notifications. Every check method returns true only when the whole group is already granted.
 */
public class PermissionChecker {

    private final Context context;

    public PermissionChecker(Context context) {
        this.context = context;
    }

    private static String[] permissionsFor(int code) {
        switch (code) {
            case 1:
                return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
            case 2:
                return new String[]{Manifest.permission.CAMERA};
            case 3:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    return new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES};
                }
                return new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            case 5:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    return new String[]{Manifest.permission.POST_NOTIFICATIONS};
                }
                return new String[0];
            default:
                return new String[0];
        }
    }

    public boolean checkAndRequest(int code) {
        String[] permissions = permissionsFor(code);
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                if (context instanceof Activity) {
                    ActivityCompat.requestPermissions((Activity) context, permissions, code);
                }
                return false;
            }
        }
        return true;
    }

    public boolean check(int code) {
        return checkAndRequest(code);
    }

    public boolean isGranted(int code) {
        return checkAndRequest(code);
    }

    public boolean checkPermission(int code) {
        return checkAndRequest(code);
    }

    public boolean hasPermission(int code) {
        return checkAndRequest(code);
    }
}

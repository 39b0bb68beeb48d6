/*
 * Builds log message text on demand for a permission activity. The selector given at construction
 * picks a fixed suffix naming a lifecycle step or a permission request outcome. When invoke() is
 * called, that suffix and the activity's a field are passed to f.q, and its result is returned.
 * Nothing is built until invoke() runs, so the activity's a field is read at call time, not at
 * construction.
 */
package app.permission.log;

import com.moengage.pushbase.internal.activity.PermissionActivity;

import functions.Provider;

import support.LambdaBase;

import support.f;

public final class PermissionActivityLogger extends LambdaBase implements Provider {
    public final int selector;
    public final PermissionActivity activity;

    public PermissionActivityLogger(PermissionActivity permissionActivity, int i) {
        super(0);
        this.selector = i;
        this.activity = permissionActivity;
    }

    @Override // functions.Provider
    public final Object invoke() {
        // Selectors 0 to 9 each have their own suffix; the selector is not range-checked, and any
        // other value, negative ones included, gets the generic " () : " suffix.
        switch (this.selector) {
            case 0:
                return f.q(this.activity.a, " onCreate() : ");
            case 1:
                return f.q(this.activity.a, " onPause() : ");
            case 2:
                return f.q(this.activity.a, " onResume() : ");
            case 3:
                return f.q(this.activity.a, " onStart() : ");
            case 4:
                return f.q(this.activity.a, " onStop() : ");
            case 5:
                return f.q(this.activity.a, " requestNotificationPermission() : Requesting permission");
            case 6:
                return f.q(this.activity.a, " requestNotificationPermission() : ");
            case 7:
                return f.q(this.activity.a, " requestNotificationPermissionLauncher : Permission Granted.");
            case 8:
                return f.q(this.activity.a, " requestNotificationPermissionLauncher : Permission Denied.");
            case 9:
                return f.q(this.activity.a, " requestNotificationPermissionLauncher : Finishing activity.");
            default:
                return f.q(this.activity.a, " () : ");
        }
    }
}

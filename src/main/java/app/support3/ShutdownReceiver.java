/*
 * One-shot broadcast receiver. On the first broadcast it holds AppRegistry.LOCK and calls refresh
 * on every registered AppRegistry instance. It then unregisters itself through the Context it was
 * constructed with, so later broadcasts do not reach it.
 */
package app.support3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.atomic.AtomicReference;

public final class ShutdownReceiver extends BroadcastReceiver {

    public final Context context;
    public static AtomicReference pendingInstances = new AtomicReference();

    public ShutdownReceiver(Context context) {
        this.context = context;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Object obj;
        obj = AppRegistry.LOCK;

        // The registry map is iterated directly while the lock is held.
        synchronized (obj) {
            for (AppRegistry instance : (Iterable<AppRegistry>) AppRegistry.instances.values()) {
                instance.refresh();
            }
        }

        this.context.unregisterReceiver(this);
    }
}

/*
 * Reacts to a background-state change by taking AppRegistry.LOCK and walking every registered
 * AppRegistry. For each registry whose own isInBackground flag is set, it logs once and calls
 * onStateChanged on every listener in that registry's backgroundListeners.
 */
package app.support3;

import com.fullstory.instrumentation.InstrumentInjector;

import background.BackgroundCallback;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

public final class BackgroundStateListener implements BackgroundCallback {

    public static AtomicReference stateRef = new AtomicReference();

    public BackgroundStateListener() {
    }

    @Override
    public final void onBackgroundStateChanged(final boolean isInBackground) {
        Object obj;
        obj = AppRegistry.LOCK;

        synchronized (obj) {
            // The registry values are copied into a new list, so the loop walks a snapshot rather
            // than the live map.
            for (AppRegistry component : new ArrayList<AppRegistry>(AppRegistry.instances.values())) {
                if (component.isInBackground.get()) {
                    InstrumentInjector.log_d("FirebaseApp", "Notifying background state change listeners.");

                    // backgroundListeners is cast to a CopyOnWriteArrayList, so the loop iterates
                    // a snapshot of the listeners.
                    for (StateListener listener : (CopyOnWriteArrayList<StateListener>) component.backgroundListeners) {
                        listener.onStateChanged();
                    }
                }
            }
        }
    }

}

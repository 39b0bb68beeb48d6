/*
 * Binder interface for querying an event count and delivering named events with parameters.
 */
package app.flags;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface EventHandler extends IInterface {
    int getEventCount() throws RemoteException;

    void onEvent(String origin, String eventName, Bundle params, long timestamp);
}

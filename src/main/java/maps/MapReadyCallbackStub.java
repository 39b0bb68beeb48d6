/*
 * Binder stub that carries an OnMapReadyCallback across the map IPC. It only keeps the callback it
 * was given.
 */
package maps;

import mapsinternal.RemoteStub;

public final class MapReadyCallbackStub extends RemoteStub {

    public final OnMapReadyCallback callback;

    public MapReadyCallbackStub(OnMapReadyCallback onMapReadyCallback) {
        super();

        callback = onMapReadyCallback;
    }

}

/*
 * Client wrapper around a RemoteMap binder proxy. Each method builds a request Parcel, sends it
 * with a numeric transaction code and unwraps any reply. getProjection reads back a projection
 * binder and wraps it in a Coordinator, setMapObject sends a MapObject as an interface, and
 * clearMap sends a single int. Every RemoteException is rethrown as v_2, which must be unchecked
 * because none of the methods declare it.
 */
package maps;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.fragment.app.v_2;

import java.util.HashMap;
import java.util.Objects;

import app.firebase.Coordinator;
import app.firebase.MapObjectHolder;
import dynamic.MapObject;
import ipc.ParcelUtils;
import mapsinternal.RemoteMap;
import mapsinternal.RemoteProjection;

public final class MapDelegate {

    public final RemoteMap remote;

    public MapDelegate(RemoteMap remote) {
        new HashMap<>();
        // A null remote fails here with a NullPointerException, rather than on the first
        // transaction.
        this.remote = (RemoteMap) Objects.requireNonNull(remote, "null reference");
    }

    public final Coordinator getProjection() {
        try {
            RemoteMap r = remote;
            Parcel reply = r.transactWithReply(26, r.newRequest());

            // Deserialize: remote IBinder -> IProjectionDelegate interface (or null)
            RemoteProjection proj;
            IBinder binder = reply.readStrongBinder();
            if (binder == null) {
                proj = null;
            } else {
                // queryLocalInterface returns a local object when the binder lives in this
                // process, so a same-process RemoteProjection is used directly. Otherwise a new
                // RemoteProjection proxy is built around the binder.
                IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.maps.internal.IProjectionDelegate");
                if (localInterface instanceof RemoteProjection) {
                    proj = (RemoteProjection) localInterface;
                } else {
                    proj = new RemoteProjection(binder);
                }
            }

            // The reply is recycled only after the binder has been read out of it.
            reply.recycle();
            // A null proj, from a null binder in the reply, is passed on to the Coordinator
            // unchanged.
            return new Coordinator(proj, 10);
        } catch (RemoteException e) {
            throw new v_2(e);
        }
    }

    public final void setMapObject(MapObjectHolder internal) {
        try {
            RemoteMap r = remote;
            MapObject value = (MapObject) internal.mapObject;

            Parcel data = r.newRequest();
            ParcelUtils.writeInterface(data, value);
            r.transact(4, data);
        } catch (RemoteException remoteEx) {
            throw new v_2(remoteEx);
        }
    }

    public final void clearMap() {
        try {
            RemoteMap r = remote;

            Parcel data = r.newRequest();
            data.writeInt(1);

            r.transact(16, data);
        } catch (RemoteException remoteEx) {
            throw new v_2(remoteEx);
        }
    }
}

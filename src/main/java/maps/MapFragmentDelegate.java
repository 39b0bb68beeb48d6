/*
 * Pairs a Fragment with its RemoteFragment binder proxy. getMapAsync wraps the caller's
 * OnMapReadyCallback in a MapReadyCallbackStub, writes it into a request Parcel as an interface
 * and sends transaction 12. A RemoteException is rethrown as v_2.
 */
package maps;

import android.os.Parcel;
import android.os.RemoteException;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.v_2;

import java.util.Objects;

import ipc.ParcelUtils;
import mapsinternal.RemoteFragment;

public final class MapFragmentDelegate {

    public final Fragment fragment;
    public final RemoteFragment remote;

    public MapFragmentDelegate(Fragment fragment, RemoteFragment remote) {
        this.remote = remote;
        // Only the fragment is null-checked; remote is stored as given.
        this.fragment = (Fragment) Objects.requireNonNull(fragment, "null reference");

    }

    public final void getMapAsync(OnMapReadyCallback callback) {
        try {
            RemoteFragment r = remote;

            MapReadyCallbackStub stub = new MapReadyCallbackStub(callback);
            Parcel data = r.newRequest();
            ParcelUtils.writeInterface(data, stub);

            r.transact(12, data);
        } catch (RemoteException remoteEx) {
            throw new v_2(remoteEx);
        }
    }
}

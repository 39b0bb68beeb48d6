/*
 * Client-side binder stub for EventHandler: each method packs its arguments into a Parcel from
 * obtainParcel and sends it with a transaction code, 2 for getEventCount, which reads an int from
 * the reply, and 1 for onEvent, which reads nothing back.
 */
package app.flags;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import binder.BinderProxy;

public final class EventHandlerProxy extends BinderProxy implements EventHandler {
    public EventHandlerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.measurement.api.internal.IEventHandlerProxy", 6);
    }

    @Override // app.flags.EventHandler
    public final int getEventCount() throws RemoteException {
        Parcel obtainParcel = obtainParcel();
        Parcel transactAndRead = transactAndRead(2, obtainParcel);
        int readInt = transactAndRead.readInt();
        transactAndRead.recycle();
        return readInt;
    }

    @Override // app.flags.EventHandler
    public final void onEvent(String origin, String eventName, Bundle params, long timestamp) {
        Parcel obtainParcel = obtainParcel();
        // The write order origin, name, bundle, timestamp has to match the order the receiving
        // side reads them.
        obtainParcel.writeString(origin);
        obtainParcel.writeString(eventName);
        ParcelHelper.writeBundle(obtainParcel, params);
        obtainParcel.writeLong(timestamp);
        transact(1, obtainParcel);
    }
}

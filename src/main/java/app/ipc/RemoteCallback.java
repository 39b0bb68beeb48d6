package app.ipc;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable callback; results sent through its binder arrive in {@link #onResult}.
 */
public class RemoteCallback implements Parcelable{
    public static final Parcelable.Creator<RemoteCallback> CREATOR = new android.support.v4.media.a_2(9);
    /**
     * Null for a locally created callback until it is first parceled. When read from a parcel, it
     * is the local stub or a proxy.
     */
    public IRemoteCallback proxy;

    /**
     * Reads the callback binder from a parcel.
     *
     * @param parcel parcel to parse from
     */
    public RemoteCallback(final Parcel parcel){
        super();
        final IBinder binder = parcel.readStrongBinder();
        final int noFlags = ServiceStub.NO_FLAGS;
        IRemoteCallback callback;
        if(binder == null){
            callback = null;
        }else{
            // In the same process the stub itself is found and called directly; otherwise calls go
            // through RemoteCallbackProxy.
            final IInterface localInterface = binder.queryLocalInterface(IRemoteCallback.DESCRIPTOR);
            if(localInterface != null && localInterface instanceof IRemoteCallback){
                callback = (IRemoteCallback)localInterface;
            }else{
                callback = new RemoteCallbackProxy(binder);
            }
        }

        this.proxy = callback;
    }

    @Override
    public final int describeContents(){
        // No file descriptors are written.
        return 0;
    }

    /**
     * Called when a result is delivered; does nothing by default.
     *
     * @param resultCode result code
     * @param resultData result bundle
     */
    public void onResult(final int resultCode, final Bundle resultData){
    }

    @Override
    public final void writeToParcel(final Parcel parcel, final int flags){
        // Locked so concurrent writes create only one stub, and every parcel carries the same
        // binder.
        synchronized(this){
            if(this.proxy == null){
                this.proxy = new ServiceStub(this);
            }

            parcel.writeStrongBinder(this.proxy.asBinder());
        }
    }
}

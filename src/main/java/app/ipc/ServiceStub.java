package app.ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.Objects;

/**
 * Binder side of a {@link RemoteCallback}: incoming calls are passed on to it.
 */
public final class ServiceStub extends Binder implements IRemoteCallback{
    public static final int NO_FLAGS = 0;
    public final RemoteCallback callback;

    @Override
    public final IBinder asBinder(){
        return this;
    }

    /**
     * Dispatches an incoming transaction to the owning callback.
     *
     * @param code transaction code
     * @param data parcel data to parse
     * @param reply reply
     * @param flags flags
     * @return if the transaction was handled
     * @throws RemoteException when the transaction fails
     */
    @Override
    public final boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException{
        boolean handled = true;
        final String descriptor = IRemoteCallback.DESCRIPTOR;
        // Only codes from 1 to 16777215 are checked against the descriptor; others skip
        // enforceInterface.
        if(code >= 1 && code <= 16777215){
            data.enforceInterface(descriptor);
        }

        // This code is answered by writing the descriptor into the reply, letting a caller confirm
        // the interface.
        if(code != 1598968902){
            if(code != 1){
                // Unknown codes fall back to Binder's default handling.
                handled = super.onTransact(code, data, reply, flags);
            }else{
                // Code 1 layout: an int result code, then an int flag; nonzero means a Bundle
                // follows, zero means null.
                final int resultCode = data.readInt();
                final Parcelable.Creator creator = Bundle.CREATOR;
                final Bundle resultData;
                if(data.readInt() != 0){
                    resultData = (Bundle)creator.createFromParcel(data);
                }else{
                    resultData = null;
                }

                Objects.requireNonNull(this.callback);
                this.callback.onResult(resultCode, resultData);
            }
        }else{
            reply.writeString(descriptor);
        }

        return handled;
    }

    public ServiceStub(final RemoteCallback callback){
        super();
        this.callback = callback;
        // Attaching lets queryLocalInterface return this stub in the same process, so no proxy is
        // needed there.
        this.attachInterface(this, IRemoteCallback.DESCRIPTOR);
    }
}

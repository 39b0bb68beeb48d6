/*
 * Parcelable wrapper for one TokenData, written as nested parcelable field 1 inside a SafeParcel
 * object header, with the caller's flags passed through. CREATOR is a GenericParcelCreator
 * constructed with 20.
 */
package app.firebase;

import safeparcel.SafeParcelableBase;
import parcel.SafeParcelWriter;

import android.os.Parcel;
import android.os.Parcelable;

public final class TokenWrapper extends SafeParcelableBase {
    public final TokenData payload;
    public static final Parcelable.Creator<TokenWrapper> CREATOR = new GenericParcelCreator(20);

    public TokenWrapper(TokenData payload) {
        this.payload = payload;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int settings = SafeParcelWriter.beginObjectHeader(dest, 20293);
        SafeParcelWriter.writeParcelable(dest, 1, payload, flags);
        SafeParcelWriter.finishObjectHeader(dest, settings);
    }
}

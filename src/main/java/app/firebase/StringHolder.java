/*
 * Parcelable holder for a single string, written as SafeParcel field 1 inside an object header
 * begun and finished around it. CREATOR is a GenericParcelCreator constructed with 19.
 */
package app.firebase;

import safeparcel.SafeParcelableBase;
import parcel.SafeParcelWriter;

import android.os.Parcel;
import android.os.Parcelable;

public final class StringHolder extends SafeParcelableBase {
    public final String value;
    public static final Parcelable.Creator<StringHolder> CREATOR = new GenericParcelCreator(19);

    public StringHolder(String value) {
        this.value = value;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int settings = SafeParcelWriter.beginObjectHeader(dest, 20293);
        SafeParcelWriter.writeString(dest, 1, value);
        SafeParcelWriter.finishObjectHeader(dest, settings);
    }
}

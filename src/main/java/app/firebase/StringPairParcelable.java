/*
 * Carries two strings across an Android Parcel, writing them as fields 1 and 2 inside one object
 * header.
 */
package app.firebase;

import android.os.Parcel;
import android.os.Parcelable;

import parcelio.ParcelWriter;
import parcels.BaseParcelable;

public final class StringPairParcelable extends BaseParcelable {
    public static final Parcelable.Creator<StringPairParcelable> CREATOR = new ParcelCreators(1);
    public final String first;
    public final String second;

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // endObject receives the position returned by beginObject, which closes the object after
        // both fields are written.
        int header = ParcelWriter.beginObject(dest, 20293);
        ParcelWriter.writeString(dest, 1, first);
        ParcelWriter.writeString(dest, 2, second);
        ParcelWriter.endObject(dest, header);
    }

    public StringPairParcelable(String str, String str2) {
        this.first = str;
        this.second = str2;
    }
}

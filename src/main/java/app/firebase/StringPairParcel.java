/*
 * Parcelable pair of strings, written as fields 1 and 2 between beginHeader and finishHeader, with
 * a shared SwitchingCreator as its CREATOR.
 */
package app.firebase;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcelable.BaseSafeParcelable;
import app.util.ParcelWriter;

public final class StringPairParcel extends BaseSafeParcelable {
    public static final Parcelable.Creator<StringPairParcel> CREATOR = new SwitchingCreator(10);
    public final String first;
    public final String second;

    public StringPairParcel(String first, String second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int header = ParcelWriter.beginHeader(parcel, 20293);
        ParcelWriter.writeString(parcel, 1, this.first);
        ParcelWriter.writeString(parcel, 2, this.second);
        ParcelWriter.finishHeader(parcel, header);
    }
}

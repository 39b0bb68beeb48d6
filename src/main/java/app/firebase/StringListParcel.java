/*
 * Parcelable carrying a name, a string list and an attachment; writeToParcel writes them as fields
 * 1 to 3 between a header begin and finish, and a shared IndexedCreator serves as its CREATOR.
 */
package app.firebase;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcelable.BaseSafeParcelable;
import app.payload.AttachmentData;
import app.util.ParcelWriter;

import java.util.List;

public final class StringListParcel extends BaseSafeParcelable {
    public static final Parcelable.Creator<StringListParcel> CREATOR = new IndexedCreator(3);
    public final AttachmentData attachment;
    public final String name;
    public final List items;

    public StringListParcel(String name, List items, AttachmentData attachment) {
        this.name = name;
        this.items = items;
        this.attachment = attachment;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The value beginHeader returns is what finishHeader needs, so every field has to be
        // written between these two calls.
        int header = ParcelWriter.beginHeader(parcel, 20293);
        ParcelWriter.writeString(parcel, 1, this.name);
        ParcelWriter.writeStringList(parcel, 2, this.items);
        // The caller's parcel flags are passed on so the attachment is written under the same
        // flags.
        ParcelWriter.writeParcelable(parcel, 3, this.attachment, i);
        ParcelWriter.finishHeader(parcel, header);
    }
}

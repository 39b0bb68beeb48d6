/*
 * Pairs a name with an AtomicLong count and makes it Parcelable so it can be written to and
 * rebuilt from an Android Parcel.
 */
package app.counter;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelCreator;

import java.util.concurrent.atomic.AtomicLong;

public final class NamedCounter implements Parcelable {

    public static final Creator<NamedCounter> CREATOR = new ParcelCreator(11);

    public final String name;
    public AtomicLong count;

    public NamedCounter(String name) {
        this.name = name;
        this.count = new AtomicLong(0);
    }

    public final long getCount() {
        return this.count.get();
    }

    public NamedCounter(Parcel in) {
        name = in.readString();
        count = new AtomicLong(in.readLong());
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Fields go out name first, then the count's current value; the Parcel constructor reads
        // them back in that same order, so changing one side breaks the other.
        dest.writeString(name);
        dest.writeLong(count.get());
    }
}

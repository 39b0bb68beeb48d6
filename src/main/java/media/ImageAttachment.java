/*
 * Parcelable image attachment that holds a thumbnail, a uri, an enabled flag and a title, stored
 * after the base class's fields.
 */
package media;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import parcelables.ParcelableCreator;

public final class ImageAttachment extends ParcelableBase{

	public final Bitmap thumbnail;
	public final Uri uri;
	public final boolean enabled;
	public final String title;

	public static final Parcelable.Creator<ImageAttachment> CREATOR=new ParcelableCreator(14);

	/**
	 * Fields are read in the same order that writeToParcel writes them, after the base part;
	 * changing one order without the other misreads every later field.
	 */
	public ImageAttachment(Parcel parcel){
		super(parcel, 0);
		thumbnail=parcel.readParcelable(Bitmap.class.getClassLoader());
		uri=parcel.readParcelable(Uri.class.getClassLoader());
		// The boolean is sent as a byte, 1 for true and 0 for false, and any nonzero byte reads
		// back as true.
		enabled=parcel.readByte()!=0;
		title=parcel.readString();
	}

	@Override
	public int describeContents(){
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel,int i){
		super.writeToParcel(parcel,i);
		parcel.writeParcelable(thumbnail,0);
		parcel.writeParcelable(uri,0);
		parcel.writeByte((byte)(enabled?1:0));
		parcel.writeString(title);
	}
}

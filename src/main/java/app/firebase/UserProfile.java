/*
 * Parcelable account record holding provider and profile strings, tokens, sign-in timestamps,
 * flags, metadata, a user type and a list of provider data. The full constructor stores metadata
 * as a fresh copy and replaces a null provider list with an empty one. The no-arg constructor sets
 * only metadata. writeToParcel writes each field under SafeParcel ids 2 to 14 inside one object
 * header, and CREATOR comes from UserProfileCreator.
 */
package app.firebase;

import safeparcel.SafeParcelableBase;
import parcel.SafeParcelWriter;
import authmodel.UserTypeInfo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public final class UserProfile extends SafeParcelableBase {
    public String providerId;
    public String email;
    public boolean anonymous;
    public String displayName;
    public String photoUrl;
    public UserMetadata metadata;
    public String refreshToken;
    public String idToken;
    public long creationTimestamp;
    public long lastSignInTimestamp;
    public boolean newUser;
    public UserTypeInfo userType;
    public List providerData;

    public static final Parcelable.Creator<UserProfile> CREATOR = new UserProfileCreator(6);

    public UserProfile(String providerId, String email, boolean anonymous, String displayName, String photoUrl, UserMetadata metadata, String refreshToken,
                String idToken, long creationTimestamp, long lastSignInTimestamp, boolean newUser, UserTypeInfo userType, List providerData) {
        this.providerId = providerId;
        this.email = email;
        this.anonymous = anonymous;
        this.displayName = displayName;
        this.photoUrl = photoUrl;

        // The caller's metadata object is not kept: its entries, if any, are added to a new
        // UserMetadata, so later changes to the caller's entry list do not reach this profile. A
        // null argument becomes an empty UserMetadata.
        if (metadata == null) {
            metadata = new UserMetadata();
        } else {
            List entries = metadata.entries;
            UserMetadata next = new UserMetadata();
            if (entries != null) {
                next.entries.addAll(entries);
            }
            metadata = next;
        }
        this.metadata = metadata;

        this.refreshToken = refreshToken;
        this.idToken = idToken;
        this.creationTimestamp = creationTimestamp;
        this.lastSignInTimestamp = lastSignInTimestamp;
        this.newUser = newUser;
        this.userType = userType;

        // providerData, by contrast, is stored by reference when it is non-null, and only null is
        // replaced with a new ArrayList.
        if (providerData == null) {
            providerData = new ArrayList();
        }
        this.providerData = providerData;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int settings = SafeParcelWriter.beginObjectHeader(dest, 20293);
        SafeParcelWriter.writeString(dest, 2, providerId);
        SafeParcelWriter.writeString(dest, 3, email);
        SafeParcelWriter.writeBoolean(dest, 4, anonymous);
        SafeParcelWriter.writeString(dest, 5, displayName);
        SafeParcelWriter.writeString(dest, 6, photoUrl);
        SafeParcelWriter.writeParcelable(dest, 7, metadata, flags);
        SafeParcelWriter.writeString(dest, 8, refreshToken);
        SafeParcelWriter.writeString(dest, 9, idToken);
        SafeParcelWriter.writeLong(dest, 10, creationTimestamp);
        SafeParcelWriter.writeLong(dest, 11, lastSignInTimestamp);
        SafeParcelWriter.writeBoolean(dest, 12, newUser);
        SafeParcelWriter.writeParcelable(dest, 13, userType, flags);
        SafeParcelWriter.writeList(dest, 14, providerData);
        SafeParcelWriter.finishObjectHeader(dest, settings);
    }

    /**
     * Leaves every field except metadata at its Java default, so providerData is null on this
     * path.
     */
    public UserProfile() {
        this.metadata = new UserMetadata();
    }
}

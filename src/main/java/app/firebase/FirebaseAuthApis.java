/*
 * At class load, builds a client key and an API descriptor named for the internal Firebase Auth
 * API that uses that key and a new ValueConverter.
 */
package app.firebase;

import client.ClientKeyFactory;
import api.ApiDescriptor;
import api.ValueConverter;

public abstract class FirebaseAuthApis {
    public static final ClientKeyFactory CLIENT_KEY;
    public static final ApiDescriptor AUTH_API;

    static {
        ValueConverter valueConverter = new ValueConverter();
        CLIENT_KEY = new ClientKeyFactory(5);
        AUTH_API = new ApiDescriptor("InternalFirebaseAuth.FIREBASE_AUTH_API", CLIENT_KEY, valueConverter);
    }
}

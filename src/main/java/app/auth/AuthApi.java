package app.auth;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Api;

/**
 * Google Sign-In entry points of play-services-auth: the API descriptor and its sign-in API,
 * both taken from {@link Auth}, which builds them from its own client key and client builder.
 */
public abstract class AuthApi {

    public static final GoogleSignInApi signInApi = Auth.GoogleSignInApi;

    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = Auth.GOOGLE_SIGN_IN_API;

}

/*
 * Holds shared API constants created once at class load: a key, two sign-in components, a
 * descriptor named "Auth.GOOGLE_SIGN_IN_API" that pairs the second component with the key, and a
 * helper.
 */
package app.auth;

import app.api.ApiDescriptor;
import app.api.ApiKey;
import app.signin.SignInComponent;
import app.utils.AppHelper;

public abstract class AuthApi {

    public static final ApiKey clientBuilder = new ApiKey();

    public static final SignInComponent signInApi = new SignInComponent(1);

    public static final SignInComponent signInApiOptions = new SignInComponent(2);

    public static final ApiDescriptor GOOGLE_SIGN_IN_API =
            new ApiDescriptor("Auth.GOOGLE_SIGN_IN_API", signInApiOptions, clientBuilder);

    public static final AppHelper apiClient = new AppHelper(2);

}

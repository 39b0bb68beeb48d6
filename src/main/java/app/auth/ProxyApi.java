/*
 * Builds the proxy API constants once in a static initializer; the key passed to the descriptor is
 * a local there, so unlike the sign-in key it is not exposed as a field.
 */
package app.auth;

import app.api.ApiDescriptor;
import app.api.ApiKey;
import app.signin.SignInComponent;
import app.utils.AppHelper;

public abstract class ProxyApi {

    public static final SignInComponent proxyApiOptions;

    public static final ApiDescriptor PROXY_API;

    public static final AppHelper proxyClient;

    static {
        ApiKey clientBuilder = new ApiKey();
        proxyApiOptions = new SignInComponent(3);
        PROXY_API = new ApiDescriptor("Auth.PROXY_API", proxyApiOptions, clientBuilder);
        proxyClient = new AppHelper(7);
    }
}

/*
 * Decodes binder transactions for the authentication service: each transaction code names one
 * request type, which is read from the parcel followed by a strong binder for the client's
 * callback interface. That binder becomes the in-process AuthCallbacks object when one is
 * registered locally, and an AuthCallbacksProxy otherwise. Eight codes hand both straight to
 * handler methods on AuthServiceImpl. The rest check their fields, wrap the callbacks in a
 * CallbackWrapper with the shared static logger, and then either post JSON to a URL built from an
 * AuthApiClient endpoint and its API key, or pass a string and a worker object to the
 * MultiTypeHolder request handler. Codes 122, 130 and 133 also share a VerificationSessions
 * registry keyed by phone number, so a repeat request can join one that is still pending.
 */
package app.firebase;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.appcompat.widget.g4_2;
import app.adapters.MultiTypeHolder;
import app.auth.CredentialInfo;
import app.auth.LinkSettings;
import app.auth.MfaInfo;
import app.auth.PhoneInfo;
import app.binder.StubBase;
import app.common.Checks;
import app.config.RequestConfig;
import app.dispatch2.EndpointBuilder;
import app.json.JsonCallbackListener;
import app.logging.Logger;
import app.network.RequestSender;
import app.storage.DataStore;
import app.tokens.SessionToken;
import java.util.Objects;

/**
 * Parcel transaction dispatcher for the IFirebaseAuthService binder.
 * Each case reads a request from the parcel, resolves the AuthCallbacks
 * binder, wraps it in a CallbackWrapper and hands the request on to the
 * service implementation.
 */
public abstract class AuthServiceStub extends StubBase implements AuthService {

    /**
     * Gives StubBase the service interface descriptor and a second argument of 3; both are kept
     * and interpreted by StubBase, not here.
     */
    public AuthServiceStub() {
        super("com.google.firebase.auth.api.internal.IFirebaseAuthService", 3);
    }

    /**
     * Returns true after writing a no-exception header for each code it handles, and false for any
     * other code, including 110, 118 and 125, which fall in gaps of the switch. A failed
     * requireNonNull or checkNotEmpty throws out of this method before writeNoException, so the
     * reply then carries no status header. Results are never written to the reply parcel; they
     * reach the client later through its callback binder. The casts of this to AuthServiceImpl
     * mean those cases fail with ClassCastException on any other subclass.
     */
    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply) {
        // Declared once outside the switch and reused by every case; each case assigns callbacks
        // in both branches of its null test, so it is definitely assigned before use.
        IBinder binder;
        AuthCallbacks callbacks;
        switch (code) {
            // Code 101 does no checking of its own: the request and the possibly null callbacks go
            // unchanged to handleTokenRequest, which then owns validation and the reply.
            case 101: {
                // readTyped rebuilds the request through its CREATOR. In every case the typed
                // request is read before the callback binder, so the client must write them in
                // that same order or the reads misalign.
                TokenRequest request = (TokenRequest) ParcelHelper.readTyped(data, TokenRequest.CREATOR);
                // readStrongBinder yields null when the client wrote a null binder; this case
                // keeps the null and passes it on rather than failing here.
                binder = data.readStrongBinder();
                if (binder == null) {
                    callbacks = null;
                } else {
                    // queryLocalInterface returns the implementation registered under this
                    // descriptor when the binder lives in this process, and null for a remote
                    // binder; instanceof is false for null, so remote binders take the proxy
                    // branch.
                    IInterface queried = binder.queryLocalInterface("com.google.firebase.auth.api.internal.IFirebaseAuthCallbacks");
                    if (queried instanceof AuthCallbacks) {
                        callbacks = (AuthCallbacks) queried;
                    } else {
                        // For a remote binder, or a local one registered under another type,
                        // AuthCallbacksProxy forwards each callback invocation to the client as
                        // its own binder transaction.
                        callbacks = new AuthCallbacksProxy(binder);
                    }
                }
                ((AuthServiceImpl) this).handleTokenRequest(request, callbacks);
                // Leaving the switch by break leads to writeNoException, so the client only learns
                // here that the request was accepted, not how it ended.
                break;
            }
            // Code 102 exchanges a custom token by posting it to the default endpoint's
            // /verifyCustomToken path.
            case 102: {
                CustomTokenRequest tokenRequest = (CustomTokenRequest) ParcelHelper.readTyped(data, CustomTokenRequest.CREATOR);
                binder = data.readStrongBinder();
                if (binder == null) {
                    callbacks = null;
                } else {
                    IInterface queried = binder.queryLocalInterface("com.google.firebase.auth.api.internal.IFirebaseAuthCallbacks");
                    if (queried instanceof AuthCallbacks) {
                        callbacks = (AuthCallbacks) queried;
                    } else {
                        callbacks = new AuthCallbacksProxy(binder);
                    }
                }
                AuthServiceImpl service = (AuthServiceImpl) this;
                // The request is checked before its token is read, and callbacks must be non-null
                // here, unlike code 101 which accepts null.
                Objects.requireNonNull(tokenRequest, "null reference");
                Checks.checkNotEmpty(tokenRequest.token);
                Objects.requireNonNull(callbacks, "null reference");
                // tenantId is not checked and may be null; it travels in the payload together with
                // the token and the constant 2.
                CustomTokenPayload request = new CustomTokenPayload(tokenRequest.token, tokenRequest.tenantId, 2);
                MultiTypeHolder holder = service.requestHandler;
                // CallbackWrapper pairs the client callbacks with AuthServiceImpl's static logger;
                // each inline case builds exactly one and routes all results through it.
                CallbackWrapper cb = new CallbackWrapper(callbacks, AuthServiceImpl.logger);
                Objects.requireNonNull(holder);
                // holder.delegate must be an AuthApiClient or the cast throws; cases 107, 109,
                // 116, 119 to 122, 128, 130, 133 and 134 make the same assumption.
                AuthApiClient ctx = (AuthApiClient) holder.delegate;
                // HandlerCallback gets the holder, the wrapper and 5; other cases give the same
                // constructor 0, 4, 6, 7, 8 or 10 instead, so the integer is the only difference
                // between those callbacks.
                HandlerCallback inner = new HandlerCallback(holder, cb, 5);
                Objects.requireNonNull(ctx);
                EndpointBuilder apiCtx = ctx.defaultEndpoint;
                // The URL combines the default endpoint, the path and the client's API key; the
                // MFA cases use mfaEndpoint with the same key instead.
                String url = apiCtx.buildUrl("/verifyCustomToken", ctx.apiKey);
                Object payload = request;
                // Despite its name, this local holds the endpoint's RequestConfig, not a Logger,
                // and it is handed to the sender as the request configuration.
                RequestConfig logger = (RequestConfig) apiCtx.config;
                // The reply is typed as CustomTokenResponse and delivered to inner, which holds
                // the holder and the wrapper.
                RequestSender.post(url, payload, inner, CustomTokenResponse.class, logger);
                break;
            }
            // Code 103 hands the TokenWrapper and the unchecked callbacks to handleTokenWrapper.
            case 103: {
                TokenWrapper tw = (TokenWrapper) ParcelHelper.readTyped(data, TokenWrapper.CREATOR);
                binder = data.readStrongBinder();
                if (binder == null) {
                    callbacks = null;
                } else {
                    IInterface queried = binder.queryLocalInterface("com.google.firebase.auth.api.internal.IFirebaseAuthCallbacks");
                    if (queried instanceof AuthCallbacks) {
                        callbacks = (AuthCallbacks) queried;
                    } else {
                        callbacks = new AuthCallbacksProxy(binder);
                    }
                }
                ((AuthServiceImpl) this).handleTokenWrapper(tw, callbacks);
                break;
            }
            // Code 104 sends an email link: the address and its LinkSettings travel together to
            // the request handler.
            case 104: {
                SendLinkRequest request = (SendLinkRequest) ParcelHelper.readTyped(data, SendLinkRequest.CREATOR);
                binder = data.readStrongBinder();
                if (binder == null) {
                    callbacks = null;
                } else {
                    IInterface queried = binder.queryLocalInterface("com.google.firebase.auth.api.internal.IFirebaseAuthCallbacks");
                    if (queried instanceof AuthCallbacks) {
                        callbacks = (AuthCallbacks) queried;
                    } else {
                        callbacks = new AuthCallbacksProxy(binder);
                    }
                }
                AuthServiceImpl service = (AuthServiceImpl) this;
                Objects.requireNonNull(request, "null reference");
                // Both the address and its settings are required at this point; the same pair is
                // checked again below, just before the worker is built.
                Checks.checkNotEmpty(request.token);
                Checks.checkNotNull(request.settings);
                Objects.requireNonNull(callbacks, "null reference");
                MultiTypeHolder holder = service.requestHandler;
                String email = request.token;
                LinkSettings actionCodeSettings = request.settings;
                CallbackWrapper cb = new CallbackWrapper(callbacks, AuthServiceImpl.logger);
                Objects.requireNonNull(holder);
                Checks.checkNotEmpty(email);
                Objects.requireNonNull(actionCodeSettings, "null reference");
                // SdkWorker keeps the settings, the wrapper and 5; code 132 builds the same type
                // with a credential payload and 3.
                SdkWorker w = new SdkWorker(holder, actionCodeSettings, cb, 5);
                // sendSignInLink is also called with a second-factor string (105, 106), a phone
                // number (113, 117), an id (115), a ticket (131) and a session value (132). The
                // worker and integer that go with it are what set each call apart.
                holder.sendSignInLink(email, w);
                break;
            }
            // Code 105 requires both strings; the second stays inside the KeyedCallback and only
            // the first is passed to sendSignInLink.
            case 105: {
                StringPairParcelable sp = (StringPairParcelable) ParcelHelper.readTyped(data, StringPairParcelable.CREATOR);
                binder = data.readStrongBinder();
                if (binder == null) {
                    callbacks = null;
                } else {
                    IInterface queried = binder.queryLocalInterface("com.google.firebase.auth.api.internal.IFirebaseAuthCallbacks");
                    if (queried instanceof AuthCallbacks) {
                        callbacks = (AuthCallbacks) queried;
                    } else {
                        callbacks = new AuthCallbacksProxy(binder);
                    }
                }
                AuthServiceImpl service = (AuthServiceImpl) this;
                Objects.requireNonNull(sp, "null reference");
                Checks.checkNotEmpty(sp.first);
                Checks.checkNotEmpty(sp.second);
                Objects.requireNonNull(callbacks, "null reference");
                MultiTypeHolder holder = service.requestHandler;
                String first = sp.first;
                String second = sp.second;
                CallbackWrapper cb = new CallbackWrapper(callbacks, AuthServiceImpl.logger);
                Objects.requireNonNull(holder);
                Checks.checkNotEmpty(first);
                Checks.checkNotEmpty(second);
                // For first "a" and second "b" this becomes sendSignInLink("a",
                // KeyedCallback(holder, "b", cb, 2)); codes 106, 114 and 131 use the same shape
                // with 3, 0 and 1.
                KeyedCallback w = new KeyedCallback(holder, second, cb, 2);
                holder.sendSignInLink(first, w);
                break;
            }
            // Code 106 matches 105 step for step; only the KeyedCallback integer differs, 3
            // instead of 2.
            case 106: {
                PairUpdateRequest request = (PairUpdateRequest) ParcelHelper.readTyped(data, PairUpdateRequest.CREATOR);
                binder = data.readStrongBinder();
                if (binder == null) {
                    callbacks = null;
                } else {
                    IInterface queried = binder.queryLocalInterface("com.google.firebase.auth.api.internal.IFirebaseAuthCallbacks");
                    if (queried instanceof AuthCallbacks) {
                        callbacks = (AuthCallbacks) queried;
                    } else {
                        callbacks = new AuthCallbacksProxy(binder);
                    }
                }
                AuthServiceImpl service = (AuthServiceImpl) this;
                Objects.requireNonNull(request, "null reference");
                Checks.checkNotEmpty(request.first);
                Checks.checkNotEmpty(request.second);
                Objects.requireNonNull(callbacks, "null reference");
                MultiTypeHolder holder = service.requestHandler;
                String first = request.first;
                String second = request.second;
                CallbackWrapper cb = new CallbackWrapper(callbacks, AuthServiceImpl.logger);
                Objects.requireNonNull(holder);
                Checks.checkNotEmpty(first);
                Checks.checkNotEmpty(second);
                // Swapping 3 for another integer would make this request take the path of 105, 114
                // or 131, because the shape is otherwise identical.
                KeyedCallback w = new KeyedCallback(holder, second, cb, 3);
                holder.sendSignInLink(first, w);
                break;
            }
            // Code 107 requires id and credential; appId is taken as is and may be null or empty.
            case 107: {
                CredentialsRequest request = (CredentialsRequest) ParcelHelper.readTyped(data, CredentialsRequest.CREATOR);
                binder = data.readStrongBinder();
                if (binder == null) {
                    callbacks = null;
                } else {
                    IInterface queried = binder.queryLocalInterface("com.google.firebase.auth.api.internal.IFirebaseAuthCallbacks");
                    if (queried instanceof AuthCallbacks) {
                        callbacks = (AuthCallbacks) queried;
                    } else {
                        callbacks = new AuthCallbacksProxy(binder);
                    }
                }
                AuthServiceImpl service = (AuthServiceImpl) this;
                Objects.requireNonNull(request, "null reference");
                Checks.checkNotEmpty(request.id);
                Checks.checkNotEmpty(request.credential);
                Objects.requireNonNull(callbacks, "null reference");
                MultiTypeHolder holder = service.requestHandler;
                String id = request.id;
                String credential = request.credential;
                String fpApp = request.appId;
                CallbackWrapper cb = new CallbackWrapper(callbacks, AuthServiceImpl.logger);
                Objects.requireNonNull(holder);
                Checks.checkNotEmpty(id);
                Checks.checkNotEmpty(credential);
                // The three-field AccountPayload is posted through postAccountRequest and the
                // reply goes to HandlerCallback with 0.
                AccountPayload req = new AccountPayload(id, credential, fpApp);
                ((AuthApiClient) holder.delegate).postAccountRequest(req, new HandlerCallback(holder, cb, 0));
                break;
            }
            // Code 108 hands the SignInRequest and the unchecked callbacks to handleSignInRequest.
            case 108: {
                SignInRequest request = (SignInRequest) ParcelHelper.readTyped(data, SignInRequest.CREATOR);
                binder = data.readStrongBinder();
                if (binder == null) {
                    callbacks = null;
                } else {
                    IInterface queried = binder.queryLocalInterface("com.google.firebase.auth.api.internal.IFirebaseAuthCallbacks");
                    if (queried instanceof AuthCallbacks) {
                        callbacks = (AuthCallbacks) queried;
                    } else {
                        callbacks = new AuthCallbacksProxy(binder);
                    }
                }
                ((AuthServiceImpl) this).handleSignInRequest(request, callbacks);
                break;
            }
            // Code 109 posts to /createAuthUri on the default endpoint, and the reply is typed as
            // AuthUriResponse.
            case 109: {
                StringPairParcel spp = (StringPairParcel) ParcelHelper.readTyped(data, StringPairParcel.CREATOR);
                binder = data.readStrongBinder();
                if (binder == null) {
                    callbacks = null;
                } else {
                    IInterface queried = binder.queryLocalInterface("com.google.firebase.auth.api.internal.IFirebaseAuthCallbacks");
                    if (queried instanceof AuthCallbacks) {
                        callbacks = (AuthCallbacks) queried;
                    } else {
                        callbacks = new AuthCallbacksProxy(binder);
                    }
                }
                AuthServiceImpl service = (AuthServiceImpl) this;
                Objects.requireNonNull(spp, "null reference");
                String identifier = spp.first;
                // Only the first string is checked; the second may be null or empty and is still
                // placed in the two-field AccountPayload.
                Checks.checkNotEmpty(identifier);
                MultiTypeHolder holder = service.requestHandler;
                String first = spp.first;
                String second = spp.second;
                CallbackWrapper cb = new CallbackWrapper(callbacks, AuthServiceImpl.logger);
                Objects.requireNonNull(holder);
                Checks.checkNotEmpty(first);
                AccountPayload req = new AccountPayload(first, second);
                AuthApiClient ctx = (AuthApiClient) holder.delegate;
                // This reply goes to a ForwardingCallback that holds only the wrapper and 0, not
                // to a HandlerCallback, so the holder is not involved once the response arrives.
                ForwardingCallback w = new ForwardingCallback(cb, 0);
                Objects.requireNonNull(ctx);
                EndpointBuilder apiCtx = ctx.defaultEndpoint;
                String url = apiCtx.buildUrl("/createAuthUri", ctx.apiKey);
                Object payload = req;
                RequestConfig logger = (RequestConfig) apiCtx.config;
                RequestSender.post(url, payload, w, AuthUriResponse.class, logger);
                break;
            }
            // Code 111 hands the ProviderRequest and the unchecked callbacks to
            // handleProviderRequest.
            case 111: {
                ProviderRequest request = (ProviderRequest) ParcelHelper.readTyped(data, ProviderRequest.CREATOR);
                binder = data.readStrongBinder();
                if (binder == null) {
                    callbacks = null;
                } else {
                    IInterface queried = binder.queryLocalInterface("com.google.firebase.auth.api.internal.IFirebaseAuthCallbacks");
                    if (queried instanceof AuthCallbacks) {
                        callbacks = (AuthCallbacks) queried;
                    } else {
                        callbacks = new AuthCallbacksProxy(binder);
                    }
                }
                ((AuthServiceImpl) this).handleProviderRequest(request, callbacks);
                break;
            }
            // Code 112 hands the ReauthRequest and the unchecked callbacks to handleReauthRequest.
            case 112: {
                ReauthRequest request = (ReauthRequest) ParcelHelper.readTyped(data, ReauthRequest.CREATOR);
                binder = data.readStrongBinder();
                if (binder == null) {
                    callbacks = null;
                } else {
                    IInterface queried = binder.queryLocalInterface("com.google.firebase.auth.api.internal.IFirebaseAuthCallbacks");
                    if (queried instanceof AuthCallbacks) {
                        callbacks = (AuthCallbacks) queried;
                    } else {
                        callbacks = new AuthCallbacksProxy(binder);
                    }
                }
                ((AuthServiceImpl) this).handleReauthRequest(request, callbacks);
                break;
            }
            // Code 113 requires a phone number and passes it to the handler with HandlerCallback
            // using 4.
            case 113: {
                PhoneRequest request = (PhoneRequest) ParcelHelper.readTyped(data, PhoneRequest.CREATOR);
                binder = data.readStrongBinder();
                if (binder == null) {
                    callbacks = null;
                } else {
                    IInterface queried = binder.queryLocalInterface("com.google.firebase.auth.api.internal.IFirebaseAuthCallbacks");
                    if (queried instanceof AuthCallbacks) {
                        callbacks = (AuthCallbacks) queried;
                    } else {
                        callbacks = new AuthCallbacksProxy(binder);
                    }
                }
                AuthServiceImpl service = (AuthServiceImpl) this;
                Objects.requireNonNull(request, "null reference");
                Checks.checkNotEmpty(request.phone);
                Objects.requireNonNull(callbacks, "null reference");
                MultiTypeHolder holder = service.requestHandler;
                String phone = request.phone;
                CallbackWrapper cb = new CallbackWrapper(callbacks, AuthServiceImpl.logger);
                Objects.requireNonNull(holder);
                Checks.checkNotEmpty(phone);
                holder.sendSignInLink(phone, new HandlerCallback(holder, cb, 4));
                break;
            }
            // Code 114 reverses the key order of 105 and 106: first stays in the KeyedCallback and
            // second is the string passed to sendSignInLink.
            case 114: {
                KeyedPairRequest request = (KeyedPairRequest) ParcelHelper.readTyped(data, KeyedPairRequest.CREATOR);
                binder = data.readStrongBinder();
                if (binder == null) {
                    callbacks = null;
                } else {
                    IInterface queried = binder.queryLocalInterface("com.google.firebase.auth.api.internal.IFirebaseAuthCallbacks");
                    if (queried instanceof AuthCallbacks) {
                        callbacks = (AuthCallbacks) queried;
                    } else {
                        callbacks = new AuthCallbacksProxy(binder);
                    }
                }
                AuthServiceImpl service = (AuthServiceImpl) this;
                Objects.requireNonNull(request, "null reference");
                Checks.checkNotEmpty(request.first);
                Checks.checkNotEmpty(request.second);
                Objects.requireNonNull(callbacks, "null reference");
                MultiTypeHolder holder = service.requestHandler;
                String first = request.first;
                String second = request.second;
                CallbackWrapper cb = new CallbackWrapper(callbacks, AuthServiceImpl.logger);
                Objects.requireNonNull(holder);
                Checks.checkNotEmpty(first);
                Checks.checkNotEmpty(second);
                // With first "a" and second "b" the call is sendSignInLink("b",
                // KeyedCallback(holder, "a", cb, 0)).
                KeyedCallback w = new KeyedCallback(holder, first, cb, 0);
                holder.sendSignInLink(second, w);
                break;
            }
            // Code 115 requires an id and pairs it with HandlerCallback using 7.
            case 115: {
                IdRequest request = (IdRequest) ParcelHelper.readTyped(data, IdRequest.CREATOR);
                binder = data.readStrongBinder();
                if (binder == null) {
                    callbacks = null;
                } else {
                    IInterface queried = binder.queryLocalInterface("com.google.firebase.auth.api.internal.IFirebaseAuthCallbacks");
                    if (queried instanceof AuthCallbacks) {
                        callbacks = (AuthCallbacks) queried;
                    } else {
                        callbacks = new AuthCallbacksProxy(binder);
                    }
                }
                AuthServiceImpl service = (AuthServiceImpl) this;
                Objects.requireNonNull(request, "null reference");
                Checks.checkNotEmpty(request.id);
                Objects.requireNonNull(callbacks, "null reference");
                MultiTypeHolder holder = service.requestHandler;
                String id = request.id;
                CallbackWrapper cb = new CallbackWrapper(callbacks, AuthServiceImpl.logger);
                Objects.requireNonNull(holder);
                Checks.checkNotEmpty(id);
                holder.sendSignInLink(id, new HandlerCallback(holder, cb, 7));
                break;
            }
            // Code 116 checks only that the holder object and callbacks are non-null; its value is
            // not checked and may be null or empty.
            case 116: {
                StringHolder sh = (StringHolder) ParcelHelper.readTyped(data, StringHolder.CREATOR);
                binder = data.readStrongBinder();
                if (binder == null) {
                    callbacks = null;
                } else {
                    IInterface queried = binder.queryLocalInterface("com.google.firebase.auth.api.internal.IFirebaseAuthCallbacks");
                    if (queried instanceof AuthCallbacks) {
                        callbacks = (AuthCallbacks) queried;
                    } else {
                        callbacks = new AuthCallbacksProxy(binder);
                    }
                }
                AuthServiceImpl service = (AuthServiceImpl) this;
                Objects.requireNonNull(sh, "null reference");
                Objects.requireNonNull(callbacks, "null reference");
                MultiTypeHolder holder = service.requestHandler;
                String actionCode = sh.value;
                CallbackWrapper cb = new CallbackWrapper(callbacks, AuthServiceImpl.logger);
                Objects.requireNonNull(holder);
                // The one-field AccountPayload goes through postAccountRequest, the same call code
                // 107 uses, but its reply goes to HandlerCallback with 10 instead of 0.
                AccountPayload req = new AccountPayload(actionCode);
                ((AuthApiClient) holder.delegate).postAccountRequest(req, new HandlerCallback(holder, cb, 10));
                break;
            }
            // Code 117 matches 113 except that HandlerCallback gets 8, so the two phone requests
            // differ only by that integer.
            case 117: {
                PhoneCheckRequest request = (PhoneCheckRequest) ParcelHelper.readTyped(data, PhoneCheckRequest.CREATOR);
                binder = data.readStrongBinder();
                if (binder == null) {
                    callbacks = null;
                } else {
                    IInterface queried = binder.queryLocalInterface("com.google.firebase.auth.api.internal.IFirebaseAuthCallbacks");
                    if (queried instanceof AuthCallbacks) {
                        callbacks = (AuthCallbacks) queried;
                    } else {
                        callbacks = new AuthCallbacksProxy(binder);
                    }
                }
                AuthServiceImpl service = (AuthServiceImpl) this;
                Objects.requireNonNull(request, "null reference");
                Checks.checkNotEmpty(request.phone);
                Objects.requireNonNull(callbacks, "null reference");
                MultiTypeHolder holder = service.requestHandler;
                String phone = request.phone;
                CallbackWrapper cb = new CallbackWrapper(callbacks, AuthServiceImpl.logger);
                Objects.requireNonNull(holder);
                Checks.checkNotEmpty(phone);
                holder.sendSignInLink(phone, new HandlerCallback(holder, cb, 8));
                break;
            }
            // Code 119 requires an id; the recaptcha value is not checked and may be null.
            case 119: {
                RecaptchaRequest request = (RecaptchaRequest) ParcelHelper.readTyped(data, RecaptchaRequest.CREATOR);
                // This case reads into its own local cbBinder, so the shared binder variable stays
                // untouched on this path.
                IBinder cbBinder = data.readStrongBinder();
                if (cbBinder == null) {
                    callbacks = null;
                } else {
                    IInterface queried = cbBinder.queryLocalInterface("com.google.firebase.auth.api.internal.IFirebaseAuthCallbacks");
                    if (queried instanceof AuthCallbacks) {
                        callbacks = (AuthCallbacks) queried;
                    } else {
                        callbacks = new AuthCallbacksProxy(cbBinder);
                    }
                }
                AuthServiceImpl service = (AuthServiceImpl) this;
                Objects.requireNonNull(request, "null reference");
                Checks.checkNotEmpty(request.id);
                Objects.requireNonNull(callbacks, "null reference");
                MultiTypeHolder holder = service.requestHandler;
                String id = request.id;
                String recaptcha = request.recaptcha;
                CallbackWrapper cb = new CallbackWrapper(callbacks, AuthServiceImpl.logger);
                Objects.requireNonNull(holder);
                Checks.checkNotEmpty(id);
                // The second payload slot is left null and the constant 1 follows; code 121 fills
                // the same slot with the password. The reply goes to PassThroughCallback with 0.
                AccountPayload req = new AccountPayload(id, null, recaptcha, 1);
                ((AuthApiClient) holder.delegate).postPasswordRequest(req, new PassThroughCallback(cb, 0));
                break;
            }
            // Code 120 requires the email but not the password, which may be null and is copied
            // into the payload as given.
            case 120: {
                EmailPasswordRequest request = (EmailPasswordRequest) ParcelHelper.readTyped(data, EmailPasswordRequest.CREATOR);
                binder = data.readStrongBinder();
                if (binder == null) {
                    callbacks = null;
                } else {
                    IInterface queried = binder.queryLocalInterface("com.google.firebase.auth.api.internal.IFirebaseAuthCallbacks");
                    if (queried instanceof AuthCallbacks) {
                        callbacks = (AuthCallbacks) queried;
                    } else {
                        callbacks = new AuthCallbacksProxy(binder);
                    }
                }
                AuthServiceImpl service = (AuthServiceImpl) this;
                Objects.requireNonNull(request, "null reference");
                Checks.checkNotEmpty(request.email);
                Objects.requireNonNull(callbacks, "null reference");
                MultiTypeHolder holder = service.requestHandler;
                String email = request.email;
                String password = request.password;
                CallbackWrapper cb = new CallbackWrapper(callbacks, AuthServiceImpl.logger);
                Objects.requireNonNull(holder);
                Checks.checkNotEmpty(email);
                EmailPasswordPayload req = new EmailPasswordPayload();
                Checks.checkNotEmpty(email);
                req.email = email;
                // The payload fields are set directly on a fresh EmailPasswordPayload, and the
                // reply goes to PassThroughCallback with 2.
                req.password = password;
                ((AuthApiClient) holder.delegate).postEmailRequest(req, new PassThroughCallback(cb, 2));
                break;
            }
            // Code 121 requires id and password; appId is optional. It uses the same four-field
            // AccountPayload as 119, with the password in the second slot.
            case 121: {
                PasswordRequest request = (PasswordRequest) ParcelHelper.readTyped(data, PasswordRequest.CREATOR);
                binder = data.readStrongBinder();
                if (binder == null) {
                    callbacks = null;
                } else {
                    IInterface queried = binder.queryLocalInterface("com.google.firebase.auth.api.internal.IFirebaseAuthCallbacks");
                    if (queried instanceof AuthCallbacks) {
                        callbacks = (AuthCallbacks) queried;
                    } else {
                        callbacks = new AuthCallbacksProxy(binder);
                    }
                }
                AuthServiceImpl service = (AuthServiceImpl) this;
                Objects.requireNonNull(request, "null reference");
                Checks.checkNotEmpty(request.id);
                Checks.checkNotEmpty(request.password);
                Objects.requireNonNull(callbacks, "null reference");
                MultiTypeHolder holder = service.requestHandler;
                String id = request.id;
                String password = request.password;
                String fpApp = request.appId;
                CallbackWrapper cb = new CallbackWrapper(callbacks, AuthServiceImpl.logger);
                Objects.requireNonNull(holder);
                Checks.checkNotEmpty(id);
                Checks.checkNotEmpty(password);
                // This path reuses postPasswordRequest, as 119 does, but its reply goes to
                // RelayCallback with 1 instead of PassThroughCallback with 0.
                AccountPayload req = new AccountPayload(id, password, fpApp, 1);
                ((AuthApiClient) holder.delegate).postPasswordRequest(req, new RelayCallback(cb, 1));
                break;
            }
            // Code 122 starts phone verification through /sendVerificationCode, first checking the
            // session registry shared with codes 130 and 133.
            case 122: {
                SendCodeRequest request = (SendCodeRequest) ParcelHelper.readTyped(data, SendCodeRequest.CREATOR);
                binder = data.readStrongBinder();
                if (binder == null) {
                    callbacks = null;
                } else {
                    IInterface queried = binder.queryLocalInterface("com.google.firebase.auth.api.internal.IFirebaseAuthCallbacks");
                    if (queried instanceof AuthCallbacks) {
                        callbacks = (AuthCallbacks) queried;
                    } else {
                        callbacks = new AuthCallbacksProxy(binder);
                    }
                }
                AuthServiceImpl service = (AuthServiceImpl) this;
                // Here callbacks is checked before the request; either one being null throws
                // before the registry is read or changed.
                Objects.requireNonNull(callbacks, "null reference");
                Objects.requireNonNull(request, "null reference");
                SendCodePayload verifyParams = request.params;
                Objects.requireNonNull(verifyParams, "null reference");
                // The registry key is the phone number, even though the local is named tenantId.
                String tenantId = verifyParams.phoneNumber;
                // The wrapper is built before the registry check because the join branch attaches
                // it to the existing session instead of sending anything.
                CallbackWrapper cb = new CallbackWrapper(callbacks, AuthServiceImpl.logger);
                // A pending verification is joined unless a resend is forced
                if (service.sessions.contains(tenantId)) {
                    // For a number N with no entry, the request registers and posts. A second
                    // request for N without forceResend only attaches its wrapper. A third with
                    // forceResend removes N's entry and then registers and posts again.
                    if (!verifyParams.forceResend) {
                        service.sessions.attach(cb, tenantId);
                        // Joining skips the network call, but break still reaches
                        // writeNoException, so the client sees the same accepted reply as on a
                        // fresh send.
                        break;
                    }
                    // The old entry is removed so that the register call below can add a fresh one
                    // under the same key.
                    service.sessions.remove(tenantId);
                }
                long timeout = verifyParams.timeout;
                boolean allowGoogle = verifyParams.autoRetrieve;
                // shouldAttachToken decides from the timeout and autoRetrieve whether the payload
                // gets a SessionToken built from the registry's nextToken; when it returns false,
                // sessionToken keeps whatever the parcel carried.
                if (AuthServiceImpl.shouldAttachToken(timeout, allowGoogle)) {
                    verifyParams.sessionToken = new SessionToken(service.sessions.nextToken());
                }
                // Registering before the post means a repeat request for the same number, arriving
                // on another binder thread while this one is in flight, finds the entry and joins
                // instead of sending again.
                service.sessions.register(tenantId, cb, timeout, allowGoogle);
                MultiTypeHolder holder = service.requestHandler;
                VerificationSessions forceResendDS = service.sessions;
                // SessionCallback holds the registry, the wrapper and the key, and
                // PassThroughCallback with 1 wraps it, so the response passes through both layers
                // before it reaches the client.
                SessionCallback inner = new SessionCallback(forceResendDS, cb, tenantId);
                Objects.requireNonNull(holder);
                Checks.checkNotEmpty(verifyParams.phoneNumber);
                AuthApiClient ctx = (AuthApiClient) holder.delegate;
                PassThroughCallback outer = new PassThroughCallback(inner, 1);
                Objects.requireNonNull(ctx);
                // A null or empty locale leaves the config's locale as it was; otherwise the
                // config from getConfig gets this request's locale before the post.
                if (!TextUtils.isEmpty(verifyParams.locale)) {
                    RequestConfig config = ctx.getConfig();
                    config.locale = verifyParams.locale;
                }
                EndpointBuilder apiCtx = ctx.defaultEndpoint;
                // The payload posted is the same SendCodePayload object read from the parcel,
                // possibly carrying the token attached above, and the reply is typed as
                // SendCodeResponse.
                String url = apiCtx.buildUrl("/sendVerificationCode", ctx.apiKey);
                Object payload = verifyParams;
                RequestConfig logger = (RequestConfig) apiCtx.config;
                RequestSender.post(url, payload, outer, SendCodeResponse.class, logger);
                break;
            }
            // Code 123 hands the CodeRequest and the unchecked callbacks to handleCodeRequest.
            case 123: {
                CodeRequest request = (CodeRequest) ParcelHelper.readTyped(data, CodeRequest.CREATOR);
                binder = data.readStrongBinder();
                if (binder == null) {
                    callbacks = null;
                } else {
                    IInterface queried = binder.queryLocalInterface("com.google.firebase.auth.api.internal.IFirebaseAuthCallbacks");
                    if (queried instanceof AuthCallbacks) {
                        callbacks = (AuthCallbacks) queried;
                    } else {
                        callbacks = new AuthCallbacksProxy(binder);
                    }
                }
                ((AuthServiceImpl) this).handleCodeRequest(request, callbacks);
                break;
            }
            // Code 124 hands the ActionRequest and the unchecked callbacks to handleActionRequest.
            case 124: {
                ActionRequest request = (ActionRequest) ParcelHelper.readTyped(data, ActionRequest.CREATOR);
                binder = data.readStrongBinder();
                if (binder == null) {
                    callbacks = null;
                } else {
                    IInterface queried = binder.queryLocalInterface("com.google.firebase.auth.api.internal.IFirebaseAuthCallbacks");
                    if (queried instanceof AuthCallbacks) {
                        callbacks = (AuthCallbacks) queried;
                    } else {
                        callbacks = new AuthCallbacksProxy(binder);
                    }
                }
                ((AuthServiceImpl) this).handleActionRequest(request, callbacks);
                break;
            }
            // Code 126 builds a JsonCallbackListener with 4, sets its sessionId to the required id
            // and passes it to sendCredentialRequest along with the wrapper itself, with no extra
            // callback layer.
            case 126: {
                IdTokenRequest request = (IdTokenRequest) ParcelHelper.readTyped(data, IdTokenRequest.CREATOR);
                binder = data.readStrongBinder();
                if (binder == null) {
                    callbacks = null;
                } else {
                    IInterface queried = binder.queryLocalInterface("com.google.firebase.auth.api.internal.IFirebaseAuthCallbacks");
                    if (queried instanceof AuthCallbacks) {
                        callbacks = (AuthCallbacks) queried;
                    } else {
                        callbacks = new AuthCallbacksProxy(binder);
                    }
                }
                AuthServiceImpl service = (AuthServiceImpl) this;
                Objects.requireNonNull(request, "null reference");
                Checks.checkNotEmpty(request.id);
                Objects.requireNonNull(callbacks, "null reference");
                MultiTypeHolder holder = service.requestHandler;
                String id = request.id;
                CredentialInfo idToken = request.idToken;
                CallbackWrapper cb = new CallbackWrapper(callbacks, AuthServiceImpl.logger);
                Objects.requireNonNull(holder);
                Checks.checkNotEmpty(id);
                JsonCallbackListener listener = new JsonCallbackListener(4);
                Checks.checkNotEmpty(id);
                listener.sessionId = id;
                // A null idToken leaves the listener's credential at whatever its constructor set.
                if (idToken != null) {
                    listener.credential = idToken;
                }
                holder.sendCredentialRequest(listener, cb);
                break;
            }
            // Code 127 makes no network call: it only sets a flag on the client config and then
            // completes the callback directly.
            case 127: {
                VersionRequest request = (VersionRequest) ParcelHelper.readTyped(data, VersionRequest.CREATOR);
                binder = data.readStrongBinder();
                if (binder == null) {
                    callbacks = null;
                } else {
                    IInterface queried = binder.queryLocalInterface("com.google.firebase.auth.api.internal.IFirebaseAuthCallbacks");
                    if (queried instanceof AuthCallbacks) {
                        callbacks = (AuthCallbacks) queried;
                    } else {
                        callbacks = new AuthCallbacksProxy(binder);
                    }
                }
                AuthServiceImpl service = (AuthServiceImpl) this;
                Objects.requireNonNull(request, "null reference");
                Objects.requireNonNull(callbacks, "null reference");
                MultiTypeHolder holder = service.requestHandler;
                String version = request.version;
                Logger logger = AuthServiceImpl.logger;
                Objects.requireNonNull(logger, "null reference");
                Objects.requireNonNull(holder);
                AuthApiClient ctx = (AuthApiClient) holder.delegate;
                Objects.requireNonNull(ctx);
                RequestConfig config = ctx.getConfig();
                Objects.requireNonNull(config);
                // The flag follows whether a version was given: "1.0" sets it true, while null or
                // "" sets it false.
                config.firebaseUiVersionSet = !TextUtils.isEmpty(version);
                // onComplete runs synchronously on this binder thread. If the client process is
                // gone, the RemoteException is logged and swallowed, so the reply is still written
                // and true returned.
                try {
                    callbacks.onComplete();
                } catch (RemoteException re) {
                    logger.error("RemoteException when setting FirebaseUI Version", re);
                }
                break;
            }
            // Code 128 requires the ticket; idToken is dereferenced for its mode without a check,
            // so it must be present, and the password may be null.
            case 128: {
                TicketRequest request = (TicketRequest) ParcelHelper.readTyped(data, TicketRequest.CREATOR);
                binder = data.readStrongBinder();
                if (binder == null) {
                    callbacks = null;
                } else {
                    IInterface queried = binder.queryLocalInterface("com.google.firebase.auth.api.internal.IFirebaseAuthCallbacks");
                    if (queried instanceof AuthCallbacks) {
                        callbacks = (AuthCallbacks) queried;
                    } else {
                        callbacks = new AuthCallbacksProxy(binder);
                    }
                }
                AuthServiceImpl service = (AuthServiceImpl) this;
                Objects.requireNonNull(request, "null reference");
                Checks.checkNotEmpty(request.ticket);
                Objects.requireNonNull(callbacks, "null reference");
                MultiTypeHolder holder = service.requestHandler;
                String credentialTicket = request.ticket;
                CredentialInfo idToken = request.idToken;
                String optionalPassword = request.password;
                CallbackWrapper cb = new CallbackWrapper(callbacks, AuthServiceImpl.logger);
                Objects.requireNonNull(holder);
                Checks.checkNotEmpty(credentialTicket);
                JsonCallbackListener listener = new JsonCallbackListener(idToken.mode);
                Checks.checkNotEmpty(credentialTicket);
                listener.ticket = credentialTicket;
                listener.credential = idToken;
                // The listener carries the ticket, credential and optional password;
                // postCredentialRequest posts it and the reply goes to RelayCallback with 0.
                listener.password = optionalPassword;
                ((AuthApiClient) holder.delegate).postCredentialRequest(listener, new RelayCallback(cb, 0));
                break;
            }
            // Code 129 hands the OptionsRequest and the unchecked callbacks to
            // handleOptionsRequest.
            case 129: {
                OptionsRequest request = (OptionsRequest) ParcelHelper.readTyped(data, OptionsRequest.CREATOR);
                binder = data.readStrongBinder();
                if (binder == null) {
                    callbacks = null;
                } else {
                    IInterface queried = binder.queryLocalInterface("com.google.firebase.auth.api.internal.IFirebaseAuthCallbacks");
                    if (queried instanceof AuthCallbacks) {
                        callbacks = (AuthCallbacks) queried;
                    } else {
                        callbacks = new AuthCallbacksProxy(binder);
                    }
                }
                ((AuthServiceImpl) this).handleOptionsRequest(request, callbacks);
                break;
            }
            // Code 130 starts second-factor enrollment through /mfaEnrollment:start. It is keyed
            // by request.phoneNumber in the same registry as 122 and 133, so the three share one
            // set of pending entries.
            case 130: {
                MfaEnrollRequest request = (MfaEnrollRequest) ParcelHelper.readTyped(data, MfaEnrollRequest.CREATOR);
                binder = data.readStrongBinder();
                if (binder == null) {
                    callbacks = null;
                } else {
                    IInterface queried = binder.queryLocalInterface("com.google.firebase.auth.api.internal.IFirebaseAuthCallbacks");
                    if (queried instanceof AuthCallbacks) {
                        callbacks = (AuthCallbacks) queried;
                    } else {
                        callbacks = new AuthCallbacksProxy(binder);
                    }
                }
                AuthServiceImpl service = (AuthServiceImpl) this;
                Objects.requireNonNull(request, "null reference");
                Objects.requireNonNull(callbacks, "null reference");
                // Because the key is only the number, an enrollment for N can join a pending 122
                // or 133 session for N when forceResend is false.
                String tenantId = request.phoneNumber;
                CallbackWrapper cb = new CallbackWrapper(callbacks, AuthServiceImpl.logger);
                // A pending verification is joined unless a resend is forced
                if (service.sessions.contains(tenantId)) {
                    if (!request.forceResend) {
                        service.sessions.attach(cb, tenantId);
                        break;
                    }
                    service.sessions.remove(tenantId);
                }
                long timeout = request.timeout;
                boolean allowGoogle = request.autoRetrieve;
                String idToken = request.idToken;
                String phoneNumber = request.phoneNumber;
                String signature = request.signature;
                String locale = request.locale;
                String verifierToken = request.verifierToken;
                // The number is required here, after the join and resend branch, so only requests
                // that will actually post reach this check.
                Checks.checkNotEmpty(phoneNumber);
                // The g4_2 payload is built from the five request strings in the order shown.
                g4_2 mfaReq = new g4_2(idToken, phoneNumber, signature, locale, verifierToken);
                if (AuthServiceImpl.shouldAttachToken(timeout, allowGoogle)) {
                    // When shouldAttachToken is true, the SessionToken from the registry's next
                    // token is stored in mfaReq.g; otherwise that field is left as built.
                    mfaReq.g = new SessionToken(service.sessions.nextToken());
                }
                service.sessions.register(tenantId, cb, timeout, allowGoogle);
                MultiTypeHolder holder = service.requestHandler;
                VerificationSessions forceResendDS = service.sessions;
                SessionCallback inner = new SessionCallback(forceResendDS, cb, tenantId);
                Objects.requireNonNull(holder);
                AuthApiClient ctx = (AuthApiClient) holder.delegate;
                // The session callback is wrapped in RelayCallback with 2 here; 122 uses
                // PassThroughCallback with 1 and 133 uses ForwardingCallback with 2.
                RelayCallback outer = new RelayCallback(inner, 2);
                Objects.requireNonNull(ctx);
                // A non-empty mfaReq.d is copied into config.locale before the post; null or empty
                // leaves the config untouched.
                if (!TextUtils.isEmpty((String) mfaReq.d)) {
                    RequestConfig config = ctx.getConfig();
                    config.locale = (String) mfaReq.d;
                }
                // The MFA paths post through mfaEndpoint rather than defaultEndpoint, with the
                // same client API key.
                EndpointBuilder apiCtx = ctx.mfaEndpoint;
                String url = apiCtx.buildUrl("/mfaEnrollment:start", ctx.apiKey);
                Object payload = mfaReq;
                RequestConfig logger = (RequestConfig) apiCtx.config;
                RequestSender.post(url, payload, outer, MfaEnrollmentResponse.class, logger);
                break;
            }
            // Code 131 requires ticket and verification code; the code stays in the KeyedCallback
            // with 1 and the ticket is passed to sendSignInLink.
            case 131: {
                TicketCodeRequest request = (TicketCodeRequest) ParcelHelper.readTyped(data, TicketCodeRequest.CREATOR);
                binder = data.readStrongBinder();
                if (binder == null) {
                    callbacks = null;
                } else {
                    IInterface queried = binder.queryLocalInterface("com.google.firebase.auth.api.internal.IFirebaseAuthCallbacks");
                    if (queried instanceof AuthCallbacks) {
                        callbacks = (AuthCallbacks) queried;
                    } else {
                        callbacks = new AuthCallbacksProxy(binder);
                    }
                }
                AuthServiceImpl service = (AuthServiceImpl) this;
                Objects.requireNonNull(request, "null reference");
                Objects.requireNonNull(callbacks, "null reference");
                MultiTypeHolder holder = service.requestHandler;
                String ticket = request.ticket;
                String verificationCode = request.verificationCode;
                CallbackWrapper cb = new CallbackWrapper(callbacks, AuthServiceImpl.logger);
                Objects.requireNonNull(holder);
                Checks.checkNotEmpty(ticket);
                Checks.checkNotEmpty(verificationCode);
                KeyedCallback w = new KeyedCallback(holder, verificationCode, cb, 1);
                holder.sendSignInLink(ticket, w);
                break;
            }
            // Code 132 reads phoneInfo without a null check, so the request must carry it;
            // verificationId and sessionInfo must be non-empty.
            case 132: {
                MfaPhoneRequest request = (MfaPhoneRequest) ParcelHelper.readTyped(data, MfaPhoneRequest.CREATOR);
                binder = data.readStrongBinder();
                if (binder == null) {
                    callbacks = null;
                } else {
                    IInterface queried = binder.queryLocalInterface("com.google.firebase.auth.api.internal.IFirebaseAuthCallbacks");
                    if (queried instanceof AuthCallbacks) {
                        callbacks = (AuthCallbacks) queried;
                    } else {
                        callbacks = new AuthCallbacksProxy(binder);
                    }
                }
                AuthServiceImpl service = (AuthServiceImpl) this;
                Objects.requireNonNull(request, "null reference");
                Objects.requireNonNull(callbacks, "null reference");
                MultiTypeHolder holder = service.requestHandler;
                String mfaSessionInfo = request.mfaSessionInfo;
                PhoneInfo phoneAuthInfo = request.phoneInfo;
                String sessionInfo = phoneAuthInfo.sessionInfo;
                String verificationId = phoneAuthInfo.verificationId;
                String fpApp = request.appId;
                Checks.checkNotEmpty(verificationId);
                Checks.checkNotEmpty(sessionInfo);
                // mfaSessionInfo and appId are not checked, yet both go into the payload;
                // mfaSessionInfo is also the string passed to sendSignInLink.
                PhoneCredentialPayload credential = new PhoneCredentialPayload(mfaSessionInfo, sessionInfo, verificationId, fpApp);
                String tenantId = request.mfaSessionInfo;
                CallbackWrapper cb = new CallbackWrapper(callbacks, AuthServiceImpl.logger);
                Objects.requireNonNull(holder);
                // SdkWorker gets the credential payload and 3, in contrast to the settings and 5
                // that code 104 passes.
                SdkWorker w = new SdkWorker(holder, credential, cb, 3);
                holder.sendSignInLink(tenantId, w);
                break;
            }
            // Code 133 starts a second-factor sign-in through /mfaSignIn:start, keyed by
            // mfaInfo.phoneNumber in the shared registry.
            case 133: {
                MfaStartRequest request = (MfaStartRequest) ParcelHelper.readTyped(data, MfaStartRequest.CREATOR);
                binder = data.readStrongBinder();
                if (binder == null) {
                    callbacks = null;
                } else {
                    IInterface queried = binder.queryLocalInterface("com.google.firebase.auth.api.internal.IFirebaseAuthCallbacks");
                    if (queried instanceof AuthCallbacks) {
                        callbacks = (AuthCallbacks) queried;
                    } else {
                        callbacks = new AuthCallbacksProxy(binder);
                    }
                }
                AuthServiceImpl service = (AuthServiceImpl) this;
                Objects.requireNonNull(request, "null reference");
                Objects.requireNonNull(callbacks, "null reference");
                // mfaInfo is dereferenced here, before the registry check, so a request without it
                // throws before any registry change.
                String tenantId = request.mfaInfo.phoneNumber;
                CallbackWrapper cb = new CallbackWrapper(callbacks, AuthServiceImpl.logger);
                // A pending verification is joined unless a resend is forced
                if (service.sessions.contains(tenantId)) {
                    if (!request.forceResend) {
                        service.sessions.attach(cb, tenantId);
                        break;
                    }
                    service.sessions.remove(tenantId);
                }
                long timeout = request.timeout;
                boolean allowGoogle = request.autoRetrieve;
                String pendingCredential = request.pendingCredential;
                MfaInfo mfaInfo = request.mfaInfo;
                String uid = mfaInfo.uid;
                String phoneNumber = mfaInfo.phoneNumber;
                String signature = request.signature;
                String locale = request.locale;
                String verifierToken = request.verifierToken;
                Checks.checkNotEmpty(phoneNumber);
                // The b_2 payload is built from the pending credential, uid, phone number,
                // signature, locale and verifier token, in that order.
                android.support.v4.media.b_2 mfaReq = new android.support.v4.media.b_2(pendingCredential, uid, phoneNumber, signature, locale, verifierToken);
                if (AuthServiceImpl.shouldAttachToken(timeout, allowGoogle)) {
                    // When shouldAttachToken is true, the SessionToken goes into mfaReq.h, a
                    // different field from the one code 130 fills.
                    mfaReq.h = new SessionToken(service.sessions.nextToken());
                }
                service.sessions.register(tenantId, cb, timeout, allowGoogle);
                MultiTypeHolder holder = service.requestHandler;
                VerificationSessions forceResendDS = service.sessions;
                SessionCallback inner = new SessionCallback(forceResendDS, cb, tenantId);
                Objects.requireNonNull(holder);
                AuthApiClient ctx = (AuthApiClient) holder.delegate;
                // ForwardingCallback with 2 wraps the session callback, and the reply is typed as
                // MfaSignInResponse.
                ForwardingCallback outer = new ForwardingCallback(inner, 2);
                Objects.requireNonNull(ctx);
                // As in 130, a non-empty mfaReq.d becomes config.locale before the post.
                if (!TextUtils.isEmpty((String) mfaReq.d)) {
                    RequestConfig config = ctx.getConfig();
                    config.locale = (String) mfaReq.d;
                }
                EndpointBuilder apiCtx = ctx.mfaEndpoint;
                String url = apiCtx.buildUrl("/mfaSignIn:start", ctx.apiKey);
                Object payload = mfaReq;
                RequestConfig logger = (RequestConfig) apiCtx.config;
                RequestSender.post(url, payload, outer, MfaSignInResponse.class, logger);
                break;
            }
            // Code 134 finalizes second-factor sign-in on /mfaSignIn:finalize without touching the
            // session registry.
            case 134: {
                MfaFinalizeRequest request = (MfaFinalizeRequest) ParcelHelper.readTyped(data, MfaFinalizeRequest.CREATOR);
                binder = data.readStrongBinder();
                if (binder == null) {
                    callbacks = null;
                } else {
                    IInterface queried = binder.queryLocalInterface("com.google.firebase.auth.api.internal.IFirebaseAuthCallbacks");
                    if (queried instanceof AuthCallbacks) {
                        callbacks = (AuthCallbacks) queried;
                    } else {
                        callbacks = new AuthCallbacksProxy(binder);
                    }
                }
                AuthServiceImpl service = (AuthServiceImpl) this;
                Objects.requireNonNull(request, "null reference");
                Objects.requireNonNull(callbacks, "null reference");
                MultiTypeHolder holder = service.requestHandler;
                String mfaSessionInfo = request.mfaSessionInfo;
                PhoneInfo phoneAuthInfo = request.phoneInfo;
                String sessionInfo = phoneAuthInfo.sessionInfo;
                String verificationId = phoneAuthInfo.verificationId;
                Checks.checkNotEmpty(verificationId);
                Checks.checkNotEmpty(sessionInfo);
                // phoneInfo must be present; its verificationId and sessionInfo are required,
                // while mfaSessionInfo may be null and is stored as given.
                DataStore dataStore = new DataStore(mfaSessionInfo, sessionInfo, verificationId);
                CallbackWrapper cb = new CallbackWrapper(callbacks, AuthServiceImpl.logger);
                Objects.requireNonNull(holder);
                AuthApiClient ctx = (AuthApiClient) holder.delegate;
                // The reply is typed as MfaFinalizeResponse and handled by HandlerCallback with 6.
                HandlerCallback outer = new HandlerCallback(holder, cb, 6);
                Objects.requireNonNull(ctx);
                EndpointBuilder apiCtx = ctx.mfaEndpoint;
                String url = apiCtx.buildUrl("/mfaSignIn:finalize", ctx.apiKey);
                Object payload = dataStore;
                RequestConfig logger = (RequestConfig) apiCtx.config;
                RequestSender.post(url, payload, outer, MfaFinalizeResponse.class, logger);
                break;
            }
            // Code 135 requires a non-empty providerId and tenantId and a non-null credential,
            // then routes a three-argument JsonCallbackListener through sendCredentialRequest, as
            // 126 does.
            case 135: {
                ProviderCredentialRequest request = (ProviderCredentialRequest) ParcelHelper.readTyped(data, ProviderCredentialRequest.CREATOR);
                binder = data.readStrongBinder();
                if (binder == null) {
                    callbacks = null;
                } else {
                    IInterface queried = binder.queryLocalInterface("com.google.firebase.auth.api.internal.IFirebaseAuthCallbacks");
                    if (queried instanceof AuthCallbacks) {
                        callbacks = (AuthCallbacks) queried;
                    } else {
                        callbacks = new AuthCallbacksProxy(binder);
                    }
                }
                AuthServiceImpl service = (AuthServiceImpl) this;
                Objects.requireNonNull(request, "null reference");
                CredentialInfo oauthCred = request.credential;
                String providerId = request.providerId;
                String tenantId = request.tenantId;
                Checks.checkNotEmpty(providerId);
                Checks.checkNotEmpty(tenantId);
                Objects.requireNonNull(oauthCred, "null reference");
                JsonCallbackListener listener = new JsonCallbackListener(oauthCred, tenantId, providerId);
                CallbackWrapper cb = new CallbackWrapper(callbacks, AuthServiceImpl.logger);
                service.requestHandler.sendCredentialRequest(listener, cb);
                break;
            }
            // Returning false tells the caller the code was not handled; nothing is written to the
            // reply on this path.
            default:
                return false;
        }
        // This writes only the status header the client's proxy reads back; no result values
        // follow it.
        reply.writeNoException();
        return true;
    }
}

/*
 * Pairs an int kind with one Object delegate, and most methods cast that delegate to the single
 * type they need, so a caller must build the holder with a delegate that fits the methods it will
 * call; a wrong pairing fails with ClassCastException at the cast. The constructors pick the
 * delegate from the kind, from content-description arguments, from an AuthBackend, or take it as
 * given. The auth methods build requests and hand them to the AuthBackend delegate, with the
 * caller's callback and result sink packed into a response object. Other methods dispatch window
 * insets, attach a dialog's view, build scheduler settings, create loaders or digests, and move a
 * pager.
 */
package app.adapters;

import accessibility.ViewCommand;

import android.content.ClipDescription;
import android.content.ContentResolver;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.appcompat.widget.a4;
import androidx.appcompat.widget.e1_2;
import androidx.appcompat.widget.g4_2;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.x1_2;
import androidx.lifecycle.Observer;
import androidx.viewpager2.widget.ViewPager2;

import authapi.AccountInfoRequest;
import authapi.ApiClient;
import authapi.AuthBackend;
import authapi.AuthResultSink;
import authapi.ClientService;
import authapi.EmailLinkRequest;
import authapi.EmailLinkResponse;
import app.firebase.ReferenceRegistry;
import authapi.ResponseHandler;
import authapi.ResponseRelay;
import authapi.SplitIterator;
import authapi.SplitStrategy;
import authapi.StatusCallback;
import authapi.TokenCallback;
import authapi.TokenInfo;
import authapi.TokenRefreshRequest;
import authapi.UpdateRequest;
import app.firebase.UserProfile;

import clock.TimeSource;

import com.fullstory.instrumentation.InstrumentInjector;

import concurrent.TaskExecutor;

import connection.FailureDelegate;
import connection.FailureListener;

import coordinator.ChildLayoutParams;

import engine.JobListener;
import engine.LoadJob;
import engine.ResourceListener;

import events.StateCallback;

import executors.JobExecutor;

import geometry.InsetValues;

import handlers.LegacyContentInfo;
import app.background.StateResponseListener;

import inject.ValueProvider;

import inputcontent.ContentInfoImpl;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;

import keys.DigestContainer;

import listeners.JsonCallbackListener;

import loaders.ByteConverter;
import loaders.LoaderFactory;
import loaders.ResourceLoader;
import loaders.StreamDecoder;
import loaders.StreamLoader;
import loaders.UploadReceiver;
import loaders.UriFetcherFactory;
import loaders.UriLoader;

import matchers.PatternHolder;

import pager.PageAccessibilityHelper;

import pools.PoolFactory;

import priority.PriorityLevel;

import remote.RemoteOperation;

import requests.RequestSender;

import scheduling.ConfigValueBuilder;
import scheduling.ConfigValues;
import scheduling.Flag;
import scheduling.SchedulerSettings;

import support.CallbackHolder;
import support.EndpointResolver;

import tasks.TaskSource;

import urlloaders.UrlLoader;

import util.ObjectsHelper;

import validation.Checks;

import viewcompat.InsetsBuilder29;
import viewcompat.InsetsBuilder30;
import viewcompat.InsetsBuilderBase;
import viewcompat.InsetsCompat;
import viewcompat.InsetsListener;
import viewcompat.LegacyInsetsBuilder;
import viewcompat.ViewCompatImpl;

import w4.b_2;

/**
 * Shared implementation whose behaviour depends on {@code kind}; {@code delegate}
 * holds the object each kind works on.
 */
public class MultiTypeHolder implements a4 , e1_2 , InsetsListener , Observer
        , x1_2 , ViewCommand , PoolFactory , StateCallback , ByteConverter , LoaderFactory
        , UriFetcherFactory , ValueProvider , RemoteOperation , SplitStrategy , FailureListener {

    /**
     * The delegate must be a CoordinatorLayout. Nothing changes when the insets equal the last
     * ones stored. Unconsumed insets go to each child's behavior that fits system windows, until
     * one consumes them; the insets those behaviors return are returned.
     */
    @Override
    public final InsetsCompat onApplyWindowInsets(View v, InsetsCompat insets) {
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) delegate;

        if (!ObjectsHelper.equals(coordinatorLayout.mLastInsets, insets)) {
            coordinatorLayout.mLastInsets = insets;
            // The status bar background is drawn only for a positive top inset;
            // setWillNotDraw(true) is chosen only when there is neither that background nor a view
            // background. For example, a top inset of 0 with no background skips drawing, while a
            // top inset of 63 turns drawing on.
            final boolean hasTopInset = insets.getTopInset() > 0;
            coordinatorLayout.mDrawStatusBarBackground = hasTopInset;
            coordinatorLayout.setWillNotDraw(!hasTopInset && coordinatorLayout.getBackground() == null);

            if (!insets.isConsumed()) {
                // Children without fitsSystemWindows, or without a behavior, are skipped. Each
                // behavior receives the insets returned by the one before it, in child index
                // order.
                for (int i = 0, count = coordinatorLayout.getChildCount(); i < count; i++) {
                    View child = coordinatorLayout.getChildAt(i);
                    if (ViewCompatImpl.getFitsSystemWindows(child)) {
                        ChildLayoutParams params = (ChildLayoutParams) child.getLayoutParams();
                        if (params.behavior != null) {
                            insets = params.behavior.onApplyWindowInsets(coordinatorLayout, child, insets);
                            if (insets.isConsumed()) {
                                break;
                            }
                        }
                    }
                }
            }

            // Layout is requested for every change of insets, whether or not any behavior consumed
            // them.
            coordinatorLayout.requestLayout();
        }
        return insets;
    }

    /**
     * Acts only on a non-null value while the fragment shows as a dialog: the fragment's root view
     * becomes the dialog's content view. A root view that already has a parent was added to a
     * container, and that case throws IllegalStateException. If no dialog exists yet, nothing is
     * set.
     */
    @Override
    public final void onChanged(Object params) {
        DialogFragment dialogFragment = (DialogFragment) delegate;
        if (params != null) {
            if (dialogFragment.mShowsDialog) {
                View decorView = dialogFragment.requireView();
                if (decorView.getParent() != null) {
                    throw new IllegalStateException("DialogFragment can not be attached to a container view");
                } else {
                    if (dialogFragment.mDialog != null) {
                        // Level 3 is the android.util.Log DEBUG level.
                        if (FragmentManager.isLoggingEnabled(3)) {
                            InstrumentInjector.log_d("FragmentManager", "DialogFragment " + this + " setting the content view on " + dialogFragment.mDialog);
                        }

                        dialogFragment.mDialog.setContentView(decorView);
                    }

                }
            }
        }
    }

    /**
     * Despite its name, parses the string into a TokenInfo. A token that is still valid goes
     * straight to the callback with no request. Otherwise a refresh request built from its refresh
     * token goes to the AuthBackend delegate, with the callback wrapped in a ResponseRelay.
     */
    public final void sendSignInLink(String email,
                               TokenCallback callback) {
        Checks.checkNotEmpty(email);

        final TokenInfo tokenInfo = TokenInfo.parse(email);
        if (tokenInfo.isValid()) {
            callback.onSuccess(tokenInfo);
            return;
        }

        final TokenRefreshRequest request = new TokenRefreshRequest(tokenInfo.refreshToken);
        ((AuthBackend) delegate).refreshToken(request, new ResponseRelay(callback));
    }

    /**
     * Builds the URL of the "/emailLinkSignin" endpoint from the backend's endpoint resolver and
     * config, then sends linkReq there on the resolver's executor, expecting an EmailLinkResponse.
     * The ResponseHandler carries this holder, the sink and the tag 2.
     */
    public final void registerEmailLinkSignin(EmailLinkRequest linkReq, AuthResultSink iActivityController) {
        Objects.requireNonNull(iActivityController, "null reference");
        final AuthBackend backend = (AuthBackend) delegate;
        final ResponseHandler responseHandler =
                new ResponseHandler(this, iActivityController, 2);
        // Makes a null delegate fail here, before its endpoints field is read.
        Objects.requireNonNull(backend);
        final EndpointResolver endpoints = backend.endpoints;
        final String url = endpoints
                .buildUrl("/emailLinkSignin", backend.config);
        RequestSender.send(url, linkReq, responseHandler,
                EmailLinkResponse.class, (TaskExecutor) endpoints.executor);
    }

    /**
     * Only the callback and the sink are checked. actionCodeSettings is dereferenced for its
     * access token, so it must also be non-null. The callback, flag, sink and token are packed
     * into the second argument of getAccountInfo.
     */
    public final void sendEmailLink(TokenInfo actionCodeSettings,
                              Boolean flag, AuthResultSink iActivityController,
                              TokenCallback callback) {
        Objects.requireNonNull(callback, "null reference");
        Objects.requireNonNull(iActivityController, "null reference");
        final AccountInfoRequest request =
                new AccountInfoRequest(actionCodeSettings.accessToken, 1);
        ((AuthBackend) delegate).getAccountInfo(request,
                new g4_2(callback, flag, iActivityController,
                        actionCodeSettings));
    }

    /**
     * Static and given the holder explicitly. It sends the same account-info request as
     * sendEmailLink, with the access token and 1, but the reply goes to a StateResponseListener
     * that also carries the update request and a null final argument.
     */
    public static void fetchAccountInfo(MultiTypeHolder holder,
                    AuthResultSink iActivityController,
                    TokenInfo signInPackage,
                    UpdateRequest client, TokenCallback callback) {
        Objects.requireNonNull(iActivityController, "null reference");
        Objects.requireNonNull(signInPackage, "null reference");
        Objects.requireNonNull(callback, "null reference");
        final AccountInfoRequest request =
                new AccountInfoRequest(signInPackage.accessToken, 1);
        ((AuthBackend) holder.delegate).getAccountInfo(request,
                new StateResponseListener(holder, callback, iActivityController,
                        signInPackage, client, null));
    }

    /**
     * Every argument must be non-null. Only client is sent to updateAccount; the user, token, sink
     * and callback travel inside the JsonCallbackListener, along with this holder.
     */
    public static void sendUpdate(MultiTypeHolder holder,
                               AuthResultSink iActivityController,
                               TokenInfo signInPackage, UserProfile firebaseUser,
                               UpdateRequest client, TokenCallback callback) {
        Objects.requireNonNull(iActivityController, "null reference");
        Objects.requireNonNull(signInPackage, "null reference");
        Objects.requireNonNull(firebaseUser, "null reference");
        Objects.requireNonNull(client, "null reference");
        Objects.requireNonNull(callback, "null reference");
        ((AuthBackend) holder.delegate).updateAccount(client,
                new JsonCallbackListener(holder, client, firebaseUser, iActivityController,
                        signInPackage, callback));
    }

    /**
     * The delegate is a provider whose value is the clock. Each priority gets its own delay delta:
     * DEFAULT 30000 ms (30 s), HIGHEST 1000 ms (1 s), and VERY_LOW 86400000 ms (one day), where
     * VERY_LOW also requires an unmetered network and an idle device.
     */
    @Override
    public final Object get() {
        TimeSource timeSource = (TimeSource) ((ValueProvider) this.delegate).get();
        HashMap map = new HashMap<>();
        PriorityLevel defaultPriority = PriorityLevel.DEFAULT;
        ConfigValueBuilder defaultConfig = ConfigValues.builder();
        defaultConfig.setDelta(30000L);
        defaultConfig.setDefaultMaxDelay();
        map.put(defaultPriority, defaultConfig.build());
        PriorityLevel highestPriority = PriorityLevel.HIGHEST;
        ConfigValueBuilder highestConfig = ConfigValues.builder();
        highestConfig.setDelta(1000L);
        highestConfig.setDefaultMaxDelay();
        map.put(highestPriority, highestConfig.build());
        PriorityLevel veryLowPriority = PriorityLevel.VERY_LOW;
        ConfigValueBuilder veryLowConfig = ConfigValues.builder();
        veryLowConfig.setDelta(86400000L);
        veryLowConfig.setDefaultMaxDelay();
        Flag[] flags = {Flag.NETWORK_UNMETERED, Flag.DEVICE_IDLE};
        // The flag set is wrapped as unmodifiable, so the built config cannot have its flags
        // changed through this set.
        Set set = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(flags)));
        Objects.requireNonNull(set, "Null flags");
        veryLowConfig.flags = set;
        map.put(veryLowPriority, veryLowConfig.build());
        // The clock is checked only after the map is built. A provider that returns null fails
        // here with "missing required property: clock".
        Objects.requireNonNull(timeSource, "missing required property: clock");
        // Three entries are put, so this throws if PriorityLevel declares more than three
        // constants.
        if (map.keySet().size() < PriorityLevel.values().length) {
            throw new IllegalStateException("Not all priorities have been configured");
        }
        new HashMap<>();
        return new SchedulerSettings(timeSource, map);
    }

    /**
     * The kind selects the loader. Kind 17 gets a StreamLoader on its CallbackHolder. Kind 18
     * needs a Resources delegate, which only the (Object, int) constructor can supply, plus the
     * Uri-to-InputStream loader taken from options. Kind 19 wraps this holder and ignores the
     * delegate. Any other kind casts the delegate to CallbackHolder, as kind 20 provides.
     */
    @Override
    public final StreamDecoder createDecoder(UploadReceiver options) {
        switch (this.kind) {
            case 17:
                return new StreamLoader((CallbackHolder) this.delegate, 1);
            case 18:
                return new ResourceLoader((Resources) this.delegate, options.build(Uri.class, InputStream.class));
            case 19:
                return new UriLoader(this);
            default:
                return new UrlLoader((CallbackHolder) this.delegate);
        }
    }

    /**
     * Both arguments are cast, to ClientService and TaskSource, before the ApiClient delegate runs
     * them.
     */
    @Override public final void run(Object client, Object source) {
        ((ApiClient)delegate).execute((ClientService) client, (TaskSource) source);
    }

    /**
     * Matches createDigest(byte[]), which produces ByteBuffers.
     */
    @Override public final Class getResourceType() {
         return ByteBuffer.class;
    }

    /**
     * Kind 14 casts the delegate to g4_2 and its seven fields, in order, to four JobExecutors, a
     * JobListener, a ResourceListener and an ObjectPool for a new LoadJob. Every other kind gets a
     * new DigestContainer around a fresh SHA-256 MessageDigest on each call, and reads no
     * delegate.
     */
    @Override public final Object createDigest() {
        switch (this.kind) {
            case 14:
                return new LoadJob((JobExecutor) ((g4_2)this.delegate).a,
                    (JobExecutor)((g4_2)this.delegate).b, (JobExecutor)((g4_2)this.delegate).c, (JobExecutor)((g4_2)this.delegate).d,
                        (JobListener)((g4_2)this.delegate).e,
                        (ResourceListener)((g4_2)this.delegate).f,
                        (util.ObjectPool)((g4_2)this.delegate).g);
            default:
                try {
                    MessageDigest digest = MessageDigest.getInstance("SHA-256");
                    return new DigestContainer(digest);
                } catch (NoSuchAlgorithmException e) {
                     // The checked exception is rethrown unchecked, so callers need no throws
                     // clause.
                     throw new RuntimeException(e);
                }
        }
    }

    @Override
    public final Iterator iterate(ReferenceRegistry registry, CharSequence sequence) {
        // The matcher comes from the PatternHolder delegate and runs over the same sequence the
        // iterator receives.
        return new SplitIterator(registry, sequence, ((PatternHolder)this.delegate).matcher(sequence));
    }

    @Override
    public void e(int page) {

    }

    /**
     * The parent must be a ViewPager2. The target is its current item minus one, with no bound
     * check here, so item 0 sends -1 to the helper. True is returned in every case.
     */
    @Override
    public final boolean goToPreviousPage(View parent) {
        ((PageAccessibilityHelper)delegate).setCurrentItemFromCommand(((ViewPager2)parent).getCurrentItem() - 1);
        return true;
    }

    @Override
    public void b(int page) {

    }

    /**
     * Read by the switches in the int constructor, createDecoder and createDigest. The values used
     * here are 7, 14, 17, 18, 19, 20 and 28.
     */
    public final int kind;

    /**
     * Kind 17 wraps this holder in a CallbackHolder with 15, and kind 20 gets an empty
     * CallbackHolder. Any other kind gets an insets builder chosen by API level: 30 and up uses
     * InsetsBuilder30, 29 uses InsetsBuilder29, lower levels use LegacyInsetsBuilder. For example,
     * kind 19 on API 28 holds a LegacyInsetsBuilder that createDecoder never reads.
     */
    public MultiTypeHolder(int takesSelection) {
        this.kind = takesSelection;
        switch (takesSelection) {
            case 17:
                CallbackHolder prompterProxy = new CallbackHolder(this, 15);
                this.delegate = prompterProxy;
                break;
            case 20:
                this.delegate = new CallbackHolder();
                break;
            default:
                delegate = Build.VERSION.SDK_INT >= 30 ? new InsetsBuilder30() :
                        (Build.VERSION.SDK_INT >= 29 ? new InsetsBuilder29()
                                : new LegacyInsetsBuilder());
        }
    }

    /**
     * Always kind 7. API 25 and up uses ContentInfoImpl; older levels use LegacyContentInfo with
     * the same three values plus 5 and null.
     */
    public MultiTypeHolder(Uri playerUri, ClipDescription description,
                           Uri adjustedPlayerUri) {
        this.kind = 7;
        this.delegate = Build.VERSION.SDK_INT >= 25 ? new ContentInfoImpl(playerUri,
                description, adjustedPlayerUri)
                : new LegacyContentInfo(playerUri, description, adjustedPlayerUri, 5, null);
    }

    /**
     * Performs no check that data fits the casts the chosen kind will meet.
     */
    public MultiTypeHolder(Object data, int kind) {
        this.kind = kind;
        this.delegate = data;
    }

    /**
     * Kind 28 only labels the holder; the auth methods cast the delegate without checking the
     * kind.
     */
    public MultiTypeHolder(AuthBackend backend) {
        this.kind = 28;
        this.delegate = backend;
    }

    /**
     * Assigned once by a constructor; every cast in the class reads it.
     */
    public final Object delegate;

    /**
     * Despite its name, stores system window insets on the insets-builder delegate and returns
     * this for chaining before getInsets. It needs a holder from the default branch of the int
     * constructor.
     */
    public final MultiTypeHolder setAllowReturnTransitionOverlap(InsetValues insets) {
        ((InsetsBuilderBase) delegate).setSystemWindowInsets(insets);
        return this;
    }

    public final InsetsCompat getInsets() {
        // Each call builds from whatever insets the builder currently holds.
        return ((InsetsBuilderBase) delegate).build();
    }

    @Override
    public final com.bumptech.glide.load.data.e_2 createDataFetcher(Uri model) {
        // The delegate must be a ContentResolver; the model Uri and 0 go to the fetcher as given.
        return new com.bumptech.glide.load.data.a_2((ContentResolver) this.delegate, model, 0);
    }

    @Override
    public final Object createDigest(byte[] data) {
        // The buffer is backed by the given array, so later writes to data show through it.
        return ByteBuffer.wrap(data);
    }

    /**
     * Passes the failure on unchanged to the FailureDelegate delegate.
     */
    @Override
    public final void onConnectionFailed(b_2 bundle) {
        ((FailureDelegate) delegate).onConnectionFailed(bundle);
    }

    /**
     * Sends the listener as the request itself, with the sink wrapped in a StatusCallback tagged
     * 3.
     */
    public final void addListener(JsonCallbackListener listener,
                     AuthResultSink iActivityController) {
        ((AuthBackend) delegate).sendRequest(listener, new StatusCallback(iActivityController, 3));
    }
}

/*
 * Hosts an inbox list screen built from an SDK instance, a cached per-instance provider, a view
 * model and an adapter. onCreate resolves the instance from the "moe_app_id" argument or the
 * default instance, then builds the view model. onCreateView inflates the layout and attaches the
 * adapter. onStart and onStop hand the shared observer to the view model's messagesData, and
 * onStart also fetches messages for the "filter" argument. onCreate must run first, because the
 * later steps read the sdkInstance and viewModel fields it sets.
 */
package app.inbox.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import adapters.InboxAdapter;

import app.support2.TaggedCallback;
import app.support3.CampaignException;
import app.utils.CampaignJsonMapper;

import com.bratedex.eyecare.R;

import companion.FragmentCompanion;

import core.instance.SdkInstanceManager;

import logging.Loggers;

import providers.InboxProvider;

import sdk.SdkInstance;

import push.core.DelegatingProvider;
import push.core.SdkInstanceRegistry;

import storage.LocalInboxRepository;

import viewmodel.InboxViewModel;
import viewmodel.InboxViewModelFactory;
import viewmodel.ViewModelLogSupplier;

import support.f;

import app.background.l0_2;

import java.util.LinkedHashMap;

public class InboxFragment extends Fragment {
    public static final FragmentCompanion logger = new FragmentCompanion(null, 1);
    public InboxAdapter adapter;
    public RecyclerView inboxRecyclerView;
    public TextView emptyView;
    public SdkInstance sdkInstance;
    public InboxViewModel viewModel;
    /**
     * Created once per fragment and shared by onStart and onStop, so the same object goes to
     * messagesData in both.
     */
    public final TaggedCallback observer;
    /**
     * Prefix of most log messages built by LogSupplier.
     */
    public final String tag;

    /**
     * Stays empty unless the arguments carry a "filter" key; it is passed to fetchMessages on
     * every start.
     */
    public String filter = "";


    public InboxFragment() {
        this.tag = "InboxUi_2.2.0_InboxFragment";
        this.observer = new TaggedCallback(this, 5);
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        f.h(inflater, "inflater");
        CampaignJsonMapper mapper = Loggers.defaultLogger;
        CampaignJsonMapper.logWithDefaultLevel(0, new LogSupplier(this, 1), 3);
        View view = inflater.inflate(R.layout.moe_fragment_inbox, container, false);
        try {
            View findViewById = view.findViewById(R.id.moeInboxEmpty);
            f.g(findViewById, "view.findViewById(R.id.moeInboxEmpty)");
            this.emptyView = (TextView) findViewById;
            View findViewById2 = view.findViewById(R.id.moeInboxRecyclerView);
            f.g(findViewById2, "view.findViewById(R.id.moeInboxRecyclerView)");
            this.inboxRecyclerView = (RecyclerView) findViewById2;
            Context requireContext2 = requireContext();
            f.g(requireContext2, "requireContext()");
            SdkInstance sdkInstance2 = this.sdkInstance;
            if (sdkInstance2 != null) {
                SdkInstanceRegistry.INSTANCE.getInstanceState(sdkInstance2);
                SdkInstance sdkInstance3 = this.sdkInstance;
                if (sdkInstance3 != null) {
                    InboxProvider inboxProvider = new InboxProvider(sdkInstance3);
                    // The adapter gets the SDK instance and a fresh InboxProvider built from it,
                    // so it needs onCreate to have set sdkInstance.
                    this.adapter = new InboxAdapter(requireContext2, sdkInstance2, inboxProvider);
                    RecyclerView recyclerView = this.inboxRecyclerView;
                    if (recyclerView != null) {
                        recyclerView.setAdapter(this.adapter);
                    } else {
                        f.r("inboxRecyclerView");
                        throw null;
                    }
                } else {
                    f.r("sdkInstance");
                    throw null;
                }
            } else {
                f.r("sdkInstance");
                throw null;
            }
        } catch (Exception e) {
            // Any failure above, including a missing sdkInstance or view, is logged with message
            // id 2 and swallowed, so the inflated view is still returned, possibly without an
            // adapter.
            Loggers.defaultLogger.log(1, e, new LogSupplier(this, 2));
        }
        f.g(view, "view");
        return view;
    }


    @Override
    public final void onCreate(Bundle bundle) {
        try {
            super.onCreate(bundle);
            CampaignJsonMapper mapper = Loggers.defaultLogger;
            CampaignJsonMapper.logWithDefaultLevel(0, new LogSupplier(this, 0), 3);
            // Keeps this fragment instance across configuration changes, so fields such as
            // viewModel and filter survive activity recreation.
            setRetainInstance(true);
            Bundle arguments = getArguments();
            // Only a present key overwrites the default; a missing bundle or key leaves filter as
            // the empty string.
            if (arguments != null && arguments.containsKey("filter")) {
                String string = arguments.getString("filter", "");
                f.g(string, "args.getString(BUNDLE_EXTRA_FILTER, \"\")");
                this.filter = string;
            }
            // With no arguments this is null, which is normalised to the empty string before the
            // branch below.
            String string2 = arguments != null ? arguments.getString("moe_app_id", "") : null;
            if (string2 == null) {
                string2 = "";
            }
            // One branch requires the default instance and the other an instance registered under
            // this id; if the needed instance is missing, CampaignException aborts onCreate.
            if (cg.h_2.B(string2)) {
                SdkInstanceManager sdkInstanceManager = SdkInstanceManager.INSTANCE;
                SdkInstance defaultInstance = SdkInstanceManager.defaultInstance;
                if (defaultInstance == null) {
                    throw new CampaignException("Either pass instance Id or initialise default Instance");
                }
                this.sdkInstance = defaultInstance;
            } else {
                SdkInstanceManager sdkInstanceManager2 = SdkInstanceManager.INSTANCE;
                SdkInstance instance = sdkInstanceManager2.getInstance(string2);
                if (instance != null) {
                    this.sdkInstance = instance;
                } else {
                    throw new CampaignException("SDK not initialised with given App-id");
                }
            }
            SdkInstanceRegistry sdkInstanceRegistry = SdkInstanceRegistry.INSTANCE;
            Context requireContext2 = requireContext();
            f.g(requireContext2, "requireContext()");
            SdkInstance sdkInstance2 = this.sdkInstance;
            if (sdkInstance2 == null) {
                f.r("sdkInstance");
                throw null;
            }
            // One provider per instance id, created lazily under a lock
            LinkedHashMap providerCache = SdkInstanceRegistry.providerCache;
            // The first lookup skips the lock; the second, inside it, re-checks the map before a
            // new provider is built.
            DelegatingProvider instanceProvider = (DelegatingProvider) providerCache.get(sdkInstance2.instanceMeta.instanceId);
            if (instanceProvider == null) {
                synchronized (DelegatingProvider.class) {
                    instanceProvider = (DelegatingProvider) providerCache.get(sdkInstance2.instanceMeta.instanceId);
                    if (instanceProvider == null) {
                        LocalInboxRepository repository = new LocalInboxRepository(requireContext2, sdkInstance2);
                        instanceProvider = new DelegatingProvider(repository);
                    }
                    // Runs even when the locked lookup found a provider, storing the same object
                    // again under the same key.
                    providerCache.put(sdkInstance2.instanceMeta.instanceId, instanceProvider);
                }
            }
            // The factory carries the cached provider into the view model, and the result is kept
            // in viewModel for onStart and onStop.
            InboxViewModelFactory factory = new InboxViewModelFactory(instanceProvider);
            l0_2 provider = new l0_2(this, factory);
            this.viewModel = (InboxViewModel) provider.r(InboxViewModel.class);
        } catch (Throwable th) {
            // Unlike the other lifecycle methods, failures here are not swallowed: the original
            // throwable, such as CampaignException, propagates unwrapped.
            throw rethrow(th);
        }
    }


    @Override
    public final void onStart() {
        super.onStart();
        CampaignJsonMapper mapper = Loggers.defaultLogger;
        CampaignJsonMapper.logWithDefaultLevel(0, new LogSupplier(this, 5), 3);
        try {
            InboxViewModel viewModel = this.viewModel;
            if (viewModel != null) {
                CampaignJsonMapper.logWithDefaultLevel(0, new ViewModelLogSupplier(viewModel, 0), 3);
                // The observer goes to messagesData before fetchMessages runs with the current
                // filter; onStop hands the same observer to messagesData again.
                viewModel.messagesData.e(this, this.observer);
                InboxViewModel viewModel2 = this.viewModel;
                if (viewModel2 != null) {
                    viewModel2.fetchMessages(this.filter);
                } else {
                    f.r("viewModel");
                    throw null;
                }
            } else {
                f.r("viewModel");
                throw null;
            }
        } catch (Exception e) {
            // Errors, including a missing viewModel, are logged with message id 6 and not
            // rethrown.
            Loggers.defaultLogger.log(1, e, new LogSupplier(this, 6));
        }
    }


    @Override
    public final void onStop() {
        super.onStop();
        try {
            CampaignJsonMapper mapper = Loggers.defaultLogger;
            CampaignJsonMapper.logWithDefaultLevel(0, new LogSupplier(this, 7), 3);
            InboxViewModel viewModel = this.viewModel;
            if (viewModel != null) {
                CampaignJsonMapper.logWithDefaultLevel(0, new ViewModelLogSupplier(viewModel, 0), 3);
                // Uses the same observer instance that onStart passed, pairing the two calls.
                viewModel.messagesData.i(this.observer);
            } else {
                f.r("viewModel");
                throw null;
            }
        } catch (Exception e) {
            // Failures are logged with message id 8, which falls to LogSupplier's default case.
            Loggers.defaultLogger.log(1, e, new LogSupplier(this, 8));
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the compiler accepts the call,
        // and the erased cast lets checked throwables pass through. The RuntimeException return
        // type only lets callers write throw rethrow(th); that outer throw is never reached.
        throw (T) thrown;
    }
}

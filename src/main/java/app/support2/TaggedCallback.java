/*
 * A single final class implements many callback interfaces. The kind and target given to the
 * constructor decide which role an instance plays, and each callback casts target to the type that
 * role expects. Only andThen(IOConsumer), accept and invoke switch on kind; the other callbacks
 * assume the instance was built for their role. The roles cover: composition helpers, receiving
 * IME content into a view, handling a permission result, token registration, inbox updates,
 * session readiness and store selection.
 */
package app.support2;

import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputContentInfo;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.v1_2;

import com.fullstory.FSOnReadyListener;
import com.fullstory.FSSessionData;
import com.fullstory.instrumentation.InstrumentInjector;
import com.moengage.pushbase.internal.activity.PermissionActivity;
import com.razorpay.Checkout;
import com.bratedex.eyecare.model.Store_Locator.StoreLocatorModel;
import com.bratedex.eyecare.ui.adresses.AddUpdateAddressActivity;
import com.bratedex.eyecare.ui.adresses.AddressListActivity;
import com.bratedex.eyecare.ui.chat.ChatWindowActivity;
import com.bratedex.eyecare.ui.checkout.CheckOutActivity;
import com.bratedex.eyecare.ui.encircle.EncircleActivity;
import com.bratedex.eyecare.ui.encircle.EncircleEnrollmentActivity;
import com.bratedex.eyecare.ui.encircle.EncircleVerificationActivity;
import com.bratedex.eyecare.ui.eyetest.EyeTestFormActivity;
import com.bratedex.eyecare.ui.store.StoreListAdapter;
import com.bratedex.eyecare.ui.titanicare.AppointmentEyeWearActivity;
import com.bratedex.eyecare.ui.user.ForgotPasswordActivity;
import com.bratedex.eyecare.ui.user.LoginActivity;
import com.bratedex.eyecare.ui.user.LoginWithEmailActivity;
import com.bratedex.eyecare.ui.user.MyProfileDialog;
import com.bratedex.eyecare.ui.user.OTPVerificationActivity;
import com.bratedex.eyecare.ui.user.ResetChangeActivity;
import com.bratedex.eyecare.ui.user.SignUpActivity;
import com.bratedex.eyecare.ui.wallet.WalletActivity;
import com.bratedex.eyecare.util.ArchLifecycleApp;
import com.unity3d.player.UnityPlayerActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.function.IOConsumer;
import org.apache.commons.io.function.IOFunction;
import org.apache.commons.io.function.IOSupplier;
import org.apache.commons.io.input.ProxyInputStream;
import org.apache.commons.io.output.ProxyOutputStream;
import org.apache.commons.io.output.ProxyWriter;
import org.apache.commons.io.output.ThresholdingOutputStream;
import org.apache.commons.io.output.UnsynchronizedByteArrayOutputStream;

import actions.Action;
import app.adapters.MultiTypeHolder;
import app.api.AppConstants;
import app.api.AppHelper;
import app.inbox.ui.InboxFragment;
import app.inbox.ui.LogSupplier;
import app.log.DiagnosticLogTask;
import app.modules.ModuleLogMessage;
import app.permission.log.PermissionActivityLogger;
import app.ui.StringUtils;
import app.utils.CampaignJsonMapper;
import checks.NullChecks;
import collections.CollectionUtils;
import contentinfo.CompatContentInfoBuilder;
import contentinfo.ContentInfoBuilder;
import contentinfo.Dimension;
import contentinfo.PlatformContentInfoBuilder;
import core.instance.ActionRunnable;
import executors.ExecutorProvider;
import functions.Supplier2;
import inboxadapter.InboxAdapter;
import inboxlog.InboxLogger;
import inboxmodel.InboxData;
import inputconnection.CommitContentListener;
import inputcontent.InputContentSource;
import iodefaults.ConsumerDefaults;
import iodefaults.FunctionDefaults;
import logging.Loggers;
import oscompat.OnCancelListener;
import push.core.PushLogMessage;
import pushpermission.PermissionLogs;
import pushpermission.PermissionResultTask;
import screens.SensitiveScreen;
import style.model.ButtonStyle;
import style.model.ImageStyle;
import tasks.CompletionListener;
import tasks.TaskResult;
import text.TextChecks;
import tokens.Logger2;

/**
 * Shared callback object; {@link #kind} selects which behaviour applies to {@link #target}.
 */
public final class TaggedCallback implements OnCancelListener, CommitContentListener, CompletionListener, androidx.lifecycle.c0_2, androidx.activity.result.b_2, StoreListAdapter.StoreListAdapterInterface, FSOnReadyListener, IOFunction, IOConsumer, Supplier2 {
    /**
     * In invoke, 0, 1 and 2 pick a message and any other value picks the action message. In
     * accept, 10 and 11 pick the input or output stream proxy and any other value picks the writer
     * proxy. In andThen(IOConsumer), 9 is the only kind with its own helper.
     */
    public final int kind;
    /**
     * Never type-checked on construction, so a non-null target that does not match the role fails
     * with ClassCastException at the first cast in a callback.
     */
    public final Object target;

    public TaggedCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final IOConsumer andThen(Consumer consumer) {
        return FunctionDefaults.andThenConsumer(this, consumer);
    }

    /**
     * Kinds 10, 11 and every other value except 9 all reach the same ConsumerDefaults.andThen
     * call, so they behave identically here.
     */
    @Override
    public final IOConsumer andThen(IOConsumer consumer) {
        switch (this.kind) {
            case 9:
                return FunctionDefaults.andThenIOConsumer(this, consumer);
            case 10:
                return ConsumerDefaults.andThen(this, consumer);
            case 11:
                return ConsumerDefaults.andThen(this, consumer);
            default:
                return ConsumerDefaults.andThen(this, consumer);
        }
    }

    @Override
    public final IOFunction andThen(Function function) {
        return FunctionDefaults.andThenFunction(this, function);
    }

    @Override
    public final IOFunction andThen(IOFunction function) {
        return FunctionDefaults.andThenIOFunction(this, function);
    }

    /**
     * Target must be a View and the holder's delegate an InputContentSource. The content URI and
     * description become a one-item ClipData, built with the platform builder on API 31+ and the
     * compat builder below. Link URI and extras are copied onto the builder. Returns true only
     * when ViewCompat.r returns null for the built payload.
     */
    @Override
    public final boolean performReceiveContent(MultiTypeHolder multiTypeHolder, int flags, Bundle bundle) {
        View view = (View) this.target;
        int sdkInt = Build.VERSION.SDK_INT;
        boolean handled = false;
        // Bit 0 of flags asks for content permission first, and only on API 25+; below that the
        // flag is ignored.
        if (sdkInt >= 25 && (flags & 1) != 0) {
            try {
                ((InputContentSource) multiTypeHolder.delegate).requestPermission();
            } catch (Exception e) {
                InstrumentInjector.log_w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                // If the permission request throws, a warning is logged and false is returned
                // before any ClipData is built.
                return handled;
            }
            InputContentInfo info = (InputContentInfo) ((InputContentSource) multiTypeHolder.delegate).getInputContentInfo();
            if (bundle == null) {
                bundle = new Bundle();
            } else {
                // Copies the caller's bundle so adding the content info does not alter the Bundle
                // passed in.
                bundle = new Bundle(bundle);
            }
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", info);
        }
        ClipData clipData = new ClipData(((InputContentSource) multiTypeHolder.delegate).getDescription(), new ClipData.Item(((InputContentSource) multiTypeHolder.delegate).getContentUri()));
        ContentInfoBuilder builder = sdkInt >= 31 ? new PlatformContentInfoBuilder(clipData, 2) : new CompatContentInfoBuilder(clipData, 2);
        builder.setLinkUri(((InputContentSource) multiTypeHolder.delegate).getLinkUri());
        builder.setExtras(bundle);
        if (ViewCompat.r(view, builder.build()) == null) {
            handled = true;
        }
        return handled;
    }

    /**
     * Permission-result callback for a PermissionActivity target; result must be a Boolean. The
     * result task goes to the shared executor before either branch. On grant, the application
     * context and intent extras are passed to d_2.e. On denial, an ActionRunnable carrying false
     * and the extras is submitted. Both branches then log and finish the activity.
     */
    @Override
    public final void e(Object result) {
        PermissionActivity permissionActivity = (PermissionActivity) this.target;
        boolean booleanValue = ((Boolean) result).booleanValue();
        int permissionConstant = PermissionActivity.c;
        NullChecks.checkParameterNotNull(permissionActivity, "this$0");
        try {
            ExecutorProvider.INSTANCE.getExecutor().execute(new PermissionResultTask(booleanValue));
            if (booleanValue) {
                CampaignJsonMapper.logWithDefaultLevel(0, new PermissionActivityLogger(permissionActivity, 7), 3);
                Context applicationContext = permissionActivity.getApplicationContext();
                NullChecks.checkExpressionNotNull(applicationContext, "applicationContext");
                com.bumptech.glide.d_2.e(applicationContext, permissionActivity.getIntent().getExtras());
            } else {
                CampaignJsonMapper.logWithDefaultLevel(0, new PermissionActivityLogger(permissionActivity, 8), 3);
                Context applicationContext2 = permissionActivity.getApplicationContext();
                NullChecks.checkExpressionNotNull(applicationContext2, "applicationContext");
                Bundle extras = permissionActivity.getIntent().getExtras();
                try {
                    CampaignJsonMapper.logWithDefaultLevel(0, PushLogMessage.ON_PERMISSION_DENIED, 3);
                    ExecutorProvider.INSTANCE.getExecutor().submit(new ActionRunnable(applicationContext2, false, extras));
                } catch (Throwable error) {
                    Loggers.logger.logMessage(1, error, PermissionLogs.deniedError);
                }
            }
            CampaignJsonMapper.logWithDefaultLevel(0, new PermissionActivityLogger(permissionActivity, 9), 3);
            permissionActivity.finish();
        } catch (Throwable error) {
            // If anything before finish throws, the error is logged and the activity is left open.
            Loggers.logger.logMessage(1, error, new PermissionActivityLogger(permissionActivity, 10));
        }
    }

    /**
     * obj must be an IOException; it is handed to the target proxy's own handler rather than
     * rethrown here.
     */
    @Override
    public final void accept(Object obj) throws IOException {
        switch (this.kind) {
            case 10:
                ((ProxyInputStream) this.target).handleIOException((IOException) obj);
                return;
            case 11:
                ((ProxyOutputStream) this.target).handleIOException((IOException) obj);
                return;
            default:
                ((ProxyWriter) this.target).handleIOException((IOException) obj);
                return;
        }
    }

    @Override
    public final Object apply(Object obj) {
        // Ignores kind: target must be an UnsynchronizedByteArrayOutputStream and obj a
        // ThresholdingOutputStream, and the result of IOUtils.b is returned as is.
        return IOUtils.b((UnsynchronizedByteArrayOutputStream) this.target, (ThresholdingOutputStream) obj);
    }

    @Override
    public final IOFunction compose(Function function) {
        // The compose overloads all delegate to FunctionDefaults with this instance as one side of
        // the composition.
        return FunctionDefaults.composeFunction(this, function);
    }

    @Override
    public final IOFunction compose(IOFunction function) {
        return FunctionDefaults.composeIOFunction(this, function);
    }

    @Override
    public final IOSupplier compose(Supplier supplier) {
        return FunctionDefaults.composeSupplier(this, supplier);
    }

    @Override
    public final IOSupplier compose(IOSupplier supplier) {
        return FunctionDefaults.composeIOSupplier(this, supplier);
    }

    /**
     * Target must be a Context. A failed task logs its exception and falls through to the retry. A
     * successful task with a non-null, non-blank string registers it and returns, skipping the
     * retry. A null or blank result, for example "  ", also ends in a retry.
     */
    @Override
    public final void onComplete(TaskResult task) {
        Context context = (Context) this.target;
        NullChecks.checkParameterNotNull(context, "$context");
        NullChecks.checkParameterNotNull(task, "task");
        try {
            if (!task.isSuccessful()) {
                Loggers.logger.logMessage(1, task.getException(), ModuleLogMessage.tokenTaskFailed);
            } else {
                String str = (String) task.getResult();
                if (str != null && !TextChecks.isBlank(str)) {
                    NullChecks.checkExpressionNotNull(str, "token");
                    Logger2.registerToken(context, str);
                    return;
                }
            }
            Logger2.retryTokenRegistration(context);
        } catch (Exception e) {
            Loggers.logger.logMessage(1, e, ModuleLogMessage.fcmTokenRegisterForPushRetry);
            Logger2.retryTokenRegistration(context);
        }
    }

    @Override
    public final void onCancel() {
        // Casts the target and rejects null with the parameter name before calling a() on it.
        v1_2 controller = (v1_2) this.target;
        NullChecks.checkParameterNotNull(controller, "this$0");
        controller.a();
    }

    /**
     * Target must be an ArchLifecycleApp; requireNonNull throws before the shared list is touched
     * if it is null.
     */
    @Override
    public final void onReady(FSSessionData sessionData) {
        ArchLifecycleApp archLifecycleApp = (ArchLifecycleApp) this.target;
        int defaultValue = ArchLifecycleApp.DEFAULT_VALUE;
        Objects.requireNonNull(archLifecycleApp);
        // Replaces AppConstants.savedList with a fresh list on each call, so repeated sessions do
        // not pile up duplicate names.
        AppConstants.savedList = new ArrayList<>();
        AppConstants.savedList.add(EncircleActivity.class.getName());
        AppConstants.savedList.add(EncircleEnrollmentActivity.class.getName());
        AppConstants.savedList.add(EncircleVerificationActivity.class.getName());
        AppConstants.savedList.add(CheckOutActivity.class.getName());
        AppConstants.savedList.add(Checkout.class.getName());
        AppConstants.savedList.add(EyeTestFormActivity.class.getName());
        AppConstants.savedList.add(WalletActivity.class.getName());
        AppConstants.savedList.add(AddressListActivity.class.getName());
        AppConstants.savedList.add(AddUpdateAddressActivity.class.getName());
        AppConstants.savedList.add(UnityPlayerActivity.class.getName());
        AppConstants.savedList.add(ChatWindowActivity.class.getName());
        AppConstants.savedList.add(SensitiveScreen.class.getName());
        AppConstants.savedList.add(LoginActivity.class.getName());
        AppConstants.savedList.add(LoginWithEmailActivity.class.getName());
        AppConstants.savedList.add(OTPVerificationActivity.class.getName());
        AppConstants.savedList.add(SignUpActivity.class.getName());
        AppConstants.savedList.add(ForgotPasswordActivity.class.getName());
        AppConstants.savedList.add(MyProfileDialog.class.getName());
        AppConstants.savedList.add(ResetChangeActivity.class.getName());
        // Runs after the list is filled, so identifySession sees the complete set of class names.
        AppHelper.getInstance(archLifecycleApp).identifySession();
        InstrumentInjector.log_d("FullStory", "Session URL is: " + sessionData.getCurrentSessionURL());
    }

    /**
     * Builds a log message from the target. Kind 0 shows a List of actions, kind 1 image
     * dimensions, kind 2 a button style, and any other kind an Action.
     */
    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return "InApp_6.4.2_ViewEngine addAction() : Will try to execute actionType: " + ((List) this.target);
            case 1:
                ImageStyle imageStyle = (ImageStyle) this.target;
                // Real width and height are truncated by the int casts, e.g. 120.7 by 48.2 becomes
                // 120 by 48.
                return StringUtils.newStringBuilder("InApp_6.4.2_ViewEngine createImageView() : Real dimensions: ").append(new Dimension((int) imageStyle.realWidth, (int) imageStyle.realHeight, 4)).toString();
            case 2:
                return "InApp_6.4.2_ViewEngine createButton() : Style: " + ((ButtonStyle) this.target);
            default:
                return "InApp_6.4.2_ViewEngine onClick() : Will execute actionType: " + ((Action) this.target);
        }
    }

    /**
     * Target must be an InboxFragment and obj an InboxData or null. With items, the list view is
     * shown (visibility 0) and the empty view hidden (8), and the adapter's items are replaced
     * before a full refresh. Null or empty data does the reverse.
     */
    @Override
    public final void onChanged(Object obj) {
        InboxFragment inboxFragment = (InboxFragment) this.target;
        InboxData inboxData = (InboxData) obj;
        InboxLogger inboxLogger = InboxFragment.logger;
        NullChecks.checkParameterNotNull(inboxFragment, "this$0");
        try {
            if (inboxData != null && !inboxData.items.isEmpty()) {
                CampaignJsonMapper.logWithDefaultLevel(0, new DiagnosticLogTask(inboxFragment, inboxData, 20), 3);
                View view = inboxFragment.inboxRecyclerView;
                if (view == null) {
                    // A missing view throws and is caught by the handler below, so views already
                    // changed keep their new visibility. For example, the list can be visible
                    // while the empty view stays unchanged.
                    NullChecks.throwUninitialized("inboxRecyclerView");
                    throw null;
                }
                view.setVisibility(0);
                View view2 = inboxFragment.emptyView;
                if (view2 == null) {
                    NullChecks.throwUninitialized("inboxEmptyTextView");
                    throw null;
                }
                view2.setVisibility(8);
                InboxAdapter inboxAdapter = inboxFragment.adapter;
                if (inboxAdapter == null) {
                    NullChecks.throwUninitialized("adapter");
                    throw null;
                }
                List list = CollectionUtils.toList(inboxData.items);
                CampaignJsonMapper.logWithDefaultLevel(0, new DiagnosticLogTask(inboxAdapter, list, 19), 3);
                // Items are swapped wholesale, so notifyDataSetChanged is needed to redraw every
                // row.
                inboxAdapter.items = list;
                inboxAdapter.notifyDataSetChanged();
                return;
            }
            CampaignJsonMapper.logWithDefaultLevel(0, new LogSupplier(inboxFragment, 3), 3);
            View view3 = inboxFragment.inboxRecyclerView;
            if (view3 == null) {
                NullChecks.throwUninitialized("inboxRecyclerView");
                throw null;
            }
            view3.setVisibility(8);
            View view4 = inboxFragment.emptyView;
            if (view4 != null) {
                view4.setVisibility(0);
            } else {
                NullChecks.throwUninitialized("inboxEmptyTextView");
                throw null;
            }
        } catch (Exception e) {
            // Exceptions from any step, including uninitialized views, are logged with a
            // diagnostic message rather than propagated to the observer.
            Loggers.logger.logMessage(1, e, new LogSupplier(inboxFragment, 4));
        }
    }

    @Override
    public final void onStoreSelected(StoreLocatorModel storeLocatorModel) {
        // Target must be an AppointmentEyeWearActivity; the selected store is forwarded unchanged
        // to open its appointment slots.
        AppointmentEyeWearActivity.openAppointmentSlots((AppointmentEyeWearActivity) this.target, storeLocatorModel);
    }
}

/*
 * Packs a target object, an argument and an integer kind into one Runnable, so callers can post
 * any of sixteen unrelated small jobs with a single class. run() casts target and argument to the
 * types the chosen kind expects and forwards to them. The fields never change after construction,
 * and no state is shared between instances. Kind 0 links to SerialExecutor: it runs a queued task
 * and then advances that executor's queue. Several branches catch failures and report or ignore
 * them, while kind 4 always throws.
 */
package app.dispatch2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.v1_2;
import androidx.profileinstaller.ProfileInstallerInitializer;

import com.fullstory.instrumentation.InstrumentInjector;
import com.bratedex.eyecare.ui.user.SignUpActivity;

import java.util.List;
import java.util.Objects;
import java.util.Random;

import org.apache.commons.io.input.ReadAheadInputStream;

import app.firebase.f8_2;

/** Runnable that performs one of several small tasks, selected by {@code kind}. */
public final class DispatchTask implements Runnable {

    /**
     * The runtime types of target and argument depend on kind, and a mismatched pairing makes
     * run() fail with ClassCastException at the cast.
     */
    public final Object argument;
    public final Object target;
    /**
     * Selects the branch in run(). Values 0 to 14 have their own case, and every other value,
     * negative ones included, falls to the ReadAheadInputStream branch.
     */
    public final int kind;

    public DispatchTask(final Object target, final Object argument, final int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                final SerialExecutor executor = (SerialExecutor) target;
                final Runnable runnable = (Runnable) argument;
                Objects.requireNonNull(executor);
                // The finally block advances the executor's queue even when the task throws, so a
                // failing task cannot leave later tasks stuck behind a non-null active slot.
                try {
                    runnable.run();
                } finally {
                    executor.scheduleNext();
                }
                break;
            case 1:
                final wf.f intrinsics = (wf.f) target;
                final Typeface typeface = (Typeface) argument;
                intrinsics.m(typeface);
                break;

            case 2:
                final androidx.fragment.app.h_2 transitionInfo = (androidx.fragment.app.h_2) target;
                final v1_2 operation = (v1_2) argument;
                final s3.e_2 companion = androidx.fragment.app.l_2.f_2;
                wf.f.h(transitionInfo, "$transitionInfo");
                wf.f.h(operation, "$operation");
                transitionInfo.b();
                // Logging happens only after transitionInfo.b() and only when FragmentManager
                // logging is enabled at level 2 (verbose).
                if (FragmentManager.isLoggingEnabled(2)) {
                    InstrumentInjector.log_v("FragmentManager", "Transition for operation " + operation + " has completed");
                }
                break;

            case 3:
                final c1.c_2 policy = (c1.c_2) target;
                final c1.k_2 violation = (c1.k_2) argument;
                final c1.d_2 strictMode = c1.d_2.a_4;
                wf.f.h(policy, "$policy");
                wf.f.h(violation, "$violation");
                policy.b.a();
                break;

            case 4:
                final String message = (String) target;
                final c1.k_2 violation1 = (c1.k_2) argument;
                final c1.d_2 strictMode1 = c1.d_2.a_4;
                wf.f.h(violation1, "$violation");
                InstrumentInjector.log_e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in " + message, violation1);
                // After logging, the violation is thrown out of run(), so it surfaces on whichever
                // thread runs this task.
                throw violation1;

            case 5:
                final Context context = (Context) argument;
                final ProfileInstallerInitializer profileInstallerInitializer = (ProfileInstallerInitializer) target;
                Objects.requireNonNull(profileInstallerInitializer);
                // API 28 and up get the handler from j1.g_2.a, and older releases use a plain
                // Handler. Both are bound to the main looper, so the delayed task runs on the main
                // thread.
                final Handler handler = Build.VERSION.SDK_INT >= 28 ? j1.g_2.a(Looper.getMainLooper()) : new Handler(Looper.getMainLooper());
                // nextInt(1000) yields 0 to 999, so the delay below is 5000 to 5999 ms. For
                // example, a draw of 250 posts the ContextTask after 5250 ms.
                final int nextInt = new Random().nextInt(Math.max(1000, 1));
                final ContextTask runnable2 = new ContextTask(context, 1);
                handler.postDelayed(runnable2, nextInt + 5000);
                break;

            case 6:
                final Context context1 = (Context) target;
                final ta.b_2 actionHandler = (ta.b_2) argument;
                wf.f.h(context1, "$context");
                wf.f.h(actionHandler, "this$0");
                ta.h_2.a.f(context1, actionHandler.b).b.E();
                break;

            case 7:
                final ua.d_2 owner = (ua.d_2) target;
                final mb.a_2 data = (mb.a_2) argument;
                wf.f.h(owner, "this$0");
                owner.e(data);
                break;

            case 8:
                final xa.b_2 deviceAddHandler = (xa.b_2) target;
                final Context context2 = (Context) argument;
                wf.f.h(deviceAddHandler, "this$0");
                wf.f.h(context2, "$context");
                final lb.l_2 sdkInstance = deviceAddHandler.a;
                wf.f.h(sdkInstance, "sdkInstance");
                try {
                    // When cg.h_2.B returns true for sdkInstance.b.a_4, this branch only writes a
                    // log entry. Otherwise the value from j0() is handed to deviceAddHandler.b.
                    if (cg.h_2.B(sdkInstance.b.a_4)) {
                        kb.f.c(sdkInstance.d, 0, new xa.a_2(deviceAddHandler, 0), 3);
                    } else {
                        deviceAddHandler.b(context2, ta.h_2.a.f(context2, sdkInstance).j0());
                    }
                } catch (Throwable throwable) {
                    // cb.b_2 failures get their own level-1 log message, while any other throwable
                    // is reported together with the throwable itself through d.a.
                    if (throwable instanceof cb.b_2) {
                        kb.f.c(sdkInstance.d, 1, new xa.a_2(deviceAddHandler, 1), 2);
                    } else {
                        sdkInstance.d.a(1, throwable, new xa.a_2(deviceAddHandler, 2));
                    }
                }
                break;


            case 9:
                final kb.h_2 holder = (kb.h_2) target;
                final List logs = (List) argument;
                wf.f.h(holder, "this$0");
                wf.f.h(logs, "$logs");
                try {
                    ta.h_2.a.f(holder.a, holder.b).k0(logs);
                } catch (Exception unused) {
                    // failures while storing the logs are ignored
                }
                break;

            case 10:
                final mc.a_2 listener = (mc.a_2) target;
                final n9.u remoteMessage = (n9.u) argument;
                wf.f.h(listener, "$listener");
                wf.f.h(remoteMessage, "$remoteMessage");
                try {
                    // A failure in the listener is reported through kb.f.d.i instead of
                    // propagating out of run().
                    listener.a();
                } catch (Exception e) {
                    kb.f.d.i(1, e, zb.b_2.s);
                }

                break;

            case 11:
                final Activity activity = (Activity) target;
                final lb.l_2 sdkInstance1 = (lb.l_2) argument;
                wf.f.h(activity, "$activity");
                wf.f.h(sdkInstance1, "$sdkInstance");

                final oc.j_2 inAppState = oc.j_2.b.f();
                kb.f.c(sdkInstance1.d, 0, new oc.i_2(inAppState, 1), 3);

                try {
                    final sc.d_2 campaign = (sc.d_2) inAppState.a.c;
                    // With no campaign the switch is left at once, which also skips the state
                    // reset at the end of this try block.
                    if (campaign == null) {
                        break;
                    }
                    final f8_2 worker = oc.t_2.a.b(sdkInstance1).d;
                    final String campaignId = campaign.b();
                    Objects.requireNonNull(worker);
                    wf.f.h(campaignId, "campaignId");
                    kb.f.c(((lb.l_2) worker.d).d, 0, new ua.b_2(worker, campaignId, 15), 3);

                    // Removes any callback the worker still has pending on eb.b_2.c before
                    // deciding whether to show the campaign.
                    final Runnable runnable3 = (Runnable) worker.c;
                    if (runnable3 != null) {
                        final eb.b_2 handlerHolder = eb.b_2.a;
                        eb.b_2.c.removeCallbacks(runnable3);
                    }

                    // If oc.x_2.c returns false for the stored value and the campaign's f(), only
                    // a log entry is written and control falls through to the reset below.
                    if (!oc.x_2.c(inAppState.a.b, campaign.f())) {
                        kb.f.c(sdkInstance1.d, 0, new oc.h_2(inAppState, campaign, 2), 3);
                    } else {
                        final f8_2 worker2 = oc.t_2.a.b(sdkInstance1).d;
                        final Context applicationContext = activity.getApplicationContext();
                        wf.f.g(applicationContext, "activity.applicationContext");

                        final View view = worker2.i(campaign, oc.x_2.f(applicationContext));

                        // The view is shown only when it was built and the activity's class name
                        // equals oc.v_2.a.c(). The break then skips the reset; any other outcome
                        // resets the state.
                        if (view != null && wf.f.a(activity.getClass().getName(), oc.v_2.a.c())) {
                            oc.t_2.a.b(sdkInstance1).d.d(activity, view, campaign, true);
                            break;
                        }
                    }

                    // Reached whenever the campaign was not shown: calls f(false) and then
                    // inAppState.a().
                    oc.v_2.a.f(false);
                    inAppState.a();
                } catch (Exception e) {
                    // Exceptions are logged at level 1, and the reset lines are skipped.
                    sdkInstance1.d.a(1, e, new oc.i_2(inAppState, 2));
                }

                break;

            case 12:
                final sd.b_2 viewModel = (sd.b_2) target;
                final String filter = (String) argument;
                wf.f.h(viewModel, "this$0");
                wf.f.h(filter, "$filter");
                final androidx.lifecycle.b0 liveData = viewModel.d;
                // A filter for which cg.h_2.B returns false selects the filtered query a(filter);
                // otherwise the unfiltered b() result is used.
                final boolean hasFilter = !cg.h_2.B(filter);

                final pd.d_2 delegating = viewModel.a;

                final kd.a_2 result;
                if (hasFilter) {
                    Objects.requireNonNull(delegating);
                    result = delegating.a.a(filter);
                } else {
                    result = delegating.a.b();
                }

                // The chosen result is handed to the view model's LiveData field d through k.
                liveData.k(result);
                break;

            case 13:
                final lb.l_2 instance = (lb.l_2) target;
                final me.d_2 receiver = (me.d_2) argument;
                me.d_2.a(instance, receiver);
                break;

            case 14:
                final SignUpActivity signUpActivity = (SignUpActivity) target;
                final String str = (String) argument;
                SignUpActivity.showAlertDialog(signUpActivity, str);
                break;

            default:
                // Reached for every kind outside 0 to 14, so target must be a ReadAheadInputStream
                // and argument a byte array.
                final ReadAheadInputStream inputStream = (ReadAheadInputStream) target;
                final byte[] arr = (byte[]) argument;
                ReadAheadInputStream.b(inputStream, arr);
                break;
        }
    }
}

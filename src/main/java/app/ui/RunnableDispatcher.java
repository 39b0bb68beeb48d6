/*
 * One Runnable type stands in for many small deferred actions. The kind given at construction
 * selects a branch in run and the type the target is cast to, so a wrong pairing fails with
 * ClassCastException when the task runs, not when it is built. Branches include cancelling a
 * toast, recreating an activity, dispatching lifecycle events, settling a side sheet, injecting a
 * blob-reading script into a WebView, showing a prepared alert dialog and handing a rich-push task
 * to its SDK instance. Kind 8 has no case of its own and, like any value outside 0 to 16, reaches
 * the dots refresh in default.
 */
package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Build;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.activity.h_2;
import androidx.activity.i_2;
import androidx.activity.n_2;
import androidx.appcompat.widget.j_2;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.i1_2;
import androidx.fragment.app.l_2;
import androidx.lifecycle.i0_2;
import androidx.lifecycle.m_2;

import app.support2.ActivityRecreator;
import app.support2.PermissionHelper;
import app.support2.SessionManager;
import app.dispatch2.DispatchTask;
import app.action.DismissAction;
import app.callback.InstanceCallback;
import app.drag.SlotState;
import app.effects.EffectsCompanion;
import app.host.DismissHost;
import app.lifecycle.LogTag;
import app.push.RichPushTask;
import app.pushlog.PushLogger;
import app.registry.ClickHandlerRegistry;
import app.sdk.SdkInstance;
import app.sheet.SlotHolder;
import app.task.TaskJob;
import app.textfield.PopupHolder;
import app.textfield.SlotClickListener;
import support.Intrinsics;
import support.ObjectRef;

import com.fullstory.instrumentation.InstrumentInjector;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.karnival.karnivalwebview.KarnivalWebActivity;
import com.bratedex.eyecare.ui.custom.BaseDotsIndicator;

import java.util.ArrayList;

public final class RunnableDispatcher implements Runnable {
    public final int kind;
    public final Object target;

    public RunnableDispatcher(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // The toast sits in a reference cell, so the toast cancelled is whichever one the
                // cell holds when this runs, not when the task was built.
                ObjectRef toastRef = (ObjectRef) this.target;
                Intrinsics.checkNotNullParameter(toastRef, "$toast");
                ((Toast) toastRef.element).cancel();
                break;
            case 1:
                ((h_2) this.target).invalidateMenu();
                break;
            case 2:
                i_2.a((i_2) this.target);
                break;
            case 3:
                ((n_2) this.target).b();
                break;
            case 4:
                Activity activity = (Activity) this.target;
                int defaultCode = PermissionHelper.DEFAULT_CODE;
                if (!activity.isFinishing()) {
                    // Before API 28 the activity is relaunched through reflection; recreate() is the fallback.
                    boolean relaunched = false;
                    Class cls = ActivityRecreator.hostClass;
                    // From API 28 plain recreate() is used; a finishing activity never reaches
                    // this point.
                    if (Build.VERSION.SDK_INT >= 28) {
                        activity.recreate();
                        relaunched = true;
                    } else if (!((ActivityRecreator.needsRecreateCall() && ActivityRecreator.recreateMethod == null) || (ActivityRecreator.stopMethodLegacy == null && ActivityRecreator.stopMethod == null))) {
                        try {
                            Object token = ActivityRecreator.tokenField.get(activity);
                            // Both token and thread must be non-null; if either is null,
                            // relaunched stays false and the plain recreate() below runs, e.g. on
                            // API 26 with a null token.
                            if (token != null) {
                                Object thread = ActivityRecreator.threadField.get(activity);
                                if (thread != null) {
                                    Application application = activity.getApplication();
                                    SessionManager sessionManager = new SessionManager(activity);
                                    // The session manager is registered before the relaunch
                                    // starts, so it receives the lifecycle callbacks the relaunch
                                    // produces.
                                    application.registerActivityLifecycleCallbacks(sessionManager);
                                    ActivityRecreator.handler.post(new j_2(sessionManager, token, 2, null));
                                    try {
                                        if (ActivityRecreator.needsRecreateCall()) {
                                            ActivityRecreator.recreateMethod.invoke(thread, new Object[]{token, null, null, Integer.valueOf(0), Boolean.valueOf(false), null, null, Boolean.valueOf(false), Boolean.valueOf(false)});
                                        } else {
                                            activity.recreate();
                                        }
                                    } catch (Throwable th) {
                                        // The follow-up task built from the application and
                                        // session manager is posted on the failure path too,
                                        // before the exception is rethrown to the outer catch.
                                        ActivityRecreator.handler.post(new j_2(application, sessionManager, 3, null));
                                        throw th;
                                    }
                                    ActivityRecreator.handler.post(new j_2(application, sessionManager, 3, null));
                                    relaunched = true;
                                }
                            }
                        } catch (Throwable th2) {
                            // Any failure in the reflective path, including the one rethrown
                            // above, ends in the plain recreate() fallback.
                            relaunched = false;
                        }
                    }
                    if (!relaunched) {
                        activity.recreate();
                        return;
                    }
                    return;
                }
                return;
            case 5:
                ArrayList transitioningViews = (ArrayList) this.target;
                EffectsCompanion companion = l_2.f_2;
                Intrinsics.checkNotNullParameter(transitioningViews, "$transitioningViews");
                i1_2.b(transitioningViews, 4);
                break;
            case 6:
                Fragment.d((Fragment) this.target);
                break;
            case 7:
                i0_2 owner = (i0_2) this.target;
                LogTag logTag = i0_2.m;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                // ON_PAUSE goes out only when b is 0, and ON_STOP only when a is 0 and c is
                // already true; c is set alongside the pause, so this branch never sends a stop
                // unless c has been set first.
                if (owner.b == 0) {
                    owner.c = true;
                    owner.f_2.e(m_2.ON_PAUSE);
                }
                if (owner.a == 0 && owner.c) {
                    owner.f_2.e(m_2.ON_STOP);
                    owner.d = true;
                    return;
                }
                return;
            case 9:
                SlotHolder slotHolder = (SlotHolder) this.target;
                // pending is cleared first, whichever branch follows.
                slotHolder.pending = false;
                SlotState slotState = slotHolder.behavior.i;
                // A settle already in progress is continued toward targetState; only otherwise is
                // the behavior's h checked against 2 before s is called.
                if (slotState == null || !slotState.isSettling()) {
                    SideSheetBehavior sideSheetBehavior = slotHolder.behavior;
                    if (sideSheetBehavior.h == 2) {
                        sideSheetBehavior.s(slotHolder.targetState);
                        return;
                    }
                    return;
                }
                slotHolder.continueSettling(slotHolder.targetState);
                return;
            case 10:
                ((SlotClickListener) this.target).updateIcon(true);
                break;
            case 11:
                PopupHolder popupHolder = (PopupHolder) this.target;
                boolean isPopupShowing = popupHolder.autoCompleteTextView.isPopupShowing();
                // updatePopupState runs before popupShowing is overwritten, so during that call
                // the field still holds the previous value.
                popupHolder.updatePopupState(isPopupShowing);
                popupHolder.popupShowing = isPopupShowing;
                break;
            case 12:
                KarnivalWebActivity karnivalWebActivity = (KarnivalWebActivity) this.target;
                int code = KarnivalWebActivity.f_2;
                Intrinsics.checkNotNullParameter(karnivalWebActivity, "this$0");
                WebView webView = karnivalWebActivity.b;
                if (webView != null) {
                    Intrinsics.checkNotNullExpressionValue(karnivalWebActivity.getBaseContext(), "getBaseContext(...)");
                    Intrinsics.checkNotNullExpressionValue(karnivalWebActivity.getPackageName(), "getPackageName(...)");
                    String url = karnivalWebActivity.a;
                    // Throws if url is null, before any script is built.
                    Intrinsics.checkNotNull(url);
                    // A URL starting with "blob" (case-sensitive) gets a script that GETs it as a
                    // blob and, on status 200, reads it with FileReader into a base64 data URL
                    // passed to abc.getBase64FromBlobData; any other URL only gets a console
                    // message.
                    String script = url.startsWith("blob") ? "javascript: var xhr = new XMLHttpRequest();xhr.open('GET', '" + url + "', true);xhr.setRequestHeader('Content-type','application/pdf');xhr.responseType = 'blob';xhr.onload = function(e) {    console.log(this.status);    if (this.status == 200) {        var blobPdf = this.response;        var reader = new FileReader();        reader.readAsDataURL(blobPdf);        reader.onloadend = function() {            base64data = reader.result;            abc.getBase64FromBlobData(base64data);        }    }};xhr.send();" : "javascript: console.log('It is not a Blob URL');";
                    InstrumentInjector.trackWebView(webView);
                    webView.loadUrl(script);
                    return;
                }
                // Reached only when webView is null; this call always throws, so the throw null
                // after it never executes.
                Intrinsics.throwUninitializedPropertyAccessException("myWebView");
                throw null;
            case 13:
                InstanceCallback instanceCallback = (InstanceCallback) this.target;
                Intrinsics.checkNotNullParameter(instanceCallback, "this$0");
                instanceCallback.execute();
                break;
            case 14:
                DismissHost dismissHost = (DismissHost) this.target;
                Intrinsics.checkNotNullParameter(dismissHost, "this$0");
                dismissHost.dispatch(new DismissAction(1));
                break;
            case 15:
                AlertDialog.Builder builder = (AlertDialog.Builder) this.target;
                Intrinsics.checkNotNullParameter(builder, "$alertDialog");
                // A new dialog is created from the builder on each run, so running this twice
                // shows two dialogs.
                builder.create().show();
                break;
            case 16:
                RichPushTask richPushTask = (RichPushTask) this.target;
                Intrinsics.checkNotNullParameter(richPushTask, "this$0");
                PushLogger.log(richPushTask.instanceId);
                // The instance is looked up by the task's id at run time; when none is cached,
                // nothing happens beyond the log call.
                SdkInstance sdkInstance = ClickHandlerRegistry.INSTANCE.getCache().getInstance(richPushTask.instanceId);
                if (sdkInstance != null) {
                    // The work is handed to that instance's task handler as a job wrapping
                    // DispatchTask kind 13 with this task.
                    sdkInstance.taskHandler.execute(new TaskJob("MOE_RICH_PUSH_INTENT_ACTION_TASK", false, new DispatchTask(sdkInstance, richPushTask, 13)));
                    break;
                }
                break;
            default:
                BaseDotsIndicator.refreshDots((BaseDotsIndicator) this.target);
                break;
        }
    }
}

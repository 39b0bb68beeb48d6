/*
 * Static helpers for backported key-event dispatch and for SDK notification and token handling.
 * dispatchKeyEventCompat reproduces the Activity and Dialog dispatch chain below API 28, caching
 * its reflective lookups in static fields. dispatchUnhandledKeyEvent routes an unhandled key to
 * the view that captured it, using a per-view tracker stored in a tag. registerSdkListener and
 * refreshToken pass notification clicks and device registration to SdkInstance components.
 * getTimestamp formats the current local time.
 */
package app.support3;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import androidx.core.view.ViewCompat;
import androidx.emoji2.text.q_2;

import com.razorpay.R;

import app.device.DeviceAddHandler;
import app.device.DeviceAddTask;
import app.dispatch2.DispatchTask;
import app.inapp.storage.ExecutorHolder;
import app.log.LogContext;
import app.log.SessionLogTask;
import campaign.CampaignData;
import core.instance.SdkComponentRegistry;
import core.instance.SdkInstanceManager;
import helpers.StringConcat;
import jobs.NotificationEvent;
import logging.Loggers;
import sdk.SdkInstance;
import tokens.TokenTypeHelper;
import viewsupport.KeyEventComponent;
import viewsupport.UnhandledKeyEventTracker;
import viewsupport.ViewAttachCompat;
import workers.WorkerPool;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Collection;

public abstract class WindowKeyUtils {

    /**
     * Cached reflective handle for Dialog.mOnKeyListener. It stays null if the field was not
     * found, and dialogFieldLookedUp prevents another lookup.
     */
    public static Field mOnKeyListenerField;
    public static final q_2 initializer = new q_2(13);
    public static final WorkerPool sharedWorker = new WorkerPool(3);
    public static final ExecutorHolder executor = new ExecutorHolder(4);
    /**
     * Maps the 0-based Calendar.MONTH to a 1-based month number. For example, index 0 gives 1 and
     * index 11 gives 12.
     */
    public static int[] MONTHS = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
    public static boolean dialogFieldLookedUp; // dialog field looked up
    public static boolean methodLookedUp; // method looked up
    /**
     * Cached ActionBar onMenuKeyEvent method. It is null when the lookup failed, and
     * methodLookedUp prevents another lookup.
     */
    public static Method onMenuKeyEventMethod;

    /**
     * Returns true when the key matches a captured entry, and false otherwise. On API 28 and later
     * it always returns false without touching the view.
     */
    public static boolean dispatchUnhandledKeyEvent(View view, KeyEvent keyEvent) {
        if (Build.VERSION.SDK_INT >= 28) {
            return false;
        }
        // The tracker lives in a view tag, so each view gets its own, created on first use.
        int intTag_unhandled_key_event_manager = R.id.tag_unhandled_key_event_manager;
        UnhandledKeyEventTracker tag = (UnhandledKeyEventTracker) view.getTag(intTag_unhandled_key_event_manager);
        if (tag == null) {
            tag = new UnhandledKeyEventTracker();
            view.setTag(intTag_unhandled_key_event_manager, tag);
        }

        UnhandledKeyEventTracker tag3 = tag;

        // Each event is handled only once.
        Reference existing = tag3.lastKeyEvent;
        if (existing != null && existing.get() == keyEvent) {
            return false;
        }

        // The event is held weakly, so the tracker does not keep it alive; it only serves to
        // recognise a repeat call with the same event.
        tag3.lastKeyEvent = new WeakReference(keyEvent);

        Reference captured = null;

        if (tag3.capturedKeys == null) {
            tag3.capturedKeys = new SparseArray(); // android.util.SparseArray
        }

        SparseArray candidates = tag3.capturedKeys;

        int action = keyEvent.getAction();
        int intActionUp = KeyEvent.ACTION_UP;
        int intKeyCode = keyEvent.getKeyCode();
        // On key up, a matching entry is removed so the capture ends with the release. Other
        // actions only read the entry. For example, a DOWN then an UP for the same key code both
        // reach the captured view, and the UP clears the entry.
        if (action == intActionUp) {

            int index = candidates.indexOfKey(intKeyCode);
            if (index >= 0) {
                captured = (WeakReference) candidates.valueAt(index);
                candidates.removeAt(index);
            }
        }

        if (captured == null) {
            int keyCode = keyEvent.getKeyCode();

            captured = (WeakReference) candidates.get(keyCode);
        }

        if (captured != null) {
            View view2 = (View) captured.get();

            // A captured view that has been collected or detached gets nothing. The method still
            // returns true, so the event counts as consumed.
            if (view2 != null && ViewAttachCompat.isAttached(view2)) {
                tag3.dispatchUnhandled(view2, keyEvent);
            }
            return true;
        }

        return false;
    }

    /**
     * Returns whether the event was consumed. On API 28 and later it defers to
     * view.superDispatchKeyEvent. Below that, it follows an Activity or Dialog dispatch chain; for
     * any other callback it tries view2 through ViewCompat.f before view.superDispatchKeyEvent.
     */
    public static boolean dispatchKeyEventCompat(KeyEventComponent view, View view2, Window.Callback callback, KeyEvent keyEvent) {

        if (view == null) {
            return false;
        }

        if (Build.VERSION.SDK_INT >= 28) {
            return view.superDispatchKeyEvent(keyEvent);
        }

        if (callback instanceof Activity) {
            Activity activity = (Activity) callback;

            activity.onUserInteraction();

            Window window = activity.getWindow();
            // Feature 8 is Window.FEATURE_ACTION_BAR. Only windows with an action bar offer the
            // menu key to it.
            if (window.hasFeature(8)) {
                ActionBar actionBar = activity.getActionBar();
                int intKEYCODE_MENU = KeyEvent.KEYCODE_MENU;
                int intKeyCode = keyEvent.getKeyCode();
                if (intKeyCode == intKEYCODE_MENU && actionBar != null) {
                    // The reflective lookup is done only once.
                    if (!methodLookedUp) {
                        // If the method is missing, the cached Method stays null, but the flag is
                        // still set, so the lookup is never retried.
                        try {
                            onMenuKeyEventMethod = actionBar.getClass().getMethod("onMenuKeyEvent", KeyEvent.class);
                        } catch (NoSuchMethodException e) {
                            // ignored
                        }
                        methodLookedUp = true;
                    }

                    Method method = onMenuKeyEventMethod;

                    boolean dispatched = false;
                    if (method != null) {
                        try {
                            Object invokeResult = method.invoke(actionBar, keyEvent);
                            boolean result;
                            // A null result from invoke is treated as not handled, so dispatch
                            // continues.
                            if (invokeResult == null) {
                                result = false;
                            } else {
                                result = (Boolean) invokeResult;
                            }
                            dispatched = result;
                        } catch (IllegalAccessException | InvocationTargetException e) {
                            // ignored
                            dispatched = false;
                        }
                    }
                    if (dispatched) {
                        return true;
                    }
                }
            }

            // After the action bar, dispatch goes to window super-dispatch, then ViewCompat.f on
            // the decor view, then KeyEvent.dispatch to the activity with the decor view's
            // dispatcher state. Any step that consumes the event ends the method with true.
            if (!window.superDispatchKeyEvent(keyEvent)) {
                View layout = window.getDecorView();

                if (!ViewCompat.f(layout, keyEvent)) {
                    return keyEvent.dispatch(activity, layout != null ? layout.getKeyDispatcherState() : null, activity);
                }
            }
            return true;
        }

        if (callback instanceof Dialog) {
            Dialog dialog = (Dialog) callback;

            if (!dialogFieldLookedUp) {
                try {
                    // The Dialog field is read reflectively. setAccessible must succeed before
                    // field.get can read it from the dialog.
                    Field field = Dialog.class.getDeclaredField("mOnKeyListener");
                    mOnKeyListenerField = field;
                    field.setAccessible(true);
                } catch (NoSuchFieldException e) {
                    // ignored
                }
                dialogFieldLookedUp = true;
            }

            Field field = mOnKeyListenerField;
            DialogInterface.OnKeyListener keyListener = null;
            if (field != null) {
                try {
                    keyListener = (DialogInterface.OnKeyListener) field.get(dialog);
                } catch (IllegalAccessException e) {
                    // ignored
                }
            }

            // If the dialog's key listener consumes the key, dispatch ends with true. Otherwise
            // the same window, decor-view and KeyEvent.dispatch chain used for an Activity is
            // tried.
            if (keyListener == null || !keyListener.onKey(dialog, keyEvent.getKeyCode(), keyEvent)) {
                Window window = dialog.getWindow();
                if (!window.superDispatchKeyEvent(keyEvent)) {
                    View decorView = window.getDecorView();
                    if (!ViewCompat.f(decorView, keyEvent)) {
                        return keyEvent.dispatch(dialog, decorView != null ? decorView.getKeyDispatcherState() : null, dialog);
                    }
                }
                return true;
            }
            return true;
        }

        // For any other callback, view2 gets the first chance. view.superDispatchKeyEvent runs
        // only when view2 is null or did not take the event.
        return (view2 != null && ViewCompat.f(view2, keyEvent)) || view.superDispatchKeyEvent(keyEvent);
    }

    /**
     * Reports a notification click to the LogContext of the given instance. It then sends the same
     * CampaignData, as a SOURCE_UPDATE_NOTIFICATION_CLICK task, to the task handler of every other
     * registered SdkInstance.
     */
    public static final void registerSdkListener(Context context, SdkInstance sdkInstance, final CampaignData propertiesFilter) {
        wf.f.h(sdkInstance, "sdkInstance");

        final LogContext handler = SdkComponentRegistry.INSTANCE.getContextHandler(context, sdkInstance);
        handler.onNotificationClicked(propertiesFilter);

        // Every other SDK instance is told about the click.
        for (SdkInstance instance : (Collection<SdkInstance>) SdkInstanceManager.instances.values()) {
            // Instances are compared by instanceId. The passed-in instance is skipped because it
            // was already notified above.
            if (!wf.f.a(instance.instanceMeta.instanceId, sdkInstance.instanceMeta.instanceId)) {
                final LogContext handler2 = SdkComponentRegistry.INSTANCE.getContextHandler(context, instance);

                Loggers.log(handler2.sdkInstance.logger, 0, new SessionLogTask(handler2, 15), 3);

                // The click is queued on each other instance's own task handler rather than
                // handled inline here.
                handler2.sdkInstance.taskHandler.submit(
                        new NotificationEvent(
                                "SOURCE_UPDATE_NOTIFICATION_CLICK",
                                false,
                                new DispatchTask(
                                        handler2,
                                        propertiesFilter,
                                        7
                                )
                        )
                );
            }
        }
    }

    /**
     * Requests device registration for the instance's DeviceAddHandler. If an add is already
     * queued, it only records that another add is wanted; otherwise it calls addDevice
     * immediately.
     */
    public static final void refreshToken(Context context, SdkInstance sdkInstance) {
        wf.f.h(sdkInstance, "sdkInstance");

        TokenTypeHelper.checkNotNull(1, "tokenType");

        final DeviceAddHandler handler = SdkComponentRegistry.INSTANCE.getController(sdkInstance).getDeviceAddHandler();

        Loggers.log(handler.sdkInstance.logger, 0, new DeviceAddTask(handler, 15), 3);

        if (handler.deviceAddQueued) {
            Loggers.log(handler.sdkInstance.logger, 0, new DeviceAddTask(handler, 16), 3);
            // The value of StringConcat.ordinal(1) chooses the flag: 0 sets
            // awaitingRemoteConfigAdd, 1 sets awaitingPushAdd, and any other value sets neither.
            int tokenType = StringConcat.ordinal(1);

            if (tokenType == 0) {
                handler.awaitingRemoteConfigAdd = true;
            } else if (tokenType == 1) {
                handler.awaitingPushAdd = true;
            }

        } else {
            handler.addDevice(context);
        }

    }

    /**
     * Builds day:month:year:hour:minute:second from a Calendar in the default zone, with no zero
     * padding. For example, minute 7 appears as 7, and Calendar month index 2 becomes 3 through
     * MONTHS.
     */
    public static String getTimestamp() {
        Calendar calendar = Calendar.getInstance();

        int HOUR_OF_DAY = calendar.get(Calendar.HOUR_OF_DAY);

        int MINUTE = calendar.get(Calendar.MINUTE);

        int SECOND = calendar.get(Calendar.SECOND);

        return calendar.get(Calendar.DATE) + ":" + MONTHS[calendar.get(Calendar.MONTH)] + ":" + calendar.get(Calendar.YEAR) + ":" + HOUR_OF_DAY + ":" + MINUTE + ":" + SECOND;
    }
}

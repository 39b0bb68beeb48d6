/*
 * Bundles many unrelated deferred actions into one Runnable: the constructor stores a kind number
 * and a target object, and run() switches on the kind, casts the target to the type that kind
 * expects and performs one step, such as rebuilding an action bar menu, advancing an auto-scroll,
 * peeking a drawer, draining an event queue, sending session data or logging the move to
 * background. The auto-scroll kind reposts itself each animation frame until it stops, and the
 * event-queue kind never returns. Kinds 15, 16, 17, 19, 20 and 21 skip their work when CrashGuard
 * reports this runnable disabled and hand any throwable to CrashGuard.report.
 */
package androidx.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.s_2;
import androidx.appcompat.widget.y1_2;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.p;
import androidx.lifecycle.z;
import androidx.viewpager.widget.ViewPager;

import app.actionbar.ActionBarHost;
import app.actionbar.EventRunnable;
import app.binding.ServiceHolder;
import app.dialogs.DialogHolder;
import app.dispatch.AppComponent;
import app.dispatch.AppCore;
import app.dispatch.BackgroundEvent;
import app.dispatch.EventUtils;
import app.dispatch.Flags;
import app.dispatch.SessionHolder;
import app.drawer.DrawerController;
import app.drawer.DrawerLayoutParams;
import app.events.EventQueue;
import app.events.QueuedEvent;
import app.filters.ViewFilter;
import app.graphics.SpinnerDrawable;
import app.guard.CrashGuard;
import app.jobs.Task;
import app.payload.Payload;
import app.payload.PayloadSender;
import app.polling.Poller;
import app.processing.EventProcessor;
import app.requests.CancelListener;
import app.requests.RequestHolder;
import app.requests.ResponseHandler;
import app.scroll.ScrollUtils;
import app.scroll.ScrollerAnimation;
import app.scroll.ScrollerHolder;
import app.sessions.EventSender;
import app.sessions.HttpHeaderParser;
import app.sessions.SessionRequest;
import app.sessions.SessionState;
import app.sheets.SheetHolder;
import app.splitinstall.ImageReader;
import app.store.Session;
import app.task.MenuUpdateLock;
import app.tracking.SessionTracker;
import app.utils.EventStore;
import app.viewevents.ActivityRefHolder;
import app.viewevents.ViewEventLogger;
import app.viewevents.ViewTreeCollector;
import app.views.ViewPostHelper;

import com.fullstory.instrumentation.InstrumentInjector;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.io.IOException;
import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.WeakHashMap;

public final class d_2 implements Runnable {
    /**
     * Kind selector; it decides both the action and the type b is cast to. Values without their
     * own case, including 11 and 18, fall through to the default that releases an ImageReader.
     */
    public final int a;
    /**
     * Target of the action; it must have the type the kind expects, otherwise run() fails with a
     * ClassCastException.
     */
    public final Object b;

    // Runs the action chosen by the kind passed to the constructor.
    @Override // java.lang.Runnable
    public final void run() {
        int i = this.a;
        // Shared scratch flag: kind 5 treats true as animation finished, and kind 24 clears it
        // when session-end parameters are not added and passes it to onBackground.
        boolean flag = true;
        // Loop index used only by kind 7 when sending the cancel event to each child.
        int childIndex = 0;
        // Stays null unless kind 1 finds a menu that supports batched updates.
        MenuUpdateLock menuUpdateLock = null;
        switch (i) {
            case 0:
                try {
                    ComponentActivity.access$001((ComponentActivity) this.b);
                    return;
                } catch (IllegalStateException e) {
                    // Only the state-loss error after onSaveInstanceState is ignored.
                    if (!TextUtils.equals(e.getMessage(), "Can not perform this action after onSaveInstanceState")) {
                        throw e;
                    }
                    return;
                }
            case 1:
                // Kind 1 rebuilds action bar panel 0 from scratch through the host's window
                // callback.
                ActionBarHost actionBarHost = (ActionBarHost) this.b;
                final Menu menu = actionBarHost.getMenu();
                if (menu instanceof MenuUpdateLock) {
                    menuUpdateLock = (MenuUpdateLock) menu;
                }
                if (menuUpdateLock != null) {
                    // Batches the menu changes; the finally block ends the batch on every exit
                    // path, including an early return or an exception.
                    menuUpdateLock.beginUpdate();
                }
                try {
                    menu.clear();
                    // Preparation only runs when creation returned true, and if either declines
                    // the menu is cleared again so no half-built menu is left.
                    if (!actionBarHost.callback.onCreatePanelMenu(0, menu) || !actionBarHost.callback.onPreparePanel(0, null, menu)) {
                        menu.clear();
                        return;
                    }
                    return;
                } finally {
                    if (menuUpdateLock != null) {
                        menuUpdateLock.endUpdate();
                    }
                }
            // Restarts the spinner and requests a redraw so the new state is shown.
            case 2:
                ((SpinnerDrawable) this.b).setSpinning(true);
                ((SpinnerDrawable) this.b).invalidateSelf();
                return;
            case 3:
                // Clears the list view's p field and recomputes drawable state so the view's look
                // follows the change.
                y1_2 listView = (y1_2) this.b;
                listView.p = null;
                listView.drawableStateChanged();
                return;
            case 4:
                ((Toolbar) this.b).x();
                return;
            case 5:
                // Kind 5 is one frame of an auto-scroll loop driven by the holder; when isRunning
                // is false on entry it does nothing and the loop ends.
                ScrollerHolder scrollerHolder = (ScrollerHolder) this.b;
                if (scrollerHolder.isRunning) {
                    // The first frame after a start resets timing: start and last time become now,
                    // a stop time of -1 means not stopped yet, and pendingScale is set to 0.5.
                    if (scrollerHolder.needsStart) {
                        scrollerHolder.needsStart = false;
                        ScrollerAnimation scrollerAnimation = scrollerHolder.scroller;
                        long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                        scrollerAnimation.startTimeMillis = currentAnimationTimeMillis;
                        scrollerAnimation.stopTimeMillis = -1L;
                        scrollerAnimation.lastTimeMillis = currentAnimationTimeMillis;
                        scrollerAnimation.pendingScale = 0.5f;
                    }
                    ScrollerAnimation scrollerAnimation2 = ((ScrollerHolder) this.b).scroller;
                    // flag stays true only when a stop time is set and more than duration ms have
                    // passed since it; e.g. a stop at 1000 with duration 500 ends the scroll at
                    // any time after 1500.
                    if (scrollerAnimation2.stopTimeMillis <= 0 || AnimationUtils.currentAnimationTimeMillis() <= scrollerAnimation2.stopTimeMillis + ((long) scrollerAnimation2.duration)) {
                        flag = false;
                    }
                    if (!flag && ((ScrollerHolder) this.b).canScroll()) {
                        ScrollerHolder scrollerHolder2 = (ScrollerHolder) this.b;
                        // Before scrolling, the view gets one synthetic ACTION_CANCEL (action 3)
                        // event so a touch gesture it was tracking is dropped; clearing
                        // needsCancel makes this happen once.
                        if (scrollerHolder2.needsCancel) {
                            scrollerHolder2.needsCancel = false;
                            long uptimeMillis = SystemClock.uptimeMillis();
                            MotionEvent cancelEvent = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0);
                            scrollerHolder2.view.onTouchEvent(cancelEvent);
                            cancelEvent.recycle();
                        }
                        // lastTimeMillis is 0 only if the start reset never ran, so no delta can
                        // be measured.
                        if (scrollerAnimation2.lastTimeMillis == 0) {
                            throw new RuntimeException("Cannot compute scroll delta before calling start()");
                        }
                        long currentAnimationTimeMillis2 = AnimationUtils.currentAnimationTimeMillis();
                        float interpolate = scrollerAnimation2.interpolate(currentAnimationTimeMillis2);
                        // Elapsed time since the previous frame, after which the timestamp moves
                        // forward so the next frame measures only its own interval.
                        long elapsed = currentAnimationTimeMillis2 - scrollerAnimation2.lastTimeMillis;
                        scrollerAnimation2.lastTimeMillis = currentAnimationTimeMillis2;
                        // Pixel delta is elapsed ms times (4i - 4i²) times scale, a factor that is
                        // 0 at i = 0 and i = 1 and peaks at 1 when i = 0.5; e.g. 16 ms at i = 0.5
                        // with scale 10 gives 160, truncated to int.
                        ScrollUtils.scrollBy(((ScrollerHolder) this.b).scrollTarget, (int) (elapsed * ((interpolate * 4.0f) + ((-4.0f) * interpolate * interpolate)) * scrollerAnimation2.scale));
                        View view = ((ScrollerHolder) this.b).view;
                        WeakHashMap viewMap = ViewCompat.a;
                        // Reposts this same runnable for the next animation frame, which keeps the
                        // loop alive.
                        ViewPostHelper.postOnAnimation(view, this);
                        return;
                    }
                    ((ScrollerHolder) this.b).isRunning = false;
                    return;
                }
                return;
            case 6:
                ((v0.d_2) this.b).t(0);
                return;
            case 7:
                // Kind 7 makes a closed drawer peek in from its edge by edgeSize pixels; gravity 3
                // is left and 5 is right.
                DrawerController drawerController = (DrawerController) this.b;
                int edgeSize = drawerController.dragHelper.o;
                boolean leftEdge = drawerController.gravity == 3;
                DrawerLayout drawerLayout = drawerController.drawerLayout;
                View drawer;
                int childLeft;
                if (leftEdge) {
                    drawer = drawerLayout.d(3);
                    // The left drawer's target left edge is minus its width plus the edge size,
                    // e.g. width 300 and edge 20 give -280, leaving 20 px visible.
                    childLeft = (drawer != null ? -drawer.getWidth() : 0) + edgeSize;
                } else {
                    drawer = drawerLayout.d(5);
                    // The right drawer's target left edge is the layout width minus the edge size,
                    // e.g. 1080 - 20 = 1060.
                    childLeft = drawerController.drawerLayout.getWidth() - edgeSize;
                }
                // Only moves a drawer that is not already further out than the target and for
                // which the layout's g returns 0.
                if (drawer != null && ((leftEdge && drawer.getLeft() < childLeft) || (!leftEdge && drawer.getLeft() > childLeft))
                        && drawerController.drawerLayout.g(drawer) == 0) {
                    DrawerLayoutParams drawerLayoutParams = (DrawerLayoutParams) drawer.getLayoutParams();
                    // Hands the drawer and its target position to the drag helper's w, then marks
                    // the drawer as peeking.
                    drawerController.dragHelper.w(drawer, childLeft, drawer.getTop());
                    drawerLayoutParams.isPeeking = true;
                    drawerController.drawerLayout.invalidate();
                    int otherGravity = drawerController.gravity == 3 ? 5 : 3;
                    View otherDrawer = drawerController.drawerLayout.d(otherGravity);
                    if (otherDrawer != null) {
                        drawerController.drawerLayout.b(otherDrawer);
                    }
                    DrawerLayout parentLayout = drawerController.drawerLayout;
                    // The v flag limits this to once: every child receives the same cancel event,
                    // which is recycled afterwards.
                    if (!parentLayout.v) {
                        long uptimeMillis2 = SystemClock.uptimeMillis();
                        MotionEvent cancelEvent = MotionEvent.obtain(uptimeMillis2, uptimeMillis2, 3, 0.0f, 0.0f, 0);
                        int childCount = parentLayout.getChildCount();
                        while (childIndex < childCount) {
                            parentLayout.getChildAt(childIndex).dispatchTouchEvent(cancelEvent);
                            childIndex++;
                        }
                        cancelEvent.recycle();
                        parentLayout.v = true;
                    }
                }
                return;
            // Notifies the fragment's dismiss listener with its dialog.
            case 8:
                ((p) this.b).mOnDismissListener.onDismiss(((p) this.b).mDialog);
                return;
            case 9:
                ((FragmentManager) this.b).execPendingActions(true);
                return;
            case 10:
                Object pendingValue;
                // Takes the pending value f and resets it to z.k while holding z.a, then calls j
                // with the taken value outside the lock, so j never runs with the lock held.
                synchronized (((z) this.b).a) {
                    pendingValue = ((z) this.b).f;
                    ((z) this.b).f = z.k;
                }
                ((z) this.b).j(pendingValue);
                return;
            // Returns the pager to scroll state 0, idle, then calls q.
            case 12:
                ((ViewPager) this.b).setScrollState(0);
                ((ViewPager) this.b).q();
                return;
            case 13:
                com.bumptech.glide.p requestManager = (com.bumptech.glide.p) this.b;
                requestManager.c.e(requestManager);
                return;
            case 14:
                // Kind 14 drains the queue forever on this thread; an InterruptedException only
                // restores the interrupt flag before the loop continues, so run() never returns
                // normally.
                EventQueue eventQueue = (EventQueue) this.b;
                Objects.requireNonNull(eventQueue);
                while (true) {
                    try {
                        eventQueue.dispatch((QueuedEvent) eventQueue.events.remove());
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
            case 15:
                if (!CrashGuard.isDisabled(this)) {
                    try {
                        PayloadSender.send((Payload) this.b);
                        return;
                    } catch (Throwable throwable) {
                        CrashGuard.report(throwable, this);
                        return;
                    }
                } else {
                    return;
                }
            case 16:
                if (!CrashGuard.isDisabled(this)) {
                    try {
                        // Session info is created from the request time only when none exists, so
                        // an existing one keeps its original time.
                        if (SessionState.sessionInfo == null) {
                            SessionState.sessionInfo = new s_2(Long.valueOf(((SessionRequest) this.b).requestTime), null);
                        }
                        // The event is sent and the session info discarded only when no activity
                        // is counted as active.
                        if (SessionState.activeCount.get() <= 0) {
                            EventSender.send((String) ((SessionRequest) this.b).eventName, SessionState.sessionInfo, SessionState.config);
                            s_2.b();
                            SessionState.sessionInfo = null;
                        }
                        // pendingId is cleared under the shared lock whether or not the event was
                        // sent.
                        synchronized (SessionState.lock) {
                            SessionState.pendingId = null;
                        }
                        return;
                    } catch (Throwable throwable) {
                        CrashGuard.report(throwable, this);
                        return;
                    }
                } else {
                    return;
                }
            case 17:
                if (!CrashGuard.isDisabled(this)) {
                    try {
                        ActivityRefHolder activityRefHolder = (ActivityRefHolder) this.b;
                        HashMap hashMap = ActivityRefHolder.cache;
                        Reference activityRef;
                        // Each read of the activity reference is guarded separately; if the guard
                        // is disabled or the read throws, the reference is null and the following
                        // get() throws a NullPointerException that the Exception catch below
                        // swallows.
                        if (!CrashGuard.isDisabled(ActivityRefHolder.class)) {
                            try {
                                activityRef = activityRefHolder.activityRef;
                            } catch (Throwable throwable) {
                                CrashGuard.report(throwable, ActivityRefHolder.class);
                                activityRef = null;
                            }
                        } else {
                            activityRef = null;
                        }
                        View rootView = HttpHeaderParser.findRootView((Activity) activityRef.get());
                        ActivityRefHolder activityRefHolder2 = (ActivityRefHolder) this.b;
                        Reference activityRef2 = null;
                        if (!CrashGuard.isDisabled(ActivityRefHolder.class)) {
                            try {
                                activityRef2 = activityRefHolder2.activityRef;
                            } catch (Throwable throwable) {
                                CrashGuard.report(throwable, ActivityRefHolder.class);
                            }
                        }
                        Activity activity = (Activity) activityRef2.get();
                        // Nothing is logged when the root view or the activity is gone.
                        if (rootView != null && activity != null) {
                            for (View child : (ArrayList<View>) ViewTreeCollector.collectViews(rootView)) {
                                if (ViewFilter.isIgnored(child)) {
                                    continue;
                                }
                                String text = ViewTreeCollector.getText(child);
                                // Only views with 1 to 300 characters of text are logged, so empty
                                // text or 301 characters are skipped; ignored views are passed
                                // over before their text is read.
                                if (!text.isEmpty() && text.length() <= 300) {
                                    ViewEventLogger.logEvent(child, rootView, activity.getLocalClassName());
                                }
                            }
                        }
                        return;
                    } catch (Exception ignored) {
                        return;
                    } catch (Throwable throwable) {
                        CrashGuard.report(throwable, this);
                        return;
                    }
                } else {
                    return;
                }
            case 19:
                if (!CrashGuard.isDisabled(this)) {
                    try {
                        ((Session) this.b).flush();
                        return;
                    } catch (Throwable throwable) {
                        CrashGuard.report(throwable, this);
                        return;
                    }
                } else {
                    return;
                }
            case 20:
                if (!CrashGuard.isDisabled(this)) {
                    try {
                        ((Task) this.b).execute();
                        return;
                    } catch (Throwable throwable) {
                        CrashGuard.report(throwable, this);
                        return;
                    }
                } else {
                    return;
                }
            case 21:
                if (!CrashGuard.isDisabled(this)) {
                    try {
                        ((DialogHolder) this.b).dialog.dismiss();
                        return;
                    } catch (Throwable throwable) {
                        CrashGuard.report(throwable, this);
                        return;
                    }
                } else {
                    return;
                }
            case 22:
                EventProcessor eventProcessor = (EventProcessor) this.b;
                ((EventStore) eventProcessor.sink).post(new EventRunnable(eventProcessor, 24));
                return;
            case 23:
                // Fails the pending response with a TIMEOUT IOException, and the warning is logged
                // only when fail returns true.
                if (((ResponseHandler) this.b).fail(new IOException("TIMEOUT"))) {
                    InstrumentInjector.log_w("Rpc", "No response");
                    return;
                }
                return;
            case 24:
                // Kind 24 records the app moving to the background at the event's timestamp, using
                // endTime to close the current engagement period.
                ServiceHolder serviceHolder = ((BackgroundEvent) this.b).holder;
                long timestamp = ((BackgroundEvent) this.b).timestamp;
                long endTime = ((BackgroundEvent) this.b).endTime;
                ((AppComponent) serviceHolder.component).init();
                ((AppCore) ((AppComponent) serviceHolder.component).core).logger().info.log("Application going to the background");
                // With the TRACK_BACKGROUND flag on, the session-started marker is set to true.
                if (((AppCore) ((AppComponent) serviceHolder.component).core).config.isEnabled(null, Flags.TRACK_BACKGROUND)) {
                    ((AppCore) ((AppComponent) serviceHolder.component).core).sessionsManager().sessionStarted.set(true);
                }
                Bundle bundle = new Bundle();
                // When tracking is disabled globally, the session is not ended and the _ab event
                // is still logged, with an empty bundle.
                if (!((AppCore) ((AppComponent) serviceHolder.component).core).config.isDisabledGlobally()) {
                    ((SessionHolder) ((AppComponent) serviceHolder.component).tracker.holder).endSession();
                    if (((AppCore) ((AppComponent) serviceHolder.component).core).config.isEnabled(null, Flags.SESSION_END)) {
                        SessionTracker sessionTracker = ((AppComponent) serviceHolder.component).tracker;
                        long lastTime = sessionTracker.lastTime;
                        sessionTracker.lastTime = endTime;
                        // _et is the time since the tracker's last mark, which then moves to
                        // endTime; e.g. last 1000 and end 4500 give 3500.
                        bundle.putLong("_et", endTime - lastTime);
                        EventUtils.addEventParams(((AppCore) ((AppComponent) serviceHolder.component).core).userSettings().buildParams(true), bundle, true);
                    } else {
                        // Without SESSION_END the bundle stays empty and onBackground receives
                        // false.
                        flag = false;
                    }
                    ((AppComponent) serviceHolder.component).tracker.onBackground(false, flag, endTime);
                }
                ((AppCore) ((AppComponent) serviceHolder.component).core).eventLogger().logEvent("auto", "_ab", timestamp, bundle);
                return;
            case 25:
                ((Poller) this.b).poll();
                return;
            case 26:
                // The cancel listener runs while the holder's lock is held; nothing happens if no
                // callback is set.
                synchronized (((RequestHolder) this.b).lock) {
                    CancelListener listener = (CancelListener) ((RequestHolder) this.b).callback;
                    if (listener != null) {
                        listener.onCanceled();
                    }
                }
                return;
            case 27:
                SheetHolder sheetHolder = (SheetHolder) this.b;
                sheetHolder.pending = false;
                v0.d_2 dragHelper = ((BottomSheetBehavior) sheetHolder.sheet).M;
                // While the behavior's drag helper exists and its h() returns true, settle is
                // called again with the same target; otherwise the target state is applied only
                // when the behavior's L field is 2.
                if (dragHelper != null && dragHelper.h()) {
                    SheetHolder sheetHolder2 = (SheetHolder) this.b;
                    sheetHolder2.settle(sheetHolder2.targetState);
                    return;
                }
                SheetHolder sheetHolder3 = (SheetHolder) this.b;
                BottomSheetBehavior behavior = (BottomSheetBehavior) sheetHolder3.sheet;
                if (behavior.L == 2) {
                    behavior.C(sheetHolder3.targetState);
                }
                return;
            case 28:
                ((InputMethodManager) ((View) this.b).getContext().getSystemService("input_method"))
                        .showSoftInput((View) this.b, 1);
                return;
            default:
                ((ImageReader) this.b).release();
                return;
        }
    }

    /**
     * Kind and target are stored as given; nothing checks that they match until run() casts the
     * target.
     */
    public d_2(Object obj, int i) {
        this.a = i;
        this.b = obj;
    }
}

package com.bratedex.eyecare.util;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.bratedex.eyecare.ui.home.HomeActivity;
import com.bratedex.eyecare.ui.productlisting.ProductListingActivity;
import com.bumptech.glide.Glide;
import com.facebook.FacebookSdk;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import app.api.ApiClient;
import app.api.AppConstants;
import app.api.AppHelper;
import app.api.AppSession;
import app.api.Backend;

/**
 * Robolectric uses this in place of ArchLifecycleApp (the Test prefix): it starts the backend
 * replacement and points the app's base URL at it before anything of the app runs. Each test gets
 * a new application, as a new process would: the app's singletons that hold a context start over.
 * It also does what the Facebook SDK's init provider does on a device (Robolectric starts no
 * providers).
 */
public class TestArchLifecycleApp extends ArchLifecycleApp implements TestLifecycleApplication {
    static {
        Backend.SERVER.baseUrl();
    }

    public TestArchLifecycleApp() {
        AppSession.instance = null;
        AppHelper.instance = null;
        Glide.tearDown();
        // the app's remembered tab, the screen parked for after login and the login flags
        AppConstants.selectedCategory = "";
        AppConstants.pendingIntent = null;
        AppConstants.featureToggle2 = false;
        AppConstants.signUpPending = false;
        AppConstants.isSsoLoginEnabled = false;
        Backend.SERVER.reset(); // and the backend's data is the seed again
    }

    @Override
    public void beforeTest(Method method) {
    }

    /** Whether Home's tab pager still polls, on its Timer thread, for its three tabs to be ready. */
    private static boolean tabsPolling(HomeActivity home) throws ReflectiveOperationException {
        Field pager = HomeActivity.class.getDeclaredField("homeAdapter");
        pager.setAccessible(true);
        Object adapter = pager.get(home);
        if (adapter == null) return false;
        Field timer = adapter.getClass().getDeclaredField("timer");
        timer.setAccessible(true);
        return timer.get(adapter) != null;
    }

    @Override
    public void prepareTest(Object test) {
        FacebookSdk.sdkInitialize(this);
    }

    @Override
    public void afterTest(Method method) {
        // Once its tabs are ready, Home's pager posts to the main looper from its Timer thread and
        // Home fills them: a post after this test would run in the next test's start, on this
        // test's views. Let it land now.
        try {
            for (Stage stage : Stage.values()) {
                for (Activity screen : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage)) {
                    if (!(screen instanceof HomeActivity)) continue;
                    for (long end = System.currentTimeMillis() + 2000; tabsPolling((HomeActivity) screen) && System.currentTimeMillis() < end; ) {
                        shadowOf(Looper.getMainLooper()).idle();
                        Thread.sleep(20);
                    }
                    Thread.sleep(20);
                    shadowOf(Looper.getMainLooper()).idle();
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // No reply to this test's calls may reach the next test's main looper.
        if (ApiClient.requestQueue != null) {
            ApiClient.requestQueue.cancelAll(request -> true);
            ApiClient.requestQueue.stop();
            ApiClient.requestQueue = null;
        }
        // A listing's impression timer fires 500 ms after its last bind and would make the app's
        // helper again with this test's context: let it fire now.
        if (ProductListingActivity.faPL != null) {
            try {
                Thread.sleep(600);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            ProductListingActivity.faPL = null;
        }
        // Nor may an image that Glide is still loading for this test's views.
        Glide.tearDown();
    }
}

package com.bratedex.eyecare.util;

import com.facebook.FacebookSdk;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;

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
        AppConstants.tempStringOne = ""; // Home's remembered tab
        Backend.SERVER.reset(); // and the backend's data is the seed again
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
        FacebookSdk.sdkInitialize(this);
    }

    @Override
    public void afterTest(Method method) {
    }
}

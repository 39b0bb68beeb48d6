package com.bratedex.eyecare.util;

import app.api.AppHelper;
import app.api.AppSession;
import app.api.Backend;

/**
 * Robolectric uses this in place of ArchLifecycleApp (the Test prefix): it starts the backend
 * replacement and points the app's base URL at it before anything of the app runs.
 */
public class TestArchLifecycleApp extends ArchLifecycleApp implements org.robolectric.TestLifecycleApplication {
    static {
        Backend.SERVER.baseUrl();
    }

    /** Each test gets a new application: the session singletons of an earlier test are dropped. */
    @Override
    public void beforeTest(java.lang.reflect.Method method) {
        AppSession.instance = null;
        AppHelper.instance = null;
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(java.lang.reflect.Method method) {
    }
}

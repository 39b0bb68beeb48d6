package com.bratedex.eyecare.util;

import app.api.AppHelper;
import app.api.AppSession;
import app.api.Backend;

/**
 * Robolectric uses this in place of ArchLifecycleApp (the Test prefix): it starts the backend
 * replacement and points the app's base URL at it before anything of the app runs. Each test gets
 * a new application, as a new process would: the app's singletons that hold a context start over.
 */
public class TestArchLifecycleApp extends ArchLifecycleApp {
    static {
        Backend.SERVER.baseUrl();
    }

    public TestArchLifecycleApp() {
        AppSession.instance = null;
        AppHelper.instance = null;
    }
}

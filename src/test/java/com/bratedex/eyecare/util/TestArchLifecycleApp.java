package com.bratedex.eyecare.util;

import app.api.Backend;

/**
 * Robolectric uses this in place of ArchLifecycleApp (the Test prefix): it starts the backend
 * replacement and points the app's base URL at it before anything of the app runs.
 */
public class TestArchLifecycleApp extends ArchLifecycleApp {
    static {
        Backend.SERVER.baseUrl();
    }

    {
        // Each test gets a new application: the app's session and helper singletons start afresh
        // with it, not with the preferences and sign-in of an earlier test.
        app.api.AppSession.instance = null;
        app.api.AppHelper.instance = null;
    }
}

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
}

// Stand-in for FullStory's session-recording SDK (not served): no session is recorded, so there is
// never a session URL and the ready listener is never called.
package com.fullstory;

import java.util.Map;

public final class FS {
    private FS() {
    }

    public static String getCurrentSessionURL() {
        return null;
    }

    public static void identify(String uid, Map<String, ?> userVars) {
    }

    public static void setReadyListener(FSOnReadyListener listener) {
    }
}

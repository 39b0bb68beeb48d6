// Stand-in for FullStory's session-ready callback (not served).
package com.fullstory;

public interface FSOnReadyListener {
    void onReady(FSSessionData sessionData);
}

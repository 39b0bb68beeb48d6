// Stand-in for FullStory's session data (not served).
package com.fullstory;

public class FSSessionData {
    private final String currentSessionURL;

    public FSSessionData(String currentSessionURL) {
        this.currentSessionURL = currentSessionURL;
    }

    public String getCurrentSessionURL() {
        return currentSessionURL;
    }
}

/*
 * Groups a timestamp with a session, an upload receiver and feature flags in final fields that the
 * constructor sets once.
 */
package app.session;

import app.upload.UploadReceiver;

public final class SessionSnapshot {

    public final long timestamp;

    public final Session session;

    public final UploadReceiver config;

    public final FeatureFlags dataStore;

    public SessionSnapshot(long timestamp, Session session, UploadReceiver config, FeatureFlags dataStore) {
        this.timestamp = timestamp;
        this.session = session;
        this.config = config;
        this.dataStore = dataStore;
    }

}

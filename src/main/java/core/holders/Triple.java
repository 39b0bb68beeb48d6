/*
 * Holds one SdkWorker and two DataStore references together in final public fields that the
 * constructor sets once.
 */
package core.holders;

import app.firebase.SdkWorker;
import app.storage.DataStore;

public final class Triple {

    public final SdkWorker first;
    public final DataStore second;
    public final DataStore third;

    public Triple(SdkWorker first, DataStore second, DataStore third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}

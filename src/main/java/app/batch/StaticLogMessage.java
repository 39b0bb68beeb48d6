/*
 * Holds one shared instance for each of thirty fixed log messages, each identified by an int type;
 * every constant is a ready supplier that can be passed to a logger without allocating a new one.
 * invoke returns the fixed text from buildLogMessage for every type except 7, which instead
 * creates and returns a new cached thread pool on each call. buildLogMessage maps each type to a
 * constant string; several types share one text, and any type without its own case falls to the
 * push amp text.
 */
package app.batch;

import java.util.concurrent.Executors;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class StaticLogMessage extends Lambda implements Function0 {
    /**
     * Constants are created once when the class loads. Their type numbers run from 0 to 29 in
     * declaration order, and buildLogMessage must keep matching those numbers.
     */
    public static final StaticLogMessage SCHEDULE_SECOND_RETRY = new StaticLogMessage(0);
    public static final StaticLogMessage MAX_RETRY_EXCEEDED = new StaticLogMessage(1);
    public static final StaticLogMessage SHUT_DOWN_PERIODIC_FLUSH = new StaticLogMessage(2);
    public static final StaticLogMessage SHUT_DOWN_SCHEDULER = new StaticLogMessage(3);
    public static final StaticLogMessage SYNC_DATA = new StaticLogMessage(4);
    public static final StaticLogMessage SYNC_DATA_ASYNC = new StaticLogMessage(5);
    public static final StaticLogMessage SYNC_DATA_FOR_ALL_INSTANCES = new StaticLogMessage(6);
    /**
     * Unlike the other constants, invoking this one yields an ExecutorService, and every invoke
     * builds a separate pool, so invoking it twice gives two different pools.
     */
    public static final StaticLogMessage CACHED_THREAD_POOL = new StaticLogMessage(7);
    public static final StaticLogMessage IN_APP_MODULE_NOT_PRESENT = new StaticLogMessage(8);
    /**
     * Each FIRST, SECOND or THIRD variant maps to the same text as its siblings; only their type
     * numbers differ.
     */
    public static final StaticLogMessage ADD_OBSERVER_FIRST = new StaticLogMessage(9);
    public static final StaticLogMessage ADD_OBSERVER_SECOND = new StaticLogMessage(10);
    public static final StaticLogMessage NOTIFY_LISTENERS_FIRST = new StaticLogMessage(11);
    public static final StaticLogMessage NOTIFY_LISTENERS_SECOND = new StaticLogMessage(12);
    public static final StaticLogMessage NOTIFY_LISTENERS_THIRD = new StaticLogMessage(13);
    public static final StaticLogMessage APP_BACKGROUND = new StaticLogMessage(14);
    public static final StaticLogMessage APP_IN_FOREGROUND = new StaticLogMessage(15);
    public static final StaticLogMessage ON_APP_FOREGROUND = new StaticLogMessage(16);
    public static final StaticLogMessage REGISTER_ACTIVITY_OBSERVER_FIRST = new StaticLogMessage(17);
    public static final StaticLogMessage REGISTER_ACTIVITY_OBSERVER_SECOND = new StaticLogMessage(18);
    public static final StaticLogMessage REGISTER_APP_LIFECYCLE_FIRST = new StaticLogMessage(19);
    public static final StaticLogMessage REGISTER_APP_LIFECYCLE_SECOND = new StaticLogMessage(20);
    public static final StaticLogMessage REGISTER_FOR_OBSERVERS = new StaticLogMessage(21);
    public static final StaticLogMessage GEOFENCE_MODULE_NOT_FOUND = new StaticLogMessage(22);
    public static final StaticLogMessage LOG_MANAGER_APP_BACKGROUND = new StaticLogMessage(23);
    public static final StaticLogMessage PUSH_BASE_NOT_FOUND = new StaticLogMessage(24);
    public static final StaticLogMessage FCM_NOT_FOUND = new StaticLogMessage(25);
    public static final StaticLogMessage MI_PUSH_NOT_FOUND = new StaticLogMessage(26);
    public static final StaticLogMessage PUSH_KIT_NOT_PRESENT = new StaticLogMessage(27);
    public static final StaticLogMessage PUSH_ON_APP_OPEN = new StaticLogMessage(28);
    public static final StaticLogMessage PUSH_AMP_NOT_FOUND = new StaticLogMessage(29);
    /**
     * Read only by the two switches. A value outside 0 to 29 is accepted and gets the default
     * text.
     */
    public final int type;

    /**
     * The constructor is public, so further instances can be made with any type number; each
     * behaves exactly like the constant with that number.
     */
    public StaticLogMessage(final int i) {
        super(0);
        type = i;
    }
    @Override
    public final Object invoke() {

        switch (type) {
            case 0:
                return buildLogMessage();
            case 1:
                return buildLogMessage();
            case 2:
                return buildLogMessage();
            case 3:
                return buildLogMessage();
            case 4:
                return buildLogMessage();
            case 5:
                return buildLogMessage();
            case 6:
                return buildLogMessage();
            case 7:
                // Executors.newCachedThreadPool creates threads as needed and reuses idle ones.
                // The pool is not kept here, so shutting it down is left to whoever invokes this
                // supplier.
                return Executors.newCachedThreadPool();
            case 8:
                return buildLogMessage();
            case 9:
                return buildLogMessage();
            case 10:
                return buildLogMessage();
            case 11:
                return buildLogMessage();
            case 12:
                return buildLogMessage();
            case 13:
                return buildLogMessage();
            case 14:
                return buildLogMessage();
            case 15:
                return buildLogMessage();
            case 16:
                return buildLogMessage();
            case 17:
                return buildLogMessage();
            case 18:
                return buildLogMessage();
            case 19:
                return buildLogMessage();
            case 20:
                return buildLogMessage();
            case 21:
                return buildLogMessage();
            case 22:
                return buildLogMessage();
            case 23:
                return buildLogMessage();
            case 24:
                return buildLogMessage();
            case 25:
                return buildLogMessage();
            case 26:
                return buildLogMessage();
            case 27:
                return buildLogMessage();
            case 28:
                return buildLogMessage();
            default:
                return buildLogMessage();
        }
    }
    
    /**
     * Depends on no field other than type, so a given instance always returns the same text.
     */
    public final String buildLogMessage() {
        switch (this.type) {
            case 0:
                return "Core_ReportsManager scheduleRetry() : Scheduling 2nd attempt retry";
            case 1:
                return "Core_ReportsManager backgroundSync() : Max retry exceeded. stopping";
            case 2:
                // Types 2, 4, 5 and 6 carry only a tag and a method label ending in " : ".
                return "Core_ReportsManager shutDownPeriodicFlush() : ";
            case 3:
                return "Core_ReportsManager shutDownPeriodicFlush() : Shutting down scheduler.";
            case 4:
                return "Core_ReportsManager syncData() : ";
            case 5:
                return "Core_ReportsManager syncDataAsync() : ";
            case 6:
                return "Core_ReportsManager syncDataForAllInstances() : ";
            case 8:
                return "Core_InAppManager loadInAppHandler() : InApp Module not present ";
            // Types 9 and 10 share one text, as do 11 to 13, 17 and 18, and 19 and 20, so log
            // output alone cannot tell them apart.
            case 9:
            case 10:
                return "Core_LifecycleManager addObserver() : ";
            case 11:
            case 12:
            case 13:
                return "Core_LifecycleManager notifyListeners() : ";
            case 16:
                return "Core_LifecycleManager onAppForeground() : ";
            case 17:
            case 18:
                return "Core_LifecycleManager registerActivityLifecycleObserver() : ";
            case 19:
            case 20:
                return "Core_LifecycleManager registerForApplicationLifecycle() : ";
            case 21:
                return "Core_LifecycleManager registerForObservers() : ";
            // Case order does not matter in a switch; 14 and 15 appear after 21 but still match
            // their own numbers.
            case 14:
                return "Core_LifecycleManager onAppBackground() : Application goes to background.";
            case 15:
                return "Core_LifecycleManager onAppForeground() : Application in foreground.";
            case 22:
                return "Core_GeoManager loadHandler() :  Geofence module not found.";
            case 23:
                return "Core_LogManager onAppBackground() : ";
            case 24:
                return "Core_PushManager loadBaseHandler() : PushBase module not found.";
            case 25:
                return "Core_PushManager loadFcmHandler() : FCM module not found";
            case 26:
                return "Core_PushManager loadMiPushHandler() : Mi Push module not found";
            case 27:
                return "Core_PushManager loadPushKitHandler() : PushKit module not present.";
            case 28:
                return "Core_PushManager onAppOpen() : ";
            // Type 29 has no case of its own and lands here, as does any other number without a
            // case above.
            default:
                return "Core_PushAmpManager loadHandler() : Push Amp Module not found.";
        }
    }
}

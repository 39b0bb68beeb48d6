/*
 * Keeps one InstanceState and one PushController per SDK instance, keyed by the instance id in two
 * static maps. Both getters first look up the id without locking and, on a miss, look again while
 * holding the class lock, creating and storing an object only if it is still absent, so the first
 * caller for an id creates the object and later callers get the same one.
 */
package pushbase.helper;

import android.content.Context;

import pushcore.InstanceState;
import pushcore.PushController;
import sdk.SdkInstance;
import app.inbox.storage.PushPlatformHelper;

import java.util.LinkedHashMap;

public final class SdkInstanceRegistry {
    public static final SdkInstanceRegistry INSTANCE = new SdkInstanceRegistry();
    public static final LinkedHashMap controllers = new LinkedHashMap();
    public static final LinkedHashMap helpers = new LinkedHashMap();

    // Returns the state for the SDK instance, creating it under the class lock if missing.
    public final InstanceState getInstanceState(SdkInstance sdkInstance) {
        InstanceState instanceState;
        wf.f.h(sdkInstance, "sdkInstance");
        LinkedHashMap linkedHashMap = helpers;
        InstanceState instanceState2 = (InstanceState) linkedHashMap.get(sdkInstance.meta.instanceId);
        if (instanceState2 == null) {
            synchronized (SdkInstanceRegistry.class) {
                instanceState = (InstanceState) linkedHashMap.get(sdkInstance.meta.instanceId);
                if (instanceState == null) {
                    instanceState = new InstanceState();
                }
                // Runs even when the second lookup found an entry, storing the same object again
                // under its id.
                linkedHashMap.put(sdkInstance.meta.instanceId, instanceState);
            }
            instanceState2 = instanceState;
        }
        return instanceState2;
    }

    // Returns the controller for the SDK instance, creating it under the class lock if missing.
    public final PushController getPushController(Context context, SdkInstance sdkInstance) {
        PushController pushController;
        wf.f.h(context, "context");
        wf.f.h(sdkInstance, "sdkInstance");
        LinkedHashMap linkedHashMap = controllers;
        PushController pushController2 = (PushController) linkedHashMap.get(sdkInstance.meta.instanceId);
        if (pushController2 == null) {
            synchronized (SdkInstanceRegistry.class) {
                pushController = (PushController) linkedHashMap.get(sdkInstance.meta.instanceId);
                if (pushController == null) {
                    // context is used only here, so later calls for the same instance id get the
                    // existing controller regardless of the context passed.
                    pushController = new PushController(new PushPlatformHelper(context, sdkInstance), sdkInstance);
                }
                linkedHashMap.put(sdkInstance.meta.instanceId, pushController);
            }
            pushController2 = pushController;
        }
        return pushController2;
    }
}

/*
 * Hands out one SdkInstanceData per SDK instance id, stored in the static registry map and created
 * on first request. The fast path reads the map without locking, while creation happens inside a
 * block synchronized on DelegatingProvider.class.
 */
package push.core;

import java.util.LinkedHashMap;

import sdk.SdkInstance;

import support.f;

public final class SdkInstanceRegistry {
  public static final SdkInstanceRegistry INSTANCE = new SdkInstanceRegistry();

  public static final LinkedHashMap cache = new LinkedHashMap();

  public static final LinkedHashMap registry = new LinkedHashMap();

  public final SdkInstanceData getInstanceState(SdkInstance sdkInstance) {
    f.h(sdkInstance, "sdkInstance");
    LinkedHashMap linkedHashMap = registry;

    SdkInstanceData sdkInstanceData = (SdkInstanceData) linkedHashMap.get(sdkInstance.instanceMeta.instanceId);
    // A second lookup under the lock finds any entry another thread added after the first check;
    // that existing object is put back unchanged, so both callers receive the same state.
    if (sdkInstanceData == null) {
      // Check again under the lock before creating the per-instance state.
      synchronized (DelegatingProvider.class) {
        sdkInstanceData = (SdkInstanceData) linkedHashMap.get(sdkInstance.instanceMeta.instanceId);
        if (sdkInstanceData == null) {
          sdkInstanceData = new SdkInstanceData();
        }
        linkedHashMap.put(sdkInstance.instanceMeta.instanceId, sdkInstanceData);
      }
    }
    return sdkInstanceData;
  }
}

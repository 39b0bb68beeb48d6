/*
 * Holds up to five registered SDK instances keyed by appId and remembers which one is marked
 * default. Adding goes through LOCK with logging, while getInstance reads the map directly by
 * appId and returns null when nothing is registered under it.
 */
package core.instance;

import app.config.InstanceInfo;
import app.instancelog.InstanceLogMessages;
import app.logger.Loggers;
import app.model.SdkInstance;
import app.utils.CampaignJsonMapper;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SdkInstanceManager {
   public static SdkInstance defaultInstance;
   public static final SdkInstanceManager INSTANCE = new SdkInstanceManager();
   public static final Object LOCK = new Object();
   public static final LinkedHashMap instances = new LinkedHashMap();

   public final boolean addInstanceIfPossible(SdkInstance sdkInstance) {
      synchronized(LOCK) {
         CampaignJsonMapper logger = Loggers.logger;
         CampaignJsonMapper.logWithDefaultLevel(0, InstanceLogMessages.ADD_INSTANCE_START, 3);
         CampaignJsonMapper.logWithDefaultLevel(0, InstanceLogMessages.ADD_INSTANCE_CHECK, 3);
         CampaignJsonMapper.logWithDefaultLevel(0, new InstanceLogSupplier(sdkInstance, 0), 3);
         Map cache = instances;
         // At most five instances are kept.
         if(cache.size() < 5) {
            InstanceInfo instanceInfo = sdkInstance.instanceInfo;
            if(instanceInfo.isDefault) {
               // A later default instance replaces an earlier one here, and a non-default instance
               // leaves the field unchanged.
               defaultInstance = sdkInstance;
            }

            cache.put(instanceInfo.appId, sdkInstance);
            return true;
         }
         CampaignJsonMapper.logWithDefaultLevel(0, InstanceLogMessages.ADD_INSTANCE_LIMIT, 3);
      }
      return false;
   }

   public final SdkInstance getInstance(String appId) {
      Intrinsics.checkNotNullParameter(appId, "appId");
      return (SdkInstance)instances.get(appId);
   }
}

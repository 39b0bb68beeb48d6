/*
 * Caches one of each per-app SDK component in six static maps shared across the process, keyed by
 * the instance's appId. Each getter reads its map and, on a miss, enters a block synchronized on
 * the class, reads again, creates the component only if it is still absent, and stores it. This
 * way concurrent callers for the same appId end up with one object. Components for different
 * appIds are independent of each other. getSyncHandler builds the most, wiring a remote config
 * handler together with a storage handler that needs a Context.
 */
package core.instance;

import android.content.Context;

import app.batch.SessionHandler;
import app.data.DeviceHandler;
import app.data.StorageFactory;
import app.log.ContextHandler;
import app.model.SdkInstance;
import app.remote.RemoteConfigHandler;
import app.state.Registry;
import app.state.SyncHandler;
import app.storage2.StorageHandler;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;

public final class SdkComponentRegistry {
   public static final SdkComponentRegistry INSTANCE = new SdkComponentRegistry();
   /**
    * Each map is keyed by appId alone, so two SdkInstance objects with the same appId share the
    * same components.
    */
   public static final LinkedHashMap controllers = new LinkedHashMap();
   public static final LinkedHashMap contextHandlers = new LinkedHashMap();
   public static final LinkedHashMap deviceHandlers = new LinkedHashMap();
   public static final LinkedHashMap syncHandlers = new LinkedHashMap();
   public static final LinkedHashMap analyticsHandlers = new LinkedHashMap();
   public static final LinkedHashMap sessionHandlers = new LinkedHashMap();

   /**
    * The context is used only when the handler is first created; a later call with a different
    * Context for the same appId gets back the handler built with the first one.
    */
   public final ContextHandler getContextHandler(Context context, SdkInstance sdkInstance) {
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(sdkInstance, "sdkInstance");
      // The first lookup also takes the lock. On a miss the map is read again under the lock, so
      // only one component is created per appId.
      ContextHandler contextHandler;
      synchronized(SdkComponentRegistry.class) {
         contextHandler = (ContextHandler)contextHandlers.get(sdkInstance.instanceInfo.appId);
      }
      ContextHandler internalLogic = contextHandler;
      if(contextHandler == null) {
         synchronized(SdkComponentRegistry.class) {
            LinkedHashMap cache = contextHandlers;
            internalLogic = (ContextHandler)cache.get(sdkInstance.instanceInfo.appId);
            if(internalLogic == null) {
               internalLogic = new ContextHandler(context, sdkInstance);
            }

            cache.put(sdkInstance.instanceInfo.appId, internalLogic);
         }
      }

      return internalLogic;
   }

   public final Registry getAnalyticsHandler(SdkInstance sdkInstance) {
      Intrinsics.checkNotNullParameter(sdkInstance, "sdkInstance");
      // This read happens outside the lock, so a hit returns at once and only a miss pays for
      // synchronization.
      Registry controlTasks = (Registry)analyticsHandlers.get(sdkInstance.instanceInfo.appId);
      Registry registry = controlTasks;
      if(controlTasks == null) {
         synchronized(SdkComponentRegistry.class) {
            LinkedHashMap cache = analyticsHandlers;
            registry = (Registry)cache.get(sdkInstance.instanceInfo.appId);
            // Checked again because another thread may have created the entry between the unlocked
            // read and taking the lock. For example, two threads that both miss for appId A reach
            // this point: the first creates the Registry, and the second finds it.
            if(registry == null) {
               registry = new Registry();
            }

            // The put also runs when the entry was found, which writes back the same value and
            // leaves the map's contents unchanged.
            cache.put(sdkInstance.instanceInfo.appId, registry);
         }
      }

      return registry;
   }

   public final DeviceHandler getDeviceHandler(SdkInstance sdkInstance) {
      Intrinsics.checkNotNullParameter(sdkInstance, "sdkInstance");
      DeviceHandler deviceHandler = (DeviceHandler)deviceHandlers.get(sdkInstance.instanceInfo.appId);
      DeviceHandler handler = deviceHandler;
      if(deviceHandler == null) {
         synchronized(SdkComponentRegistry.class) {
            LinkedHashMap cache = deviceHandlers;
            handler = (DeviceHandler)cache.get(sdkInstance.instanceInfo.appId);
            if(handler == null) {
               handler = new DeviceHandler();
            }

            cache.put(sdkInstance.instanceInfo.appId, handler);
         }
      }

      return handler;
   }

   public final Controller getController(SdkInstance sdkInstance) {
      Intrinsics.checkNotNullParameter(sdkInstance, "sdkInstance");
      Controller internalLogic = (Controller)controllers.get(sdkInstance.instanceInfo.appId);
      Controller controller = internalLogic;
      if(internalLogic == null) {
         synchronized(SdkComponentRegistry.class) {
            LinkedHashMap cache = controllers;
            controller = (Controller)cache.get(sdkInstance.instanceInfo.appId);
            if(controller == null) {
               // The Controller receives the whole SdkInstance, but the cache key is only its
               // appId.
               controller = new Controller(sdkInstance);
            }

            cache.put(sdkInstance.instanceInfo.appId, controller);
         }
      }

      return controller;
   }

   public final SessionHandler getSessionHandler(SdkInstance sdkInstance) {
      Intrinsics.checkNotNullParameter(sdkInstance, "sdkInstance");
      SessionHandler controtask = (SessionHandler)sessionHandlers.get(sdkInstance.instanceInfo.appId);
      SessionHandler sessionHandler = controtask;
      if(controtask == null) {
         synchronized(SdkComponentRegistry.class) {
            LinkedHashMap cache = sessionHandlers;
            sessionHandler = (SessionHandler)cache.get(sdkInstance.instanceInfo.appId);
            if(sessionHandler == null) {
               sessionHandler = new SessionHandler(sdkInstance);
            }

            cache.put(sdkInstance.instanceInfo.appId, sessionHandler);
         }
      }

      return sessionHandler;
   }

   /**
    * As with getContextHandler, the context only matters when the handler is first created for an
    * appId.
    */
   public final SyncHandler getSyncHandler(Context context, SdkInstance sdkInstance) {
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(sdkInstance, "sdkInstance");
      SyncHandler syncHandler = (SyncHandler)syncHandlers.get(sdkInstance.instanceInfo.appId);
      SyncHandler handler = syncHandler;
      if(syncHandler == null) {
         synchronized(SdkComponentRegistry.class) {
            LinkedHashMap cache = syncHandlers;
            handler = (SyncHandler)cache.get(sdkInstance.instanceInfo.appId);
            if(handler == null) {
               // Built inside the lock from a RemoteConfigHandler wrapping a CoreActionHandler
               // created with argument 6, plus a StorageHandler over the storage StorageFactory
               // returns for this context and instance. These objects are created new here rather
               // than taken from the other maps in this class.
               handler = new SyncHandler(new RemoteConfigHandler(new CoreActionHandler(sdkInstance, 6)), new StorageHandler(context, StorageFactory.INSTANCE.getStorage(context, sdkInstance), sdkInstance), sdkInstance);
            }

            cache.put(sdkInstance.instanceInfo.appId, handler);
         }
      }

      return handler;
   }
}

/*
 * Queues at most one DEVICE_ADD task at a time through the SDK task manager and reacts to its
 * result. addDevice first checks DeviceAddPolicy. It then takes a lock on the class object, which
 * every instance shares, marks the sync handler as not added and submits the task.
 * onAddDeviceResult clears the queued flag and records success. On a successful result carrying a
 * RemoteConfig, it re-runs any add that was waiting. deferAddDevice and retryAddDevice check
 * deviceAddQueued first so jobs do not pile up.
 */
package app.device;

import android.content.Context;

import db.Task;

import app.dispatch2.AddDeviceResult;
import app.dispatch2.DispatchTask;
import app.log.DiagnosticLogTask;

import logging.Loggers;

import model.RemoteConfig;
import model.SdkInstance;

import core.instance.SdkComponentRegistry;

import policy.DeviceAddPolicy;

public final class DeviceAddHandler {
   public final SdkInstance sdkInstance;
   public final String logTag;
   /**
    * True from a successful submit until onAddDeviceResult runs; it is read and written under the
    * class lock in addDevice, deferAddDevice and onAddDeviceResult.
    */
   public boolean deviceAddQueued;
   /**
    * Set by deferAddDevice while a job is queued, and consumed only after a successful result that
    * carries a config.
    */
   public boolean addRetryPending;
   public boolean awaitingRemoteConfigAdd;
   public boolean awaitingPushAdd;

   public DeviceAddHandler(SdkInstance sdkInstance) {
      this.sdkInstance = sdkInstance;
      this.logTag = "Core_DeviceAddHandler";
   }

   public final void addDevice(Context context) {
      try {
         Loggers.log$default(this.sdkInstance.logger, 0, new DeviceAddLogMessage(this, 3), 3);
         // A denied policy returns before any flag changes, so nothing is queued and later calls
         // check the policy again.
         if (!DeviceAddPolicy.isDeviceAddAllowed(context, this.sdkInstance)) {
            Loggers.log$default(this.sdkInstance.logger, 3, new DeviceAddLogMessage(this, 4), 2);
            return;
         }

         synchronized(DeviceAddHandler.class) {
            // Only one device add job may be queued at a time
            if (this.deviceAddQueued) {
               return;
            }

            Loggers.log$default(this.sdkInstance.logger, 0, new DeviceAddLogMessage(this, 5), 3);
            // Cleared before submitting so isDeviceAdded stays false until the result sets it;
            // addDeviceIfRequired then calls addDevice, which returns early while the job is
            // queued.
            SdkComponentRegistry.INSTANCE.getSyncHandler(context, this.sdkInstance).setDeviceAdded(false);
            // Stores whether submit accepted the task, so a rejected submit leaves the flag false
            // and a later call can try again.
            this.deviceAddQueued = this.sdkInstance.taskManager.submit(new Task("DEVICE_ADD", false, new DispatchTask(this, context, 8)));
            Loggers.log$default(this.sdkInstance.logger, 0, new DeviceAddLogMessage(this, 6), 3);
         }
      } catch (Throwable e) {
         this.sdkInstance.logger.log(1, e, new DeviceAddLogMessage(this, 7));
      }

   }

   public final void retryAddDevice(Context context) {
      try {
         // Read without the lock as a quick exit; addDevice checks the flag again under the lock.
         if (this.deviceAddQueued) {
            Loggers.log$default(this.sdkInstance.logger, 0, new DeviceAddLogMessage(this, 9), 3);
            return;
         }

         this.addDevice(context);
      } catch (Throwable e) {
         this.sdkInstance.logger.log(1, e, new DeviceAddLogMessage(this, 10));
      }

   }

   public final void onAddDeviceResult(Context context, AddDeviceResult result) {
      // The addDevice and deferAddDevice calls below take this same lock again; Java monitors are
      // reentrant, so they do not block.
      synchronized(DeviceAddHandler.class) {
         try {
            Loggers.log$default(this.sdkInstance.logger, 0, new DiagnosticLogTask(this, result, 3), 3);
            this.deviceAddQueued = false;
            SdkComponentRegistry.INSTANCE.getSyncHandler(context, this.sdkInstance).setDeviceAdded(result.success);
            if (result.success) {
               RemoteConfig config = (RemoteConfig)result.data;
               // Returning here, like a failed result, leaves the pending flags set for a later
               // result.
               if (config == null) {
                  return;
               }

               if (this.awaitingPushAdd && !config.pushEnabled) {
                  this.awaitingPushAdd = false;
                  this.addDevice(context);
               }

               if (this.awaitingRemoteConfigAdd && !config.deviceAddEnabled) {
                  this.awaitingRemoteConfigAdd = false;
                  this.addDevice(context);
               }

               if (this.addRetryPending) {
                  this.addRetryPending = false;
                  // If one of the re-adds above queued a job, deferAddDevice finds deviceAddQueued
                  // true and sets addRetryPending again instead of adding.
                  this.deferAddDevice(context);
               }
            }
         } catch (Throwable e) {
            this.sdkInstance.logger.log(1, e, new DeviceAddLogMessage(this, 8));
         }
      }

   }

   public final void addDeviceIfRequired(Context context) {
      try {
         if (!SdkComponentRegistry.INSTANCE.getSyncHandler(context, this.sdkInstance).isDeviceAdded()) {
            Loggers.log$default(this.sdkInstance.logger, 0, new DeviceAddLogMessage(this, 17), 3);
            this.addDevice(context);
         }
      } catch (Throwable e) {
         this.sdkInstance.logger.log(1, e, new DeviceAddLogMessage(this, 18));
      }

   }

   public final void deferAddDevice(Context context) {
      try {
         Loggers.log$default(this.sdkInstance.logger, 0, new DeviceAddLogMessage(this, 11), 3);
         synchronized(DeviceAddHandler.class) {
            if (this.deviceAddQueued) {
               Loggers.log$default(this.sdkInstance.logger, 0, new DeviceAddLogMessage(this, 12), 3);
               // Picked up again once the queued device add reports its result
               this.addRetryPending = true;
               return;
            }

            Loggers.log$default(this.sdkInstance.logger, 0, new DeviceAddLogMessage(this, 13), 3);
            this.addDevice(context);
         }
      } catch (Throwable e) {
         this.sdkInstance.logger.log(1, e, new DeviceAddLogMessage(this, 14));
      }

   }
}

/*
 * Defers building one of three log messages about an SdkInstance until invoke runs;
 * SdkInstanceManager passes kind 0 to log whether an incoming instance is the default.
 */
package core.instance;

import app.model.SdkInstance;
import inapp.actions.InAppController;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class InstanceLogSupplier extends Lambda implements Function0 {
   // Selects which log message this supplier builds.
   public final int kind;
   public final SdkInstance sdkInstance;

   @Override
   public final Object invoke() {
      switch (kind) {
         case 0:
            return message();
         case 1:
            return message();
         default:
            return message();
      }
   }

   public final String message() {
      // Kind 0 appends the isDefault flag and kind 1 the appId. Any other kind looks up the in-app
      // controller for the instance and appends its current context, so that lookup happens only
      // when the message is actually built.
      switch (kind) {
         case 0:
            return Intrinsics.stringPlus("Core_SdkInstanceManager addInstanceIfPossible() Is incoming instance default? ", Boolean.valueOf(this.sdkInstance.instanceInfo.isDefault));
         case 1:
            return Intrinsics.stringPlus("Core_ReportsManager syncDataForAllInstances() : Triggering sync for instance: ", this.sdkInstance.instanceInfo.appId);
         default:
            return Intrinsics.stringPlus("InApp_6.4.1_Utils logCurrentInAppState() : InApp-Context: ", InAppController.INSTANCE.forInstance(this.sdkInstance).context);
      }
   }

   public InstanceLogSupplier(SdkInstance sdkInstance, int kind) {
      super(0);
      this.kind = kind;
      this.sdkInstance = sdkInstance;
   }
}

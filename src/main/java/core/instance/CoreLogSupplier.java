/*
 * Supplies, on invoke, either a log message prefixed with a Controller's tag or, for kind 1, a new
 * DeviceAddHandler for that controller's SDK instance. The integer kind passed to the constructor
 * selects the branch in both invoke and message. Nothing is computed until invoke runs, so
 * building a supplier costs only two field writes.
 */
package core.instance;

import app.device.DeviceAddHandler;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CoreLogSupplier extends Lambda implements Function0 {
   // Selects which log message this supplier builds; kind 1 creates a DeviceAddHandler instead.
   public final int kind;
   public final Controller controller;

   @Override
   public final Object invoke() {
      switch (kind) {
         case 0:
            return message();
         case 1:
            // A new handler is created on each invoke rather than cached, so invoking twice yields
            // two separate objects.
            return new DeviceAddHandler(this.controller.sdkInstance);
         case 2:
            return message();
         case 3:
            return message();
         case 4:
            return message();
         case 5:
            return message();
         case 6:
            return message();
         case 7:
            return message();
         case 8:
            return message();
         case 9:
            return message();
         case 10:
            return message();
         case 11:
            return message();
         case 12:
            return message();
         case 13:
            return message();
         default:
            return message();
      }
   }

   public final String message() {
      // Kind 1 has no case here and falls through to the trackEvent text; invoke never sends kind
      // 1 here, but a direct call to message would. Kinds 11 and 12 share the syncConfig text, and
      // kinds above 13 or below 0 also take the default.
      switch (kind) {
         case 0:
            return Intrinsics.stringPlus(this.controller.tag, " addObserver() : ");
         case 2:
            return Intrinsics.stringPlus(this.controller.tag, " logoutUser() : ");
         case 3:
            return Intrinsics.stringPlus(this.controller.tag, " registerActivityLifecycle() : ");
         case 4:
            return Intrinsics.stringPlus(this.controller.tag, " registerProcessLifecycleObserver() : ");
         case 5:
            return Intrinsics.stringPlus(this.controller.tag, " registerProcessLifecycleObserver() : Observer already registered.");
         case 6:
            return Intrinsics.stringPlus(this.controller.tag,
                  " registerProcessLifecycleObserver() : SDK not initialised on main thread. Moving to main thread to register.");
         case 7:
            return Intrinsics.stringPlus(this.controller.tag, " registerProcessLifecycleObserver() : ");
         case 8:
            return Intrinsics.stringPlus(this.controller.tag, " setAlias() : ");
         case 9:
            return Intrinsics.stringPlus(this.controller.tag, " setUniqueId() : ");
         case 10:
            return Intrinsics.stringPlus(this.controller.tag, " setUserAttribute() : ");
         case 11:
            return Intrinsics.stringPlus(this.controller.tag, " syncConfig() : ");
         case 12:
            return Intrinsics.stringPlus(this.controller.tag, " syncConfig() : ");
         case 13:
            return Intrinsics.stringPlus(this.controller.tag, " trackAppStatus() : ");
         default:
            return Intrinsics.stringPlus(this.controller.tag, " trackEvent() : ");
      }
   }

   public CoreLogSupplier(Controller controller, int kind) {
      // Arity 0 tells the Kotlin Lambda base that invoke takes no arguments, matching Function0.
      super(0);
      this.kind = kind;
      this.controller = controller;
   }
}

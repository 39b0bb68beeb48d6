/*
 * Builds deferred log lines for app-level events, prefixed with the handler's tag. Types 0 to 7
 * map to background notice, app close, app open, SDK-disabled and account-disabled open notices,
 * and advertising id update. Any other value gives the opt-out clear-data notice. invoke() returns
 * message().
 */
package sdk.lifecycle;

import core.instance.CoreActionHandler;
import vf.a_2;
import support.g_2;

public final class AppLifecycleLogger extends g_2 implements a_2 {
   public final int type;
   public final CoreActionHandler owner;

   public AppLifecycleLogger(CoreActionHandler owner, int type) {
      super(0);
      this.type = type;
      this.owner = owner;
   }

   public final String message() {
      switch(this.type) {
      case 0:
         return this.owner.tag + " notifyOnAppBackground() : ";
      // Types 1 and 2 produce identical text, as do types 3 and 6, so the log alone cannot tell
      // those pairs apart.
      case 1:
         return this.owner.tag + " onAppClose() : ";
      case 2:
         return this.owner.tag + " onAppClose() : ";
      case 3:
         return this.owner.tag + " onAppOpen() : ";
      case 4:
         return this.owner.tag + " onAppOpen() : SDK Disabled.";
      case 5:
         return this.owner.tag + " onAppOpen() : Account Disabled";
      case 6:
         return this.owner.tag + " onAppOpen() : ";
      case 7:
         return this.owner.tag + " updateAdvertisingId() : ";
      // Reached by 8 and by any value outside 0 to 7, negatives included.
      default:
         return this.owner.tag + " updateFeatureConfigForOptOutIfRequired() : Sdk disabled, clear data";
      }
   }

   @Override
   public final Object invoke() {
      switch(this.type) {
      case 0:
         return this.message();
      case 1:
         return this.message();
      case 2:
         return this.message();
      case 3:
         return this.message();
      case 4:
         return this.message();
      case 5:
         return this.message();
      case 6:
         return this.message();
      case 7:
         return this.message();
      default:
         return this.message();
      }
   }
}

/*
 * Builds a deferred log line naming an activity callback, prefixed with the owner's tag. Type 0
 * gives resumed, 1 gives started, and any other value gives stopped.
 */
package sdk.lifecycle;

import vf.a_2;
import support.g_2;

public final class ActivityCallbackLogger extends g_2 implements a_2 {
   public final int type;
   public final LoggerBase owner;

   public ActivityCallbackLogger(LoggerBase owner, int type) {
      super(0);
      this.type = type;
      this.owner = owner;
   }

   public final String message() {
      switch(this.type) {
      case 0:
         return this.owner.tag + " onActivityResumed() : ";
      case 1:
         return this.owner.tag + " onActivityStarted() : ";
      default:
         return this.owner.tag + " onActivityStopped() : ";
      }
   }

   /**
    * Every branch calls the same message(), so invoke() always returns that string.
    */
   @Override
   public final Object invoke() {
      switch(this.type) {
      case 0:
         return this.message();
      case 1:
         return this.message();
      default:
         return this.message();
      }
   }
}

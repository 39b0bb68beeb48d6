/*
 * Builds deferred log lines for activity lifecycle steps, prefixed with the tracking config's tag.
 * Types 0 and 1 give the same onResume text, 2 gives onStart, 3 and 4 give onStop, and 5 and any
 * other value give processActivityStart. invoke() returns message() for every type.
 */
package sdk.lifecycle;

import app.tracking.TrackingConfig;
import vf.a_2;
import support.g_2;

public final class ActivityCounterLogger extends g_2 implements a_2 {
   public final int type;
   public final TrackingConfig owner;

   public ActivityCounterLogger(TrackingConfig owner, int type) {
      super(0);
      this.type = type;
      this.owner = owner;
   }

   public final String message() {
      switch(this.type) {
      case 0:
         return this.owner.tag + " onResume() : ";
      case 1:
         return this.owner.tag + " onResume() : ";
      case 2:
         return this.owner.tag + " onStart() : ";
      case 3:
         // activityCounter is read when message() runs, not when the logger is built, so a
         // deferred call reports the counter as it stands at logging time.
         StringBuilder builder = new StringBuilder();
         builder.append(this.owner.tag);
         builder.append(" onStop() : Activity Counter: ");
         builder.append(this.owner.activityCounter);
         return builder.toString();
      case 4:
         return this.owner.tag + " onStop() : ";
      case 5:
         return this.owner.tag + " processActivityStart() : ";
      default:
         return this.owner.tag + " processActivityStart() : ";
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
      default:
         return this.message();
      }
   }
}

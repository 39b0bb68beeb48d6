/*
 * Builds deferred log lines recording an activity start (type 0) or stop (any other type),
 * prefixed with the tracking config's tag and followed by the activity's class name. invoke()
 * returns that same string.
 */
package sdk.lifecycle;

import android.app.Activity;
import app.tracking.TrackingConfig;
import vf.a_2;
import support.g_2;

public final class ActivityStartStopLogger extends g_2 implements a_2 {
   public final int type;
   public final TrackingConfig owner;
   public final Activity activity;

   public ActivityStartStopLogger(TrackingConfig owner, Activity activity, int type) {
      super(0);
      this.type = type;
      this.owner = owner;
      this.activity = activity;
   }

   public final String message() {
      switch(this.type) {
      case 0:
         StringBuilder startBuilder = new StringBuilder();
         startBuilder.append(this.owner.tag);
         startBuilder.append(" onStart() :  Activity Start: ");
         // getName gives the fully qualified class name, package included, unlike the loggers that
         // use getSimpleName.
         startBuilder.append(this.activity.getClass().getName());
         return startBuilder.toString();
      default:
         StringBuilder stopBuilder = new StringBuilder();
         stopBuilder.append(this.owner.tag);
         stopBuilder.append(" onStop() : Activity Stopped: ");
         stopBuilder.append(this.activity.getClass().getName());
         return stopBuilder.toString();
      }
   }

   @Override
   public final Object invoke() {
      switch(this.type) {
      case 0:
         return this.message();
      default:
         return this.message();
      }
   }
}

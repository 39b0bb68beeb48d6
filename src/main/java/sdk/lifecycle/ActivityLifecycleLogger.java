/*
 * Builds deferred log lines for the seven activity callbacks, each made of the owner's tag, the
 * callback name and the activity's simple class name. The type picks the callback: 0 created, 1
 * destroyed, 2 paused, 3 resumed, 4 save instance state, 5 started, and any other value stopped.
 * invoke() hands back the same string, so a caller that never invokes it does no string building.
 */
package sdk.lifecycle;

import android.app.Activity;
import app.flags.TagHolder;
import vf.a_2;
import support.g_2;

public final class ActivityLifecycleLogger extends g_2 implements a_2 {
   public final int type;
   public final TagHolder owner;
   /**
    * Used only for its class's simple name, so the activity itself is never touched beyond
    * getClass().
    */
   public final Activity activity;

   public ActivityLifecycleLogger(TagHolder owner, Activity activity, int type) {
      super(0);
      this.type = type;
      this.owner = owner;
      this.activity = activity;
   }

   public final String message() {
      switch(this.type) {
      case 0:
         StringBuilder createdBuilder = new StringBuilder();
         // The cast throws ClassCastException when message() runs if tag holds something other
         // than a String. Every case below does the same cast.
         createdBuilder.append((String)this.owner.tag);
         createdBuilder.append(" onActivityCreated(): ");
         // getSimpleName drops the package, so a class called MainActivity in any package yields
         // just "MainActivity". For an anonymous class it yields an empty string.
         createdBuilder.append(this.activity.getClass().getSimpleName());
         return createdBuilder.toString();
      case 1:
         StringBuilder destroyedBuilder = new StringBuilder();
         destroyedBuilder.append((String)this.owner.tag);
         destroyedBuilder.append(" onActivityDestroyed(): ");
         destroyedBuilder.append(this.activity.getClass().getSimpleName());
         return destroyedBuilder.toString();
      case 2:
         StringBuilder pausedBuilder = new StringBuilder();
         pausedBuilder.append((String)this.owner.tag);
         pausedBuilder.append(" onActivityPaused(): ");
         pausedBuilder.append(this.activity.getClass().getSimpleName());
         return pausedBuilder.toString();
      case 3:
         StringBuilder resumedBuilder = new StringBuilder();
         resumedBuilder.append((String)this.owner.tag);
         resumedBuilder.append(" onActivityResumed(): ");
         resumedBuilder.append(this.activity.getClass().getSimpleName());
         return resumedBuilder.toString();
      case 4:
         StringBuilder savedBuilder = new StringBuilder();
         savedBuilder.append((String)this.owner.tag);
         savedBuilder.append(" onActivitySaveInstanceState(): ");
         savedBuilder.append(this.activity.getClass().getSimpleName());
         return savedBuilder.toString();
      case 5:
         StringBuilder startedBuilder = new StringBuilder();
         startedBuilder.append((String)this.owner.tag);
         startedBuilder.append(" onActivityStarted(): ");
         startedBuilder.append(this.activity.getClass().getSimpleName());
         return startedBuilder.toString();
      // Any type outside 0 to 5, negative ones included, lands here and reports stopped.
      default:
         StringBuilder stoppedBuilder = new StringBuilder();
         stoppedBuilder.append((String)this.owner.tag);
         stoppedBuilder.append(" onActivityStopped(): ");
         stoppedBuilder.append(this.activity.getClass().getSimpleName());
         return stoppedBuilder.toString();
      }
   }

   /**
    * All branches return message(), so adding a new type only needs a case in message().
    */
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

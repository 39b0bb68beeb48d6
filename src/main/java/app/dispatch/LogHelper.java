/*
 * Binds a level and two boolean settings to an EventLogger, so callers pass only a message and up
 * to three arguments; unused argument slots are sent as null.
 */
package app.dispatch;

/**
 * Forwards messages with a fixed level and flags to an {@link EventLogger}.
 */
public final class LogHelper {
   public final EventLogger log2;
   public final int level;
   public final boolean log;
   public final boolean enabled;

   /**
    * The field named log receives the enabled argument, and the field named enabled receives flag;
    * both go to EventLogger.log in that order, after the level.
    */
   public LogHelper(EventLogger log, int level, boolean enabled, boolean flag) {
      this.log2 = log;
      this.level = level;
      this.log = enabled;
      this.enabled = flag;
   }

   /**
    * Sends the message with all three argument slots null.
    */
   public final void log(String message) {
      this.log2.log(this.level, this.log, this.enabled, message, null, null, null);
   }

   public final void logWithOne(String message, Object first) {
      this.log2.log(this.level, this.log, this.enabled, message, first, null, null);
   }

   public final void logWithTwo(String message, Object first, Object second) {
      this.log2.log(this.level, this.log, this.enabled, message, first, second, null);
   }

   public final void logWithThree(String message, Object first, Object second, Object third) {
      this.log2.log(this.level, this.log, this.enabled, message, first, second, third);
   }
}

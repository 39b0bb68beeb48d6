/*
 * Builds log text reporting a sync interval taken from a ValueHolder; kind 0 labels it as the
 * background interval and any other kind labels it as the periodic interval.
 */
package app.logs;

import functions.Supplier2;

import support.LambdaBase;
import support.RuntimeHelpers;
import support.ValueHolder;

public final class SyncIntervalLog extends LambdaBase implements Supplier2 {
   // Selects which of the log messages below is built.
   public final int kind;
   /**
    * Its value field is read when buildMessage runs, not when this supplier is constructed.
    */
   public final ValueHolder sdkInstance;

   public SyncIntervalLog(ValueHolder sdkInstance, int kind) {
      super(0);
      this.kind = kind;
      this.sdkInstance = sdkInstance;
   }

   @Override
   public final Object invoke() {
      // Both branches call buildMessage, so invoke and buildMessage return the same text for every
      // kind.
      switch(this.kind) {
      case 0:
         return this.buildMessage();
      default:
         return this.buildMessage();
      }
   }

   public final String buildMessage() {
      switch(this.kind) {
      case 0:
         return RuntimeHelpers.concat("Core_DataUtils getBackgroundSyncInterval() : Sync Interval: ", this.sdkInstance.value);
      default:
         return RuntimeHelpers.concat("Core_DataUtils getPeriodicSyncInterval() : Sync Interval: ", this.sdkInstance.value);
      }
   }
}

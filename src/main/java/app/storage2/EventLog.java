/*
 * Builds log text for event storage on demand: kind 0 reports an added event's details, and any
 * other kind reports deleting a data point using the event's string form.
 */
package app.storage2;

import entities.EventEntity;

import functions.Supplier2;

import support.LambdaBase;

public final class EventLog extends LambdaBase implements Supplier2 {
   // Selects which of the log messages below is built.
   public final int kind;
   public final StorageHandler sdkInstance;
   /**
    * Read only inside buildMessage, so a null event is not detected at construction.
    */
   public final EventEntity event;

   public EventLog(StorageHandler sdkInstance, EventEntity event, int kind) {
      super(0);
      this.kind = kind;
      this.sdkInstance = sdkInstance;
      this.event = event;
   }

   @Override
   public final Object invoke() {
      // Both branches call buildMessage, so invoke matches buildMessage for every kind.
      switch(this.kind) {
      case 0:
         return this.buildMessage();
      default:
         return this.buildMessage();
      }
   }

   public final String buildMessage() {
      String message;
      switch(this.kind) {
      case 0:
         // Dereferences event, so a null event throws NullPointerException here, while the default
         // branch writes it as "null".
         message = this.sdkInstance.tag + " addEvent() Event : " + this.event.details;
         break;
      default:
         // Plain + concatenation uses the event's toString, so the text depends on how EventEntity
         // renders itself.
         message = this.sdkInstance.tag + " deleteDataPoint() : Deleting data point: " + this.event;
      }

      return message;
   }
}

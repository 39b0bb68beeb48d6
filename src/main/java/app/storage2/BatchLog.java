/*
 * Builds log text for deleting, updating and writing batches on demand by joining the storage
 * handler's tag, a label chosen by kind, and the batch id.
 */
package app.storage2;

import entities.BatchEntity;

import functions.Supplier2;

import support.LambdaBase;

public final class BatchLog extends LambdaBase implements Supplier2 {
   // Selects which of the log messages below is built.
   public final int kind;
   public final StorageHandler sdkInstance;
   /**
    * Dereferenced in every branch of buildMessage, so a null batch throws NullPointerException
    * when the message is built, not at construction.
    */
   public final BatchEntity batch;

   public BatchLog(StorageHandler sdkInstance, BatchEntity batch, int kind) {
      super(0);
      this.kind = kind;
      this.sdkInstance = sdkInstance;
      this.batch = batch;
   }

   @Override
   public final Object invoke() {
      // Each case calls buildMessage, so invoke adds no kind-specific behaviour.
      switch(this.kind) {
      case 0:
         return this.buildMessage();
      case 1:
         return this.buildMessage();
      default:
         return this.buildMessage();
      }
   }

   public final String buildMessage() {
      String message;
      switch(this.kind) {
      case 0:
         // For example, tag "S" and batch id 7 give "S deleteBatch() : Deleting Batch, batch-id:
         // 7".
         message = this.sdkInstance.tag + " deleteBatch() : Deleting Batch, batch-id: " + this.batch.id;
         break;
      case 1:
         message = this.sdkInstance.tag + " updateBatch() : Updating batch, batch-id: " + this.batch.id;
         break;
      default:
         // Covers all kinds except 0 and 1.
         message = this.sdkInstance.tag + " writeBatch() : Batch-id: " + this.batch.id;
      }

      return message;
   }
}

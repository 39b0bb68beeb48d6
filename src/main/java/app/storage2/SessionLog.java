/*
 * Builds log text on demand from the storage handler's tag and a label chosen by kind: 0 for
 * storing a user session, 1 for updating a batch, and any other kind for writing a batch.
 */
package app.storage2;

import functions.Supplier2;

import support.LambdaBase;
import support.RuntimeHelpers;

public final class SessionLog extends LambdaBase implements Supplier2 {
   // Selects which of the log messages below is built.
   public final int kind;
   /**
    * Only its tag is read, when buildMessage runs.
    */
   public final StorageHandler sdkInstance;

   public SessionLog(StorageHandler sdkInstance, int kind) {
      super(0);
      this.kind = kind;
      this.sdkInstance = sdkInstance;
   }

   @Override
   public final Object invoke() {
      // Every case calls buildMessage, so invoke and buildMessage agree for every kind.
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
         // For example, tag "S" gives "S storeUserSession() : ", trailing space included.
         message = RuntimeHelpers.concat(this.sdkInstance.tag, " storeUserSession() : ");
         break;
      case 1:
         message = RuntimeHelpers.concat(this.sdkInstance.tag, " updateBatch() : ");
         break;
      default:
         // Every kind other than 0 and 1, negatives included, gives the writeBatch() label.
         message = RuntimeHelpers.concat(this.sdkInstance.tag, " writeBatch() : ");
      }

      return message;
   }
}

/*
 * Builds log message text for batch updates, each one the handler's tag followed by a fixed suffix
 * chosen by kind. invoke() hands every kind to message(), which does the switch and concatenation.
 */
package app.batch;

import core.instance.CoreActionHandler;

import support.Intrinsics;
import support.LambdaBase;

import functions.Supplier2;

public final class BatchUpdateLogMessage extends LambdaBase implements Supplier2 {
   // selects which log message this instance builds
   public final int kind;
   public final CoreActionHandler handler;

   @Override
   public final Object invoke() {
      int kind = this.kind;
      Object result;
      switch(kind) {
      case 0:
         result = this.message();
         break;
      case 1:
         result = this.message();
         break;
      case 2:
         result = this.message();
         break;
      default:
         result = this.message();
      }

      return result;
   }

   public final String message() {
      int kind = this.kind;
      String message;
      switch(kind) {
      case 0:
         // With tag "T", kind 0 gives "T savedBatchMeta() : " and kind 1 gives "T
         // updateBatchIfRequired() : Batch already updated.".
         message = Intrinsics.stringPlus(this.handler.tag, " savedBatchMeta() : ");
         break;
      case 1:
         message = Intrinsics.stringPlus(this.handler.tag, " updateBatchIfRequired() : Batch already updated.");
         break;
      case 2:
         message = Intrinsics.stringPlus(this.handler.tag, " updateBatchIfRequired() : Updating batch.");
         break;
      default:
         // Kind 3 and any other unlisted value produce this generic suffix ending in " : ".
         message = Intrinsics.stringPlus(this.handler.tag, " updateBatchIfRequired() : ");
      }

      return message;
   }

   public BatchUpdateLogMessage(CoreActionHandler handler, int kind) {
      super(0);
      this.kind = kind;
      this.handler = handler;
   }
}

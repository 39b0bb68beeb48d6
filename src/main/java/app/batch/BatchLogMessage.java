/*
 * Builds log message text for batch creation, prefixed with the worker's secondary value cast to
 * String. The kind fixed at construction picks the suffix: invoke() hands off to message(), which
 * switches on kind and joins prefix and suffix.
 */
package app.batch;

import app.firebase.SdkWorker;

import support.Intrinsics;
import support.LambdaBase;

import functions.Supplier2;

public final class BatchLogMessage extends LambdaBase implements Supplier2 {
   // selects which log message this instance builds
   public final int kind;
   public final SdkWorker worker;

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
      case 3:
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
         // The cast needs worker.secondary to hold a String; any other type throws
         // ClassCastException.
         message = Intrinsics.stringPlus((String)this.worker.secondary, " appendSessionInfo() : Appending Session Info to meta.");
         break;
      case 1:
         message = Intrinsics.stringPlus((String)this.worker.secondary, " batchToJson() : Mapping batch to JSON");
         break;
      case 2:
         // Kinds 2 and 3 give the same text, e.g. a prefix "W" yields "W createAndSaveBatches() :
         // ".
         message = Intrinsics.stringPlus((String)this.worker.secondary, " createAndSaveBatches() : ");
         break;
      case 3:
         message = Intrinsics.stringPlus((String)this.worker.secondary, " createAndSaveBatches() : ");
         break;
      default:
         // Any kind outside 0 to 3, negatives included, ends up here.
         message = Intrinsics.stringPlus((String)this.worker.secondary, " metaJson() : Building meta JSON.");
      }

      return message;
   }

   public BatchLogMessage(SdkWorker worker, int kind) {
      super(0);
      this.kind = kind;
      this.worker = worker;
   }
}

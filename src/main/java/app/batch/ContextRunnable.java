/*
 * Runs batch work for one context on whatever thread executes it. Kind 0 prepares batches and then
 * sends them. Any other kind only sends pending batches.
 */
package app.batch;

import android.content.Context;

import support.Intrinsics;

public final class ContextRunnable implements Runnable {
   // selects which handler work this runnable performs
   public final int kind;
   public final BatchHandler handler;
   public final Context context;

   @Override
   public final void run() {
      int kind = this.kind;
      switch(kind) {
      case 0:
         BatchHandler handler = this.handler;
         Context context = this.context;
         // Both checks throw before any handler call if the handler or context is null.
         Intrinsics.checkNotNullParameter(handler, "this$0");
         Intrinsics.checkNotNullParameter(context, "$context");
         // Preparation runs first, so sendBatches runs only after prepareBatches has returned for
         // the same context.
         handler.prepareBatches(context);
         handler.sendBatches(context);
         break;
      default:
         // Any kind other than 0, negatives included, takes this send-only path.
         handler = this.handler;
         context = this.context;
         Intrinsics.checkNotNullParameter(handler, "this$0");
         Intrinsics.checkNotNullParameter(context, "$context");
         handler.sendPendingBatches(context);
      }

   }

   public ContextRunnable(BatchHandler handler, Context context, int kind) {
      this.kind = kind;
      this.handler = handler;
      this.context = context;
   }
}

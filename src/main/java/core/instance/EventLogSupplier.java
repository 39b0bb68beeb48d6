/*
 * Defers building a log message prefixed with a PushActionParser's tag until invoke runs; kind 0
 * gives the isInteractiveEvent text and any other kind gives the isValidUniqueId text.
 */
package core.instance;

import app.firebase.PushActionParser;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class EventLogSupplier extends Lambda implements Function0 {
   // Selects which log message this supplier builds.
   public final int kind;
   public final PushActionParser parser;

   @Override
   public final Object invoke() {
      switch (kind) {
         case 0:
            return message();
         default:
            return message();
      }
   }

   public final String message() {
      switch (kind) {
         case 0:
            return Intrinsics.stringPlus(this.parser.tag, " isInteractiveEvent() : ");
         default:
            return Intrinsics.stringPlus(this.parser.tag, " isValidUniqueId() : ");
      }
   }

   public EventLogSupplier(PushActionParser parser, int kind) {
      // Arity 0 matches Function0, whose invoke takes no arguments.
      super(0);
      this.kind = kind;
      this.parser = parser;
   }
}

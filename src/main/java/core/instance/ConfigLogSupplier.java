/*
 * Builds a log message prefixed with a CoreActionHandler's tag, deferred until invoke is called,
 * so it can be passed wherever a Kotlin Function0 supplier is expected.
 */
package core.instance;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ConfigLogSupplier extends Lambda implements Function0 {
   // Selects which log message this supplier builds.
   public final int kind;
   public final CoreActionHandler handler;

   @Override
   public final Object invoke() {
      switch (kind) {
         case 0:
            return message();
         case 1:
            return message();
         default:
            return message();
      }
   }

   public final String message() {
      // Kinds 0 and 1 produce the same clearData text; any other kind, not only 2, yields the
      // updateInstanceConfig text.
      switch (kind) {
         case 0:
            return Intrinsics.stringPlus(this.handler.tag, " clearData() : ");
         case 1:
            return Intrinsics.stringPlus(this.handler.tag, " clearData() : ");
         default:
            return Intrinsics.stringPlus(this.handler.tag, " updateInstanceConfig() : ");
      }
   }

   public ConfigLogSupplier(CoreActionHandler handler, int kind) {
      super(0);
      this.kind = kind;
      this.handler = handler;
   }
}

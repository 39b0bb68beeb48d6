/*
 * Defers building a log line prefixed with a CoreActionHandler's tag until invoke runs. The kind
 * chosen at construction picks one of six fixed texts, covering the start, completion and failure
 * of logout handling, the logout listener notice, and logout event tracking.
 */
package core.instance;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class LogoutLogSupplier extends Lambda implements Function0 {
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
         case 2:
            return message();
         case 3:
            return message();
         case 4:
            return message();
         default:
            return message();
      }
   }

   public final String message() {
      // Kinds 0 to 4 each map to their own text; 5 and every value outside 0 to 4 give the generic
      // trackLogoutEvent text.
      switch (kind) {
         case 0:
            return Intrinsics.stringPlus(this.handler.tag, " handleLogout() : Logout process started.");
         case 1:
            return Intrinsics.stringPlus(this.handler.tag, " handleLogout() : Logout process completed.");
         case 2:
            return Intrinsics.stringPlus(this.handler.tag, " handleLogout() : ");
         case 3:
            return Intrinsics.stringPlus(this.handler.tag, " notifyLogoutCompleteListener() : ");
         case 4:
            return Intrinsics.stringPlus(this.handler.tag, " trackLogoutEvent() : SDK disabled.");
         default:
            return Intrinsics.stringPlus(this.handler.tag, " trackLogoutEvent() : ");
      }
   }

   public LogoutLogSupplier(CoreActionHandler handler, int kind) {
      super(0);
      this.kind = kind;
      this.handler = handler;
   }
}

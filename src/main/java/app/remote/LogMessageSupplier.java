/*
 * Supplies a log prefix lazily: invoke builds the owner's tag plus an API call label chosen by
 * messageIndex, joined through f.q.
 */
package app.remote;

import core.instance.CoreActionHandler;

import vf.a_2;

import support.f;
import support.g_2;

public final class LogMessageSupplier extends g_2 implements a_2 {
   public final int messageIndex;
   public final CoreActionHandler owner;

   public LogMessageSupplier(CoreActionHandler owner, int messageIndex) {
      super(0);
      this.messageIndex = messageIndex;
      this.owner = owner;
   }

   @Override
   public final Object invoke() {
      // Every branch delegates to buildMessage, so the string is built only when invoke is called.
      switch(this.messageIndex) {
      case 0:
         return this.buildMessage();
      case 1:
         return this.buildMessage();
      case 2:
         return this.buildMessage();
      case 3:
         return this.buildMessage();
      default:
         return this.buildMessage();
      }
   }

   // The index selects which API call name is appended to the owner's log tag
   public final String buildMessage() {
      switch(this.messageIndex) {
      case 0:
         return f.q(this.owner.tag, " configApi() : ");
      case 1:
         return f.q(this.owner.tag, " deviceAdd() : ");
      case 2:
         return f.q(this.owner.tag, " remoteLogToJson() : ");
      case 3:
         return f.q(this.owner.tag, " reportAdd() : ");
      // Any index outside 0 to 3, negatives included, gives the sendLog label; for example, index
      // 7 yields the tag followed by " sendLog() : ".
      default:
         return f.q(this.owner.tag, " sendLog() : ");
      }
   }
}

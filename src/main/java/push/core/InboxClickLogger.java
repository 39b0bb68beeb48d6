/*
 * Produces log prefixes for inbox click handling by pairing the handler's tag with a message
 * chosen by the type fixed at construction; invoke ignores the type and simply returns
 * getLogMessage.
 */
package push.core;

import core.instance.CoreActionHandler;

import support.f;
import support.g_2;

public final class InboxClickLogger extends g_2 implements vf.a_2 {
  public final int type;
  public final CoreActionHandler handler;

  public InboxClickLogger(CoreActionHandler coreActionHandler, int i) {
    super(0);
    this.type = i;
    this.handler = coreActionHandler;
  }

  @Override
  public final Object invoke() {
    switch (this.type) {
      case 0:
        return getLogMessage();
      case 1:
        return getLogMessage();
      case 2:
        return getLogMessage();
      case 3:
        return getLogMessage();
      default:
        return getLogMessage();
    }
  }

  public final String getLogMessage() {
    // Type 0 labels the redirect-intent lookup, 2 and 3 add fixed outcome text, and 1 and any
    // other value give the bare handleInboxMessageClick label, so for example type 7 yields the
    // same text as type 1.
    switch (this.type) {
      case 0:
        return f.q(this.handler.tag, " getDefaultRedirectIntent() : ");
      case 1:
        return f.q(this.handler.tag, " handleInboxMessageClick() : ");
      case 2:
        return f.q(this.handler.tag, " handleInboxMessageClick() : Client App is handling inbox click");
      case 3:
        return f.q(this.handler.tag, " handleInboxMessageClick() : Intent not found.");
      default:
        return f.q(this.handler.tag, " handleInboxMessageClick() : ");
    }
  }
}

/*
 * Supplies log messages that are built only when asked for, about action handling, each prefixed
 * with the handler's tag; kind picks one of four messages.
 */
package richpush;

import functions.Supplier2;

import support.Intrinsics;

import support.LambdaBase;

public final class ActionHandleLogger extends LambdaBase implements Supplier2 {
  public final int kind;
  public final ActionHandler payload;

  @Override
  public final Object invoke() {
    // Every branch calls buildMessage, so the string is built only when invoke runs.
    switch (this.kind) {
      case 0:
        return buildMessage();
      case 1:
        return buildMessage();
      case 2:
        return buildMessage();
      default:
        return buildMessage();
    }
  }

  public final String buildMessage() {
    // Kinds 0 to 2 pick fixed messages, and kind 0 also names payload.action; any other value,
    // such as 3 or -1, gives the timer expiry message.
    switch (this.kind) {
    case 0:
      return payload.tag + " handleAction(): will process " + payload.action;
    case 1:
      return Intrinsics.stringPlus(payload.tag, " handleAction() : ");
    case 2:
      return Intrinsics.stringPlus(payload.tag, " handleProgressUpdateAction() : will update progress value in the notification");
    default:
      return Intrinsics.stringPlus(payload.tag, " handleTimerExpiryAction() : ");
    }
  }

  public ActionHandleLogger(ActionHandler payload, int kind) {
    super(0);
    this.kind = kind;
    this.payload = payload;
  }
}

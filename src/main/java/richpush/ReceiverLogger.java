/*
 * Provides log text on demand for a push receiver's onReceive handling, prefixed with the
 * receiver's a value: kind 0 announces intent processing, and any other kind gives the bare
 * onReceive prefix.
 */
package richpush;

import com.moengage.richnotification.internal.MoERichPushReceiver;

import functions.Supplier2;

import support.Intrinsics;

import support.LambdaBase;

public final class ReceiverLogger extends LambdaBase implements Supplier2 {
  public final int kind;
  public final MoERichPushReceiver receiver;

  @Override
  public final Object invoke() {
    // Both branches defer to buildMessage, so no text is built until invoke is called.
    switch (this.kind) {
      case 0:
        return buildMessage();
      default:
        return buildMessage();
    }
  }

  public final String buildMessage() {
    switch (this.kind) {
    case 0:
      return Intrinsics.stringPlus(receiver.a, " onReceive() : Will attempt to process intent");
    default:
      return Intrinsics.stringPlus(receiver.a, " onReceive() : ");
    }
  }

  public ReceiverLogger(MoERichPushReceiver receiver, int kind) {
    super(0);
    this.kind = kind;
    this.receiver = receiver;
  }
}

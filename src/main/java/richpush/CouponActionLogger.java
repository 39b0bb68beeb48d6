/*
 * Builds a log message on demand by appending the given navigation action to a fixed prefix: kind
 * 0 for the coupon action update and any other kind for the navigation action update.
 */
package richpush;

import actions.NavigationAction;

import functions.Supplier2;

import support.Intrinsics;

import support.LambdaBase;

public final class CouponActionLogger extends LambdaBase implements Supplier2 {
  public final NavigationAction action;
  public final int kind;

  @Override
  public final Object invoke() {
    switch (this.kind) {
      case 0:
        return buildMessage();
      default:
        return buildMessage();
    }
  }

  public final String buildMessage() {
    // Only 0 is checked; values such as 1 or 5 all pick the navigation message.
    switch (this.kind) {
    case 0:
      return Intrinsics.stringPlus("RichPush_4.3.1_DefaultActionUpdater updateCouponActionInPayload() : Coupon Action: ", this.action);
    default:
      return Intrinsics.stringPlus("RichPush_4.3.1_DefaultActionUpdater updateNavigationAction() : Navigation Action: ", this.action);
    }
  }

  public CouponActionLogger(NavigationAction action, int kind) {
    super(0);
    this.kind = kind;
    this.action = action;
  }
}

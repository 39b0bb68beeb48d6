/*
 * Builds log messages on demand for collapsed or expanded template type lookups, prefixed with the
 * holder's extra value.
 */
package richpush;

import app.core.util.TaskHolder;

import functions.Supplier2;

import support.Intrinsics;

import support.LambdaBase;

public final class CollapsedTypeLogger extends LambdaBase implements Supplier2 {
  public final int kind;
  public final TaskHolder template;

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
    switch (this.kind) {
    case 0:
      // template.extra is cast to String, so a non-String value there throws ClassCastException
      // when the message is built; kind 0 means collapsed and any other kind means expanded.
      return Intrinsics.stringPlus((String) this.template.extra, " getCollapsedType() : ");
    default:
      return Intrinsics.stringPlus((String) this.template.extra, " getExpandedType() : ");
    }
  }

  public CollapsedTypeLogger(TaskHolder template, int kind) {
    super(0);
    this.kind = kind;
    this.template = template;
  }
}

/*
 * Produces log messages on demand about progress properties: kind 0 for setting update properties,
 * 1 for the timer expiry alarm and any other kind for an expired template.
 */
package richpush;

import app.ui.StringUtils;

import functions.Supplier2;

import progress.ProgressProperties;

import support.Intrinsics;

import support.LambdaBase;

public final class ProgressLogger extends LambdaBase implements Supplier2 {
  public final int kind;
  public final ProgressProperties properties;

  @Override
  public final Object invoke() {
    switch (this.kind) {
      case 0:
        return buildMessage();
      case 1:
        return buildMessage();
      default:
        return buildMessage();
    }
  }

  public final String buildMessage() {
    switch (this.kind) {
    case 0:
      return Intrinsics.stringPlus("setProgressUpdateProperties() : ", this.properties);
    case 1:
      return Intrinsics.stringPlus("setTimerExpiryAlarm() : progressProperties: ", this.properties);
    default:
      // Example: with properties whose string form is P, kind 2 gives " shouldBuildTemplate() :
      // template has expired P." with a leading space and a trailing period.
      return StringUtils.newStringBuilder(" shouldBuildTemplate() : template has expired ").append(this.properties).append('.').toString();
    }
  }

  public ProgressLogger(ProgressProperties properties, int kind) {
    super(0);
    this.kind = kind;
    this.properties = properties;
  }
}

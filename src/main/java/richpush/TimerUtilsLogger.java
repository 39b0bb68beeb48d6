/*
 * Builds a log line, only when invoked, that names the notification id and progress alarm id whose
 * alarm cancellation is being handled.
 */
package richpush;

import app.ui.StringUtils;

import kotlin.jvm.functions.Function0;

import support.LambdaBase;

public final class TimerUtilsLogger extends LambdaBase implements Function0 {
  public final int notificationId;
  public final int progressAlarmId;

  @Override
  public final Object invoke() {
    // Example: ids 7 and 12 give "...cancelProgressAlarmIfAny(): notificationId:7,
    // progressAlarmId: 12", with no space after the first colon.
    return StringUtils.newStringBuilder("RichPush_4.3.1_RichPushTimerUtils cancelProgressAlarmIfAny(): notificationId:").append(this.notificationId).append(", progressAlarmId: ").append(this.progressAlarmId).toString();
  }

  public TimerUtilsLogger(int notificationId, int progressAlarmId) {
    super(0);
    this.notificationId = notificationId;
    this.progressAlarmId = progressAlarmId;
  }
}

/*
 * Turns a ResultReceiver result code into a completion of task. Code 1 gives -1, code 2 gives 0,
 * and any other code fails the task with SplitError(-100).
 */
package app.splitinstall;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import tasks.TaskCompletionSource;

public final class ResultReceiverCallback extends ResultReceiver {

  public final InstallStateHolder owner;
  public final TaskCompletionSource task;

  public ResultReceiverCallback(
      InstallStateHolder owner, Handler handler, TaskCompletionSource task) {
    super(handler);
    this.owner = owner;
    this.task = task;
  }

  @Override
  public final void onReceiveResult(int resultCode, Bundle resultData) {
    if (resultCode != 1) {
      if (resultCode != 2) {
        task.setException(new SplitError(-100));
        return;
      } else {
        task.setResult(0);
        return;
      }
    }
    task.setResult(-1);
    // Only code 1 clears the owner's pending result state. Code 2 and failing codes leave it
    // unchanged.
    owner.resultState.pending = null;
  }
}

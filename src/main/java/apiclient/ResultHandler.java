/*
 * Handler bound to a given looper that acts on messages about pending results, choosing the action
 * by the message code.
 */
package apiclient;

import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.Pair;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import api.ApiResult;
import handlers.LoopHandler;
import app.ui.StringUtils;

public final class ResultHandler extends LoopHandler {
	public ResultHandler(Looper looper) {
		super(looper,1);
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
			// Code 2 carries a BasePendingResult in obj and completes it with a fixed status.
			case 2:
				((BasePendingResult)message.obj).g(Status.m);
				return;
			case 1:
				// Code 1 expects obj to be a Pair whose second element is an ApiResult.
				Pair pair = (Pair)message.obj;
				StringUtils.verifyNullCast(pair.first);
				ApiResult result = (ApiResult)pair.second;
				// always ends in a NullPointerException
				try {
					throw null;
				} catch (RuntimeException e) {
					PendingResultMarker marker = BasePendingResult.A;
					throw e;
				}
			// Unknown codes are logged through Log.wtf with a fresh exception for the stack trace
			// and otherwise ignored.
			default:
				Exception exception = new Exception();
				Log.wtf("BasePendingResult", "Don't know how to handle message: " + message.what, exception);

		}
	}
}

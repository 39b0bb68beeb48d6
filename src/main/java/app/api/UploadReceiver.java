/*
 * Forwards upload-service broadcasts to an UploadCallback, but only those whose upload id equals
 * uploadId. Until both uploadId and callback are set, every event is ignored.
 */
package app.api;

import android.content.Context;

import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadInfo;
import net.gotev.uploadservice.UploadServiceBroadcastReceiver;

public final class UploadReceiver extends UploadServiceBroadcastReceiver {
    public String uploadId;
    public UploadCallback callback;

    @Override
    public void onProgress(Context context, UploadInfo uploadInfo) {
        // Each progress event calls both overloads: first with the percentage, then with the
        // uploaded and total bytes.
        if (uploadInfo.getUploadId().equals(this.uploadId) && callback != null) {
            callback.onProgress(uploadInfo.getProgressPercent());
            callback.onProgress(uploadInfo.getUploadedBytes(), uploadInfo.getTotalBytes());
        }
    }

    @Override
    public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception) {
        if (uploadInfo.getUploadId().equals(this.uploadId) && callback != null) {
            callback.onError(exception);
        }
    }

    @Override
    public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
        if (uploadInfo.getUploadId().equals(this.uploadId) && callback != null) {
            // The server's HTTP status code and raw response body are passed on unchanged.
            callback.onCompleted(serverResponse.getHttpCode(), serverResponse.getBody());
        }
    }

    @Override
    public void onCancelled(Context context, UploadInfo uploadInfo) {
        if (uploadInfo.getUploadId().equals(this.uploadId) && callback != null)
            callback.onCancelled();
    }
}

package app.api;

import net.gotev.uploadservice.UploadServiceBroadcastReceiver;

public final class UploadReceiver extends UploadServiceBroadcastReceiver {
    public String uploadId;
    public UploadCallback callback;

    @Override
    public void onProgress(String uploadId, int progress) {
        if (uploadId.equals(this.uploadId) && callback != null) {
            callback.onProgress(progress);
        }
    }

    @Override
    public void onProgress(String uploadId, long uploadedBytes, long totalBytes) {
        if (uploadId.equals(this.uploadId) && callback != null) {
            callback.onProgress(uploadedBytes, totalBytes);
        }
    }

    @Override
    public void onError(String uploadId, Exception exception) {
        if (uploadId.equals(this.uploadId) && callback != null) {
            callback.onError(exception);
        }
    }

    @Override
    public void onCompleted(String uploadId, int serverResponseCode, byte[] serverResponseBody) {
        if (uploadId.equals(this.uploadId) && callback != null) {
            callback.onCompleted(serverResponseCode, serverResponseBody);
        }
    }

    @Override
    public void onCancelled(String uploadId) {
        if (uploadId.equals(this.uploadId) && callback != null)
            callback.onCancelled();
    }
}

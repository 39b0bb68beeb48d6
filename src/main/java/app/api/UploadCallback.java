/*
 * Receives progress, error, completion and cancellation events for one upload.
 */
package app.api;

public interface UploadCallback {
    void onProgress(int progress);

    void onProgress(long uploadedBytes, long totalBytes);

    void onError(Exception exception);

    void onCompleted(int serverResponseCode, byte[] serverResponseBody);

    void onCancelled();
}

/*
 * Receives a compression code and the resulting file Uri, which can be null.
 */
package app.api;

import android.net.Uri;

public interface ImageResultListener {
    void OnComplete(int compressionCode, Uri fileUri);
}

/*
 * Turns an image compression outcome into a status code and a file Uri for the listener: 1 with
 * the compressed file on success, 0 with the original file on error.
 */
package pushbase.helper;

import android.net.Uri;

import java.io.File;

import app.api.ImagePickerHelper;
import app.api.ImageResultListener;
import compressor.ImageCompressor;

/**
 * ImagePickerHelper's compression result: the compressed file, or the original one when
 * compression failed, goes to the listener.
 */
public final class CompressionCallback implements ImageCompressor.Callback {
    private final ImagePickerHelper helper;
    private final ImageResultListener listener;
    private final File original;

    public CompressionCallback(ImagePickerHelper helper, ImageResultListener listener, File original) {
        this.helper = helper;
        this.listener = listener;
        this.original = original;
    }

    @Override
    public void onSuccess(File compressed) {
        listener.OnComplete(1, Uri.fromFile(compressed));
    }

    @Override
    public void onError(Exception error) {
        // The exception itself is not passed on, so the listener learns of the failure only from
        // status 0. It still gets a usable image.
        listener.OnComplete(0, Uri.fromFile(original));
    }
}

// Stand-in for the image compression library the app used (not served here). It does what the
// app's own gear-4 method does (options.d == 4, as ImagePickerHelper sets it): options.a is a size
// limit in KB, options.b and options.c the largest width and height (0: none). A file over the
// limit has each side divided by the square root of its size over the limit, then the caps apply
// with the aspect kept; the picture is turned upright by its EXIF rotation and written again as a
// JPEG in the app's cache folder, at the best quality that fits the limit. A file within the limit
// and the caps, or one for another gear, is handed back as it is.
package compressor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import androidx.exifinterface.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ImageCompressor {
    public final Options options = new Options();
    private final Context context;
    private final File file;

    private ImageCompressor(Context context, File file) {
        this.context = context;
        this.file = file;
    }

    public static ImageCompressor from(Context context, File file) {
        return new ImageCompressor(context, file);
    }

    public void compress(Callback callback) {
        if (options.d != 4) {
            callback.onSuccess(file);
            return;
        }
        String path = file.getAbsolutePath();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            callback.onError(new IOException("not an image: " + file));
            return;
        }
        float kb = file.length() / 1024f;
        boolean over = options.a > 0 && options.a < kb;
        float shrink = over ? (float) Math.sqrt(kb / options.a) : 1f;
        int width = (int) (bounds.outWidth / shrink);
        int height = (int) (bounds.outHeight / shrink);
        if (options.b > 0) {
            width = Math.min(width, options.b);
        }
        if (options.c > 0) {
            height = Math.min(height, options.c);
        }
        float scale = Math.min((float) width / bounds.outWidth, (float) height / bounds.outHeight);
        if (options.a > kb && scale == 1f) {
            callback.onSuccess(file);
            return;
        }
        long targetKb = over ? options.a : (long) kb;
        File out = new File(context.getCacheDir(), "compressed_" + file.getName());
        try {
            Bitmap bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(path),
                    (int) (bounds.outWidth * scale), (int) (bounds.outHeight * scale), true);
            Matrix matrix = new Matrix();
            matrix.postRotate(new ExifInterface(path).getRotationDegrees());
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            int quality = 100;
            do {
                bytes.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
                quality -= 10;
            } while (bytes.size() / 1024 > targetKb && quality > 0);
            try (FileOutputStream stream = new FileOutputStream(out)) {
                bytes.writeTo(stream);
            }
        } catch (IOException e) {
            callback.onError(e);
            return;
        }
        callback.onSuccess(out);
    }

    public static final class Options {
        public int a;
        public int b;
        public int c;
        public int d;
    }

    public interface Callback {
        void onSuccess(File compressed);

        void onError(Exception error);
    }
}

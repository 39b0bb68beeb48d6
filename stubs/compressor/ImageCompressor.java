// Stand-in for the image compression library the app used (not served here): scales the picture
// down so that its longer side is at most options.a pixels and writes it again as a JPEG in the
// app's cache folder. options.d is kept as given and not used by this stand-in.
package compressor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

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
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null) {
            callback.onError(new IOException("not an image: " + file));
            return;
        }
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (options.a > 0 && longer > options.a) {
            float scale = options.a / (float) longer;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
        }
        File out = new File(context.getCacheDir(), "compressed_" + file.getName());
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        } catch (IOException e) {
            callback.onError(e);
            return;
        }
        callback.onSuccess(out);
    }

    public static final class Options {
        public int a;
        public int d;
    }

    public interface Callback {
        void onSuccess(File compressed);

        void onError(Exception error);
    }
}

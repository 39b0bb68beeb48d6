/*
 * Lets a user pick or capture a photo, shows it in an ImageView with Glide and hands a compressed
 * copy back through ImageResultListener. showPickerDialog must run first: it prepares imageFile in
 * the app's files directory and records targetView, and loadPreview and onImageResult later use
 * both. A gallery result arrives as a Uri, which getRealPath turns into a file path before
 * compression. compressImage then reports the result, or a fallback, through the listener.
 */
package app.api;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.widget.ImageView;


import com.bumptech.glide.Glide;
import com.bratedex.eyecare.R;

import pushbase.helper.CompressionCallback;
import compressor.ImageCompressor;
import dialog.ListItemClickListener;
import permission.PermissionChecker;

import java.io.File;
import java.security.SecureRandom;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;

public final class ImagePickerHelper {
  public Context context;
  public ImageView targetView;
  public boolean allowCamera = false;
  public File imageFile;

  /**
   * Reads uri.getPath() as a local file path; any failure returns null instead of throwing.
   */
  public static byte[] readBytes(Context ctx, Uri uri) {
    byte[] fileData = null;
    try {
      fileData = FileUtils.readFileToByteArray(new File(uri.getPath()));
    } catch (Exception e) {
      AppHelper.getInstance(ctx);
    }

    return fileData;
  }

  /**
   * Integer division floors to whole megabytes: 1,572,864 bytes gives 1536 KB and then 1. Any file
   * under 1 MB gives 0, and so does an error.
   */
  public static long getFileSizeMb(Uri uri) {
    long fileSize = 0;
    try {
      fileSize = (new File(uri.getPath()).length() / 1024) / 1024;
    } catch (Exception ex) {
      fileSize = 0;
    }

    return fileSize;
  }

  /**
   * Maps a picked Uri to a filesystem path, or to null when it cannot. Document URIs are first
   * rewritten according to their provider. A file-scheme result is then returned directly, and a
   * content-scheme result is looked up in its DATA column.
   */
  public static String getRealPath(Uri uri, Context ctx) {
    Uri contentUri = uri;
    String selection = null;
    String[] selectionArgs = null;
    String[] projection;
    try {
      if (DocumentsContract.isDocumentUri(ctx.getApplicationContext(), uri)) {
        if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
          String docId = DocumentsContract.getDocumentId(uri);
          // A document id such as "primary:DCIM/a.jpg" splits into volume and "DCIM/a.jpg", and
          // only the second part is appended to the external storage directory.
          String[] split = docId.split(":");
          String fullPath = Environment.getExternalStorageDirectory() + "/" + split[1];
          return fullPath;
        } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
          String id = DocumentsContract.getDocumentId(uri);
          // The downloads document id is parsed as a number and appended to the public downloads
          // URI; a non-numeric id throws and ends in null through the catch below.
          contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
        } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
          String docId = DocumentsContract.getDocumentId(uri);
          String[] split = docId.split(":");
          String type = split[0];

          if ("image".equals(type)) {
            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
          } else if ("video".equals(type)) {
            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
          } else if ("audio".equals(type)) {
            contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
          }

          // Selects the one media row whose _id is the part after the colon; for example,
          // "image:42" queries row 42 of the external images table.
          selection = "_id=?";
          selectionArgs = new String[]{split[1]};
        }
      }

      // Non-content schemes never reach the query: file URIs return their path, and any other
      // scheme gives null.
      if (!"content".equalsIgnoreCase(contentUri.getScheme())) {
        if ("file".equalsIgnoreCase(contentUri.getScheme())) {
          return contentUri.getPath();
        }
        return null;
      }
      projection = new String[]{MediaStore.Images.Media.DATA};
    } catch (Exception e) {
      AppHelper.getInstance(ctx);
      return null;
    }

    // query failures are ignored and yield null
    Cursor cursor = null;
    try {
      cursor = ctx.getContentResolver().query(contentUri, projection, selection, selectionArgs, null);

      // A provider without a DATA column throws here and the method returns null; an empty cursor
      // also yields null.
      int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
      if (cursor.moveToFirst()) {
        return cursor.getString(column_index);
      }
    } catch (Exception e) {
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }

    return null;
  }

  /**
   * Each call picks a new random name "img<0..9999>.jpg" in the app files directory and deletes
   * any existing file of that name; on failure imageFile becomes null.
   */
  public final void showPickerDialog(ImageView targetView) {
    try {
      String imageName = "img" + new SecureRandom().nextInt(10000) + ".jpg";
      ContextWrapper cw = new ContextWrapper(context);
      String f = cw.getFilesDir().getAbsolutePath();
      imageFile = new File(f, imageName);
      if (imageFile.exists())
        imageFile.delete();
    } catch (Exception ex) {
      AppHelper.getInstance(context);
      imageFile = null;
    }
    this.targetView = targetView;
    // List order decides the item indexes: with the camera allowed they are camera, gallery,
    // cancel; without it gallery moves to index 0.
    final ArrayList<String> options = new ArrayList<>();
    if (allowCamera) {
      String camera = context.getString(R.string.take_photo);
      options.add(camera);
    }

    String gallery = context.getString(R.string.choose_from_gallery);
    options.add(gallery);

    String cancel = context.getString(R.string.btn_cancel);
    options.add(cancel);


    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setTitle(context.getString(R.string.add_photo));
    builder.setItems(options.toArray(new String[0]), new ListItemClickListener(this, options, 1));

    builder.show();
  }


  /**
   * Previews imageFile and then compresses that same file, so it relies on showPickerDialog having
   * set imageFile.
   */
  public void loadPreview(ImageResultListener callback) {
    try {
      if (targetView != null) {
        Glide.with(context).load(imageFile).into(targetView);

      }
      final File compressedImageFile = imageFile;

      compressImage(compressedImageFile, callback);


    } catch (Exception ex) {
      AppHelper.getInstance(context);

    }
  }


  /**
   * A null file reports (0, null) straight away; if setting up or starting compression throws, the
   * callback gets code 0 with the uncompressed file's Uri.
   */
  public void compressImage(final File fileName, final ImageResultListener callback) {
    try {
      if (fileName != null) {
        ImageCompressor compressor = ImageCompressor.from(context, fileName);
        ImageCompressor.Options options = compressor.options;
        options.d = 4;
        options.a = 1950;
        compressor.compress(new CompressionCallback(this, callback, fileName));
      } else
        callback.OnComplete(0, null);

    } catch (Exception ex) {
      ex.printStackTrace();
      callback.OnComplete(0, Uri.fromFile(fileName));
    }
  }

  /**
   * A null Intent returns without calling the callback; an unresolvable Uri gives a null file,
   * which compressImage reports as (0, null).
   */
  public void onImageResult(Intent data, ImageResultListener resultCallback) {
    if (data == null) {
      return;
    }

    try {
      String filePath = getRealPath(data.getData(), context);
      final File compressedImageFile = filePath != null ? new File(filePath) : null;

      if (targetView != null) {
        Glide.with(context).load(compressedImageFile).into(targetView);
      }

      compressImage(compressedImageFile, resultCallback);

    } catch (Exception ex) {
      AppHelper.getInstance(context);
    }



  }

  public boolean checkPermission(Context ctx) {
    PermissionChecker mPermission = new PermissionChecker(ctx);
    // Returns true only when PermissionChecker reports permission 3 as granted; the empty branch
    // falls through to false.
    if (!mPermission.hasPermission( 3)) {

    } else {
      return true;
    }
    return false;
  }

  public ImagePickerHelper(Context context) {
    this.context = context;
    context.getResources().getString(com.razorpay.R.string.app_name);
  }
}

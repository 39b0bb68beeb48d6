package dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.util.ArrayList;

import app.api.ImagePickerHelper;

/**
 * The photo picker's list: "take photo" opens the camera writing into the helper's image file
 * (request 90), "choose from gallery" opens the image picker (request 91), anything else closes
 * the dialog. The activity's onActivityResult hands the result back to the helper.
 */
public final class ListItemClickListener implements DialogInterface.OnClickListener {
    private final ImagePickerHelper helper;
    private final ArrayList<String> options;
    public final int kind;

    public ListItemClickListener(ImagePickerHelper helper, ArrayList<String> options, int kind) {
        this.helper = helper;
        this.options = options;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Activity activity = (Activity) helper.context;
        String option = options.get(which);
        if (option.equals(activity.getString(com.bratedex.eyecare.R.string.take_photo)) && helper.imageFile != null) {
            Uri output = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", helper.imageFile);
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            activity.startActivityForResult(camera, 90);
        } else if (option.equals(activity.getString(com.bratedex.eyecare.R.string.choose_from_gallery))) {
            activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 91);
        } else {
            dialog.dismiss();
        }
    }
}

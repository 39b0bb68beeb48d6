/*
 * Shows a prescription photo taken with the camera or picked from the gallery, and lets the user
 * submit it. The fromGalary flag chooses the source. onCreateView builds the views through init
 * and then setListners, and launches that source once. onActivityResult turns the returned image
 * into imageBitmap and displays it. The flag is kept across recreation by onSaveInstanceState and
 * onCreate. Camera launches go through a runtime permission request, and a grant starts the
 * capture from onRequestPermissionsResult. Submit reveals an overlay that hides again when tapped.
 */
package com.bratedex.eyecare.ui.prescription;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.bratedex.eyecare.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FragmentPrescriptionTakePic extends Fragment {

    /**
     * Request codes tell results apart: onActivityResult treats 1 as a camera capture and 2 as a
     * gallery pick, and 123 is checked only in onRequestPermissionsResult.
     */
    public static final int REQUEST_IMAGE_CAPTURE = 1;
    public static final int MY_CAMERA_PERMISSION_CODE = 123;
    public static final int REQUEST_LOAD_IMAGE = 2;

    /**
     * Bundle key under which fromGalary is saved and restored.
     */
    private static final String KEY_FROM_GALARY = "fromGalary";
    /**
     * Set the first time onCreateView launches a source, so a later onCreateView on the same
     * instance does not open the picker again.
     */
    private boolean sourceShown;

    /**
     * Set by the one-argument constructor or restored in onCreate; true selects the gallery and
     * false the camera, for both the first launch and the retake button.
     */
    public Boolean fromGalary;
    public Context context;
    public Bitmap imageBitmap;
    public ImageView img_prescription_cam_pic, img_prescription_dots;
    public TextView txt_retake_photo, lbl_prescription_save_item_uploaded_date, txtBtnSubmit;
    public ToggleButton img_prescription_selected;
    public LinearLayout lay_btn_submit;

    public ConstraintLayout dialog_done;

    public FragmentPrescriptionTakePic() {
        // Required empty public constructor
    }

    /**
     * Must run before setListners, because it assigns txt_retake_photo, img_prescription_selected
     * and lay_btn_submit, which setListners attaches handlers to.
     */
    public void init(View view) {

        setupDialogDone(view);

        // get the current date
        String format_date = "dd.MM.yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(format_date);
        String current_date = sdf.format(new Date());

        // Two leading spaces are added so the date sits apart from the label beside it.
        current_date = "  " + current_date;
        ((TextView) view.findViewById(R.id.lbl_prescription_save_item_uploaded_date)).setText(current_date);

        img_prescription_cam_pic = view.findViewById(R.id.img_prescription_cam_pic);

        txtBtnSubmit = view.findViewById(R.id.txt_btn_title);
        txtBtnSubmit.setText("Submit Prescription");

        txt_retake_photo = view.findViewById(R.id.txt_retake_photo);
        // With the gallery as source, the retake button picks another image instead of shooting a
        // new one.
        if (fromGalary) {
            txt_retake_photo.setText("Change Photo");
        }
        img_prescription_selected = view.findViewById(R.id.img_prescription_selected);
        lay_btn_submit = view.findViewById(R.id.lay_btn_submit);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        Log.i("Presc", "on result " + resultCode + " galary " + fromGalary.toString());
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_IMAGE_CAPTURE) {
                // A capture intent without an output target returns only a small thumbnail bitmap
                // in the "data" extra, so that is what gets shown.
                imageBitmap = (Bitmap) data.getExtras().get("data");
                img_prescription_cam_pic.setImageBitmap(imageBitmap);
            }
            if (requestCode == REQUEST_LOAD_IMAGE) {
                try {
                    final Uri imageUri = data.getData();
                    // The gallery returns a content Uri rather than pixels, so the image is read
                    // through the ContentResolver and decoded here.
                    final InputStream imageStream = getActivity().getContentResolver().openInputStream(imageUri);
                    try {
                        // If the bytes cannot be decoded, decodeStream returns null and the
                        // ImageView is cleared.
                        imageBitmap = BitmapFactory.decodeStream(imageStream);
                        img_prescription_cam_pic.setImageBitmap(imageBitmap);
                    } finally {
                        // Runs in finally so the stream is closed even when decoding throws.
                        if (imageStream != null) {
                            imageStream.close();
                        }
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    // Only an unopenable Uri shows a toast; other I/O errors are just logged.
                    Toast.makeText(getActivity(), "Could not open the selected image", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the flag only when it was saved; otherwise the value given to the constructor
        // stays.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_FROM_GALARY)) {
            fromGalary = savedInstanceState.getBoolean(KEY_FROM_GALARY);
        }

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // putBoolean takes a primitive, so an unset flag is not written and onCreate will find no
        // key.
        if (fromGalary != null) {
            outState.putBoolean(KEY_FROM_GALARY, fromGalary);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_prescription_take_pic, container, false);

        init(view);
        setListners(view);

        // The source opens only on the first creation of the view; a recreated view shows the
        // photo already taken.
        if (imageBitmap != null) {
            // imageBitmap can already hold a picture from the two-argument constructor or from an
            // earlier result on this instance, so it is shown again on the new view.
            img_prescription_cam_pic.setImageBitmap(imageBitmap);
        }
        // A non-null savedInstanceState means the view is being restored, so the source is not
        // reopened.
        if (savedInstanceState == null && !sourceShown) {
            sourceShown = true;
            if (fromGalary) {
                showGalary();
            } else {
                showCamera();
            }
        }


        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {


        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == MY_CAMERA_PERMISSION_CODE) {
            // Only CAMERA is requested under this code, so the first result decides; a denial does
            // nothing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(cameraIntent, REQUEST_IMAGE_CAPTURE);
            }
        }
    }

    public void setListners(View view) {

        // Retake reopens whichever source the fragment was created for.
        txt_retake_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fromGalary) {
                    showGalary();
                } else {
                    showCamera();
                }
            }
        });

        ((ImageView) view.findViewById(R.id.img_prescription_dots)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        img_prescription_selected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        lay_btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDone();
            }
        });

    }

    public void setupDialogDone(View view) {
        dialog_done = view.findViewById(R.id.dialog_done);
        // Tapping the overlay anywhere hides it; showDone makes it visible again.
        dialog_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_done.setVisibility(View.GONE);
            }
        });
    }

    public void showCamera() {

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Without the permission, the capture waits for the grant delivered to
            // onRequestPermissionsResult.
            if (getActivity().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA},
                        MY_CAMERA_PERMISSION_CODE);
            } else {

                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                try {
                    // If no app can handle the capture intent, the exception is swallowed and
                    // nothing opens.
                    startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
                } catch (ActivityNotFoundException e) {
                }


            }
        }


    }

    public void showDone() {
        dialog_done.setVisibility(View.VISIBLE);
    }

    public void showGalary() {

        try {
            // ACTION_PICK over the external images collection; the chosen item's Uri comes back
            // under REQUEST_LOAD_IMAGE.
            Intent i = new Intent(
                    Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(i, REQUEST_LOAD_IMAGE);

        } catch (Exception exp) {
            Log.i("Error ", exp.toString());
        }

    }

    public FragmentPrescriptionTakePic(Boolean fromGalary) {
        this.fromGalary = fromGalary;
    }

    public FragmentPrescriptionTakePic(Context context, Bitmap imageBitmap) {


        this.imageBitmap = imageBitmap;
        this.context = context;
    }
}

/*
 * A prescription preview dialog on a transparent theme; onCreate looks up the image and text views
 * and gives four views PrescriptionClickListener indices 0 to 3. The image then opens full screen,
 * the card absorbs taps, and the background and remove icon dismiss.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratedex.eyecare.R;

public final class ViewPrescriptionDialog extends Dialog {
    public ImageView imageView;
    public TextView dobView;
    public TextView ageView;
    public TextView commentsView;
    public Context context;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_view_prescription);
        imageView = findViewById(R.id.img_prescription);
        dobView = findViewById(R.id.txt_prescription_dob);
        ageView = findViewById(R.id.txt_prescription_age);
        commentsView = findViewById(R.id.txt_prescription_comments);

        // The image click reads its URL from the image view's tag, so it does nothing until a tag
        // is set; this class sets neither the tag nor the texts.
        imageView.setOnClickListener(new PrescriptionClickListener(this, 0));
        findViewById(R.id.cardview_prescription).setOnClickListener(new PrescriptionClickListener(this, 1));
        findViewById(R.id.blurview_dialog_prescription).setOnClickListener(new PrescriptionClickListener(this, 2));
        findViewById(R.id.img_prescription_details_remove).setOnClickListener(new PrescriptionClickListener(this, 3));
    }
    public ViewPrescriptionDialog(Context context) {
        super(context, R.style.CustomDialogTransparentTheme);

        this.context = context;
    }
}

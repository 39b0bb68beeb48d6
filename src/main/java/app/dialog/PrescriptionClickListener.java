/*
 * Handles clicks in ViewPrescriptionDialog by a fixed index: 0 opens the prescription image full
 * screen, 1 does nothing, and any other index dismisses the dialog.
 */
package app.dialog;

import android.content.Intent;
import android.view.View;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.ui.general.FullImageviewActivity;

public final class PrescriptionClickListener implements View.OnClickListener {
    public final int actionIndex;
    public final ViewPrescriptionDialog dialog;

    @Override
    public final void onClick(View v) {
        switch (actionIndex) {
            case 0: {
                // The image URL comes from the image view's tag; with no tag the click does
                // nothing, and ViewPrescriptionDialog itself never sets one.
                if (dialog.imageView.getTag() != null) {
                    String url = dialog.imageView.getTag().toString();

                    dialog.context.startActivity(new Intent(dialog.context, FullImageviewActivity.class).putExtra("image_url", url).putExtra("title",
                            dialog.context.getResources().getString(R.string.prescription_upload_prescription_preview_title)));
                }

                break;
            }
            // Giving the card a handler that does nothing consumes its taps, so they do not reach
            // the dismissing background.
            case 1:
                break;
            case 2: {
                dialog.dismiss();
                break;
            }
            default: {
                dialog.dismiss();
                break;
            }
        }
    }

    public PrescriptionClickListener(ViewPrescriptionDialog dialog, int actionIndex) {
        this.actionIndex = actionIndex;
        this.dialog = dialog;
    }
}

/*
 * Handles the ContactLensDialog close icon (index 0), which only dismisses, and its please-select
 * text (any other index), which dismisses and then reports onNoneSelected.
 */
package app.dialog;

import android.view.View;

public final class SelectionDialogClickListener implements View.OnClickListener {
    public final int actionIndex;
    public final ContactLensDialog dialog;

    @Override
    public final void onClick(View v) {
        switch (actionIndex) {
            case 0: {
                dialog.dismiss();
                break;
            }
            default: {
                dialog.dismiss();
                dialog.listener.onNoneSelected();
                break;
            }
        }
    }

    public SelectionDialogClickListener(ContactLensDialog dialog, int actionIndex) {
        this.actionIndex = actionIndex;
        this.dialog = dialog;
    }
}

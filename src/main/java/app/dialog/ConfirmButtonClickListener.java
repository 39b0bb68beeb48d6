/*
 * Routes a click on a ConfirmDialog button to the dialog's ConfirmListener, choosing the callback
 * by the index fixed at construction.
 */
package app.dialog;

import android.view.View;

public final class ConfirmButtonClickListener implements View.OnClickListener {
    public final int actionIndex;
    public final ConfirmDialog dialog;

    @Override
    public final void onClick(View v) {
        // Index 0 calls onNegativeClick; any other value, such as 1, calls onPositiveClick.
        // Nothing here dismisses the dialog.
        switch (actionIndex) {
            case 0: {
                dialog.listener.onNegativeClick();
                break;
            }
            default: {
                dialog.listener.onPositiveClick();
                break;
            }
        }
    }

    public ConfirmButtonClickListener(ConfirmDialog dialog, int actionIndex) {
        this.actionIndex = actionIndex;
        this.dialog = dialog;
    }
}

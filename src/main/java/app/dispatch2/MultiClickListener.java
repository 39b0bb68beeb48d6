package app.dispatch2;

import android.app.Dialog;
import android.view.View;

/**
 * Close-icon click of the selection dialogs (codes 9, 10 and 11 for GeneralSelectionDialog,
 * ListSelectionDialog and SearchDialog): every code dismisses the dialog it holds.
 */
public final class MultiClickListener implements View.OnClickListener {
    public final Object owner;
    public final int code;

    public MultiClickListener(Object owner, int code) {
        this.owner = owner;
        this.code = code;
    }

    @Override
    public final void onClick(View v) {
        ((Dialog) owner).dismiss();
    }
}

/*
 * Click listener that dismisses the dialog it belongs to; the two shared instances cover both
 * modes, so no new instances are needed.
 */
package app.ui.dialog;

import kotlin.jvm.internal.Intrinsics;

public final class DismissClickListener implements android.content.DialogInterface.OnClickListener{
    public static final DismissClickListener DISMISS_WITH_CHECK = new DismissClickListener(0);
    public static final DismissClickListener DISMISS_ONLY = new DismissClickListener(1);
    public final int mode;

    public DismissClickListener(final int mode){
        super();
        this.mode = mode;
    }

    @Override
    public final void onClick(final android.content.DialogInterface dialog, final int which){
        switch(this.mode){
            case 0:
                // Mode 0 first passes the dialog to Kotlin's checkNotNullParameter under the name
                // "dialog", then dismisses it.
                Intrinsics.checkNotNullParameter(dialog, "dialog");
                dialog.dismiss();
                break;
            // Any other mode dismisses the dialog without that check.
            default:
                dialog.dismiss();
        }
    }
}

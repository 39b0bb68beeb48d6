/*
 * Button listener for an SSL error dialog; it dismisses the dialog and then proceeds or cancels
 * the pending SslErrorHandler, according to the action fixed at construction.
 */
package app.api;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

public final class SslDialogClickListener implements android.content.DialogInterface.OnClickListener {
    public final SslErrorHandler handler;
    public final int action;

    public SslDialogClickListener(SslErrorHandler handler, int action) {
        this.action = action;
        this.handler = handler;
    }

    // action 0 proceeds, any other value cancels
    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0: {
                // The dialog is dismissed before the handler is called, so it closes whichever way
                // the load goes.
                dialog.dismiss();
                handler.proceed();
            }
            break;
            default: {
                dialog.dismiss();
                handler.cancel();
            }
            break;
        }

    }
}

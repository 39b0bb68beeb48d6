/*
 * Dialog click listener whose kind, fixed at construction, picks the action and the type the
 * untyped target is cast to. Kind 0 dismisses the dialog and opens the target activity's system
 * app-details settings screen, and every other kind rebuilds a DialogHost's content view and shows
 * its pending item.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.karnival.karnivalwebview.KarnivalWebActivity;

import app.popup.DialogHost;

public final class ClickHandler implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickHandler(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (kind) {
            case 0:
                if (dialogInterface != null) {
                    dialogInterface.dismiss();
                }
                StringBuilder sb = new StringBuilder();
                sb.append("package:");
                // A target of any other type throws ClassCastException here, after the dialog has
                // already been dismissed.
                Context baseContext = ((KarnivalWebActivity) this.target).getBaseContext();
                sb.append(baseContext != null ? baseContext.getPackageName() : null);
                String packageUri = sb.toString();
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                // The data URI is "package:" plus the package name, which selects the app whose
                // details page opens.
                intent.setData(Uri.parse(packageUri));
                ((KarnivalWebActivity) this.target).startActivity(intent);
                break;
            default:
                View view = ((DialogHost) this.target).createView(false);
                ((DialogHost) this.target).dialog.setContentView(view);
                DialogHost dialogHost = (DialogHost) this.target;
                dialogHost.show(dialogHost.pendingItem);
                break;
        }
    }
}

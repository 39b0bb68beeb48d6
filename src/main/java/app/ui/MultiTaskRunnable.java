/*
 * Deferred action run as a Runnable, where kind chooses what run does with the target and the int
 * code. It cancels the notification whose id is code, reports a font retrieval failure with code
 * as the reason, or sets a side sheet to state code; any other kind shows a permission rationale
 * dialog on an activity. Nothing is shared between instances, since each one carries its own
 * target and code.
 */
package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.res.ResourcesCompat;

import app.ui.dialog.DismissClickListener;
import kotlin.jvm.internal.Intrinsics;

import com.google.android.material.sidesheet.SideSheetBehavior;
import com.bratedex.eyecare.R;

public final class MultiTaskRunnable implements Runnable {
    public final int code;
    public final int kind;
    public final Object target;

    /**
     * Argument order differs from field order: the second argument becomes code and the third
     * becomes kind, so new MultiTaskRunnable(manager, 7, 0) cancels notification 7.
     */
    public MultiTaskRunnable(Object obj, int i, int i2) {
        this.kind = i2;
        this.target = obj;
        this.code = i;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                NotificationManager notificationManager = (NotificationManager) this.target;
                int notificationId = this.code;
                Intrinsics.checkNotNullParameter(notificationManager, "$notificationManager");
                notificationManager.cancel(notificationId);
                return;
            case 1:
                ((ResourcesCompat.FontCallback) this.target).onFontRetrievalFailed(this.code);
                return;
            case 2:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.target;
                int state = this.code;
                sideSheetBehavior.setState(state);
                return;
            default:
                Context context = (Context) this.target;
                int permissionType = this.code;
                // Finishing activities are skipped, and the BadTokenException catch below covers a
                // window that goes away after this check.
                if (!((Activity) context).isFinishing()) {
                    // Codes without a text, such as 4, leave the message empty, so the dialog
                    // still shows with only the title and buttons.
                    String message = "";
                    if (permissionType == 1) {
                        message = "Please allow access to Location for proper functioning of this feature of the app.";
                    } else if (permissionType == 2) {
                        message = "Please allow access to Camera for proper functioning of this feature of the app.";
                    } else if (permissionType == 3) {
                        message = "Please allow access to Camera and Media for proper functioning of this feature of the app.";
                    } else if (permissionType == 5) {
                        message = "Please allow access to Notifications for proper functioning of this feature of the app.";
                    }
                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setNegativeButton(R.string.btn_cancel, DismissClickListener.DISMISS_ONLY);
                        builder.setPositiveButton(R.string.btn_ok, (dialog, which) -> {
                            // OK opens this app's system settings page, where the permission can be granted.
                            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.setData(Uri.parse("package:" + context.getPackageName()));
                            context.startActivity(intent);
                        });
                        builder.setTitle(R.string.permission_title);
                        builder.setMessage(message);
                        // Not cancelable: a back press or an outside tap will not close it, so the
                        // user must choose a button.
                        builder.setCancelable(false);
                        builder.show();
                        return;
                    } catch (WindowManager.BadTokenException e) {
                        return;
                    }
                } else {
                    return;
                }
        }
    }
}

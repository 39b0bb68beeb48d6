package links;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.bratedex.eyecare.ui.dialog.ProgressBarDialog;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

import app.api.AppHelper;

/**
 * The product page's share: when the short link is ready the progress dialog closes and the link
 * is shared with the product name through the system share sheet.
 */
public final class ShortLinkCompleteListener implements OnCompleteListener<ShortDynamicLink> {
    private final AppHelper appHelper;
    private final ProgressBarDialog dialog;
    private final String name;

    public ShortLinkCompleteListener(AppHelper appHelper, ProgressBarDialog dialog, String name) {
        this.appHelper = appHelper;
        this.dialog = dialog;
        this.name = name;
    }

    @Override
    public void onComplete(@NonNull Task<ShortDynamicLink> task) {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (task.isSuccessful() && task.getResult() != null && task.getResult().getShortLink() != null) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, name + "\n" + task.getResult().getShortLink());
            appHelper.context.startActivity(Intent.createChooser(shareIntent, name));
        }
    }
}

/*
 * Handles RateAppDialog clicks by a fixed index: 0 opens the app's store page and dismisses, 1
 * does nothing, and any other index only dismisses.
 */
package app.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.api.AppHelper;
import app.ui.StringUtils;

import java.util.Objects;

public final class RateAppClickListener implements View.OnClickListener {
    public final int actionIndex;
    public final RateAppDialog dialog;

    @Override
    public final void onClick(View v) {



        switch (actionIndex) {

            case 0: {
                AppHelper appHelper = AppHelper.getInstance(dialog.context);
                Context ctx = dialog.context;

                // Throws NullPointerException before any navigation if AppHelper.getInstance
                // returned null.
                Objects.requireNonNull(appHelper);
                // Tries the market: scheme first, which needs an installed store app; if no
                // activity handles it, the same package id opens as a Play Store web URL.
                try {
                    ctx.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + ctx.getPackageName())));
                } catch (ActivityNotFoundException e) {
                    ctx.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(StringUtils.newStringBuilder("https://play.google.com/store/apps/details?id=").append(ctx.getPackageName()).toString())));
                }

                dialog.dismiss();
                break;
            }

            // The card's empty handler consumes its taps, so they do not reach the dismissing
            // background.
            case 1: {

                break;
            }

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

    public RateAppClickListener(RateAppDialog dialog, int actionIndex) {
        this.actionIndex = actionIndex;
        this.dialog = dialog;
    }
}

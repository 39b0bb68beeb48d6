/*
 * A plain Dialog built from the given context.
 */
package com.bratedex.eyecare.ui.store;

import android.app.Dialog;
import android.content.Context;

public class UserFullReviewDialog extends Dialog {
    public Context context;
    public UserFullReviewDialog(Context context) {
        super(context);
    }

}

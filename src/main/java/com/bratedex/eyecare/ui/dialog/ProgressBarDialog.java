/*
 * Dialog that inflates dialog_progressbar with the given theme and has no other behaviour.
 */
package com.bratedex.eyecare.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.bratedex.eyecare.R;

public class ProgressBarDialog extends Dialog {


    public ProgressBarDialog(Context context, int iTheme) {
        super(context, iTheme);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_progressbar);
    }

}

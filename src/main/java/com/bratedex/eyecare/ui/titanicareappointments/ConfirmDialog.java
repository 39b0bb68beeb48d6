/*
 * Shows a themed dialog with a title, a message and one button that closes it. The constructor
 * keeps the three texts, and onCreate puts them into the views once the layout is set.
 */
package com.bratedex.eyecare.ui.titanicareappointments;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.bratedex.eyecare.R;

/*=============================================================================
////// Confirm Dialog
====----------------------------------------------------------------------=====*/
public class ConfirmDialog extends Dialog {

    private String buttonTitle;
    private String messageTitle;
    private String message;
    private Activity context;


    /**
     * Only stores the texts; onCreate applies them after the layout is set.
     */
    public ConfirmDialog(Activity c, String buttonTitle, String messageTitle, String message) {
        super(c, R.style.ConfirmDialogTheme);

        this.buttonTitle = buttonTitle;
        this.messageTitle = messageTitle;
        this.message = message;
        context = c;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android requires window features to be
        // requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);

        // =========== btn_done
        TextView txt_btn_title = findViewById(R.id.txt_btn_title);
        txt_btn_title.setText(buttonTitle);

        TextView tvMessageTitle = findViewById(R.id.tvMessageTitle);
        tvMessageTitle.setText(messageTitle);

        TextView tvMessageDesc = findViewById(R.id.tvMessageDesc);
        tvMessageDesc.setText(message);

        // The button only dismisses the dialog; no result is reported to the caller.
        txt_btn_title.setOnClickListener(view -> {
            dismiss();
        });

    }// onCreate Close


}// Dialog Class Close

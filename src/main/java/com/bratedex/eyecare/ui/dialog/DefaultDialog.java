/*
 * Dialog with a title, a description, an icon view and a single button, laid out from
 * dialog_default. onCreate inflates the layout and then init looks up the views and wires the
 * button, so setButtonName and showDialog depend on onCreate having already run. Pressing the
 * button notifies the optional DefaultDialogInterface and then always dismisses.
 */
package com.bratedex.eyecare.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratedex.eyecare.R;

public class DefaultDialog extends Dialog {

    private Context context;
    private DefaultDialogInterface listener;
    private TextView txtTitle, txtDesc;
    private LinearLayout liBtn;
    private ImageView imgIcon;

    public DefaultDialog(Context context, int iTheme, DefaultDialogInterface listener) {
        super(context, iTheme);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_default);
        // init must follow setContentView, because its findViewById calls return null until the
        // layout is set.
        init();
    }

    private void init() {
        imgIcon = findViewById(R.id.img_dialog_icon);
        txtTitle = findViewById(R.id.txt_dialog_header);
        txtDesc = findViewById(R.id.txt_dialog_desc);

        liBtn = findViewById(R.id.ll_button_default);
        // The label defaults to the btn_ok string, so a label set through setButtonName before
        // onCreate would be overwritten here.
        setButtonName(context.getResources().getString(R.string.btn_ok));

        liBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick();
                }
                // The dialog is dismissed even when no listener was supplied.
                dismiss();
            }
        });
    }

    /**
     * liBtn is assigned only in init, so this needs onCreate to have run first.
     */
    public void setButtonName(String strName) {
        ((TextView) liBtn.findViewById(R.id.txt_btn_title)).setText(strName);
    }

    /**
     * Only fills in the text fields; it does not call show(), and it needs the views found in
     * init.
     */
    public void showDialog(String strTitle, String strDesc) {
        txtTitle.setText(strTitle);
        txtDesc.setText(strDesc);
    }

    public interface DefaultDialogInterface {
        public void onClick();
    }
}

/*
 * A two-button confirmation dialog: the constructor stores the message, button labels and
 * listener, and onCreate inflates the layout, fills in the texts and gives each button a
 * ConfirmButtonClickListener that forwards to the listener. Nothing shown dismisses the dialog on
 * a button click.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratedex.eyecare.R;

public final class ConfirmDialog extends Dialog {

    public TextView messageView;
    public TextView negativeButton;
    public TextView positiveButton;
    public ConfirmListener listener;
    public String message;
    public String positiveText, negativeText;

    public ConfirmDialog(Context context, String message, String positiveText, String negativeText, ConfirmListener listener) {
        super(context);
        this.listener = listener;
        this.message = message;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom_user_option);
        // With a transparent window background only the layout's own drawing is visible; the
        // window then spans the full width while its height wraps the content.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        messageView = findViewById(R.id.txt_message);
        negativeButton = findViewById(R.id.btn_negative);
        positiveButton = findViewById(R.id.btn_positive);

        // The stored fields are read here, so changes to the message or labels after onCreate do
        // not reach the views.
        messageView.setText(message);
        positiveButton.setText(positiveText);
        negativeButton.setText(negativeText);

        negativeButton.setOnClickListener(new ConfirmButtonClickListener(this, 0));
        positiveButton.setOnClickListener(new ConfirmButtonClickListener(this, 1));
    }
}

/*
 * A rate-the-app dialog on a transparent theme; onCreate sets the store button label and gives
 * four views a RateAppClickListener, with indices 0 to 3 deciding what each click does.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.bratedex.eyecare.R;

public final class RateAppDialog extends Dialog {
    public Context context;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rate_app);
        ((TextView) findViewById(R.id.txt_btn_title)).setText(context.getResources().getString(R.string.rate_btn_store));
        findViewById(R.id.ll_button_default).setOnClickListener(new RateAppClickListener(this, 0));
        findViewById(R.id.cardview_rate).setOnClickListener(new RateAppClickListener(this, 1));
        findViewById(R.id.blurview_dialog_rate).setOnClickListener(new RateAppClickListener(this, 2));
        findViewById(R.id.txt_app_rate_btn_later).setOnClickListener(new RateAppClickListener(this, 3));
    }

    public RateAppDialog(Context context) {
        // The context is kept because the click listener uses it to start activities and to build
        // the store URL.
        super(context, R.style.CustomDialogTransparentTheme);
        this.context = context;
    }
}

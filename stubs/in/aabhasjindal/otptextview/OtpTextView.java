// Stand-in for in.aabhasjindal.otptextview.OtpTextView (OtpView library, not served): only the members the app calls.
package in.aabhasjindal.otptextview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import otp.CursorlessEditText;
import otp.DigitsOnlyFilter;
import otp.OtpListener;
import otp.OtpView;

/**
 * A hidden numeric edit text (otp.CursorlessEditText) takes up to six digits; one cell per digit
 * (otp.OtpView, the app's digit cell) shows them. The listener hears every edit, and the code once
 * all six digits are in. Setting the code goes through the edit text, so it reaches the listener too.
 */
public class OtpTextView extends FrameLayout {
    private static final int DEFAULT_LENGTH = 6;
    private final List<OtpView> itemViews = new ArrayList<>();
    private CursorlessEditText otpChildEditText;
    private OtpListener otpListener;
    /**
     * The length is fixed at six, and the constructors pass the AttributeSet only to FrameLayout
     * without reading it, whereas the library reads the code length and the box styling from the
     * view's XML attributes.
     */
    private final int length = DEFAULT_LENGTH;

    public OtpTextView(Context context) {
        super(context);
        init(context);
    }

    public OtpTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OtpTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        otpChildEditText = new CursorlessEditText(context);
        otpChildEditText.setFilters(new InputFilter[]{new DigitsOnlyFilter(), new InputFilter.LengthFilter(length)});
        otpChildEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                showOtp(s);
                if (otpListener != null) {
                    otpListener.onInteractionListener();
                    if (s.length() == length) {
                        otpListener.onOTPComplete(s.toString());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        LayoutParams editParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        editParams.gravity = Gravity.CENTER;
        addView(otpChildEditText, editParams);
        LinearLayout cells = new LinearLayout(context);
        addView(cells, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        for (int i = 0; i < length; i++) {
            OtpView cell = new OtpView(context, null);
            cells.addView(cell, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            itemViews.add(cell);
        }
    }

    private void showOtp(CharSequence s) {
        for (int i = 0; i < itemViews.size(); i++) {
            itemViews.get(i).setText(i < s.length() ? String.valueOf(s.charAt(i)) : "");
        }
    }

    public String getOTP() {
        return otpChildEditText.getText() == null ? "" : otpChildEditText.getText().toString();
    }

    public void setOTP(String otp) {
        otpChildEditText.setText(otp);
    }

    public void setOtpListener(OtpListener otpListener) {
        this.otpListener = otpListener;
    }

    public void requestFocusOTP() {
        otpChildEditText.requestFocus();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        otpChildEditText.setEnabled(enabled);
    }
}

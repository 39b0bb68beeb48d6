/*
 * Numeric text field that hides its text, cursor and background, and keeps the caret collapsed at
 * the end of the text so edits happen there.
 */
package otp;

import android.content.Context;

import androidx.appcompat.widget.AppCompatEditText;

import com.razorpay.R;

public final class CursorlessEditText extends AppCompatEditText {
    public CursorlessEditText(Context context) {
        super(context, null, R.attr.editTextStyle);
        setCursorVisible(false);
        setTextColor(context.getResources().getColor(com.bratedex.eyecare.R.color.transparent));
        setBackgroundDrawable(null);
        // Input type 2 is InputType.TYPE_CLASS_NUMBER, which requests a numeric keyboard.
        setInputType(2);
        setSelectAllOnFocus(false);
        setTextIsSelectable(false);
    }

    // Keeps the selection pinned to the end of the text.
    @Override
    public final void onSelectionChanged(int i, int i2) {
        CharSequence text = getText();
        // Only a collapsed selection at the end, or a null text, reaches the superclass; e.g. with
        // text length 3, a selection of (1,1) or (3,2) is reset to (3,3).
        if (text == null || i == text.length()) {
            if (text != null && (i != text.length() || i2 != text.length())) {
                setSelection(text.length(), text.length());
                return;
            } else {
                super.onSelectionChanged(i, i2);
                return;
            }
        }
        setSelection(text.length(), text.length());
    }
}

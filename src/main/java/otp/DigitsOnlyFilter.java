/*
 * Input filter that rejects a whole insertion if any of its characters is not an ASCII digit, and
 * otherwise lets it through unchanged.
 */
package otp;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

public final class DigitsOnlyFilter implements InputFilter {
    @Override
    public final CharSequence filter(CharSequence charSequence, int i, int i2, Spanned spanned, int i3, int i4) {
        while (i < i2) {
            if (!Pattern.compile("[1234567890]*").matcher(String.valueOf(charSequence.charAt(i))).matches()) {
                return "";
            }
            i++;
        }
        // Returning null tells Android to keep the inserted text as typed.
        return null;
    }
}

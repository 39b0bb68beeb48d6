/*
 * Link span drawn like a normal URLSpan but without an underline; setUnderlineText(false) runs
 * after super, so it overrides the default.
 */
package app.api;

import android.text.TextPaint;
import android.text.style.URLSpan;

public class NoUnderlineUrlSpan extends URLSpan {

    public NoUnderlineUrlSpan(String url) {
        super(url);
    }

    @Override
    public void updateDrawState(TextPaint txPaint) {
        super.updateDrawState(txPaint);
        txPaint.setUnderlineText(false);
    }
}

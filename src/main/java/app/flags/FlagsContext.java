/*
 * Value object pairing an Android Context with an optional overrides supplier. equals, hashCode
 * and toString all use both fields. Context must not be null, because equals and hashCode
 * dereference it, while overrides may be null. toString labels the overrides field
 * hermeticFileOverrides.
 */
package app.flags;

import android.content.Context;
import app.ui.StringUtils;

public final class FlagsContext {
    public final Context context;
    public final Supplier2 overrides;

    public FlagsContext(Context context, Supplier2 flagOverrides) {
        this.context = context;
        this.overrides = flagOverrides;
    }

    @Override
    public final boolean equals(Object object) {
        if(object == this)
            return true;
        if(object instanceof FlagsContext) {
            FlagsContext flagsContext = ((FlagsContext)object);
            if(context.equals(flagsContext.context)) {
                Supplier2 f = overrides;
                Supplier2 f2 = flagsContext.overrides;
                // Null-safe comparison of overrides: two nulls are equal, and a non-null value
                // defers to its own equals.
                if(f == null) {
                    if(f2 == null)
                        return true;
                }
                else {
                    if(f.equals(f2)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public final String toString() {
        String s = String.valueOf(context);
        String s2 = String.valueOf(overrides);
        // 46 is the fixed text: 21 characters of "FlagsContext{context=", 24 of ",
        // hermeticFileOverrides=" and 1 for the closing brace.
        StringBuilder builder = new StringBuilder((s.length() + 46 + s2.length()));
        StringUtils.appendAll(builder, "FlagsContext{context=", s, ", hermeticFileOverrides=", s2);
        return builder.append("}").toString();
    }

    @Override
    public final int hashCode() {
        // Mixes context into the hash with the 1000003 multiplier, then XORs in the overrides
        // hash, or 0 when overrides is null, which matches equals treating two nulls as equal.
        int i2 = (1000003 * (context.hashCode() ^ 1000003));
        Supplier2 f = overrides;
        int i = ((f == null) ? 0 : f.hashCode());
        return (i2 ^ i);
    }
}

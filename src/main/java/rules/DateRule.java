/*
 * Date rule: a value passes isAfterDate when it equals the bound, or lies after it and before the
 * bound plus one day, with the upper bound given as a formatted timestamp string.
 */
package rules;

import java.text.SimpleDateFormat;
import java.util.Date;

import operands.Operand;
import operands.ValueOperand;

public final class DateRule extends RangeRule {
    public final boolean isAfterDate(Comparable comparable, Comparable comparable2) {
        // Upper bound is one day (in milliseconds) past the second value.
        Date date = new Date((long) (((Double) ((Operand) comparable2).getValue()).doubleValue() + 8.64E7d));
        Object formatted = formatDate(date);
        // The second argument must be an Operand holding a Double or the casts throw; the upper
        // bound is wrapped in a ValueOperand.
        return isInRange(comparable, comparable2, new ValueOperand(formatted, "absolute", "on"));
    }

    public final Object formatDate(Date date) {
        // A new formatter is built on each call; it uses the default locale and time zone and
        // prints neither zone nor milliseconds.
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(date);
    }
}

/*
 * Range check: true when the value equals the lower bound via isEqual, or is strictly above it and
 * strictly below the upper.
 */
package rules;

import operands.Operand;

import util.ComparisonRule;

public class RangeRule extends ComparisonRule {
    public final boolean isInRange(Comparable comparable, Comparable comparable2, Comparable comparable3) {
        return isEqual((Operand) comparable, (Operand) comparable2) || (comparable.compareTo(comparable2) > 0 && comparable.compareTo(comparable3) < 0);
    }
}

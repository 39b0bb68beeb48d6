/*
 * Mutable, serializable box for a boolean; toString shows the current value.
 */
package support;

import java.io.Serializable;

public final class BooleanRef implements Serializable {
    public boolean value;

    @Override
    public final String toString() {
        return String.valueOf(this.value);
    }
}

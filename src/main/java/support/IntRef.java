package support;

import java.io.Serializable;

/**
 * Mutable, serializable box for an int; toString shows its value.
 */
public final class IntRef implements Serializable {
    public int value;

    @Override
    public final String toString() {
        return String.valueOf(this.value);
    }
}

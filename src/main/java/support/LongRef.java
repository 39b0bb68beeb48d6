package support;

import java.io.Serializable;

/**
 * Mutable, serializable box for a long; toString shows its value.
 */
public final class LongRef implements Serializable {
    public long value;

    @Override
    public final String toString() {
        return String.valueOf(this.value);
    }
}

package support;

import java.io.Serializable;

/**
 * A ref type that provides an indirection and allows the value to be changed.
 */
public final class ObjectRef implements Serializable {

    /**
     * The stored value of this ref.
     */
    public Object value;

    /**
     * Returns the string representation of this ref.
     */
    @Override
    public final String toString() {
        // A null value prints as the text null.
        return String.valueOf(this.value);
    }
}

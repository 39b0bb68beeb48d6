/*
 * Immutable pair tying a class to the BindingTarget bound to it; both public fields are set once
 * in the constructor.
 */
package app.binding;

import app.components.BindingTarget;

public final class ClassBinding {
    public final Class<?> type;
    public final BindingTarget binding;

    public ClassBinding(Class<?> type, BindingTarget binding) {
        this.type = type;
        this.binding = binding;
    }
}

/*
 * Holds two insertion-ordered sets, pending and active, both starting empty.
 */
package app.state;

import java.util.LinkedHashSet;

public final class Registry {
    public final LinkedHashSet pending;
    public final LinkedHashSet active;

    public Registry() {
        pending = new LinkedHashSet<>();
        active = new LinkedHashSet<>();
    }
}

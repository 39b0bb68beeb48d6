/*
 * Builds a KeyEntry pairing the stored name with the string the resolver derives from the Context
 * looked up in the given container.
 */
package app.keys;

import android.content.Context;

import h8.e_2;
import h8.w_2;

public final class ContextKeyProvider implements e_2 {

    public final KeyResolver resolver;
    public final String name;

    public ContextKeyProvider(String name, KeyResolver resolver) {
        this.name = name;
        this.resolver = resolver;
    }

    @Override
    public final Object c(h8.c_2 container) {
        // The container is cast to w_2 first, so any other container type fails with
        // ClassCastException.
        return new KeyEntry(name, resolver.resolve((Context) ((w_2) container).a(Context.class)));
    }
}

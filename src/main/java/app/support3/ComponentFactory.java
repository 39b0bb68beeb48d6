/*
 * Provider that returns a new AuthManager on every get() call. It builds it from the stored
 * Context and the key of the AppRegistry it was created with.
 */
package app.support3;

import android.content.Context;

import auth.AuthManager;
import events.RegisteredComponent;

/**
 * Each call creates a separate AuthManager instance; nothing is cached.
 */
public final class ComponentFactory implements h9.b_2 {

    public final AppRegistry component;
    public final Context context;

    public ComponentFactory(AppRegistry appComponent, Context context) {
        this.component = appComponent;
        this.context = context;
    }

    @Override
    public final Object get() {
        AppRegistry registry = component;

        String key = registry.getKey();
        RegisteredComponent registered = (RegisteredComponent) registry.components.get(RegisteredComponent.class);
        return new AuthManager(context, key);
    }
}

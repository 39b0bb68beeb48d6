/*
 * Holds one ReflectionFactory, chosen at class load: kotlin-reflect's implementation when that
 * class can be loaded, instantiated and cast, otherwise the plain ReflectionFactory.
 */
package support;

import java.util.Objects;

import reflect.ClassDescriptor;

public abstract class Reflection {
    public static final ReflectionFactory factory;

    static {
        ReflectionFactory created;
        try {
            created = (ReflectionFactory) Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance();
        } catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException unused) {
            created = null;
        }
        if (created == null) {
            created = new ReflectionFactory();
        }
        factory = created;
    }

    public static ClassDescriptor createKotlinClass(Class cls) {
        // Only checks that the factory is set; the descriptor returned is a new ClassWrapper
        // around cls.
        Objects.requireNonNull(factory);
        return new ClassWrapper(cls);
    }
}

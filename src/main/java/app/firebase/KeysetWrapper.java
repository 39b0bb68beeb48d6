/*
 * Adapts a KeysetHandle and a KeyManager to the KeysetView interface. It builds a PrimitiveWrapper
 * over both, either for the primitive class stored on the handle or for one the caller names.
 */
package app.firebase;

import keys.KeyManager;

import java.security.GeneralSecurityException;
import java.util.Set;

public final class KeysetWrapper implements KeysetView {
    public final KeyManager keyManager;
    public final KeysetHandle keyset;

    public KeysetWrapper(KeysetHandle keysetHandle, KeyManager manager) {
        keyset = keysetHandle;
        keyManager = manager;
    }

    @Override
    public final ReferenceRegistry getPrimaryPrimitive() {
        // Uses the handle's own primitiveClass. Unlike getPrimitive, it lets an
        // IllegalArgumentException from the constructor propagate unchecked.
        KeysetHandle handle = keyset;
        return new PrimitiveWrapper(handle, keyManager, (Class) handle.primitiveClass);
    }

    @Override
    public final Class getKeyClass() {
        return keyManager.getClass();
    }

    @Override
    public final ReferenceRegistry getPrimitive(Class primitiveClass) throws GeneralSecurityException {
        try {
            return new PrimitiveWrapper(keyset, keyManager, primitiveClass);
        } catch (IllegalArgumentException e) {
            throw new GeneralSecurityException("Primitive type not supported", e);
        }
    }

    @Override
    public final Class getKeysetClass() {
        return keyset.getClass();
    }

    @Override
    public final Set getKeys() {
        return keyset.keys();
    }
}

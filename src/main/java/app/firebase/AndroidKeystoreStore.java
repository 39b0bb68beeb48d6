/*
 * Gives access to AEAD keys held in the Android Keystore, with caller key ids turned into aliases
 * by KeyAliases.toAlias. The constructor takes its keystore from a KeyStoreLoader. getAead wraps
 * an alias in an AndroidAeadService and tests it with a round trip before returning it.
 * containsKey checks whether an alias exists, and reloads the keystore once if the lookup throws
 * NullPointerException. Both methods are synchronized because containsKey can replace the shared
 * keyStore field.
 */
package app.firebase;

import com.fullstory.instrumentation.InstrumentInjector;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.Arrays;

public final class AndroidKeystoreStore implements KeyStoreApi {
    public KeyStore keyStore;

    public AndroidKeystoreStore() throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        KeyStoreLoader loader = new KeyStoreLoader(1);
        keyStore = (KeyStore) loader.keyStore;
    }

    public final synchronized AeadPrimitive getAead(String keyAlias) throws GeneralSecurityException {
        AndroidAeadService aead = new AndroidAeadService(KeyAliases.toAlias(keyAlias), keyStore);
        // Round-trip a random message to verify the keystore key actually works.
        byte[] message = SecureRandoms.randomBytes(10);
        byte[] aad = new byte[0];
        // If the round trip returns bytes that differ from the random message, KeyStoreException
        // is thrown, so a caller never gets an AEAD that cannot decrypt its own output.
        if (!Arrays.equals(message, aead.decrypt(aead.encrypt(message, aad), aad))) {
            throw new KeyStoreException("cannot use Android Keystore: encryption/decryption of non-empty message and empty aad returns an incorrect result");
        }
        return aead;
    }

    public final synchronized boolean containsKey(String fullKeyId) throws GeneralSecurityException {
        String alias = KeyAliases.toAlias(fullKeyId);
        try {
            return keyStore.containsAlias(alias);
        } catch (NullPointerException e) {
            // On NullPointerException the method waits 20 ms, loads a fresh AndroidKeyStore into
            // the field and retries once. An IOException from load is rethrown as
            // GeneralSecurityException. An interrupt during the sleep skips the reload, so the
            // retry then runs on the old instance.
            InstrumentInjector.log_w("", "Keystore is temporarily unavailable, wait 20ms, reinitialize Keystore and try again.");
            try {
                Thread.sleep(20L);
                keyStore = KeyStore.getInstance("AndroidKeyStore");
                keyStore.load(null);
            } catch (IOException ioE) {
                throw new GeneralSecurityException(ioE);
            } catch (InterruptedException interrupted) {
            }
            return keyStore.containsAlias(alias);
        }
    }
}

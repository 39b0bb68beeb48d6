/*
 * Builds a JCA engine object chosen by a numeric service id fixed at construction, logs SMS
 * retriever start failures when used as a failure listener, and checks whether a byte range is
 * well-formed UTF-8. The id affects only createService; the other methods ignore it.
 */
package app.firebase;

import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Signature;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;

import diagnostics.TagLogger;
import tasks.OnFailureListener;

public final class CryptoServiceFactory
        implements EngineFactory, OnFailureListener {
    public final int serviceId;

    public CryptoServiceFactory() {
        this.serviceId = 0;
    }

    public final Object createService(String str, Provider provider)
            throws NoSuchAlgorithmException, NoSuchPaddingException {
        // Ids 8 to 12 pick Cipher, KeyAgreement, KeyFactory, KeyPairGenerator and Mac; any other
        // id, including the 0 set by the no-argument constructor, yields a Signature, and a null
        // provider leaves the provider choice to the platform.
        switch (this.serviceId) {
            case 8:
                return provider == null ? Cipher.getInstance(str) : Cipher.getInstance(str, provider);
            case 9:
                return provider == null ? KeyAgreement.getInstance(str) : KeyAgreement.getInstance(str, provider);
            case 10:
                return provider == null ? KeyFactory.getInstance(str) : KeyFactory.getInstance(str, provider);
            case 11:
                return provider == null ? KeyPairGenerator.getInstance(str) : KeyPairGenerator.getInstance(str, provider);
            case 12:
                return provider == null ? Mac.getInstance(str) : Mac.getInstance(str, provider);
            default:
                return provider == null ? Signature.getInstance(str) : Signature.getInstance(str, provider);
        }
    }

    @Override
    public final void onFailure(Exception exc) {
        TagLogger logger = SmsRetrieval.LOGGER;
        // String.valueOf turns a null message into the text null, so only an empty message takes
        // the second branch.
        final String s = String.valueOf(exc.getMessage());
        logger.log(s.length() != 0 ? "SmsRetrieverClient failed to start: ".concat(s)
                : new String("SmsRetrieverClient failed to start: "));
    }

    public CryptoServiceFactory(int i) {
        this.serviceId = i;
    }

    public CryptoServiceFactory(Object obj, int i) {
        this.serviceId = i;
    }

    /**
     * Returns whether the bytes from {@code i} up to {@code i2} form well-formed UTF-8.
     */
    public final boolean isValidUtf8(byte[] bArr, int i, int i2) {
        int i3 = i;
        // Fast path over leading non-negative (ASCII) bytes; a range that is all ASCII, or empty,
        // is valid at once.
        while (i3 < i2 && bArr[i3] >= 0) {
            i3++;
        }
        if (i3 >= i2) {
            return true;
        }
        while (i3 < i2) {
            int i4 = i3 + 1;
            byte b2 = bArr[i3];
            if (b2 < 0) {
                // Bytes below -32 (0x80 to 0xDF) are two-byte leads; requiring at least -62 (0xC2)
                // rejects bare continuation bytes and overlong leads, and the follower must be a
                // continuation byte, at most -65 (0xBF).
                if (b2 < -32) {
                    if (i4 >= i2) {
                        return false;
                    }
                    if (b2 >= -62) {
                        i3 = i4 + 1;
                        if (bArr[i4] <= -65) {
                            continue;
                        }
                    }
                    return false;
                }
                if (b2 >= -16) {
                    // Leads of -16 (0xF0) and up need three followers; when fewer remain, the
                    // truncated tail is accepted only if Utf8States.incompleteState returns 0.
                    if (i4 >= i2 - 2) {
                        return Utf8States.incompleteState(bArr, i4, i2) == 0;
                    }
                    int i5 = i4 + 1;
                    byte b3 = bArr[i4];
                    if (b3 <= -65) {
                        // Folds the lead's low nibble and the second byte into one range test:
                        // 0xF0 then 0x8F gives -1 and is rejected, 0xF0 then 0x90 gives 0 and
                        // passes, 0xF4 then 0x90 gives 0x40000000, which shifts to 1 and is
                        // rejected.
                        if (((b3 + 112) + (b2 << 28)) >> 30 == 0) {
                            int i6 = i5 + 1;
                            if (bArr[i5] <= -65) {
                                i3 = i6 + 1;
                                if (bArr[i6] <= -65) {
                                    continue;
                                }
                            }
                        }
                    }
                    return false;
                }
                if (i4 >= i2 - 1) {
                    return Utf8States.incompleteState(bArr, i4, i2) == 0;
                }
                int i7 = i4 + 1;
                byte b4 = bArr[i4];
                // For three-byte leads, after 0xE0 (-32) the second byte must be at least 0xA0
                // (-96) to reject overlong forms, and after 0xED (-19) it must be below 0xA0 to
                // reject surrogate code points.
                if (b4 <= -65 && ((b2 != -32 || b4 >= -96) && (b2 != -19 || b4 < -96))) {
                    i3 = i7 + 1;
                    if (bArr[i7] <= -65) {
                        continue;
                    }
                }
                return false;
            }
            i3 = i4;
        }
        return true;
    }
}

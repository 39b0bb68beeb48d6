/*
 * Decrypts ciphertext laid out as body followed by a fixed-length tag: the tag is checked against
 * a MAC over the associated data, the body and the associated data's bit length, and only then is
 * the body handed to the block cipher.
 */
package app.firebase;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.util.Arrays;

public final class TagVerifyingCipher implements AuthCipher {
    public final BlockCipher cipher;
    public final MacVerifier mac;
    public final int tagLength;

    public TagVerifyingCipher(BlockCipher cipher, MacVerifier mac, int tagLength) {
        this.cipher = cipher;
        this.mac = mac;
        this.tagLength = tagLength;
    }

    @Override
    public byte[] encrypt(byte[] plaintext, byte[] associatedData) {
        throw null;
    }

    @Override
    public byte[] decrypt(byte[] ciphertext, byte[] associatedData) throws GeneralSecurityException {
        // A ciphertext exactly tagLength long passes this check and leaves an empty body.
        if (ciphertext.length < this.tagLength) {
            throw new GeneralSecurityException("ciphertext too short");
        }
        int length = ciphertext.length;
        int tag = this.tagLength;
        byte[] body = Arrays.copyOfRange(ciphertext, 0, length - tag);
        byte[] tagBytes = Arrays.copyOfRange(ciphertext, ciphertext.length - this.tagLength, ciphertext.length);
        // Associated data length in bits, as an 8-byte big-endian value.
        byte[] lengthBytes =
                Arrays.copyOf(ByteBuffer.allocate(8).putLong(associatedData.length * 8L).array(), 8);
        byte[] macInput = ByteArrays.concat(associatedData, body, lengthBytes);
        // If verification throws, the method exits before the body is decrypted.
        this.mac.verify(tagBytes, macInput);
        return this.cipher.decrypt(body);
    }
}

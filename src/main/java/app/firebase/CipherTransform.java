package app.firebase;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Transforms a block of bytes in the given mode.
 */
public interface CipherTransform {

    /**
     * Transforms the provided {@code input}.
     *
     * @param input the data to be transformed
     * @param opMode the mode of the transformation
     * @return the transformed data
     */
    public byte[] transform(byte[] input, int opMode)
            throws InvalidAlgorithmParameterException,
            InvalidKeyException,
            NoSuchAlgorithmException,
            BadPaddingException,
            IllegalBlockSizeException,
            NoSuchPaddingException;
}

package app.result;

// Enum for cipher modes
public enum CipherMode {
    /**
     * Reordering these constants changes their ordinal() values.
     */
    ENCRYPT,    // Encryption mode
    DECRYPT     // Decryption mode
}

/*
 * Exposes only the first length bytes of a wrapped array as a byte sequence, checking that prefix
 * length against the array once at construction so later reads can rely on it.
 */
package app.firebase;

public final class BoundedByteString extends ArrayBytes {
    public final int length;

    public BoundedByteString(byte[] bArr, int i) {
        super(bArr);
        ImmutableBytes.checkRange(0, i, bArr.length);
        this.length = i;
    }

    @Override
    public final byte byteAt(int index) {
        // A single check catches both index < 0 and index >= length
        if (((this.length - (index + 1)) | index) < 0) {
            if (index < 0) {
                final StringBuilder sb = new StringBuilder(22);
                sb.append("Index < 0: ");
                sb.append(index);
                throw new ArrayIndexOutOfBoundsException(sb.toString());
            }
            final int i = this.length;
            final StringBuilder sb2 = new StringBuilder(40);
            sb2.append("Index > length: ");
            sb2.append(index);
            sb2.append(", ");
            sb2.append(i);
            throw new ArrayIndexOutOfBoundsException(sb2.toString());
        }
        return this.bytes[index];
    }

    @Override
    public final byte internalByteAt(int index) {
        return this.bytes[index];
    }

    @Override
    public final int size() {
        return this.length;
    }

    @Override
    public final void copyTo(byte[] bArr, int i) {
        System.arraycopy(this.bytes, 0, bArr, 0, i);
    }

    @Override
    public final void ensureValid() {
    }
}

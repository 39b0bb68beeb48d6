/*
 * Gives byte, boolean, float and double access at raw offsets: bytes and booleans go to
 * UnsafeUtil's fast or slow helpers, while floats and doubles reuse the inherited int and long
 * accessors through bit conversion. The mode field is stored, but each switch has only a default
 * branch, so every mode value takes the same path.
 */
package app.flags;

import app.firebase.MemoryAccessor;
import sun.misc.Unsafe;

public final class UnsafeMemoryAccessor extends MemoryAccessor {
    public final int mode;

    public UnsafeMemoryAccessor(Unsafe unsafe, int mode) {
        super(unsafe, 1);
        this.mode = mode;
    }

    public final void putByte(Object target, long offset, byte value) {
        switch (this.mode) {
            default:
                // supportsFastPath is read on every call, so the choice follows UnsafeUtil's flag
                // at that moment.
                if (UnsafeUtil.supportsFastPath) {
                    UnsafeUtil.putByteFast(target, offset, value);
                    return;
                } else {
                    UnsafeUtil.putByteSlow(target, offset, value);
                    return;
                }
        }
    }

    public final boolean getBoolean(Object target, long offset) {
        switch (this.mode) {
            default:
                return UnsafeUtil.supportsFastPath ? UnsafeUtil.getBooleanFast(target, offset) : UnsafeUtil.getBooleanSlow(target, offset);
        }
    }

    public final void putBoolean(Object target, long offset, boolean value) {
        switch (this.mode) {
            default:
                if (UnsafeUtil.supportsFastPath) {
                    // A boolean takes one byte: true is written as 1 and false as 0.
                    UnsafeUtil.putByteFast(target, offset, value ? (byte) 1 : (byte) 0);
                    return;
                } else {
                    UnsafeUtil.putByteSlow(target, offset, value ? (byte) 1 : (byte) 0);
                    return;
                }
        }
    }

    public final float getFloat(Object target, long offset) {
        switch (this.mode) {
            default:
                // Reinterprets the 32 stored bits, so an int of 0x3F800000 reads back as 1.0f.
                return Float.intBitsToFloat(getInt(target, offset));
        }
    }

    public final void putFloat(Object target, long offset, float value) {
        switch (this.mode) {
            default:
                putInt(target, offset, Float.floatToIntBits(value));
                return;
        }
    }

    public final double getDouble(Object target, long offset) {
        switch (this.mode) {
            default:
                return Double.longBitsToDouble(getLong(target, offset));
        }
    }

    public final void putDouble(Object target, long offset, double value) {
        switch (this.mode) {
            default:
                // doubleToLongBits maps every NaN to one canonical bit pattern, so NaN payloads
                // are not kept.
                putLong(target, offset, Double.doubleToLongBits(value));
                return;
        }
    }
}

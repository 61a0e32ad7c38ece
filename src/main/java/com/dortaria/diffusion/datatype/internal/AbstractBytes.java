package com.dortaria.diffusion.datatype.internal;

import com.dortaria.diffusion.io.bytes.IBytes;
import com.dortaria.diffusion.io.bytes.PartialArrayIBytes;
import com.dortaria.diffusion.utils.CharsetUtils;

import net.jcip.annotations.Immutable;

/**
 * Bytes with a fast {@link #equals(Object)} method and a well-defined {@link IBytes#toString()} method.
 *
 */
@Immutable
public abstract class AbstractBytes extends PartialArrayIBytes {

    /**
     * Create.
     *
     * @param bytes the byte array.
     * @param offset the offset of the first byte.
     * @param length the length of the content.
     */
    protected AbstractBytes(byte[] bytes, int offset, int length) {
        super(bytes, offset, length);
    }

    /**
     * Sub-classes may override this method. By default an object must be an instance of the same class to be
     * considered compatible.
     *
     * @param other the object that is being tested for compatibility.
     * @return true if the byte array is considered compatible.
     */
    protected boolean classIsCompatible(Object other) {
        // Requires the exact same runtime class, so a subclass holding equal bytes is neither
        // equal nor compared by content.
        return other != null && getClass().equals(other.getClass());
    }

    @Override
    public final boolean equals(Object other) {
        // The identity check skips the byte comparison. equals stays consistent with compareTo
        // because both use classIsCompatible.
        return other == this || (classIsCompatible(other) && super.equals(other));
    }

    /**
     * Note that this method realises an array of bytes and decodes it as UTF-8; this is expensive.
     */
    @Override
    public String toString() {
        byte[] b = bytes();
        final int o = offset();
        // Only the first 80 bytes are decoded, but the full length is reported. For example, a
        // 200-byte value shows "<200 bytes>" followed by 80 bytes of text.
        final int n = Math.min(80, length());
        final byte[] t = new byte[n];
        for (int i = 0; i < n; ++i)
            t[i] = b[o + i];
        return "Binary <" + length() + " bytes> " + CharsetUtils.bytesUTF8ToString(t);
    }

    @Override
    public final int compareTo(IBytes other) {
        // Incompatible classes are ordered by class name, so values of different types sort by
        // type and never by content.
        return !classIsCompatible(other) ? getClass().getName().compareTo(other.getClass().getName()) :
            super.compareTo(other);
    }
}

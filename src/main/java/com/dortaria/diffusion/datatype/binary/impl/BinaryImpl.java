package com.dortaria.diffusion.datatype.binary.impl;

import com.dortaria.diffusion.datatype.BinaryDelta;
import com.dortaria.diffusion.datatype.binary.Binary;
import com.dortaria.diffusion.datatype.internal.AbstractBytes;
import com.dortaria.diffusion.datatype.internal.BinaryDeltaType;

import net.jcip.annotations.Immutable;

/**
 * Immutable implementation of {@link Binary}.
 */
@Immutable
public class BinaryImpl extends AbstractBytes implements Binary {

    /**
     * A single delta type is shared by all values; it builds results with BinaryImpl::new and
     * converts between the interface and implementation by cast.
     */
    private static final BinaryDeltaType<Binary, BinaryImpl> BINARY_DELTA_TYPE =
        new BinaryDeltaType<>(BinaryImpl::new, BinaryImpl.class::cast, Binary.class::cast);

    /**
     * Constructor.
     *
     * @param bytes The bytes.
     * @param offset The byte array offset.
     * @param length The length of the byte slice.
     */
    public BinaryImpl(byte[] bytes, int offset, int length) {
        super(bytes, offset, length);
    }

    @Override
    public Binary apply(BinaryDelta delta) {
        return BINARY_DELTA_TYPE.apply(this, delta);
    }

    @Override
    public BinaryDelta diff(Binary newValue) {
        // newValue is passed first and this second; swapping them reverses the direction of the
        // delta.
        return BINARY_DELTA_TYPE.diff(newValue, this);
    }
}

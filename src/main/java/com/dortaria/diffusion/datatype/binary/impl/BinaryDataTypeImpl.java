package com.dortaria.diffusion.datatype.binary.impl;

import com.dortaria.diffusion.datatype.Bytes;
import com.dortaria.diffusion.datatype.binary.Binary;
import com.dortaria.diffusion.datatype.binary.BinaryDataType;
import com.dortaria.diffusion.datatype.internal.AbstractDataType;

import java.util.Collections;

import net.jcip.annotations.Immutable;

/**
 * Binary data type implementation.
 */
@Immutable
public final class BinaryDataTypeImpl
        extends AbstractDataType<Binary, BinaryImpl>
        implements BinaryDataType {

    /**
     * Constructor.
     */
    public BinaryDataTypeImpl() {
        // The value class, the implementation class, a factory building a BinaryImpl over a byte
        // slice, and casts between the two classes.
        super(
                "binary",
                Binary.class,
                BinaryImpl.class,
                BinaryImpl::new,
                BinaryImpl.class::cast,
                Binary.class::cast,
                Collections.emptyMap(),
                true);
    }

    @Override
    public Binary readValue(Bytes bytes) {
        return super.readValue(bytes);
    }

    /**
     * Any byte sequence is a valid Binary, so there is nothing to reject.
     */
    @Override
    public void validate(Binary binary) {
        // Nothing to validate
    }

    /**
     * Overrides here only delegate, so the Binary-typed signatures resolve to the shared reading
     * logic.
     */
    @Override
    public Binary readValue(byte[] bytes) {
        return super.readValue(bytes);
    }

    @Override
    public Binary readValue(byte[] bytes, int offset, int length) {
        return super.readValue(bytes, offset, length);
    }
}

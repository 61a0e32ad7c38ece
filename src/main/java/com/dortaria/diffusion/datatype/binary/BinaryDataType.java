package com.dortaria.diffusion.datatype.binary;

import com.dortaria.diffusion.datatype.BinaryDelta;
import com.dortaria.diffusion.datatype.Bytes;
import com.dortaria.diffusion.datatype.DataType;
import com.dortaria.diffusion.datatype.DeltaType;

/**
 * The Diffusion binary data type.
 */
public interface BinaryDataType extends DataType<Binary> {

    /**
     * Redeclared with Binary in place of the type parameter so callers of this interface see
     * concrete signatures.
     */
    @Override
    Binary readValue(Bytes bytes);

    @Override
    Binary readValue(byte[] bytes);

    @Override
    Binary readValue(byte[] bytes, int offset, int length);

    @Override
    DeltaType<Binary, BinaryDelta> binaryDeltaType();

}

package com.dortaria.diffusion.datatype.internal;

import com.dortaria.diffusion.io.bytes.ArrayIBytes;
import com.dortaria.diffusion.io.bytes.ArrayIBytesFactory;
import com.dortaria.diffusion.io.bytes.IBytes;

import java.util.Collections;

/**
 * The data type for {@link IBytes}, a simple byte array.
 */
public final class BytesDataType extends AbstractDataType<IBytes, ArrayIBytes> {

    /**
     * Shared instance.
     */
    public static final BytesDataType INSTANCE = new BytesDataType();

    private BytesDataType() {
        // ArrayIBytes.class::cast throws ClassCastException for any IBytes that is not an
        // ArrayIBytes. The factory wraps a range of an array as an ArrayIBytes.
        super("bytes",
            IBytes.class,
            ArrayIBytes.class,
            ArrayIBytesFactory::wrapPartial,
            ArrayIBytes.class::cast,
            IBytes.class::cast,
            Collections.emptyMap(),
            true);
    }

    /**
     * {@inheritDoc} There is no validation for bytes values, any byte array is a valid bytes value.
     */
    @Override
    public void validate(IBytes bytes) {
    }

}

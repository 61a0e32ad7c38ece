package com.dortaria.diffusion.datatype.json;

import com.dortaria.diffusion.datatype.Bytes;

/**
 * An immutable JSON value, held in its binary (CBOR) form.
 */
public interface JSON extends Bytes {

    /**
     * @return the value as JSON text
     * @throws com.dortaria.diffusion.datatype.InvalidDataException if the bytes are not valid CBOR
     */
    String toJsonString();
}

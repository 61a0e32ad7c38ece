/*
 * An update constraint requiring a topic's value to equal given bytes; two instances are equal
 * exactly when their bytes are equal, and one can be combined with another constraint into a
 * conjunction.
 */
package com.dortaria.diffusion.constraints;

import com.dortaria.diffusion.client.features.UpdateConstraint;
import com.dortaria.diffusion.datatype.Bytes;

import net.jcip.annotations.Immutable;

/**
 * Constrains a topic to have a given value.
 */
@Immutable
public final class BinaryValue implements UpdateConstraint {

    private final Bytes bytes;

    /**
     * @param bytes the binary form of the value
     */
    public BinaryValue(Bytes bytes) {
        this.bytes = bytes;
    }

    public Bytes getBytes() {
        return bytes;
    }

    @Override
    public UpdateConstraint and(UpdateConstraint constraint) {
        // Keeps this constraint first and the argument second in the returned conjunction.
        return new Conjunction(this, constraint);
    }

    @Override
    public boolean equals(Object object) {
        return object instanceof BinaryValue && bytes.equals(((BinaryValue) object).bytes);
    }

    @Override
    public int hashCode() {
        return bytes.hashCode();
    }

    @Override
    public String toString() {
        return "BinaryValue[" + bytes + "]";
    }
}

/*
 * Encodes a Locked constraint as its lock name string followed by its 64-bit sequence.
 */
package com.dortaria.diffusion.constraints;

import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Serialises {@link Locked} update constraints.
 *
 */
public final class LockedSerialiser extends AbstractSerialiser<Locked> {
    @Override
    protected Locked readUnchecked(InputStream in) throws IOException {
        // Fields are read in the same order write emits them, name first and then sequence.
        String lockName = EncodedDataCodec.readString(in);
        long sequence = EncodedDataCodec.readInt64(in);
        return new Locked(lockName, sequence);
    }

    @Override
    public void write(OutputStream out, Locked locked) {
        EncodedDataCodec.writeString(out, locked.getLockName());
        EncodedDataCodec.writeInt64(out, locked.getSequence());
    }
}

/*
 * Encodes and decodes update constraints by type: each value is written as a one-byte type id
 * followed by the bytes of a serialiser specific to that type. The constructor fills two tables,
 * id to serialiser and concrete class to id, and write and readUnchecked both consult them. The
 * tables are only modified during construction.
 */
package com.dortaria.diffusion.constraints;

import com.dortaria.diffusion.client.features.UpdateConstraint;
import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.datatype.DataTypes;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.Serialiser;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import net.jcip.annotations.Immutable;

/**
 * Serialiser for {@link UpdateConstraint}
 *
 */
@CommandSerialiser(
        valueType = UpdateConstraint.class,
        spec = "update-constraint"
    )
@Immutable
public final class UpdateConstraintSerialiser extends
    AbstractSerialiser<UpdateConstraint> {
    /**
     * Indexed by the type byte read from the stream and used when decoding.
     */
    private final Map<Byte, Serialiser<? extends UpdateConstraint>> idToSerialiser =
        new HashMap<Byte, Serialiser<? extends UpdateConstraint>>();
    /**
     * Keyed by exact runtime class, so a subclass of a registered class has no entry and write
     * rejects it.
     */
    private final Map<Class<?>, Byte> classToId =
        new HashMap<Class<?>, Byte>();

    /**
     * Constructor.
     *
     * @param dataTypes {@link DataTypes}
     */
    public UpdateConstraintSerialiser(DataTypes dataTypes) {

        // Each id must be stored in both maps, so that a type written with id n is read back by
        // the serialiser registered at n.
        Byte unconstrainedId = 0;
        idToSerialiser.put(unconstrainedId, new UnconstrainedSerialiser());
        classToId.put(Unconstrained.class, unconstrainedId);

        Byte conjunctionId = 1;
        // The conjunction serialiser is handed this instance while the constructor is still
        // running, before ids 2 to 6 are registered.
        idToSerialiser.put(conjunctionId, new ConjunctionSerialiser(this));
        classToId.put(Conjunction.class, conjunctionId);

        Byte binaryId = 2;
        idToSerialiser.put(binaryId, new BinaryValueSerialiser());
        classToId.put(BinaryValue.class, binaryId);

        Byte jsonId = 3;
        idToSerialiser.put(jsonId, new NoValueSerialiser());
        classToId.put(NoValue.class, jsonId);

        Byte lockedId = 4;
        idToSerialiser.put(lockedId, new LockedSerialiser());
        classToId.put(Locked.class, lockedId);

        Byte noTopicId = 5;
        idToSerialiser.put(noTopicId, new NoTopicSerialiser());
        classToId.put(NoTopic.class, noTopicId);

        Byte partialJsonId = 6;
        // Only this serialiser takes the DataTypes argument.
        idToSerialiser.put(partialJsonId, new PartialJSONImplSerialiser(dataTypes));
        classToId.put(PartialJSONImpl.class, partialJsonId);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected UpdateConstraint readUnchecked(InputStream inputStream) throws IOException {
        // The first byte selects the decoder, and the rest of the value is left for that decoder
        // to read.
        Byte serialId = EncodedDataCodec.readByte(inputStream);
        Serialiser<? extends UpdateConstraint> constraintSerialiser =
            idToSerialiser.get(serialId);
        // An id with no entry, such as 7, makes the read fail instead of returning null.
        if (constraintSerialiser == null) {
            throw new IOException("Unknown constraint type");
        }
        // The cast is unchecked, but every entry's declared bound is UpdateConstraint.
        return ((Serialiser<UpdateConstraint>) constraintSerialiser).read(inputStream);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void write(OutputStream outputStream, UpdateConstraint obj) {
        try {

            // A null obj throws NullPointerException here from getClass().
            Byte serialId = classToId.get(obj.getClass());
            if (serialId == null) {
                throw new IOException("Unknown constraint type");
            }
            Serialiser<UpdateConstraint> serialiser =
                (Serialiser<UpdateConstraint>) idToSerialiser.get(serialId);
            // The id byte goes before the body so that readUnchecked can choose the decoder; for
            // example, a Locked instance is written as byte 4 followed by LockedSerialiser's
            // output.
            EncodedDataCodec.writeByte(outputStream, serialId);
            serialiser.write(outputStream, obj);
        }
        catch (IOException e) {
            // rethrow IOException as we can't change method's throw clause
            sneakyThrow(e);
        }
    }

    /**
     * Rethrows any Throwable without needing a throws clause: at the call site T is inferred as
     * RuntimeException, so the IOException leaves write unchecked and unwrapped.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(
            Throwable exception)
            throws T {
        throw (T) exception;
    }
}

/*
 * Encodes a filter-wide queue conflation request as the filter string followed by a boolean flag,
 * and decodes it in that same order; the serialiser holds no state of its own.
 */
package com.dortaria.diffusion.command.commands.control.client;

import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

/**
 * Serialiser for {@link SetClientQueueConflationFilterRequest}: the filter, then the flag.
 */
@CommandSerialiser(
    spec = "set-client-queue-conflation-filter-request",
    valueType = SetClientQueueConflationFilterRequest.class)
@Immutable
public final class SetClientQueueConflationFilterRequestSerialiser
    extends AbstractSerialiser<SetClientQueueConflationFilterRequest> {

    @Override
    protected SetClientQueueConflationFilterRequest readUnchecked(InputStream in) throws IOException {
        // Java evaluates constructor arguments left to right, so the filter is read before the
        // flag, matching the order write uses; swapping the arguments would misread the stream.
        return new SetClientQueueConflationFilterRequest(EncodedDataCodec.readString(in), EncodedDataCodec.readBoolean(in));
    }

    @Override
    public void write(OutputStream out, SetClientQueueConflationFilterRequest request) {
        EncodedDataCodec.writeString(out, request.getFilter());
        EncodedDataCodec.writeBoolean(out, request.isConflated());
    }
}

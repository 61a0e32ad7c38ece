/*
 * Serialises a topic removal request as one encoded string, the selector, with nothing before or
 * after it.
 */
package com.dortaria.diffusion.command.commands.control.topics;

import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

/**
 * Serialiser for {@link RemoveTopicsRequest}: the selector expression.
 */
@CommandSerialiser(spec = "remove-topics-request", valueType = RemoveTopicsRequest.class)
@Immutable
public final class RemoveTopicsRequestSerialiser extends AbstractSerialiser<RemoveTopicsRequest> {

    /**
     * No state is needed: the class has no fields, and the codec's static string reader does all
     * the decoding, mirroring write.
     */
    @Override
    protected RemoveTopicsRequest readUnchecked(InputStream in) throws IOException {
        return new RemoveTopicsRequest(EncodedDataCodec.readString(in));
    }

    @Override
    public void write(OutputStream out, RemoveTopicsRequest request) {
        EncodedDataCodec.writeString(out, request.getSelector());
    }
}

/*
 * Reads and writes a missing topic event as four fields in a fixed order, so readUnchecked must
 * consume them in exactly the order that write emits them.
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
 * Serialiser for {@link MissingTopicEvent}: the selector, the principal map, the roles, then the
 * methods as 64-bit integers.
 */
@CommandSerialiser(spec = "missing-topic-event", valueType = MissingTopicEvent.class)
@Immutable
public final class MissingTopicEventSerialiser extends AbstractSerialiser<MissingTopicEvent> {

    /**
     * Java evaluates constructor arguments left to right, so the stream is read selector first and
     * the method codes last.
     */
    @Override
    protected MissingTopicEvent readUnchecked(InputStream in) throws IOException {
        return new MissingTopicEvent(
            EncodedDataCodec.readString(in), readStringMap(in), readStrings(in), readList(in, EncodedDataCodec::readInt64));
    }

    @Override
    public void write(OutputStream out, MissingTopicEvent event) {
        EncodedDataCodec.writeString(out, event.getSelector());
        writeStringMap(out, event.getPrincipal());
        writeStrings(out, event.getRoles());
        // The collection helper inherited from AbstractSerialiser writes each method with
        // writeInt64, which matches the readInt64 reader above.
        writeCollection(out, EncodedDataCodec::writeInt64, event.getMethods());
    }
}
